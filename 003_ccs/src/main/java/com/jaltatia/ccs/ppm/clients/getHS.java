/*
 * Command-line client that asks the PPM web service for the home server of one handle and prints
 * its PPM server and SIP domain, followed by the setup and call timings. Connection setup matches
 * the other PPM clients: Axis options, optional HTTPS with -z, and credentials set on the stub.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.utils.Options;

public class getHS
{
    public static void main(String[] args) throws Exception
    {
	System.out.println("Inside PPM test code");

	Options opts = new Options(args);
	if (args.length < 1)
	{
	    System.out.println("usage: getHS <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u ppmuser -w password] -z (for HTTPS)");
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
	// Echoing spec shows which URL the call will go to, after any -z rewriting.
	System.out.println("spec = " + spec);
	URL serviceURL = new URL( spec );
	
	PPM mp = ppmService.getPPM(serviceURL);
	((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
	((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

	System.out.println("args[0]= " + args[0]);
	String handle = null;
	// The literal "zero" sends a null handle, so the service's null-handle path can be exercised
	// from the command line.
	if (!args[0].equals("zero"))
	{
	    handle = args[0];
	}
	long time1 = System.currentTimeMillis();
	long time2 = 0;
	
	try
	{
	    HomeServerInfo hs = mp.getHomeServer(handle);
	    time2 = System.currentTimeMillis();
		
		System.out.println("PPM Server = " + hs.getPpmServer());
		System.out.println("SIP domain = " + hs.getSipDomain());
	}
	catch( PPMOperationFault pof )
	{
	    time2 = System.currentTimeMillis();
	    System.out.println("PPM returned fault: " + 
			       pof.getFault().toString());
	}
	catch( RemoteException re )
	{
	    // Because RemoteException is also caught, transport failures still reach the timing lines
	    // instead of ending main.
	    time2 = System.currentTimeMillis();
	    System.out.println("caught RemoteException: " + re);
	}

	System.out.println("total time = " + (time2 - time0) + "ms");
	System.out.println("setup time = " + (time1 - time0) + "ms");
	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
    }
}
