package fr.dalnonex.coronsys.leco.helper.writer.xml;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 
 * Defines a JDOM writer to handle XML output.
 * 
 */
public class JdomWriter
{
	/*
	 * ATTRIBUTES
	 */

	/**
	 * The lattice to write to output.
	 */
	private Lattice lattice;

	/**
	 * The root element of the XML hierarchy.
	 */
	private Element root;

	/**
	 * The root element of the XML document.
	 */
	private Document document;

	/*
	 * CONSTRUCTORS
	 */

	/**
	 * Class constructor.
	 */
	public JdomWriter(Lattice lattice)
	{
		this.lattice = lattice;
	}

	/*
	 * METHODS
	 */

	/**
	 * 
	 * Creates and writes hierarchical concepts in XML format.
	 * 
	 */
	public void start()
	{
		// Only output errors are caught here. They print a message and a stack trace to standard
		// error before calling die.
		try
		{
			root = new Element("lattice");
			document = new Document(root);

			// a block element for statistics on the input dataset
			Element db_stat = new Element("db_stat");
			db_stat.setAttribute("comment",
				"statistics about the input dataset");
			root.addContent(db_stat);

			// the numbers are displayed with two-digits precision, using the US locale.

			Locale.setDefault(Locale.US);
			NumberFormat comp = NumberFormat.getInstance();
			comp.setMaximumFractionDigits(2);
			comp.setMinimumFractionDigits(2);
			// The percent format multiplies by 100, e.g. 0.125 is shown as "12.50%". The two-digit
			// limits force exactly two decimals, e.g. 3.5 is shown as "3.50".
			NumberFormat pcomp = NumberFormat.getPercentInstance();
			pcomp.setMaximumFractionDigits(2);
			pcomp.setMinimumFractionDigits(2);

			// other variables

			// a matrix size is "the number of objects multiplied by the largest attribute"
			// the density of a matrix is obtained by divinding the length of 
			// the objects by the length of the matrix

			int dbsize = Database.getNumberOfObjects() * Database.getTotalNumberOfAttr();

			// The average number of attributes times the number of objects gives the count of
			// filled cells. Example: 4 objects, 5 attributes and an average of 2.5 give 10 of 20
			// cells, so density 0.5, shown as "50.00%".
			double num_attr_avg = Database.getNumberOfAttrInAvg()
				* Database.getNumberOfObjects();
			double density = num_attr_avg / dbsize;

			double min_supp_rel = Database.getMinSupp(); 
			// Example: an absolute support of 3 with 12 objects gives 0.25, shown as "25.00%".
			// With no objects both divisions are in double arithmetic, so they give NaN or
			// infinity instead of throwing.
			min_supp_rel /= Database.getNumberOfObjects(); // relative support

			// file path
			Element db_filename = new Element("db_filename");
			db_filename.setText(Database.getDatabaseFilePath());
			db_filename.setAttribute("comment", "database file name");

			// file size 
			Element db_filesize = new Element("db_filesize");
			// Appending "" turns the number into text for setText.
			db_filesize.setText(Database.getDatabaseFileSize() + "");
			db_filesize.setAttribute("comment", "database file size (in bytes)");

			// number of objects
			Element nb_lines = new Element("nb_lines");
			nb_lines.setText(Database.getNumberOfObjects() + ""); // converts to string
			nb_lines.setAttribute("comment", "number of objects");

			// largest attribute 
			Element largest_attr = new Element("largest_attr");
			largest_attr.setText(Database.getTotalNumberOfAttr() + "");
			largest_attr.setAttribute("comment", "largest attribute");

			// number of different non-empty attributes
			Element nb_attr = new Element("nb_attr");
			nb_attr.setText(Database.getTotalNbOfNonEmptyAttr() + "");
			nb_attr.setAttribute("comment", "number of attributes");

			// number of attributes in average
			Element nb_attr_avg = new Element("nb_attr_avg");
			nb_attr_avg.setText(comp.format(Database.getNumberOfAttrInAvg()));
			nb_attr_avg.setAttribute("comment",
				"number of attributes in average");

			// the density of the input dataset
			Element density_avg = new Element("density");
			density_avg.setText(pcomp.format(density));
			density_avg.setAttribute("comment", "database density");

			// the minimal support threshold (absolute)
			Element min_supp = new Element("min_supp_abs");
			min_supp.setText(Database.getMinSupp() + "");
			min_supp.setAttribute("comment",
				"absolute minimum support (integer value)");

			// the minimal support threshold (relative)
			Element min_supp_relative = new Element("min_supp_rel");
			min_supp_relative.setText(pcomp.format(min_supp_rel));
			min_supp_relative.setAttribute("comment",
				"relative minimum support (real value)");

			// the personal choice of the user
			Element used_algorithm = new Element("alg");
			used_algorithm.setText(Global
				.getAlgorithmStr());
			used_algorithm.setAttribute("comment", "chosen algorithm");

			// the statistics about the dataset are appended to the current document

			db_stat.addContent(db_filename);
			db_stat.addContent(db_filesize);
			db_stat.addContent(nb_lines);
			db_stat.addContent(largest_attr);
			db_stat.addContent(nb_attr);
			db_stat.addContent(nb_attr_avg);
			db_stat.addContent(density_avg);
			db_stat.addContent(min_supp);
			db_stat.addContent(min_supp_relative);
			db_stat.addContent(used_algorithm);

			// a block element for statistics about the size of the lattice
			Element lattice_stat = new Element("lattice_stat");
			lattice_stat.setAttribute("comment",
				"statistics about the size of the lattice");
			root.addContent(lattice_stat);

			// lattice size
			Element nb_inner_nodes = new Element("nb_inner_nodes");
			nb_inner_nodes.setText(lattice.getNumberOfInnerConcepts() + ""); // converts to string

			// general information about the top and bottom concepts
			Element top = new Element("top");
			Concept topConcept = lattice.getTop();
			top.setAttribute("concept_ref", topConcept.getId() + "");
			top.setAttribute("supp_abs", topConcept.getSupp() + "");
			top.setAttribute("level", topConcept.getLevel() + "");
			top.setAttribute("empty", lattice.isTopEmpty() + "");

			Element bottom = new Element("bottom");
			Concept bottomConcept = lattice.getBottom();
			bottom.setAttribute("concept_ref", bottomConcept.getId() + "");
			bottom.setAttribute("supp_abs", bottomConcept.getSupp() + "");
			bottom.setAttribute("level", bottomConcept.getLevel() + "");
			bottom.setAttribute("empty", lattice.isBottomEmpty() + "");

			// appended to the lattice block element
			lattice_stat.addContent(nb_inner_nodes);
			lattice_stat.addContent(top);
			lattice_stat.addContent(bottom);

			// the mappings object names <--> object numbers are written to output
			addObjects();

			// ... as well as the mappings attribute names <--> attribute numbers
			addAttributes();

			// *** loop ***

			// a block element for the concepts
			Element concepts = new Element("concepts");
			root.addContent(concepts);

			// for the top
			{
				// The top and bottom blocks differ only in the source of "empty" and in the type.
				// A change to the concept layout must be repeated in both blocks and in
				// addConcepts. Inner concepts get no "empty" attribute.
				Concept c = lattice.getTop();
				boolean hasMinGen = (c.getMinGen() != null);

				Element concept = new Element("concept");
				concept.setAttribute("id", c.getId() + "");
				concept.setAttribute("supp_abs", c.getSupp() + "");
				concept.setAttribute("level", c.getLevel() + "");
				concept.setAttribute("empty", lattice.isTopEmpty() + "");
				concept.setAttribute("type", "top");

				// the extent
				Element extent = new Element("extent");
				addExtent(extent, c);

				// the intent
				Element intent = new Element("intent");
				addIntent(intent, c);

				// the generators (if any) of the concept
				Element generators = hasMinGen ? new Element(
					"generators") : null;
				if (hasMinGen)
				{
					addGenerators(generators, c);
				}

				// the parents ...
				Element parents = new Element("parents");
				addParents(parents, c);

				// ... and children of the concept
				Element children = new Element("children");
				addChildren(children, c);

				// the last (sub)block elements are appended to the current document
				concept.addContent(extent);
				concept.addContent(intent);
				if (hasMinGen)
				{
					concept.addContent(generators);
				}
				concept.addContent(parents);
				concept.addContent(children);

				concepts.addContent(concept);
			}

			// *** loop ***
			// for the bottom
			{
				Concept c = lattice.getBottom();
				boolean hasMinGen = (c.getMinGen() != null);

				Element concept = new Element("concept");
				concept.setAttribute("id", c.getId() + "");
				concept.setAttribute("supp_abs", c.getSupp() + "");
				concept.setAttribute("level", c.getLevel() + "");
				concept.setAttribute("empty", lattice.isBottomEmpty() + "");
				concept.setAttribute("type", "bottom");

				// the extent
				Element extent = new Element("extent");
				addExtent(extent, c);

				// the intent
				Element intent = new Element("intent");
				addIntent(intent, c);

				// the generators (if any) of the concept
				Element generators = hasMinGen ? new Element(
					"generators") : null;
				if (hasMinGen)
				{
					addGenerators(generators, c);
				}

				// the parents ...
				Element parents = new Element("parents");
				addParents(parents, c);

				// ... and children of the concept
				Element children = new Element("children");
				addChildren(children, c);

				// the last (sub)block elements are appended to the current document
				concept.addContent(extent);
				concept.addContent(intent);
				if (hasMinGen)
				{
					concept.addContent(generators);
				}
				concept.addContent(parents);
				concept.addContent(children);

				concepts.addContent(concept);
			}

			// the other inner concepts
			addConcepts(concepts);

			// the lattice is finally written to output
			XMLOutputter xmlOutput = new XMLOutputter(Format.getPrettyFormat());
			// The pretty format indents nested elements. The document goes to standard output, not
			// to a file.
			xmlOutput.output(document, System.out);
		}
		catch (IOException exception)
		{
			System.err
				.println("LeCo: an error occured while printing the XML output.");
			exception.printStackTrace();
			fr.dalnonex.coronsys.leco.helper.Error.die(151);
		}
	}

