package fr.dalnonex.coronsys.leco.helper.writer.xml;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Concept;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Builds a JDOM tree with dataset statistics, lattice statistics, the object and attribute name
 * tables and every concept, then pretty-prints it to standard output.
 */
public class JdomWriterSimple {
	
	/* instance variables */
	private Lattice lattice;
	/**
	 * Created in start(); addObjects() and addAttributes() append to it, so they must run only
	 * after start() has set it.
	 */
	private Element root;
	private Document document;
	
	/**
	 * Constructor. 
	 */
	public JdomWriterSimple(Lattice l) {
		lattice = l;
	}
	
	/**
	 * This method creates the main XML tree.
	 */
	public void start() {
		try {
			// creating the root element of the document
			this.root = new Element("lattice");
			// creating the document
			this.document = new Document(root);
			
			// adding statistics about the input dataset
			Element stat = new Element("db_stat");
			stat.setAttribute("comment", "statistics about the input dataset");
			this.root.addContent(stat);
			
			// aux variables to print the statistics
			Locale.setDefault(Locale.US);
			// The default locale is forced to US first so these formatters write '.' as the
			// decimal separator on any host; this changes the default for the whole JVM, not just
			// this writer.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			NumberFormat pf = NumberFormat.getPercentInstance();
			pf.setMaximumFractionDigits(2);
			pf.setMinimumFractionDigits(2);
			
			// Size of the full objects-by-attributes table; density below is the share of that
			// table that is filled.
			int dbsize = Database.getNumberOfObjects()*Database.getTotalNumberOfAttr();
			double density = (Database.getNumberOfObjects() * Database.getNumberOfAttrInAvg())/dbsize;
			// Cast before dividing so the ratio is not truncated, e.g. min support 3 over 12
			// objects -> 0.25, printed by pf as "25.00%". With zero objects this is double
			// division and yields Infinity or NaN rather than throwing.
			double min_supp_rel = ((double) Database.getMinSupp()) / Database.getNumberOfObjects();
			
			// adding the statistics about the database
			Element filename = new Element("db_filename");
			filename.setText(Database.getDatabaseFilePath());
			filename.setAttribute("comment", "database file name");
			stat.addContent(filename);
			
			Element filesize = new Element("db_filesize");
			filesize.setText(Database.getDatabaseFileSize() + "");
			filesize.setAttribute("comment", "database file size (in bytes)");
			stat.addContent(filesize);
			
			Element nb_obj = new Element("nb_lines");
			nb_obj.setText(Database.getNumberOfObjects() + "");
			nb_obj.setAttribute("comment", "number of objects");
			stat.addContent(nb_obj);
			
			Element largest_attr = new Element("largest_attr");
			largest_attr.setText(Database.getTotalNumberOfAttr() + "");
			largest_attr.setAttribute("comment", "largest attribute");
			stat.addContent(largest_attr);
			
			// Unlike largest_attr, this counts only attributes that actually occur in the data.
			Element nb_attr = new Element("nb_attr");
			nb_attr.setText(Database.getTotalNbOfNonEmptyAttr() + "");
			nb_attr.setAttribute("comment", "number of attributes");
			stat.addContent(nb_attr);
			
			Element avg_attr = new Element("nb_attr_avg");
			avg_attr.setText(nf.format(Database.getNumberOfAttrInAvg()));
			avg_attr.setAttribute("comment", "number of attributes in average");
			stat.addContent(avg_attr);
			
			Element density_e = new Element("density");
			density_e.setText(pf.format(density));
			density_e.setAttribute("comment", "database density");
			stat.addContent(density_e);
			
			Element min_supp_abs = new Element("min_supp_abs");
			min_supp_abs.setText(Database.getMinSupp() + "");
			min_supp_abs.setAttribute("comment", "absolute minimum support (integer value)");
			stat.addContent(min_supp_abs);
			
			Element min_supp_rel_e = new Element("min_supp_rel");
			min_supp_rel_e.setText(pf.format(min_supp_rel));
			min_supp_rel_e.setAttribute("comment", "relative minimum support (real value)");
			stat.addContent(min_supp_rel_e);
			
			Element algorithm = new Element("alg");
			algorithm.setText(Global.getAlgorithmStr());
			algorithm.setAttribute("comment", "chosen algorithm");
			stat.addContent(algorithm);
			
			// adding statistics about the lattice itself
			Element stat_lattice = new Element("lattice_stat");
			stat_lattice.setAttribute("comment", "statistics about the size of the lattice");
			this.root.addContent(stat_lattice);
			
			Element nb_inner = new Element("nb_inner_nodes");
			nb_inner.setText(this.lattice.getNumberOfInnerConcepts() + "");
			stat_lattice.addContent(nb_inner);
			
			Element top = new Element("top");
			Concept lattice_top = this.lattice.getTop();
			top.setAttribute("concept_ref", lattice_top.getId() + "");
			top.setAttribute("supp_abs", lattice_top.getSupp() + "");
			top.setAttribute("level", lattice_top.getLevel() + "");
			top.setAttribute("empty", this.lattice.isTopEmpty() + "");
			stat_lattice.addContent(top);
			
			Element bottom = new Element("bottom");
			Concept lattice_bottom = this.lattice.getBottom();
			bottom.setAttribute("concept_ref", lattice_bottom.getId() + "");
			bottom.setAttribute("supp_abs", lattice_bottom.getSupp() + "");
			bottom.setAttribute("level", lattice_bottom.getLevel() + "");
			bottom.setAttribute("empty", this.lattice.isBottomEmpty() + "");
			stat_lattice.addContent(bottom);
			
			// adding links between objects and their IDs
			addObjects();
			
			// adding links between attributes and their IDs
			addAttributes();
			
			// adding the main output (concepts)
			Element output = new Element("concepts");
			this.root.addContent(output);
			output.addContent(new Comment(" extent:     object IDs "));
			output.addContent(new Comment(" intent:     attribute IDs "));
			output.addContent(new Comment(" generators: a collection of gen tags, where a gen consists of attribute IDs "));
			output.addContent(new Comment(" parents:    concept IDs "));
			output.addContent(new Comment(" children:   concept IDs "));
			
			// adding the top and the bottom concepts
			Concept oneConcept;
			Element conceptElement;
			Element extentElement;
			Element intentElement;
			// Initialised only to satisfy definite assignment; it is reused for top and bottom but
			// appended only when hasGenerators is true, so a stale element is never added.
			Element generatorsElement = null;
			Element parentsElement;
			Element childrenElement;
			int countExtent;
			int countIntent;
			int countGenerators = 0;
			int countParents;
			int countChildren;
			boolean hasGenerators;
			
			// 1) the top node
			oneConcept = this.lattice.getTop();
			// A null generator list means no generators element at all, whereas an empty list
			// still yields <generators size="0">.
			hasGenerators = oneConcept.getMinGen() != null;
			
			conceptElement = new Element("concept");
			conceptElement.setAttribute("id", oneConcept.getId() + "");
			conceptElement.setAttribute("supp_abs", oneConcept.getSupp() + "");
			conceptElement.setAttribute("level", oneConcept.getLevel() + "");
			conceptElement.setAttribute("empty", this.lattice.isTopEmpty() + "");
			conceptElement.setAttribute("type", "top");
			
			// The stability attribute is written only when this extra flag is set; the same check
			// is repeated for bottom and inner concepts.
			if(Global.getExtra().get(2062)) {
				conceptElement.setAttribute("stability", oneConcept.getStability() + "");
			}
			
			extentElement = new Element("extent");
			countExtent = addExtent(extentElement, oneConcept);
			extentElement.setAttribute("size", countExtent + "");
			intentElement = new Element("intent");
			countIntent = addIntent(intentElement, oneConcept);
			intentElement.setAttribute("size", countIntent + "");
			if(hasGenerators) {
				generatorsElement = new Element("generators");
				countGenerators = addGenerators(generatorsElement, oneConcept);
				generatorsElement.setAttribute("size", countGenerators + "");
			}
			parentsElement = new Element("parents");
			countParents = addParents(parentsElement, oneConcept);
			parentsElement.setAttribute("size", countParents + "");
			childrenElement = new Element("children");
			countChildren = addChildren(childrenElement, oneConcept);
			childrenElement.setAttribute("size", countChildren + "");
			
			conceptElement.addContent(extentElement);
			conceptElement.addContent(intentElement);
			if(hasGenerators) {
				conceptElement.addContent(generatorsElement);
			}
			conceptElement.addContent(parentsElement);
			conceptElement.addContent(childrenElement);
			output.addContent(conceptElement);
			
			// 2) the bottom node
			oneConcept = this.lattice.getBottom();
			hasGenerators = oneConcept.getMinGen() != null;
			
			conceptElement = new Element("concept");
			conceptElement.setAttribute("id", oneConcept.getId() + "");
			conceptElement.setAttribute("supp_abs", oneConcept.getSupp() + "");
			conceptElement.setAttribute("level", oneConcept.getLevel() + "");
			conceptElement.setAttribute("empty", this.lattice.isBottomEmpty() + "");
			conceptElement.setAttribute("type", "bottom");
			
			if(Global.getExtra().get(2062)) {
				conceptElement.setAttribute("stability", oneConcept.getStability() + "");
			}
			
			extentElement = new Element("extent");
			countExtent = addExtent(extentElement, oneConcept);
			extentElement.setAttribute("size", countExtent + "");
			intentElement = new Element("intent");
			countIntent = addIntent(intentElement, oneConcept);
			intentElement.setAttribute("size", countIntent + "");
			if(hasGenerators) {
				generatorsElement = new Element("generators");
				countGenerators = addGenerators(generatorsElement, oneConcept);
				generatorsElement.setAttribute("size", countGenerators + "");
			}
			parentsElement = new Element("parents");
			countParents = addParents(parentsElement, oneConcept);
			parentsElement.setAttribute("size", countParents + "");
			childrenElement = new Element("children");
			countChildren = addChildren(childrenElement, oneConcept);
			childrenElement.setAttribute("size", countChildren + "");
			
			conceptElement.addContent(extentElement);
			conceptElement.addContent(intentElement);
			if(hasGenerators) {
				conceptElement.addContent(generatorsElement);
			}
			conceptElement.addContent(parentsElement);
			conceptElement.addContent(childrenElement);
			output.addContent(conceptElement);
			
			// 3) the inner nodes
			addConcepts(output);
			
			// we output the result of the document
			XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
			sortie.output(document, System.out);
			
		} catch (IOException e) {
			System.err.println("LeCo: an error occured while printing the XML output.");
			e.printStackTrace();
			fr.dalnonex.coronsys.leco.helper.Error.die(151);
		} 
	}
	
