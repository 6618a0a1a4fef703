package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Eclat-Z: every frequent itemset depth first, by intersecting the object sets of the attributes,
 * then the closed itemsets and their keys (minimal generators) as in Zart.
 */
public class EclatZ {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	private Vector<Concept> concepts;

	public EclatZ() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		if (rows.size() < minSupp) return;
		HashMap<BitSet, Integer> frequent = new HashMap<BitSet, Integer>();
		frequent.put(new BitSet(), rows.size());
		// the vertical layout: the objects (0-based) of each attribute
		BitSet[] objects = new BitSet[attributes.length()];
		for (int o = 0; o < rows.size(); o++) {
			BitSet row = rows.get(o);
			for (int i = row.nextSetBit(0); i >= 0; i = row.nextSetBit(i + 1)) {
				if (objects[i] == null) objects[i] = new BitSet();
				objects[i].set(o);
			}
		}
		Vector<Integer> items = new Vector<Integer>();
		Vector<BitSet> tidsets = new Vector<BitSet>();
		for (int i = attributes.nextSetBit(0); i >= 0; i = attributes.nextSetBit(i + 1)) {
			if (objects[i].cardinality() < minSupp) continue;
			items.add(i);
			tidsets.add(objects[i]);
		}
		extend(new BitSet(), items, tidsets, frequent);
		concepts = Levelwise.closedWithKeys(frequent);
	}

	/** Adds prefix + each item, then goes down with the later items whose intersection stays frequent. */
	private void extend(BitSet prefix, Vector<Integer> items, Vector<BitSet> tidsets, HashMap<BitSet, Integer> frequent) {
		for (int a = 0; a < items.size(); a++) {
			BitSet itemset = (BitSet) prefix.clone();
			itemset.set(items.get(a));
			frequent.put(itemset, tidsets.get(a).cardinality());
			Vector<Integer> nextItems = new Vector<Integer>();
			Vector<BitSet> nextTidsets = new Vector<BitSet>();
			for (int b = a + 1; b < items.size(); b++) {
				BitSet tidset = (BitSet) tidsets.get(a).clone();
				tidset.and(tidsets.get(b));
				if (tidset.cardinality() < minSupp) continue;
				nextItems.add(items.get(b));
				nextTidsets.add(tidset);
			}
			extend(itemset, nextItems, nextTidsets, frequent);
		}
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
