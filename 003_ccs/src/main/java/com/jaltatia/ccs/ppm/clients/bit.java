/*
 * Runs a command-line smoke test of the PPM SOAP service for one handle, given as args[0]. It
 * parses options with Apache Axis Options and builds the endpoint URL, switching to HTTPS with a
 * located trust keystore when -z is set. It then puts the user and password on the Axis stub and
 * calls a fixed series of operations. Each call sits in its own try block, so a PPMOperationFault
 * is printed and counted in numErrors without stopping later steps. The disp helpers print
 * returned structures and bump the shared static nullData when handed null. Several steps depend
 * on earlier ones: a contact and a group are created, changed and then deleted, and ringer, volume
 * and one-touch data are read and then written back unchanged.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.CapabilitiesList;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.Device;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.FNUFeature;
import com.jaltatia.ccs.ppm.FeatureData;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResult;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.ServiceData;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.TransportData;
import com.jaltatia.ccs.ppm.TransportListInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VolumeSet;

import java.io.File;
import java.net.URL;

import org.apache.axis.utils.Options;

/** 
 * Command-line test client that exercises the PPM web service operations.
 *  
 */

public class bit {

	/**
	 * Counts responses that came back null. It is static so that main and every disp helper add to
	 * the same total, and it is never reset, so it covers the whole run.
	 */
	static int nullData = 0;

