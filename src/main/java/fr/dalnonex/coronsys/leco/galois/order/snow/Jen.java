package fr.dalnonex.coronsys.leco.galois.order.snow;

import fr.dalnonex.coronsys.coron.datastructure.hypergraph.BergeOpt;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Vector;

/**
 * Calculate all minimal generators of a concept.
 * 
 */
public class Jen {

    /**
     * Calculate all minimal generators of a concept from the differences
     * with its parents.
     * 
     * @param pConcept
     *            Concept to consider.
     */
    public static void calculateMinGensOf(Concept pConcept) {
        // Obtained minimal generators.
        Vector<BitSet> minGens;
        // Compute deltas to process.
        Vector<BitSet> delta = new Vector<BitSet>();
        BitSet xChild = pConcept.getIntent();
        // For each parent of pConcept
        for (Concept curParent : pConcept.getParents().keySet()) {
            // Delta between child and curParent
            BitSet deltaTmp = (BitSet) xChild.clone();
            // XOR keeps the attributes in exactly one of the two intents; e.g. child {a,b,c} and
            // parent {a} give {b,c}. The minimal transversals of these differences become the
            // concept's minimal generators.
            deltaTmp.xor(curParent.getIntent());
            // Add delta
            delta.add(deltaTmp);
        }
        // Compute minimal transversal
        minGens = BergeOpt.getMinTransversals(delta);
        // Set minimal generators
        pConcept.setMinGen(minGens);
    }
}

// End of Jen.
// ----------------------------------
