package fr.dalnonex.coronsys.leco.datastructure;

import java.util.BitSet;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A concept of the lattice: its intent, support, extent, minimal generators, and its links to the
 * concepts right above (parents) and right below (children).
 */
public class Concept {

	private int id;
	private BitSet intent;
	private int supp;
	private TreeSet<Integer> extent;
	private Vector minGen;
	private HashMap<Concept, Concept> parents;
	private HashMap<Concept, Concept> children;
	private int level;
	private double stability;
	/** 1: top, 2: inner, 3: bottom */
	private int type;

	public Concept() {
		intent = new BitSet();
		extent = new TreeSet<Integer>();
		parents = new HashMap<Concept, Concept>();
		children = new HashMap<Concept, Concept>();
		minGen = null;
		level = -1;
		stability = Double.NEGATIVE_INFINITY;
		type = 2;
	}

	/** Links parent and child on both sides. */
	public static void addLink(Concept parent, Concept child) {
		parent.children.put(child, child);
		child.parents.put(parent, parent);
	}

	/** Removes the link between parent and child on both sides. */
	public static void removeLink(Concept parent, Concept child) {
		parent.children.remove(child);
		child.parents.remove(parent);
	}

	/** True when every parent already has a level. */
	public boolean isAllParentsProcessed() {
		for (Concept parent : parents.keySet()) {
			if (parent.getLevel() < 0) return false;
		}
		return true;
	}

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public BitSet getIntent() {
		return intent;
	}

	/** The intent, as the itemset mined by the algorithms. */
	public BitSet getItemset() {
		return intent;
	}

	public void setIntent(BitSet intent) {
		this.intent = intent;
	}

	public int getClosureSize() {
		return intent.cardinality();
	}

	public int getSupp() {
		return supp;
	}

	public void setSupp(int supp) {
		this.supp = supp;
	}

	public TreeSet<Integer> getExtent() {
		return extent;
	}

	public void setExtent(TreeSet<Integer> extent) {
		this.extent = extent;
	}

	public void initExtent() {
		extent = new TreeSet<Integer>();
	}

	public void initParents() {
		parents = new HashMap<Concept, Concept>();
	}

	public void initChildren() {
		children = new HashMap<Concept, Concept>();
	}

	public HashMap<Concept, Concept> getParents() {
		return parents;
	}

	public HashMap<Concept, Concept> getChildren() {
		return children;
	}

	/** The minimal generators (BitSets), or null when the algorithm gives none. */
	public Vector getMinGen() {
		return minGen;
	}

	public void setMinGen(Vector minGen) {
		this.minGen = minGen;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getStability() {
		return stability;
	}

	public void setStability(double stability) {
		this.stability = stability;
	}

	public void setType(int type) {
		this.type = type;
	}
}