	/**
	 * Add to an XML element all the concepts
	 * (top and bottom concepts are not considered).
	 * 
	 * @param root The root element where to add the inner concepts.
	 */
	private void addConcepts(Element root) {
		Element conceptElement;
		Element extentElement;
		Element intentElement;
		Element generatorsElement = null;
		Element parentsElement;
		Element childrenElement;
		Concept oneConcept;
		
		int countExtent;
		int countIntent;
		int countGenerators = 0;
		int countParents;
		int countChildren;
		
		boolean hasGenerators;
		
		// Relies on getConcepts() holding only inner concepts; start() has already written top and
		// bottom, so they would appear twice otherwise.
		Enumeration<Concept> enumConcepts = lattice.getConcepts().elements();

		// we create the XML output
		while(enumConcepts.hasMoreElements()) {
			oneConcept = enumConcepts.nextElement();
			hasGenerators = oneConcept.getMinGen() != null;
			
			conceptElement = new Element("concept");
			conceptElement.setAttribute("id", oneConcept.getId() + "");
			conceptElement.setAttribute("supp_abs", oneConcept.getSupp() + "");
			conceptElement.setAttribute("level", oneConcept.getLevel() + "");
			// Inner concepts get no "empty" attribute; only top and bottom carry it.
			conceptElement.setAttribute("type", "inner");
			
			if(Global.getExtra().get(2062)) {
				conceptElement.setAttribute("stability", oneConcept.getStability() + "");
			}
			
			extentElement = new Element("extent");
			countExtent = addExtent(extentElement, oneConcept);
			extentElement.setAttribute("size", countExtent + "");
			intentElement = new Element("intent");
			countIntent = addIntent(intentElement, oneConcept);
			intentElement.setAttribute("size", countIntent + "");
			if(hasGenerators) {
				generatorsElement = new Element("generators");
				countGenerators = addGenerators(generatorsElement, oneConcept);
				generatorsElement.setAttribute("size", countGenerators + "");
			}
			parentsElement = new Element("parents");
			countParents = addParents(parentsElement, oneConcept);
			parentsElement.setAttribute("size", countParents + "");
			childrenElement = new Element("children");
			countChildren = addChildren(childrenElement, oneConcept);
			childrenElement.setAttribute("size", countChildren + "");
			
			conceptElement.addContent(extentElement);
			conceptElement.addContent(intentElement);
			if(hasGenerators) {
				conceptElement.addContent(generatorsElement);
			}
			conceptElement.addContent(parentsElement);
			conceptElement.addContent(childrenElement);
			root.addContent(conceptElement);
		}
	}
	
