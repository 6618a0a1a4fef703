package fr.dalnonex.coronsys.coron.helper;

import fr.dalnonex.coronsys.leco.helper.Error;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.BitSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The loaded binary context. Objects are numbered 1..m in file order, attributes 1..n; a row is a
 * BitSet of attribute numbers. Read from a .rcf file (with names) or a .bool file (0/1 rows only).
 */
public class Database {

	private static String databaseFileStr;
	private static int minSupp = 1;
	private static Double minSuppPercent;
	private static Double minConf;

	/** One row an object; after the vertical conversion one object set per attribute. */
	private static Vector<BitSet> database = new Vector<BitSet>();
	private static boolean horizontal = true;
	private static int nbObjects;
	private static int nbAttributes;
	/** Names; index 0 is object or attribute 1. */
	private static Vector<String> objNames = new Vector<String>();
	private static Vector<String> attrNames = new Vector<String>();

	public static void setDatabaseFileStr(String databaseFileStr) {
		Database.databaseFileStr = databaseFileStr;
	}

	public static void setMinSupp(int minSupp) {
		Database.minSupp = minSupp;
	}

	/** null: the minimum support was given as an absolute number. */
	public static void setMinSuppPercent(Double minSuppPercent) {
		Database.minSuppPercent = minSuppPercent;
	}

	public static void setMinConf(Double minConf) {
		Database.minConf = minConf;
	}

	/**
	 * The absolute minimum support; once loaded, a percentage gives that share of the objects,
	 * rounded up, at least 1.
	 */
	public static int getMinSupp() {
		if (minSuppPercent == null || nbObjects == 0) return minSupp;
		return Math.max(1, (int) Math.ceil(minSuppPercent * nbObjects / 100.0));
	}

	/**
	 * Reads the file named by setDatabaseFileStr. A missing file, another ending or a malformed
	 * line ends the program.
	 */
	public static void readDatabase() {
		File file = new File(databaseFileStr);
		boolean rcf = databaseFileStr.endsWith(".rcf");
		if (!rcf && !databaseFileStr.endsWith(".bool")) {
			System.err.println("LeCo: error: the database file '" + databaseFileStr + "' is neither .rcf nor .bool.");
			Error.die(2016);
		}
		if (!file.isFile()) {
			System.err.println("LeCo: error: the database file '" + databaseFileStr + "' does not exist.");
			Error.die(2015);
		}
		Vector<String> lines = new Vector<String>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line; (line = in.readLine()) != null;) lines.add(line);
			in.close();
		} catch (IOException e) {
			System.err.println("LeCo: error: the database file '" + databaseFileStr + "' cannot be read.");
			Error.die(2015);
		}

		database.clear();
		objNames.clear();
		attrNames.clear();
		horizontal = true;
		int i = 0;
		if (rcf) {
			// [Relational Context], name, [Binary Relation], name, objects, attributes
			String[] head = new String[6];
			for (int h = 0; h < 6; i++) {
				if (i >= lines.size()) malformed(i);
				if (lines.get(i).trim().length() > 0) head[h++] = lines.get(i).trim();
			}
			if (!head[0].equalsIgnoreCase("[Relational Context]") || !head[2].equalsIgnoreCase("[Binary Relation]"))
				malformed(i);
			for (String name : head[4].split("\\|")) objNames.add(name.trim());
			for (String name : head[5].split("\\|")) attrNames.add(name.trim());
		}
		boolean ended = false;
		for (; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.length() == 0) continue;
			if (rcf && line.equalsIgnoreCase("[END Relational Context]")) {
				ended = true;
				break;
			}
			String[] values = line.split("\\s+");
			if (rcf && values.length != attrNames.size()) malformed(i + 1);
			BitSet row = new BitSet();
			for (int j = 0; j < values.length; j++) {
				if (values[j].equals("1")) row.set(j + 1);
				else if (!values[j].equals("0")) malformed(i + 1);
			}
			database.add(row);
			nbAttributes = Math.max(nbAttributes, values.length);
		}
		if (rcf && (!ended || database.size() != objNames.size())) malformed(i);
		nbObjects = database.size();
		if (rcf) nbAttributes = attrNames.size();
	}

	private static void malformed(int line) {
		System.err.println("LeCo: error: the database file '" + databaseFileStr + "' is malformed at line " + line + ".");
		Error.die(2017);
	}

	public static Vector<BitSet> getDatabase() {
		return database;
	}

	public static boolean isDBRepresentationHorizontal() {
		return horizontal;
	}

	public static void setDBRepresentationHorizontal(boolean horizontal) {
		Database.horizontal = horizontal;
	}

	/** Every attribute that occurs in a row. */
	public static BitSet getAttributes() {
		BitSet attributes = new BitSet();
		if (horizontal) {
			for (BitSet row : database) attributes.or(row);
		} else {
			for (int j = 0; j < database.size(); j++) {
				if (!database.get(j).isEmpty()) attributes.set(j);
			}
		}
		return attributes;
	}

	public static int getNumberOfObjects() {
		return nbObjects;
	}

	public static int getObjNumber() {
		return nbObjects;
	}

	/** The largest attribute number. */
	public static int getTotalNumberOfAttr() {
		return nbAttributes;
	}

	public static int getAttrNumber() {
		return nbAttributes;
	}

	public static int getTotalNbOfNonEmptyAttr() {
		return getAttributes().cardinality();
	}

	/** The average row size. */
	public static double getNumberOfAttrInAvg() {
		long cells = 0;
		for (BitSet set : database) cells += set.cardinality();
		return nbObjects == 0 ? 0 : cells / (double) nbObjects;
	}

	public static String getDatabaseFilePath() {
		return databaseFileStr;
	}

	public static long getDatabaseFileSize() {
		return new File(databaseFileStr).length();
	}

	/** The name of object i (1-based): its number in a .bool file. */
	public static String getObj(int i) {
		return i <= objNames.size() ? objNames.get(i - 1) : String.valueOf(i);
	}

	/** The name of attribute i (1-based): its number in a .bool file. */
	public static String getAttr(int i) {
		return i <= attrNames.size() ? attrNames.get(i - 1) : String.valueOf(i);
	}

	/** The names of the attributes, as {a, b}. */
	public static String toNamesAttr(BitSet attributes) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = attributes.nextSetBit(0); i >= 0; i = attributes.nextSetBit(i + 1)) {
			if (sb.length() > 1) sb.append(", ");
			sb.append(getAttr(i));
		}
		return sb.append('}').toString();
	}

	/** The names of the objects, as {o1, o2}. */
	public static String toNamesObj(TreeSet<Integer> objects) {
		StringBuilder sb = new StringBuilder("{");
		for (Integer i : objects) {
			if (sb.length() > 1) sb.append(", ");
			sb.append(getObj(i));
		}
		return sb.append('}').toString();
	}
}
