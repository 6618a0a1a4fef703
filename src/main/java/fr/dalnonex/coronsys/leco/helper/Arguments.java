/*
 * Parses LeCo's command line into settings that later code reads through static holders: database
 * file and supports go to Database, verbosity and option bits to Global, and the order method to
 * LecoGlobal. processArguments first handles the switches that print and exit, then passes each
 * argument starting with '-' to parseOption, which records it as bits in one of four BitSets. The
 * two remaining arguments become database and minimum support. Combinations of the collected bits
 * and the algorithm and method choice are then checked against an AlgMethodMatrix, with Error.die
 * called on each conflict.
 */
package fr.dalnonex.coronsys.leco.helper;

import fr.dalnonex.coronsys.coron.helper.Database;
import fr.dalnonex.coronsys.coron.helper.DemoCoron;
import fr.dalnonex.coronsys.coron.helper.Global;
import fr.dalnonex.coronsys.leco.LeCo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

public class Arguments {
	// filenames
	private String databaseFile;
	
	/**
	 * Integer minimum support; stays 1 when the support is given as a percentage, and any integer
	 * of 0 or below is raised to 1.
	 */
	private int minSupp;
	/**
	 * Left null unless min_supp ends with '%'.
	 */
	private Double minSuppPercent;
	
	/**
	 * Bits set by -v and -vc: 203 for runtime, 201 for memory, 2151 for following functions.
	 */
	private BitSet verbosity;
	
	// switches
	private BitSet extraOptions;
	
	/**
	 * Algorithm codes set by -alg, used as row indexes of the matrix; processArguments lets at
	 * most one through.
	 */
	private BitSet algorithms;
	/**
	 * Method codes 2101 to 2105 set by -method; exactly one must be chosen.
	 */
	private BitSet orderMethods;
	
	// the algorithm-method combination matrix
	private AlgMethodMatrix matrix;
	
	/**
	 * Starts with support 1, no bits set and the fixed algorithm/method matrix; processArguments
	 * fills in the rest.
	 */
	public Arguments(){
		super();
		
		databaseFile = new String();
		minSupp = 1;
		verbosity = new BitSet();
		extraOptions = new BitSet();
		algorithms = new BitSet();
		orderMethods = new BitSet();

		matrix = new AlgMethodMatrix();
	}
	
