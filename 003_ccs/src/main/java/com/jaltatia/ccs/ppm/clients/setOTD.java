/*
 * Builds a two-button one-touch dial list and stores it for the handle given as the first argument
 * in a single setOneTouchDialList call. Three timestamps split the run into setup and the remote
 * call. Setup covers creating the locator, URL and stub and building the list. Faults and other
 * exceptions from the call are caught and printed rather than rethrown, so the timing lines always
 * appear, and the exit status does not reflect the outcome.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class setOTD {

    /**
     * This sets a two-button one-touch dial list for the given handle.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Inside PPM test code");

        Options   opts = new Options(args);

        if (args.length < 1) {
            System.out.println("usage: setOTD <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");
        }
        else {
            // Marks the start of setup before the locator is created, so setup time includes stub
            // creation and list building.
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

            OneTouchDialListInfo dinfo = new OneTouchDialListInfo();

            // setup information for the button list
            OneTouchButton [] blist = new OneTouchButton [2];
            // Each button carries a location, a number to dial and a label; both entries are fixed
            // values and nothing from the command line goes into them.
            blist[0] = new OneTouchButton();
            blist[0].setButtonLocation((short)10);
            blist[0].setAddress("5555550100");
            blist[0].setLabel("doofus");
            blist[1] = new OneTouchButton();
            blist[1].setButtonLocation((short)11);
            blist[1].setAddress("5555550101");
            blist[1].setLabel("doofus2");
            // The element count is set to match the two-entry array sent with it.
            dinfo.setNoOfElements(2);
            dinfo.setOneTouchDialList(blist);


            // Separates setup from the remote call; everything after this point is counted as
            // operation time.
            long time1 = System.currentTimeMillis();

            try {
                mp.setOneTouchDialList(args[0], dinfo);
                System.out.println("success");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("fault = " + fc.toString());
            }
            catch (Exception e) {
                System.out.println("exception = " + e);
            }

            long time2 = System.currentTimeMillis();
            // For example, time0 = 1000, time1 = 1200 and time2 = 1500 print total 500 ms, setup
            // 200 ms and operation 300 ms.
            System.out.println("total time = " + (time2 - time0) + "ms");
            System.out.println("setup time = " + (time1 - time0) + "ms");
            System.out.println("PPM operation time = " + (time2 - time1) + "ms");

        }
    }
}
