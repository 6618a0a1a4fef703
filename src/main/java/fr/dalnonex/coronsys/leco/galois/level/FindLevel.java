package fr.dalnonex.coronsys.leco.galois.level;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.Enumeration;
import java.util.Vector;

/** Find levels in a lattice */
public class FindLevel {
	
	private int levelCounter;
	private Lattice lattice;

	/** Build a FindLevel object from a lattice
	 * @param lattice the lattice 
	 * @param doReset Set to true if the reset has to be done. False if the concepts has been resettled */
	public FindLevel(Lattice lattice, boolean doReset) {
		this.lattice = lattice;
		this.levelCounter = 0;
		// The top always takes level 0, the first value of levelCounter.
		assignTopLevel();
		
		// The counter is reset and the top assigned again after reInitLevelValues, so the top
		// keeps level 0 after the reset.
		if(doReset) {
			this.levelCounter = 0;
			this.lattice.reInitLevelValues();
			assignTopLevel();
		}
	}
	
	/** Build a FindLevel object from a lattice
	 * @param lattice the lattice */
	public FindLevel(Lattice lattice) {
		this(lattice, true);
	}
	
	/** Collect a level number 
	 * @return The number of the new level */
	private int nextLevel() {
		// Returns the current value and then advances it: the top gets 0, the first pass 1, the
		// next pass 2.
		return levelCounter++;
	}

	private void assignTopLevel() {
		Concept top = lattice.getTop();
		top.setLevel(nextLevel());
	}

	public Lattice getLattice() {
		return lattice;
	}
	
	/** Start the work */
	public void start() {
		// A copy, so removeAll below shrinks only this working list and not the lattice's own
		// concept list.
		Vector<Concept> leftConcepts = (Vector<Concept>) lattice.getConcepts().clone();
		Vector<Concept> leftConceptsBackup = new Vector<Concept>();
		
		// Each pass must find at least one concept whose parents are all processed, or the loop
		// never ends.
		while(!leftConcepts.isEmpty()) {
			int level = nextLevel();
			leftConceptsBackup.clear();
			/* Search what's next, i.e. all concepts with all their parents in the previous levels */
			for(Enumeration<Concept> enumerator = leftConcepts.elements(); enumerator.hasMoreElements();) {
				Concept current = enumerator.nextElement();
				
				if(current.isAllParentsProcessed()) {
					/* Backup all these concepts */
					leftConceptsBackup.add(current);
				}
			}
			/* Assign level to all these concepts */
			setLevels(leftConceptsBackup, level);
			/* Remove all the assigned level from the left concepts Vector */
			leftConcepts.removeAll(leftConceptsBackup);
			
		}
		
		Concept bottom = lattice.getBottom();
		// The bottom takes the level after the last pass.
		bottom.setLevel(nextLevel());
	}

	private static void setLevels(Vector<Concept> values, int level) {
		for(Enumeration<Concept> enumerator = values.elements(); enumerator.hasMoreElements();) {
			Concept current = enumerator.nextElement();
			current.setLevel(level);
		}
	}
}
