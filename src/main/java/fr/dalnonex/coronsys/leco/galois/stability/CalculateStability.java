package fr.dalnonex.coronsys.leco.galois.stability;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.helper.MeasureTime;

import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Calculates the stability of the concepts of a lattice.
 */
public class CalculateStability {

    /**
     * Lattice to consider.
     */
    private Lattice lattice;
    /**
     * Relation between concepts.
     */
    private AllChildrenStruct allChildrenStruct;
    /**
     * Time calculator.
     */
    private MeasureTime timer;

    /**
     * @param pLattice
     *            Lattice to consider.
     */
    public CalculateStability(Lattice pLattice) {
        // Store lattice.
        this.lattice = pLattice;
        // Create relation between concepts.
        this.allChildrenStruct = new AllChildrenStruct(this.lattice);
        // Create time calculating.
        this.timer = new MeasureTime();
    }

    /**
     * @return Lattice to consider.
     */
    public Lattice getLattice() {
        return this.lattice;
    }

    /**
     * Start the stability calculation.
     */
    public void start() {

        // The traversal runs from bottom upward.
        traverseLatticeBF(this.allChildrenStruct);

        // The struct is released here, so a second start() on this instance fails in getACE.
        allChildrenStruct.destroy();
    }

    /**
     * Calculate stability with Breadth-First search.
     */
    public void traverseLatticeBF(AllChildrenStruct pAllChildrenStruct) {
        // Double.NEGATIVE_INFINITY marks a stability not yet computed. A parent is queued only
        // while its own stability is unset and none of its children is, so every descendant's
        // stability exists when it is processed.
        LinkedList<Concept> queue = new LinkedList<Concept>();
        // Insert bottom
        queue.add(this.lattice.getBottom());
        // Continue until the list is empty.
        while (!queue.isEmpty()) {
            // Start time calculation for one step.
            this.timer.start();
            // Get the first concept.
            Concept concept = queue.pop();

            // Calculate stability for the concept.
            calculateStab(concept, pAllChildrenStruct);
            // Runs after calculateStab. It decrements the counts of this concept's children and
            // frees a child's set once every parent of that child is processed; each child merged
            // its set into its parents when it was handled.
            decrementAllChildrenBitset(concept, pAllChildrenStruct);
            // Get parents of the concept.
            for (Iterator<Concept> parents = concept.getParents().keySet()
                    .iterator(); parents.hasNext();) {
                Concept parent = parents.next();
                // Each parent gains this concept's id and all its descendants; e.g. 0 below 3
                // below 7 gives concept 7 the ids {3, 0}.
                int idxParent = parent.getId();
                // Add itself in the list of all children.
                pAllChildrenStruct.getACE(idxParent).setAllChildren(
                        concept.getId());
                // Add the list of all children.
                pAllChildrenStruct.getACE(idxParent).getAllChildren().or(
                        pAllChildrenStruct.getACE(concept.getId())
                                .getAllChildren());

                // If all children were calculated, add this
                // concept in the queue.
                if (parent.getStability() == Double.NEGATIVE_INFINITY) {
                    // If all children are stable.
                    if (!hasUnstableChild(parent)) {
                        // Add parent to the list.
                        queue.addLast(parent);
                    }
                }
            }
            this.timer.stop();
            // Records the time of the step just measured.
            this.timer.setTimeStabilityTest();
        }
    }

    /**
     * Check if <code>pConcept</code> has unstable child.
     * 
     * @param pConcept
     *            Concept to check.
     * @return <code>true</code> if <code>pConcept</code> has unstable child.
     */
    private static boolean hasUnstableChild(Concept pConcept) {
        boolean result = false;
        for (Iterator<Concept> children = pConcept.getChildren().keySet()
                .iterator(); children.hasNext();) {
            // If it is not stable.
            if (children.next().getStability() == Double.NEGATIVE_INFINITY) {
                // Then this concept has unstable child.
                result = true;
                // One unset child is enough to defer the parent.
                break;
            }
        }
        return result;
    }
    // end hasUnstableChild()

    /**
     * Calculate stability of <code>pConcept</code>.
     * 
     * @param pConcept
     *            Current concept.
     * @param pStruct
     *            Structure to consider.
     */
    public void calculateStab(Concept pConcept, AllChildrenStruct pStruct) {
        // Settle to zero the sum of stability.
        double sumOfChildrenStab = 0.0;
        // Get list of all children of pConcept.
        BitSet allChildren = pStruct.getACE(pConcept.getId()).getAllChildren();
        // Get id of a child.
        int idCurrentChild;
        // Stability of each child;
        double currentChildStability = 0.0;
        // Supp delta for normalizing.
        double suppDelta = 0.0;
        // Calculate stability.
        // For each child
        for (idCurrentChild = allChildren.nextSetBit(0); idCurrentChild >= 0; idCurrentChild = allChildren
                .nextSetBit(idCurrentChild + 1)) {
            AllChildrenElement currentChild = pStruct
                    .getACE(idCurrentChild);
            // Each descendant is weighted by 2 to the power of the support difference; e.g.
            // concept support 5 and child support 3 give 2^-2 = 0.25. Stability is 1 minus the
            // weighted sum, so a concept with no children gets 1.0.
            suppDelta = Math.pow(2, currentChild.getConcept().getSupp()
                    - pConcept.getSupp());
            currentChildStability = currentChild.getConcept().getStability();
            sumOfChildrenStab += suppDelta * currentChildStability;
        }
        // Now we have the sum of Stability.
        pConcept.setStability(1.0 - sumOfChildrenStab);
    }
    // calculateStab()

    /**
     * Decrement the number of parents to find of each child of
     * <code>pConcept</code> and delete its list of children when it reaches
     * zero.
     * 
     * @param pConcept
     *            Processed concept.
     * @param pStruct
     *            Structure to consider.
     */
    public void decrementAllChildrenBitset(Concept pConcept,
            AllChildrenStruct pStruct) {
        AllChildrenElement ace;
        // The set holds the children of pConcept; each child's count of remaining parents is
        // decremented.
        Set<Concept> children = pConcept.getChildren().keySet();
        // Iterate over the children of pConcept.
        for (Concept child : children) {
            // Get AllChildrenElement.
            ace = pStruct.getACE(child.getId());
            // Decrement number of parents to find.
            ace.decNbParentsToFind();
            // If zero, all parents were found, then delete list.
            if (ace.getNbParentsToFind() == 0) {
                // Every direct parent has merged this child's set, so it is no longer read.
                ace.deleteAllChildren();
            }
        }
    }
}
// End of CalculateStability
// ----------------------------------------
