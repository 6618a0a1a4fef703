package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Vector;

/**
 * Close-by-One: the frequent closed itemsets depth first, each extended by one attribute at a time
 * and kept when canonical (the extension adds no attribute before it); infrequent branches are cut.
 */
public class CloseByOne {

	private Vector<BitSet> rows;
	private BitSet attributes;
	private int minSupp;
	/** columns[j]: the objects (0-based) having attribute j. */
	private BitSet[] columns;
	private Vector<Concept> concepts;

	public CloseByOne() {
		this.rows = Database.getDatabase();
		this.attributes = Database.getAttributes();
		this.minSupp = Database.getMinSupp();
		this.concepts = new Vector<Concept>();
	}

	public void start() {
		columns = new BitSet[attributes.length()];
		for (int j = attributes.nextSetBit(0); j >= 0; j = attributes.nextSetBit(j + 1)) columns[j] = new BitSet();
		for (int i = 0; i < rows.size(); i++) {
			BitSet row = rows.get(i);
			for (int j = row.nextSetBit(0); j >= 0; j = row.nextSetBit(j + 1)) columns[j].set(i);
		}
		BitSet extent = new BitSet();
		extent.set(0, rows.size());
		if (extent.cardinality() < minSupp) return;
		BitSet intent = intent(extent);
		add(intent, extent.cardinality());
		generate(extent, intent, 0);
	}

	/** Extends the concept (extent, intent) by each attribute from y on, depth first. */
	private void generate(BitSet extent, BitSet intent, int y) {
		for (int j = attributes.nextSetBit(y); j >= 0; j = attributes.nextSetBit(j + 1)) {
			if (intent.get(j)) continue;
			BitSet newExtent = (BitSet) extent.clone();
			newExtent.and(columns[j]);
			int supp = newExtent.cardinality();
			if (supp < minSupp) continue;
			BitSet newIntent = intent(newExtent);
			// canonicity: no attribute before j is added
			if (!newIntent.get(0, j).equals(intent.get(0, j))) continue;
			add(newIntent, supp);
			generate(newExtent, newIntent, j + 1);
		}
	}

	/** The attributes common to the objects of extent. */
	private BitSet intent(BitSet extent) {
		BitSet intent = (BitSet) attributes.clone();
		for (int i = extent.nextSetBit(0); i >= 0; i = extent.nextSetBit(i + 1)) intent.and(rows.get(i));
		return intent;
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
