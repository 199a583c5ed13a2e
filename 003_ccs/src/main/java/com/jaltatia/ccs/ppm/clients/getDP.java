/*
 * Command-line client that fetches a dial plan from the PPM service and prints its domain and each
 * digit-map term. A handle of "zero" on the command line is sent as null. It builds the endpoint
 * and credentials from Axis Options, using https with a fixed trust store when -z is set. Any
 * fault is caught and printed as its fault code, and setup and call times are reported either way.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;
import java.security.Security;

import org.apache.axis.client.Stub;
import org.apache.axis.utils.Options;

public class getDP {
            
    public static void main(String[] args) throws Exception {
    	
        System.out.println("Inside PPM test code");
        
        Options opts = new Options(args);
        
        if (args.length < 1) {
        	System.out.println("usage: getDP <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u jdoe -w password] -z (for HTTPS)");
        	
        }
        else {

        	long time0 = System.currentTimeMillis();
        	PPMService ppmService = new PPMServiceLocator();
        	opts.setDefaultURL(ppmService.getPPMAddress());

        	String spec;
        	if (opts.isFlagSet('z') > 0) {
        		String keystore = "/usr/impress/sip-server/etc/client.keystore";
        		System.setProperty("javax.net.ssl.trustStore", keystore);
        		System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
        		spec = opts.getURL().replaceFirst("http", "https");
        	}
        	else
        		spec = opts.getURL();
        	
        	System.out.println("spec = "+spec);
        	URL serviceURL = new URL(spec);
        	PPM mp = ppmService.getPPM(serviceURL);
        	((Stub)mp).setPassword(opts.getPassword());
        	((Stub)mp).setUsername(opts.getUser());

        	// "zero" stands for a null handle
        	String handle = null;
        	if (!args[0].equals("zero"))
        		handle = args[0];
        	// Printing the handle shows whether the "zero" case turned it into null.
        	System.out.println("handle = "+handle);
        	
        	long time1 = System.currentTimeMillis();
        	long time2 = 0;
        	try {
        		// The handle may be null here, so the call is made with no specific user.
        		DialPlanListInfo dp = mp.getDialPlan(handle);
        		time2 = System.currentTimeMillis();
        		

        		// getNoOfElements() gives the number of terms printed; digitMap is indexed up to
        		// that count, so it must hold at least that many entries. For example, a count of
        		// 3 prints digitMap[0] to digitMap[2], one per line.
        		String digitMap[] = dp.getDialPlan();
        		System.out.println("getDialPlan returned " + dp.getNoOfElements() + " terms");
        		System.out.println("domain = " + dp.getDialPlanDomain());
        		
        		for (int j = 0 ; j < dp.getNoOfElements() ; j++){
        			System.out.println(digitMap[j]);
        		}
        		
        	} catch (PPMOperationFault pof) {
        		// On a fault, nothing from the dial plan is printed and time2 marks when the fault
        		// arrived.
        		time2 = System.currentTimeMillis();
        		System.out.println("PPM returned fault: " + pof.getFault().toString());
        	}
        	
        	// Total time equals setup time plus operation time. Only PPMOperationFault is caught,
        	// so other exceptions end main before these lines.
        	System.out.println("total time = "+(time2-time0)+ "ms");
        	System.out.println("setup time = "+(time1-time0)+ "ms");
        	System.out.println("PPM operation time = "+(time2-time1)+ "ms");
        }
    }
}
