/*
 * Command-line client that fetches the idle-line selection for the handle in args[0] and prints
 * the call-app and bridged-app line preferences, then the setup and call timings. Setup uses the
 * same option parsing, optional HTTPS switch and stub credential step as the other PPM clients.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class getILS
{
    public static void main(String[] args) throws Exception
    {
	System.out.println("Inside PPM test code");

	Options opts = new Options(args);
	if (args.length < 1)
	{
	    System.out.println("usage: getILS <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u ppmuser -w password] -z (for HTTPS)");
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
	long time2 = 0;
	
	try
	{
	    // Only PPMOperationFault is caught, so other remote errors leave main through throws
	    // Exception and skip the timing output.
	    LinePrefInfo lp = mp.getIdleLineSelection(args[0]);
	    time2 = System.currentTimeMillis();
		
	    // Both preferences are printed through toString, so a null preference throws
	    // NullPointerException after time2 has been set.
	    LinePref ilp = lp.getCallAppPreference();
	    LinePref blp = lp.getBridgeAppPreference();
		
	    System.out.println("idle line = " + ilp.toString() +
			       ", bridged app = " + blp.toString());
	}
	catch( PPMOperationFault pof )
	{
	    time2 = System.currentTimeMillis();
	    System.out.println("PPM returned fault: " + 
			       pof.getFault().toString());
	}

	// time2 is set both after a successful call and on a fault, so all three timings are valid on
	// either path.
	System.out.println("total time = " + (time2 - time0) + "ms");
	System.out.println("setup time = " + (time1 - time0) + "ms");
	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
    }
}
