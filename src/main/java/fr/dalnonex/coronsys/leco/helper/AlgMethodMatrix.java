package fr.dalnonex.coronsys.leco.helper;

import fr.dalnonex.coronsys.coron.helper.DemoCoron;
import fr.dalnonex.coronsys.coron.helper.Global;

import java.util.BitSet;
import java.util.Vector;

/**
 * Class for storing and handling the matrix containing the methods for
 * determining the order among concepts (depending on the algorithm).
 * 
 * 
 */

public class AlgMethodMatrix {

	/**
	 * bit vector for storing the methods b(y algorithm) --> [ methods grouped
	 * by the respective algorithm ]
	 */
	private Vector<BitSet> methodsByAlgorithm;

	
	/**
	 * Constructor instantiates the membervar and fill it with data.
	 */
	public AlgMethodMatrix() {
		// instantiate internal vector
		methodsByAlgorithm = new Vector<BitSet>();
		
		/* compatible methods for each algorithm are listed below
		 * (algorithm code, method code); method codes:
		 * 2101 = naive1, 2102 = naive2, 2103 = snow, 2104 = border, 2105 = border2
		 */

		// FCA algorithms

		// close + jclose
		addMethod(453, 2101);
		addMethod(453, 2102);

		// charm
		addMethod(464, 2101);
		addMethod(464, 2102);
		addMethod(464, 2104);
		addMethod(464, 2105);

		// zart
		addMethod(467, 2101);
		addMethod(467, 2102);
		addMethod(467, 2103);

		// eclatz
		addMethod(470, 2101);
		addMethod(470, 2102);
		addMethod(470, 2103);		
		
		// touch
		addMethod(608, 2101);
		addMethod(608, 2102);
		addMethod(608, 2103);
		
		// dtouch
		addMethod(610, 2101);
		addMethod(610, 2102);
		addMethod(610, 2103);		

		// flake
		addMethod(618, 2103);
		
		// norris
		addMethod(612, 2101);
		addMethod(612, 2102);
		
		// cbo
		addMethod(614, 2101);
		addMethod(614, 2102);
				
		// nextclosure
		addMethod(613, 2101);
		addMethod(613, 2102);
		
	}

	/**
	 * Mark the compatibility of an algorithm and a method.
	 * @param algorithm the algorithm to mark (int)
	 * @param method the method to mark (int)
	 */
	private void addMethod(int algorithm, int method) {
		BitSet methods;
		int size;

		// Pad with nulls so that the algorithm code itself is the index. The first call,
		// addMethod(453, 2101), grows the vector from 0 to 454 entries, and only index 453 gets a
		// BitSet.
		if ((size = this.methodsByAlgorithm.size()) < (algorithm + 1)) {
			for (int i = 0; i < (algorithm + 1 - size); ++i) {
				methodsByAlgorithm.add(null);
			}
		}

		// An algorithm is registered once per method, so its BitSet is created on the first call
		// and reused after.
		if (methodsByAlgorithm.get(algorithm) == null) {
			methodsByAlgorithm.set(algorithm, new BitSet());
		}

		methods = methodsByAlgorithm.get(algorithm);

		// The method code is the bit index, so one set covers codes 2101 to 2105.
		methods.set(method);
	}

	/**
	 * Checks whether a method is compatible with a given algorithm.
	 * 
	 * @param algorithm
	 *            the algorithm in question
	 * @param method 
	 *            the method in question
	 * @return true if the method and the algorithm exist and compatible, false
	 *         otherwise
	 */
	public boolean knows(final int algorithm, final int method) {
		BitSet methods;

		if ((methods = getMethods(algorithm)) == null) {
			return false;
		}

		return methods.get(method);
	}

	/**
	 * Prints basic information about the methods matching the selected
	 * algorithm on the err stream.
	 */
	public void printMethodsInfo() {
		int algorithm;
		BitSet methods;
		StringBuilder sb = new StringBuilder();
		String tmp;
		int i, k;

		algorithm = Global.getAlgorithm();
		methods = methodsByAlgorithm.get(algorithm);
		k = 0;

		sb.append("With " + Global.getAlgorithmStr()
				+ " you can use the following methods for finding the order:\n");
		sb.append("\n");

		// loop through the methods
		for (i = methods.nextSetBit(0); i >= 0; i = methods
				.nextSetBit(i + 1)) {
			// k counts only methods that pass the demo filter, so the printed numbering runs 1, 2,
			// 3 without gaps.
			if (DemoLeco.isMethodAllowed(i)) {
				++k;
				tmp = describeMethod(k, i);
				sb.append(tmp).append("\n");
			}
		}

		System.err.println(sb);
	}

