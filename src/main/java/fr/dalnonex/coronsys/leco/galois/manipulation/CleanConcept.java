package fr.dalnonex.coronsys.leco.galois.manipulation;

import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

/*
 * Removes from every concept the items already present in one of its ancestors,
 * and/or the objects already present in one of its descendants.
 */
public class CleanConcept {
	
	private Lattice lattice;
	private Vector<Concept> concepts;
	private Concept top;
	private Concept bottom;
	
	private BitSet extraFlags;
	
	public CleanConcept(Lattice lattice) {
		this.lattice = lattice;
		this.concepts = this.lattice.getConcepts();
		this.top = this.lattice.getTop();
		this.bottom = this.lattice.getBottom();
		this.extraFlags = Global.getExtra();
	}
	
	/** Start the work */
	public void start() {
		/* Remove items in all nodes below all nodes if the option is activated */
		if(extraFlags.get(2055)) {
			// The top is processed first, so its items are cleared from all its descendants before
			// the concept list is scanned.
			removeItemsBelow(top);
			for(Enumeration<Concept> e = this.concepts.elements(); e.hasMoreElements();) {
				Concept current = e.nextElement();
				removeItemsBelow(current);
			}
		}
		
		/* Remove objects in all nodes above all nodes if the option is activated */
		if(extraFlags.get(2054)) {
			removeObjectsAbove(bottom);
			for(Enumeration<Concept> e = this.concepts.elements(); e.hasMoreElements();) {
				Concept current = e.nextElement();
				removeObjectsAbove(current);
			}
		}
	}
	
	/**
	 * The concept keeps its own items; only its descendants lose them.
	 */
	private void removeItemsBelow(Concept concept) {
		BitSet itemset = concept.getItemset();
		
		for(int i = itemset.nextSetBit(0); i >= 0; i = itemset.nextSetBit(i+1)) {
			for(Concept sub : concept.getChildren().keySet()) {
				removeItemBelow(sub, i);
			}
		}
	}
	
	private void removeItemBelow(Concept concept, int pos) {
		BitSet itemset = concept.getItemset();
		
		// Stops where the item is already absent, so a concept reached through several paths is
		// not walked again for that item.
		if(!itemset.get(pos)) return;
		
		itemset.clear(pos);
		
		for(Concept sub : concept.getChildren().keySet()) {
			removeItemBelow(sub, pos);
		}
	}
	
	private void removeObjectsAbove(Concept concept) {
		TreeSet<Integer> extent = concept.getExtent();
		
		for(Integer current : extent) {
			for(Concept parent_c : concept.getParents().keySet()) {
				removeObjectAbove(parent_c, current);
			}
		}
	}
	
	/**
	 * The position is an Integer so the extent is searched and changed by value.
	 */
	private void removeObjectAbove(Concept concept, Integer pos) {
		TreeSet<Integer> extent = concept.getExtent();
		
		// Stops where the object is already absent, so an ancestor reached through several paths
		// is handled once.
		if(!extent.contains(pos)) return;
		
		extent.remove(pos);
		
		for(Concept parent : concept.getParents().keySet()) {
			removeObjectAbove(parent, pos);
		}
	}
	
	public Lattice getLattice() {
		return lattice;
	}
}
