/*
 * Tests PPMEndpointConfig's getEndpointConfigurationDb and getAllEndpointConfigurationDb against
 * Mockrunner's mock JDBC layer rather than a live database. Each test first calls prepare methods
 * that register canned result sets, keyed by SQL fragments, on the one shared mock connection. It
 * then initialises the policy, label, button-range, device and CM singletons, binds a mock SMS
 * adapter into an SMS client pool, builds the maintenance cache and reads one user's
 * configuration. Success tests trace every expected value back to a prepared row. Failure tests
 * withhold or break data and check both the fault code and the method name carried by the
 * PPMOperationFault. setUp must run before each test, because it installs the data source,
 * connection interface and maintenance object that everything else uses.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.AllEndpointConfigInfo;
import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PermissionAction;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.Timer;
import com.jaltatia.ccs.ppm.TimerListInfo;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMDeviceManager;
import com.jaltatia.ccs.ppm.core.PPMFNU;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.core.test.PreparedQueries;
import com.jaltatia.ccs.ppm.ses.PPMCMNetInfo;
import com.jaltatia.ccs.ppm.ses.PPMCMTimer;
import com.jaltatia.ccs.ppm.ses.PPMDialplan;
import com.jaltatia.ccs.ppm.ses.PPMEndpointConfig;
import com.jaltatia.ccs.ppm.ses.PPMHomeCapabilities;
import com.jaltatia.ccs.ppm.ses.PPMStationAlias;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockPreparedStatement;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * JDBCTestCaseAdapter supplies getJDBCMockObjectFactory and verifySQLStatementExecuted, and every
 * result set prepared here lives on the mock connection that factory returns. Under JUnit 3 each
 * test method runs on a fresh instance after its own setUp, so the mtce field and the prepared
 * rows never carry over between tests, while the singletons obtained through getInstance do.
 */
public class TestGetEndpointConfig extends JDBCTestCaseAdapter {

	/**
	 * Values fed into the two acp rows built in prepareAcp: sms1 and sms2 fill sms_address_1,
	 * addr1 and addr2 fill sip_trunk_address, and addr3 and addr4 fill server_ipaddress, one value
	 * per row in that order.
	 */
	private String sms1 = "https://sms1.corp.example/saw/SystemManagementService.php";
	private String sms2 = "http://sms2.corp.example/saw/SystemManagementService.php";
	private String addr1 = "203.0.113.1";
	private String addr2 = "203.0.113.2";
	private String addr3 = "203.0.113.3";
	private String addr4 = "203.0.113.4";
	
	/**
	 * Set in setUp from MaintenanceSource and null until then, so buildCache can only be called
	 * from test methods. Every test that builds the cache uses this object after preparing its
	 * rows.
	 */
	private PPMMaintenance mtce = null;	

