/*
 * Parses an on/off action plus optional -l level and -f flags, turns them into one ppmlog request,
 * and sends it as a bare HTTP/1.0 POST to PPM on the local machine. Option checks run first, and
 * any error prints the usage text and returns before a socket is opened. The chosen level and the
 * framework flag become query parameters. Success is judged only by whether the reply text holds
 * "200 OK", and errors during the exchange are printed as a stack trace.
 */
package com.jaltatia.ccs.ppm.ses.tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Command-line tool to change the PPM trace level at run time.
 *
 **/

public class ppmtrace {
    public static void main (String[] args) {

	if (args.length == 0) {
	    // print help and exit
	    printHelp();
	    // With no arguments the tool shows usage and returns normally rather than calling
	    // System.exit.
	    return;
	}

	// set some defaults
	String host = "localhost"; // we only run on the sip-server itself
	int port = 80; // PPM port number

	// The counters reject a second action or a second -l, while the booleans and level collect the
	// parsed choices until the final level is derived after the loop.
	int actionCount = 0;
	int levelCount = 0;
	boolean enablePPM = false;
	boolean enableFramework = false;
	String level = null;
	String newLevel = null;

	for (int i=0; i < args.length; i++) {

	    if ((args[i].equals("-h")) || (args[i].equals("--help"))) {
		// print help and exit
		printHelp();
		return;

	    } else if (args[i].equalsIgnoreCase("on")) {
		if (actionCount != 0) {
		    System.out.println("Specify just one action parameter.");
		    printHelp();
		    return;
		}
		++actionCount;
		enablePPM = true;

	    } else if (args[i].equalsIgnoreCase("off")) {
		if (actionCount != 0) {
		    System.out.println("Specify just one action parameter.");
		    printHelp();
		    return;
		}
		++actionCount;
		enablePPM = false;
		enableFramework = true; // "off" always resets the framework too

	    } else if ((args[i].equals("-l")) || (args[i].equals("--level"))) {
		if (levelCount != 0) {
		    System.out.println("Specify just one level parameter.");
		    printHelp();
		    return;
		}
		++levelCount;
		// True when -l is the last argument, so no level value follows it.
		if ((i >= (args.length -1))) {
		    System.out.println("Missing log level.");
		    printHelp();
		    return;
		}
		// Consumes the level word so the loop does not read it again as an option.
		++i;
		if (args[i].equalsIgnoreCase("warn")) {
		    level = new String("WARN");

		} else if (args[i].equalsIgnoreCase("info")) {
		    level = new String("INFO");

		} else if (args[i].equalsIgnoreCase("debug")) {
		    level = new String("DEBUG");

		} else {
		    System.out.println("Bad log level.");
		    printHelp();
		    return;
		}

	    } else if ((args[i].equals("-f")) || (args[i].equals("--framework"))) {
		enableFramework = true;

	    } else {
		// bad option
		System.out.println("Unsupported option.");
		printHelp();
		return;
	    }
	}

	// check for missing parameters

	if (actionCount != 1) {
	    System.out.println("Specify an action (either \"on\" or \"off\")");
	    printHelp();
	    return;
	}

	// Derives the level to send: off gives WARN whatever -l said, on with no -l gives DEBUG, and
	// on -l info gives INFO.
	if (!enablePPM) {
	    newLevel = new String("WARN");
	} else if (level == null) {
	    newLevel = new String("DEBUG"); // set trace level
	} else {
	    newLevel = level;
	}

	String command = null;
	// For example, on -l info -f builds the query level=INFO&framework=y, while plain off builds
	// level=WARN&framework=y because off also set the flag.
	if (!enableFramework) {
	    command = "POST /axis/services/PPM/ppmlog?level=" + newLevel 
		+ " HTTP/1.0";
	} else {
	    command = "POST /axis/services/PPM/ppmlog?level=" + newLevel 
		+ "&framework=y HTTP/1.0";
	}

	try {
	Socket server = new Socket(host, port);

	OutputStream out = server.getOutputStream();
	InputStream in = server.getInputStream();

	String req = command + "\r\nHost:127.0.0.1\r\n" 
	    + "Accept: text/plain\r\n"
	    + "Accept-Language: en\r\n\r\n";

	byte[] obuf = req.getBytes();
	int numChars = obuf.length;
	out.write(obuf,0,numChars);

	System.out.println("waiting for response from PPM...");

	int offset=0;
	String resp = new String();
	byte[] ibuf = new byte[2048];

	// Reads until read returns -1, which happens once PPM closes the connection after its HTTP/1.0
	// reply; each chunk is decoded with the platform charset.
	while ((numChars=in.read(ibuf)) >= 0) {
	    String temp = new String(ibuf,0,numChars);
	    resp += temp;
	}

	// A status line such as HTTP/1.0 200 OK puts the match past index 0; any other reply,
	// including an error status, counts as denied.
	if ( resp.indexOf("200 OK") > 0) {
	    System.out.println("log level change request accepted");
	    if (enablePPM) {
		System.out.println("Note that enabling the trace can impact performance."
				   + "\nRemember to disable the trace later.");
	    }

	} else {
	    System.out.println("Log level change request denied. Is PPM running?");
	}
	
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
    }

    private static void printHelp () {
	System.out.println("usage: ppmtrace on|off [-l level] [-f]");
	System.out.println("ppmtrace sets the PPM debug log level.\n"
			   + "The default log levels are defined in log4j.properties.\n");
	System.out.println("  -l level   level can be warn, info, or debug\n"
			   + "The 'warn' level is least verbose, the 'debug' level most verbose.");
	System.out.println("  The -l option does not apply to the 'off' command.");
	System.out.println("  If no level is specified for the 'on' command, 'debug' is set.");
	System.out.println("  -f  also sets the framework's debug log level");
	System.out.println("Examples:\n" 
			   + "  ppmtrace on  sets the log level to 'debug' for PPM\n"
			   + "  ppmtrace on -l info  " 
			   + "sets the log level to 'info' for PPM\n"
			   + "  ppmtrace off  "
			   + "sets the log level to 'warn' for PPM and the framework");
    }
}
