/*
 * Scans every concept of a lattice once, summing the sizes of their minimal generator sets and
 * tracking the largest such set. It then hands that maximum to a GenSizeStats built over the same
 * lattice, prints the stats to standard error and stores the average and the maximum for the
 * getters, which return zero until start() has run.
 */
package fr.dalnonex.coronsys.leco.helper;

import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class for analysing different properties of the generators.
 * 
 * 	
 * 
 */
public class AnalyseEqClasses {
    
    private Lattice lattice;		// input
    
    private NumberFormat format;
    
    private GenSizeStats genStats;
     
    // ------------------------------------------
    // quantitative parameters of the generators
	
	private double avgNbOfGens;			// #gen/#concept
	
	private int maxGenSetSize;		// size of the maximal generator set of the lattice
		
	//-----------------------------------------
    
    
    public AnalyseEqClasses( Lattice lattice ) {
    	this.lattice = lattice;
    	format = NumberFormat.getInstance();
    	format.setMinimumFractionDigits(2);
    	format.setMaximumFractionDigits(2);

    	avgNbOfGens = 0;
    	maxGenSetSize = 0;
    	
    	genStats = new GenSizeStats( this.lattice );
    }
    
    public void start() {
    	Vector<Concept> concepts;
    	Vector<int[]> genSet;
        Concept concept;
        Enumeration<Concept> enConcepts;
        
        int nbOfGens = 0;
        int sizeOfGen = 0;
        
        concepts = lattice.getConcepts();
        
        // Starts at -1, so any concept, even one with no generators, raises it to at least 0; with
        // no concepts the stored maximum stays -1.
        sizeOfGen = -1;
        
        for( enConcepts = concepts.elements(); 
        		enConcepts.hasMoreElements();   ) {
        	
        	concept = enConcepts.nextElement();
        	
        	genSet = concept.getMinGen();
        	
        	if ( genSet.size() > sizeOfGen ) {
        		sizeOfGen = genSet.size();
        	}
        	
        	nbOfGens += genSet.size();
        }
        
        // collect stats
        genStats.collectStats( sizeOfGen );
        
        System.err.println( genStats );
        
        // Average generators per concept, e.g. 12 generators over 5 concepts gives 2.4; with no
        // concepts this divides 0 by 0.0 and stores NaN.
        this.setAvgNbOfGens( nbOfGens / (double) concepts.size() );
        this.setMaxGenSetSize( sizeOfGen );
    	
    }

	public double getAvgNbOfGens() {
		return avgNbOfGens;
	}

	public void setAvgNbOfGens( double avgNbOfGens ) {
		this.avgNbOfGens = avgNbOfGens;
	}

	public int getMaxGenSetSize() {
		return maxGenSetSize;
	}

	public void setMaxGenSetSize( int maxGenSetSize ) {
		this.maxGenSetSize = maxGenSetSize;
	}
    
    
}
