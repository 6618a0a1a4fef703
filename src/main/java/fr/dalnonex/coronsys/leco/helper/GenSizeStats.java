/*
 * Counts, for each k from 0 to max, the concepts of the lattice whose minimal-generator list has k
 * entries, and toString prints those counts as '#' lines. collectStats must run first; before it,
 * toString prints only the heading.
 */
package fr.dalnonex.coronsys.leco.helper;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

/**
 * How many concepts have k minimal generators, for k = 0..max.
 */
public class GenSizeStats {

	private Lattice lattice;
	private int[] counts = new int[0];

	public GenSizeStats(Lattice lattice) {
		this.lattice = lattice;
	}

	public void collectStats(int max) {
		counts = new int[max + 1];
		for (Concept c : lattice.getConcepts()) {
			// A null list counts as 0 generators; concepts with more than max generators fall
			// outside every count.
			int k = c.getMinGen() == null ? 0 : c.getMinGen().size();
			if (k <= max) counts[k]++;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("# number of concepts with k minimal generators:\n");
		for (int k = 0; k < counts.length; k++) sb.append("#   k = ").append(k).append(": ").append(counts[k]).append('\n');
		return sb.toString();
	}
}