	/**
	 * Exports the lattice concepts in XML format.
	 */
	private void addConcepts(Element concepts)
	{
		// name for a (now) recycled element
		Element generators = null;

		// for each concept (except the top and bottom elements)
		Vector<Concept> v = lattice.getConcepts();

		for(Enumeration<Concept> e = v.elements(); e.hasMoreElements();)
		{
			Concept c = e.nextElement();
			boolean hasMinGen = (c.getMinGen() != null);

			Element concept = new Element("concept");
			concept.setAttribute("id", c.getId() + "");
			concept.setAttribute("supp_abs", c.getSupp() + "");
			concept.setAttribute("level", c.getLevel() + "");
			concept.setAttribute("type", "inner");

			// the extent
			Element extent = new Element("extent");
			addExtent(extent, c);

			// the intent
			Element intent = new Element("intent");
			addIntent(intent, c);

			// the generators (if any) of the concept
			if (hasMinGen)
			{
				generators = new Element("generators");
				addGenerators(generators, c);
			}

			// the parents ...
			Element parents = new Element("parents");
			addParents(parents, c);

			// ... and children of the concept
			Element children = new Element("children");
			addChildren(children, c);

			// the last (sub)block elements are appended to the current document
			concept.addContent(extent);
			concept.addContent(intent);
			if (hasMinGen)
			{
				concept.addContent(generators);
			}
			concept.addContent(parents);
			concept.addContent(children);

			concepts.addContent(concept);
		}
	}

