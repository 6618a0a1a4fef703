package fr.dalnonex.coronsys.leco.galois.order.snow;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps concept intents to concepts with a HashMap.
 */
public class ConceptsHash {

    /**
     * Lattice to construct.
     */
    private Lattice lattice;
    /**
     * Easy access to concepts by their intent.
     */
    private Map<BitSet, Concept> map;

    /**
     * @param pLattice
     *            Lattice to construct.
     */
    public ConceptsHash(Lattice pLattice) {
        // Link to lattice.
        this.lattice = pLattice;
        // Initialize hash table with the number of concept.
        this.map = new HashMap<BitSet, Concept>(this.lattice.getConcepts()
                .size());
        // Populate the map
        populate();
    }

    /**
     * Fill the hash table.
     */
    private void populate() {
        Concept c;
        for (Enumeration<Concept> concepts = this.lattice.getConcepts()
                .elements(); concepts.hasMoreElements();) {
            c = concepts.nextElement();
            // Keyed by intent equality; with equal intents the last concept wins, and changing an
            // intent after insertion breaks its lookup.
            this.map.put(c.getIntent(), c);
        }
    }

    /**
     * Clear and release the hash table.
     */
    public void destroy() {
        this.map.clear();
        // After this, get throws NullPointerException.
        this.map = null;
    }

    /**
     * @param pIntent
     *            Intent of the concept to get.
     * @return Concept with intent pIntent.
     */
    public Concept get(BitSet pIntent) {
        // Returns null for a BitSet that equals no concept intent.
        return this.map.get(pIntent);
    }

}
// End of ConceptsHash
// ----------------------------------