	/**
	 * Only PPMOperationFault is caught per step, except in the capabilities step. Any other
	 * exception from a call, or a malformed URL, leaves main through its throws clause and skips
	 * the summary and the exit code.
	 */
	public static void main(String[] args) throws Exception {
		
		/** Process command line args */
		Options opts = new Options(args);

		// With no arguments only the usage text is printed. main then returns without calling
		// System.exit, so the process ends with status 0.
		if (args.length < 1) {
			System.out
					.println("\nusage: bit handle -u user -w password -h host [-p port] [-z]");
			System.out
					.println("    Handle & user are probably the same, unless you are trying something clever.");
			System.out.println("    Use -z for HTTPS transport.");
			System.out
					.println("    If you omit the port, the program will probably pick the correct port.\n"
							+ "    Otherwise, use 80 for HTTP, 443 for HTTPS.");
			System.out
					.println("\nexample: bit usr1 -u usr1 -w password -h sip-proxy.example -z");
		} else {

			System.out
					.println("You must set sendXsiTypes = true in server-config.wsdd on\n"+
							"the server for this to work.");
			
			PPMService ppmService = new PPMServiceLocator();
			String spec;
			// The locator's own address becomes the default URL, so getURL starts from it and
			// applies any host or port given on the command line.
			opts.setDefaultURL(ppmService.getPPMAddress());
			
			// isFlagSet returns how many times the flag appears, so any value above zero means -z
			// was given.
			if (opts.isFlagSet('z') > 0) {
				// locate the trust keystore for HTTPS
				String keystore = "/usr/impress/sip-server/etc/client.keystore";
				boolean defaultKeystore = true;
				
				// look for the keystore in ./conf and ../conf, otherwise keep the default path
				String localDir = System.getProperty("user.dir");
				File keyfile = null;
				// A missing ./conf copy throws on purpose, so control drops into the catch and
				// tries ../conf next. The ./conf test is relative to the working directory, and
				// the assigned path uses user.dir, which names the same directory.
				try {
					keyfile = new File("./conf/client.keystore");
					if (keyfile.exists()) 
						keystore = localDir + "/conf/client.keystore";
					else
						throw new Exception();
				} catch (Exception e) {
					try {
						keyfile = new File("../conf/client.keystore");
						if (keyfile.exists()) {
							// The ../conf copy is used only when the working directory contains
							// "/ppm/classes". The kept prefix ends just after "/ppm". For example,
							// "/home/a/ppm/classes" gives index 7, so substring(0, 11) is
							// "/home/a/ppm" and the keystore becomes
							// "/home/a/ppm/conf/client.keystore". Otherwise the default path
							// stays.
							int pathIndex = localDir.indexOf("/ppm/classes");
							if (pathIndex >= 0)
								keystore = localDir.substring(0, pathIndex+4) + "/conf/client.keystore";
						}
					} catch (Exception e2) { }

				}

				// verify the keystore exists and report it
				if (defaultKeystore)
					try {
						// The keystore path chosen above is checked before any service call. If
						// the file is missing or cannot be accessed, the program exits with status
						// 1.
						File testFile = new File(keystore);
						if (!testFile.exists()) { 
							System.out.println("default keystore file "+keystore+" does not exist");
							System.exit(1);
						}					
					} catch (Exception e) {
						System.out.println("fault accessing keystore file "+keystore+": "+e);
						System.exit(1);
					}
				System.out.println("keystore file = "+keystore);

				// JSSE reads this trust store when it validates the server certificate, so it must
				// be set before the first HTTPS connection, which the stub makes later.
				System.setProperty("javax.net.ssl.trustStore", keystore);
				
				// Registers the JSSE protocol handler package, so that the https scheme given to
				// new URL below resolves to a handler.
				System.setProperty("java.protocol.handler.pkgs",
						"com.sun.net.ssl.internal.www.protocol");
				spec = opts.getURL().replaceFirst("http", "https");

			} else {
				spec = opts.getURL();
			}

			// A malformed spec throws MalformedURLException here, and main stops before any call.
			URL serviceURL = new URL(spec);

			// The credentials are set on the stub object itself, so they go out with every later
			// call made through mp.
			PPM mp = ppmService.getPPM(serviceURL);

			((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
			((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

			// numErrors counts faults across all steps, and clSize holds the size reported for the
			// starting contact list.
			int numErrors = 0;
			int clSize = 0;
			PPMResponse resp = null;

			// test getHome server
			System.out.println("Getting home server info");
			try {
				HomeServerInfo hs = mp.getHomeServer(args[0]);
				System.out.println("    PPM Server = "+hs.getPpmServer());
				System.out.println("    SIP Server = "+hs.getSipServer()+", SIP Domain = "+hs.getSipDomain());
				TransportListInfo tl = hs.getTransportDataInfo();
				// Each loop in this program trusts the reported element count to match the
				// returned array. It indexes the array up to that count and never checks the
				// array's length.
				int numt = tl.getNoOfElements();
				TransportData td[] = tl.getTransportList();
				for (int j=0;j<numt;j++)
					System.out.println("    "+td[j].getTransportName()+" port = "+td[j].getTransportPort());					
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault getting list: "+pof.getFault().toString());
				numErrors ++;
			}

			// get contact list
			System.out.println("Getting starting contact list");
			try {
				ContactListInfo cl = mp.getContactList(args[0]);
				clSize = cl.getNoOfElements();
				System.out.println("    starting contact list has "+clSize+" entries:");
				ContactData cd[] = cl.getContactInfo();

				for (int j=0;j<clSize;j++)
					System.out.println("    addr="+cd[j].getAddress()+
							", name="+cd[j].getName()+", group="+cd[j].getGroup());
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault getting list: "+pof.getFault().toString());
				numErrors ++;
			}

			// add contact
			System.out.println("adding contact usr1zzx");
			// This ContactData object is built once and reused by the update step below. The
			// update sends it again with an alias added.
			ContactData cd = new ContactData();
			cd.setAddress("usr1zzx");
			cd.setName("Pat");
			cd.setGroup("top");
			cd.setParentGroup("top");
			cd.setIsBuddy(OptionalBoolean.value2);
			// Two phone entries, Work and Mobile. Both use prefix "9" and the same speed-dial flag
			// value.
			ContactPhoneData cp[] = new ContactPhoneData[2];
			cp[0] = new ContactPhoneData();
			cp[0].setPhoneNumber("555 0100");
			cp[0].setType("Work");
			cp[0].setSpeedDialEnable(OptionalBoolean.value1);
			cp[0].setPrefixTelNum("9");
			cp[1] = new ContactPhoneData();
			cp[1].setPhoneNumber("555 0101");
			cp[1].setType("Mobile");
			cp[1].setSpeedDialEnable(OptionalBoolean.value1);
			cp[1].setPrefixTelNum("9");
			cd.setContactPhones(cp);

			try {
				resp = mp.addContact(args[0], cd);
				System.out.println("    added contact usr1zzx");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault adding contact: "+pof.getFault().toString());
				numErrors ++;
			}

			// change contact: set alias to "testalias"
			System.out.println("updating contact usr1zzx");
			try {
				// The alias is set on the same object that was added. The update is keyed by
				// address "usr1zzx" and group "top", so it relies on the add step having created
				// that contact.
				cd.setAlias("testalias");
				resp = mp.updateContact(args[0], "usr1zzx", "top", cd);
				System.out.println("    updated contact usr1zzx");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault updating contact: "+pof.getFault().toString());
				numErrors ++;
			}

			// get contact profile for user(s)
			System.out.println("getting profile for contact "+ args[0]);
			try {
				// The returned profile is thrown away. This step only checks that the call
				// completes without a fault.
				mp.getContactProfile(args[0]);
				System.out.println("    got contact profile for " + args[0]);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault getting profile: "+pof.getFault().toString());
				numErrors ++;
			}

			// get speeddial list
			System.out.println("Getting speeddial list");
			try {
				// The speed-dial list is fetched while the test contact still exists, before the
				// delete step below.
				SpeedDialListInfo sd = mp.getSpeedDialList(args[0]);
				dispSD(sd);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			// delete contact
			System.out.println("deleting contact usr1zzx");
			try {
				// Removes the contact added above, so repeated runs start from the same contact
				// set, provided the add succeeded.
				resp = mp.deleteContact(args[0], "usr1zzx");
				System.out.println("    deleted contact usr1zzx");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault deleting contact: "+pof.getFault().toString());
				numErrors ++;
			}

			//add group
			System.out.println("adding group usr1test");
			try {
				// The group is created under parent "top". It is renamed to usr1xyz, and then
				// deleted under that new name. deleteGroup takes the group name before its parent,
				// the reverse of addGroup's argument order.
				resp = mp.addGroup(args[0], "top", "usr1test");
				System.out.println("    added group usr1test");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault adding group: "+pof.getFault().toString());
				numErrors ++;
			}

			//change group name
			System.out.println("changing group usr1test to usr1xyz");
			try {
				resp = mp.updateGroup(args[0], "usr1test", "usr1xyz");
				System.out.println("    changed group usr1test to usr1xyz");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault updating group: "+pof.getFault().toString());
				numErrors ++;
			}

			// delete group
			System.out.println("deleting group usr1xyz");
			try {
				resp = mp.deleteGroup(args[0], "usr1xyz", "top");
				System.out.println("    deleted group usr1xyz");
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault deleting group: "+pof.getFault().toString());
				numErrors ++;
			}

			// get my devices
			System.out.println("getting my devices");
			try {
				DeviceListInfo dl = mp.getMyDevices(args[0]);
				// A null device list counts as a null-data response, not as a fault.
				if (dl == null) {
					System.out.println("    no devices");
					nullData++;
				} else {
					int numd = dl.getNoOfElements();
					System.out.println("    found "+numd+" devices");
					Device devs[] = dl.getDeviceList();
					for (int j=0;j<numd;j++) 
						System.out.println("    uri="+devs[j].getContactUri()+
								", phoneType="+devs[j].getPhoneType()+
								", vendor="+devs[j].getVendor());
				}
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault getting devices: "+pof.getFault().toString());
				numErrors ++;
			}

			// auto-answer type
			System.out.println("getting auto-answer type");
			try {
				AutoAnsType aat = mp.getAutoAnswerType(args[0]);
				System.out.println("    type = "+aat.toString());
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			// get buttons
			System.out.println("getting buttons");
			try {
				// dispButtonList serves both the hard button assignments here and the soft menu
				// keys further down.
				ButtonListInfo bl = mp.getButtonAssignments(args[0]);
				dispButtonList(bl);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			// get Ringer Settings
			RingerOnOffListInfo rli = (RingerOnOffListInfo) null;
			System.out.println("getting ringer settings");
			try {
				rli = mp.getRingerSettings(args[0]);
				dispRingerSet(rli);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			// set Ringer Settings
			System.out.println("setting ringer settings");
			// rli stays null if the get step faulted or returned null. In that case the write-back
			// is skipped, and no extra error is counted, because the fault or null was already
			// counted once.
			if (rli == null) {
				System.out.println("    cannot set null ringer settings");
			} else {
				try {
					resp = mp.setRingerSettings(args[0],rli);
					System.out.println("    setRingerSettings successful");
				} catch (PPMOperationFault pof) {
					System.out.println("    PPM returned fault: "+pof.getFault().toString());
					numErrors ++;
				}
			}

			// get soft keys
			System.out.println("getting Soft Keys");
			try {
				ButtonListInfo bl = mp.getSoftMenuKeysAssignments(args[0]);
				dispButtonList(bl);
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get dial plan
			System.out.println("getting dialplan");
			try {
				DialPlanListInfo dp = mp.getDialPlan(args[0]);
				dispDP(dp);			
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get terminal information
			TerminalInfo ti = null;
			System.out.println("getting term info");
			try {
				// A null TerminalInfo is counted as null data. The fields are printed only when an
				// object came back.
				ti = mp.getTerminalInformation(args[0], args[0]);
				if (ti == null) {
					System.out.println("no terminal info available");
					nullData++;
				} else {
					System.out.println("    Vendor = "+ti.getVendor());
					System.out.println("    PhoneType = "+ti.getPhoneType());
					System.out.println("    ProgramVersion = "+ti.getProgramVersion());
					System.out.println("    MacAddress = "+ti.getMacAddress());
				}
			}
			catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    PPM returned fault: "+fc.toString());
				numErrors++;
			}

			//set terminal information with test values
			System.out.println("setting term info");		
			try {
				// A fresh object with fixed test values is sent. The TerminalInfo read above is
				// not reused.
				TerminalInfo ti2 = new TerminalInfo();
				ti2.setVendor("Jaltatia");
				ti2.setPhoneType("Test");
				ti2.setProgramVersion("1.x");
				ti2.setMacAddress("12345678901234567");
				resp = mp.setTerminalInformation(args[0], args[0], ti2);
				System.out.println("    set terminal info");
			}
			catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    PPM returned fault: "+fc.toString());
				numErrors++;
			}


			//get idle line selection
			System.out.println("getting idle line selection info");
			try{
				LinePrefInfo lp = mp.getIdleLineSelection(args[0]);
				LinePref ilp = lp.getCallAppPreference();
				LinePref blp = lp.getBridgeAppPreference();
				System.out.println("    idle line = "+ilp.toString()+
						", bridged app = "+blp.toString());
			}
			catch (PPMOperationFault pof){
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get MWExt
			System.out.println("getting message waiting extension");
			try{
				String mwext = mp.getMessageWaitingExt(args[0]);
				System.out.println("    MWExt = "+mwext);
			}
			catch (PPMOperationFault pof){
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get line reservation timer value
			System.out.println("getting line reservation timer");
			try{
				// The line reservation timer, expired timer and VMON calls take no handle. They
				// read values that are not tied to a user.
				short restmr = mp.getLineReservationTimer();
				System.out.println("    line reservation timer = "+restmr);
			}
			catch (PPMOperationFault pof){
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get expiration timer value
			System.out.println("getting expired timer value");
			try{
				int exptmr = mp.getExpiredTimerVal();
				System.out.println("    expiration timer = "+exptmr);		
			}
			catch (PPMOperationFault pof){
				System.out.println("    PPM returned fault: "+pof.getFault().toString());
				numErrors ++;
			}

			//get volume
			VolumeSet vs = null;
			System.out.println("getting volume settings");
			try{
				vs = mp.getVolumeSettings(args[0]);
				dispVolSet(vs);
			}
			catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			//set volume
			System.out.println("setting volume settings");
			if (vs == null) {
				System.out.println("    cannot set null volume settings");
			} else {
				try{
					resp = mp.setVolumeSettings(args[0],vs);
					System.out.println("    set volume settings");
				}
				catch (PPMOperationFault e ){
					PPMFaultCodes fc = e.getFault();
					System.out.println("    fault = "+fc.toString());
					numErrors++;
				}
			}

			//get one-touch
			System.out.println("getting one-touch dial list");
			// Declared before the try so that the set step can send back the list exactly as it
			// was fetched.
			OneTouchDialListInfo dinfo = null;	
			try{				
				dinfo = mp.getOneTouchDialList(args[0]);
				dispOneTouch(dinfo);
			}
			catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			//set one-touch
			System.out.println("setting one-touch list with data from get");
			// A null or faulted fetch skips the write-back, so nothing is counted twice.
			if (dinfo == null) {
				System.out.println("    cannot set null one-touch data");
			} else {
				try{
					resp = mp.setOneTouchDialList(args[0], dinfo);
					System.out.println("    setOneTouchDialList successful");
				}
				catch (PPMOperationFault e ){
					PPMFaultCodes fc = e.getFault();
					System.out.println("    fault = "+fc.toString());
					numErrors++;
				}
			}

			//get VMON
			System.out.println("getting VMON info");
			try{
				VMONInformation vmon = mp.getVMONInformation();
				dispVMON(vmon);
			}
			catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			//getRegistrations
			System.out.println("getRegistrations for handle "+args[0]);			
			try{
				ListOfRegistrations lor = mp.getRegistrations(args[0]);
				// The count and the array are printed independently, so a mismatch between them
				// shows up in the output.
				System.out.println("    NoOfElements = "+lor.getNoOfElements());	
				// A null or empty array is reported as no registrations. Otherwise every address is
				// printed.
				String addrs[] = lor.getRegistrationsList();
				if (addrs == null || addrs.length == 0)
					System.out.println("    RegistrationsList=null");
				else
					for (int i=0;i<addrs.length;i++)
						System.out.println("    Address: "+addrs[i]);			
			} catch (PPMOperationFault pof) {
				System.out.println("    PPM returned fault getting list: "+pof.getFault().toString());
				numErrors ++;
			}

			// send es command all

			System.out.println("send ES command all");
			try {
				// The command goes to every endpoint, so no handle is named (the service refuses
				// one). The next step sends the same command only to the listed users.
				EndptCmd cmd = new EndptCmd();
				cmd.setCmd("ReloadProfile");
				cmd.setEventcode(0);
				resp = mp.sendCommandAll(null, cmd);
				System.out.println("    sendCommandAll successful");
			} catch (PPMOperationFault e) {
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			// send es command for list

			System.out.println("send ES command for list");
			try {
				EndptCmd cmd = new EndptCmd();
				cmd.setCmd("ReloadProfile");
				cmd.setEventcode(0);
				String[] ulist = new String[1];
				// Sends the command for the caller's handle to a single fixed user identifier,
				// unlike sendCommandAll above, which names no handle.
				ulist[0] = new String("1112");
				resp = mp.sendCommand(args[0],ulist,cmd);
				System.out.println("    sendCommand successful");
			} catch (PPMOperationFault e) {
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			// reportStatus
			System.out.println("reporting status");
			try {
				OnOffSet swhk = OnOffSet.On;
				// The handle is passed twice, together with fixed test values for address, host
				// name, hook state and status text.
				resp = mp.reportStatus(args[0], args[0], "203.0.113.80", "testHost", swhk, "online");
				System.out.println("    reportStatus successful");
			} catch (PPMOperationFault e) {
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			// get home capabilities - older servers may not support this operation
			System.out.println("getting home capabilities");
			try{
				CapabilitiesList cl = mp.getHomeCapabilities(args[0]);
				int nums = cl.getNoOfServiceElements();
				System.out.println("    number of services = "+nums);
				ServiceData sd[] = cl.getServicesList();
				// Outer loop over the services reported by the capabilities call. Each service
				// carries its own feature count, which bounds the inner loop.
				for (int j=0;j<nums;j++) {
					System.out.println("    serviceName="+sd[j].getServiceName()+
									   ", serviceURI="+sd[j].getServiceURI());
					int numFeat = sd[j].getNoOfFeatureElements();
					System.out.println("    num feat elems = " + numFeat);
					FeatureData[] fdata = sd[j].getServiceFeatures();
				
					for(int xx=0;xx<numFeat;xx++) {
					System.out.println("      feat name = " + fdata[xx].getFeatureName());
					}
				}

				// The FNU list is reported separately from the services and has its own element
				// count.
				int numf = cl.getNoOfFNUElements();
				System.out.println("    number of FNUs = "+numf);
				FNUFeature fd[] = cl.getFNUList();
				for (int j=0;j<numf;j++) 
					System.out.println("      FNUType = "+fd[j].getFNUType());
			} catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			} catch (java.rmi.RemoteException re) {
				// A RemoteException whose text contains "No such operation" is taken to mean the
				// server lacks this call. It is printed as unsupported and not counted. Any other
				// RemoteException is printed and counted as an error.
				int matchIndex = re.toString().indexOf("No such operation");
				if (matchIndex >= 0)
					System.out.println("    **not supported - assuming 3.0**");
				else {
					System.out.println("    RemoteException: "+re);
					numErrors++;
				}
			}

			// searchContactCount
			System.out.println("searchContactCount for handle "+args[0]);			
			try{
				SearchCriteria crit = new SearchCriteria();
				// Only the handle is set in the criteria. The count here and the search below use
				// the same criteria.
				crit.setHandle(args[0]);				
				int count = mp.searchContactCount(crit);
				System.out.println("    searchCount returns "+count);	
			} catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}

			// searchContact
			System.out.println("searchContact for handle "+args[0]);			
			try{
				SearchCriteria crit = new SearchCriteria();
				crit.setHandle(args[0]);				
				// The loop prints the number of results reported by getNoOfElements, at most what
				// the call returned.
				SearchResultListInfo sr = mp.searchContact(crit, 0, 100);
				int count = sr.getNoOfElements();				
				SearchResult res[] = sr.getSearchResultsInfo();							
				for (int j=0;j<count;j++) 
					System.out.println("    handle="+res[j].getPrimaryHandle()+
							", first="+res[j].getFirstName()+
							", last="+res[j].getLastName()+
							", addr="+res[j].getAddress1());
			} catch (PPMOperationFault e ){
				PPMFaultCodes fc = e.getFault();
				System.out.println("    fault = "+fc.toString());
				numErrors++;
			}


			// nullData also includes nulls counted inside the disp helpers, not only the device
			// and terminal checks made in main.
			System.out.println("Completed, fault count =  "+numErrors+
					", null data responses = "+nullData);
			// The run passes, with status 0, only when no step faulted and no response was null.
			// Anything else exits with 1.
			if ((numErrors == 0) && (nullData == 0))
				System.exit(0);
			else
				System.exit(1);

		}

	}

	
	public static void dispButtonList(ButtonListInfo bl) {
		// A null list counts as null data and prints nothing more. The caller counts no fault for
		// it.
		if (bl == null) {
			System.out.println("    no buttons to display");
			nullData++;
			return;
		} else {
			int numButtons = bl.getNoOfElements();
			System.out.println("    number of buttons = "+numButtons);
			ButtonData bd[] = bl.getButtonAssignment();
			for (int j=0;j<numButtons;j++) {
				System.out.println("    location="+
						bd[j].getLocation()+", type="+
						bd[j].getButtonType().toString()+", label="+
						bd[j].getLabel()+", address="+
						bd[j].getAddress());
				// FNU details are printed only for buttons whose FNU array is present. A null
				// array skips them, and an empty array prints the type line with no data lines.
				FNUData fd[] = bd[j].getFNUInfo();
				if (fd != null) {
					System.out.println("      FNUtype = "+bd[j].getFNUType());
					for (int x=0;x<fd.length;x++)
						System.out.println("      FNUdata: param="+fd[x].getParameter());
				}
			}
		}
	}

	/**
	 * The element count is read again on each pass of the loop. The digit-map terms are printed
	 * one per line after the domain.
	 */
	static public void dispDP(DialPlanListInfo dp) {
		if (dp == null) {
			System.out.println("    null dial plan");
			nullData++;
		} else {
			String[] digitMap = dp.getDialPlan();
			System.out.println("    found "+dp.getNoOfElements()+" digit map terms" +
					", domain = "+dp.getDialPlanDomain());
			for (int j=0;j<dp.getNoOfElements();j++)
				System.out.println("    "+digitMap[j]);
		}
	}

	/**
	 * Prints the ringer, receiver and speaker volumes and the ringer cadence on one line. A null
	 * argument counts as null data.
	 */
	static public void dispVolSet(VolumeSet vs) {
		if (vs == null) {
			System.out.println("    null VolumeSet");
			nullData++;
		} else {
			System.out.println("    Ringer = "+vs.getRingerVolume()+
					", Rcvr = "+vs.getReceiverVolume()+
					", Speaker = "+vs.getSpeakerVolume()+
					", Ringer cadence = "+vs.getRingerCadence());
		}
	}

	/**
	 * Prints the on/off state of each ringer button. The count comes from getNoOfElements, not
	 * from the array length.
	 */
	static public void dispRingerSet(RingerOnOffListInfo rli) {
		if (rli == null) {
			System.out.println("    no ringer settings");
			nullData++;
			return;
		} else {
			int numButtons = rli.getNoOfElements();
			System.out.println("    found "+numButtons+" buttons");
			RingerOnOffData rd[] = rli.getRingerOnOffList();
			for (int j=0;j<numButtons;j++)
				System.out.println("    button "+
						rd[j].getButtonNumber()+
						" is "+rd[j].getOnOffSet().toString());
		}
	}

	/**
	 * Prints each speed-dial entry with its number first. A null list counts as null data, while
	 * an empty list just reports 0 entries.
	 */
	static public void dispSD(SpeedDialListInfo sd) {
		if (sd == null) {
			System.out.println("    null speed dial list");
			nullData++;
		} else {
			int slSize = sd.getNoOfElements();
			System.out.println("    speeddial list has "+slSize+" entries");
			SpeedDialEntry sdl[] = sd.getSpeedDialList();
			for (int i=0;i<slSize;i++) {
				System.out.println("        "+
						sdl[i].getNumber()+
						": name="+sdl[i].getName()+
						", alias="+sdl[i].getAlias()+
						", prefix="+sdl[i].getPrefixTelNum()+
						", addr="+sdl[i].getAddress());

			}
		}
	}

	/**
	 * Each one-touch entry is printed with its position in the list, followed by its button
	 * location, address and label.
	 */
	static public void dispOneTouch(OneTouchDialListInfo dinfo) {
		if (dinfo == null) {
			System.out.println("    null one-touch list");
			nullData++;
		} else {
			int num = dinfo.getNoOfElements();
			System.out.println("    found "+num+" elements");
			OneTouchButton blist[] = dinfo.getOneTouchDialList();
			for (int i=0;i<num;i++) {
				System.out.println("      "+i+": btn loc = "+
						blist[i].getButtonLocation()+
						", addr = "+blist[i].getAddress()+
						", label = "+blist[i].getLabel());
			}
		}
	}

	/**
	 * Prints the RTCP server, port and report period on one line. A null argument counts as null
	 * data.
	 */
	static public void dispVMON(VMONInformation vmon) {
		if (vmon == null) {
			System.out.println("    null VMON info");
			nullData++;
		} else {
			System.out.println("    Server = "+vmon.getRtcpServer()+
					", port = "+vmon.getVmonPort()+", report period = "+
					vmon.getReportPeriod());
		}	
	}
	

}