	/**
	 * Returns the appropriate index, name, and tooltip of a method.
	 * @param k the index
	 * @param i a number representing the method
	 * @return the formated String description of the method
	 */
	private static String describeMethod(final int k, final int i) {
		final String name = LecoGlobal.getOrderMethodStr(i);
		String tmp = "";

		// A code not listed here gives an empty string.
		switch (i) {
		case 2101:
			// %-40s pads the name to 40 characters, left-aligned, so the option column lines up.
			tmp = String.format("%d) %-40s %s", k, name, "-method:naive1");
			break;
		case 2102:
			tmp = String.format("%d) %-40s %s", k, name, "-method:naive2");
			break;
		case 2103:
			tmp = String.format("%d) %-40s %s", k, name, "-method:snow");
			break;
		case 2104:
			tmp = String.format("%d) %-40s %s", k, name, "-method:border");
			break;
		case 2105:
			tmp = String.format("%d) %-40s %s", k, name, "-method:border2");
			break;

		}

		return tmp;
	}

	/**
	 * Returns the algorithms and, for each of them, the methods that can be
	 * used for finding the order.
	 * 
	 * @return the string
	 */
	public String printInfo() {
		int size = methodsByAlgorithm.size();
		BitSet methods;
		int j;
		StringBuilder sb = new StringBuilder();
		int k;
		String tmp;

		// loop through the algorithms
		for (int i = 0; i < size; ++i) {
			// Unregistered codes are null padding and are skipped, so output follows ascending
			// algorithm code.
			if ((methods = methodsByAlgorithm.get(i)) != null) {
				// Numbering restarts at 1 for each algorithm.
				k = 0;
				
				// this is permitted
				if (DemoLeco.isAlgAllowed(i)) {
					sb.append(Global.getAlgorithmStr(i) + ":").append("\n");
					
					// loop through the methods
					for (j = methods.nextSetBit(0); j >= 0; j = methods
						.nextSetBit(j + 1)) {
						if (DemoLeco.isMethodAllowed(j)) {
							++k;
							tmp = describeMethod(k, j);
							sb.append("   " + tmp + "\n");
						}
					}
	
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Returns the algorithms that can be used with a given method.
	 * 
	 * @param method
	 *            the method in question
	 * @return appropriate information in string format
	 */
	public String whoKnows(final int method) {
		int i, k;
		StringBuilder sb = new StringBuilder();
		int size = methodsByAlgorithm.size();
		BitSet methods;

		// loop through the algorithms
		for (i = 0, k = 0; i < size; ++i) {
			// Here k runs across all algorithms, since each one yields a single line.
			if (((methods = methodsByAlgorithm.get(i)) != null)
					&& methods.get(method) && DemoCoron.isAlgAllowed(i)) {
				++k;
				sb.append(k + ") ").append(Global.getAlgorithmStr(i))
						.append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Returns all the methods that can be used with a given algorithm
	 * 
	 * @param algorithm the algorithm in question
	 * @return the methods of the algorithm, or null if it has none
	 */
	public BitSet getMethods(final int algorithm) {
		BitSet methods;

		// The size check comes first: codes at or above the vector size were never registered, and
		// Vector.get would throw for them.
		if (((algorithm < methodsByAlgorithm.size()) && (methodsByAlgorithm
				.get(algorithm) != null))) {
			// The stored BitSet itself is returned, so changes made by the caller alter the
			// matrix.
			methods = methodsByAlgorithm.get(algorithm);
		} else
			methods = null;

		return methods;
	}
	
	/**
	 * Size of the internal vector, i.e. the highest algorithm code + 1.
	 * @return the size
	 */
	public int getSize(){
		// With flake registered at 618, this is 619.
		return methodsByAlgorithm.size();
	}

}