	/**
	 * Since parseOption only ever sets bits, repeating an option has no further effect, but the
	 * cardinality checks below reject two different algorithms or two different methods.
	 */
	public void processArguments( final String[] args ){
		String tmp;
		StringBuilder sb;
		Vector<String> vArgs = new Vector<String>();
		int i;
		
		for ( i = 0; i < args.length; ++i )
			vArgs.add( args[i] );
		
		// OPTIONS
		if ( ( vArgs.size() == 0 ) || vArgs.contains( "--help" ) ){
			// An empty command line or --help anywhere prints the full usage, including the
			// algorithm/method table from the matrix, to standard output and exits with status -1
			// before any other argument is examined.
			sb = new StringBuilder();
			sb.append( "LeCo " + CheckUpdate.VERSION
					+ ", (c) copyright Jane Doe, 2005--2010 (jane.doe@mail.example)\n" );
			sb.append( "\n" );
			sb.append( "Usage: ./core03_leco.sh  [switches]  <database>  <min_supp>  -alg:<alg>  -method:<method>\n" );
			sb.append( "Switches:\n" );
			sb.append( "   --help                          help information (you can see this now)\n" );
			sb.append( "                                   can be used _alone_\n" );
			sb.append( "   --version, -V                   version information\n" );
			sb.append( "                                   can be used _alone_\n" );
			sb.append( "\n" );
			sb.append( "   -v:<option>                     verbosity\n" );
			sb.append( "   verbosity options:\n" );
			sb.append( "      m, mem, memory               memory usage\n" );
			sb.append( "      f, fun, func,\n"
					+ "      function, functions          follow functions\n" );
			sb.append( "      t, time                      runtime\n" );
			sb.append( "\n" );
			sb.append( "Note: these options cannot be combined in one step.\n" );
			sb.append( "Example: to get runtime and memory usage: -v:time -v:mem\n" );
			sb.append( "\n" );
			sb.append( "To combine options, use another switch:\n" );
			sb.append( "   -vc:<options>                   verbosity combo\n" );
			sb.append( "                                   an option can only be 1 character here\n" );
			sb.append( "   options:\n" );
			sb.append( "      m                            memory usage\n" );
			sb.append( "      f                            follow functions\n" );
			sb.append( "      t, r                         runtime\n" );
			sb.append( "Example: to get runtime and memory usage: -vc:tm\n" );
			sb.append( "\n" );
			sb.append( "Other options:\n" );
			sb.append( "   -ext                            find extensions of concepts\n" );
			sb.append( "   -order                          find order among concepts (Hasse-diagram)\n" );
			sb.append( "      -method:naive1                  find order with a naive method (v1) -- default\n" );
			sb.append( "      -method:naive2                  find order with another naive method (v2)\n" );
			sb.append( "      -method:snow                    find order with the Snow method\n" );
			sb.append( "      -method:border                  find order with the Border method\n" );
			sb.append( "   -dot:ext                        show extent in the .dot output\n" );
			sb.append( "   -dot:int                        show intent in the .dot output (these two can be used together too)\n" );
			sb.append( "   -clean:ext                      clean the extensions (keep proper objects only)\n" );
			sb.append( "   -clean:int                      clean the intensions (keep proper attributes only)\n" );
			sb.append( "   -rm:ext                         remove concepts whose extensions are empty\n" );
			sb.append( "   -rm:int                         remove concepts whose intensions are empty\n" );
			sb.append( "   -stat                           stop after printing statistics at the beginning\n" );
			sb.append( "                                   can be used in the case of .bool and .rcf files\n" );
			sb.append( "   -nolevel                        do not calculate level values\n" );
			sb.append( "   -uc                             show attribute names in uppercase for .dot outputs\n" );
			sb.append( "   -xml                            XML representation of the lattice\n" );
			sb.append( "   -php                            PHP representation of the lattice\n" );
			sb.append( "   -stab                           calculate the stability of concepts\n" );
			sb.append( "   -of:<output_file>               redirect the output to the given file\n" );
			sb.append( "   -text, -name, -names            numbers in itemsets are replaced by their names.\n" );
			sb.append( "\n" );
			sb.append( "Algorithms and methods for finding the order:\n");
			sb.append( matrix.printInfo() );
			sb.append( "\n" );
			sb.append( "   database                        database file\n" );
			sb.append( "   min_supp                        minimum support, a) integer or b) double followed by '%'\n" );
			sb.append( "                                      example: 2 or 20% or 1.75%\n" );
			sb.append( "   alg                             the algorithm to use for itemset extraction\n" );
			sb.append( "   method                          the method to use for finding the order among concepts\n" );
			
			System.out.println( sb );

			System.exit( -1 );
		}		
		
		// Checked only after --help, so a line holding both prints the help.
		if ( vArgs.contains( "--version" ) || vArgs.contains( "-V" ) ){
			System.out.println( "LeCo " + CheckUpdate.VERSION );
			System.exit( -1 );
		}
		
		// Runs the update check and exits with status 0, so every other argument is ignored.
		if ( vArgs.contains( "--update" ) ){
			final CheckUpdate checkUpdate = new CheckUpdate();
			checkUpdate.start();
			System.exit( 0 );
		}
		
		// the -del option is ignored
		if ( (i = vArgs.indexOf( "-del" )) != -1 )
			vArgs.remove( i );

		// extract the -options
		Vector<String> vOptions;
		// vRest is the same Vector as vArgs, so removing options below edits vArgs too. Only the
		// first -del was dropped above; a second one reaches parseOption as 'del' and is reported
		// as unknown.
		Vector<String> vRest = vArgs;
		
		// options vs. arguments
		vOptions = new Vector<String>();
		for ( Enumeration<String> enArgs = vRest.elements();
				enArgs.hasMoreElements(); ){
			String arg = enArgs.nextElement();
			
			// Options are parsed in command-line order as they are met, so side effects such as
			// the -of redirection happen before the positional arguments are counted.
			if ( arg.startsWith( "-" ) ) {
				parseOption( arg.substring( 1 ) );
				vOptions.add( arg );
			}
		}
		
		// remove options - the remaining are the non-option arguments
		vRest.removeAll( vOptions );
		
		// shall we have the minimum of 2 parameters
		if ( vRest.size() < 2 ) Error.die( 2001 );
			
		// shall we have the maximum of 2 parameters
		if ( vRest.size() > 2 ) Error.die( 2002 );
			
		// set the database filename
		databaseFile = vRest.get( 0 );
		
		// extract min_supp or min_supp%
		try{
			// The second positional argument is min_supp: '20%' becomes 20.0 and '1,75%' becomes
			// 1.75 as a percentage, while '2' becomes an integer support of 2; a non-numeric value
			// reaches the catch and Error.die(152).
			tmp = vRest.get( 1 );
			
			if ( tmp.endsWith( "%" ) ){
				tmp = tmp.substring( 0, tmp.length() - 1 );
				minSuppPercent = Double.valueOf( tmp.replace( ',', '.' ) );
			}
			else{
				minSupp = Integer.valueOf( tmp );
				if ( minSupp <= 0 )
					minSupp = 1;
			}
		}
		catch ( NumberFormatException e ) {
			Error.die( 152 );
		}

		Database.setDatabaseFileStr(databaseFile);
		Database.setMinSupp(minSupp);
		Database.setMinSuppPercent(minSuppPercent);
		Database.setMinConf(null);
		
		Global.setVerbosity( this.verbosity );
		Global.setExtra( this.extraOptions );
		
		// detect obvious incompatibilities
		if ( !extraOptions.get( 256 )
				&& !extraOptions.get( 2060 ) ){
			// Bit 256 (set by -order and its aliases, -xml, -php, -stab) or bit 2060 (-nolevel)
			// must be present, otherwise code 2011.
			Error.die( 2011 );
		}
		
		// always set
		extraOptions.set( 251 );
		// you can't draw a graph if you didn't calculate it first
		if ( LeCo.printDotRepresentation()
				&& !extraOptions.get( 256 ) )
			Error.die( 2004 );

		// shall we calculate the stability or not ?
		if ( extraOptions.get( 2062 ) ){
			// Stability needs the order bit 256, which -stab itself sets, and an integer minimum
			// support not above 1; with a percentage support the integer stays 1 and passes this
			// test.
			if ( !extraOptions.get( 256 ) )
				Error.die( 2013 );
			if (Database.getMinSupp() > 1)
				Error.die( 2014 );
		}

		// xml or php representation?
		if ( LeCo.printXmlRepresentation() || LeCo.printPhpRepresentation() ){
			// -xml and -php set bits 256 and 2 themselves in parseOption, so these two checks pass
			// for them; bit 3 is set only on this path.
			if ( !extraOptions.get( 256 ))
				Error.die( 2004 );
			if ( !extraOptions.get( 2 ) )
				Error.die( 2009 );
			extraOptions.set( 3 );
		}		

		// don't use two exclusive options at the same time
		if ( LeCo.printXmlRepresentation() && LeCo.printPhpRepresentation() )
			Error.die( 2012 );
		
		
		// showing the extents in the .dot output needs the extents
		if ( extraOptions.get( 2051 )
				&& !extraOptions.get( 254 )){
			// Bit 2051 comes from -dot:ext and bit 254 from -ext and its aliases.
			Error.die( 2005 );
		}
		// removing concepts needs the order among them
		if ( LeCo.deleteConcepts() ){
			// Within this branch, bit 2057 (-rm:ext) requires 2054 (-clean:ext), and bit 2058
			// (-rm:int or bare -rm) requires 2055 (-clean:int or bare -clean).
			if ( !extraOptions.get( 256 ) ){
				Error.die( 2006 );
			}
			if ( extraOptions.get( 2057 )
					&& !extraOptions.get( 2054 ) ){
				Error.die( 2007 );
			}
			if ( extraOptions.get( 2058 )
					&& !extraOptions.get( 2055 ) ){
				Error.die( 2008 );
			}
		}
		
		// check algorithm and method
		if ( ( this.algorithms.cardinality() == 0 )
				&& ( this.orderMethods.cardinality() == 0 ) ){
			System.err.println( "LeCo: error: you should choose an algorithm (-alg=<alg>) and\n"
					+ "             a method for finding the order (-method=<method>)." );
			System.err.println( "Currently the following variations are supported:" );
			System.err.println();
			System.err.println( matrix.printInfo() );
			Error.die( 151 );
		}
		
		// check the number of selected algorithms > 1
		if ( this.algorithms.cardinality() > 1 ){
			System.err.println( "Error: choose just ONE algorithm please." );
			Error.die( 151 );
		}
		
		// check the algorithm
		int alg;
		// The algorithm must reach Global here, before the method checks, because printMethodsInfo
		// and the knows call below read it through Global.getAlgorithm.
		if ( algorithms.cardinality() == 1 ){
			alg = algorithms.nextSetBit( 0 );
			Global.setAlgorithm( alg );
			
			// this demo version could have quit at this point.
			DemoCoron.checkAlg( alg );
		}
					
		// check that a method was selected
		if ( this.orderMethods.cardinality() == 0 ){
			System.err.println( "LeCo: error: you should specify a method for finding the order " +
					"(-method:<method>)!" );
			// Reached only with one algorithm chosen, since the case with neither was handled
			// above, so the matrix lists the methods that algorithm accepts.
			this.matrix.printMethodsInfo();
			Error.die( 151 );			
		}
					
		// check the number of selected methods > 1
		if ( this.orderMethods.cardinality() > 1 ){
			Error.die( 2010 );
		}
		
		// check the method
		int mtd;
		// With exactly one bit set, nextSetBit(0) yields that method code, e.g. 2103 for
		// -method:snow or -method:rjen.
		mtd = orderMethods.nextSetBit( 0 );
		LecoGlobal.setOrderMethod( mtd );
		
		// this demo version could have quit at this point.
		DemoLeco.checkMethod( mtd );
		// end of check the selected method
		
		// now that we have both the algorithm and the method, we check compatibility
		if ( this.orderMethods.cardinality() == 1
				&& this.algorithms.cardinality() == 0 ){
			System.err.println( "LeCo: error: you should specify what algorithm to use!" );
			System.err.println( "This kind of method (" + LecoGlobal.getOrderMethodName() +
					") can be used with the following algorithm(s):" );
			System.err.println();
			System.err.println( this.matrix.whoKnows( LecoGlobal.getOrderMethod() ) );
			
			Error.die( 151 );
		}
		
		// An algorithm without a matrix row, or whose row lacks the method, is rejected; e.g.
		// flake (618) accepts only snow (2103).
		if ( !this.matrix.knows( Global.getAlgorithm(), LecoGlobal.getOrderMethod() ) ){
			System.err.println( "LeCo: error: you cannot apply this method with "
					+ Global.getAlgorithmStr() + "!" );
			this.matrix.printMethodsInfo();
			Error.die( 151 );
		}
	}
	
