package fr.dalnonex.coronsys.leco.galois.order.border2;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;

/**
 * Structure containing a concept and a delta.
 *
 */
final class ConceptDelta {

    /**
     * Concept.
     */
    private Concept concept;
    /**
     * Current delta.
     */
    private BitSet delta;

    /**
     * @param pConcept
     *            Concept to consider.
     * @param pDelta
     *            Delta.
     */
    public ConceptDelta(Concept pConcept, BitSet pDelta) {
        this.concept = pConcept;
        // The given BitSet is kept, not copied, so addDelta also changes the caller's set.
        this.delta = pDelta;
    }

    /**
     * Add elements to the delta.
     *
     * @param pDelta
     *            Elements to add.
     */
    public final void addDelta(BitSet pDelta) {
        // Union; adding elements already present leaves the delta unchanged.
        this.delta.or(pDelta);
    }

    /**
     * @return Concept.
     */
    public final Concept getConcept() {
        return this.concept;
    }

    /**
     * @return Current delta.
     */
    public final BitSet getDelta() {
        return this.delta;
    }

}
// End of ConceptDelta.
// --------------------------------
