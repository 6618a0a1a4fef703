package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.datastructure.charm.CharmExtra;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Flake: the frequent minimal generators found depth-first as touch finds them, each with its
 * closure from the rows holding it; the generators of one closure make one closed itemset.
 */
public class Flake extends Touch {

	/** The closed itemsets found, by intent. */
	private HashMap<BitSet, Concept> byClosure = new HashMap<BitSet, Concept>();

	public void start() {
		new CharmExtra(db, minSupp).convertDBHorizontal2Vertical();
		mineGenerators();
	}

	/** Joins a generator to its closure: the attributes in every row of its tidset. */
	void found(BitSet items, int supp, BitSet tids) {
		super.found(items, supp, tids);
		BitSet closure = new BitSet();
		for (int a = 1; a < db.size(); a++) {
			if (SetOp.minus(tids, db.get(a)).isEmpty()) closure.set(a);
		}
		Concept c = byClosure.get(closure);
		if (c == null) {
			c = new Concept();
			c.setIntent(closure);
			c.setSupp(supp);
			c.setMinGen(new Vector<BitSet>());
			byClosure.put(closure, c);
			concepts.add(c);
		}
		c.getMinGen().add(items);
	}
}