	/**
	 * Add the extent of a concept to a root element.
	 * 
	 * @param e The XML root element where to add the extent of the concept.
	 * @param c The concept whose extent is added.
	 * @return The size of the extent.
	 */
	private int addExtent(Element e, Concept c) {
		e.addContent(formatSet(c.getExtent() + ""));
		return c.getExtent().size();
	}
	
	/**
	 * Strips every space plus one leading '[' or '{' and one trailing ']' or '}' from a
	 * collection's toString, e.g. "[3, 7, 9]" -> "3,7,9" and "{2, 5}" -> "2,5"; an empty set gives
	 * "".
	 */
	private static String formatSet(String s) {
		return s.replaceAll(" ", "").replaceAll("^\\[", "").replaceAll("\\]$", "").replaceAll("^\\{", "").replaceAll("\\}$", "");
	}
	
	/**
	 * Add the intent of a concept to a root element.
	 * 
	 * @param e The XML root element where to add the intent of the concept.
	 * @param c The concept whose intent is added.
	 * @return The size of the intent.
	 */
	private int addIntent(Element e, Concept c) {
		e.addContent(formatSet(c.getIntent() + ""));
		// Size is the number of set bits, which matches the count of IDs written by formatSet.
		return c.getIntent().cardinality();
	}
	
