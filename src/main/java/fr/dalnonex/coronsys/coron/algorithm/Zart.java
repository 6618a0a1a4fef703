package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Zart: the frequent itemsets level by level with key flags and counting inference (a candidate
 * with a non-key subset is no key, and its support is the least of its subsets'), then the closed
 * itemsets and their keys (minimal generators).
 */
public class Zart {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	private Vector<Concept> concepts;

	public Zart() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		if (rows.size() < minSupp) return;
		HashMap<BitSet, Integer> frequent = new HashMap<BitSet, Integer>();
		HashSet<BitSet> keys = new HashSet<BitSet>();
		frequent.put(new BitSet(), rows.size());
		keys.add(new BitSet());
		Vector<BitSet> candidates = Levelwise.singletons(attributes);
		for (int k = 1; !candidates.isEmpty(); k++) {
			// least support of the subsets one item smaller; only candidates with key subsets are counted
			HashMap<BitSet, Integer> least = new HashMap<BitSet, Integer>();
			HashMap<BitSet, Integer> supports = new HashMap<BitSet, Integer>();
			Vector<BitSet> toCount = new Vector<BitSet>();
			for (BitSet c : candidates) {
				int min = Integer.MAX_VALUE;
				boolean allKeys = true;
				for (int i = c.nextSetBit(0); i >= 0; i = c.nextSetBit(i + 1)) {
					c.clear(i);
					min = Math.min(min, frequent.get(c));
					allKeys &= keys.contains(c);
					c.set(i);
				}
				least.put(c, min);
				if (allKeys) toCount.add(c);
				else supports.put(c, min);
			}
			supports.putAll(k == 2 && !Global.isNoF2() ? Levelwise.countPairs(rows, toCount) : count(toCount));
			Vector<BitSet> level = new Vector<BitSet>();
			for (BitSet c : candidates) {
				int supp = supports.get(c);
				if (supp < minSupp) continue;
				frequent.put(c, supp);
				level.add(c);
				// an inferred support equals the least, so only counted ones can be keys
				if (supp < least.get(c)) keys.add(c);
			}
			candidates = Levelwise.join(level);
		}
		concepts = Levelwise.closedWithKeys(frequent);
	}

	/** The support of each candidate, in one pass over the rows. */
	private HashMap<BitSet, Integer> count(Vector<BitSet> candidates) {
		int[] supp = new int[candidates.size()];
		for (BitSet row : rows) {
			for (int i = 0; i < candidates.size(); i++) {
				if (SetOp.minus(candidates.get(i), row).isEmpty()) supp[i]++;
			}
		}
		HashMap<BitSet, Integer> supports = new HashMap<BitSet, Integer>();
		for (int i = 0; i < candidates.size(); i++) supports.put(candidates.get(i), supp[i]);
		return supports;
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
