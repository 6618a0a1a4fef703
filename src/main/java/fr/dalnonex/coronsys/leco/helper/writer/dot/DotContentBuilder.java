/*
 * Builds the text of a Graphviz DOT digraph for a lattice, accumulating it in a StringBuilder. The
 * constructor captures the top, bottom and inner concepts and reads the display switches from
 * Global.getExtra(). build() writes the graph header, then one labelled node line per concept
 * through writeConcept, then one edge from the top and from each inner concept to each of its
 * children. toString() returns whatever build() has appended so far.
 */
package fr.dalnonex.coronsys.leco.helper.writer.dot;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

final class DotContentBuilder
{
	private Lattice lattice;

	private Vector<Concept> concepts;
	private Concept top;
	private Concept bottom;

	private StringBuilder out;

	private boolean showExtent;
    private boolean showNames;
	private boolean upperCase;
	private boolean compact;
	
	public DotContentBuilder(Lattice lattice, boolean compact)
	{
		this.lattice = lattice;

		concepts = lattice.getConcepts();
		top = lattice.getTop();
		bottom = lattice.getBottom();

		showExtent = Global.getExtra().get(2051);
		showNames = Global.getExtra().get(261);
		upperCase = Global.getExtra().get(2056);
		this.compact = compact;

		out = new StringBuilder();

	}

	public final void build()
	{
		out
			.append("digraph lattice\n")
			.append("{\n")
	        .append("   // top to bottom\n")
	        .append("   rankdir=TB;\n")
	        .append("   concentrate=true;\n")
	        .append("   edge [dir=back, arrowsize=0.75, color=black];\n")
	        .append('\n');

		// top and bottom concepts
		out
			.append("   // top and bottom concepts\n")
			.append("   node [shape=box, peripheries=2, style=filled];\n")
			.append("   ");

			// Listing the top and bottom ids right after the double-bordered node default gives
			// those two nodes that style; the later node statement only changes the default for
			// nodes declared after it.
			out.append(top.getId()).append(' ').append(bottom.getId());

			out.append('\n').append('\n');

		// inner concepts
		out
			.append("   // inner concepts\n")
			.append("   node [shape=box, peripheries=1, color=black, style=solid];\n")
			.append('\n');

		// all concepts
		out
			.append("   // all concepts\n");

		// write the top concept
		writeConcept(top, " // top concept");

		// write the inner concepts
		for(Enumeration<Concept> e = concepts.elements(); e.hasMoreElements();)
		{
			writeConcept(e.nextElement(), "");
		}

		// write the bottom concept
		writeConcept(bottom, " // bottom concept");
		
		out.append("\n");

		// links between the concepts
		out
			.append("   // links between the concepts\n");

			// With dir=back in the edge defaults, each parent -> child edge is drawn with its
			// arrowhead at the parent end.
			for(Concept c : top.getChildren().keySet())
			{
		out
			.append("   ")
			.append(top.getId())
			.append(" -> ")
			.append(c.getId())
			.append(";\n");
			}
			
			
			for(Enumeration<Concept> e = concepts.elements(); e.hasMoreElements();)
			{
				Concept cc = e.nextElement();
				
				for(Concept c : cc.getChildren().keySet())
				{
					out
						.append("   ")
						.append(cc.getId())
						.append(" -> ")
						.append(c.getId())
						.append(";\n");
				}
			}

		out.append("}\n");

	}

	private void writeConcept(Concept concept, String comment)
	{
		boolean hasMinGen = (concept.getMinGen() != null);

		// The "\\n" sequences put a literal backslash-n into the label, which DOT renders as a
		// line break.
		out.append("   ").append(concept.getId()).append(" [label=\"");

		if (showExtent)
		{
			if (showNames)
				out.append(Database.toNamesObj(concept.getExtent())).append("\\nx\\n");
			else
				out.append(concept.getExtent()).append("\\nx\\n");
		}

		String intent = Database.toNamesAttr(concept.getIntent());
		// Compaction runs before upper-casing, so "{a, b}" becomes "ab" and then "AB".
		if (compact) intent = compactLabel(intent);
		if (upperCase) intent = intent.toUpperCase();
		
		if (showNames)
			out.append(intent);
		else
			out.append(concept.getIntent());

		// The support is appended in parentheses after the intent, e.g. "AB  (3)".
		out.append("  (").append(concept.getSupp()).append(")");

		if (hasMinGen)
		{
			Vector minGen = concept.getMinGen();
			int nbMinGens = minGen.size();
			// Generators follow on a separate "|" line and are joined by "  #  ".
			out.append("\\n|\\n");

			for (int j = 0; j < nbMinGens; j++)
			{
				if (j > 0)
				{
					out.append("  #  ");
				}

				// The generator vector is raw, so each element is cast to BitSet here.
				BitSet gen = (BitSet) minGen.get(j);
				String genName = Database.toNamesAttr(gen);
				if (compact) genName = compactLabel(genName);
				if (upperCase) genName = genName.toUpperCase();
				
				if (showNames)
					out.append(genName);
				else
					out.append(gen);
			}
		}

		out.append("\"];").append(comment).append("\n");
	}

	/**
	 * Removes braces, commas and spaces, so "{a, b}" gives "ab". "{}" is returned unchanged so
	 * that an empty set still shows in the label.
	 */
	private static String compactLabel(String in) {

		if (!in.equals("{}")) {
			in = in.replace("{", "");
			in = in.replace("}", "");
			in = in.replaceAll(",", "");
			in = in.replaceAll(" ", "");
		}
 
 		return in;
	}
	
	/**
	 * Empty until build() runs, and a second build() call appends the whole graph again.
	 */
	@Override
	public final String toString()
	{
		return out.toString();
	}
}
