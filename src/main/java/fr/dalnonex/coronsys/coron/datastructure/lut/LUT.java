package fr.dalnonex.coronsys.coron.datastructure.lut;

import java.util.Vector;

/**
 * Look-up table of shared Integer instances, so that equal numbers are one object.
 */
public class LUT {

	private static Vector<Integer> integers = new Vector<Integer>();

	public static synchronized Integer getInteger(int i) {
		while (integers.size() <= i) integers.add(Integer.valueOf(integers.size()));
		return integers.get(i);
	}
}
