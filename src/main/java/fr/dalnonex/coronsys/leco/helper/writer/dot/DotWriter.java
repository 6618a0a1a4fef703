package fr.dalnonex.coronsys.leco.helper.writer.dot;

import fr.dalnonex.coronsys.coron.helper.FileHandler;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.datastructure.Lattice;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * 
 * DotWriter.java
 * 
 * 
 * Writes a Lattice object in Dot format.
 * 
 */
public class DotWriter
{

	/*
	 * ATTRIBUTES
	 */

	/**
	 * The lattice to write to output.
	 */
	private Lattice lattice;

	/**
	 * The size in bytes of the output file.
	 */
	private long fileSize;

	/**
	 * Compact labels such as "BE" instead of "{B,E}"
	 */
	private boolean compactLabels;

	/*
	 * CONSTRUCTORS
	 */

	/**
	 * Class constructor
	 */
	public DotWriter(Lattice lattice)
	{
		this.lattice = lattice;
		// The label style is read from the global options once, here, so a later change to that
		// option does not affect an existing writer.
		compactLabels = Global.getExtra().get(2063);
	}

	/*
	 * PUBLIC METHODS
	 */

	/**
	 * Writes a Lattice in the Dot format.
	 */
	public boolean write(final String output_directory,
		 final String output_filename)
	{
		BufferedWriter output;
		File output_dir = new File(output_directory);
		File output_file = new File(output_directory + "/" + output_filename);

		// If the directory or file cannot be prepared, nothing is written and fileSize keeps its
		// previous value.
		if ((output = FileHandler.prepareDirFile(output_dir, output_file)) == null)
		{
			return false;
		}

		// writes the dot format fo the given lattice in an output file

		try
		{
			// The whole Dot text is built in memory first and then written in one call.
			output.write(toStringNameDot());
			output.flush();
			output.close();
		}
		catch (IOException ioe1)
		{
			try { output.close(); } catch (IOException ioe2) { }
			fr.dalnonex.coronsys.coron.helper.Error.warning(306, output_dir, output_file);
			return false;
		}

		// The size is read only after close, so all buffered output is counted. It stays 0 until a
		// write succeeds.
		this.fileSize = output_file.length();

		return true;
	}

	/**
	 * Get the size in bytes of the output file.
	 */
	public long getFileSize()
	{
		return this.fileSize;
	}
	
	/**
	 * Returns in Dot format
	 */
	public String toStringNameDot()
	{
		DotContentBuilder dcb = new DotContentBuilder(lattice, compactLabels);
		dcb.build();
		return dcb.toString();
	}

}
