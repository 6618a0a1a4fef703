/*
 * Main reads the run's settings through Arguments, loads the context into Database, prints its
 * statistics, and mines the concepts with the algorithm that Global names. The concepts are then
 * wrapped in a Lattice, which sorts and numbers them. Optional passes follow in a fixed order;
 * each builds on the current lattice and hands back the lattice the next pass takes. The XML, PHP
 * and Dot writers and the text listing come last. Almost every choice is a bit of Global's extra
 * or verbosity BitSet. The begin and end helpers share one static timer and the info stream.
 */
package fr.dalnonex.coronsys.leco;

import fr.dalnonex.coronsys.coron.algorithm.Charm;
import fr.dalnonex.coronsys.coron.algorithm.Close;
import fr.dalnonex.coronsys.coron.algorithm.CloseByOne;
import fr.dalnonex.coronsys.coron.algorithm.DTouch;
import fr.dalnonex.coronsys.coron.algorithm.EclatZ;
import fr.dalnonex.coronsys.coron.algorithm.Flake;
import fr.dalnonex.coronsys.coron.algorithm.NextClosure;
import fr.dalnonex.coronsys.coron.algorithm.Norris;
import fr.dalnonex.coronsys.coron.algorithm.Touch;
import fr.dalnonex.coronsys.coron.algorithm.Zart;
import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.galois.extent.FindExtent;
import fr.dalnonex.coronsys.leco.galois.level.FindLevel;
import fr.dalnonex.coronsys.leco.galois.manipulation.CleanConcept;
import fr.dalnonex.coronsys.leco.galois.manipulation.RemoveConcept;
import fr.dalnonex.coronsys.leco.galois.order.FindOrder;
import fr.dalnonex.coronsys.leco.galois.stability.CalculateStability;
import fr.dalnonex.coronsys.leco.helper.Arguments;
import fr.dalnonex.coronsys.leco.helper.LecoGlobal;
import fr.dalnonex.coronsys.leco.helper.MeasureTime;
import fr.dalnonex.coronsys.leco.helper.writer.dot.DotWriter;
import fr.dalnonex.coronsys.leco.helper.writer.php.PhpWriter;
import fr.dalnonex.coronsys.leco.helper.writer.xml.XmlWriter;

import java.io.File;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The start: reads a binary context, mines its frequent closed itemsets and builds their concept
 * lattice, as the command line asks.
 */
public class LeCo {

	/** Statistics and messages; standard error when standard output carries a document alone. */
	private static PrintStream info;
	/**
	 * Shared by begin and end, so each end reports the time since the latest begin; steps are
	 * timed one after another and must not nest.
	 */
	private static MeasureTime timer = new MeasureTime();

