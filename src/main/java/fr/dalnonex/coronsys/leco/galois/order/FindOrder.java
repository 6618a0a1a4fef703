package fr.dalnonex.coronsys.leco.galois.order;

import fr.dalnonex.coronsys.coron.datastructure.lut.LUT;
import fr.dalnonex.coronsys.coron.datastructure.trie.Trie;
import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.galois.order.border.Border;
import fr.dalnonex.coronsys.leco.galois.order.border2.Border2;
import fr.dalnonex.coronsys.leco.galois.order.snow.Snow;
import fr.dalnonex.coronsys.leco.helper.LecoGlobal;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Builds the parent/child links between concepts with the chosen method, then makes sure there is
 * exactly one top and one bottom.
 */
public class FindOrder {
	
	private Lattice lattice;
	private Trie trie;
	private BitSet attributes;
	
	/** Build a FindOrder object from a lattice */
	public FindOrder(Lattice lattice) {
		this.lattice = lattice;
		this.trie = lattice.getTrie();
		this.attributes = Database.getAttributes();
		
		/* If Trie is empty, fill it */
		if(this.lattice.getTrie().isEmpty()) {
			this.lattice.fillTrie();
		}
	}
	
	/** Start the work */
	public void start() {
		/* Main work */
		switch(LecoGlobal.getOrderMethod()) {
		case 2101:
			breadthFirstSetBasedOrder();
			break;
		case 2102:
			sortBasedOrder();
			break;
		case 2103:
			snowBasedOrder();
			break;
		case 2104:
			borderBasedOrder();
			break;
		case 2105:
			borderBased2Order();
			break;
		// An unknown method code adds no links; the top and bottom are still settled below.
		default:
			break;
		}
		
		Vector<Concept> tops = new Vector<Concept>(); // collect all parent-less concepts
		Vector<Concept> bottoms = new Vector<Concept>(); // collect all child-less concepts
		int tidSize = Database.getNumberOfObjects();
		int bSize = attributes.cardinality();
		
		// Parent-less and child-less concepts are collected before the top and bottom are settled,
		// so the chosen top or bottom can appear in these lists.
		for(Enumeration<Concept> e = lattice.getConcepts().elements(); e.hasMoreElements();) {
			Concept current = e.nextElement();
			
			/* Collect concepts with no parents */
			if(current.getParents().isEmpty()) {
				tops.add(current);
			}
			
			/* Collect concepts with no children */
			if(current.getChildren().isEmpty()) {
				bottoms.add(current);
			}
			
			/* If current concept match size exactly tidSize, this is our Top */
			if(current.getSupp() == tidSize) {
				lattice.setTop(current);
			}
			
			/* If current concept match size exactly bSize, this is our Bottom */
			if(current.getIntent().cardinality() == bSize) {
				lattice.setBottom(current);
			}
		}
		
		/* Finally, make sure we have one and only one top concept and one and only one bottom concept */
		ensureTopConcept(tops, tidSize);
		ensureBottomConcept(bottoms);
	}
	
	/* Make sure we have one and only one Top */
	private void ensureTopConcept(Vector<Concept> tops, int tidSize) {
		if(lattice.getTop() == null) { // We don't have a top
			/* Build the corresponding concept */
			Concept top = new Concept();
			top.initParents();
			top.initChildren();
			TreeSet<Integer> extent = new TreeSet<Integer>();
			// The extent lists objects 1 to tidSize only when flag 254 is set, matching the IDs
			// counted from 1; otherwise it stays empty.
			if(Global.getExtra().get(254)) {
				for(int i=1; i <= tidSize; i++) extent.add(LUT.getInteger(i));
			}
			top.setExtent(extent);

			
			
			// The top's only minimal generator is the empty itemset.
			Vector<BitSet> minGen = new Vector<BitSet>();
			minGen.add(new BitSet());
			top.setMinGen(minGen);
			top.setSupp(Database.getNumberOfObjects());
			lattice.setTop(top);
		} else { // We already have one
			/* Remove it */
			tops.remove(lattice.getTop());
			lattice.removeConcept(lattice.getTop());
		}
		lattice.getTop().setType(1);
		
		/* Add top as parent for all remaining element in this list */
		for(Enumeration<Concept> e = tops.elements(); e.hasMoreElements();) {
			Concept current = e.nextElement();
			// Every other parent-less concept becomes a child of the top.
			Concept.addLink(lattice.getTop(), current);
		}
	}
	
