/*
 * Command-line client that asks the PPM service's addContact call to add the contacts tester0
 * through tester5 for the handle given as the first argument. Connection setup works as in the
 * volume client: Axis Options flags build the URL, -z switches to HTTPS with a local trust store,
 * and credentials go on the stub. Each contact carries one work phone entry. A fault on one add is
 * counted and the loop moves on.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;

import java.net.URL;

import org.apache.axis.utils.Options;

public class testContact
{
    public static void main(String [] args)
	throws Exception
    {

        System.out.println("Inside PPM test code");



        Options opts = new Options(args);

		if (args.length < 1) {
            System.out.println("usage: testContact <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u tester -w password] -z (for HTTPS)");

        } else {


		    long time0 = System.currentTimeMillis();
			PPMService ppmService = new PPMServiceLocator();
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
	        URL serviceURL = new URL(spec); 
			PPM mp=ppmService.getPPM(serviceURL);
            ((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

            // add contacts
			int numErrors = 0;
			int clSize = 0;
            PPMResponse resp = null;
			// x runs from 0 to 5 inclusive, so six adds are attempted.
			for (int x=0; x<=5; x++) {
				String contact = "tester" + x;
                System.out.println("adding contact " + contact);
				ContactData cd = new ContactData();
				cd.setAddress(contact);
				cd.setName("Alex");
				cd.setGroup("top");
				cd.setParentGroup("top");
				cd.setIsBuddy(OptionalBoolean.value1);
				ContactPhoneData [] cp = new ContactPhoneData [1];
				cp[0] = new ContactPhoneData();
				cp[0].setPhoneNumber("555 0100");
				cp[0].setType("Work");
				cp[0].setSpeedDialEnable(OptionalBoolean.value1);
				cp[0].setPrefixTelNum("9");
				cd.setContactPhones(cp);
				// Only PPMOperationFault is caught here. Any other exception leaves main through
				// its throws clause, which skips the remaining contacts and the summary line.
				try {
				    resp = mp.addContact(args[0],cd);
					System.out.println("    added contact " + contact);
                } catch (PPMOperationFault pof) {
					System.out.println("PPM returned fault adding contact: " + pof.getFault().toString());
					++numErrors;
				}

			}
			 

			// numErrors counts only faults, so 0 means every add returned without a fault.
			System.out.println("Completed with " + numErrors + " error(s)");

		}

    }
}
