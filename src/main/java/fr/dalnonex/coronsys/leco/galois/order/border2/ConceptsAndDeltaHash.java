package fr.dalnonex.coronsys.leco.galois.order.border2;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps concept intents to their concept and delta with a HashMap.
 *
 */
public class ConceptsAndDeltaHash {

    /**
     * Lattice to construct.
     */
    private Lattice lattice;
    /**
     * Easy access to concepts by their intent.
     */
    private Map<BitSet, ConceptDelta> map;

    /**
     * @param pLattice
     *            Lattice to construct.
     */
    public ConceptsAndDeltaHash(Lattice pLattice) {
        // Link to lattice.
        this.lattice = pLattice;
        // Initialize hash table with the number of concept.
        this.map = new HashMap<BitSet, ConceptDelta>(this.lattice.getConcepts()
                .size());
        // Populate the map
        populate();
    }

    /**
     * Fill the hash table.
     */
    private void populate() {
        Concept c;
        for (Enumeration<Concept> concepts = this.lattice.getConcepts().elements(); concepts
                .hasMoreElements();) {
            c = concepts.nextElement();
            // Keys are the concepts' own intent BitSets, so changing an intent after this breaks
            // its lookup. Concepts with equal intents keep only the last entry. Every delta starts
            // empty.
            this.map.put(c.getIntent(), new ConceptDelta(c, new BitSet()));
        }
    }

    /**
     * Clear and release the hash table.
     */
    public void destroy() {
        this.map.clear();
        // After this, every getter and addToDelta throws NullPointerException.
        this.map = null;
    }

    /**
     * @param pIntent
     *            Intent of the concept to get.
     * @return Concept with intent pIntent.
     */
    public Concept getConceptOf(BitSet pIntent) {
        // pIntent must equal a stored intent; an unknown one gives null from the map and a
        // NullPointerException here.
        return this.map.get(pIntent).getConcept();
    }

    /**
     * @param pIntent
     *            Intent of the concept.
     * @return Delta of the concept with intent pIntent.
     */
    public BitSet getDeltaOf(BitSet pIntent) {
        // Returns the stored delta itself, so changing the result changes the concept's delta.
        return this.map.get(pIntent).getDelta();
    }

    /**
     * Add elements to the delta of a concept.
     *
     * @param pIntent
     *            Intent of the concept.
     * @param pElements
     *            Elements to add to its delta.
     */
    public void addToDelta(BitSet pIntent, BitSet pElements) {
        ConceptDelta conceptDelta = this.map.get(pIntent);
        // Unknown pIntent makes conceptDelta null and this call throws NullPointerException.
        conceptDelta.addDelta(pElements);
    }

}
// End of ConceptsAndDeltaHash
// ----------------------------------
