package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.SetOp;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Vector;

/**
 * Norris: the concepts built incrementally, object by object; each new row is intersected with the
 * intents found so far. The frequent ones are kept at the end.
 */
public class Norris {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	private Vector<Concept> concepts;

	public Norris() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		// the concepts of the objects seen so far (0-based); at first only the one with no object
		Vector<BitSet> extents = new Vector<BitSet>();
		Vector<BitSet> intents = new Vector<BitSet>();
		extents.add(new BitSet());
		intents.add((BitSet) attributes.clone());
		for (int g = 0; g < rows.size(); g++) {
			BitSet row = rows.get(g);
			int n = intents.size();
			for (int k = 0; k < n; k++) {
				BitSet intent = intents.get(k);
				BitSet common = (BitSet) intent.clone();
				common.and(row);
				if (common.equals(intent)) {
					// the new object has the whole intent: it joins the extent
					extents.get(k).set(g);
				} else if (isNew(common, extents.get(k), g)) {
					BitSet extent = (BitSet) extents.get(k).clone();
					extent.set(g);
					extents.add(extent);
					intents.add(common);
				}
			}
		}
		for (int k = 0; k < intents.size(); k++) {
			int supp = extents.get(k).cardinality();
			if (supp < minSupp) continue;
			Concept c = new Concept();
			c.setIntent(intents.get(k));
			c.setSupp(supp);
			concepts.add(c);
		}
	}

	/** True when no object before g outside extent has common: common is then made here only. */
	private boolean isNew(BitSet common, BitSet extent, int g) {
		for (int h = 0; h < g; h++) {
			if (extent.get(h)) continue;
			if (SetOp.minus(common, rows.get(h)).isEmpty()) return false;
		}
		return true;
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
