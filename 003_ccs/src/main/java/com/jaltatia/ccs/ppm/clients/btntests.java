/*
 * Command-line client that reads a user's phone settings from the PPM web service and writes the
 * one-touch dial list back. It reads, in order, ringer settings, the one-touch dial list, button
 * assignments, ringer settings and the one-touch list again, and soft menu keys, all for the
 * handle in args[0]. It then sends back the one-touch list it last fetched successfully. main
 * counts each PPMOperationFault in numErrors. The display helpers count each null result in the
 * static nullData field. The exit status is 0 only when both counters end at zero.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;

import java.io.File;
import java.net.URL;
import java.security.Security;

import org.apache.axis.client.Stub;
import org.apache.axis.utils.Options;

public class btntests {
	/**
	 * Shared by the three display helpers and read by main at the end to choose the exit status.
	 * It is static and never reset, so it counts every null result in one run.
	 */
	static int nullData=0;
	
	public static void main(String[] args) throws Exception {
		// Options parses the -u, -w, -h, -p and -z switches, but args[0] is still taken raw as the
		// handle, so the handle must come first on the command line.
		Options opts = new Options(args);
		
		
		if (args.length < 1) {
			System.out.println("\nusage: btntests handle -u user -w password -h host [-p port] [-z]");
			System.out.println("    Handle & user are probably the same, unless you are trying something clever.");
			System.out.println("    Use -z for HTTPS transport.");
			System.out.println("    If you omit the port, the program will probably pick the correct port.\n    Otherwise, use 80 for HTTP, 443 for HTTPS.");
			System.out.println("\nexample: btntests jdoe -u jdoe -w password -h sip-proxy.example -z");
		}
		else {
			System.out.println("You must set sendXsiTypes = true in server-config.wsdd on\nthe server for this to work.");
			PPMService ppmService = new PPMServiceLocator();
			String spec;
			// The locator's address is only a default: getURL() builds the endpoint from it,
			// replacing whatever parts -h, -p or -s supply.
			opts.setDefaultURL(ppmService.getPPMAddress());
			if (opts.isFlagSet('z') > 0) {
            	// Fallback trust store, kept when neither relative conf directory holds
            	// client.keystore.
            	String keystore = "/usr/impress/sip-server/etc/client.keystore";
            	boolean defaultKeystore = true;
            	String localDir = System.getProperty("user.dir");
            	File keyfile = null;
            	try {
            		// First choice is ./conf under the working directory; the thrown Exception
            		// only jumps to the second lookup in the catch block.
            		keyfile = new File("./conf/client.keystore");
            		if (keyfile.exists()) {
            			// opened config dir
	                	keystore = localDir + "/conf/client.keystore";
            		}
            		else {
            			throw new Exception();
            		}
            	}
            	catch (Exception e) {
            		try {
                		// Second choice is ../conf. The path is rebuilt from user.dir only when it
                		// contains "/ppm/classes", keeping everything up to "/ppm": for
                		// "/a/ppm/classes" the index is 2, substring(0, 6) is "/a/ppm", giving
                		// "/a/ppm/conf/client.keystore".
                		keyfile = new File("../conf/client.keystore");
                		if (keyfile.exists()) {
                			// opened config dir
                    		int pathIndex = localDir.indexOf("/ppm/classes");
                    		if (pathIndex >= 0) {
                    			keystore = localDir.substring(0, pathIndex+4) + "/conf/client.keystore";
                    		}
                		}
                	}
            		catch (Exception ex) {
            			// keep default keystore set above
            		}
            	}
            	// Whichever path was chosen must exist, or the run exits with status 1 before any
            	// service call is made.
            	if (defaultKeystore) {
                	try {
                		File testFile = new File(keystore);
                		if (!testFile.exists()) {
                			System.out.println("default keystore file " + keystore +  " does not exist");
                			System.exit(1);
                		}
                	}
                	catch (Exception e3) {
                		System.out.println("fault accessing keystore file " + keystore + ": " + e3);
                		System.exit(1);
                	}
            	}
            	System.out.println("keystore file = " + keystore);
            	// The default SSL socket factory reads this trust store to check the server
            	// certificate, so it is set before the first HTTPS connection is opened.
            	System.setProperty("javax.net.ssl.trustStore", keystore);
            	System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
            	spec = opts.getURL().replaceFirst("http", "https");
			}
			else {
				spec = opts.getURL();
			}
			URL serviceURL = new URL(spec);
			PPM mp = ppmService.getPPM(serviceURL);
			
			((Stub)mp).setPassword(opts.getPassword());
			((Stub)mp).setUsername(opts.getUser());
            // Each call below sits in its own try block, so a fault is counted and the sequence
            // goes on. Any exception other than PPMOperationFault leaves main through its throws
            // clause.
            int numErrors=0;
            int clSize=0;
			PPMResponse resp = null;
			RingerOnOffListInfo rli = null;
			System.out.println("getting ringer settings");
			try {
				rli = mp.getRingerSettings(args[0]);
				dispRingerSet(rli);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: " + pof.getFault().toString());
				numErrors++;
			}
			System.out.println("getting one-touch dial list");
			OneTouchDialListInfo dinfo = null;
			try {
				dinfo = mp.getOneTouchDialList(args[0]);
				dispOneTouch(dinfo);
			} catch (PPMOperationFault e) {
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = " + fc.toString());
				numErrors++;
			}
			System.out.println("getting buttons");
			try {
				ButtonListInfo bl = mp.getButtonAssignments(args[0]);
				dispButtonList(bl);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: " + pof.getFault().toString());
				numErrors++;
				
			}
			// Second round of reads. dinfo is reassigned only when getOneTouchDialList returns
			// normally, so after a fault here it still holds the first result.
			System.out.println("getting ringer settings");
			try {
				rli = mp.getRingerSettings(args[0]);
				dispRingerSet(rli);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: " + pof.getFault().toString());
				numErrors++;
			}
			System.out.println("getting one-touch dial list");
			try {
				dinfo = mp.getOneTouchDialList(args[0]);
				dispOneTouch(dinfo);
			} catch (PPMOperationFault e) {
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = " + fc.toString());
				numErrors++;
			}
			System.out.println("getting Soft Keys");
			try {
				ButtonListInfo bl = mp.getSoftMenuKeysAssignments(args[0]);
				dispButtonList(bl);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: " + pof.getFault().toString());
				numErrors++;
			}
			System.out.println("setting one-touch list with data from get");
			// dinfo is null only when both one-touch gets faulted or returned null; the set is
			// then skipped and numErrors is not raised.
			if (dinfo == null) {
				System.out.println("    cannot set null one-touch data");
			}
			else {
				try {
					// Sends back the same list object that the get returned, so success shows the
					// read-write round trip works on unmodified data.
					resp = mp.setOneTouchDialList(args[0], dinfo);
					System.out.println("    setOneTouchDialList successful");
				} catch (PPMOperationFault e) {
					PPMFaultCodes fc = e.getFault();
					System.out.println("    fault = " + fc.toString());
					numErrors++;
				}
			}
			System.out.println("Completed, fault count =  " + numErrors + ", null data responses = " + nullData);
			// For example, one fault and no null results give "fault count = 1" and exit status 1.
			if (numErrors==0 && nullData==0) {
				System.exit(0);
			}
			else {
				System.exit(1);
			}
		}
	}
	/**
	 * Used for both hard buttons and soft menu keys. The loop bound comes from getNoOfElements(),
	 * not from the array length, so the array must hold at least that many entries. FNU lines are
	 * printed only for buttons whose getFNUInfo() is non-null.
	 */
	public static void dispButtonList(ButtonListInfo bl) {
		if (bl == null) {
			System.out.println("    no buttons to display");
			nullData++;
		}
		else {
			int numButtons = bl.getNoOfElements();
			System.out.println("    number of buttons = " + numButtons);
		
			ButtonData[] bd = bl.getButtonAssignment();
			for (int j = 0 ; j < numButtons ; j++){
				System.out.println("    location=" + bd[j].getLocation()+", type=" + bd[j].getButtonType().toString() + ", label=" + bd[j].getLabel() + ", address=" + bd[j].getAddress() + ", app=" + bd[j].isApp() + ", media=" + bd[j].isMedia());
				FNUData[] fd = bd[j].getFNUInfo();
				if (fd != null) {
					System.out.println("      FNUtype = " + bd[j].getFNUType());
					for (int x=0; x < fd.length; x++) {
						System.out.println("      FNUdata: param=" + fd[x].getParameter() + ", reqd=" + fd[x].isRequired() + ", mustComplete=" + fd[x].getMustComplete().toString());
					}
				}
			}
		}
	}
	/**
	 * Prints each ringer entry's button number, address and on/off state. A null list only raises
	 * nullData, and the loop runs getNoOfElements() times over the returned array.
	 */
	public static void dispRingerSet(RingerOnOffListInfo rli) {
		if (rli==null) {
			System.out.println("    no ringer settings");
			nullData++;
		}
		else {
			int numButtons = rli.getNoOfElements();
			System.out.println("    found " + numButtons + " buttons");
			RingerOnOffData[] rd = rli.getRingerOnOffList();
			for (int j=0 ; j < numButtons ; j++){
				System.out.println("    button " + rd[j].getButtonNumber() + " with address " + rd[j].getAddress() + " is " + rd[j].getOnOffSet().toString());
			}
		}
	}
	/**
	 * Prints each one-touch entry with its zero-based index. The count comes from
	 * getNoOfElements(), and a null list raises nullData.
	 */
	public static void dispOneTouch(OneTouchDialListInfo dinfo) {
		if (dinfo == null) {
			System.out.println("    null one-touch list");
			nullData++;
		}
		else {
			int num = dinfo.getNoOfElements();
			System.out.println("    found " + num + " elements");
			OneTouchButton[] blist = dinfo.getOneTouchDialList();
			for (int i=0 ; i < num ; i++) {
				System.out.println("      " + i + ": btn loc = " + blist[i].getButtonLocation()+", addr = "+blist[i].getAddress()+", label = "+blist[i].getLabel() + ", read-only = " + blist[i].isReadOnly());
			}
		}
	}
}
