package fr.dalnonex.coronsys.coron.helper;

import java.util.BitSet;

/**
 * Settings of the run, as Arguments parsed them.
 */
public class Global {

	private static BitSet verbosity = new BitSet();
	private static BitSet extra = new BitSet();
	private static int algorithm;
	private static String outputFileName;
	private static boolean noF2 = false;

	/** True once the standard output goes to the file of -of. */
	public static boolean isRedirected = false;

	public static BitSet getVerbosity() {
		return verbosity;
	}

	public static void setVerbosity(BitSet verbosity) {
		Global.verbosity = verbosity;
	}

	public static BitSet getExtra() {
		return extra;
	}

	public static void setExtra(BitSet extra) {
		Global.extra = extra;
	}

	public static int getAlgorithm() {
		return algorithm;
	}

	public static void setAlgorithm(int algorithm) {
		Global.algorithm = algorithm;
	}

	public static String getAlgorithmStr() {
		return getAlgorithmStr(algorithm);
	}

	public static String getAlgorithmStr(int algorithm) {
		switch (algorithm) {
		case 453: return "Close";
		case 464: return "Charm";
		case 467: return "Zart";
		case 470: return "Eclat-Z";
		case 608: return "Touch";
		case 610: return "DTouch";
		case 612: return "Norris";
		case 613: return "NextClosure";
		case 614: return "Close-by-One";
		case 618: return "Flake";
		default: return "unknown algorithm (" + algorithm + ")";
		}
	}

	public static void setOutputFileName(String outputFileName) {
		Global.outputFileName = outputFileName;
	}

	/** Turns off the counting of 2-itemsets in a pair matrix in the levelwise algorithms. */
	public static void setNoF2() {
		noF2 = true;
	}

	public static boolean isNoF2() {
		return noF2;
	}
}
