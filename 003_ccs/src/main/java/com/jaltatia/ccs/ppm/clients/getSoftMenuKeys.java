/*
 * Command-line client that fetches the soft menu key assignments of one handle from the PPM web
 * service. For each button it prints the location, type, label and address, plus any FNU
 * parameters. Endpoint setup layers Axis options over the locator's default address, with optional
 * HTTPS via -z and credentials set on the stub. There is no try block, so any fault or exception
 * from the call propagates out of main and no timing is printed in that case.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

public class getSoftMenuKeys {
	public static void main(String[] args) throws java.lang.Exception {
        System.out.println("Inside PPM test code");
			org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
	        // args[0] is used as the handle, so it must precede option flags; with no arguments
	        // only usage is printed.
	        if (args.length < 1) {
	        	System.out.println("usage: getSoftMenuKeys <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password] -z (for HTTPS)");
	        } else {
	            long time0 = System.currentTimeMillis();
	            PPMService ppmService = new PPMServiceLocator();
	        	opts.setDefaultURL(ppmService.getPPMAddress());
	            String spec;
	            
	        	// Any -z occurrence sets the trust-store and handler properties before the stub is
	        	// created, then rewrites only the first "http" to "https", leaving host, port and
	        	// path as given.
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
	        	ButtonListInfo bl = mp.getSoftMenuKeysAssignments(args[0]);
	        	// time2 is taken right after the call, so the printing below is not counted in any
	        	// reported time.
	        	long time2 = System.currentTimeMillis();
	        	// The loop is bounded by the reported element count, not the array length, so the
	        	// returned array must hold at least that many entries; a count of zero prints no
	        	// buttons but still prints the timings.
	        	int numButtons = bl.getNoOfElements();
	        	ButtonData bd[] = bl.getButtonAssignment();
	        	for (int j = 0; j < numButtons; j++) {
	        		System.out.println("location=" + bd[j].getLocation());
	        		System.out.println("type=" + bd[j].getButtonType().toString());
	        		System.out.println("label=" + bd[j].getLabel());
	        		System.out.println("address=" + bd[j].getAddress());
	        		FNUData fd[] = bd[j].getFNUInfo();
	        		// A null FNU array means the button carries no FNU data, and its FNU type is
	        		// then not printed either.
	        		if (fd != null) {
		        		System.out.println("FNUtype = " + bd[j].getFNUType());
	        			for (int x = 0; x < fd.length; x++ ) {
	        				System.out.println("FNUdata: param=" + fd[x].getParameter());
	        			}
	        		}
	        	}
	        	System.out.println("total time = " + (time2 - time0) + "ms");
	        	System.out.println("setup time = " + (time1 - time0) + "ms");
	        	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
	        }
	}
}
