package fr.dalnonex.coronsys.leco.galois.order.border;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Lookup table for finding concept of a given length (itemset size).
 *
 */
public class LookupTableBySize {

    /**
     * All vectors of concepts.
     */
    private Vector<Vector<Concept>> columns;

    /**
     * @param pConcepts
     *            All concepts to consider.
     */
    public LookupTableBySize(Vector<Concept> pConcepts) {
        // Initialize vector.
        this.columns = new Vector<Vector<Concept>>();
        // Fill lookup table.
        Concept c;
        // For each concept.
        for (Enumeration<Concept> concepts = pConcepts.elements(); concepts
                .hasMoreElements();) {
            c = concepts.nextElement();
            // Get concept size.
            int l = c.getClosureSize();
            // Create new columns.
            int cs = this.columns.size();
            // Grows the table so index l exists; e.g. size 2 and l = 4 adds 3 empty vectors,
            // giving size 5. Sizes with no concept stay as empty vectors.
            if (cs < l + 1) {
                // Create l+1 - cs vectors to get a size of l+1.
                for (int p = 0; p < (l + 1 - cs); p++) {
                    this.columns.add(new Vector<Concept>());
                }
            }
            // Add c at column l.
            this.columns.get(l).add(c);
        }
    }

    /**
     * @return The size of the lookup table.
     */
    public int size() {
        // Largest closure size plus one, or 0 when there are no concepts.
        return this.columns.size();
    }

    /**
     * @param pSize
     *            Size of the itemsets of concept to return.
     * @return All concepts with itemsets of size pSize.
     */
    public Vector<Concept> getConceptsOfLength(int pSize) {
        // pSize must be below size(); Vector.get throws ArrayIndexOutOfBoundsException otherwise.
        return this.columns.get(pSize);
    }
}
