package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Close: the minimal generators level by level, a candidate inside the closure of one of its
 * subsets being dropped; one pass over the rows gives the support and closure of each candidate.
 * The closed itemsets are the closures of the generators.
 */
public class Close {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	private Vector<Concept> concepts;

	public Close() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		if (rows.size() < minSupp) return;
		LinkedHashMap<BitSet, Concept> closed = new LinkedHashMap<BitSet, Concept>();
		// the generators of the previous level with their closures
		HashMap<BitSet, BitSet> closures = new HashMap<BitSet, BitSet>();
		Vector<BitSet> candidates = new Vector<BitSet>();
		candidates.add(new BitSet());
		for (int k = 0; !candidates.isEmpty(); k++) {
			Vector<BitSet> kept = new Vector<BitSet>();
			for (BitSet c : candidates) {
				// c lies inside the closure of c - {i} when i does
				boolean inside = false;
				for (int i = c.nextSetBit(0); !inside && i >= 0; i = c.nextSetBit(i + 1)) {
					BitSet sub = (BitSet) c.clone();
					sub.clear(i);
					inside = closures.get(sub).get(i);
				}
				if (!inside) kept.add(c);
			}
			if (k == 2 && !Global.isNoF2()) {
				// the pair matrix leaves only the frequent pairs to close
				HashMap<BitSet, Integer> supports = Levelwise.countPairs(rows, kept);
				Vector<BitSet> frequentPairs = new Vector<BitSet>();
				for (BitSet c : kept) {
					if (supports.get(c) >= minSupp) frequentPairs.add(c);
				}
				kept = frequentPairs;
			}
			// one pass over the rows: support and closure of each candidate
			int[] supp = new int[kept.size()];
			BitSet[] closure = new BitSet[kept.size()];
			for (BitSet row : rows) {
				for (int i = 0; i < kept.size(); i++) {
					if (!SetOp.minus(kept.get(i), row).isEmpty()) continue;
					supp[i]++;
					if (closure[i] == null) closure[i] = (BitSet) row.clone();
					else closure[i].and(row);
				}
			}
			Vector<BitSet> level = new Vector<BitSet>();
			closures = new HashMap<BitSet, BitSet>();
			for (int i = 0; i < kept.size(); i++) {
				if (supp[i] < minSupp) continue;
				level.add(kept.get(i));
				closures.put(kept.get(i), closure[i]);
				Concept concept = closed.get(closure[i]);
				if (concept == null) {
					concept = new Concept();
					concept.setIntent(closure[i]);
					concept.setSupp(supp[i]);
					concept.setMinGen(new Vector<BitSet>());
					closed.put(closure[i], concept);
				}
				concept.getMinGen().add(kept.get(i));
			}
			candidates = k == 0 ? Levelwise.singletons(attributes) : Levelwise.join(level);
		}
		concepts = new Vector<Concept>(closed.values());
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
