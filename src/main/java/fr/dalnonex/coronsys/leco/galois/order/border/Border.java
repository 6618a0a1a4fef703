package fr.dalnonex.coronsys.leco.galois.order.border;

import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.galois.order.snow.ConceptsHash;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Links the concepts of a lattice, processing them by increasing intent size
 * and keeping a border of already handled intents.
 */
public class Border {

    /**
     * Lattice to construct.
     */
    private Lattice lattice;
    /**
     * Easy access to concepts by their intent.
     */
    private ConceptsHash conceptsHash;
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
    public Border(Lattice pLattice) {
        // Link to lattice.
        this.lattice = pLattice;
        // Reset counter.
        this.counter = 0;
        // Initialize hash table for easy concepts retrieve.
        this.conceptsHash = new ConceptsHash(this.lattice);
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
            // Concepts are visited by increasing intent size, so every intent already in the
            // border belongs to a concept handled earlier; sizes with no concept give an empty
            // column and the inner loop does nothing.
            for (Enumeration<Concept> prototypes = this.lookupTable.getConceptsOfLength(i).elements(); prototypes
                    .hasMoreElements();) {
                // Current prototype
                curPrototype = prototypes.nextElement();
                //
                // Build new concept (maximal intersection)
                //
                Vector<BitSet> newIntents = new Vector<BitSet>();
                Vector<Concept> parents;
                BitSet ib;
                // Each border intent is intersected with the prototype, and only the maximal
                // non-empty intersections become parents; those parents then leave the border and
                // the prototype's intent joins it.
                for (Enumeration<BitSet> iibs = this.intents.elements(); iibs
                        .hasMoreElements();) {
                    // Remaining intent
                    ib = (BitSet) iibs.nextElement().clone();
                    // Intersection
                    ib.and(curPrototype.getIntent());
                    // Check emptyness
                    if (ib.cardinality() > 0) {
                        // ib is a clone, so the and() above never alters the intents stored in the
                        // border.
                        newIntents.add(ib);
                    }
                }
                // Keep only maximal
                newIntents = SetOp.getMaxima(newIntents);
                // Find parent concepts
                parents = toConcepts(newIntents);
                // Add links between parent concepts and curPrototype
                addLinks(curPrototype, parents);
                // Remove maximal from intents
                this.intents.removeAll(newIntents);
                // Add curPrototype intent
                this.intents.add(curPrototype.getIntent());

                // Monitor
                this.counter++;
                // A progress mark goes to standard error every 1000 concepts; the final newline is
                // always printed.
                if (this.counter % 1000 == 0) {
                    System.err.print("#");
                }
            }
        }
        // End monitoring
        System.err.println();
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
        for (Enumeration<BitSet> conceptsIntents = pConceptsIntents.elements(); conceptsIntents.hasMoreElements();) {
            // Lookup uses BitSet equality, so an intersection maps to a concept only if it equals
            // some concept intent exactly; otherwise null is added.
            result.add(this.conceptsHash.get(conceptsIntents.nextElement()));
        }
        // Return vector of parent concepts.
        return result;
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
        // Iteration stops at the first null concept in the vector, so entries after it are not
        // linked.
        for (Enumeration<Concept> parents = pParents.elements(); parents
                .hasMoreElements()
                && (parent = parents.nextElement()) != null;) {
            Concept.addLink(parent, pChild);
        }

    }

    /**
     * @return Link to Lattice
     */
    public Lattice getLattice() {
        return this.lattice;
    }

}
// End of Border.
	// ---------------------------------------------------------
