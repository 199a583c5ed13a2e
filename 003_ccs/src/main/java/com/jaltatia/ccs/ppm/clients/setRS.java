/*
 * Sends a two-entry ringer on/off list for the handle given as the first argument in a single
 * setRingerSettings call. Both entries turn the ringer On and use the same address, and they
 * differ only in button number. Three timestamps separate setup, which covers creating the
 * locator, URL and stub and building the list, from the remote call. Faults and other exceptions
 * are caught and printed rather than rethrown, so the timing lines always appear and the exit
 * status does not reflect the result.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;

import java.net.URL;

import org.apache.axis.utils.Options;

public class setRS {

    /**
     * This modifies the ringer settings.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Inside PPM test code");

        Options   opts = new Options(args);

        if (args.length < 1) {
            System.out.println("usage: setRS <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");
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

            RingerOnOffListInfo rlist = new RingerOnOffListInfo();

            // setup information for the ringer list
            RingerOnOffData [] rdata = new RingerOnOffData [2];
            // Each entry pairs an on/off setting with a button number and an address; the values
            // are fixed, and nothing from the command line goes into them.
            rdata[0] = new RingerOnOffData();
            rdata[0].setOnOffSet(OnOffSet.On);
            rdata[0].setButtonNumber((short)10);
            rdata[0].setAddress("50100");
            rdata[1] = new RingerOnOffData();
            rdata[1].setOnOffSet(OnOffSet.On);
            rdata[1].setButtonNumber((short)11);
            rdata[1].setAddress("50100");
            // The element count is set to match the two-entry array it accompanies.
            rlist.setNoOfElements(2);
            rlist.setRingerOnOffList(rdata);


            // Separates setup from the remote call; everything after this point is counted as
            // operation time.
            long time1 = System.currentTimeMillis();

            try {
                mp.setRingerSettings(args[0], rlist);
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
            // For example, time0 = 1000, time1 = 1100 and time2 = 1400 print total 400 ms, setup
            // 100 ms and operation 300 ms.
            System.out.println("total time = " + (time2 - time0) + "ms");
            System.out.println("setup time = " + (time1 - time0) + "ms");
            System.out.println("PPM operation time = " + (time2 - time1) + "ms");

        }
    }
}
