/*
 * Command-line client that requests terminal information for one handle from the PPM web service.
 * It prints the vendor, phone type, program version and MAC address. The endpoint URL comes from
 * Axis options layered on the locator's default address, with -z switching to HTTPS and a fixed
 * trust store, and credentials go onto the stub. A service fault or any other exception from the
 * call is printed, and the timing lines still run.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.TerminalInfo;

import java.net.URL;

public class getTermInfo {
	public static void main(String[] args) throws java.lang.Exception {
        System.out.println("Inside PPM test code");
			org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
	        // args[0] is the handle, so it must come before option flags; with no arguments only
	        // usage is printed.
	        if (args.length < 1) {
	        	System.out.println("usage: getTermInfo <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password] -z (for HTTPS)");
	        } else {
	            long time0 = System.currentTimeMillis();
	            PPMService ppmService = new PPMServiceLocator();
	        	opts.setDefaultURL(ppmService.getPPMAddress());
	            String spec;
	            
	        	// -z given once or more selects this branch, and both properties are set before
	        	// the stub is built and the call made.
	        	if (opts.isFlagSet('z') > 0) {
	            	String keystore = "/usr/impress/sip-server/etc/client.keystore";
	        		System.setProperty("javax.net.ssl.trustStore",keystore);
	        		System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol");
	            	spec = opts.getURL().replaceFirst("http", "https");
	        	} else
	            	spec = opts.getURL();

	            System.out.println("spec = " + spec);
	            URL serviceURL = new URL(spec);
	            PPM mp = ppmService.getPPM(serviceURL);
	            ((org.apache.axis.client.Stub)mp).setPassword(opts.getPassword());
	            ((org.apache.axis.client.Stub)mp).setUsername(opts.getUser());
                System.out.println("args[0]= " + args[0]);
	        	long time1 = System.currentTimeMillis();

	        	try {
	        		// The same handle string is passed as both arguments.
	        		TerminalInfo ti = mp.getTerminalInformation(args[0], args[0]);
	        		System.out.println("Vendor = " + ti.getVendor());
		        	System.out.println("PhoneType = " + ti.getPhoneType());
		        	System.out.println("ProgramVersion = " + ti.getProgramVersion());
		        	System.out.println("MacAddress = " + ti.getMacAddress());
	        	} catch (PPMOperationFault e) {
                    PPMFaultCodes fc = e.getFault();
                    System.out.println("fault = " + fc.toString());
                } catch (Exception e) {
                    System.out.println("exception = " + e);
                }

	        	long time2 = System.currentTimeMillis();
	        	System.out.println("total time = " + (time2 - time0) + "ms");
	        	System.out.println("setup time = " + (time1 - time0) + "ms");
	        	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
	        }
	}
}
