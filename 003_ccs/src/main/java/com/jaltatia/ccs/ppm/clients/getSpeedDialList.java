/*
 * Command-line client that fetches the speed dial list for one handle from the PPM web service and
 * prints each entry's name and address. It has no HTTPS option: the URL comes straight from Axis
 * options over the locator's default address. Credentials are set on the stub before the single
 * call, and errors from that call propagate out of main.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;

import java.net.URL;

public class getSpeedDialList {
	public static void main(String[] args) throws java.lang.Exception {
		org.apache.axis.utils.Options opts = new org.apache.axis.utils.Options(args);
		System.out.println("Inside PPM test code");
        // args[0] is the handle, so it must come before any option flags.
        if (args.length < 1) {
        	System.out.println("usage: getSpeedDialList <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u testuser -w password]");
        } else {
        	long time0 = System.currentTimeMillis();
        	PPMService ppmService = new PPMServiceLocator();
        	opts.setDefaultURL(ppmService.getPPMAddress());
            // Host, port and service path options override the matching parts of the locator's
            // default address.
            URL serviceURL = new URL(opts.getURL());
            PPM mp = ppmService.getPPM(serviceURL);
            ((org.apache.axis.client.Stub)mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub)mp).setUsername(opts.getUser());
        	long time1 = System.currentTimeMillis();

            System.out.println("args[0]= " + args[0]);
            SpeedDialListInfo si = mp.getSpeedDialList(args[0]);
        	long time2 = System.currentTimeMillis();
        	
        	// A null result prints no entries but still reports timing; the loop uses the reported
        	// count, so the array must hold at least that many entries.
        	if (si != null) {
        		SpeedDialEntry e[] = si.getSpeedDialList();
        		for(int i=0; i < si.getNoOfElements(); i++) {
        			System.out.println("Name: " + e[i].getName());
       			System.out.println("Address: " + e[i].getAddress());
        		}
        	}

        	System.out.println("total time = " + (time2 - time0) + "ms");
        	System.out.println("setup time = " + (time1 - time0) + "ms");
        	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
        }
	}
}
