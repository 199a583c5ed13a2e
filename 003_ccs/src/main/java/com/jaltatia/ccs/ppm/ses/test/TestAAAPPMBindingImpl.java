/*
 * Exercises the operations of PPMBindingImpl with null or default-constructed arguments and checks
 * that each one either returns a non-null result or throws PPMOperationFault. testBindingImpl
 * first calls prepareDB, which reads the first line of an init file to pick a database setup:
 * either a pooled BasicDataSource for the SES interface, or LSS settings stored through PPMUtils.
 * Only then does it create one binding and call the operations in a fixed order. The JDBC mock
 * base class supplies the mock connection that prepareNode fills with a canned result set. main
 * and suite let the test run from the command line through the JUnit text runner.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.CapabilitiesList;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactProfile;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.ses.PPMBindingImpl;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.AxisFault;
import org.apache.commons.dbcp.BasicDataSource;

/**
 * Test of the PPMInterface implementation
 *
 */
public class TestAAAPPMBindingImpl extends JDBCTestCaseAdapter {
	
	/**
	 * JUnit 3 runs this as the only test because it is the only public method whose name starts
	 * with test. Every block below follows one rule: a PPMOperationFault counts as a pass, while a
	 * null return or any other exception fails the test.
	 */
	public void testBindingImpl() throws PPMOperationFault, AxisFault {
		
		// Must run before the binding is created and called, because it tells PPMUtils which
		// database connection interface to use. If the init file cannot be read, the setup is
		// skipped without any error and this test sets no database configuration.
		prepareDB();
		
		
		// no values are passed.  This will test the exceptions 
		// that are thrown.
		PermissionArea area = null;
		// Every input stays null for the whole test, so each call gets a missing handle, address,
		// group or area and passes only by answering or by raising PPMOperationFault.
		String address = null;
		String contactUri = null;
		String groupName = null;
		String handle = null;
		String hostName = null;
		String IPAddress = null;
		String moveToGroup = null;
		String oldAddress = null;
		String oldGroupName = null;
		String optimExtension = null;
		String newGroupName = null;
		String parentGroupName = null;
		String password = null;
		String presenceStatus = null;

		// One binding instance serves every call below, so any state it keeps carries from one
		// operation to the next in the order written.
		PPMBindingImpl binding = new PPMBindingImpl();
		
		try {
			// A default-constructed ContactData gives the call a real object with default field
			// values while the handle stays null.
			ContactData contact = new ContactData();
			PPMResponse acResponse = null;
			acResponse = binding.addContact(handle, contact);
			// A null response counts as failure because the binding must either answer or throw
			// PPMOperationFault; the same check follows every call.
			if (acResponse == null) {
				fail("addContact returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			// Any other exception, for example a NullPointerException from inside the binding,
			// fails the test with the exception text in the message.
			fail("caught Exception in addContact: " + e);
		}
		
		try {
			ContactListInfo gclResponse = null;
			gclResponse = binding.getContactList(handle);
			if (gclResponse == null) {
				fail("getContactList returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getContactList: " + e);
		}
		
		try {
			PPMResponse dcResponse = null;
			// Both the handle and the address of the contact to delete are null here.
			dcResponse = binding.deleteContact(handle, address);
			if (dcResponse == null) {
				fail("deleteContact returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in deleteContact: " + e);
		}
		
		try {
			PPMResponse agResponse = null;
			// The parent group name and the new group name are both null, together with the
			// handle.
			agResponse = binding.addGroup(handle, parentGroupName, groupName);
			if (agResponse == null) {
				fail("addGroup returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in addGroup: " + e);
		}
		
		try {
			PPMResponse ugResponse = null;
			ugResponse = binding.updateGroup(handle, oldGroupName, newGroupName);
			if (ugResponse == null) {
				fail("updateGroup returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in updateGroup: " + e);
		}
		
		try {
			PPMResponse dgResponse = null;
			// moveToGroup is null as well as the group to delete, so the call gets no group to
			// remove and no target group.
			dgResponse = binding.deleteGroup(handle, groupName, moveToGroup);
			if (dgResponse == null) {
				fail("deleteGroup returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in deleteGroup: " + e);
		}
		
		try {
			ContactData contact = new ContactData();
			PPMResponse ucResponse = null;
			ucResponse = binding.updateContact(handle, oldAddress, oldGroupName, contact);
			if (ucResponse == null) {
				fail("updateContact returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in updateContact: " + e);
		}
		
		try {
			ContactProfile gcpResponse = null;
			// Unlike the calls around it, getContactProfile takes only an address and no handle,
			// and the address is null.
			gcpResponse = binding.getContactProfile(address);
			if (gcpResponse == null) {
				fail("getContactProfile returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getContactProfile: " + e);
		}
		
		try {
			ButtonListInfo gbaResponse = null;
			// getButtonAssignments and getSoftMenuKeysAssignments further down both return
			// ButtonListInfo and get the same null handle.
			gbaResponse = binding.getButtonAssignments(handle);
			if (gbaResponse == null) {
				fail("getButtonAssignments returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getButtonAssignments: " + e);
		}
		
		try {
			DialPlanListInfo gdpResponse = null;
			gdpResponse = binding.getDialPlan(handle);
			if (gdpResponse == null) {
				fail("getDialPlan returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getDialPlan: " + e);
		}
		
		try {
			TerminalInfo terminalInformation = new TerminalInfo();
			PPMResponse stiResponse = null;
			// An empty TerminalInfo is passed with a null contactUri; getTerminalInformation later
			// reads with the same null pair.
			stiResponse = binding.setTerminalInformation(handle, contactUri, terminalInformation);
			if (stiResponse == null) {
				fail("setTerminalInformation returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in setTerminalInformation: " + e);
		}
		
		try {
			SpeedDialListInfo gsdlResponse = null;
			gsdlResponse = binding.getSpeedDialList(handle);
			if (gsdlResponse == null) {
				fail("getSpeedDialList returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getSpeedDialList: " + e);
		}
		
		try {
			LinePrefInfo gilsResponse = null;
			gilsResponse = binding.getIdleLineSelection(handle);
			if (gilsResponse == null) {
				fail("getIdleLineSelection returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getIdleLineSelection: " + e);
		}
		
		try {
			String gmweResponse = null;
			// This read returns a plain String rather than an info object, so a null string is
			// reported as failure just like a missing object.
			gmweResponse = binding.getMessageWaitingExt(handle);
			if (gmweResponse == null) {
				fail("getMessageWaitingExt returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getMessageWaitingExt: " + e);
		}
		
		try {
			VideoInformation video = null;
			video = binding.getVideoInformation(handle);
			if (video == null) {
				fail("getVideoInformation returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getVideoInformation: " + e);
		}
		
		try {
			ButtonListInfo gsmkaResponse = null;
			gsmkaResponse = binding.getSoftMenuKeysAssignments(handle);
			if (gsmkaResponse == null) {
				fail("getSoftMenuKeysAssignments returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getSoftMenuKeysAssignments: " + e);
		}
		
		try {
			VolumeSet gvsResponse = null;
			gvsResponse = binding.getVolumeSettings(handle);
			if (gvsResponse == null) {
				fail("getVolumeSettings returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getVolumeSettings: " + e);
		}
		
		try {
			VolumeSet volumeSettings = new VolumeSet();
			PPMResponse svsResponse = null;
			// The set calls pass default-constructed value objects (VolumeSet,
			// RingerOnOffListInfo, OneTouchDialListInfo), so the null handle is the only missing
			// input.
			svsResponse = binding.setVolumeSettings(handle, volumeSettings);
			if (svsResponse == null) {
				fail("setVolumeSettings returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in setVolumeSettings: " + e);
		}
		
		try {
			RingerOnOffListInfo grsResponse = null;
			// Each get is followed by its matching set, so a read of ringer settings comes before
			// any write of them through this binding.
			grsResponse = binding.getRingerSettings(handle);
			if (grsResponse == null) {
				fail("getRingerSettings returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getRingerSettings: " + e);
		}
		
		try {
			RingerOnOffListInfo ringerOnOffListInfo = new RingerOnOffListInfo();
			PPMResponse srsResponse = null;
			srsResponse = binding.setRingerSettings(handle, ringerOnOffListInfo);
			if (srsResponse == null) {
				fail("setRingerSettings returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in setRingerSettings: " + e);
		}
		
		try {
			OneTouchDialListInfo gotdlResponse = null;
			gotdlResponse = binding.getOneTouchDialList(handle);
			if (gotdlResponse == null) {
				fail("getOneTouchDialList returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getOneTouchDialList: " + e);
		}
		
		try {
			OneTouchDialListInfo oneTouchDialListInfo = new OneTouchDialListInfo();
			PPMResponse sotdlResponse = null;
			sotdlResponse = binding.setOneTouchDialList(handle, oneTouchDialListInfo);
			if (sotdlResponse == null) {
				fail("setOneTouchDialList returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in setOneTouchDialList: " + e);
		}
		
		try {
			AutoAnsType gaatResponse = null;
			gaatResponse = binding.getAutoAnswerType(handle);
			if (gaatResponse == null) {
				fail("getAutoAnswerType returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getAutoAnswerType: " + e);
		}
		
		try {
			EndpointConfigInfo gecResponse = null;
			gecResponse = binding.getEndpointConfiguration(handle);
			if (gecResponse == null) {
				fail("getEndpointConfiguration returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			// Only this block prints the stack trace before failing, so an unexpected error from
			// getEndpointConfiguration shows where inside the binding it arose.
			e.printStackTrace();
			fail("caught Exception in getEndpointConfiguration: " + e);
		}
		
		try {
			PPMResponse cpResponse = null;
			// changePassword gets a null handle and a null new password.
			cpResponse = binding.changePassword(handle, password);
			if (cpResponse == null) {
				fail("changePassword returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in changePassword: " + e);
		}
		
		try {
			HomeServerInfo ghsResponse = null;
			ghsResponse = binding.getHomeServer(handle);
			if (ghsResponse == null) {
				fail("getHomeServer returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getHomeServer: " + e);
		}
		
		try {
			TerminalInfo gtiResponse = null;
			gtiResponse = binding.getTerminalInformation(handle, contactUri);
			if (gtiResponse == null) {
				fail("getTerminalInformation returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getTerminalInformation: " + e);
		}
		
		try {
			OnOffSet switchHookStatus = null;
			PPMResponse rsResponse = null;
			// All six reportStatus arguments are null, including the OnOffSet switch-hook value.
			rsResponse = binding.reportStatus(handle, optimExtension, IPAddress, hostName, switchHookStatus, presenceStatus);
			if (rsResponse == null) {
				fail("reportStatus returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in reportStatus: " + e);
		}
		
		try {
			EndptCmd cmd = new EndptCmd();
			// The command text and event code are fixed literals; the next block builds the same
			// EndptCmd, so sendCommandAll and sendCommand differ only in that sendCommand also
			// takes a user list.
			cmd.setCmd("ReloadNofile");
			cmd.setEventcode(12);
			PPMResponse scaResponse = null;
			scaResponse = binding.sendCommandAll(handle, cmd);
			if (scaResponse == null) {
				fail("sendCommandAll returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in sendCommandAll: " + e);
		}
		
		try {
			EndptCmd cmd = new EndptCmd();
			cmd.setCmd("ReloadNofile");
			cmd.setEventcode(12);
			// The user list given to sendCommand is null rather than an empty array.
			String[] uList = null;
			PPMResponse scResponse = null;
			scResponse = binding.sendCommand(handle, uList, cmd);
			if (scResponse == null) {
				fail("sendCommand returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in sendCommand: " + e);
		}
		
		try {
			WatcherListInfo gwResponse = null;
			gwResponse = binding.getWatchers(handle);
			if (gwResponse == null) {
				fail("getWatchers returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getWatchers: " + e);
		}
		
		try {
			PPMResponse buResponse = null;
			// blockUser, authorizeUser, setPermissionsType, getPermissionsType and
			// removeUserFromList all receive the null PermissionArea, so each gets no area value.
			buResponse = binding.blockUser(handle, address, area);
			if (buResponse == null) {
				fail("blockUser returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in blockUser: " + e);
		}
		
		try {
			PPMResponse auResponse = null;
			auResponse = binding.authorizeUser(handle, address, area);
			if (auResponse == null) {
				fail("authorizeUser returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in authorizeUser: " + e);
		}
		
		try {
			PermissionsType defaultPolicy = null;
			PPMResponse sptResponse = null;
			// The default policy is null too, so setPermissionsType gets neither a policy nor an
			// area.
			sptResponse = binding.setPermissionsType(handle, defaultPolicy, area);
			if (sptResponse == null) {
				fail("setPermissionsType returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in setPermissionsType: " + e);
		}

		try {
			ListPermissionInfo gptResponse = null;
			gptResponse = binding.getPermissionsType(handle, area);
			if (gptResponse == null) {
				fail("getPermissionsType returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getPermissionsType: " + e);
		}

		try {
			PPMResponse ruflResponse = null;
			ruflResponse = binding.removeUserFromList(handle, address, area);
			if (ruflResponse == null) {
				fail("removeUserFromList returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in removeUserFromList: " + e);
		}

		try {
			SearchCriteria searchQuery = new SearchCriteria();
			// -3 marks that no count was returned
			int sccResponse = -3;
			// The result is a primitive int and can never be null, so -3 serves as the marker. If
			// the call throws, the fault catch ends the block. If it returns, any count other than
			// -3 passes, such as 0 or 5. A genuine return of -3 would be reported as a null
			// return.
			sccResponse = binding.searchContactCount(searchQuery);
			if (sccResponse == -3) {
				fail("searchContactCount returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in searchContactCount: " + e);
		}

		try {
			SearchCriteria searchQuery = new SearchCriteria();
			// start and limit are both 0 with an empty SearchCriteria, so the test only checks
			// that a zero-width request yields a non-null result or a fault.
			int start = 0;
			int limit = 0;
			SearchResultListInfo scResponse = null;
			scResponse = binding.searchContact(searchQuery, start, limit);
			if (scResponse == null) {
				fail("searchContact returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in searchContact: " + e);
		}

		try {
			CapabilitiesList ghcResponse = null;
			// The last operation in the sequence; the method ends once this block finishes, with
			// no cleanup of the binding.
			ghcResponse = binding.getHomeCapabilities(handle);
			if (ghcResponse == null) {
				fail("getHomeCapabilities returned null");
			}
		} catch (PPMOperationFault pof) {
			// do nothing
		} catch (Exception e) {
			fail("caught Exception in getHomeCapabilities: " + e);
		}
		
	}
	
	
	/**
	 * Registers a canned result set on the mock connection so that a matching query on the node
	 * table returns one row with line_reservation_timer 200. Its name lacks the test prefix, so
	 * JUnit does not run it as a test.
	 */
	public void prepareNode() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	      // With exact matching off, the handler matches statements whose SQL contains the
	      // prepared text rather than equals it. With case sensitivity off, a statement written in
	      // upper case also matches.
	      statementHandler.setExactMatch(false);
	      statementHandler.setCaseSensitive(false);
		// The result set starts empty and is tied to this handler; the single column added next
		// gives it exactly one row.
		MockResultSet node = statementHandler.createResultSet();
		// create node parameters
		Integer lrt = new Integer(200);
		Integer srpt = new Integer(5000);
		// put the parameters into the database
		node.addColumn("line_reservation_timer", new Integer[] {lrt});
		// prepare the parameters
		statementHandler.prepareResultSet("select line_reservation_timer from node", node );
	}

	
	/**
	 *  Load the Properties file used to identify the database type.  
	 */
	public void prepareDB() {
		// A relative path resolves against the working directory, so the test finds the file only
		// when started from the directory that holds testTools.
		String filename = "testTools/testSupport/Junit.ini";
		// create the variables used to read the init file
		File ini = null;
		FileReader fr = null;
		BufferedReader in = null;
		String databaseConnectionInterface = null;
		
		try {
			
			// open the init file and read the values in
			ini = new File(filename);
			fr = new FileReader(ini);
			in = new BufferedReader(fr);
			// Only the first line is read, and everything after its first '=' is taken as the
			// class name. For example, "key = value" yields "value" after trim. If the line has no
			// '=', indexOf gives -1 and substring(0) keeps the whole line.
			int index = 0;
			// An empty file makes readLine return null, and the NullPointerException from indexOf
			// is swallowed by the empty catch below, so neither database branch runs.
			String line = in.readLine();
			index = line.indexOf("=");
			databaseConnectionInterface = line.substring((index + 1));
			// remove white space
			databaseConnectionInterface = databaseConnectionInterface.trim();
			// The comparison is exact, so any other value, including a misspelled SES class name
			// or an empty line, falls through to the LSS branch.
			if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
				BasicDataSource ds = new BasicDataSource();
				// set the interface name via PPM Utils since it specifies which db is used
				com.jaltatia.ccs.ppm.core.PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
				// set up the sesds data source
				ds.setDriverClassName("org.postgresql.Driver");
				ds.setUrl("jdbc:postgresql:mvss");
				ds.setUsername("username");
				ds.setPassword("password");
				// The pool allows at most 30 active connections, and a borrower waits up to 1000
				// milliseconds for a free one before the pool gives up.
				ds.setMaxActive(30);
				ds.setMaxWait(1000);
				// The singleton's interface is fetched only after PPMUtils has been given the SES
				// class name. The data source is then passed to setupDataSource with a
				// MockDataSourceLocator and the name SipDbDataSource.
				DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
				dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
			}
			// use the LSS DB
			else {
				// set the interface name via PPM Utils since it specifies which db is used
				com.jaltatia.ccs.ppm.core.PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
				// The LSS branch builds no data source itself; it only stores the driver class and
				// the two URL values in PPMUtils.
				com.jaltatia.ccs.ppm.core.PPMUtils.setDriverName("org.postgresql.Driver");
				com.jaltatia.ccs.ppm.core.PPMUtils.setSipDbUrl("/build.xml");
				com.jaltatia.ccs.ppm.core.PPMUtils.setLfsDbUrl("/build.xml");
			}
		}
		catch (Exception e) {
		}
		finally {
			// Closing the BufferedReader also closes the FileReader it wraps, so fr is closed
			// directly only when the FileReader opened but the BufferedReader was never created.
			// If opening the file failed, both are null and nothing is closed.
			try {
				if (in != null) {
					in.close();
				} else if (fr != null) {
					fr.close();
				}
			} catch (Exception e) {
			}
		}
			
	}
	
    /* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	public void setUp() throws Exception {
		// The adapter's setUp must run so that its mock JDBC objects exist before
		// getJDBCMockObjectFactory is used in prepareNode.
		super.setUp();
	}    
    
    /**
     * @param args
     */
    public static void main(String[] args) {
        // Runs the suite through the text runner, which prints results to the console.
        TestRunner.run(suite());
    }

    public static Test suite() {
        // The suite is built reflectively from the public methods whose names start with test,
        // which here means testBindingImpl alone.
        return new TestSuite(TestAAAPPMBindingImpl.class);
    }

}
