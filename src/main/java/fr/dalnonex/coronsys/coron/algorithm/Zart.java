package fr.dalnonex.coronsys.coron.algorithm;

import fr.dalnonex.coronsys.leco.datastructure.Concept;

import java.util.Vector;

/** TODO: written by its own issue. */
public class Zart {

	private Vector<Concept> concepts = new Vector<Concept>();

	public void start() {
	}

	public Vector<Concept> getConcepts() {
		return concepts;
	}
}
