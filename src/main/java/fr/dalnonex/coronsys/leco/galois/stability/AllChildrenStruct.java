package fr.dalnonex.coronsys.leco.galois.stability;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Vector of <code>{@link AllChildrenElement}</code>.
 * 
 */
public class AllChildrenStruct {

    /**
     * All elements.
     */
    private Vector<AllChildrenElement> elements;

    /**
     * @param pLattice Lattice to consider.
     */
    public AllChildrenStruct(Lattice pLattice) {
        // Number of concepts to consider.
        final int NUMBER_OF_CONCEPTS = pLattice.getNumberOfConcepts() + 1;
        // Initialize vector.
        this.elements = new Vector<AllChildrenElement>(NUMBER_OF_CONCEPTS);
        // No elements inserted.
        for (int i = 0; i < NUMBER_OF_CONCEPTS; i++) {
            // Filled with nulls so setElementAt works at any id from 0 to the number of concepts;
            // a larger id throws ArrayIndexOutOfBoundsException.
            this.elements.addElement(null);
        }
        // Insert bottom concept.
        AllChildrenElement cv = new AllChildrenElement(pLattice.getBottom());
        // Bottom, then the listed concepts, then top are stored by id; a concept placed twice
        // keeps its last element, and top is placed last.
        this.elements.setElementAt(cv, cv.getConcept().getId());

        Concept c;
        for (Enumeration<Concept> concepts = pLattice.getConcepts().elements(); concepts
                .hasMoreElements();) {
            c = concepts.nextElement();
            cv = new AllChildrenElement(c);
            this.elements.setElementAt(cv, cv.getConcept().getId());
        }

        // Insert top concept.
        cv = new AllChildrenElement(pLattice.getTop());
        this.elements.setElementAt(cv, cv.getConcept().getId());

    }

    /**
     * Print all elements.
     * 
     * @return Elements to print.
     */
    public String toStringCV() {
        // Index 0 is skipped; a slot still null there would make toString() throw
        // NullPointerException.
        String result = "";
        // Iterate over all element starting from index 1.
        Iterator<AllChildrenElement> i = this.elements.iterator();
        // Skip the element at index 0.
        i.next();
        // Process other elements.
        while (i.hasNext()) {
            result += i.next().toString() + "\n";
        }
        return result;
    } // end toStringCV()

    /**
     * @param pID
     *            ID of the <code>AllChildrenElement</code> to return.
     * @return Corresponding <code>AllChildrenElement</code>.
     */
    public AllChildrenElement getACE(int pID) {
        // Gives null for an id that no concept filled.
        return this.elements.get(pID);
    }

    /**
     * Destructor.
     */
    public void destroy() {
        // After this, getACE throws NullPointerException.
        this.elements = null;
    }

} // End of AllChildrenStruct.
	// -------------------------------
