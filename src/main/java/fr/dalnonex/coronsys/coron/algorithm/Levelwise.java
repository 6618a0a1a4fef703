package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Steps shared by Zart, Eclat-Z and Close: candidate generation, the pair matrix, and the closed
 * itemsets with their keys found among all the frequent itemsets.
 */
final class Levelwise {

	/** The attributes, each as a 1-itemset. */
	static Vector<BitSet> singletons(BitSet attributes) {
		Vector<BitSet> singletons = new Vector<BitSet>();
		for (int i = attributes.nextSetBit(0); i >= 0; i = attributes.nextSetBit(i + 1)) {
			BitSet s = new BitSet();
			s.set(i);
			singletons.add(s);
		}
		return singletons;
	}

	/**
	 * The itemsets one item larger made of two itemsets of level (of equal size, at least 1) that
	 * differ in their last item only, kept when all their subsets one item smaller are in level.
	 */
	static Vector<BitSet> join(Vector<BitSet> level) {
		HashSet<BitSet> in = new HashSet<BitSet>(level);
		LinkedHashMap<BitSet, Vector<Integer>> byPrefix = new LinkedHashMap<BitSet, Vector<Integer>>();
		for (BitSet x : level) {
			BitSet prefix = (BitSet) x.clone();
			prefix.clear(x.length() - 1);
			if (!byPrefix.containsKey(prefix)) byPrefix.put(prefix, new Vector<Integer>());
			byPrefix.get(prefix).add(x.length() - 1);
		}
		Vector<BitSet> candidates = new Vector<BitSet>();
		for (Map.Entry<BitSet, Vector<Integer>> e : byPrefix.entrySet()) {
			Vector<Integer> last = e.getValue();
			for (int a = 0; a < last.size(); a++) {
				for (int b = a + 1; b < last.size(); b++) {
					BitSet c = (BitSet) e.getKey().clone();
					c.set(last.get(a));
					c.set(last.get(b));
					boolean kept = true;
					for (int i = c.nextSetBit(0); kept && i >= 0; i = c.nextSetBit(i + 1)) {
						c.clear(i);
						kept = in.contains(c);
						c.set(i);
					}
					if (kept) candidates.add(c);
				}
			}
		}
		return candidates;
	}

	/** The support of each 2-itemset, counted in a triangular matrix in one pass over the rows. */
	static HashMap<BitSet, Integer> countPairs(Vector<BitSet> rows, Vector<BitSet> pairs) {
		BitSet items = new BitSet();
		for (BitSet p : pairs) items.or(p);
		// items numbered 0..n-1 in attribute order; pair (a < b) sits at b(b-1)/2 + a
		int[] index = new int[items.length()];
		int n = 0;
		for (int i = items.nextSetBit(0); i >= 0; i = items.nextSetBit(i + 1)) index[i] = n++;
		int[] matrix = new int[n * (n - 1) / 2];
		int[] inRow = new int[n];
		for (BitSet row : rows) {
			int r = 0;
			for (int i = items.nextSetBit(0); i >= 0; i = items.nextSetBit(i + 1)) {
				if (row.get(i)) inRow[r++] = index[i];
			}
			for (int b = 1; b < r; b++) {
				for (int a = 0; a < b; a++) matrix[inRow[b] * (inRow[b] - 1) / 2 + inRow[a]]++;
			}
		}
		HashMap<BitSet, Integer> supports = new HashMap<BitSet, Integer>();
		for (BitSet p : pairs) {
			int a = index[p.nextSetBit(0)];
			int b = index[p.length() - 1];
			supports.put(p, matrix[b * (b - 1) / 2 + a]);
		}
		return supports;
	}

	/**
	 * The closed itemsets among the frequent ones, each with its keys (minimal generators).
	 * frequent: every frequent itemset with its support, the empty set included.
	 */
	static Vector<Concept> closedWithKeys(Map<BitSet, Integer> frequent) {
		// X is a key when each subset one item smaller has a larger support; such a subset of
		// equal support is not closed
		HashMap<BitSet, Integer> keys = new HashMap<BitSet, Integer>();
		HashSet<BitSet> notClosed = new HashSet<BitSet>();
		for (Map.Entry<BitSet, Integer> e : frequent.entrySet()) {
			BitSet x = e.getKey();
			boolean key = true;
			for (int i = x.nextSetBit(0); i >= 0; i = x.nextSetBit(i + 1)) {
				BitSet sub = (BitSet) x.clone();
				sub.clear(i);
				if (frequent.get(sub).intValue() == e.getValue().intValue()) {
					key = false;
					notClosed.add(sub);
				}
			}
			if (key) keys.put(x, e.getValue());
		}
		Vector<Concept> closed = new Vector<Concept>();
		for (Map.Entry<BitSet, Integer> e : frequent.entrySet()) {
			if (notClosed.contains(e.getKey())) continue;
			Concept c = new Concept();
			c.setIntent(e.getKey());
			c.setSupp(e.getValue());
			closed.add(c);
		}
		Association.associate(closed, keys);
		return closed;
	}
}