	/**
	 * Adds the concept extent to output.
	 */
	private static void addExtent(Element extent, Concept concept)
	{
		// Object numbers come out in ascending TreeSet order.
		TreeSet<Integer> v = concept.getExtent();
		Iterator<Integer> iObj = v.iterator();

		while (iObj.hasNext())
		{
			// an object is appended to the extent block
			Element oref = new Element("obj_ref");
			oref.setText(iObj.next() + "");
			extent.addContent(oref);
		}
	}

	/**
	 * Adds the concept intent to output.
	 */
	private static void addIntent(Element intent, Concept concept)
	{
		BitSet v = concept.getIntent();
		// Intent attributes are the set bit indexes in ascending order, e.g. bits {2, 5} give
		// attr_ref 2 then 5. An empty BitSet gives an empty intent element.
		int a = v.nextSetBit(0);

		while (a >= 0)
		{
			// the value of an attribute is appended to the intent block
			Element attr = new Element("attr_ref");
			attr.setText(a + ""); // converts to string
			intent.addContent(attr);

			a = v.nextSetBit(a + 1);
		}
	}

	/**
	 * Adds the concept generators to output.
	 */
	private static void addGenerators(Element generators, Concept concept)
	{
		Vector<BitSet> v = concept.getMinGen();

		for (Enumeration<BitSet> gVec = v.elements(); gVec
			.hasMoreElements();)
		{
			BitSet bs = gVec.nextElement();

			// a generator (inside the generators block)
			Element gen = new Element("gen");

			// the attributes which form the generator (... and the concept)
			int a = bs.nextSetBit(0);

			while (a >= 0)
			{
				// attribute is appended to the current generator element
				Element attr = new Element("attr_ref");
				attr.setText(a + "");
				gen.addContent(attr);

				a = bs.nextSetBit(a + 1);
			}

			generators.addContent(gen);
		}
	}

