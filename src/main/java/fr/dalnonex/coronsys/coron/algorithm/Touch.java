package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Touch: the frequent closed itemsets by Charm, the frequent minimal generators by a depth-first
 * vertical miner, and each generator joined to the smallest closed superset of equal support.
 */
public class Touch {

	/** A generator with its tidset, or with its diffset against its prefix. */
	private static class Node {
		BitSet items;
		BitSet set;
		int supp;

		Node(BitSet items, BitSet set, int supp) {
			this.items = items;
			this.set = set;
			this.supp = supp;
		}
	}

	/** Vertical once mining starts: one object set per attribute. */
	Vector<BitSet> db;
	int minSupp;
	Vector<Concept> concepts;
	/** The generator miner works on diffsets instead of tidsets. */
	private boolean diffsets;
	/** Every frequent minimal generator found, with its support. */
	private HashMap<BitSet, Integer> generators;

	public Touch() {
		this(false);
	}

	Touch(boolean diffsets) {
		this.db = Database.getDatabase();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
		this.diffsets = diffsets;
		this.generators = new HashMap<BitSet, Integer>();
	}

	public void start() {
		Charm charm = new Charm();
		charm.start();
		concepts = charm.getConcepts();
		mineGenerators();
		Association.associate(concepts, generators);
	}

	/** Finds the frequent minimal generators on the vertical Database, the empty set first. */
	void mineGenerators() {
		int m = Database.getNumberOfObjects();
		if (m < minSupp) return;
		BitSet all = new BitSet();
		all.set(1, m + 1);
		found(new BitSet(), m, all);
		Vector<Node> nodes = new Vector<Node>();
		for (int a = 1; a < db.size(); a++) {
			BitSet items = new BitSet();
			items.set(a);
			BitSet set = (BitSet) db.get(a).clone();
			int supp = set.cardinality();
			if (diffsets) {
				set = SetOp.minus(all, set);
			}
			if (supp >= minSupp && isGenerator(items, supp)) {
				nodes.add(new Node(items, set, supp));
				found(items, supp, set);
			}
		}
		extend(nodes);
	}

	/**
	 * Extends each generator of a class with the later ones, the last first: so every subset of a
	 * candidate is found before it.
	 */
	private void extend(Vector<Node> nodes) {
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Node x = nodes.get(i);
			Vector<Node> children = new Vector<Node>();
			for (int j = i + 1; j < nodes.size(); j++) {
				Node y = nodes.get(j);
				BitSet items = (BitSet) x.items.clone();
				items.or(y.items);
				BitSet set;
				int supp;
				if (diffsets) {
					// d(Pxy) = d(Py) \ d(Px)
					set = SetOp.minus(y.set, x.set);
					supp = x.supp - set.cardinality();
				} else {
					set = (BitSet) x.set.clone();
					set.and(y.set);
					supp = set.cardinality();
				}
				if (supp >= minSupp && isGenerator(items, supp)) {
					children.add(new Node(items, set, supp));
					found(items, supp, set);
				}
			}
			extend(children);
		}
	}

	/** True when every subset one item smaller is a generator of greater support. */
	private boolean isGenerator(BitSet items, int supp) {
		for (int a = items.nextSetBit(0); a >= 0; a = items.nextSetBit(a + 1)) {
			items.clear(a);
			Integer s = generators.get(items);
			items.set(a);
			if (s == null || s == supp) return false;
		}
		return true;
	}

	/** Keeps a generator; set is its tidset, or its diffset on diffsets. */
	void found(BitSet items, int supp, BitSet set) {
		generators.put(items, supp);
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
