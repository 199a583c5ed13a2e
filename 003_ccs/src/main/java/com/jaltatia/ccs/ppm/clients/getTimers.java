/*
 * Command-line client that fetches the list of timers for one handle from the PPM web service and
 * prints each timer's name, value and precision with its index. The endpoint comes from Axis
 * options over the locator's default address, with optional HTTPS via -z and a fixed trust store,
 * and the credentials go onto the stub. The call and the printing share one try block, so time2 is
 * taken after both and the reported operation time includes the output.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.Timer;
import com.jaltatia.ccs.ppm.TimerListInfo;

import java.net.URL;

public class getTimers {
	public static void main(String[] args) throws java.lang.Exception {
        System.out.println("Inside PPM test code");
			org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
	        // The handle is read from args[0], so it must precede option flags; with no arguments
	        // only usage is printed.
	        if (args.length < 1) {
	        	System.out.println("usage: getTimers <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password] -z (for HTTPS)");
	        } else {
	            long time0 = System.currentTimeMillis();
	            PPMService ppmService = new PPMServiceLocator();
	        	opts.setDefaultURL(ppmService.getPPMAddress());
	            String spec;
	            
	        	// -z switches to HTTPS: the trust-store and handler properties are set first, then
	        	// the first "http" in the URL becomes "https", keeping port and path.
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
	        		TimerListInfo dinfo = mp.getTimers(args[0]);
                    int i;
                    int num;
        			num = dinfo.getNoOfElements();
                    System.out.println("found " + num + " elements");
	        		Timer tlist[] = dinfo.getTimerList();
        			for( i=0 ; i < num ; i++ ) {
                        System.out.println(i + ": timer name = " + tlist[i].getTimerName() + ", " + 
                            "timer value = " + tlist[i].getTimerValue() + ", " + "precision = " + 
                            tlist[i].getPrecision());
                    }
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
