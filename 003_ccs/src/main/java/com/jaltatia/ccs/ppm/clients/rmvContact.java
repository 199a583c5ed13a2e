/*
 * Deletes the numbered contacts tester0 through tester5 from the handle given as the first
 * argument, with one service call per contact. A fault on one contact, such as one that does not
 * exist, is printed and counted, and the loop moves on, so every contact is attempted. The final
 * line reports the count, but the process exit status does not reflect it. The -z flag switches
 * the URL to https and uses a fixed trust store path without checking that the file exists.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class rmvContact {

    /**
     * This removes a series of numbered contacts from the given handle.
     * A contact that does not exist results in a fault.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Inside PPM test code");

        Options   opts = new Options(args);

        if (args.length < 1) {
            System.out.println("usage: rmvContact <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");
        }
        else {
            long time0 = System.currentTimeMillis();
            PPMService ppmService = new PPMServiceLocator();
            opts.setDefaultURL(ppmService.getPPMAddress());

            String spec;
            // HTTPS mode sets the JVM-wide trust store and protocol handler package before the URL
            // and stub are created.
            if (opts.isFlagSet('z') > 0) {
                String keystore = "/usr/impress/sip-server/etc/client.keystore";
                System.setProperty("javax.net.ssl.trustStore", keystore);
                System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                spec = opts.getURL();
                // Only the first "http", the scheme, is replaced; the port from the options is
                // kept as it is.
                spec = spec.replaceFirst("http","https");
            }
            else {
                spec = opts.getURL();
            }

            URL serviceURL = new URL(spec);

            PPM mp = ppmService.getPPM(serviceURL);

            // add authentication information to the message
            ((org.apache.axis.client.Stub)mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub)mp).setUsername(opts.getUser());

            int numErrors = 0;
            int clSize = 0;
            // this is used for all the results
            PPMResponse resp = null;

            // The bound is inclusive, so x runs from 0 to 5 and six contacts are attempted on each
            // run.
            for (int x = 0; x <= 5; x++) {

                // create the contact name
                String contact = "tester" + x;

                // remove the contact
                System.out.println("removing contact " + contact);
                try {
                    resp = mp.deleteContact(args[0], contact);
                    System.out.println("    removed contact " + contact);
                }
                catch (PPMOperationFault pof) {
                    // Each fault increments numErrors and the loop continues with the next
                    // contact.
                    System.out.println("PPM returned fault adding contact: " + pof.getFault().toString());
                    numErrors++;
                }
            }

            System.out.println("Completed with " + numErrors + " error(s)");

        }
    }
}
