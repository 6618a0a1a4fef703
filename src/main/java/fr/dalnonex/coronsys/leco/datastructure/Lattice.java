package fr.dalnonex.coronsys.leco.datastructure;

import fr.dalnonex.coronsys.coron.datastructure.lut.LUT;
import fr.dalnonex.coronsys.coron.datastructure.trie.Trie;
import fr.dalnonex.coronsys.coron.helper.Database;

import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The concepts mined by an algorithm, kept by ascending intent size (ties by attribute numbers),
 * with the top and the bottom apart once the order is known.
 */
public class Lattice {

	private Vector<Concept> concepts;
	private Concept top;
	private Concept bottom;
	private Trie trie;
	/** The last id given. */
	private int lastId;

	/**
	 * Sorts the concepts and numbers them 1, 2, ... in that order.
	 */
	public Lattice(Vector<Concept> concepts) {
		this.concepts = concepts;
		this.trie = new Trie();
		Collections.sort(this.concepts, new Comparator<Concept>() {
			public int compare(Concept a, Concept b) {
				BitSet x = a.getIntent(), y = b.getIntent();
				if (x.cardinality() != y.cardinality()) return x.cardinality() - y.cardinality();
				for (int i = x.nextSetBit(0), j = y.nextSetBit(0); i >= 0; i = x.nextSetBit(i + 1), j = y.nextSetBit(j + 1)) {
					if (i != j) return i - j;
				}
				return 0;
			}
		});
		for (Concept c : this.concepts) c.setId(++lastId);
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}

	public Concept getTop() {
		return top;
	}

	/** A top without an id gets the next one. */
	public void setTop(Concept top) {
		if (top.getId() == 0) top.setId(++lastId);
		this.top = top;
	}

	public Concept getBottom() {
		return bottom;
	}

	/** A bottom without an id gets the next one. */
	public void setBottom(Concept bottom) {
		if (bottom.getId() == 0) bottom.setId(++lastId);
		this.bottom = bottom;
	}

	public void removeConcept(Concept concept) {
		concepts.remove(concept);
	}

	public Trie getTrie() {
		return trie;
	}

	/** Puts every concept of the vector in the trie, under its intent. */
	public void fillTrie() {
		for (Concept c : concepts) trie.add(c);
	}

	/** Gives the root of the trie all the objects. */
	public void initTrieForFindingExtents(HashMap<Integer, TreeSet<Integer>> attributeExtents) {
		TreeSet<Integer> all = new TreeSet<Integer>();
		for (int i = 1; i <= Database.getNumberOfObjects(); i++) all.add(LUT.getInteger(i));
		trie.initExtents(all);
	}

	/** Sets the extent of each concept in the trie: the objects holding all its attributes. */
	public void findExtents(HashMap<Integer, TreeSet<Integer>> attributeExtents) {
		trie.findExtents(attributeExtents);
	}

	/** The concepts and the bottom go back to level -1; the top keeps its level. */
	public void reInitLevelValues() {
		for (Concept c : concepts) c.setLevel(-1);
		if (bottom != null) bottom.setLevel(-1);
	}

	/** The number of concepts, top and bottom included. */
	public int getNumberOfConcepts() {
		return concepts.size() + (top == null ? 0 : 1) + (bottom == null ? 0 : 1);
	}

	public int getNumberOfInnerConcepts() {
		return concepts.size();
	}

	public boolean isTopEmpty() {
		return top.getIntent().isEmpty();
	}

	public boolean isBottomEmpty() {
		return bottom.getSupp() == 0;
	}
}
