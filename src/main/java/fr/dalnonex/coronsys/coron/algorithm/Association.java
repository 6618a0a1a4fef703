package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Joins minimal generators to their closed itemsets, for the algorithms that find both.
 */
final class Association {

	/**
	 * Gives each closed itemset the generators whose smallest closed superset of equal support it
	 * is. generators: each minimal generator with its support.
	 */
	static void associate(Vector<Concept> closed, Map<BitSet, Integer> generators) {
		HashMap<Integer, Vector<Concept>> bySupport = new HashMap<Integer, Vector<Concept>>();
		for (Concept c : closed) {
			c.setMinGen(new Vector<BitSet>());
			if (!bySupport.containsKey(c.getSupp())) bySupport.put(c.getSupp(), new Vector<Concept>());
			bySupport.get(c.getSupp()).add(c);
		}
		for (Map.Entry<BitSet, Integer> g : generators.entrySet()) {
			Concept smallest = null;
			Vector<Concept> sameSupport = bySupport.get(g.getValue());
			for (int i = 0; sameSupport != null && i < sameSupport.size(); i++) {
				Concept c = sameSupport.get(i);
				if (SetOp.minus(g.getKey(), c.getIntent()).isEmpty() && (smallest == null || c.getClosureSize() < smallest.getClosureSize())) smallest = c;
			}
			if (smallest != null) smallest.getMinGen().add(g.getKey());
		}
	}
}