	/**
	 * Adds the direct parents of a concept to output.
	 */
	private static void addParents(Element parents, Concept concept)
	{
		HashMap<Concept,Concept> parentsMap = concept.getParents();

		// HashMap key order is unspecified, so the order of parents and children can differ
		// between runs.
		for(Iterator<Concept> it = parentsMap.keySet().iterator(); it.hasNext();)
		{
			Concept parent = it.next();
			Element p = new Element("concept_ref");
			p.setText(parent.getId() + "");
			parents.addContent(p);
		}
	}

	/**
	 * Adds the direct children of a concept to output.
	 */
	private static void addChildren(Element children, Concept concept)
	{
		HashMap<Concept,Concept> childrenMap = concept.getChildren();

		for(Iterator<Concept> it = childrenMap.keySet().iterator(); it.hasNext();)
		{
			Concept child = it.next();
			Element c = new Element("concept_ref");
			c.setText(child.getId() + "");
			children.addContent(c);
		}
	}

	/**
	 * 
	 * Creates XML elements describing the mappings attribute numbers <-> attribute names.
	 * 
	 */
	private void addAttributes()
	{
		// a block element for attributes
		Element attributes = new Element("attributes");
		attributes.setAttribute("comment",
			"attribute numbers and their associated names");
		root.addContent(attributes);

		// Attribute ids run from 1 to n, and getAttr is called with that 1-based number.
		for (int i = 0, n = Database.getTotalNumberOfAttr(); i < n; i++)
		{
			// an attribute is appended to the current document
			Element attr = new Element("attr");
			int ai = i + 1;
			attr.setAttribute("id", ai + "");
			attr.setText(Database.getAttr(ai));
			attributes.addContent(attr);
		}
	}

	/**
	 * 
	 * Creates XML elements describing the mappings object numbers <-> object names.
	 * 
	 */
	private void addObjects()
	{
		// a block element for objects
		Element objects = new Element("objects");
		objects.setAttribute("comment",
			"object numbers and their associated names");
		root.addContent(objects);

		// Object ids likewise run from 1 to the number of objects, and getObj receives the 1-based
		// number.
		for (int i = 0, n = Database.getNumberOfObjects(); i < n; i++)
		{
			// an object is appended to the current document
			Element obj = new Element("obj");
			int oi = i + 1;
			obj.setAttribute("id", oi + "");
			obj.setText(Database.getObj(oi));
			objects.addContent(obj);
		}
	}
}
