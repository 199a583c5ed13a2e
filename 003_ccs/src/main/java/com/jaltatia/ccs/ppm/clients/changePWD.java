/*
 * Command-line client that asks the PPM service to change the password of the handle given as
 * args[0], then prints the response or fault code. The endpoint comes from Axis Options, switched
 * to https with a fixed trust-store path when -z is given, and the stub carries the -u/-w
 * credentials. Three timestamps split the run into setup time and service call time.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;
import java.security.Security;

import org.apache.axis.client.Stub;
import org.apache.axis.utils.Options;

public class changePWD {

    public static void main(String[] args) throws Exception {
    	
        System.out.println("Inside PPM test code");
        
        Options opts = new Options(args);
        
        if (args.length < 1) {
        	System.out.println("usage: changePWD <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u jdoe -w password] -z (for HTTPS)");
        	
        }
        else {

        	// time0 is taken before the locator is created, so setup time includes building the
        	// stub.
        	long time0 = System.currentTimeMillis();
        	PPMService ppmService = new PPMServiceLocator();
        	opts.setDefaultURL(ppmService.getPPMAddress());

        	String spec;
        	// Unlike the fallback lookup, this path is used as is, with no check that the file
        	// exists.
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
        	
        	// "zero" stands for a null handle
        	String handle = null;
        	if (!args[0].equals("zero"))
        		handle = args[0];
        	
        	// time1 marks the start of the service call; time2 is set on both the reply and the
        	// fault path, so the three timings print either way.
        	long time1 = System.currentTimeMillis();
        	long time2 = 0;
        	try {
        		// The new password is the first argument after the handle that is not an option.
        		// Without it a null password is sent.
        		String[] rest = opts.getRemainingArgs();
        		// For example, "bob -u a -w b secret" leaves remaining args "bob" and "secret", so
        		// rest[1] is "secret". With only the handle, rest.length is 1 and null is sent.
        		String newPassword = (rest != null && rest.length > 1) ? rest[1] : null;
        		PPMResponse resp = mp.changePassword(handle, newPassword);
        		time2 = System.currentTimeMillis();
        		
        		System.out.println("PPM returned " + resp.toString());
        	} catch (PPMOperationFault pof) {
        		time2 = System.currentTimeMillis();
        		System.out.println("PPM returned fault: " + pof.getFault().toString());
        	}
        	
        	// Total time equals setup time plus operation time. An exception other than
        	// PPMOperationFault ends main before these lines print.
        	System.out.println("total time = "+(time2-time0)+ "ms");
        	System.out.println("setup time = "+(time1-time0)+ "ms");
        	System.out.println("PPM operation time = "+(time2-time1)+ "ms");
        }
    }
}
