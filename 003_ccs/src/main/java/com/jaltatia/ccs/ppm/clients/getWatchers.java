/*
 * Command-line client that fetches the watcher list for one handle from the PPM web service and
 * prints the count followed by each watcher string. The endpoint and credentials are set up from
 * Axis options over the locator's default address, with -z selecting HTTPS. The special argument
 * "zero" sends a null handle to the service. Only service faults are caught, so any other
 * exception leaves main before the timing is printed.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.WatcherListInfo;

import java.net.URL;

public class getWatchers {
	public static void main(String[] args) throws java.lang.Exception {
        System.out.println("Inside PPM test code");
			org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
	        // args[0] is the handle, so it must precede option flags; with no arguments only usage
	        // is printed.
	        if (args.length < 1) {
	        	System.out.println("usage: getWatchers <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password] -z (for HTTPS)");
	        } else {
	            long time0 = System.currentTimeMillis();
	            PPMService ppmService = new PPMServiceLocator();
	        	opts.setDefaultURL(ppmService.getPPMAddress());
	            String spec;
	            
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

                String handle = null;
                // The comparison is exact and case-sensitive, so "Zero" is sent as a literal
                // handle.
                if (!args[0].equals("zero")) 
                	handle = args[0]; // if "zero", we'll pass null as the argument

                long time1 = System.currentTimeMillis();
                // Initialised because time2 is assigned only inside the try and the catch, and
                // Java needs it definitely assigned before the prints below; if neither branch
                // completes, main has already thrown.
                long time2 = 0;

                try {
                    WatcherListInfo watchers = mp.getWatchers(handle);
                    // time2 is taken right after the call, so the printing below is excluded from
                    // the operation time.
                    time2 = System.currentTimeMillis();
                
                    // The loop is bounded by the reported count, so the array must hold at least
                    // listSize entries; zero prints only the count line.
                    int listSize = watchers.getNoOfElements();
                    System.out.println("got " + listSize + " watchers");
                    String[] watcherList = watchers.getWatchers();
                
                    for (int i=0; i<listSize; i++)
                        System.out.println(watcherList[i]);
 
                } catch (PPMOperationFault pof) {
                    // On a service fault time2 is still recorded, so the timings print; other
                    // exceptions are not caught and propagate out of main.
                    time2 = System.currentTimeMillis();
                    System.out.println("PPM returned fault: " +
                        pof.getFault().toString());
                }

	        	System.out.println("total time = " + (time2 - time0) + "ms");
	        	System.out.println("setup time = " + (time1 - time0) + "ms");
	        	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
	        }
	}
}
