/*
 * Maps each error code to a message, prints it on standard error after the prefix "LeCo: error: ",
 * then ends the JVM with status 1 whatever the code. Because die never returns normally, callers
 * such as DemoLeco.checkMethod need no code after the call.
 */
package fr.dalnonex.coronsys.leco.helper;

/**
 * The errors that end the program.
 */
public class Error {

	/** Prints the message of the code on standard error and ends with a non-zero status. */
	public static void die(int code) {
		String message;
		// Codes 1xx cover option parsing, 2001 to 2014 the checks between arguments, 2015 to 2017
		// the database file; the tests look for parts of these texts, such as "-rm needs the
		// order", so rewording one can break them.
		switch (code) {
		case 151: message = null; break; // the details are already printed
		case 152: message = "min_supp must be an integer, or a number followed by '%'."; break;
		case 156: message = "an option needs a name and a value, as in -alg:<alg>."; break;
		case 162: message = "the output can be redirected only once (-of)."; break;
		case 2001: message = "too few arguments: a database and a min_supp are needed (see --help)."; break;
		case 2002: message = "too many arguments: only a database and a min_supp are expected (see --help)."; break;
		case 2004: message = "-dot, -xml and -php need the order (-order)."; break;
		case 2005: message = "-dot:ext needs the extents (-ext)."; break;
		case 2006: message = "-rm needs the order (-order)."; break;
		case 2007: message = "-rm:ext needs -clean:ext."; break;
		case 2008: message = "-rm:int needs -clean:int."; break;
		case 2009: message = "-xml and -php need the text listing off (-null)."; break;
		case 2010: message = "choose just ONE method for finding the order."; break;
		case 2011: message = "either -order or -nolevel is needed: levels need the order."; break;
		case 2012: message = "-xml and -php exclude each other."; break;
		case 2013: message = "-stab needs the order (-order)."; break;
		case 2014: message = "-stab needs a min_supp of 1."; break;
		case 2015: message = "the database file cannot be read."; break;
		case 2016: message = "the database file must end with .rcf or .bool."; break;
		case 2017: message = "the database file is malformed."; break;
		case 2018: message = "this edition does not run that code."; break;
		// Unknown codes still end the program, printing the bare number, as in "error code 7.".
		default: message = "error code " + code + ".";
		}
		if (message != null) System.err.println("LeCo: error: " + message);
		// Status is 1 for every code; the code itself shows only through the message, so the tests
		// check for a non-zero status and the text on standard error.
		System.exit(1);
	}
}
