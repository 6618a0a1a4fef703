package fr.dalnonex.coronsys.leco.galois.order.border2;

import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.galois.order.border.LookupTableBySize;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Links the concepts of a lattice, processing them by increasing intent size
 * with a lookup table and keeping a delta for each concept to detect direct
 * parents.
 */
public class Border2 {

    /**
     * Lattice to construct.
     */
    private Lattice lattice;
    /**
     * Concepts with their deltas.
     */
    private ConceptsAndDeltaHash conceptsAndDeltaHash;
    /**
     * All ordered intents.
     */
    private Vector<BitSet> intents;
    /**
     * Lookup table for concept sets.
     */
    private LookupTableBySize lookupTable;
    /**
     * Counter used to monitor the construction.
     */
    private int counter;

    /**
     * @param pLattice
     *            Lattice to construct.
     */
    public Border2(Lattice pLattice) {
        // Link to lattice.
        this.lattice = pLattice;
        // Reset counter.
        this.counter = 0;
        // Initialize hash table for easy concepts retrieve.
        this.conceptsAndDeltaHash = new ConceptsAndDeltaHash(this.lattice);
        // Initialize intents.
        this.intents = new Vector<BitSet>();
        // Initialize lookup table for concept sets.
        this.lookupTable = new LookupTableBySize(this.lattice.getConcepts());
    }

    /**
     * Construction step.
     */
    public void start() {
        //
        // Iterate over ordered concepts by their size
        //
        for (int i = 0, j = this.lookupTable.size(); i < j; i++) {
            // Current prototype
            Concept curPrototype;
            // Concepts are taken by increasing intent size, so every intent in the border comes
            // from a concept with an intent no larger than the prototype's, handled earlier.
            for (Enumeration<Concept> prototypes = this.lookupTable
                    .getConceptsOfLength(i).elements(); prototypes
                    .hasMoreElements();) {
                // Current prototype
                curPrototype = prototypes.nextElement();
                //
                // Build new concepts (maximal intersections)
                //
                // New intents to consider for the current prototype
                Set<BitSet> newIntents = new HashSet<BitSet>();
                // Current comutation
                BitSet ib;
                // For each intent belonging to an already handled concept:
                //
                for (Enumeration<BitSet> iibs = this.intents.elements(); iibs
                        .hasMoreElements();) {
                    // Remaining intent
                    ib = (BitSet) iibs.nextElement().clone();
                    // Intersection with intent in prototype
                    ib.and(curPrototype.getIntent());
                    // Check emptyness
                    if (ib.cardinality() > 0) {
                        // Still not empty, add to new intents.
                        newIntents.add(ib);
                    }
                }
                // Link prototype with parents and update intents in concepts.
                for (BitSet intent : newIntents) {
                    // Check if one of elements in intent does not belong to
                    // currently
                    // processed concept.
                    BitSet delta = (BitSet) curPrototype.getIntent().clone();
                    // The delta of a concept gathers the attributes its already linked children
                    // add to it. A link is made only when the prototype shares none of them. Each
                    // non-empty intersection must be the intent of a concept; otherwise the map
                    // lookup gives null.
                    delta.and(this.conceptsAndDeltaHash
                            .getDeltaOf(intent));
                    // Check emptyness
                    if (delta.cardinality() == 0) {
                        // Delta is empty!
                        // Add link between parent and prototype
                        Concept parent = this.conceptsAndDeltaHash
                                .getConceptOf(intent);
                        // After linking, the parent's delta gains the prototype attributes outside
                        // the parent intent; e.g. parent {a}, prototype {a,b} adds {b}. The parent
                        // intent then leaves the border; remove() drops only the first equal
                        // element. The HashSet above merges equal intersections, so each distinct
                        // one is tested once.
                        Concept.addLink(parent, curPrototype);

                        // Update delta
                        this.conceptsAndDeltaHash.addToDelta(intent,
                                SetOp.minus(curPrototype.getIntent(), intent));

                        // Remove intersection.
                        this.intents.remove(intent);
                    }
                }
                // End: update delta for new maximal parents and remove parents
                // from intents.

                // Add curPrototype intent to intents.
                this.intents.add(curPrototype.getIntent());

                // Monitor
                this.counter++;
                // A progress mark goes to standard error every 1000 concepts.
                if (this.counter % 1000 == 0) {
                    System.err.print("#");
                }
            }
        }
        // End monitoring
        System.err.println();
    }

    /**
     * @return Link to Lattice
     */
    public Lattice getLattice() {
        return this.lattice;
    }

}
// End of Border2.
// ---------------------------------------------------------
