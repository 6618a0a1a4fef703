package fr.dalnonex.coronsys.leco.galois.order.snow;

import fr.dalnonex.coronsys.coron.datastructure.hypergraph.BergeOpt;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides methods for a fast construction of the lattice from the
 * minimal generators of its concepts.
 * 
 */
public class Snow {

    /**
     * Lattice to construct.
     */
    private Lattice lattice;
    /**
     * Counter for concept construction.
     */
    private int counter;
    /**
     * Easy access to concepts by their intent.
     */
    private ConceptsHash conceptsHash;

    /**
     * @param pLattice
     *            Lattice to construct.
     */
    public Snow(Lattice pLattice) {
        // Link to lattice.
        this.lattice = pLattice;
        // Reset counter.
        this.counter = 0;
        // Initialize hash table for easy concepts retrieving.
        this.conceptsHash = new ConceptsHash(this.lattice);
    }

    /**
     * @return Link to Lattice
     */
    public Lattice getLattice() {
        return this.lattice;
    }

    /**
     * Construction.
     */
    public void start() {
        // Concept to consider.
        Concept c;
        //
        // Initialize monitoring.
        //
        boolean monitor = false;
        // Iterate over the concepts
        for (Enumeration<Concept> concepts = this.lattice.getConcepts()
                .elements(); concepts.hasMoreElements();) {
            // Get concept.
            c = concepts.nextElement();
            // The counter is set to zero only in the constructor, so a second start() keeps
            // counting from where the first one ended.
            this.counter++;
            // Construction process
            // Parents of c.
            Vector<Concept> parents;
            // Minimal transversals of the minimal generators of c.
            Vector<BitSet> LMinGens = BergeOpt
                    .getMinTransversals(c.getMinGen());
            //
            // Build possible parents with symmetric difference
            //
            BitSet intent = c.getIntent();
            // Each minimal transversal of the minimal generators is XORed with the intent to give
            // a candidate parent intent; e.g. intent {a,b,c} and transversal {c} give {a,b}. Bits
            // of a transversal outside the intent would be added rather than removed.
            parents = toConcepts(computeParents(LMinGens, intent));
            addLinks(c, parents);

            // A progress mark every 1000 concepts; monitor makes sure the closing newline is
            // printed only when at least one mark was.
            if (this.counter % 1000 == 0) {
                System.err.print("#");
                monitor = true;
            }

        }
        // End counting.
        if (monitor) {
            System.err.println();
        }
    }

    /**
     * Add link between each parent concept and child.
     * 
     * @param pChild
     *            Child.
     * @param pParents
     *            Vector of parents.
     */
    private static void addLinks(Concept pChild, Vector<Concept> pParents) {
        Concept parent;
        for (Enumeration<Concept> parents = pParents.elements(); parents
                .hasMoreElements()
                && (parent = parents.nextElement()) != null;) {
            Concept.addLink(parent, pChild);
        }

    }

    /**
     * Map intents to concepts.
     * 
     * @param pConceptsIntents
     *            Intents to find.
     * @return Corresponding concepts.
     */
    private Vector<Concept> toConcepts(Vector<BitSet> pConceptsIntents) {
        // Final vector
        Vector<Concept> result = new Vector<Concept>();
        for (Enumeration<BitSet> conceptsIntents = pConceptsIntents
                .elements(); conceptsIntents.hasMoreElements();) {
            // A candidate that equals no concept intent maps to null.
            result.add(this.conceptsHash.get(conceptsIntents.nextElement()));
        }
        // Return vector of parent concepts.
        return result;
    }

    /**
     * Calculate parents with symmetric difference.
     * 
     * @param pMinTransversals
     *            Minimal transversals.
     * @param pIntent
     *            Intent of a concept.
     * @return Intents of parents, to be convert later to concepts.
     */
    private static Vector<BitSet> computeParents(Vector<BitSet> pMinTransversals,
            BitSet pIntent) {
        BitSet intentParent;
        // Intents of possible parents.
        Vector<BitSet> possibleParents = new Vector<BitSet>();
        // Iterate over minimal transversals
        for (Enumeration<BitSet> minTransversals = pMinTransversals.elements(); minTransversals
                .hasMoreElements();) {
            // Back intent
            intentParent = (BitSet) pIntent.clone();
            // XOR with minimal transversals.
            intentParent.xor(minTransversals.nextElement());
            possibleParents.add(intentParent);
        }
        // Return possible parents.
        return possibleParents;
    }
}
// End of Snow.
// -------------------------------
