/*
 * Command-line client that queries the PPM web service for the message-waiting extension of the
 * handle in args[0] and prints it with setup and call timings. It first does the usual option
 * parsing, optional HTTPS switch and stub credential setup.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class getMsgWait
{
    public static void main(String[] args) throws Exception
    {
	System.out.println("Inside PPM test code");

	Options opts = new Options(args);
	if (args.length < 1)
	{
	    System.out.println("usage: getMsgWait <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u ppmuser -w password] -z (for HTTPS)");
	    return;
	}

	long time0 = System.currentTimeMillis();

	PPMService ppmService = new PPMServiceLocator();
	opts.setDefaultURL( ppmService.getPPMAddress() );
        
    // Configure HTTPS
	String spec;
	if (opts.isFlagSet('z') > 0)
	{
	    String keystore= "/usr/impress/sip-server/etc/client.keystore";
	    System.setProperty("javax.net.ssl.trustStore",keystore);
	    System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol");
	    spec = opts.getURL().replaceFirst("http", "https");
	}
	else
	{
	    spec = opts.getURL();
	}
	System.out.println("spec = " + spec);
	URL serviceURL = new URL( spec );
	
	PPM mp = ppmService.getPPM(serviceURL);
	((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
	((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

	System.out.println("args[0]= " + args[0]);
	long time1 = System.currentTimeMillis();
	// There is no try block here, so a fault or remote error ends main through its throws clause
	// and neither MWExt nor any timing is printed.
	String mwext = mp.getMessageWaitingExt(args[0]);
	long time2 = System.currentTimeMillis();
	
	// A null result prints as "MWExt = null", because string concatenation turns null into that
	// text.
	System.out.println("MWExt = " + mwext);
	System.out.println("total time = " + (time2 - time0) + "ms");
	System.out.println("setup time = " + (time1 - time0) + "ms");
	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
    }
}