	/**
	 * Takes an option without its leading '-' and sets the matching bits; unknown options or
	 * values call Error.die(151). Except for -of and -out, the text is lowercased and stripped of
	 * '-' and '_', so '-No-Level' and '-no_level' both become 'nolevel'.
	 */
	private void parseOption( final String args ){
		String s = args;
		boolean caseSensitive = false;
		
		// check if we shall convert to lower case
		if ( s.startsWith( "of:" )
				|| s.startsWith( "of=" )
				|| s.startsWith( "out:" )
				|| s.startsWith( "out=" ) ){
			caseSensitive = true;
		}

		
		if ( !caseSensitive ){
			s = s.toLowerCase().
				// convert '-' to '_' to make matching easer
				replaceAll( "-", "_" ).
				// '_' not needed
				replaceAll( "_", "" );
		}
		
		// convert ":" to "="
		s = s.replaceFirst( ":", "=" );		
		
		// process options with no "=" sign
		if ( s.indexOf( "=" ) == -1 ){
			// Only the first ':' was turned into '=', so 'dot:ext' becomes 'dot=ext' and goes to
			// the other branch; bare words land here.
			if ( s.equals( "stat" ) ) {
				extraOptions.set( 255 );
			} 
			else if ( s.equals( "null" ) ) {
				extraOptions.set( 2 );
			}
			else if ( s.equals( "letter" )
					|| s.equals( "letters" )
					|| s.equals( "text" )
					|| s.equals( "name" )
					|| s.equals( "names" ) ) {
				extraOptions.set( 261 );
			}
			else if ( s.equals( "ext" )
					|| s.equals( "extent" )
					|| s.equals( "extension" )
					|| s.equals( "concept" )
					|| s.equals( "concepts" ) ) {
				extraOptions.set( 254 );
			}
			else if ( s.equals( "galois" )
					|| s.equals( "lattice" )
					|| s.equals( "order" )
					|| s.equals( "link" )
					|| s.equals( "links" ) ) {
				extraOptions.set( 256 );
			}
			else if ( s.equals( "trie" )
					|| s.equals( "showtrie" )
					|| s.equals( "viewtrie" ) ) {
				extraOptions.set( 258 );
			}
			else if ( s.equals( "gui" ) ) {
				extraOptions.set( 2053 );
			}
			else if ( s.equals( "dot" ) ) {
				extraOptions.set( 2052 );
			}
			else if ( s.equals( "clean" ) ) {
				extraOptions.set( 2055 );
			}
			else if ( s.equals( "rm" ) ) {
				extraOptions.set( 2058 );
			}
			else if ( s.equals( "xml" ) ) {
				// -xml and -php also turn on bits 256 and 2, which processArguments later requires
				// for them.
				extraOptions.set( 2059 );
				extraOptions.set( 256 );
				extraOptions.set( 2 );
			}
			else if ( s.equals( "php" ) ) {
				extraOptions.set( 2061 );
				extraOptions.set( 256 );
				extraOptions.set( 2 );
			}
			else if ( s.equals( "nolevel" ) ) {
				extraOptions.set( 2060 );
			}
			else if ( s.equals( "uc" ) ) {
				extraOptions.set( 2056 );
			}
			else if ( s.equals( "stab" ) ) {
				// Also sets the order bit 256 that the stability check in processArguments needs.
				extraOptions.set( 2062 );
				extraOptions.set( 256 );
			}
			else if ( s.equals( "sepfree" ) ) {
				extraOptions.set( 2063 );
			}
			else if ( s.equals( "nobottom" ) ) {
				extraOptions.set( 2065 );
			}
			else if (s.equals( "nof2" )) {
				Global.setNoF2();
			}
			else {
				// Prints the normalised text, so '-Foo_Bar' is reported as '-foobar'.
				System.err.println( "Error: unknown option: -" + s );
				Error.die( 151 );
			}
		}
		else{ // processing options with "=" sign
			String options[];
				
			// The limit of 2 keeps any later '=' inside the value, e.g. 'of=a=b' gives 'of' and
			// 'a=b'; an empty name or value, as in '-v:', calls Error.die(156).
			options = s.split( "=", 2 );
			if ( options.length != 2
					|| options[0].length() <= 0
					|| options[1].length() <= 0 ){
				Error.die( 156 );
			}

			if ( options[0].equals( "v" ) ) {
				if ( options[1].equals( "t" )
						|| options[1].equals( "time" )
						|| options[1].equals( "runtime" )) {
					this.verbosity.set( 203 );
				} 
				else if ( options[1].equals( "m" )
						|| options[1].equals( "mem" )
						|| options[1].equals( "memory" ) ){
					this.verbosity.set( 201 );
				}
				else if ( options[1].equals( "f" )
						|| options[1].equals( "fun" )
						|| options[1].equals( "func" )
						|| options[1].equals( "function" )
						|| options[1].equals( "functions" ) ){
					this.verbosity.set( 2151 );
				}
				else {
					System.err.println( "Error: unknown option in -v: " + options[1] );
					Error.die( 151 );
				}
			} // case -vc
			else if ( options[0].equals( "vc" ) ) {
				int i, length;
				char c;
				
				// Each character of the value is one flag, so 'tm' sets both 203 and 201; an
				// unknown character goes to Error.die(151).
				length = options[1].length();
				
				for ( i = 0; i < length; ++i ){
					c = options[1].charAt( i );
					
					if ( c == 't' || c == 'r' )
						this.verbosity.set( 203 );
					else if ( c == 'm' ) 
						this.verbosity.set( 201 );
					else if ( c == 'f' ) 
						this.verbosity.set( 2151 );
					else {								
						System.err.println( "Error: unknown option in -vc: " + c );
						Error.die( 151 );
					}
				}
			}
			else if ( options[0].equals( "out" )
					|| options[0].equals( "of" ) ) {
				PrintStream ps = null;
				String filename;
					
				filename = options[1];
					
				// A second -of or -out option calls Error.die(162).
				if ( Global.isRedirected ){
					Error.die( 162 );
				}
				else{
					Global.isRedirected = true;
				}
					
				// store the file name
				File file = new File( filename );
				Global.setOutputFileName( file.getAbsolutePath() );
					
				// check if there is a directory with the same name
				if ( file.isDirectory() ){
					System.err.println( "AssRuleX: error: the specified output file '" + filename +
							"' cannot be created!" );
					System.err.println( "Reason: there is already a directory with this name." );
					System.err.println( "Tip: choose a different filename." );
					Error.die( 151 );
				}
								
				// PrintStream on a File creates or truncates it; from System.setOut on, everything
				// printed to standard output goes to that file.
				try {
					ps = new PrintStream( file );
				} catch ( FileNotFoundException e ) {
					System.err.println( "AssRuleX: error: the stdout redirection was not successful!" );
					e.printStackTrace();
					Error.die( 151 );
				}
				System.setOut( ps );
					
				Global.isRedirected = true;
			} // case -out
			
			// algorithms
			else if ( options[0].equals( "alg" ) ) {
				// 'close' and 'jclose' share code 453, and 'closebyone' and 'cbo' share 614.
				if ( options[1].equals( "zart" ) ) {
					algorithms.set( 467 );
				} 
				else if ( options[1].equals( "close" )
						|| options[1].equals( "jclose" ) ) {
					algorithms.set( 453 );
				} 
				else if ( options[1].equals( "charm" ) ) {
					algorithms.set( 464 );
				}
				else if ( options[1].equals( "eclatz" ) ) {
					algorithms.set( 470 );
				}
				else if ( options[1].equals( "touch" ) ) {
					algorithms.set( 608 );
				}
				else if ( options[1].equals( "dtouch" ) ) {
					algorithms.set( 610 );
				}
				else if ( options[1].equals( "flake" ) ) {
					algorithms.set( 618 );
				}
				else if ( options[1].equals( "norris" ) ) {
					algorithms.set( 612 );
				}
				else if ( options[1].equals( "closebyone" ) 
						|| options[1].equals( "cbo" ) ) {
					algorithms.set( 614 );
				}
				else if ( options[1].equals( "nextclosure" ) ) {
					algorithms.set( 613 );
				}
				else {
					System.err.println( "Error: you want to use an unknown algorithm." );
					Error.die( 151 );
				}
			}
			// methods for finding the order				
			else if ( options[0].equals( "method" ) ) {
				// 'rjen' and 'snow' both select 2103; these codes are the bits tested within a row
				// by AlgMethodMatrix.knows.
				if ( options[1].equals( "naive1" ) ) {
					orderMethods.set( 2101 );
				} 
				else if ( options[1].equals( "naive2" ) ) {
					orderMethods.set( 2102 );
				} 
				else if ( options[1].equals( "rjen" )
						|| options[1].equals( "snow" ) ) {
					orderMethods.set( 2103 );
				}
				else if ( options[1].equals( "border" ) ) {
					orderMethods.set( 2104 );
				}
				else if ( options[1].equals( "border2" ) ) {
					orderMethods.set( 2105 );
				}

				else {
					System.err.println( "Error: you want to use an unknown method for finding the order." );
					Error.die( 151 );
				}
			}
			// LeCo: dot format
			else if ( options[0].equals( "dot" ) ) {
				if ( options[1].equals( "ext" ) ) {
					this.extraOptions.set( 2051 );
				} 
				else if ( options[1].equals( "int" ) ) {
					// Sets the same bit 2052 as bare -dot.
					this.extraOptions.set( 2052 );
				} 
				else {
					System.err.println( "Error: unknown option in -dot: " + options[1] );
					Error.die( 151 );
				}
			}
			// LeCo: clean concept
			else if ( options[0].equals( "clean" ) ) {
				// -clean:int sets 2055, the same bit as bare -clean; -rm:int below likewise shares
				// 2058 with bare -rm.
				if ( options[1].equals( "ext" ) ) {
					this.extraOptions.set( 2054 );
				} 
				else if ( options[1].equals( "int" ) ) {
					this.extraOptions.set( 2055 );
				} 
				else {
					System.err.println( "Error: unknown option in -clean: " + options[1] );
					Error.die( 151 );
				}
			}
			// LeCo: delete concepts
			else if ( options[0].equals( "rm" ) ) {
				if ( options[1].equals( "ext" ) ) {
					this.extraOptions.set( 2057 );
				} 
				else if ( options[1].equals( "int" ) ) {
					this.extraOptions.set( 2058 );
				} 
				else {
					System.err.println( "Error: unknown option in -rm: " + options[1] );
					Error.die( 151 );
				}
			}

			else{
				System.err.println( "Error: unknown option: -" + options[0] );
				Error.die( 151 );
			}
			
		} // end of else { // processing options with "=" sign
	}
	
	// ------------------------------------------------------------------------
	/**
	 * @return the algorithms
	 */
	public BitSet getAlgorithms() {
		// Returns the held BitSet itself, so changes made by the caller affect this object.
		return algorithms;
	}

	/**
	 * @param algorithms the algorithms to set
	 */
	public void setAlgorithms(BitSet algorithms) {
		this.algorithms = algorithms;
	}

	// ------------------------------------------------------------------------

}
