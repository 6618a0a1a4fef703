/*
 * Serialises a concept lattice, with statistics about its input dataset, as one UTF-8 XML document
 * on standard output, using a StAX stream writer instead of building a tree in memory. The
 * constructor wraps System.out and creates the stream writer. start() then writes, in order,
 * db_stat, lattice_stat, the object and attribute name tables, and the concepts section: top, then
 * bottom, then every entry of the lattice's concept collection. Private helpers turn a concept's
 * extent, intent, parents and children into comma-separated ID lists and its generators into gen
 * elements. start() closes both writers, and standard output with them, so each instance produces
 * a single document.
 */
package fr.dalnonex.coronsys.leco.helper.writer.xml;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;
import fr.dalnonex.coronsys.leco.helper.Error;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Iterator;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StaxWriter {

	/**
	 * Source of every concept, count and top/bottom flag written by start().
	 */
	private Lattice lattice;
	/**
	 * Kept beside the stream writer because closing an XMLStreamWriter does not close its
	 * underlying output, so start() has to flush and close this one itself.
	 */
	private PrintWriter printWriter;
	private XMLStreamWriter streamWriter;

	public StaxWriter(Lattice lattice) {
		this.lattice = lattice;

		// Create the output factory
		XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

		// Create an XML stream writer on standard output
		try {
			// The UTF-8 OutputStreamWriter makes the bytes on standard output match the encoding
			// declared by writeStartDocument in start().
			printWriter = new PrintWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8));
			streamWriter = outputFactory.createXMLStreamWriter(printWriter);
		} catch (XMLStreamException e) {
			// On failure the message goes to standard error and code 151 is handed to Error.die,
			// the same handling used in start().
			System.err.println("LeCo: an error occured while printing the XML output.");
			e.printStackTrace();
			Error.die(151);
		}
	}

	/**
	 * Writes the database statistics and the lattice as XML to standard output.
	 */
	public void start() {
		// Every write below throws XMLStreamException and may leave a partial document on standard
		// output; the single catch at the end reports it and calls Error.die(151).
		try {
			streamWriter.writeStartDocument("UTF-8", "1.0");
			streamWriter.writeStartElement("lattice");

			// Both formatters use the default locale, so decimal separators and the percent sign
			// follow it; min and max fraction digits of 2 always give exactly two decimals.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);

			NumberFormat pf = NumberFormat.getPercentInstance();
			pf.setMaximumFractionDigits(2);
			pf.setMinimumFractionDigits(2);

			// Cell count of the objects-by-attributes table, used as the denominator of the
			// density.
			int ncell = Database.getNumberOfObjects() * Database.getTotalNumberOfAttr();
			double densite = Database.getNumberOfObjects() * Database.getNumberOfAttrInAvg() / ncell;
			// The cast forces floating-point division: a minimum support of 3 over 12 objects
			// gives 0.25, which the percent formatter prints as 25.00%.
			double minSuppRel = (double) Database.getMinSupp() / Database.getNumberOfObjects();

			streamWriter.writeStartElement("db_stat");
			streamWriter.writeAttribute("comment", "statistics about the input dataset");
			writeCommentedElement("db_filename", "database file name", Database.getDatabaseFilePath());
			writeCommentedElement("db_filesize", "database file size (in bytes)", String.valueOf(Database
					.getDatabaseFileSize()));
			writeCommentedElement("nb_lines", "number of objects", String.valueOf(Database.getNumberOfObjects()));
			writeCommentedElement("largest_attr", "largest attribute", String.valueOf(Database
					.getTotalNumberOfAttr()));
			// largest_attr and nb_attr differ: the first reports getTotalNumberOfAttr, the second
			// only the attributes counted as non-empty.
			writeCommentedElement("nb_attr", "number of attributes", String.valueOf(Database
					.getTotalNbOfNonEmptyAttr()));
			writeCommentedElement("nb_attr_avg", "number of attributes in average",
					nf.format(Database.getNumberOfAttrInAvg()));
			writeCommentedElement("density", "database density", pf.format(densite));
			writeCommentedElement("min_supp_abs", "absolute minimum support (integer value)", String.valueOf(Database
					.getMinSupp()));
			writeCommentedElement("min_supp_rel", "relative minimum support (real value)", pf.format(minSuppRel));
			writeCommentedElement("alg", "chosen algorithm", Global.getAlgorithmStr());
			streamWriter.writeEndElement();

			// Summary block whose concept_ref values point to the id attributes of the top and
			// bottom concept elements written later.
			streamWriter.writeStartElement("lattice_stat");
			streamWriter.writeAttribute("comment", "statistics about the size of the lattice");

			streamWriter.writeStartElement("nb_inner_nodes");
			streamWriter.writeCharacters(String.valueOf(lattice.getNumberOfInnerConcepts()));
			streamWriter.writeEndElement();

			streamWriter.writeStartElement("top");
			streamWriter.writeAttribute("concept_ref", String.valueOf(lattice.getTop().getId()));
			streamWriter.writeAttribute("supp_abs", String.valueOf(lattice.getTop().getSupp()));
			streamWriter.writeAttribute("level", String.valueOf(lattice.getTop().getLevel()));
			streamWriter.writeAttribute("empty", String.valueOf(lattice.isTopEmpty()));
			streamWriter.writeEndElement();

			streamWriter.writeStartElement("bottom");
			streamWriter.writeAttribute("concept_ref", String.valueOf(lattice.getBottom().getId()));
			streamWriter.writeAttribute("supp_abs", String.valueOf(lattice.getBottom().getSupp()));
			streamWriter.writeAttribute("level", String.valueOf(lattice.getBottom().getLevel()));
			streamWriter.writeAttribute("empty", String.valueOf(lattice.isBottomEmpty()));
			streamWriter.writeEndElement();

			streamWriter.writeEndElement();

			streamWriter.writeStartElement("objects");
			streamWriter.writeAttribute("comment", "object numbers and their associated names");
			// Object and attribute IDs run from 1 up to and including the count, so a count of 0
			// writes an empty container element.
			for (int i = 1; i <= Database.getObjNumber(); i++) {
				streamWriter.writeStartElement("obj");
				streamWriter.writeAttribute("id", String.valueOf(i));
				streamWriter.writeCharacters(Database.getObj(i));
				streamWriter.writeEndElement();
			}
			streamWriter.writeEndElement();

			streamWriter.writeStartElement("attributes");
			streamWriter.writeAttribute("comment", "attribute numbers and their associated names");
			for (int i = 1; i <= Database.getAttrNumber(); i++) {
				streamWriter.writeStartElement("attr");
				streamWriter.writeAttribute("id", String.valueOf(i));
				streamWriter.writeCharacters(Database.getAttr(i));
				streamWriter.writeEndElement();
			}
			streamWriter.writeEndElement();

			// The XML comments document the comma-separated formats that the helper methods
			// produce inside each child element.
			streamWriter.writeStartElement("concepts");
			streamWriter.writeComment("extent:     object IDs");
			streamWriter.writeComment("intent:     attribute IDs");
			streamWriter.writeComment("generators: a collection of gen tags, where a gen consists of attribute IDs");
			streamWriter.writeComment("parents:    concept IDs");
			streamWriter.writeComment("children:   concept IDs");

			// Output the top
			streamWriter.writeStartElement("concept");
			streamWriter.writeAttribute("id", String.valueOf(lattice.getTop().getId()));
			streamWriter.writeAttribute("supp_abs", String.valueOf(lattice.getTop().getSupp()));
			streamWriter.writeAttribute("level", String.valueOf(lattice.getTop().getLevel()));
			streamWriter.writeAttribute("empty", String.valueOf(lattice.isTopEmpty()));
			streamWriter.writeAttribute("type", "top");
			// The stability attribute is added only when bit 2062 of Global.getExtra() is set; the
			// same test is repeated for bottom and for each inner concept.
			if (Global.getExtra().get(2062)) {
				streamWriter.writeAttribute("stability", String.valueOf(lattice.getTop().getStability()));
			}
			streamWriter.writeStartElement("extent");
			// Extent size is the collection size, while intent size is the number of set bits, so
			// each size matches the number of IDs in the text.
			streamWriter.writeAttribute("size", String.valueOf(lattice.getTop().getExtent().size()));
			streamWriter.writeCharacters(extentToString(lattice.getTop()));
			streamWriter.writeEndElement();
			streamWriter.writeStartElement("intent");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getTop().getIntent().cardinality()));
			streamWriter.writeCharacters(intentToString(lattice.getTop()));
			streamWriter.writeEndElement();
			// The generators element is left out when getMinGen() is null; an empty but non-null
			// collection still gives a generators element with size 0.
			if (lattice.getTop().getMinGen() != null) {
				streamWriter.writeStartElement("generators");
				streamWriter.writeAttribute("size", String.valueOf(lattice.getTop().getMinGen().size()));
				writeGenerators(lattice.getTop());
				streamWriter.writeEndElement();
			}
			streamWriter.writeStartElement("parents");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getTop().getParents().size()));
			streamWriter.writeCharacters(parentIdsToString(lattice.getTop()));
			streamWriter.writeEndElement();
			streamWriter.writeStartElement("children");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getTop().getChildren().size()));
			streamWriter.writeCharacters(childIdsToString(lattice.getTop()));
			streamWriter.writeEndElement();
			streamWriter.writeEndElement();
			// Output the bottom
			streamWriter.writeStartElement("concept");
			// Bottom is written with the same layout as top, differing only in type="bottom" and
			// the isBottomEmpty flag.
			streamWriter.writeAttribute("id", String.valueOf(lattice.getBottom().getId()));
			streamWriter.writeAttribute("supp_abs", String.valueOf(lattice.getBottom().getSupp()));
			streamWriter.writeAttribute("level", String.valueOf(lattice.getBottom().getLevel()));
			streamWriter.writeAttribute("empty", String.valueOf(lattice.isBottomEmpty()));
			streamWriter.writeAttribute("type", "bottom");
			if (Global.getExtra().get(2062)) {
				streamWriter.writeAttribute("stability", String.valueOf(lattice.getBottom().getStability()));
			}
			streamWriter.writeStartElement("extent");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getBottom().getExtent().size()));
			streamWriter.writeCharacters(extentToString(lattice.getBottom()));
			streamWriter.writeEndElement();
			streamWriter.writeStartElement("intent");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getBottom().getIntent().cardinality()));
			streamWriter.writeCharacters(intentToString(lattice.getBottom()));
			streamWriter.writeEndElement();
			if (lattice.getBottom().getMinGen() != null) {
				streamWriter.writeStartElement("generators");
				streamWriter.writeAttribute("size", String.valueOf(lattice.getBottom().getMinGen().size()));
				writeGenerators(lattice.getBottom());
				streamWriter.writeEndElement();
			}
			streamWriter.writeStartElement("parents");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getBottom().getParents().size()));
			streamWriter.writeCharacters(parentIdsToString(lattice.getBottom()));
			streamWriter.writeEndElement();
			streamWriter.writeStartElement("children");
			streamWriter.writeAttribute("size", String.valueOf(lattice.getBottom().getChildren().size()));
			streamWriter.writeCharacters(childIdsToString(lattice.getBottom()));
			streamWriter.writeEndElement();
			streamWriter.writeEndElement();

			Concept c;
			// Entries are written in whatever order the collection's enumeration yields; unlike
			// top and bottom, these carry no empty attribute.
			Enumeration<Concept> e = lattice.getConcepts().elements();
			while (e.hasMoreElements()) {
				c = e.nextElement();
				streamWriter.writeStartElement("concept");
				streamWriter.writeAttribute("id", String.valueOf(c.getId()));
				streamWriter.writeAttribute("supp_abs", String.valueOf(c.getSupp()));
				streamWriter.writeAttribute("level", String.valueOf(c.getLevel()));
				streamWriter.writeAttribute("type", "inner");
				if (Global.getExtra().get(2062)) {
					streamWriter.writeAttribute("stability", String.valueOf(c.getStability()));
				}
				streamWriter.writeStartElement("extent");
				streamWriter.writeAttribute("size", String.valueOf(c.getExtent().size()));
				streamWriter.writeCharacters(extentToString(c));
				streamWriter.writeEndElement();
				streamWriter.writeStartElement("intent");
				streamWriter.writeAttribute("size", String.valueOf(c.getIntent().cardinality()));
				streamWriter.writeCharacters(intentToString(c));
				streamWriter.writeEndElement();
				if (c.getMinGen() != null) {
					streamWriter.writeStartElement("generators");
					streamWriter.writeAttribute("size", String.valueOf(c.getMinGen().size()));
					writeGenerators(c);
					streamWriter.writeEndElement();
				}
				streamWriter.writeStartElement("parents");
				streamWriter.writeAttribute("size", String.valueOf(c.getParents().size()));
				streamWriter.writeCharacters(parentIdsToString(c));
				streamWriter.writeEndElement();
				streamWriter.writeStartElement("children");
				streamWriter.writeAttribute("size", String.valueOf(c.getChildren().size()));
				streamWriter.writeCharacters(childIdsToString(c));
				streamWriter.writeEndElement();
				streamWriter.writeEndElement();
			}
			streamWriter.writeEndElement();
			// writeEndDocument closes any element still open; the writer is flushed and closed
			// before the trailing newline goes straight to the PrintWriter.
			streamWriter.writeEndDocument();
			streamWriter.flush();
			streamWriter.close();
			printWriter.println();
			printWriter.flush();
			// Closing the PrintWriter also closes System.out, so later output from the program has
			// to go elsewhere.
			printWriter.close();
		} catch (XMLStreamException e) {
			System.err.println("LeCo: an error occured while printing the XML output.");
			e.printStackTrace();
			Error.die(151);
		}
	}

	/**
	 * Writes an element with a comment attribute and text content; writeCharacters escapes any
	 * markup characters in the content.
	 */
	private void writeCommentedElement(String elementLabel, String elementComment, String elementContent)
			throws XMLStreamException {
		streamWriter.writeStartElement(elementLabel);
		streamWriter.writeAttribute("comment", elementComment);
		streamWriter.writeCharacters(elementContent);
		streamWriter.writeEndElement();
	}

	private void writeGenerators(Concept c) throws XMLStreamException {
		String tmp;
		// Each element of the generator collection must be a BitSet, or the cast below throws
		// ClassCastException.
		for (Enumeration ee = c.getMinGen().elements(); ee.hasMoreElements();) {
			BitSet value = (BitSet) ee.nextElement();
			streamWriter.writeStartElement("gen");
			streamWriter.writeAttribute("size", String.valueOf(value.cardinality()));
			// BitSet.toString gives a form such as "{1, 4, 7}"; removing spaces and the outer
			// brackets or braces leaves "1,4,7", and an empty set becomes "".
			tmp = String.valueOf(value).replaceAll(" ", "").replaceAll("^\\[", "").replaceAll("\\]$", "").replaceAll(
					"^\\{", "").replaceAll("\\}$", "");
			streamWriter.writeCharacters(tmp);
			streamWriter.writeEndElement();
		}
	}

	/**
	 * Joins the extent's integers with commas: elements 2 and 5 build "2,5," and the trailing
	 * comma is cut to give "2,5".
	 */
	private static String extentToString(Concept c) {
		String result = "";
		String tmp = "";

		for (Iterator<Integer> i = c.getExtent().iterator(); i.hasNext();) {
			tmp = tmp + i.next() + ",";
		}
		// An empty extent leaves tmp empty, so the result stays "" and substring is never called
		// with -1.
		if (tmp.length() > 0) {
			result = tmp.substring(0, tmp.length() - 1);
		}

		return result;
	}

	private static String intentToString(Concept c) {
		String result = "";
		String tmp = "";

		// nextSetBit walks the set bit indices in ascending order and returns -1 when none remain,
		// which ends the loop; bits 0 and 3 give "0,3".
		for (int i = c.getIntent().nextSetBit(0); i >= 0; i = c.getIntent().nextSetBit(i + 1)) {
			tmp = tmp + i + ",";
		}
		if (tmp.length() > 0) {
			result = tmp.substring(0, tmp.length() - 1);
		}

		return result;
	}

	private static String parentIdsToString(Concept c) {
		String result = "";
		String tmp = "";

		// Parents are the keys of the map returned by getParents(); each key's getId() is written,
		// in the map's iteration order.
		for (Iterator<Concept> i = c.getParents().keySet().iterator(); i.hasNext();) {
			tmp = tmp + i.next().getId() + ",";
		}
		if (tmp.length() > 0) {
			result = tmp.substring(0, tmp.length() - 1);
		}

		return result;
	}

	private static String childIdsToString(Concept c) {
		String result = "";
		String tmp = "";

		// Same as parentIdsToString but over the keys of getChildren(); no children gives "".
		for (Iterator<Concept> i = c.getChildren().keySet().iterator(); i.hasNext();) {
			tmp = tmp + i.next().getId() + ",";
		}
		if (tmp.length() > 0) {
			result = tmp.substring(0, tmp.length() - 1);
		}

		return result;
	}

}
