/*
 * Runs LeCo in a separate JVM through LeCoRun and checks that Close-by-One and Norris list the
 * same concepts as NextClosure on two test contexts at min_supp 1 and 2. orderWithNaive2 also
 * checks that with -order and naive2 they give the lattice NextClosure gives with naive1.
 */
package fr.dalnonex.coronsys.coron.algorithm;

import static org.junit.Assert.assertEquals;

import fr.dalnonex.coronsys.leco.LeCoRun;

import org.junit.Test;

/**
 * Close-by-One and Norris against NextClosure, through LeCo as a user starts it.
 */
public class ConceptAlgorithmsTest {

	/** The closed itemsets of alg, each context at min_supp 1 and 2, equal to those of NextClosure. */
	private static void sameAsNextClosure(String alg) throws Exception {
		for (String context : new String[] { "animals.rcf", "edges.bool" }) {
			for (String minSupp : new String[] { "1", "2" }) {
				// -nolevel is given because a run with neither -order nor -nolevel is refused
				// (error 2011).
				LeCoRun run = LeCoRun.run(LeCoRun.context(context), minSupp, "-alg:" + alg, "-method:naive1", "-nolevel");
				LeCoRun ref = LeCoRun.run(LeCoRun.context(context), minSupp, "-alg:nextclosure", "-method:naive1", "-nolevel");
				assertEquals(0, run.status);
				// The message names the context and min_supp, so a failure shows which of the four
				// runs differed.
				assertEquals(context + " " + minSupp, ref.concepts(), run.concepts());
			}
		}
	}

	@Test
	public void closeByOne() throws Exception {
		sameAsNextClosure("closebyone");
	}

	@Test
	public void norris() throws Exception {
		sameAsNextClosure("norris");
	}

	@Test
	public void orderWithNaive2() throws Exception {
		String context = LeCoRun.context("edges.bool");
		LeCoRun ref = LeCoRun.run(context, "1", "-alg:nextclosure", "-method:naive1", "-order");
		for (String alg : new String[] { "closebyone", "norris" }) {
			LeCoRun run = LeCoRun.run(context, "1", "-alg:" + alg, "-method:naive2", "-order");
			assertEquals(0, run.status);
			assertEquals(alg, ref.concepts(), run.concepts());
		}
	}
}
