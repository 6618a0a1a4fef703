package fr.dalnonex.coronsys.leco.galois.extent;

import fr.dalnonex.coronsys.coron.datastructure.charm.CharmExtra;
import fr.dalnonex.coronsys.coron.datastructure.lut.LUT;
import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/** Find extents of a lattice */
public class FindExtent {
	
	private Vector<BitSet> database;
	private HashMap<Integer, TreeSet<Integer>> attributeExtents;
	private Lattice lattice;
	private BitSet attributes;
	
	
	/**
	 * Build a FindExtent object from a lattice
	 * @param lattice The lattice on which we want to find
	 */
	public FindExtent(Lattice lattice) {
		// fillExtentMap reads each database element as one object whose set bits are its
		// attributes, so a vertical database is converted to that row layout first.
		if(!Database.isDBRepresentationHorizontal()) {
			CharmExtra ce = new CharmExtra(Database.getDatabase(), Database.getMinSupp());
			ce.convertDBVertical2Horizontal();
		}
		this.database = Database.getDatabase();
		this.attributes =  Database.getAttributes();
		this.lattice = lattice;
		
		this.attributeExtents = new HashMap<Integer, TreeSet<Integer>>(database.size());
		initExtentMap();
	}
	
	/**
	 * Prepare the structures to fill it with objet IDs
	 */
	private void initExtentMap() {
		// Every attribute gets an empty set up front; a bit set in a row but not in attributes
		// would find no set to add to.
		for(int i = attributes.nextSetBit(0); i >= 0; i=attributes.nextSetBit(i+1)) {
			/* Initializations */
			attributeExtents.put(LUT.getInteger(i), new TreeSet<Integer>());
		}
		
		/* Filling */
		fillExtentMap();
	}
	
	/**
	 * Start the work
	 */
	public void start() {
		/* Initializations */
		lattice.fillTrie();
		lattice.initTrieForFindingExtents(attributeExtents);
		
		/* Main work */
		lattice.findExtents(attributeExtents);
	}
	
	/**
	 * Fill the structures containing the extents information
	 */
	private void fillExtentMap() {
		// Incremented before use, so object IDs start at 1: the third row gets ID 3.
		int counter = 0;
		for(Enumeration<BitSet> t = database.elements(); t.hasMoreElements();) {
			BitSet current = t.nextElement();
			
			counter++;
			for(int i = current.nextSetBit(0); i >= 0; i=current.nextSetBit(i+1)) {
				/* Initializations */
				TreeSet<Integer> objectIds = attributeExtents.get(LUT.getInteger(i));
				
				objectIds.add(LUT.getInteger(counter));
			}
		}
	}
	
	/**
	 * Reports the resulting lattice
	 * @return The lattice with the extent information
	 */
	public Lattice getLattice() { 
		return lattice; 
	}
	
}
