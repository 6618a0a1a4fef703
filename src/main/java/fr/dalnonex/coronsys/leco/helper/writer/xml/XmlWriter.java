/*
 * Runs the StAX export of the lattice to standard output, then prints advice to standard error on
 * saving and pretty-printing it.
 */
package fr.dalnonex.coronsys.leco.helper.writer.xml;

import fr.dalnonex.coronsys.leco.datastructure.Lattice;

public class XmlWriter {

	private Lattice lattice;

	public XmlWriter(Lattice lattice) {
		this.lattice = lattice;
	}

	public void start() {
		StaxWriter sw = new StaxWriter(lattice);
		sw.start();

		// tip on how to view the output
		System.err.println("\nTip: To view your XML file in a pretty way, store it by using the '-of:tmp/your_output_file_name.xml' option,");
		System.err.println("     then use the command line: 'xmllint --format tmp/your_output_file_name.xml'");
	}
}
