package fr.dalnonex.coronsys.leco.galois.manipulation;

import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

public class RemoveConcept {
	
	private Lattice lattice;
	private Vector<Concept> concepts;
	
	private BitSet extraFlags;
	
	public RemoveConcept(Lattice lattice) {
		this.lattice = lattice;
		this.concepts = this.lattice.getConcepts();
		this.extraFlags = Global.getExtra();
	}
	
	/** Start the work */
	public void start() {
		/* Remove concepts with an empty intent or an empty extent if the option is activated */
		if(extraFlags.get(2058) || extraFlags.get(2057)) {
			Vector<Concept> toRemove = new Vector<Concept>();
			for(Enumeration<Concept> e = this.concepts.elements(); e.hasMoreElements();) {
				Concept current = e.nextElement();
				if((extraFlags.get(2058) && current.getIntent().isEmpty())
						|| (extraFlags.get(2057) && current.getExtent().isEmpty())) {
					/* Remove links between parent and childs, and schedule for removal */
					bypassConcept(current);
					// Removal from the concept list waits until the enumeration over that same
					// list is done.
					toRemove.add(current);
				}
			}
			this.concepts.removeAll(toRemove);
		}
	}
	
	private static void bypassConcept(Concept concept) {
		/* Initializations */
		Vector<Concept> parentList = new Vector<Concept>();
		Vector<Concept> childList = new Vector<Concept>();
		
		/* Visit all parents, and all children */
		for(Concept parent : concept.getParents().keySet()) {
			for(Concept child : concept.getChildren().keySet()) {
				// Each parent-child pair is joined directly and records two links to drop.
				// Example: 2 parents and 3 children give 6 new links and 12 recorded entries, with
				// repeats.
				Concept.addLink(parent, child);
				parentList.add(parent);
				childList.add(concept);
				parentList.add(concept);
				childList.add(child);
			}
		}
		
		/* Remove the links of the concept to its parents and children */
		int size = parentList.size();
		for(int i = 0; i < size; i++) {
			Concept parent = parentList.get(i);
			Concept child = childList.get(i);
			Concept.removeLink(parent, child);
		}
	}
	
	public Lattice getLattice() {
		return lattice;
	}
}
