package fr.dalnonex.coronsys.leco.galois.stability;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;

/**
 * Elements stored in a <code>{@link AllChildrenStruct}</code>.
 * 
 */
public class AllChildrenElement {

    /**
     * Related concept.
     */
    private Concept concept;
    /**
     * Ids of children.
     */
    private BitSet allChildren;
    /**
     * Number of direct parents to find (in order to delete
     * <code>{@link #allChildren}</code> when zero).
     */
    private int nbParentsToFind;

    /**
     * @param pConcept
     *            A concept.
     */
    public AllChildrenElement(Concept pConcept) {
        this.concept = pConcept;
        this.allChildren = new BitSet();
        // Fixed at construction; parent links added later are not counted.
        this.nbParentsToFind = this.concept.getParents().keySet().size();
    }

    /**
     * @return Related concept.
     */
    public Concept getConcept() {
        return this.concept;
    }

    /**
     * @return Ids of children.
     */
    public BitSet getAllChildren() {
        return this.allChildren;
    }

    /**
     * Set a new id.
     * 
     * @param pID
     *            New Id.
     */
    public void setAllChildren(int pID) {
        // pID is used as a bit index, so ids must be non-negative or BitSet.set throws
        // IndexOutOfBoundsException.
        this.allChildren.set(pID);
    }

    /**
     * Delete list.
     */
    public void deleteAllChildren() {
        // After this, getAllChildren returns null, so the set must not be read or merged again.
        this.allChildren = null;
    }

    /**
     * @return Number of direct parents to find.
     */
    public int getNbParentsToFind() {
        return this.nbParentsToFind;
    }

    /**
     * Decrement number of parents to find.
     */
    public void decNbParentsToFind() {
        // No lower bound; zero is reached once when decrements match the initial parent count.
        this.nbParentsToFind--;
    }

    @Override
    public String toString() {
        String s = "";

        s += "AllChild Element. id : " + this.concept.getId();
        // Shows "null" once the set has been deleted.
        s += ", bitset of children : " + getAllChildren();
        s += ", nb direct parents " + getNbParentsToFind();
        return s;
    }
    // end toString()

}
// End of AllChildrenElement.
// ------------------------------------