	/* Make sure we have one and only one Bottom */
	private void ensureBottomConcept(Vector<Concept> bottoms) {
		if(lattice.getBottom() == null) { // We don't have a bottom
			/* Build the corresponding concept, with empty extent, parents and children */
			Concept bottom = new Concept();
			bottom.initExtent();
			bottom.initParents();
			bottom.initChildren();
			
			// A copy, so later changes to the bottom intent leave the attribute set unchanged.
			bottom.setIntent((BitSet) attributes.clone());
			lattice.setBottom(bottom);
		} else { // We already have one
			/* Remove it */
			bottoms.remove(lattice.getBottom());
			lattice.removeConcept(lattice.getBottom());
		}
		lattice.getBottom().setType(3);
		
		/* Add bottom as child for all remaining element in this list */
		for(Enumeration<Concept> e = bottoms.elements(); e.hasMoreElements();) {
			Concept current = e.nextElement();
			// The bottom becomes the child of every other child-less concept; the top may have got
			// its children from ensureTopConcept since it was listed here.
			if(current.getChildren().isEmpty()) Concept.addLink(current, lattice.getBottom());
		}
	}
	
	private void breadthFirstSetBasedOrder() {
		boolean printed = false;
		int counter = 0;
		for(Enumeration<Concept> e = lattice.getConcepts().elements(); e.hasMoreElements();) {
			Concept current = e.nextElement();
			counter++;
			
			BitSet currentItemset = current.getIntent();
			Vector<Concept> allSupersets = trie.getSupersetsOf(currentItemset, false, true); // get only its proper supersets
			
			for(Enumeration<Concept> t = allSupersets.elements(); t.hasMoreElements();) {
				Concept superset_c = t.nextElement();
				
				// Each proper superset is linked as a child first; links that skip over current
				// are then dropped.
				Concept.addLink(current, superset_c);
				
				/* Remove any link between a parent of current and this superset */
				for(Concept parentOfCurrent : current.getParents().keySet()) {
					// A parent of current that already reaches this superset through current loses
					// its direct link.
					if(parentOfCurrent.getChildren().containsKey(superset_c)) Concept.removeLink(parentOfCurrent, superset_c);
				}
			}
			
			/* Progress indicator */
			if(counter % 1000 == 0) {
				System.err.print("#");
				printed = true;
			}
		}
		if(printed) System.err.println();
	}
	
	private void sortBasedOrder() {
		boolean printed = false;
		int counter = 0;
		
		for(Enumeration<Concept> e = lattice.getConcepts().elements(); e.hasMoreElements();) {
			Concept current = e.nextElement();
			counter++;
			
			BitSet currentItemset = current.getIntent();
			Vector<Concept> allSupersets = trie.getSupersetsOf(currentItemset, false, true); // get only its proper supersets
			
			// Null marks a discarded superset. Only later entries are checked, so this needs every
			// superset listed after its own subsets. Example: for {a} with {a,b}, {a,b,c}, {a,d},
			// {a,b,c} is nulled and {a} links to {a,b} and {a,d}.
			int s = allSupersets.size();
			for(int i = 0; i < s; i++) {
				Concept proper_c = allSupersets.get(i);
				if(proper_c == null) continue;
				
				BitSet proper = proper_c.getItemset();
				
				/* Discard the later supersets that are not immediate successors */
				for(int o = i + 1; o < s; o++) {
					Concept subProper_c = allSupersets.get(o);
					if(subProper_c == null) continue;
					BitSet subProper = subProper_c.getItemset();
					if(isProperSuperset(subProper, proper)) allSupersets.set(o, null);
				}
			}
			
			for(int i = 0; i < s; i++) {
				Concept proper_c = allSupersets.get(i);
				if(proper_c == null) continue;
				
				Concept.addLink(current, proper_c);
			}
			
			/* Progress indicator */
			if(counter % 1000 == 0) {
				System.err.print("#");
				printed = true;
			}
		}
		if(printed) System.err.println();
	}
	
	private void snowBasedOrder() {
		Snow snow = new Snow(lattice);
		snow.start();
		
		// The lattice is replaced by the one the helper reports.
		lattice = snow.getLattice();
	}
	
	private void borderBasedOrder() {
		Border border = new Border(lattice);
		border.start();
		
		lattice = border.getLattice();
	}
	
	private void borderBased2Order() {
		Border2 border = new Border2(lattice);
		border.start();
		
		lattice = border.getLattice();
	}
	
	/**
	 * True when the first argument strictly contains the second. Example: {1,2,3} against {1,3}:
	 * the AND gives {1,3}, equal to the second, so true. Equal sets give false.
	 */
	public boolean isProperSuperset(BitSet superset, BitSet set) {
		if(superset.cardinality() > set.cardinality()) {
			BitSet test = (BitSet) set.clone();
			test.and(superset);
			return test.equals(set);			
		}
		
		return false;
	}
	
	/** Report the lattice
	 * @return The lattice with order information */
	public Lattice getLattice() {
		return lattice;
	}
}