	/**
	 * Happy path for getEndpointConfigurationDb as user testuser. public_address resolves testuser
	 * to csid 2, ccs_users links sid 2 to user_id 2, and the ringer, one-touch and terminal-setup
	 * rows all belong to user_id 2, so each assertion below traces to a single prepare method.
	 */
	public void testGetEndpointConfig() throws Exception {
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareCcsUsers();
		prepareOneTouchDial();
		prepareRingerSet();
		prepareNode();
		prepareUserTerminalSetup();
		prepareSysParam();
		prepareBuddyListDB();
		
		// Mockrunner answers a query only from result sets already registered when the SQL runs.
		// For that reason every prepare call comes before these init calls, the pool setup and
		// buildCache, any of which may read through the mock connection.
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		
		PPMFNU ppmfnu = PPMFNU.getInstance();
		// Label data is loaded from the lss directory here and in the other
		// getEndpointConfiguration success tests. The video test loads it from conf/ses/Fnudata
		// instead.
		ppmfnu.init("conf/lss/Fnudata","conf/LabelData");

		PPMButtonRanges br = PPMButtonRanges.getInstance();
		br.init("conf/ButtonRanges");
		
           // Declared as SMSAdapter, so no response mode is set on this adapter. Tests that need a
           // particular mode declare the variable as MockSMSAdapter and call setResponseMode on
           // it.
           SMSAdapter sms = new MockSMSAdapter();
           // preparePool reads the CM list through PPMGeneral.getCMInfo, so the rows it depends on
           // must already be prepared. Any setup error is turned into a test failure inside
           // preparePool itself.
           preparePool(sms);
        
           PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
           PPMCMTimer ti = PPMCMTimer.getInstance();
           PPMDialplan dp = PPMDialplan.getInstance();
           PPMStationAlias sa = PPMStationAlias.getInstance();
           PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
           hc.init();
           ni.init();
           ti.init();
           sa.init();
           // Same init order and arguments as every other test that builds the cache. The dial
           // plan later read through getDialPlanData is checked for a 245-term digit map.
           dp.init(300,"horizontal");

           // Runs after every singleton init. A PPMOperationFault here escapes through this
           // method's throws clause and errors the test, whereas the noExtension tests catch it
           // and fail with a message.
           mtce.buildCache(true);
		
		// The constructor and the lookup both receive the bare handle testuser. The InternalError
		// tests pass a domain-qualified handle instead and expect a fault.
		PPMEndpointConfig pec = new PPMEndpointConfig("testuser");

		EndpointConfigInfo epconf = null;
		try {
			// Any PPMOperationFault is turned into a failure that shows its fault code.
			// printCMData runs only when the lookup returned normally.
			epconf = pec.getEndpointConfigurationDb("testuser");
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		// fail throws AssertionFailedError, so a null result never reaches the getter calls that
		// follow. The same holds for every null check in this class.
		if ( epconf == null ) fail("got a null ButtonListInfo");
		
		VolumeSet vs = epconf.getVolumeSettings();
		if ( vs == null ) fail("got a null VolumeSet");
		// Expected 5, 6, 8 and 3 are the ringer, receiver, speaker and cadence values in
		// prepareUserTerminalSetup's row for user_id 2. node4 in prepareNode holds the same four
		// numbers as defaults, so this check cannot tell which of the two sources was used.
		if ( vs.getRingerVolume() != 5 || vs.getReceiverVolume() != 6 || 
             vs.getSpeakerVolume() != 8 || vs.getRingerCadence() != 3 )
			fail("VolumeSet: expected 5 6 8 3, got "+vs.getRingerVolume()+" "+vs.getReceiverVolume()+" "+
		                                             vs.getSpeakerVolume()+" "+vs.getRingerCadence());
		
		RingerOnOffListInfo rl = epconf.getListOfRingerOnOffData();
		if ( rl == null ) fail("got a null RingerOnOffListInfo");
		// Two entries, because prepareRingerSet returns two rows for user_id 2, at button
		// locations 6 and 7.
		if ( rl.getNoOfElements() != 2 )
			fail("RingerOnOff: expected 2 buttons, got "+rl.getNoOfElements());
		
		RingerOnOffData[] rd = rl.getRingerOnOffList();
		if ( rd == null ) fail("got a null RingerOnOffData array");
		
		// Order follows the prepared rows. Row 0 is button 6 with address 82899 and On; row 1 is
		// button 7 with 5381934 and Off. These addresses equal the extensions prepared for sid 1
		// and sid 3 in prepareExtension.
		if ( rd[0].getButtonNumber() != 6 )
			fail("1st ringer button number should be 6, got "+rd[0].getButtonNumber());
		if ( rd[0].getOnOffSet() != OnOffSet.On ) fail("1st button ringer not On");
		if ( ! rd[0].getAddress().equals("82899") )
			fail("1st ringer button address should be 82899, got "+rd[0].getAddress());
		
		if ( rd[1].getButtonNumber() != 7 )
			fail("2nd ringer button number should be 7, got "+rd[1].getButtonNumber());
		if ( rd[1].getOnOffSet() != OnOffSet.Off ) fail("2nd button ringer not Off");
		if ( ! rd[1].getAddress().equals("5381934") )
			fail("2nd ringer button address should be 5381934, got "+rd[1].getAddress());
		
		// 200 is the line_reservation_timer value and 5000 the registration_expiration_timer
		// value, both from prepareNode.
		if (epconf.getResvTimer() != 200)
			fail("line res timer should be 200, got "+epconf.getResvTimer());
		
		if (epconf.getExpIntVal() != 5000)
			fail("expiry timer should be 5000, got "+epconf.getExpIntVal());
		
		LinePrefInfo pref = epconf.getLinePreferenceInfo();
		if (pref == null) fail("got a null LinePrefInfo");
		// With the adapter left in its default mode, both the call-appearance and the bridge
		// preference are expected as y. testGetEndpointConfig_IdleLinePrefs sets response mode 3
		// and expects n for both.
		if (pref.getCallAppPreference() != LinePref.y || pref.getBridgeAppPreference() != LinePref.y )
			fail("line pref: expected y y, got "+pref.getCallAppPreference().toString()+" "+
		                                         pref.getBridgeAppPreference().toString());
		
		if (!epconf.getMWExt().equals("3000"))
			fail("Msg Wait Ext: expected 3000, got "+epconf.getMWExt());
		
		AutoAnsType aa = epconf.getAutoAnswer();
		if ( aa == null ) fail("got a null AutoAnsType");
		if ( aa != AutoAnsType.none )
			fail("Auto Ans: expected none, got "+epconf.getAutoAnswer().toString());
		
		OneTouchDialListInfo otd = epconf.getListOfOneTouchDialData();
		if ( otd == null ) fail("got a null OneTouchDialListInfo");
		// One button, because prepareOneTouchDial registers a single row: location 15, address
		// 1234, label Fred and read_only t. That t is expected to come back from isReadOnly as
		// true.
		if (otd.getNoOfElements() != 1)
			fail("One Touch: expected 1 button, got "+otd.getNoOfElements());
		
		OneTouchButton[] otdBtns = otd.getOneTouchDialList();
		if ( otdBtns == null ) fail("got a null OneTouchButton array");
		if ( otdBtns[0].getButtonLocation() != 15 )
			fail("One Touch button 1 should be at location 15, got "+otdBtns[0].getButtonLocation());
		if ( ! otdBtns[0].getAddress().equals("1234") )
			fail("One Touch Button 1 address should be 1234, got "+otdBtns[0].getAddress());
		if ( ! otdBtns[0].getLabel().equals("Fred") )
			fail("One Touch button 1 label should be Fred, got "+otdBtns[0].getLabel());
		if ( ! otdBtns[0].isReadOnly() )
			fail("One Touch button 1 read only flag is not true");

		// some of the normal buttons
		ButtonListInfo blInfo = epconf.getListOfButtonAssignments();
		// Eight assignments are expected, but only the first three are inspected. Each of those
		// three is a call-appr button labelled with the user name, at locations 1 to 3 with line
		// IDs equal to their locations.
		if ( blInfo == null ) fail("got a null ButtonListInfo for normal buttons");
		int numBtns = blInfo.getNoOfElements();
		if ( numBtns != 8 ) fail("expected 8, but numBtns = "+numBtns);
		ButtonData[] bd = blInfo.getButtonAssignment();
		if ( bd == null ) fail("got a null ButtonData array for normal buttons");

		if ( bd[0].getLocation() != 1 || ! bd[0].getButtonType().toString().equals("call-appr") || 
			 ! bd[0].getLabel().equals("testuser") || bd[0].getLineID() != 1 )
			fail("normal button 1: "+bd[0].getLocation()+", "+bd[0].getButtonType().toString()+
			", "+bd[0].getLabel()+", "+bd[0].getLineID());

		if ( bd[1].getLocation() != 2 || ! bd[1].getButtonType().toString().equals("call-appr") ||
		     ! bd[1].getLabel().equals("testuser") || bd[1].getLineID() != 2 )
			fail("normal button 2: "+bd[1].getLocation()+", "+bd[1].getButtonType().toString()+
			", "+bd[1].getLabel()+", "+bd[1].getLineID());

		if ( bd[2].getLocation() != 3 || ! bd[2].getButtonType().toString().equals("call-appr") || 
		     ! bd[2].getLabel().equals("testuser") || bd[2].getLineID() != 3 )
			fail("normal button 3: "+bd[2].getLocation()+", "+bd[2].getButtonType().toString()+
			", "+bd[2].getLabel()+", "+bd[2].getLineID());

		// These checks prove that the one-touch and ringer tables were both read and updated while
		// the configuration was assembled. A lookup that skipped either table would fail here even
		// if the returned values matched.
		verifySQLStatementExecuted("select button_location, read_only from one_touch_dial");
		verifySQLStatementExecuted("update one_touch_dial set address");
		verifySQLStatementExecuted("select button_location from ringer_set");
		verifySQLStatementExecuted("update ringer_set set address");
		
		DialPlanListInfo dpinfo = epconf.getDialPlanData();
		// corp.example is the value column in prepareSysParam's row and also the sip_domain of
		// every public_address row.
		if ( ! dpinfo.getDialPlanDomain().equals("corp.example") )
			fail("DP domain should be corp.example, got "+dpinfo.getDialPlanDomain());
		// The 245 digit-map terms are counted on the dial plan assembled after PPMDialplan was
		// initialised with 300 and horizontal.
		if ( dpinfo.getNoOfElements() != 245 )
			fail("expected 245 digitmap terms, got "+dpinfo.getNoOfElements());
		
		SpeedDialListInfo speed = epconf.getListOfSpeedDialData();
		
		// One entry, taken from prepareBuddyListDB's detail row. LABEL_1 Ben becomes the name,
		// LABEL_2 bjk the alias, PREFIX 9 the prefix, PHONE_NUMBER 123456 the address and
		// BUDDY_URI the handle; the row's SPEED_DIAL column is t.
		if (speed.getNoOfElements() != 1)
		 	fail("expected 1 speed dial entry, found " + speed.getNoOfElements());

		SpeedDialEntry[] sdiallist = speed.getSpeedDialList();
		
		assertTrue(sdiallist[0].getName().equals("Ben"));
		assertTrue(sdiallist[0].getAddress().equals("123456"));
		assertTrue(sdiallist[0].getAlias().equals("bjk"));
		assertTrue(sdiallist[0].getPrefixTelNum().equals("9"));
		assertTrue(sdiallist[0].getHandle().equals("5384506@corp.example"));
		assertTrue(sdiallist[0].getNumber() == 1);
		
	}
	
	/**
	 * Reads the full configuration three times with the same PPMEndpointConfig, changing only the
	 * mock adapter's response mode between calls. The softphone and video flags are expected as
	 * false/false under mode 4, true/false under mode 5 and true/true under mode 6. The mock rows
	 * stay the same across all three calls, so the changes must come through the SMS path.
	 */
	public void testGetEndpointConfig_Video() throws Exception {
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareCcsUsers();
		prepareOneTouchDial();
		prepareRingerSet();
		prepareNode();
		prepareUserTerminalSetup();
		
		// The prepare calls from here on supply buddy lists, groups, contact phones, devices,
		// contacts, watchers, user policy, access control, device data and phone parameters, which
		// the full configuration reads in addition to the basic set.
		prepareSysParam();
		prepareBuddyList();
		prepareBuddyListGroup();
		prepareBuddyListDetail();
		prepareContactPhones();
		prepareUsersDevice();
		prepareContact();
		prepareWatchers();
		prepareCcsUserPref();
		prepareAccessControlList();
		prepareDeviceData();
		prepareDeviceDataCleanUp();
		preparePhoneParameters();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);		
		PPMFNU ppmfnu = PPMFNU.getInstance();
		// Unlike the other success tests, this one loads its label data from the ses directory.
		ppmfnu.init("conf/ses/Fnudata","conf/LabelData");
		PPMButtonRanges br = PPMButtonRanges.getInstance();
		br.init("conf/ButtonRanges");
		PPMDeviceManager dm = PPMDeviceManager.getInstance();
		// PPMDeviceManager is initialised only in the two tests that call
		// getAllEndpointConfigurationDb and succeed. Its four arguments are passed through as
		// given.
		dm.initialize(90, 10, 10, 8000);
		
		MockSMSAdapter sms = new MockSMSAdapter();
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		// setupPool takes the manager explicitly. Because the adapter variable is typed
		// MockSMSAdapter, the test can set and later change its mode. The mode is first set after
		// the pool is built, and the test relies on each later change reaching the following
		// lookup.
		setupPool(ppmMgr, sms);
		sms.setResponseMode(4); 
		
		PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
		PPMCMTimer ti = PPMCMTimer.getInstance();
		PPMDialplan dp = PPMDialplan.getInstance();
		PPMStationAlias sa = PPMStationAlias.getInstance();
		PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
		hc.init();
		ni.init();
		ti.init();
		sa.init();
		dp.init(300,"horizontal");

		mtce.buildCache(true);
		
		PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
	
		AllEndpointConfigInfo epconf = null;
		try {
			// Both optional arguments are passed as null in every getAllEndpointConfigurationDb
			// call in this class.
			epconf = pec.getAllEndpointConfigurationDb("testuser", null, null);
			
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		if ( epconf == null ) fail("got a null epconf");
		
		VideoInformation video = epconf.getVideoInfo();
		if (video == null ) fail("got a null video dinfo");
		// Mode 4 is expected to leave both flags false.
		if ( video.getIPSoftphoneEnable().getValue() != "false" || video.getIPVideoEnable().getValue() != "false" )
			fail("video: expected false false, got "+video.getIPSoftphoneEnable().getValue()+" "+
		                                          video.getIPVideoEnable().getValue());		
		
		
		// Only the adapter mode changes between the three lookups. The PPMEndpointConfig object,
		// the mock rows and the initialised singletons are all reused.
		sms.setResponseMode(5); 
		
		try {
			epconf = pec.getAllEndpointConfigurationDb("testuser", null, null);
			
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		if ( epconf == null ) fail("got a null epconf");
		
		video = epconf.getVideoInfo();
		if (video == null ) fail("got a null Video Info");
		if ( video.getIPSoftphoneEnable().getValue() != "true" || video.getIPVideoEnable().getValue() != "false" )
			fail("video: expected true false, got "+video.getIPSoftphoneEnable().getValue()+" "+
		                                          video.getIPVideoEnable().getValue());
		
		// Mode 6 is expected to switch the video flag on as well, giving true for both.
		sms.setResponseMode(6); 
		
		try {
			epconf = pec.getAllEndpointConfigurationDb("testuser", null, null);
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		if ( epconf == null ) fail("got a null epconf");
		
		video = epconf.getVideoInfo();
		if (video == null ) fail("got a null video info");
		if ( video.getIPSoftphoneEnable().getValue() != "true" || video.getIPVideoEnable().getValue() != "true" )
			fail("video: expected true true, got "+video.getIPSoftphoneEnable().getValue()+" "+
		                                          video.getIPVideoEnable().getValue());
		
	}
	
	/**
	 * Prepares only public_address, contact_set, extension, acp and system parameters, leaving out
	 * ccs_users, node, terminal and button data, and puts the adapter in mode 2. Under those
	 * conditions the lookup must fail with ConfigurationMismatch, tagged with the
	 * getEndpointConfiguration method name.
	 */
	public void testGetEndpointConfigurationDb_noExtension() {
		
		preparePublicAddress();
		
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
		
		MockSMSAdapter sms = new MockSMSAdapter();
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		setupPool(ppmMgr, sms);
		sms.setResponseMode(2);
		
		PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
		PPMCMTimer ti = PPMCMTimer.getInstance();
		PPMDialplan dp = PPMDialplan.getInstance();
		PPMStationAlias sa = PPMStationAlias.getInstance();
		PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
		hc.init();
		ni.init();
		ti.init();
		sa.init();
		dp.init(300,"horizontal");

		// Wrapped because this method declares no checked exceptions. A fault at this stage fails
		// the test before the lookup is even attempted.
		try {
			mtce.buildCache(true);
		} catch (PPMOperationFault e1) {
			fail("buildCache threw an exception");
		}

		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			pec.getEndpointConfigurationDb("testuser");
			// Reaching this line means no fault was thrown, which is itself a failure.
			// AssertionFailedError is not a PPMOperationFault, so the catch block below cannot
			// swallow it.
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			// Both the fault code and the method name stored in the fault are checked. A matching
			// code raised under a different method name therefore still fails.
			if (!pof.getFault().equals(PPMFaultCodes.ConfigurationMismatch))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.ConfigurationMismatch+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	
	/**
	 * Uses the same data and initialisation as testGetEndpointConfig, but builds the pool through
	 * setupPool and sets the adapter to mode 3. Under that mode both line preferences are expected
	 * as n instead of y.
	 */
	public void testGetEndpointConfig_IdleLinePrefs() throws Exception {
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareCcsUsers();
		prepareOneTouchDial();
		prepareRingerSet();
		prepareNode();
		prepareUserTerminalSetup();
		prepareSysParam();
		prepareBuddyListDB();
		
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		
		PPMFNU ppmfnu = PPMFNU.getInstance();
		ppmfnu.init("conf/lss/Fnudata","conf/LabelData");

		PPMButtonRanges br = PPMButtonRanges.getInstance();
		br.init("conf/ButtonRanges");
		
		MockSMSAdapter sms = new MockSMSAdapter();
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		setupPool(ppmMgr, sms);
		
		sms.setResponseMode(3);
        
		PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
		PPMCMTimer ti = PPMCMTimer.getInstance();
		PPMDialplan dp = PPMDialplan.getInstance();
		PPMStationAlias sa = PPMStationAlias.getInstance();
		PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
		hc.init();
		ni.init();
		ti.init();
		sa.init();
		dp.init(300,"horizontal");

        mtce.buildCache(true);
		
		PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
		
		EndpointConfigInfo epconf = null;
		try {
			epconf = pec.getEndpointConfigurationDb("testuser");
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		if ( epconf == null ) fail("got a null ButtonListInfo");
		
		LinePrefInfo pref = epconf.getLinePreferenceInfo();
		if (pref == null) fail("got a null LinePrefInfo");
		if (pref.getCallAppPreference() != LinePref.n || pref.getBridgeAppPreference() != LinePref.n )
			fail("line pref: expected n n, got "+pref.getCallAppPreference().toString()+" "+
		                                         pref.getBridgeAppPreference().toString());
		
	}//testGetEndpointConfig_IdleLinePrefs
	
	/**
	 * Sets up no SMS pool, singletons or cache. prepareSQLError makes every plain statement
	 * matching select throw, and the lookup must report that as a DatabaseError fault for
	 * getEndpointConfiguration.
	 */
	public void testGetEndpointConfigurationDb_SQLException() {
		
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
		prepareSQLError();
		
	
		try {
	           PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			pec.getEndpointConfigurationDb("testuser");
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseError))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.DatabaseError+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	/**
	 * Prepares no mock rows. After the PPMEndpointConfig is constructed, PPMUtils is switched to a
	 * mock connection class, and the lookup must then report DatabaseNotAccessible.
	 */
	public void testGetEndpointConfigurationDb_DatabaseNotAccessible() {
	
		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			// The switch happens after the constructor, so only the lookup runs under the
			// replacement connection class. setUp sets the SES class again before the next test.
			PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
			pec.getEndpointConfigurationDb("testuser");
			
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.DatabaseNotAccessible+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	/**
	 * Passes the domain-qualified handle to both the constructor and the lookup, while the
	 * prepared public_address rows are keyed on bare handles. The expected outcome is
	 * InternalError, not ConfigurationMismatch.
	 */
	public void testGetEndpointConfigurationDb_InternalError() {
		
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
				
		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser@corp.example");
			pec.getEndpointConfigurationDb("testuser@corp.example");
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.InternalError))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.InternalError+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	/**
	 * Full happy path for getAllEndpointConfigurationDb. Beyond the values testGetEndpointConfig
	 * checks, it asserts the video flags, the speed dials built from contact phones, contacts,
	 * watchers, permissions, registrations, device data and four timers, each traced to a prepare
	 * method called below.
	 */
	public void testGetAllEndpointConfig() throws Exception {
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareCcsUsers();
		prepareOneTouchDial();
		prepareRingerSet();
		prepareNode();
		prepareUserTerminalSetup();
		
		prepareSysParam();
		prepareBuddyList();
		prepareBuddyListGroup();
		prepareBuddyListDetail();
		prepareContactPhones();
		prepareUsersDevice();
		prepareContact();
		prepareWatchers();
		prepareCcsUserPref();
		prepareAccessControlList();
		prepareDeviceData();
		prepareDeviceDataCleanUp();
		preparePhoneParameters();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);		
		PPMFNU ppmfnu = PPMFNU.getInstance();
		ppmfnu.init("conf/lss/Fnudata","conf/LabelData");
		PPMButtonRanges br = PPMButtonRanges.getInstance();
		br.init("conf/ButtonRanges");
		PPMDeviceManager dm = PPMDeviceManager.getInstance();
		dm.initialize(90, 10, 10, 8000);
		
		SMSAdapter sms = new MockSMSAdapter();
		// No response mode is set on this adapter, matching the other preparePool callers.
		preparePool(sms);
		
		PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
		PPMCMTimer ti = PPMCMTimer.getInstance();
		PPMDialplan dp = PPMDialplan.getInstance();
		PPMStationAlias sa = PPMStationAlias.getInstance();
		PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
		hc.init();
		ni.init();
		ti.init();
		sa.init();
		dp.init(300,"horizontal");

		// Cache build and singleton init come after every prepare call, as in the other success
		// tests.
		mtce.buildCache(true);
				
		PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
	
		AllEndpointConfigInfo epconf = null;
		try {
			epconf = pec.getAllEndpointConfigurationDb("testuser", null, null);
			pec.printCMData();
		} catch (PPMOperationFault pof) {
			fail("caught PPMOperationFault "+pof.getFault().toString());
		}
		
		if ( epconf == null ) fail("got a null ButtonListInfo");
		
		VolumeSet vs = epconf.getVolumeSettings();
		if ( vs == null ) fail("got a null VolumeSet");
		if ( vs.getRingerVolume() != 5 || vs.getReceiverVolume() != 6 || 
             vs.getSpeakerVolume() != 8 || vs.getRingerCadence() != 3 )
			fail("VolumeSet: expected 5 6 8 3, got "+vs.getRingerVolume()+" "+vs.getReceiverVolume()+" "+
		                                             vs.getSpeakerVolume()+" "+vs.getRingerCadence());
		
		RingerOnOffListInfo rl = epconf.getListOfRingerOnOffData();
		if ( rl == null ) fail("got a null RingerOnOffListInfo");
		if ( rl.getNoOfElements() != 2 )
			fail("RingerOnOff: expected 2 buttons, got "+rl.getNoOfElements());
		
		RingerOnOffData[] rd = rl.getRingerOnOffList();
		if ( rd == null ) fail("got a null RingerOnOffData array");
		
		if ( rd[0].getButtonNumber() != 6 )
			fail("1st ringer button number should be 6, got "+rd[0].getButtonNumber());
		if ( rd[0].getOnOffSet() != OnOffSet.On ) fail("1st button ringer not On");
		if ( ! rd[0].getAddress().equals("82899") )
			fail("1st ringer button address should be 82899, got "+rd[0].getAddress());
		
		if ( rd[1].getButtonNumber() != 7 )
			fail("2nd ringer button number should be 7, got "+rd[1].getButtonNumber());
		if ( rd[1].getOnOffSet() != OnOffSet.Off ) fail("2nd button ringer not Off");
		if ( ! rd[1].getAddress().equals("5381934") )
			fail("2nd ringer button address should be 5381934, got "+rd[1].getAddress());
		
		LinePrefInfo pref = epconf.getLinePreferenceInfo();
		if (pref == null) fail("got a null LinePrefInfo");
		if (pref.getCallAppPreference() != LinePref.y || pref.getBridgeAppPreference() != LinePref.y )
			fail("line pref: expected y y, got "+pref.getCallAppPreference().toString()+" "+
		                                         pref.getBridgeAppPreference().toString());
		
		
		if (!epconf.getMWExt().equals("3000"))
			fail("Msg Wait Ext: expected 3000, got "+epconf.getMWExt());
		
		// With no response mode set, both video flags are expected false, the same result the
		// video test expects under mode 4.
		if (epconf.getVideoInfo().getIPSoftphoneEnable().getValue() != "false" || epconf.getVideoInfo().getIPVideoEnable().getValue() != "false" )
			fail("video: expected false false, got "+ epconf.getVideoInfo().getIPSoftphoneEnable().getValue() +" "+
					epconf.getVideoInfo().getIPVideoEnable().getValue());
		
		AutoAnsType aa = epconf.getAutoAnswer();
		if ( aa == null ) fail("got a null AutoAnsType");
		if ( aa != AutoAnsType.none )
			fail("Auto Ans: expected none, got "+epconf.getAutoAnswer().toString());
		
		OneTouchDialListInfo otd = epconf.getListOfOneTouchDialData();
		if ( otd == null ) fail("got a null OneTouchDialListInfo");
		if (otd.getNoOfElements() != 1)
			fail("One Touch: expected 1 button, got "+otd.getNoOfElements());
		
		OneTouchButton[] otdBtns = otd.getOneTouchDialList();
		if ( otdBtns == null ) fail("got a null OneTouchButton array");
		if ( otdBtns[0].getButtonLocation() != 15 )
			fail("One Touch button 1 should be at location 15, got "+otdBtns[0].getButtonLocation());
		if ( ! otdBtns[0].getAddress().equals("1234") )
			fail("One Touch Button 1 address should be 1234, got "+otdBtns[0].getAddress());
		if ( ! otdBtns[0].getLabel().equals("Fred") )
			fail("One Touch button 1 label should be Fred, got "+otdBtns[0].getLabel());
		if ( ! otdBtns[0].isReadOnly() )
			fail("One Touch button 1 read only flag is not true");

		// some of the normal buttons
		ButtonListInfo blInfo = epconf.getListOfButtonAssignments();
		if ( blInfo == null ) fail("got a null ButtonListInfo for normal buttons");
		int numBtns = blInfo.getNoOfElements();
		// The button expectations are the same as in testGetEndpointConfig: eight assignments,
		// with the first three checked.
		if ( numBtns != 8 ) fail("expected 8, but numBtns = "+numBtns);
		ButtonData[] bd = blInfo.getButtonAssignment();
		if ( bd == null ) fail("got a null ButtonData array for normal buttons");

		if ( bd[0].getLocation() != 1 || ! bd[0].getButtonType().toString().equals("call-appr") || 
			 ! bd[0].getLabel().equals("testuser") || bd[0].getLineID() != 1 )
			fail("normal button 1: "+bd[0].getLocation()+", "+bd[0].getButtonType().toString()+
			", "+bd[0].getLabel()+", "+bd[0].getLineID());

		if ( bd[1].getLocation() != 2 || ! bd[1].getButtonType().toString().equals("call-appr") ||
		     ! bd[1].getLabel().equals("testuser") || bd[1].getLineID() != 2 )
			fail("normal button 2: "+bd[1].getLocation()+", "+bd[1].getButtonType().toString()+
			", "+bd[1].getLabel()+", "+bd[1].getLineID());

		if ( bd[2].getLocation() != 3 || ! bd[2].getButtonType().toString().equals("call-appr") || 
		     ! bd[2].getLabel().equals("testuser") || bd[2].getLineID() != 3 )
			fail("normal button 3: "+bd[2].getLocation()+", "+bd[2].getButtonType().toString()+
			", "+bd[2].getLabel()+", "+bd[2].getLineID());

		verifySQLStatementExecuted("select button_location, read_only from one_touch_dial");
		verifySQLStatementExecuted("update one_touch_dial set address");
		verifySQLStatementExecuted("select button_location from ringer_set");
		verifySQLStatementExecuted("update ringer_set set address");
		
		DialPlanListInfo dpinfo = epconf.getDialPlanData();
		if ( ! dpinfo.getDialPlanDomain().equals("corp.example") )
			fail("DP domain should be corp.example, got "+dpinfo.getDialPlanDomain());
		if ( dpinfo.getNoOfElements() != 245 )
			fail("expected 245 digitmap terms, got "+dpinfo.getNoOfElements());
		
		SpeedDialListInfo speed = epconf.getListOfSpeedDialData();
		
		// Two entries, one for each stmtPhones row in prepareContactPhones. label1 becomes the
		// name, label2 the alias, the prefix column the prefix, the phone number the address and
		// BUDDY_URI the handle, and the entries are numbered 1 and 2 in row order. The Ben entry
		// seen in testGetEndpointConfig does not appear, because this test does not call
		// prepareBuddyListDB.
		if (speed.getNoOfElements() != 2)
		 	fail("expected 2 speed dial entries, found " + speed.getNoOfElements());

		SpeedDialEntry[] sdiallist = speed.getSpeedDialList();
		
		assertTrue(sdiallist[0].getName().equals("label1_1"));
		assertTrue(sdiallist[0].getAddress().equals("5381111"));
		assertTrue(sdiallist[0].getAlias().equals("label2_1"));
		assertTrue(sdiallist[0].getPrefixTelNum().equals("#1"));
		assertTrue(sdiallist[0].getHandle().equals("address1@corp.example"));
		assertTrue(sdiallist[0].getNumber() == 1);
		
		assertTrue(sdiallist[1].getName().equals("label1_2"));
		assertTrue(sdiallist[1].getAddress().equals("5382222"));
		assertTrue(sdiallist[1].getAlias().equals("label2_2"));
		assertTrue(sdiallist[1].getPrefixTelNum().equals("9"));
		assertTrue(sdiallist[1].getHandle().equals("address2@corp.example"));
		assertTrue(sdiallist[1].getNumber() == 2);
		
		// Two contacts are built from the single prepareBuddyListDetail row, so both carry its
		// address, alias, email, notes and name. Their groups, top and goodGroup, are the two
		// group names prepared in prepareBuddyListGroup.
		ContactListInfo contacts = epconf.getListOfContacts();
		if (contacts.getNoOfElements() != 2)
			fail("expected 2 contacts, found " + contacts.getNoOfElements());
		
		ContactData[] contactList = contacts.getContactInfo();
		assertTrue(contactList[0].getAddress().equals("address@corp.example"));   
		assertTrue(contactList[0].getAlias().equals("alias"));
		assertTrue(contactList[0].getEmail().equals("email@corp.example"));
		assertTrue(contactList[0].getGroup().equals("top"));
		assertTrue(contactList[0].getNotes().equals("notes"));
		assertTrue(contactList[0].getName().equals("name"));
		
		//phones
		assertTrue(contactList[0].getContactPhones()[0].getPhoneNumber().equals("5381111"));
		assertTrue(contactList[0].getContactPhones()[0].getLabel_1().equals("label1_1"));
		assertTrue(contactList[0].getContactPhones()[0].getLabel_2().equals("label2_1"));
		assertTrue(contactList[0].getContactPhones()[0].getPrefixTelNum().equals("#1"));
		// Each contact receives both pstmtPhones rows in row order. That is why both contacts list
		// 5381111 with prefix #1 first and 5382222 with prefix 9 second.
		assertTrue(contactList[0].getContactPhones()[1].getPhoneNumber().equals("5382222"));
		assertTrue(contactList[0].getContactPhones()[1].getLabel_1().equals("label1_2"));
		assertTrue(contactList[0].getContactPhones()[1].getLabel_2().equals("label2_2"));
		assertTrue(contactList[0].getContactPhones()[1].getPrefixTelNum().equals("9"));
		
		assertTrue(contactList[1].getAddress().equals("address@corp.example"));
		assertTrue(contactList[1].getAlias().equals("alias"));
		assertTrue(contactList[1].getEmail().equals("email@corp.example"));
		assertTrue(contactList[1].getGroup().equals("goodGroup"));
		assertTrue(contactList[1].getNotes().equals("notes"));
		assertTrue(contactList[1].getName().equals("name"));
		
		//phones
		assertTrue(contactList[1].getContactPhones()[0].getPhoneNumber().equals("5381111"));
		assertTrue(contactList[1].getContactPhones()[0].getLabel_1().equals("label1_1"));
		assertTrue(contactList[1].getContactPhones()[0].getLabel_2().equals("label2_1"));
		assertTrue(contactList[1].getContactPhones()[0].getPrefixTelNum().equals("#1"));

		assertTrue(contactList[1].getContactPhones()[1].getPhoneNumber().equals("5382222"));
		assertTrue(contactList[1].getContactPhones()[1].getLabel_1().equals("label1_2"));
		assertTrue(contactList[1].getContactPhones()[1].getLabel_2().equals("label2_2"));
		assertTrue(contactList[1].getContactPhones()[1].getPrefixTelNum().equals("9"));
		
		WatcherListInfo watchers = epconf.getListOfWatchers();
				
		// The two watcher identities come from the two prepareWatchers rows, which share one
		// presentity key and have watcher state 0.
		if (watchers.getNoOfElements() != 2)
			fail ("expected 2 watchers, found " + watchers.getNoOfElements());
		
		assertTrue(watchers.getWatchers()[0].equals("4401@corp.example"));
		assertTrue(watchers.getWatchers()[1].equals("4402@corp.example"));
		
		ListPermissionInfo permissions = epconf.getListOfPermissions();

		// The default policy AllowAll comes from prepareCcsUserPref. The two list entries keep
		// prepareAccessControlList's row order: the wildcard requester with action A, then the
		// blocked requester with D.
		if (permissions.getNoOfElements() != 2)
			fail("expected 2 permissions allowances, found " + permissions.getNoOfElements());
		
		assertTrue(permissions.getDefaultPolicy().equals(PermissionsType.AllowAll));
		
		assertTrue(permissions.getAccessControlList()[0].getAddress().equals("*"));
		assertTrue(permissions.getAccessControlList()[0].getAction().equals(PermissionAction.A));
		assertTrue(permissions.getAccessControlList()[1].getAddress().equals("blocked@corp.example"));
		assertTrue(permissions.getAccessControlList()[1].getAction().equals(PermissionAction.D));
		
		ListOfRegistrations registrations = epconf.getListOfRegistrations();
		
		// One registration, whose value ends in devHandle, the address in prepareContact's row.
		// endsWith accepts any prefix the code under test places before it.
		if (registrations.getNoOfElements() != 1)
			fail("expected 1 registration, found " + registrations.getNoOfElements());
		
		assertTrue(registrations.getRegistrationsList()[0].endsWith("devHandle"));
		
		ListOfDeviceData devicedata = epconf.getListOfDeviceData();
		
		// One device identity holding one data entry, matching prepareDeviceData's single row with
		// name dName, category dCategory and value dValue.
		if (devicedata.getNoOfElements() != 1)
			fail("expected 1 device data entry, found "+ devicedata.getNoOfElements());
	
		assertTrue(devicedata.getDeviceIdentityList()[0].getNoOfElements() == 1);
		assertTrue(devicedata.getDeviceIdentityList()[0].getDeviceDataList()[0].getDataCategory().equals("dCategory"));
		assertTrue(devicedata.getDeviceIdentityList()[0].getDeviceDataList()[0].getDataName().equals("dName"));
		assertTrue(devicedata.getDeviceIdentityList()[0].getDeviceDataList()[0].getDataValue().equals("dValue"));
		
		TimerListInfo timers = epconf.getListOfTimers();
		// Four timers, in alphabetical order of name. line-reservation 200, registration 5000 and
		// subscription 5000 match the node columns in prepareNode; the inactivity value 86400 is
		// not set by any prepare method in this class.
		if (timers.getNoOfElements() != 4)
			fail("expected 4 timers, found " + timers.getNoOfElements());
		
		Timer[] timerList = timers.getTimerList();
		assertTrue(timerList[0].getTimerName().equals("inactivity"));
		assertTrue(timerList[0].getPrecision().equals("seconds"));
		assertTrue(timerList[0].getTimerValue().equals("86400"));
		assertTrue(timerList[1].getTimerName().equals("line-reservation"));
		assertTrue(timerList[1].getPrecision().equals("seconds"));
		assertTrue(timerList[1].getTimerValue().equals("200"));
		assertTrue(timerList[2].getTimerName().equals("registration"));
		assertTrue(timerList[2].getPrecision().equals("seconds"));
		assertTrue(timerList[2].getTimerValue().equals("5000"));
		assertTrue(timerList[3].getTimerName().equals("subscription"));
		assertTrue(timerList[3].getPrecision().equals("seconds"));
		assertTrue(timerList[3].getTimerValue().equals("5000"));

		
	}//testGetAllEndpointConfig
	
	/**
	 * Mirror of testGetEndpointConfigurationDb_noExtension for the full lookup. It uses the same
	 * reduced data and mode 2, and expects ConfigurationMismatch tagged with
	 * getAllEndpointConfiguration.
	 */
	public void testGetAllEndpointConfigurationDb_noExtension() {
		
		preparePublicAddress();
		
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
		
		MockSMSAdapter sms = new MockSMSAdapter();
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		setupPool(ppmMgr, sms);
		sms.setResponseMode(2);
		
		PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
		PPMCMTimer ti = PPMCMTimer.getInstance();
		PPMDialplan dp = PPMDialplan.getInstance();
		PPMStationAlias sa = PPMStationAlias.getInstance();
		PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
		hc.init();
		ni.init();
		ti.init();
		sa.init();
		dp.init(300,"horizontal");

		try {
			mtce.buildCache(true);
		} catch (PPMOperationFault e1) {
			fail("buidCache threw an exception");
		}

		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			pec.getAllEndpointConfigurationDb("testuser", null, null);
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.ConfigurationMismatch))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.ConfigurationMismatch+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getAllEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getAllEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	
	/**
	 * Mirror of the SQLException test for the full lookup. Every plain select throws, and the
	 * fault must be DatabaseError under getAllEndpointConfiguration.
	 */
	public void testGetAllEndpointConfigurationDb_SQLException() {
		
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
		prepareSQLError();
		
	
		try {
	           PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			pec.getAllEndpointConfigurationDb("testuser", null, null);
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseError))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.DatabaseError+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getAllEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getAllEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}
	
	/**
	 * Unlike its getEndpointConfiguration counterpart, this test prepares public_address before
	 * switching to the mock connection class. The expected fault is still DatabaseNotAccessible.
	 */
	public void testGetAllEndpointConfigurationDb_DatabaseNotAccessible() {
		preparePublicAddress();
		
		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser");
			PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
			pec.getAllEndpointConfigurationDb("testuser", null, null);
			
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.DatabaseNotAccessible+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getAllEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getAllEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}//testGetAllEndpointConfigurationDb_DatabaseNotAccessible
	
	/**
	 * Unlike its getEndpointConfiguration counterpart, this test builds an SMS pool through
	 * preparePool before the lookup with the domain-qualified handle, and expects InternalError
	 * under getAllEndpointConfiguration.
	 */
	public void testGetAllEndpointConfigurationDb_InternalError() {
		
		preparePublicAddress();
		prepareContactSet();
		prepareExtension();
		prepareAcp();
		prepareSysParam();
		
		SMSAdapter sms = new MockSMSAdapter();
		preparePool(sms);
		
		try {
			PPMEndpointConfig pec = new PPMEndpointConfig("testuser@corp.example");
			pec.getAllEndpointConfigurationDb("testuser@corp.example", null, null);
			fail("should have throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.InternalError))
				fail("Wrong Fault in PPMOperationFault, should be "+PPMFaultCodes.InternalError+
					", but got "+pof.getFault());
			if (!pof.getPPMMethod().equals(PPMMethodNames.getAllEndpointConfiguration))
				fail("Wrong MethodName in PPMOperationFault, should be "+PPMMethodNames.getAllEndpointConfiguration+
					", but got "+pof.getPPMMethod());
		}
		
	}//testGetAllEndpointConfigurationDb_InternalError

	
	/**
	 * Affects only plain statements. Prepared statements go through a separate Mockrunner handler,
	 * so any query issued as a PreparedStatement is not made to throw by this call.
	 */
	private void prepareSQLError() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.prepareThrowsSQLException("select");
	}//prepareSQLError

	/**
	 * Mock prepared Resultset for the public_address table
	 *
	 * */
	public void preparePublicAddress() {
		
		// Registers three one-row result sets mapping usera, testuser and userc to csid 1, 2 and
		// 3. Each is registered once as a literal query that quotes the handle and once through
		// PreparedQueries for the parameterised query, with the handle as its parameter. Any query
		// starting select sip_domain gets the usera row.
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
				
		// With exact and case-sensitive matching off, a shorter SQL string can match a longer
		// executed statement in any letter case. The same two calls are repeated in every prepare
		// method so each one works whichever runs first.
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle");
		pubAddr.addColumn("sip_domain");
		pubAddr.addColumn("csid");
		pubAddr.addColumn("scope");
		pubAddr.addColumn("id");
		String[] row1 = { "usera", "corp.example", "1", "*" };
		pubAddr.addRow(row1);
		
		
		MockResultSet pubAddr2 = statementHandler.createResultSet();
		pubAddr2.addColumn("handle");
		pubAddr2.addColumn("sip_domain");
		pubAddr2.addColumn("csid");
		pubAddr2.addColumn("scope");
		pubAddr2.addColumn("id");
		String[] row2 = { "testuser", "corp.example", "2", "*" };
		pubAddr2.addRow(row2);
		
		MockResultSet pubAddr3 = statementHandler.createResultSet();
		pubAddr3.addColumn("handle");
		pubAddr3.addColumn("sip_domain");
		pubAddr3.addColumn("csid");
		pubAddr3.addColumn("scope");
		pubAddr3.addColumn("id");
		String[] row3 = { "userc", "corp.example", "3", "*" };
		pubAddr3.addRow(row3);
		
		// Each literal key quotes one handle exactly. A lookup for testuser therefore receives
		// pubAddr2 with csid 2, never another user's row.
		statementHandler.prepareResultSet("select csid from public_address where handle='usera'", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr, new Object[] {"usera"});
		statementHandler.prepareResultSet("select csid from public_address where handle='testuser'", pubAddr2);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr2, new Object[] {"testuser"});
		statementHandler.prepareResultSet("select csid from public_address where handle='userc'", pubAddr3);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr3, new Object[] {"userc"});
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
		
	}//preparePublicAddress
	
	
	/**
	 * Same column layout with no rows, registered under the short prefix select csid. Any csid
	 * lookup and any select sip_domain query then comes back empty.
	 */
	public void prepareNoPublicAddress() {
		
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
				
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle");
		pubAddr.addColumn("sip_domain");
		pubAddr.addColumn("csid");
		pubAddr.addColumn("scope");
		pubAddr.addColumn("id");
		
		
		statementHandler.prepareResultSet("select csid", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
		
	}//prepareNoPublicAddress
	
	
	/**
	 * One contact_set row with csid 1, sid 1, ordering sequential and replace_uri t. It is
	 * returned for any query matching select sid, whether run as a plain statement or through
	 * PreparedQueries.
	 */
	public void prepareContactSet() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");
		String[] row1 = { "1", "1", "sequential", "t" };
		cs.addRow(row1);
		
		statementHandler.prepareResultSet("select sid", cs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
		
	}//prepareContactSet
	
	
	/**
	 * Same columns as prepareContactSet but with no rows, so any select sid query finds nothing.
	 */
	public void prepareNoContactSet() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");

		statementHandler.prepareResultSet("select sid", cs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
		
	}//prepareNoContactSet
	
	/**
	 * One system_parameters row whose value column holds the domain. It is returned for any query
	 * starting select value from system_parameters.
	 */
	public void prepareSysParam() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet sysParam = statementHandler.createResultSet();
		sysParam.addColumn("application");
		sysParam.addColumn("scope");
		sysParam.addColumn("name");
		sysParam.addColumn("value");
		String[] row1 = { "mvssproxy", "AuthenticationComponent", "Domain", "corp.example" };
		sysParam.addRow(row1);
		
		statementHandler.prepareResultSet("select value from system_parameters", sysParam);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
		
	}//prepareSysParam
	
	
	/**
	 * Two acp rows with ids 1 and 2, both on node 1, whose trunk, server and service values come
	 * from the fields above. Only the plain-statement handler receives this result set, under
	 * select * from acp.
	 */
	public void prepareAcp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet acp = statementHandler.createResultSet();
		
