/*
 * Sends one fixed set of terminal details for the handle given as the first argument, in a single
 * setTerminalInformation call. The details are vendor, phone type, program version string and MAC
 * address field. Three timestamps separate setup from the remote call. Faults and other exceptions
 * are printed rather than rethrown, so the timing lines always appear and the exit status does not
 * reflect the outcome.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.TerminalInfo;

import java.net.URL;

import org.apache.axis.utils.Options;

public class setTermInfo {

    /**
     * This causes the terminal information to be updated.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Inside PPM test code");

        Options   opts = new Options(args);

        if (args.length < 1) {
            System.out.println("usage: setTermInfo <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");
        }
        else {
            // Marks the start of setup before the locator is created, so setup time includes stub
            // creation.
            long time0 = System.currentTimeMillis();
            PPMService ppmService = new PPMServiceLocator();
            opts.setDefaultURL(ppmService.getPPMAddress());

            String spec;
            // HTTPS mode sets the JVM-wide trust store and protocol handler, then replaces only
            // the first "http" in the URL, which is its scheme.
            if (opts.isFlagSet('z') > 0) {
                String keystore = "/usr/impress/sip-server/etc/client.keystore";
                System.setProperty("javax.net.ssl.trustStore", keystore);
                System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                spec = opts.getURL();
                spec = spec.replaceFirst("http","https");
            }
            else {
                spec = opts.getURL();
            }
            System.out.println("spec = " + spec);

            URL serviceURL = new URL(spec);

            PPM mp = ppmService.getPPM(serviceURL);

            // add authentication information to the message
            ((org.apache.axis.client.Stub)mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub)mp).setUsername(opts.getUser());


            System.out.println("args[0]= " + args[0]);

            // All four fields are set to fixed values; only the handle comes from the command
            // line.
            TerminalInfo ti = new TerminalInfo();

            // setup the terminal information
            ti.setVendor("Jaltatia");
            ti.setPhoneType("46xx");
            ti.setProgramVersion("BT 1.00.00  FW 1.23.45");
            ti.setMacAddress("12345678901234567");


            // Separates setup from the remote call; everything after this point is counted as
            // operation time.
            long time1 = System.currentTimeMillis();

            try {
                // The handle from args[0] is passed as both of the first two parameters.
                mp.setTerminalInformation(args[0], args[0], ti);
                System.out.println("completed successfully");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("fault = " + fc.toString());
            }
            catch (Exception e) {
                System.out.println("exception = " + e);
            }

            long time2 = System.currentTimeMillis();
            // For example, time0 = 2000, time1 = 2050 and time2 = 2250 print total 250 ms, setup
            // 50 ms and operation 200 ms.
            System.out.println("total time = " + (time2 - time0) + "ms");
            System.out.println("setup time = " + (time1 - time0) + "ms");
            System.out.println("PPM operation time = " + (time2 - time1) + "ms");

        }
    }
}
