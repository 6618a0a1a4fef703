package fr.dalnonex.coronsys.leco.helper.writer.php;

import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Prints to standard output a PHP script that defines getHierarchy(), which returns array $t keyed
 * by concept id.
 */
public class PhpWriter
{
	/**
	 * The lattice to write to output.
	 */
	private Lattice lattice;

	/**
	 * Class constructor
	 */
	public PhpWriter(Lattice lattice)
	{
		this.lattice = lattice;
	}

	/**
	 * 
	 * Creates and writes lattice concepts in PHP format.
	 * 
	 */
	public void start()
	{
		System.out.print("<?php\n\n");

		String header = "function getHierarchy()\n";
		header = header + "{\n#\n";
		System.out.print(header);

		writeConcepts();

		String footer = "return ($t);\n";
		footer = footer + "}\n";
		System.out.print(footer);

		System.out.print("\n?>\n");
	}

	/**
	 * Writes the top, the bottom and then the inner concepts.
	 */
	private void writeConcepts()
	{
		// Entries are printed top, bottom, then inner, so the PHP array keeps this order rather
		// than id order.
		writeConcept(lattice.getTop(), "top");
		writeConcept(lattice.getBottom(), "bottom");

		for (Enumeration<Concept> e = lattice.getConcepts().elements(); e.hasMoreElements();)
		{
			writeConcept(e.nextElement(), "inner");
		}
	}

	/**
	 * Writes one concept as entries of the PHP array.
	 */
	private void writeConcept(Concept concept, String type)
	{
		String prefix = "$t[" + concept.getId() + "]";

		StringBuilder builder = new StringBuilder();
		builder.append(prefix).append("['type']='").append(type).append("';\n");
		builder.append(prefix).append("['level']=").append(concept.getLevel()).append(";\n");
		builder.append(prefix).append("['support']=").append(concept.getSupp()).append(";\n");

		// The stability key exists only when this global option is set, so readers of $t must not
		// expect it.
		if (Global.getExtra().get(2062))
		{
			builder.append(prefix).append("['stability']=").append(concept.getStability()).append(";\n");
		}

		builder.append(prefix).append("['extent']=array(")
			.append(cleanList(String.valueOf(concept.getExtent()))).append(");\n");
		builder.append(prefix).append("['intent']=array(")
			.append(cleanList(String.valueOf(concept.getIntent()))).append(");\n");

		if (concept.getMinGen() != null)
		{
			for (Enumeration<?> e = concept.getMinGen().elements(); e.hasMoreElements();)
			{
				builder.append(prefix).append("['generators'][]=array(")
					.append(cleanList(String.valueOf(e.nextElement()))).append(");\n");
			}
		}
		else if (type.equals("bottom"))
		{
			builder.append(prefix)
				.append("['generators'][]=array();  # the generators are not calculated for the bottom concept!\n");
		}

		builder.append(prefix).append("['parents']=array(").append(parentIds(concept)).append(");\n");
		builder.append(prefix).append("['children']=array(").append(childIds(concept)).append(");\n");
		builder.append("#\n");

		System.out.print(builder);
	}

	/**
	 * Removes the spaces and the enclosing brackets or braces of a collection's string form.
	 */
	private static String cleanList(String s)
	{
		// The anchored patterns strip only the outer brackets, e.g. "[3, 7, 12]" gives "3,7,12",
		// and "[]" or "{}" gives "", which yields array().
		return s.replaceAll(" ", "").replaceAll("^\\[", "").replaceAll("\\]$", "").replaceAll("^\\{", "")
			.replaceAll("\\}$", "");
	}

	/**
	 * Returns the ids of the direct parents of a concept.
	 */
	private String parentIds(Concept concept)
	{
		Vector<Integer> ids = new Vector<>();
		// The ids follow HashMap key order, which is unspecified.
		for (Concept parent : concept.getParents().keySet())
		{
			ids.add(Integer.valueOf(parent.getId()));
		}
		return cleanList(String.valueOf(ids));
	}

	/**
	 * Returns the ids of the direct children of a concept.
	 */
	private String childIds(Concept concept)
	{
		Vector<Integer> ids = new Vector<>();
		for (Concept child : concept.getChildren().keySet())
		{
			ids.add(Integer.valueOf(child.getId()));
		}
		return cleanList(String.valueOf(ids));
	}
}