		// addColumn with an array fills one cell per row, so every column array here must have two
		// elements.
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		acp.addColumn("acp_id", new Integer[] {one, two} );
		acp.addColumn("sid", new String[] { "1", "2" } );
		acp.addColumn("node_id", new String[] { "1", "1" } );
		acp.addColumn("handle", new String[] { "handle1","handle2" } );
		acp.addColumn("login", new String[] { "init", "inads" } );
		acp.addColumn("a_password", new String[] { "2eff3338c9962b4a1a193092bda9bccb630b7cdf552e87af3de0f59e40c80bd236e4a950313f46a82d", "e7e4138758bd01820a681943e524ddce72a9ecc057a599db97f5224a23020dee2254a6279a8b6b231e66" } );
		acp.addColumn("sip_trunk_address", new String[] { addr1, addr2 } );
		acp.addColumn("link_type", new String[] { "tcp", "tcp" } );
		acp.addColumn("sms_address_1", new String[] { sms1, sms2 } );
		acp.addColumn("server_ipaddress", new String[] { addr3, addr4 } );
		acp.addColumn("sms_address_2", new String[] { "1", "2" } );
		acp.addColumn("sip_port", new Integer[] {new Integer(5061), new Integer(5061)} );
		acp.addColumn("ossi_protocol", new String[] { "ssh", "ssh" } );
		acp.addColumn("ossi_port", new Integer[] {new Integer(5022), new Integer(5022)} );
		acp.addColumn("ossi_timeout", new Integer[] {new Integer(15), new Integer(15)} );
		
