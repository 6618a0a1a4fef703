package fr.dalnonex.coronsys.coron.helper;

import java.util.BitSet;
import java.util.Vector;

/**
 * Operations on sets of BitSets.
 */
public class SetOp {

	/** The sets not strictly inside another, each once. */
	public static Vector<BitSet> getMaxima(Vector<BitSet> sets) {
		Vector<BitSet> maxima = new Vector<BitSet>();
		for (BitSet set : sets) {
			boolean maximal = !maxima.contains(set);
			for (int i = 0; maximal && i < sets.size(); i++) {
				BitSet other = sets.get(i);
				maximal = other.cardinality() <= set.cardinality() || !minus(set, other).isEmpty();
			}
			if (maximal) maxima.add(set);
		}
		return maxima;
	}

	/** A new BitSet a \ b. */
	public static BitSet minus(BitSet a, BitSet b) {
		BitSet result = (BitSet) a.clone();
		result.andNot(b);
		return result;
	}
}