	public static void main(String[] args) {
		MeasureTime total = new MeasureTime();
		total.start();
		// Must come first: Arguments fills the Global settings that every later line reads.
		new Arguments().processArguments(args);
		BitSet extra = Global.getExtra();
		// Chosen only after parsing, because bit 3 comes from the command line; until here info is
		// null, so begin and end cannot be called earlier.
		info = extra.get(3) ? System.err : System.out;

		begin("loading the database");
		Database.readDatabase();
		end("loading the database");
		printStatistics();
		// Bit 255 stops the run after the statistics, before any mining.
		if (extra.get(255)) return;

		begin("mining with " + Global.getAlgorithmStr());
		// The Lattice constructor sorts the concepts by ascending intent size and numbers them 1,
		// 2, ..., so the ids in the output follow that order.
		Lattice lattice = new Lattice(mine());
		end("mining with " + Global.getAlgorithmStr());

		// The passes run in this order, and each replaces lattice with the one its getLattice
		// returns.
		if (extra.get(254)) {
			begin("finding the extents");
			FindExtent findExtent = new FindExtent(lattice);
			findExtent.start();
			lattice = findExtent.getLattice();
			end("finding the extents");
		}
		if (extra.get(256)) {
			begin("finding the order");
			FindOrder findOrder = new FindOrder(lattice);
			findOrder.start();
			lattice = findOrder.getLattice();
			end("finding the order");
		}
		// Unlike the other passes, levels are found by default; bit 2060 turns them off.
		if (!extra.get(2060)) {
			begin("finding the levels");
			FindLevel findLevel = new FindLevel(lattice);
			findLevel.start();
			lattice = findLevel.getLattice();
			end("finding the levels");
		}
		if (extra.get(2062)) {
			begin("calculating the stability");
			CalculateStability stability = new CalculateStability(lattice);
			stability.start();
			lattice = stability.getLattice();
			end("calculating the stability");
		}
		if (extra.get(2054) || extra.get(2055)) {
			begin("cleaning the concepts");
			CleanConcept clean = new CleanConcept(lattice);
			clean.start();
			lattice = clean.getLattice();
			end("cleaning the concepts");
		}
		if (deleteConcepts()) {
			begin("removing concepts");
			RemoveConcept remove = new RemoveConcept(lattice);
			remove.start();
			lattice = remove.getLattice();
			end("removing concepts");
		}
		if (extra.get(258)) {
			// The trie is filled only when it is still empty, so a trie filled by an earlier pass
			// is not filled a second time.
			if (lattice.getTrie().isEmpty()) lattice.fillTrie();
			info.println("# the trie of the intents:");
			info.print(lattice.getTrie());
		}

		if (printXmlRepresentation()) new XmlWriter(lattice).start();
		if (printPhpRepresentation()) new PhpWriter(lattice).start();
		if (printDotRepresentation()) {
			String name = new File(Database.getDatabaseFilePath()).getName();
			// Database accepts only .rcf or .bool files, so a dot is always found; "mushroom.rcf"
			// gives "mushroom.dot".
			name = name.substring(0, name.lastIndexOf('.')) + ".dot";
			DotWriter dotWriter = new DotWriter(lattice);
			if (dotWriter.write("graphviz", name))
				info.println("# the Dot file is written to graphviz/" + name + " (" + dotWriter.getFileSize() + " bytes)");
		}
		// Bit 2 turns off the concept listing on standard output.
		if (!extra.get(2)) printConcepts(lattice);

		total.stop();
		// Verbosity bit 203 also turns on the per-step runtimes in end.
		if (Global.getVerbosity().get(203)) info.println("# total runtime: " + total.getTimeInSec() + " sec.");
		if (Global.getVerbosity().get(201)) {
			Runtime rt = Runtime.getRuntime();
			info.println("# memory in use: " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB");
		}
		System.out.flush();
	}

	/** The frequent closed itemsets of the chosen algorithm. */
	private static Vector<Concept> mine() {
		// Code 613, and any code not listed below, takes the default branch and runs NextClosure.
		switch (Global.getAlgorithm()) {
		case 453: { Close a = new Close(); a.start(); return a.getConcepts(); }
		case 464: { Charm a = new Charm(); a.start(); return a.getConcepts(); }
		case 467: { Zart a = new Zart(); a.start(); return a.getConcepts(); }
		case 470: { EclatZ a = new EclatZ(); a.start(); return a.getConcepts(); }
		case 608: { Touch a = new Touch(); a.start(); return a.getConcepts(); }
		case 610: { DTouch a = new DTouch(); a.start(); return a.getConcepts(); }
		case 612: { Norris a = new Norris(); a.start(); return a.getConcepts(); }
		case 614: { CloseByOne a = new CloseByOne(); a.start(); return a.getConcepts(); }
		case 618: { Flake a = new Flake(); a.start(); return a.getConcepts(); }
		default: { NextClosure a = new NextClosure(); a.start(); return a.getConcepts(); }
		}
	}

	private static void begin(String step) {
		// The message depends on bit 2151, but the timer starts either way, so end always has a
		// start to measure from.
		if (Global.getVerbosity().get(2151)) info.println("# " + step + "...");
		timer.start();
	}

	private static void end(String step) {
		timer.stop();
		if (Global.getVerbosity().get(203)) info.println("# runtime of " + step + ": " + timer.getTimeInSec() + " sec.");
	}

	private static void printStatistics() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		NumberFormat pf = NumberFormat.getPercentInstance();
		pf.setMinimumFractionDigits(2);
		pf.setMaximumFractionDigits(2);
		int objects = Database.getNumberOfObjects();
		// Density is the average row size divided by the largest attribute number: an average of 3
		// with attributes up to 12 gives 0.25, printed as 25.00%.
		double density = Database.getNumberOfAttrInAvg() / Database.getTotalNumberOfAttr();

		info.println("# Database file name:               " + Database.getDatabaseFilePath());
		info.println("# Database file size:               " + Database.getDatabaseFileSize() + " bytes");
		info.println("# Number of objects:                " + objects);
		info.println("# Largest attribute:                " + Database.getTotalNumberOfAttr());
		info.println("# Number of attributes:             " + Database.getTotalNbOfNonEmptyAttr());
		info.println("# Number of attributes in average:  " + nf.format(Database.getNumberOfAttrInAvg()));
		info.println("# Database density:                 " + pf.format(density));
		// The share is the absolute minimum support over the number of objects: 5 of 20 objects
		// prints 25.00%.
		info.println("# min_supp:                         " + Database.getMinSupp() + ", i.e. "
				+ pf.format((double) Database.getMinSupp() / objects));
		info.println("# Chosen algorithm:                 " + Global.getAlgorithmStr());
		info.println("# Method for finding the order:     " + LecoGlobal.getOrderMethodName());
	}

