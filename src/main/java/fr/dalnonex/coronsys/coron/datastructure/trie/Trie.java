package fr.dalnonex.coronsys.coron.datastructure.trie;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Prefix tree of intents, attributes ascending along each path. The node at the end of a path may
 * hold the concept of that intent.
 */
public class Trie {

	private static class Node {
		TreeMap<Integer, Node> children = new TreeMap<Integer, Node>();
		Concept concept;
		TreeSet<Integer> extent;
	}

	private Node root = new Node();

	public boolean isEmpty() {
		return root.children.isEmpty() && root.concept == null;
	}

	/** Puts the concept at the end of the path of its intent. */
	public void add(Concept concept) {
		BitSet intent = concept.getIntent();
		Node node = root;
		for (int i = intent.nextSetBit(0); i >= 0; i = intent.nextSetBit(i + 1)) {
			Node next = node.children.get(i);
			if (next == null) node.children.put(i, next = new Node());
			node = next;
		}
		node.concept = concept;
	}

	/**
	 * The concepts whose intent contains itemset; itemset's own concept only when withItself.
	 * Sorted: by ascending intent size, so every superset comes after its own subsets.
	 */
	public Vector<Concept> getSupersetsOf(BitSet itemset, boolean withItself, boolean sorted) {
		Vector<Concept> result = new Vector<Concept>();
		collect(root, itemset, itemset.nextSetBit(0), result);
		if (!withItself) {
			for (int i = result.size() - 1; i >= 0; i--) {
				if (result.get(i).getIntent().equals(itemset)) result.remove(i);
			}
		}
		if (sorted) {
			Collections.sort(result, new Comparator<Concept>() {
				public int compare(Concept a, Concept b) {
					return a.getClosureSize() - b.getClosureSize();
				}
			});
		}
		return result;
	}

	/** next: the smallest attribute of itemset not yet met on the path, -1 when all are. */
	private static void collect(Node node, BitSet itemset, int next, Vector<Concept> result) {
		if (next == -1 && node.concept != null) result.add(node.concept);
		for (Map.Entry<Integer, Node> e : node.children.entrySet()) {
			int attr = e.getKey();
			if (next == -1 || attr < next) collect(e.getValue(), itemset, next, result);
			else if (attr == next) collect(e.getValue(), itemset, itemset.nextSetBit(attr + 1), result);
			else break;
		}
	}

	/** The root gets all the objects. */
	public void initExtents(TreeSet<Integer> allObjects) {
		root.extent = allObjects;
	}

	/**
	 * Each node's extent is its parent's intersected with the objects of its attribute, and a
	 * node's concept takes that extent.
	 */
	public void findExtents(HashMap<Integer, TreeSet<Integer>> attributeExtents) {
		findExtents(root, attributeExtents);
	}

	private static void findExtents(Node node, HashMap<Integer, TreeSet<Integer>> attributeExtents) {
		if (node.concept != null) node.concept.setExtent(new TreeSet<Integer>(node.extent));
		for (Map.Entry<Integer, Node> e : node.children.entrySet()) {
			Node child = e.getValue();
			child.extent = new TreeSet<Integer>(node.extent);
			child.extent.retainAll(attributeExtents.get(e.getKey()));
			findExtents(child, attributeExtents);
			child.extent = null;
		}
	}

	/** One line a node: its attribute, indented by depth, and the support of its concept if any. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{}");
		if (root.concept != null) sb.append(" (").append(root.concept.getSupp()).append(')');
		sb.append('\n');
		toString(root, 1, sb);
		return sb.toString();
	}

	private static void toString(Node node, int depth, StringBuilder sb) {
		for (Map.Entry<Integer, Node> e : node.children.entrySet()) {
			for (int i = 0; i < depth; i++) sb.append("   ");
			sb.append(e.getKey());
			if (e.getValue().concept != null) sb.append(" (").append(e.getValue().concept.getSupp()).append(')');
			sb.append('\n');
			toString(e.getValue(), depth + 1, sb);
		}
	}
}