		statementHandler.prepareResultSet("select * from acp", acp);
	    
	}//prepareAcp
	
	/**
	 * Declares the same fifteen acp columns as prepareAcp with no rows, so select * from acp
	 * returns an empty result.
	 */
	public void prepareNoAcp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet acp = statementHandler.createResultSet();
		
		acp.addColumn("acp_id");
		acp.addColumn("sid");
		acp.addColumn("node_id");
		acp.addColumn("handle");
		acp.addColumn("login");
		acp.addColumn("a_password");
		acp.addColumn("sip_trunk_address");
		acp.addColumn("link_type");
		acp.addColumn("sms_address_1");
		acp.addColumn("server_ipaddress");
		acp.addColumn("sms_address_2");
		acp.addColumn("sip_port");
		acp.addColumn("ossi_protocol");
		acp.addColumn("ossi_port");
		acp.addColumn("ossi_timeout");
		
		statementHandler.prepareResultSet("select * from acp", acp);
	    
	}//prepareNoAcp
	
	/**
	 * Three single-row extension result sets, keyed by sid 1, 2 and 3, carry extensions 82899,
	 * 5383382 and 5381934, all on acp_id 1. Each is registered as a literal query and as a
	 * parameterised query with the sid as its parameter.
	 */
	public void prepareExtension() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet ext = statementHandler.createResultSet();
		
		Integer one = new Integer(1);
		ext.addColumn("extension", new String[] { "82899" });
		ext.addColumn("uid", new String[] { "1" } );
		ext.addColumn("paid", new Integer[] { one } );
		ext.addColumn("cid", new Integer[] { one } );
		ext.addColumn("acp_id", new Integer[] { one } );
		
		MockResultSet ext2 = statementHandler.createResultSet();
		
		ext2.addColumn("extension", new String[] { "5383382" });
		ext2.addColumn("uid", new String[] { "2" } );
		ext2.addColumn("paid", new Integer[] { one } );
		ext2.addColumn("cid", new Integer[] { one } );
		ext2.addColumn("acp_id", new Integer[] { one } );
		
		MockResultSet ext3 = statementHandler.createResultSet();
		
		ext3.addColumn("extension", new String[] { "5381934" });
		ext3.addColumn("uid", new String[] { "2" } );
		ext3.addColumn("paid", new Integer[] { one } );
		ext3.addColumn("cid", new Integer[] { one } );
		ext3.addColumn("acp_id", new Integer[] { one } );
		
		statementHandler.prepareResultSet("select * from extension where sid='1'", ext);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension where sid=?", ext, new Object[] {"1"});
		statementHandler.prepareResultSet("select * from extension where sid='2'", ext2);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension where sid=?", ext2, new Object[] {"2"});
		statementHandler.prepareResultSet("select * from extension where sid='3'", ext3);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension where sid=?", ext3, new Object[] {"3"});
	    
	}//prepareExtension
	
	/**
	 * Ringer rows are served only to prepared statements, both for the button_location query and
	 * for select *. Any prepared statement starting DELETE FROM ringer_set reports one affected
	 * row.
	 */
	public void prepareRingerSet() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
	
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
       
		Integer two = new Integer(2);
		Integer b1 = new Integer(6);
		Integer b2 = new Integer(7);
		// These locals hide the addr1 and addr2 fields, so the ringer rows carry extension numbers
		// rather than the field values.
		String addr1 = "82899";
		String addr2 = "5381934";
		String on = "On";
		String off = "Off";
		
		MockResultSet rs1 = pstmtHandler.createResultSet();
		  
		rs1.addColumn("user_id", new Integer[] { two,two });
		rs1.addColumn("contact_uri", new String[] { null,null });
		rs1.addColumn("button_location", new Integer[] { b1,b2 });
		rs1.addColumn("address", new String[] { addr1,addr2 });
		rs1.addColumn("ringeronoffset", new String[] { on,off });
	
		
		MockPreparedStatement selRingerPs = new MockPreparedStatement(connection, "SELECT button_location FROM ringer_set");
	 
		pstmtHandler.addPreparedStatement(selRingerPs);

		pstmtHandler.prepareResultSet("SELECT button_location FROM ringer_set", rs1);
		pstmtHandler.prepareResultSet("SELECT * FROM ringer_set", rs1);
		pstmtHandler.prepareUpdateCount("DELETE FROM ringer_set", 1);
	}
	
	
	/**
	 * One row for user_id 2: location 15, address 1234, label Fred, read_only t. The result set is
	 * created from the statement handler but registered on the prepared-statement handler, under
	 * both the button_location/read_only key and the select * key.
	 */
	public void prepareOneTouchDial() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
		
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet otd2 = statementHandler.createResultSet();
		
		otd2.addColumn("user_id", new Integer[] { new Integer(2) } );
		otd2.addColumn("contact_uri", new String[] { new String("null") } );
		otd2.addColumn("button_location", new Integer[] { new Integer(15) } );
		otd2.addColumn("address", new String[] { new String("1234") } );
		otd2.addColumn("label", new String[] { new String("Fred") } );
		otd2.addColumn("read_only", new String[] { "t" } );
		
		MockPreparedStatement selButtonPs = new MockPreparedStatement(connection, "SELECT button_location, read_only FROM one_touch_dial WHERE user_id =? ");
		 
		pstmtHandler.addPreparedStatement(selButtonPs);
		
		pstmtHandler.prepareResultSet("SELECT button_location, read_only FROM one_touch_dial ", otd2);
		pstmtHandler.prepareResultSet("SELECT * FROM one_touch_dial ", otd2);
		
	}//prepareOneTouchDial
	
	
	/**
	 * One row linking sid 2 to user_id 2. It is returned for any prepared statement starting
	 * SELECT user_id or SELECT ccs_users.user_id, and is also registered through PreparedQueries.
	 * user_id 2 is the owner of the ringer, one-touch and terminal rows.
	 */
	public void prepareCcsUsers() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstatementHandler = connection.getPreparedStatementResultSetHandler();
		
		pstatementHandler.setExactMatch(false);
		pstatementHandler.setCaseSensitive(false);
		
		Integer two = new Integer(2);
		
		MockResultSet ccs1 = pstatementHandler.createResultSet();
		
		ccs1.addColumn("user_id", new Integer[] { two } );
		ccs1.addColumn("sid", new String[] { "2" } );
		
		MockPreparedStatement selUserPs = new MockPreparedStatement(connection, "SELECT user_id FROM ccs_users WHERE sid =?");
		MockPreparedStatement selUserPs2 = new MockPreparedStatement(connection, "SELECT ccs_users.user_id");
		 
		pstatementHandler.addPreparedStatement(selUserPs);
		pstatementHandler.addPreparedStatement(selUserPs2);

		pstatementHandler.prepareResultSet("SELECT user_id", ccs1);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "SELECT user_id FROM ccs_users WHERE sid =?", ccs1);
		
		pstatementHandler.prepareResultSet("SELECT ccs_users.user_id", ccs1);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "SELECT ccs_users.user_id", ccs1);
				
		
	}//prepareCcsUsers
	
	
	/**
	 * Four node result sets. Three single-column ones answer the line-reservation (200),
	 * registration-expiry (5000) and subscription-expiry (5000) queries. A combined one answers
	 * select * and also carries default volumes 5, 6 and 8, cadence 3 and the vmon settings.
	 */
	public void prepareNode() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstatementHandler = connection.getPreparedStatementResultSetHandler();
		
		pstatementHandler.setExactMatch(false);
		pstatementHandler.setCaseSensitive(false);
		
		Integer lrt = new Integer(200);
		Integer ret = new Integer(5000);
		Integer sub = new Integer(5000);
		
		MockResultSet node1 = pstatementHandler.createResultSet();
		
		node1.addColumn("line_reservation_timer", new Integer[] { lrt } );
		
		MockResultSet node2 = pstatementHandler.createResultSet();
		
		node2.addColumn("registration_expiration_timer", new Integer[] { ret } );
		
		MockResultSet node3 = pstatementHandler.createResultSet();
		
		node3.addColumn("subscription_expiration_timer", new Integer[] { sub } );
		
		Integer ring = new Integer(5);
		Integer rcv = new Integer(6);
		Integer spk = new Integer(8);
		Integer cadence = new Integer(3);
		
		Integer vmonport = new Integer(5005);
		Integer vmonperiod = new Integer(5);
		String vmonip = "203.0.113.5";
		
		MockResultSet node4 = pstatementHandler.createResultSet();
		node4.addColumn("subscription_expiration_timer", new Integer[] { sub } );
		node4.addColumn("registration_expiration_timer", new Integer[] { ret } );
		node4.addColumn("line_reservation_timer", new Integer[] { lrt } );
		node4.addColumn("default_ringer_volume", new Integer[] { ring } );
		node4.addColumn("default_receiver_volume", new Integer[] { rcv } );
		node4.addColumn("default_ringer_cadence", new Integer[] { cadence } );
		node4.addColumn("default_speaker_volume", new Integer[] { spk } );
		node4.addColumn("vmon_server_port", new Integer[] { vmonport } );
		node4.addColumn("vmon_report_period", new Integer[] { vmonperiod } );
		node4.addColumn("vmon_server_ip_address", new String[] { vmonip } );
		
		pstatementHandler.prepareResultSet("select line_reservation_timer from node", node1);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select line_reservation_timer from node", node1);
		pstatementHandler.prepareResultSet("select registration_expiration_timer from node", node2);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select registration_expiration_timer from node", node2);
		// The subscription-timer query is registered only on the prepared-statement handler, with
		// no matching PreparedQueries entry.
		pstatementHandler.prepareResultSet("select subscription_expiration_timer from node", node3);
		pstatementHandler.prepareResultSet("select * from node", node4);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from node", node4);
		
	}//prepareNode
	
	/**
	 * One terminal-setup row for user_id 2 with ringer 5, receiver 6, speaker 8 and cadence 3. It
	 * is returned for any query starting select * from user_terminal_setup.
	 */
	public void prepareUserTerminalSetup() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstatementHandler = connection.getPreparedStatementResultSetHandler();
		
		pstatementHandler.setExactMatch(false);
		pstatementHandler.setCaseSensitive(false);
		
		Integer two = new Integer(2);
		Integer ring = new Integer(5);
		Integer rcv = new Integer(6);
		Integer spk = new Integer(8);
		Integer cadence = new Integer(3);
		
		MockResultSet uts = pstatementHandler.createResultSet();
		
		uts.addColumn("user_id", new Integer[] { two } );
		uts.addColumn("contact_uri", new String[] { null } );
		uts.addColumn("ringer_volume", new Integer[] { ring } );
		uts.addColumn("receiver_volume", new Integer[] { rcv } );
		uts.addColumn("speaker_volume", new Integer[] { spk } );
		uts.addColumn("ringer_cadence", new Integer[] { cadence } );
		
		pstatementHandler.prepareResultSet("select * from user_terminal_setup", uts);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from user_terminal_setup", uts);
		
	}//prepareUserTerminalSetup
	

	/**
	 * Used only by the getEndpointConfiguration success tests. It provides one buddy list owned by
	 * user 2 and one detail row that becomes the Ben speed dial.
	 */
	public void prepareBuddyListDB() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
				
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false); 
				
		MockResultSet buddyList = statementHandler.createResultSet();
		// Column names are looked up in any letter case, so one spelling serves both lookups.
		buddyList.addColumn("BUDDY_LIST_NAME");
		buddyList.addColumn("USER_ID");
		String[] row1 = { "testuser_list@corp.example", "2" };
		buddyList.addRow(row1);
		
		MockResultSet buddyListDetail = statementHandler.createResultSet();
		buddyListDetail.addColumn("BUDDY_LIST_NAME");
		buddyListDetail.addColumn("BUDDY_URI");
		buddyListDetail.addColumn("LABEL_2");
		buddyListDetail.addColumn("LABEL_1");
		buddyListDetail.addColumn("PREFIX");
		buddyListDetail.addColumn("SPEED_DIAL");
		buddyListDetail.addColumn("PHONE_NUMBER");
		String[] row2 = { "testuser_list@corp.example", "5384506@corp.example", "bjk", "Ben", "9", "t", "123456" };
		buddyListDetail.addRow(row2);
		
		// select buddy_phone.label_1 is the same key prepareContactPhones uses. The two are never
		// called in the same test, so each test sees only its own detail rows.
		statementHandler.prepareResultSet("select buddy_list_name", buddyList);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
		statementHandler.prepareResultSet("select buddy_phone.label_1",buddyListDetail);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_phone.label_1", buddyListDetail);

	}//prepareBuddyListDB

	/**
	 * Buddy-list row with id 1 and list type b for the full-configuration tests. It is keyed on
	 * the same select buddy_list_name prefix as prepareBuddyListDB.
	 */
	private void prepareBuddyList() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
				
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
				
		MockResultSet buddyList = statementHandler.createResultSet();
		buddyList.addColumn("buddy_list_name");
		buddyList.addColumn("user_id");
		buddyList.addColumn("buddy_list_id");
		buddyList.addColumn("list_type");
		String[] row1 = { "testuser_list@corp.example", "2", "1", "b" };
		buddyList.addRow(row1);
	

		statementHandler.prepareResultSet("select buddy_list_name", buddyList);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);

	}//prepareBuddyList

	/**
	 * Two groups: top with id 1 and lineage 0, and goodGroup with id 2 and lineage 1. The
	 * plain-statement set belongs to testuser's list. The prepared-statement set answering SELECT
	 * group_name holds a different list name with the same ids and group names.
	 */
	private void prepareBuddyListGroup() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();

		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet buddyListGroup = statementHandler.createResultSet();
		buddyListGroup.addColumn("group_id",new Integer[] { new Integer(1), new Integer(2) });
		buddyListGroup.addColumn("buddy_list_name",new String[] { "testuser_list@corp.example", "testuser_list@corp.example"});
		buddyListGroup.addColumn("group_name",new String[] { "top", "goodGroup" });
		buddyListGroup.addColumn("lineage",new Integer[] { new Integer(0), new Integer(1) });
		
		MockResultSet buddyListGroup2 = pstmtHandler.createResultSet();
		buddyListGroup2.addColumn("group_id",new Integer[] { new Integer(1), new Integer(2) });
		buddyListGroup2.addColumn("buddy_list_name",new String[] { "ppmuser_list@corp.example", "ppmuser_list@corp.example" });
		buddyListGroup2.addColumn("group_name",new String[] { "top", "goodGroup" });
		buddyListGroup2.addColumn("lineage",new Integer[] { new Integer(0), new Integer(1) });
		
		statementHandler.prepareResultSet("SELECT group_id", buddyListGroup);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "SELECT group_id", buddyListGroup);
		statementHandler.prepareResultSet("SELECT group_name", buddyListGroup);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), " select group_name from buddy_list_group where group_id=? and buddy_list_name=?", buddyListGroup);

		MockPreparedStatement group = new MockPreparedStatement(connection, "SELECT group_name");
		
		pstmtHandler.addPreparedStatement(group);
    	pstmtHandler.prepareResultSet("SELECT group_name",buddyListGroup2);
		
	}//prepareBuddyListGroup

	/**
	 * Two phone rows: Work 5381111 with prefix #1 and Cell 5382222 with prefix 9, both with
	 * speed_dial t. The lowercase prepared-statement copy answers SELECT phone_number. The
	 * uppercase plain-statement copy adds BUDDY_URI and answers select buddy_phone.label_1.
	 */
	private void prepareContactPhones() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet pstmtPhones;
		pstmtPhones = pstmtHandler.createResultSet();
		
		pstmtPhones.addColumn("phone_number",new String[] { "5381111", "5382222" });
		pstmtPhones.addColumn("label_1",new String[] { "label1_1", "label1_2" });
		pstmtPhones.addColumn("label_2",new String[] { "label2_1", "label2_2" });
		pstmtPhones.addColumn("prefix",new String[] { "#1", "9" });
		pstmtPhones.addColumn("speed_dial",new String[] { "t","t" });
		pstmtPhones.addColumn("category",new String[] { "", "" });
		pstmtPhones.addColumn("phone_type",new String[] { "Work", "Cell" });

		MockResultSet stmtPhones = statementHandler.createResultSet();
		
		stmtPhones.addColumn("BUDDY_URI",new String[] { "address1@corp.example" ,"address2@corp.example" });
    	stmtPhones.addColumn("PHONE_NUMBER",new String[] { "5381111", "5382222" });
    	stmtPhones.addColumn("LABEL_1",new String[] { "label1_1", "label1_2" });
    	stmtPhones.addColumn("LABEL_2",new String[] { "label2_1", "label2_2" });
    	stmtPhones.addColumn("PREFIX",new String[] { "#1", "9" });
    	stmtPhones.addColumn("SPEED_DIAL",new String[] { "t","t" });
    	stmtPhones.addColumn("CATEGORY",new String[] { "", "" });
    	stmtPhones.addColumn("PHONE_TYPE",new String[] { "Work", "Cell" });

		MockPreparedStatement phones = new MockPreparedStatement(connection, "SELECT phone_number");
		pstmtHandler.addPreparedStatement(phones);
		
		pstmtHandler.prepareResultSet("SELECT phone_number",pstmtPhones);
		
		statementHandler.prepareResultSet("select buddy_phone.label_1", stmtPhones);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_phone.label_1", stmtPhones);
				
		}//prepareContactPhones

	/**
	 * One buddy-detail row on testuser's list with isbuddy t and group_id 2, the id of goodGroup.
	 * It is returned for prepared statements starting select buddy_uri.
	 */
	private void prepareBuddyListDetail() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
    	PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
    	
    	pstmtHandler.setExactMatch(false);
    	pstmtHandler.setCaseSensitive(false);
    	
    	MockResultSet buddyListDetail = pstmtHandler.createResultSet();
    	
		buddyListDetail.addColumn("buddy_list_name");
		buddyListDetail.addColumn("buddy_uri");
		buddyListDetail.addColumn("alias");
		buddyListDetail.addColumn("name");
		buddyListDetail.addColumn("email");
		buddyListDetail.addColumn("note");
		buddyListDetail.addColumn("isbuddy");
        buddyListDetail.addColumn("group_id"); 
        String[] row1 = { "testuser_list@corp.example","address@corp.example", "alias", "name", "email@corp.example","notes", "t", "2" };
		buddyListDetail.addRow(row1);
		
		pstmtHandler.prepareResultSet("select buddy_uri", buddyListDetail);
		
	}//prepareBuddyListDetail
	
	/**
	 * One device row, device id 1 with handle devHandle. It is served both to the parameterised
	 * users_device query and to plain statements starting with the literal prefix that ends in
	 * user_id='. The plain-statement result set is created by the prepared-statement handler but
	 * registered on the statement handler.
	 */
	private void prepareUsersDevice() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
		StatementResultSetHandler stmtHandler = connection.getStatementResultSetHandler();
		
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		stmtHandler.setExactMatch(false);
		stmtHandler.setCaseSensitive(false);
		
		MockResultSet pstmtUsersDevice = pstmtHandler.createResultSet();
		
		pstmtUsersDevice.addColumn("device_id");
		pstmtUsersDevice.addColumn("user_id");
		pstmtUsersDevice.addColumn("device_handle");
		pstmtUsersDevice.addColumn("device_type");
		pstmtUsersDevice.addColumn("device_vendor");
		pstmtUsersDevice.addColumn("device_model");
		pstmtUsersDevice.addColumn("device_version");
		
		MockResultSet stmtUsersDevice = pstmtHandler.createResultSet();
		
		stmtUsersDevice.addColumn("device_id");
		stmtUsersDevice.addColumn("user_id");
		stmtUsersDevice.addColumn("device_handle");
		stmtUsersDevice.addColumn("device_type");
		stmtUsersDevice.addColumn("device_vendor");
		stmtUsersDevice.addColumn("device_model");
		stmtUsersDevice.addColumn("device_version");
		
		String[] row1 = { "1","1","devHandle","Spark Emulator","ExampleCorp", "EMUL", "1.1"};
		pstmtUsersDevice.addRow(row1);
		
		stmtUsersDevice.addRow(row1);
		
		pstmtHandler.prepareResultSet("select * from users_device where user_id = ?", pstmtUsersDevice);
    	stmtHandler.prepareResultSet("select * from users_device WHERE user_id='",stmtUsersDevice);
    	
	}//prepareUsersDevice
	
	/**
	 * One contact row with address devHandle, qvalue 0.8 and permanent f, held in two separate
	 * result sets so prepared and plain statements each get their own. The plain one answers both
	 * the select address and the select address, qvalue prefixes.
	 */
	private void prepareContact() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
    	PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
		StatementResultSetHandler stmtHandler = connection.getStatementResultSetHandler();
		
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		stmtHandler.setExactMatch(false);
		stmtHandler.setCaseSensitive(false);
		
		MockResultSet pstmtContact = pstmtHandler.createResultSet();
		
		pstmtContact.addColumn("address");
		pstmtContact.addColumn("qvalue");
		pstmtContact.addColumn("permanent");
		
		MockResultSet stmtContact = stmtHandler.createResultSet();
		
		stmtContact.addColumn("address");
		stmtContact.addColumn("qvalue");
		stmtContact.addColumn("permanent");
		
		String[] row1 = { "devHandle","0.8","f"};
		
		String[] row2 = { "devHandle","0.8","f"};
		
		pstmtContact.addRow(row1);
		stmtContact.addRow(row2);
		
		pstmtHandler.prepareResultSet("select * from contact",pstmtContact);
    	stmtHandler.prepareResultSet("select address from contact",stmtContact);
		stmtHandler.prepareResultSet("select address, qvalue from",stmtContact);
	}//prepareContact
	
	/**
	 * Two watcher rows in state 0 with identities 4401 and 4402 under one presentity key. They are
	 * returned for any query starting select distinct watcheridentity.
	 */
	public void prepareWatchers() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet eventWatcher = statementHandler.createResultSet();
		
		eventWatcher.addColumn("watcherstate");
		eventWatcher.addColumn("watcheridentity");
		eventWatcher.addColumn("presentitykey");
		
		String[] row1 = { "0", "4401@corp.example", "presence#4401@corp.example"};
		String[] row2 = { "0", "4402@corp.example", "presence#4401@corp.example"};
		
		eventWatcher.addRow(row1);
		eventWatcher.addRow(row2);
		
		statementHandler.prepareResultSet("select distinct watcheridentity", eventWatcher);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select distinct watcheridentity", eventWatcher);
		
	}//prepareWatchers
	
	/**
	 * A single policy value, AllowAll, served only to plain statements starting select policy.
	 */
	public void prepareCcsUserPref() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
    	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		
    	statementHandler.setExactMatch(false);
    	statementHandler.setCaseSensitive(false);

    	MockResultSet policy = statementHandler.createResultSet();
    	
    	policy.addColumn("policy");
    	
    	String[] row1 = { "AllowAll" };
    	policy.addRow(row1);
		
    	statementHandler.prepareResultSet("select policy", policy);
		
	}//prepareCcsUserPref
	
	/**
	 * Two presence access rows: the wildcard requester with action A and one requester with action
	 * D. They answer both select application and select * from access_control_list.
	 */
	public void prepareAccessControlList() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet application = statementHandler.createResultSet();
		
		application.addColumn("application");
		application.addColumn("requester");
		application.addColumn("access_action");
		
		String[] row1 = { "presence", "*", "A"};
		String[] row2 = { "presence", "blocked@corp.example", "D" };
		application.addRow(row1);
		application.addRow(row2);
		
		statementHandler.prepareResultSet("select application", application);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select application", application);
		statementHandler.prepareResultSet("select * from access_control_list", application);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from access_control_list", application);
		
	}//prepareAccessControlList
	
	/**
	 * One data entry with name dName, category dCategory and value dValue for device id 2. It
	 * answers both select * and the column-qualified data_name query.
	 */
	private void prepareDeviceData() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();

		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		MockResultSet deviceData = pstmtHandler.createResultSet();
        
		deviceData.addColumn("data_id",new Integer[] { new Integer(1) });
		deviceData.addColumn("device_id",new Integer[] { new Integer(2) });
		deviceData.addColumn("data_name",new String[] { new String("dName") });
		deviceData.addColumn("data_category",new String[] { new String("dCategory") });
		deviceData.addColumn("data_value",new String[] { new String("dValue") });
		    
		MockPreparedStatement pstmtDeviceData = new MockPreparedStatement(connection, "select * from users_device_data");
		 
		pstmtHandler.addPreparedStatement(pstmtDeviceData);
		pstmtHandler.prepareResultSet("select * from users_device_data", deviceData);
		pstmtHandler.prepareResultSet("select users_device_data.data_name" , deviceData);
		
	}//prepareDeviceData
		
	/**
	 * One phone parameter row with scope, name and value columns, served to prepared statements
	 * that start with the three-column select.
	 */
	private void preparePhoneParameters(){
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();
		
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet phoneParams = pstmtHandler.createResultSet();
		
		phoneParams.addColumn("param_scope",new String[] { new String("scope") });
		phoneParams.addColumn("param_name",new String[] { new String("name") });
		phoneParams.addColumn("param_value",new String[] { new String("value") });
		
		pstmtHandler.prepareResultSet("SELECT param_scope, param_name, param_value FROM",phoneParams);
		
	}//preparePhoneParameters
	
	/**
	 * An empty result set for select data_id, so any query with that prefix finds no rows.
	 */
	public void prepareDeviceDataCleanUp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet data = statementHandler.createResultSet();

		statementHandler.prepareResultSet("select data_id", data);
		
	}//prepareDeviceDataCleanUp
	

	// creates an SMS client pool per CM and binds every pooled client to the given adapter
	public void preparePool(SMSAdapter sms) {
           // The PPMSMSManager singleton is used, so the pools built here are the same ones the
           // code under test asks for clients.
           PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
           PPMGeneral db = new PPMGeneral();
           try {
               // getCMInfo runs through the mock connection. An empty list builds no pool and
               // raises no error.
               ArrayList cmlist = db.getCMInfo();
               for (int i=0; i < cmlist.size(); i++) {
                   PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);
                   ppmMgr.createSMSPool(cm, 3, 3000);
                   ppmMgr.getSMSPool(cm.getServerAddress());
                   ArrayList clients = new ArrayList();
                   // All three clients are borrowed before any is returned, so the pool cannot
                   // lend the same client twice and each distinct client is given the adapter.
                   for (int j=0; j < 3; j++) {
                       PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
                       pc.setSms(sms);
                       clients.add(pc);
                   }
                   // Returning the clients makes them available again for the lookups that follow
                   // in the test.
                   for (int jj=0; jj < 3; jj++) {
                       PPMSMSClient zzz = (PPMSMSClient)clients.get(jj);
                       ppmMgr.returnPPMSMSClient(zzz, cm.getServerAddress());
                   }
               }
           }
           catch (ClassNotFoundException e) {
               // Each checked exception becomes a test failure here, so callers need no handling
               // of their own.
               fail("cannot get CM info");
           }
           catch (SQLException e) {
               fail("cannot get CM info: SQLException");
           }
           catch (PPMOperationFault e) {
               fail("got PPMOperationFault setting up SMS client pool");
           }
       }
       
    
       /**
        * Performs the same borrow, bind and return steps as preparePool, but on a manager the
        * caller passes in. The callers keep their adapter typed as MockSMSAdapter so they can call
        * setResponseMode afterwards.
        */
       public void setupPool(PPMSMSManager ppmMgr, SMSAdapter sms) {
           PPMGeneral db = new PPMGeneral();
           try {
               ArrayList cmlist = db.getCMInfo();
               for (int i=0; i < cmlist.size(); i++) {
                   PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);
                   ppmMgr.createSMSPool(cm, 3, 3000);
                   ppmMgr.getSMSPool(cm.getServerAddress());
                   ArrayList clients = new ArrayList();
                   for (int j=0; j < 3; j++) {
                       PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
                       pc.setSms(sms);
                       clients.add(pc);
                   }
                   for (int jj=0; jj < 3; jj++) {
                       PPMSMSClient zzz = (PPMSMSClient)clients.get(jj);
                       ppmMgr.returnPPMSMSClient(zzz, cm.getServerAddress());
                   }
               }
           }
           catch (ClassNotFoundException e) {
               fail("cannot get CM info");
           }
           catch (SQLException e) {
               fail("cannot get CM info: SQLException");
           }
           catch (PPMOperationFault e) {
               fail("got PPMOperationFault setting up SMS client pool");
           }
       }
       
     /**
      * Sets the log4j logger for the ppm package to DEBUG, and loggers beneath it with no level of
      * their own inherit it. Level.toLevel returns DEBUG for an unrecognised name, so this string
      * yields DEBUG in either case.
      */
     private void prepareLogging() {  
     	Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
     	String logLevel = "DEBUG";
     	Level newLevel = Level.toLevel(logLevel);
     	logger.setLevel(newLevel);
     }//prepareLogging

     
    /**
     * super.setUp must come first, so the Mockrunner objects used by the prepare methods and by
     * verifySQLStatementExecuted exist. The SES connection class and a pooled data source are then
     * handed to the connection interface, and the SES maintenance class is selected and stored in
     * mtce.
     */
    public void setUp() throws Exception  {
       	super.setUp();
    
       	org.apache.commons.dbcp.BasicDataSource ds = new BasicDataSource();
       	// Set before DatabaseConnectionSource returns its interface below. Because setUp runs
       	// before every test, this also restores the SES class after the DatabaseNotAccessible
       	// tests replace it.
       	PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUrl("jdbc:postgresql:mvss");
		ds.setUsername("user");
		ds.setPassword("password");
		ds.setMaxActive(100);
	
		DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
		// The data source is registered with a MockDataSourceLocator under the name
		// SipDbDataSource.
		dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
        	
		// The class name must be set before MaintenanceSource hands out its interface, because
		// that interface is the mtce object every buildCache call uses.
		PPMUtils.setPPMMaintenance("com.jaltatia.ccs.ppm.ses.SESMaintenance");
		mtce = MaintenanceSource.getInstance().getInterface();
			
     	prepareLogging();
			
	}//setUp
    
   /**
    * Builds a JUnit 3 suite from this class's public test methods by reflection.
    */
   public static Test suite() { 	
   	TestSuite suite = new TestSuite(TestGetEndpointConfig.class);
   	return suite;
   }//suite
    
    /**
     * Runs the suite with JUnit's text runner, which prints the results to standard output.
     */
    public static void main(String args[]) {
     	TestRunner.run (suite());
    }
     	
}
