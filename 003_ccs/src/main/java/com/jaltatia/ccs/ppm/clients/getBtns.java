/*
 * Command-line client that fetches the button assignments for the handle in args[0] from the PPM
 * service and prints each button's location, type, label and address, plus FNU parameters when
 * present. It builds the endpoint and credentials from Axis Options, switching to https with a
 * fixed trust store when -z is set. No fault is caught here, so any exception from the call ends
 * main before the timings are printed.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;
import java.security.Security;

import org.apache.axis.client.Stub;
import org.apache.axis.utils.Options;

public class getBtns {
            
    public static void main(String[] args) throws Exception {
    	
        System.out.println("Inside PPM test code");
        
        Options opts = new Options(args);
        
        if (args.length < 1) {
        	System.out.println("usage: getBtns <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u jdoe -w password] -z (for HTTPS)");
        	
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

        	System.out.println("args[0]= " + args[0]);
        	
        	// time1 is taken after the stub is set up, so setup time covers the locator, URL
        	// building and credentials.
        	long time1 = System.currentTimeMillis();
        		// time2 is taken right after the reply and before any printing, so the operation
        		// time excludes output.
        		ButtonListInfo bl = mp.getButtonAssignments(args[0]);
            	long time2 = System.currentTimeMillis();
          
		    	// The loop bound is the reported element count, not the array length, so the array
		    	// is expected to hold at least numButtons entries.
		    	int numButtons = bl.getNoOfElements();
		          
				     ButtonData[] bd = bl.getButtonAssignment();
				     for (int j = 0 ; j < numButtons ; j++){
				    	 System.out.println("location=" + bd[j].getLocation());
				    	 System.out.println("type=" + bd[j].getButtonType().toString());
				    	 System.out.println("label=" + bd[j].getLabel());
				    	 System.out.println("address=" + bd[j].getAddress());
				    	 FNUData[] fd = bd[j].getFNUInfo();
				    	 // FNU type and parameters are printed only for buttons whose getFNUInfo()
				    	 // is non-null; buttons without it print just the four basic fields.
				    	 if (fd != null) {
				    	 System.out.println("FNUtype = " + bd[j].getFNUType());
				    	 for (int x=0; x < fd.length; x++) {
				    		 System.out.println("FNUdata: param=" + fd[x].getParameter());
				    	 }
				    	 }
				     }
        	
        	      	
        	// Total time equals setup time plus operation time.
        	System.out.println("total time = "+(time2-time0)+ "ms");
        	System.out.println("setup time = "+(time1-time0)+ "ms");
        	System.out.println("PPM operation time = "+(time2-time1)+ "ms");
        }
    }
}
