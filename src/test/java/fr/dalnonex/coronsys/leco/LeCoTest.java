/*
 * Runs LeCo in its own JVM on example/example.rcf and a few test contexts and checks the text it
 * prints: help and version, statistics, the list of closed itemsets, the effect of min_supp, item
 * names, .bool input, -stat, -null, verbosity, -of and error messages. EXAMPLE is relative, so
 * these runs rely on LeCoRun starting LeCo in the build's working directory.
 */
package fr.dalnonex.coronsys.leco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start: loading, statistics, the listing of the closed itemsets and the error paths.
 */
public class LeCoTest {

	static final String EXAMPLE = "example/example.rcf";
	/**
	 * The seven closed itemsets of the example at min_supp 1 as number, intent and support;
	 * without -order the bottom {1, 2, 3, 4, 5} (0) seen in LatticeTest is not listed.
	 */
	static final String[] CLOSED = { "1: {} (5)", "2: {3} (4)", "3: {1, 3} (3)", "4: {2, 5} (4)", "5: {1, 3, 4} (1)",
			"6: {2, 3, 5} (3)", "7: {1, 2, 3, 5} (2)" };

	@Test
	public void helpAndVersion() throws Exception {
		LeCoRun help = LeCoRun.run("--help");
		assertTrue(help.out.contains("Usage: ./core03_leco.sh"));
		assertTrue(help.out.contains("NextClosure:\n   1) Naive1"));
		assertTrue(LeCoRun.run("--version").out.startsWith("LeCo 0.0.2.5"));
	}

	@Test
	public void listsEveryClosedItemsetWithStatistics() throws Exception {
		LeCoRun run = LeCoRun.run(EXAMPLE, "1", "-nolevel", "-alg:nextclosure", "-method:naive1");
		assertEquals(0, run.status);
		assertTrue(run.out.contains("# Number of objects:                5"));
		// 64.00% means 16 of the 25 cells of this 5-object, 5-item context are set.
		assertTrue(run.out.contains("# Database density:                 64.00%"));
		assertArrayEquals(CLOSED, run.concepts().toArray());
		assertTrue(run.out.endsWith("# number of concepts: 7\n"));
	}

	@Test
	public void namesAndBoolFile() throws Exception {
		LeCoRun names = LeCoRun.run(EXAMPLE, "1", "-nolevel", "-names", "-alg:nextclosure", "-method:naive1");
		// -names prints item names instead of numbers, so {1, 2, 3, 5} shows as {a, b, c, e}.
		assertEquals("7: {a, b, c, e} (2)", names.concepts().get(6));
		LeCoRun bool = LeCoRun.run(LeCoRun.context("example.bool"), "1", "-nolevel", "-alg:nextclosure", "-method:naive1");
		assertArrayEquals(CLOSED, bool.concepts().toArray());
	}

	@Test
	public void minSuppDropsTheInfrequent() throws Exception {
		// "2" and "40%" are the same threshold: 40% of 5 objects is 2, and only {1, 3, 4} with
		// support 1 drops out.
		for (String minSupp : new String[] { "2", "40%" }) {
			LeCoRun run = LeCoRun.run(EXAMPLE, minSupp, "-nolevel", "-alg:nextclosure", "-method:naive1");
			assertTrue(run.out.contains("# min_supp:                         2, i.e. 40.00%"));
			assertEquals(6, run.concepts().size());
			assertFalse(run.out.contains("{1, 3, 4}"));
		}
		// At 3, {1, 2, 3, 5} with support 2 drops as well, leaving 5.
		assertEquals(5, LeCoRun.run(EXAMPLE, "3", "-nolevel", "-alg:nextclosure", "-method:naive1").concepts().size());
	}

	@Test
	public void statStopsAfterTheStatistics() throws Exception {
		// -stat ends with status 0 after the statistics, before any concept line.
		LeCoRun run = LeCoRun.run(EXAMPLE, "1", "-stat", "-nolevel", "-alg:nextclosure", "-method:naive1");
		assertEquals(0, run.status);
		assertTrue(run.out.contains("# Chosen algorithm:                 NextClosure"));
		assertEquals(0, run.concepts().size());
	}

	@Test
	public void nullOutputFileAndVerbosity() throws Exception {
		// -null turns off the concept listing, while the runtime and memory lines still appear.
		LeCoRun quiet = LeCoRun.run(EXAMPLE, "1", "-null", "-vc:tm", "-nolevel", "-alg:nextclosure", "-method:naive1");
		assertEquals(0, quiet.concepts().size());
		assertTrue(quiet.out.contains("# runtime of mining with NextClosure: "));
		assertTrue(quiet.out.contains("# memory in use: "));
		assertTrue(LeCoRun.run(EXAMPLE, "1", "-v:f", "-nolevel", "-alg:nextclosure", "-method:naive1").out
				.contains("# mining with NextClosure..."));
		File file = File.createTempFile("leco", ".txt");
		LeCoRun redirected = LeCoRun.run(EXAMPLE, "1", "-of:" + file, "-nolevel", "-alg:nextclosure", "-method:naive1");
		// With -of the listing goes to the file, leaving standard output empty.
		assertEquals("", redirected.out);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(CLOSED[6]));
		// A second -of is refused (error 162).
		assertNotEquals(0, LeCoRun.run(EXAMPLE, "1", "-of:" + file, "-of:" + file, "-nolevel", "-alg:nextclosure",
				"-method:naive1").status);
	}

	@Test
	public void errorsEndWithAMessage() throws Exception {
		// Cases pair with messages by index: a missing file, an unknown option, no -alg, neither
		// -order nor -nolevel, a non-numeric min_supp, a missing min_supp and a malformed .bool
		// file.
		String[][] cases = { { "missing.rcf", "1", "-nolevel", "-alg:nextclosure", "-method:naive1" },
				{ EXAMPLE, "1", "-nolevel", "-bogus", "-alg:nextclosure", "-method:naive1" },
				{ EXAMPLE, "1", "-nolevel", "-method:naive1" },
				{ EXAMPLE, "1", "-alg:nextclosure", "-method:naive1" },
				{ EXAMPLE, "x", "-nolevel", "-alg:nextclosure", "-method:naive1" },
				{ EXAMPLE, "-nolevel", "-alg:nextclosure", "-method:naive1" },
				{ LeCoRun.context("malformed.bool"), "1", "-nolevel", "-alg:nextclosure", "-method:naive1" } };
		String[] messages = { "missing.rcf", "unknown option: -bogus", "you should specify what algorithm",
				"either -order or -nolevel", "min_supp must be", "too few arguments", "malformed at line 2" };
		for (int i = 0; i < cases.length; i++) {
			LeCoRun run = LeCoRun.run(cases[i]);
			assertNotEquals(0, run.status);
			// run.err is the assertion message, so a failing case shows what LeCo printed.
			assertTrue(run.err, run.err.contains(messages[i]));
		}
	}
}