	/** One line a concept, top first and bottom last, then their number. */
	private static void printConcepts(Lattice lattice) {
		// A top exists only once the order has been found, so it serves as the sign that parents,
		// children and levels can be printed.
		boolean ordered = lattice.getTop() != null;
		if (ordered) printConcept(lattice.getTop(), true);
		for (Concept c : lattice.getConcepts()) printConcept(c, ordered);
		// With bit 2065 the bottom line is left out, but the count below still includes the bottom
		// when it is set.
		if (ordered && !Global.getExtra().get(2065)) printConcept(lattice.getBottom(), true);
		System.out.println("# number of concepts: " + lattice.getNumberOfConcepts());
	}

	private static void printConcept(Concept c, boolean ordered) {
		// Bit 261 prints the names from the .rcf file; for a .bool file, or attributes beyond the
		// named ones, the numbers stand in.
		boolean names = Global.getExtra().get(261);
		StringBuilder sb = new StringBuilder();
		sb.append(c.getId()).append(": ").append(names ? Database.toNamesAttr(c.getIntent()) : c.getIntent().toString());
		sb.append(" (").append(c.getSupp()).append(')');
		if (Global.getExtra().get(254))
			sb.append("; extent: ").append(names ? Database.toNamesObj(c.getExtent()) : c.getExtent().toString());
		// Generators appear only when the algorithm set them, and each one is cast to a BitSet to
		// be named.
		if (c.getMinGen() != null) {
			sb.append("; generators:");
			for (Object gen : c.getMinGen())
				sb.append(' ').append(names ? Database.toNamesAttr((BitSet) gen) : gen.toString());
		}
		if (ordered) {
			// A level of -1 means none was assigned, for example when bit 2060 skipped the levels
			// pass.
			if (c.getLevel() >= 0) sb.append("; level: ").append(c.getLevel());
			if (Global.getExtra().get(2062)) sb.append("; stability: ").append(c.getStability());
			// The ids are collected into a TreeSet, so they print in ascending order, as [1, 4].
			sb.append("; parents: ").append(ids(c.getParents().keySet()));
			sb.append("; children: ").append(ids(c.getChildren().keySet()));
		}
		System.out.println(sb);
	}

	/**
	 * Duplicate ids collapse, and the set prints as a bracketed, comma-separated list.
	 */
	private static TreeSet<Integer> ids(Iterable<Concept> concepts) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (Concept c : concepts) ids.add(c.getId());
		return ids;
	}

	/**
	 * Either of the two Dot bits asks for the Dot file.
	 */
	public static boolean printDotRepresentation() {
		return Global.getExtra().get(2051) || Global.getExtra().get(2052);
	}

	public static boolean printXmlRepresentation() {
		return Global.getExtra().get(2059);
	}

	public static boolean printPhpRepresentation() {
		return Global.getExtra().get(2061);
	}

	/**
	 * Either bit asks for the removal pass; RemoveConcept itself decides which concepts go.
	 */
	public static boolean deleteConcepts() {
		return Global.getExtra().get(2057) || Global.getExtra().get(2058);
	}
}
