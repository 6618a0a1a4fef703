package fr.dalnonex.coronsys.coron.helper;

import fr.dalnonex.coronsys.leco.helper.Error;

/**
 * The edition check of the algorithms: this edition runs the ten algorithms that Arguments sets,
 * and refuses any other code.
 */
public class DemoCoron {

	private static final int[] ALLOWED_ALGORITHMS = { 453, 464, 467, 470, 608, 610, 612, 613, 614, 618 };

	public static boolean isAlgAllowed(int alg) {
		for (int allowed : ALLOWED_ALGORITHMS) {
			if (allowed == alg) return true;
		}
		return false;
	}

	/** Ends the program when this edition does not run the algorithm. */
	public static void checkAlg(int alg) {
		if (!isAlgAllowed(alg)) {
			System.err.println("LeCo: error: the algorithm " + Global.getAlgorithmStr(alg) + " is not part of this edition.");
			Error.die(2018);
		}
	}
}
