/*
 * Finds the frequent closed itemsets in lectic order. start closes the empty set, then calls next
 * until it returns null. next tries each attribute missing from the current intent, from the
 * highest down, and closes the part below it plus that attribute. closure rescans every row on
 * each call and passes the support back through a one-element array.
 */
package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Vector;

/**
 * NextClosure: the frequent closed itemsets in lectic order, each found from the previous one.
 */
public class NextClosure {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	private Vector<Concept> concepts;

	public NextClosure() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		int[] supp = new int[1];
		BitSet current = closure(new BitSet(), supp);
		// The empty set's closure is held by every row, so when it is infrequent every other
		// itemset is too.
		if (supp[0] < minSupp) return;
		add(current, supp[0]);
		while ((current = next(current, supp)) != null) add(current, supp[0]);
	}

	/** The lectically next frequent closed itemset after current, or null. */
	private BitSet next(BitSet current, int[] supp) {
		for (int i = attributes.length() - 1; i >= 0; i = attributes.previousSetBit(i - 1)) {
			if (current.get(i)) continue;
			BitSet candidate = current.get(0, i);
			BitSet prefix = (BitSet) candidate.clone();
			candidate.set(i);
			candidate = closure(candidate, supp);
			// The closure must add nothing below i. For example, from {2} with i=3, a closure of
			// {1,2,3} has prefix {1,2} instead of {2}, so it is rejected.
			if (supp[0] >= minSupp && candidate.get(0, i).equals(prefix)) return candidate;
		}
		return null;
	}

	/** The intersection of the rows holding itemset; supp[0] gets their number. */
	private BitSet closure(BitSet itemset, int[] supp) {
		// Starting from all attributes means an itemset held by no row closes to every attribute,
		// with supp 0.
		BitSet closure = (BitSet) attributes.clone();
		supp[0] = 0;
		for (BitSet row : rows) {
			if (SetOp.minus(itemset, row).isEmpty()) {
				closure.and(row);
				supp[0]++;
			}
		}
		return closure;
	}

	private void add(BitSet intent, int supp) {
		Concept c = new Concept();
		c.setIntent(intent);
		c.setSupp(supp);
		concepts.add(c);
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
