package fr.dalnonex.coronsys.leco.galois.level;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.LinkedList;

/** Find levels in a lattice with a breadth-first traversal from the top */
public class FindLevel2 {
	
	private Lattice lattice;
	
	/** Build a FindLevel2 object from a lattice */
	public FindLevel2(Lattice lattice, boolean doReset) {
		this.lattice = lattice;
		// The top is the only start point of the traversal and sits at level 0.
		lattice.getTop().setLevel(0);
		
		if(doReset) lattice.reInitLevelValues();
	}
	
	/** Build a FindLevel2 object from a lattice */
	public FindLevel2(Lattice lattice) {
		this(lattice, true);
	}
	
	public Lattice getLattice() {
		return lattice;
	}
	
	/** Start the work */
	public void start() {
		LinkedList<Concept> queue = new LinkedList<Concept>();
		/* Initializations */
		queue.add(lattice.getTop());
		
		/* Main loop */
		while(!queue.isEmpty()) {
			Concept parent = queue.poll();
			for(Concept child : parent.getChildren().keySet()) {
				int parentLevel = parent.getLevel();
				int childLevel = child.getLevel();
				
				// -1 marks a concept not reached yet; a child is queued on its first visit and again
				// whenever a longer path raises its level, so that its descendants follow.
				if(childLevel == -1) {
					child.setLevel(parentLevel + 1);
					/* Add the concept to check its children */
					queue.add(child);
				} else if(parentLevel + 1 > childLevel) {
					child.setLevel(parentLevel + 1);
					queue.add(child);
				}
			}
		}
		
		setBottomLevel();
	}
	
	/**
	 * The level of the bottom element is one more than the highest level of its parents.
	 * Each parent of the bottom element must already have good levels.
	 */
	private void setBottomLevel() {
		Concept bottom = lattice.getBottom();
		
		// A bottom with no parents ends at level 0.
		int maxLevel = -1;
		for(Concept parent : bottom.getParents().keySet()) {
			if(parent.getLevel() > maxLevel) maxLevel = parent.getLevel();
		}
		
		bottom.setLevel(maxLevel + 1);
	}
	
	
}