	/**
	 * Precondition: c.getMinGen() is non-null; callers check hasGenerators first. Each generator
	 * becomes one gen element whose size is its bit count, e.g. {2, 5} -> size="2", text "2,5".
	 * Returns the number of generators, not the number of attribute IDs.
	 */
	private int addGenerators(Element e, Concept c) {
		Element gen;
		BitSet g;
		String res;
		Enumeration<BitSet> m;
		int card;
		
		m = c.getMinGen().elements();
		
		while(m.hasMoreElements()) {
			g = m.nextElement();
			res = g + "";
			
			gen = new Element("gen");
			card = g.cardinality();
			gen.setAttribute("size", card + "");
			gen.addContent(formatSet(res));
			e.addContent(gen);
		}
		return c.getMinGen().size();
	}
	
	/**
	 * Add the parents of a concept to a root element.
	 * 
	 * @param e The XML root element where to add the parents of the concept.
	 * @param c The concept whose parents are added.
	 * @return The number of parents of this concept.
	 */
	private int addParents(Element e, Concept c) {
		// IDs follow the iteration order of the parents map's key set, so their order in the
		// output is whatever that map gives. No parents yields empty text and size 0.
		Vector<Integer> v = new Vector<Integer>();
		for(Concept parent : c.getParents().keySet()) {
			v.add(Integer.valueOf(parent.getId()));
		}

		e.addContent(formatSet(v + ""));
		return c.getParents().keySet().size();
	}
	
	/**
	 * Add the children of a concept to a root element.
	 * 
	 * @param e The XML root element where to add the children of the concept.
	 * @param c The concept whose children are added.
	 * @return The number of children of this concept.
	 */
	private int addChildren(Element e, Concept c) {
		// Same rules as addParents: key-set order, and empty text with size 0 when there are no
		// children.
		Vector<Integer> v = new Vector<Integer>();
		for(Concept child : c.getChildren().keySet()) {
			v.add(Integer.valueOf(child.getId()));
		}

		e.addContent(formatSet(v + ""));
		return c.getChildren().keySet().size();
	}

	
	/**
	 * Adds links between attribute IDs and their names.
	 */
	private void addAttributes() {
		Element attributes = new Element("attributes");
		attributes.setAttribute("comment", "attribute numbers and their associated names");
		this.root.addContent(attributes);
		int total_nb_attr = Database.getTotalNumberOfAttr();
		
		// Attribute IDs are 1-based, from 1 to getTotalNumberOfAttr() inclusive, so attributes
		// that never occur are listed too.
		for(int i=0; i<total_nb_attr; i++) {
			int id = i+1;
			Element attr = new Element("attr");
			attr.setAttribute("id", id + "");
			attr.setText(Database.getAttr(id));
			attributes.addContent(attr);
		}
	}
	
	/**
	 * Adds links between object IDs and their names.
	 */
	private void addObjects() {
		Element objects = new Element("objects");
		objects.setAttribute("comment", "object numbers and their associated names");
		this.root.addContent(objects);
		int total_nb_obj = Database.getNumberOfObjects();
		
		// Object IDs are 1-based, from 1 to getNumberOfObjects() inclusive, matching the IDs used
		// in extents.
		for(int i=0; i<total_nb_obj; i++) {
			int id = i+1;
			Element obj = new Element("obj");
			obj.setAttribute("id", id + "");
			obj.setText(Database.getObj(id));
			objects.addContent(obj);
		}
	}
}
