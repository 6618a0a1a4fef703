/*
 * Checks charm, touch, dtouch and flake, and the order methods naive2, snow, border and border2,
 * against NextClosure with naive1, each at min_supp 1 and 2, by running LeCo in its own JVM and
 * comparing concept lines. run strips the generators before comparing, so only the itemsets,
 * supports and requested extras count. generators checks the generators on their own against a
 * table made by hand for vertical.bool at min_supp 2.
 */
package fr.dalnonex.coronsys.coron.algorithm;

import static org.junit.Assert.assertEquals;

import fr.dalnonex.coronsys.leco.LeCoRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Charm, touch, dtouch and flake, and the methods border and border2, against NextClosure, through
 * LeCo as a user starts it.
 */
public class VerticalTest {

	/** The concept lines of a run, without the generators; options: separated by spaces. */
	private static List<String> run(String context, String minSupp, String alg, String method, String options) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(LeCoRun.context(context), minSupp, "-alg:" + alg, "-method:" + method));
		// Several options go in one string separated by single spaces, as in "-ext -nolevel", and
		// become separate arguments.
		args.addAll(Arrays.asList(options.split(" ")));
		LeCoRun run = LeCoRun.run(args.toArray(new String[0]));
		// run.err is the assertion message, so a refused run shows LeCo's own error text.
		assertEquals(run.err, 0, run.status);
		List<String> lines = new ArrayList<String>();
		// Removes "; generators: ..." up to the next ';' or the line end, leaving lines comparable
		// across algorithms that list generators and those that do not.
		for (String line : run.concepts()) lines.add(line.replaceAll("; generators:[^;]*", ""));
		return lines;
	}

	/** alg with method gives the concepts of NextClosure, each context at min_supp 1 and 2. */
	private static void sameAsNextClosure(String alg, String method, String options, String... contexts) throws Exception {
		for (String context : contexts) {
			for (String minSupp : new String[] { "1", "2" }) {
				// The reference always uses nextclosure with naive1 and the same options, so only
				// the algorithm and method vary.
				assertEquals(alg + " " + context + " " + minSupp, run(context, minSupp, "nextclosure", "naive1", options),
						run(context, minSupp, alg, method, options));
			}
		}
	}

	@Test
	public void charm() throws Exception {
		sameAsNextClosure("charm", "naive2", "-order", "animals.rcf", "vertical.bool");
	}

	@Test
	public void touch() throws Exception {
		sameAsNextClosure("touch", "snow", "-order", "animals.rcf", "vertical.bool");
	}

	@Test
	public void dtouch() throws Exception {
		sameAsNextClosure("dtouch", "snow", "-order", "animals.rcf", "vertical.bool");
	}

	@Test
	public void flake() throws Exception {
		sameAsNextClosure("flake", "snow", "-order", "animals.rcf", "vertical.bool");
	}

	@Test
	public void border() throws Exception {
		sameAsNextClosure("charm", "border", "-order", "animals.rcf", "vertical.bool");
	}

	@Test
	public void border2() throws Exception {
		sameAsNextClosure("charm", "border2", "-order", "animals.rcf", "vertical.bool");
	}

	/** The Database left vertical by charm gives the extents back. */
	@Test
	public void extentsAfterCharm() throws Exception {
		sameAsNextClosure("charm", "naive1", "-ext -nolevel", "vertical.bool");
	}

	/** Each closed itemset with its generators, checked by hand at min_supp 2. */
	@Test
	public void generators() throws Exception {
		TreeMap<String, TreeSet<String>> expected = new TreeMap<String, TreeSet<String>>();
		// Entries come in pairs: a closed itemset with its support in parentheses, then its
		// generators separated by spaces.
		String[] hand = { "{} (7)", "{}", "{3} (5)", "{3}", "{1, 3} (4)", "{1}", "{2, 5} (5)", "{2} {5}", "{1, 3, 4} (2)", "{4}",
				"{2, 3, 5} (4)", "{2, 3} {3, 5}", "{1, 2, 3, 5} (3)", "{1, 2} {1, 5}" };
		// The split uses a lookbehind on '}', so "{2, 3} {3, 5}" becomes "{2, 3}" and "{3, 5}",
		// while the spaces after commas inside braces stay.
		for (int i = 0; i < hand.length; i += 2) expected.put(hand[i], new TreeSet<String>(Arrays.asList(hand[i + 1].split("(?<=\\}) "))));
		TreeMap<String, TreeSet<String>> reference = new TreeMap<String, TreeSet<String>>();
		// Each NextClosure line, without its "n: " number, is keyed to the generators written by
		// hand; an itemset missing from the table maps to null, so the next assertion also checks
		// that NextClosure finds exactly these seven itemsets.
		for (String line : run("vertical.bool", "2", "nextclosure", "naive1", "-nolevel"))
			reference.put(line.replaceFirst("^\\d+: ", ""), expected.get(line.replaceFirst("^\\d+: ", "")));
		assertEquals(expected, reference);
		for (String alg : new String[] { "touch", "dtouch", "flake" }) {
			// parts[1] is the text after the generators label, split the same way as the table.
			LeCoRun run = LeCoRun.run(LeCoRun.context("vertical.bool"), "2", "-alg:" + alg, "-method:snow", "-nolevel");
			TreeMap<String, TreeSet<String>> found = new TreeMap<String, TreeSet<String>>();
			for (String line : run.concepts()) {
				String[] parts = line.replaceFirst("^\\d+: ", "").split("; generators: ");
				found.put(parts[0], new TreeSet<String>(Arrays.asList(parts[1].split("(?<=\\}) "))));
			}
			assertEquals(alg, expected, found);
		}
	}
}
