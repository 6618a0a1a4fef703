/*
 * Checks the lattice steps of LeCo on example/example.rcf and a few test contexts, mostly by
 * running LeCo in its own JVM through LeCoRun with NextClosure and naive1 and comparing the listed
 * concepts line by line. The helper run prepends the file, min_supp 1 and these two choices, so
 * each test passes only the options it checks. The last test instead drives Arguments, Database,
 * NextClosure, the lattice steps, Jen, AnalyseEqClasses and the two XML writers inside this JVM,
 * in one sequence: arguments first, then the database, then mining, then the steps on the lattice.
 */
package fr.dalnonex.coronsys.leco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.coronsys.coron.algorithm.NextClosure;
import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.galois.extent.FindExtent;
import fr.dalnonex.coronsys.leco.galois.level.FindLevel2;
import fr.dalnonex.coronsys.leco.galois.order.FindOrder;
import fr.dalnonex.coronsys.leco.galois.order.snow.Jen;
import fr.dalnonex.coronsys.leco.helper.AlgMethodMatrix;
import fr.dalnonex.coronsys.leco.helper.AnalyseEqClasses;
import fr.dalnonex.coronsys.leco.helper.Arguments;
import fr.dalnonex.coronsys.leco.helper.writer.xml.JdomWriter;
import fr.dalnonex.coronsys.leco.helper.writer.xml.JdomWriterSimple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The lattice steps: extents, order, levels, stability, cleaning and removal, and the outputs.
 */
public class LatticeTest {

	/**
	 * Absolute, so runs started in another working directory, such as the temporary one of
	 * dotFileInTheGraphvizFolder, still find the file.
	 */
	static final String EXAMPLE = new File("example/example.rcf").getAbsolutePath();

	static LeCoRun run(String... options) throws Exception {
		// min_supp 1 keeps every closed itemset, which -stab requires (error 2014).
		List<String> args = new ArrayList<String>(Arrays.asList(EXAMPLE, "1", "-alg:nextclosure", "-method:naive1"));
		args.addAll(Arrays.asList(options));
		return LeCoRun.run(args.toArray(new String[0]));
	}

	@Test
	public void orderWithExtentsAndLevels() throws Exception {
		// Each line gives number, intent, support, extent, level, and parents and children by
		// number; each level is one more than the highest parent's, e.g. 7 has parents 3 and 6 at
		// level 2, so it sits at 3, and the bottom at 4.
		String[] lattice = { "1: {} (5); extent: [1, 2, 3, 4, 5]; level: 0; parents: []; children: [2, 4]",
				"2: {3} (4); extent: [1, 2, 3, 5]; level: 1; parents: [1]; children: [3, 6]",
				"3: {1, 3} (3); extent: [1, 3, 5]; level: 2; parents: [2]; children: [5, 7]",
				"4: {2, 5} (4); extent: [2, 3, 4, 5]; level: 1; parents: [1]; children: [6]",
				"5: {1, 3, 4} (1); extent: [1]; level: 3; parents: [3]; children: [8]",
				"6: {2, 3, 5} (3); extent: [2, 3, 5]; level: 2; parents: [2, 4]; children: [7]",
				"7: {1, 2, 3, 5} (2); extent: [3, 5]; level: 3; parents: [3, 6]; children: [8]",
				"8: {1, 2, 3, 4, 5} (0); extent: []; level: 4; parents: [5, 7]; children: []" };
		assertArrayEquals(lattice, run("-order", "-ext").concepts().toArray());
		String animals = LeCoRun.context("animals.rcf");
		// naive1 and naive2 must give the same order on the larger animals context.
		assertEquals(LeCoRun.run(animals, "1", "-order", "-alg:nextclosure", "-method:naive1").concepts(),
				LeCoRun.run(animals, "1", "-order", "-alg:nextclosure", "-method:naive2").concepts());
	}

	@Test
	public void topAndBottomAreFoundOrMade() throws Exception {
		// Here the top is {2} with support 3 rather than {}, and the bottom {1, 2, 3} (1) is a
		// real closed itemset; in the example the bottom {1, 2, 3, 4, 5} (0) has an empty extent.
		List<String> full = LeCoRun.run(LeCoRun.context("full.bool"), "1", "-order", "-alg:nextclosure", "-method:naive1")
				.concepts();
		assertEquals("1: {2} (3); level: 0; parents: []; children: [2, 3]", full.get(0));
		assertEquals("4: {1, 2, 3} (1); level: 2; parents: [2, 3]; children: []", full.get(3));
		// -nobottom drops that bottom with support 0, leaving 7 concepts with 7 last.
		List<String> example = run("-order", "-nobottom").concepts();
		assertEquals(7, example.size());
		assertTrue(example.get(6).startsWith("7: {1, 2, 3, 5} (2)"));
	}

