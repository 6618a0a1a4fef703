package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.datastructure.charm.CharmExtra;
import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * Charm: the frequent closed itemsets, depth-first on itemset-tidset pairs of the vertical
 * Database, with the four Charm properties and a subsumption check.
 */
public class Charm {

	/** An itemset with its tidset. */
	private static class Node {
		BitSet items;
		BitSet tids;

		Node(BitSet items, BitSet tids) {
			this.items = items;
			this.tids = tids;
		}
	}

	private Vector<BitSet> db;
	private int minSupp;
	private Vector<Concept> concepts;
	/** The closed itemsets found, by support. */
	private HashMap<Integer, Vector<Concept>> bySupport;

	public Charm() {
		this.db = Database.getDatabase();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
		this.bySupport = new HashMap<Integer, Vector<Concept>>();
	}

	public void start() {
		new CharmExtra(db, minSupp).convertDBHorizontal2Vertical();
		Vector<Node> nodes = new Vector<Node>();
		for (int a = 1; a < db.size(); a++) {
			if (db.get(a).cardinality() < minSupp) continue;
			BitSet items = new BitSet();
			items.set(a);
			nodes.add(new Node(items, (BitSet) db.get(a).clone()));
		}
		extend(nodes);
		// the closure of the empty set, when no item is in every row
		int m = Database.getNumberOfObjects();
		if (m >= minSupp) add(new BitSet(), m);
	}

	/** Extends each member of a class with the later ones, by increasing support. */
	private void extend(Vector<Node> nodes) {
		Collections.sort(nodes, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return a.tids.cardinality() - b.tids.cardinality();
			}
		});
		for (int i = 0; i < nodes.size(); i++) {
			Node x = nodes.get(i);
			Vector<Node> children = new Vector<Node>();
			for (int j = i + 1; j < nodes.size(); j++) {
				Node y = nodes.get(j);
				BitSet tids = (BitSet) x.tids.clone();
				tids.and(y.tids);
				if (tids.cardinality() < minSupp) continue;
				boolean xInY = tids.equals(x.tids), yInX = tids.equals(y.tids);
				// properties 1 and 2: y is in every row of x
				if (xInY) x.items.or(y.items);
				// properties 1 and 3: x is in every row of y
				if (yInX) nodes.remove(j--);
				// properties 3 and 4: a new member of the class of x
				if (!xInY) children.add(new Node((BitSet) y.items.clone(), tids));
			}
			// x.items has grown to its final value only now
			for (Node child : children) child.items.or(x.items);
			if (!children.isEmpty()) extend(children);
			add(x.items, x.tids.cardinality());
		}
	}

	/** Keeps a closed itemset unless a superset of equal support is already there. */
	private void add(BitSet items, int supp) {
		Vector<Concept> same = bySupport.get(supp);
		if (same == null) bySupport.put(supp, same = new Vector<Concept>());
		for (Concept c : same) {
			if (SetOp.minus(items, c.getIntent()).isEmpty()) return;
		}
		Concept c = new Concept();
		c.setIntent(items);
		c.setSupp(supp);
		concepts.add(c);
		same.add(c);
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
