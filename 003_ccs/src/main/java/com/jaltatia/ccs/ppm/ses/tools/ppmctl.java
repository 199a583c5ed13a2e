package com.jaltatia.ccs.ppm.ses.tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Command-line tool to stop PPM or query its status over SES.
 *
 **/

public class ppmctl {

    private static String host = "localhost"; // PPM only runs on the sip-server itself
    private static int port = 80; // if PPM is running, it is listening on port 80 

    private static int NO_COMMAND = 0;
    private static int STOP_COMMAND = 1;
    private static int STATUS_COMMAND = 2;

    private static int SUCCESS = 0; // return code to O/S for successful result
    private static int FAILURE = 1; // return code to O/S for unsuccessful result

    public static void main (String[] args) {

	// Exactly one argument is accepted. Any other count prints usage and exits with FAILURE.
	if (args.length != 1) {
	    // print help and exit
	    printHelp();
	    System.exit(FAILURE);
	}

	int request = NO_COMMAND;

	if (args[0].equalsIgnoreCase("stop")) {
	    request = STOP_COMMAND;

	} else if (args[0].equalsIgnoreCase("status")) {
	    request = STATUS_COMMAND;	    
	}

	// Arguments other than "stop" or "status" (case is ignored) leave NO_COMMAND, which prints
	// usage and exits with FAILURE.
	if (request == NO_COMMAND) {
	    // print help and exit
	    printHelp();
	    System.exit(FAILURE);
	}

	String command = null;
	if (request == STOP_COMMAND) {
	    command = "POST /axis/services/PPM/ppmstop HTTP/1.0";
	} else {
	    command = "POST /axis/services/PPM/ppmstatus HTTP/1.0";
	}

	// The blank line (\r\n\r\n) ends the headers of this body-less HTTP/1.0 request. An HTTP/1.0
	// server closes the connection after replying, which ends the read loop below.
	String req = command + "\r\nAccept: text/plain\r\n" 
	    + "Accept-Language: en\r\n\r\n";

	try {

	    Socket server = new Socket(host, port);
	    // Each read blocks for at most 20 s. On expiry the SocketTimeoutException handler reports
	    // that PPM did not respond.
	    server.setSoTimeout(20000); // milliseconds

	    OutputStream out = server.getOutputStream();
	    InputStream in = server.getInputStream();

	    byte[] obuf = req.getBytes();
	    int numChars = obuf.length;
	    out.write(obuf,0,numChars);

	    System.out.println("waiting for response ...");

	    int offset=0;
	    String resp = new String();
	    byte[] ibuf = new byte[2048];

	    // Reads until end of stream (read returns -1), so the whole reply, headers included, is
	    // collected before it is checked.
	    while ((numChars=in.read(ibuf)) >= 0) {
		String temp = new String(ibuf,0,numChars);
		resp += temp;
	    }

	    // The text is searched for anywhere in the reply, not only in the status line.
	    if ( resp.indexOf("200 OK") > 0) {
		if (request == STOP_COMMAND) {
		    System.out.println("PPM is stopped");
		    System.exit(SUCCESS);
		} else {
		    System.out.println("PPM is running");
		    System.exit(SUCCESS);
		}

	    } else {
		if (request == STOP_COMMAND) {
		    System.out.println("request denied - details follow:");
		    System.out.println(resp);
		    System.exit(FAILURE);

		} else {
		    // request == STATUS_COMMAND 
		    if(resp.indexOf("503") > 0) {
			// no running server, so this is what we expect
			System.out.println("PPM is stopped");
			System.exit(SUCCESS);
		    } else {
			// some other response
			System.out.println("request denied - details follow:");
			System.out.println(resp);
			System.exit(FAILURE);
		    }

		}

	    }
	    
	} catch (SocketTimeoutException se) {
	    System.out.println("PPM did not respond. Check PPM status.");
	    System.exit(FAILURE);

	} catch (Exception e) {
	    e.printStackTrace();
	    System.exit(FAILURE);
	}
	
    }

    private static void printHelp () {
	System.out.println("usage: ppmctl stop|status");
    }
}