	@Test
	public void stabilityNeedsMinSuppOne() throws Exception {
		List<String> lattice = run("-order", "-stab").concepts();
		assertTrue(lattice.get(0).contains("; stability: 0.25;"));
		assertTrue(lattice.get(2).contains("; stability: 0.375;"));
		assertTrue(lattice.get(6).contains("; stability: 0.75;"));
		assertTrue(lattice.get(7).contains("; stability: 1.0;"));
		// The same option at min_supp 2 must fail with the message of error 2014.
		LeCoRun refused = LeCoRun.run(EXAMPLE, "2", "-stab", "-alg:nextclosure", "-method:naive1");
		assertNotEquals(0, refused.status);
		assertTrue(refused.err.contains("-stab needs a min_supp of 1"));
	}

	@Test
	public void cleanThenRemoveTheEmptiedConcepts() throws Exception {
		// The expected lines keep in each intent only what parents lack and in each extent only
		// what children lack: concept 3 {1, 3} keeps {1}, since 3 comes from parent 2, and its
		// extent [1, 3, 5] lies wholly in children 5 [1] and 7 [3, 5], so it empties.
		List<String> cleaned = run("-order", "-ext", "-nolevel", "-clean:int", "-clean:ext").concepts();
		assertEquals("3: {1} (3); extent: []; parents: [2]; children: [5, 7]", cleaned.get(2));
		assertEquals("7: {} (2); extent: [3, 5]; parents: [3, 6]; children: [8]", cleaned.get(6));
		// -rm:ext then drops 2 and 3, whose cleaned extents are empty, keeps the numbering and
		// hands their children to their parents: 1 now has children 4, 5, 6, 7, and 7's parents
		// become 1 and 6; top 1 and bottom 8 stay though their extents are empty.
		String[] removed = { "1: {} (5); extent: []; parents: []; children: [4, 5, 6, 7]",
				"4: {2, 5} (4); extent: [4]; parents: [1]; children: [6]",
				"5: {4} (1); extent: [1]; parents: [1]; children: [8]",
				"6: {} (3); extent: [2]; parents: [1, 4]; children: [7]",
				"7: {} (2); extent: [3, 5]; parents: [1, 6]; children: [8]",
				"8: {} (0); extent: []; parents: [5, 7]; children: []" };
		assertArrayEquals(removed, run("-order", "-ext", "-nolevel", "-clean:int", "-clean:ext", "-rm:ext").concepts()
				.toArray());
		// Concept 6 {2, 3, 5} has parents {3} and {2, 5}, so its cleaned intent is empty and
		// -rm:int removes it.
		assertFalse(run("-order", "-nolevel", "-clean:int", "-rm:int").out.contains("6: {}"));
	}

	@Test
	public void dotFileInTheGraphvizFolder() throws Exception {
		// LeCo runs in a fresh temporary directory, so the graphviz folder checked below can only
		// come from this run.
		File dir = Files.createTempDirectory("leco").toFile();
		LeCoRun run = LeCoRun.run(dir, new ArrayList<String>(), EXAMPLE, "1", "-order", "-ext", "-dot:ext", "-dot:int",
				"-names", "-uc", "-sepfree", "-alg:nextclosure", "-method:naive1");
		File dot = new File(dir, "graphviz/example.dot");
		// The byte count in the message must equal the file's length after the run.
		assertTrue(run.out.contains("# the Dot file is written to graphviz/example.dot (" + dot.length() + " bytes)"));
		String text = new String(Files.readAllBytes(dot.toPath()), "UTF-8");
		// The backslash-n inside the label is written literally into the file, as Graphviz line
		// breaks are.
		assertTrue(text.contains("3 [label=\"{o1, o3, o5}\\nx\\nAC  (3)\"];"));
		assertTrue(text.contains("   6 -> 7;\n"));
		assertTrue(text.endsWith("}\n"));
	}

