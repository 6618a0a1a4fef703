package fr.dalnonex.coronsys.coron.datastructure.charm;

import fr.dalnonex.coronsys.coron.helper.Database;

import java.util.BitSet;
import java.util.Vector;

/**
 * Turns the Database between its two layouts, in place: rows (one attribute set per object, index
 * 0 = object 1) and vertical (one object set per attribute, index = attribute number).
 */
public class CharmExtra {

	private Vector<BitSet> db;
	private int minSupp;

	public CharmExtra(Vector<BitSet> db, int minSupp) {
		this.db = db;
		this.minSupp = minSupp;
	}

	/** Rows to one object set per attribute; the charm family runs this first. */
	public void convertDBHorizontal2Vertical() {
		Vector<BitSet> vertical = new Vector<BitSet>();
		for (int o = 0; o < db.size(); o++) {
			BitSet row = db.get(o);
			for (int a = row.nextSetBit(0); a >= 0; a = row.nextSetBit(a + 1)) {
				while (vertical.size() <= a) vertical.add(new BitSet());
				vertical.get(a).set(o + 1);
			}
		}
		db.clear();
		db.addAll(vertical);
		Database.setDBRepresentationHorizontal(false);
	}

	/** One object set per attribute back to rows. */
	public void convertDBVertical2Horizontal() {
		Vector<BitSet> rows = new Vector<BitSet>();
		for (int o = 0; o < Database.getNumberOfObjects(); o++) rows.add(new BitSet());
		for (int a = 0; a < db.size(); a++) {
			BitSet objects = db.get(a);
			for (int o = objects.nextSetBit(0); o >= 0; o = objects.nextSetBit(o + 1)) rows.get(o - 1).set(a);
		}
		db.clear();
		db.addAll(rows);
		Database.setDBRepresentationHorizontal(true);
	}
}
