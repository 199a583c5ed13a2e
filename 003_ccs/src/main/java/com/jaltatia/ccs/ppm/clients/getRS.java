/*
 * Command-line client that asks the PPM web service for the ringer settings of one handle and
 * reports only whether the call succeeded, along with timing. The endpoint URL comes from Axis
 * command-line options layered on the locator's default address. The -z flag switches to HTTPS
 * with a fixed trust store, and the user and password go onto the Axis stub before a single call.
 * Three timestamps split the run into setup time and call time.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

public class getRS {
	public static void main(String[] args) throws java.lang.Exception {
        System.out.println("Inside PPM test code");
			org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
	        // args[0] is taken as the handle, so the handle must come before any option flags;
	        // with no arguments only the usage text is printed and nothing is contacted.
	        if (args.length < 1) {
	        	System.out.println("usage: getRS <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password] -z (for HTTPS)");
	        } else {
	            long time0 = System.currentTimeMillis();
	            PPMService ppmService = new PPMServiceLocator();
	        	opts.setDefaultURL(ppmService.getPPMAddress());
	            String spec;
	            
	        	// isFlagSet counts how often -z appears, so any occurrence selects HTTPS; both
	        	// system properties are set before the stub is built and the call made.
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
	        		// The returned settings are not kept; reaching the next line only means the
	        		// call returned without throwing.
	        		mp.getRingerSettings(args[0]);
	                System.out.println("completed successfully");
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
