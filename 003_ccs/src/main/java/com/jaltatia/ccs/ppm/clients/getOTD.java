/*
 * Command-line client that fetches the one-touch dial list for the handle in args[0] and prints
 * one line per button with its index, location, address and label, then the setup and call
 * timings. Setup follows the other PPM clients: Axis options, optional HTTPS with -z, and stub
 * credentials.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class getOTD
{
    public static void main(String[] args) throws Exception
    {
	System.out.println("Inside PPM test code");

	Options opts = new Options(args);
	if (args.length < 1)
	{
	    System.out.println("usage: getOTD <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u ppmuser -w password] -z (for HTTPS)");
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
	
	try
	{
	    OneTouchDialListInfo dinfo = mp.getOneTouchDialList(args[0]);
	    // The loop runs to the reported count, not the array length, so the two must agree. A null
	    // list, or a count above the length, raises an exception that the generic catch below
	    // prints.
	    int num = dinfo.getNoOfElements();
	    System.out.println("found " + num + " elements");

	    OneTouchButton[] blist = dinfo.getOneTouchDialList();
	    for (int i=0; i<num; i++)
	    {
		System.out.println("" + 
				   i + ": btn loc = " +
				   blist[i].getButtonLocation() +
				   ", addr = " + blist[i].getAddress()+
				   ", label = " + blist[i].getLabel());
	    }
	}
	catch( PPMOperationFault e)
	{
		PPMFaultCodes fc = e.getFault();
		System.out.println("fault = " + fc.toString());
	}
	catch( Exception e)
	{
		System.out.println("exception = " + e);
	}

	// Because time2 is taken after the try, the operation time includes the printing loop and any
	// error handling.
	long time2 = System.currentTimeMillis();

	System.out.println("total time = " + (time2 - time0) + "ms");
	System.out.println("setup time = " + (time1 - time0) + "ms");
	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
    }
}
