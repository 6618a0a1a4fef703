package fr.dalnonex.coronsys.coron.datastructure.hypergraph;

import fr.dalnonex.coronsys.coron.helper.SetOp;

import java.util.BitSet;
import java.util.Vector;

/**
 * Minimal transversals of a hypergraph with Berge's method: edge by edge, minimised after each.
 */
public class BergeOpt {

	/** No edge gives the empty transversal alone; an empty edge gives none. */
	public static Vector<BitSet> getMinTransversals(Vector<BitSet> edges) {
		Vector<BitSet> transversals = new Vector<BitSet>();
		transversals.add(new BitSet());
		for (BitSet edge : edges) {
			Vector<BitSet> next = new Vector<BitSet>();
			for (BitSet t : transversals) {
				if (t.intersects(edge)) {
					next.add(t);
					continue;
				}
				for (int v = edge.nextSetBit(0); v >= 0; v = edge.nextSetBit(v + 1)) {
					BitSet extended = (BitSet) t.clone();
					extended.set(v);
					next.add(extended);
				}
			}
			transversals = minimise(next);
		}
		return transversals;
	}

	/** Keeps the sets with no other set inside, each once. */
	private static Vector<BitSet> minimise(Vector<BitSet> sets) {
		Vector<BitSet> minimal = new Vector<BitSet>();
		for (BitSet set : sets) {
			boolean keep = !minimal.contains(set);
			for (int i = 0; keep && i < sets.size(); i++) {
				keep = !SetOp.minus(sets.get(i), set).isEmpty() || sets.get(i).equals(set);
			}
			if (keep) minimal.add(set);
		}
		return minimal;
	}
}