	@Test
	public void xmlAndPhpAloneOnStandardOutput() throws Exception {
		// Standard output must hold only the XML document, which parses with 8 concept elements;
		// the statistics lines go to standard error.
		LeCoRun xml = run("-xml");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.out.getBytes("UTF-8")));
		assertEquals(8, doc.getElementsByTagName("concept").getLength());
		assertTrue(xml.err.contains("# Number of objects:"));
		File file = File.createTempFile("leco", ".xml");
		// -of writes the same bytes to the file instead.
		run("-xml", "-of:" + file);
		assertEquals(xml.out, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		LeCoRun php = run("-php");
		// The PHP output is one <?php ... ?> block filling entries of the array $t per concept;
		// bottom 8 is at level 4.
		assertTrue(php.out.startsWith("<?php\n") && php.out.endsWith("?>\n"));
		assertTrue(php.out.contains("$t[8]['type']='bottom';\n$t[8]['level']=4;"));
		File latin = File.createTempFile("leco", ".rcf");
		// A tiny context whose first object name has a non-ASCII letter, saved as ISO-8859-1.
		Files.write(latin.toPath(), "[Relational Context]\nT\n[Binary Relation]\nT\n\u00e9lan | o2\na | b\n1 0\n1 1\n[END Relational Context]\n"
				.getBytes("ISO-8859-1"));
		// The child JVM gets ISO-8859-1 as its default encoding, yet the XML must come out as
		// UTF-8 with the name intact.
		LeCoRun utf8 = LeCoRun.run(new File("."), Arrays.asList("JAVA_TOOL_OPTIONS=-Dfile.encoding=ISO-8859-1"),
				latin.getPath(), "1", "-xml", "-alg:nextclosure", "-method:naive1");
		assertTrue(utf8.out.contains("<obj id=\"1\">\u00e9lan</obj>"));
	}

	@Test
	public void trieOfTheIntents() throws Exception {
		// The trie prints intents as paths from {} (5), one item per line, each deeper item
		// indented three more spaces.
		assertTrue(run("-nolevel", "-trie").out.contains("# the trie of the intents:\n{} (5)\n   1\n      2\n"));
	}

	@Test
	public void argumentsRefuseCombinations() throws Exception {
		// Each option set pairs with the message at the same index; all go through run, which adds
		// -method:naive1, so the last set names two methods.
		String[][] cases = { { "-xml", "-php" }, { "-nolevel", "-rm:int", "-clean:int" }, { "-order", "-rm:int" },
				{ "-order", "-rm:ext", "-clean:int" }, { "-order", "-dot:ext" }, { "-nolevel", "-dot:int" },
				{ "-order", "-method:naive2" } };
		String[] messages = { "exclude each other", "-rm needs the order", "-rm:int needs -clean:int",
				"-rm:ext needs -clean:ext", "-dot:ext needs the extents", "need the order", "ONE method" };
		for (int i = 0; i < cases.length; i++) {
			LeCoRun refused = run(cases[i]);
			assertNotEquals(0, refused.status);
			assertTrue(refused.err, refused.err.contains(messages[i]));
		}
		assertFalse(new AlgMethodMatrix().knows(619, 2101));
	}

	@Test
	public void publicClassesNothingCallsWorkOnTheLattice() throws Exception {
		// readDatabase takes no argument and reads the file named by the processArguments call
		// before it, so that call must come first, and mining after both.
		new Arguments().processArguments(new String[] { EXAMPLE, "1", "-order", "-ext", "-alg:nextclosure",
				"-method:naive1" });
		Database.readDatabase();
		NextClosure nextClosure = new NextClosure();
		nextClosure.start();
		Lattice lattice = new Lattice(nextClosure.getConcepts());
		new FindExtent(lattice).start();
		FindOrder findOrder = new FindOrder(lattice);
		findOrder.start();
		new FindLevel2(findOrder.getLattice()).start();
		assertEquals(4, lattice.getBottom().getLevel());
		assertEquals(3, lattice.getConcepts().get(5).getLevel());
		for (Concept c : lattice.getConcepts()) Jen.calculateMinGensOf(c);
		assertEquals("[{1, 2}, {1, 5}]", lattice.getConcepts().get(5).getMinGen().toString());
		AnalyseEqClasses analyse = new AnalyseEqClasses(lattice);
		analyse.start();
		assertEquals(2, analyse.getMaxGenSetSize());
		// System.out is swapped for a buffer because the writers print to it, and restored in
		// finally so a failure leaves later output untouched.
		PrintStream out = System.out;
		try {
			for (int i = 0; i < 2; i++) {
				ByteArrayOutputStream xml = new ByteArrayOutputStream();
				System.setOut(new PrintStream(xml, true, "UTF-8"));
				if (i == 0) new JdomWriter(lattice).start();
				else new JdomWriterSimple(lattice).start();
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.toByteArray()));
				assertEquals(8, doc.getElementsByTagName("concept").getLength());
			}
		} finally {
			System.setOut(out);
		}
		// Arguments and the database are set up again before mining the second context, in the
		// same order as for the first.
		new Arguments().processArguments(new String[] { LeCoRun.context("levels.bool"), "1", "-order",
				"-alg:nextclosure", "-method:naive1" });
		Database.readDatabase();
		nextClosure = new NextClosure();
		nextClosure.start();
		findOrder = new FindOrder(new Lattice(nextClosure.getConcepts()));
		findOrder.start();
		new FindLevel2(findOrder.getLattice()).start();
		assertEquals(6, findOrder.getLattice().getBottom().getLevel());
	}
}
