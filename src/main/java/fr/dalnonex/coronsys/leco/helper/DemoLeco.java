package fr.dalnonex.coronsys.leco.helper;

import fr.dalnonex.coronsys.coron.helper.DemoCoron;

/**
 * The edition check of the methods for finding the order: this edition runs the five methods that
 * Arguments sets (2101..2105), and refuses any other code.
 */
public class DemoLeco {

	public static boolean isAlgAllowed(int alg) {
		return DemoCoron.isAlgAllowed(alg);
	}

	public static boolean isMethodAllowed(int method) {
		return method >= 2101 && method <= 2105;
	}

	/** Ends the program when this edition does not run the method. */
	public static void checkMethod(int method) {
		if (!isMethodAllowed(method)) {
			System.err.println("LeCo: error: the method " + method + " is not part of this edition.");
			Error.die(2018);
		}
	}
}
