/*
 * Command-line client that sets the ringer, receiver and speaker volumes of one handle to 5 and
 * its ringer cadence to 2 with a single setVolumeSettings call on the PPM service. It builds the
 * endpoint URL from Axis Options flags and puts the user and password on the stub. It then prints
 * the result and splits the elapsed time into setup and remote call.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.VolumeSet;

import java.net.URL;

import org.apache.axis.utils.Options;

public class setVolSet
{
    public static void main(String [] args)
	throws Exception
    {

        System.out.println("Inside PPM test code");



        // Options reads the flags from the same array, but args[0] is still read as the handle
        // below, so the handle must be the first argument.
        Options opts = new Options(args);

		if (args.length < 1) {
            System.out.println("usage: getHS <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");

        } else {


		    long time0 = System.currentTimeMillis();
			PPMService ppmService = new PPMServiceLocator();
			// With no host, port or path flags, getURL falls back to the address the locator was
			// generated with.
			opts.setDefaultURL(ppmService.getPPMAddress());
			String spec;
			if (opts.isFlagSet('z') > 0) {
				String keystore = "/usr/impress/sip-server/etc/client.keystore";
				System.setProperty("javax.net.ssl.trustStore", keystore); 
				System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol"); 
				spec = opts.getURL().replaceFirst("http","https");
	        } else {
				spec = opts.getURL();
			}
			System.out.println ("spec = " + spec);
	        URL serviceURL = new URL(spec); 
			PPM mp=ppmService.getPPM(serviceURL);
            ((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

            System.out.println("args[0]= " + args[0]);

            // set all volumes to level 5 and the ringer cadence to 2

			VolumeSet vs = new VolumeSet();

            vs.setRingerVolume((short)5);
            vs.setReceiverVolume((short)5);
            vs.setSpeakerVolume((short)5);
            vs.setRingerCadence((short)2);

            // Example: time0=1000, time1=1200 and time2=1450 print a total of 450 ms, a setup of
            // 200 ms and an operation time of 250 ms.
            long time1 = System.currentTimeMillis();

            // Failures are printed and not rethrown, so the timing lines below still run.
            try {
				mp.setVolumeSettings(args[0],vs);
                System.out.println("success");
            } catch (PPMOperationFault e) {
			    PPMFaultCodes fc = e.getFault();
			    System.out.println("fault = " + fc.toString());
			} catch (Exception e) { System.out.println ("exception = " + e); }

            long time2 = System.currentTimeMillis();
            System.out.println("total time = " + (time2-time0) + "ms");
            System.out.println("setup time = " + (time1-time0) + "ms");
            System.out.println("PPM operation time = " + (time2-time1) + "ms");
        }

    }
}
