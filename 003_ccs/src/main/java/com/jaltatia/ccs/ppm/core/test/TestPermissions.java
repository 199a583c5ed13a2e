/*
 * JUnit tests drive PPMUser's permission methods against Mockrunner JDBC mocks instead of a live
 * database. setUp reads the first line of an ini file to pick a database connection interface,
 * then creates a PPMUser and turns on debug logging and the policy singleton. Each database test
 * calls prepare helpers that register canned result sets, keyed by SQL fragments, on the handlers
 * of the factory's mock connection, and mirrors many of them through PreparedQueries. It then
 * calls the method and checks the expected fault, which SQL ran and that every result set was
 * closed. The tests without mocks pass a null argument and expect an InvalidValue fault.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMListMember;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUser;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockPreparedStatement;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * JDBCTestCaseAdapter supplies the mock object factory and the verifySQLStatement... and
 * verifyAllResultSetsClosed assertions used throughout.
 */
public class TestPermissions extends JDBCTestCaseAdapter {

	/**
	 * Each test and helper reassigns this from the factory's mock connection, so helpers called in
	 * sequence keep adding to the same handler's registrations.
	 */
	StatementResultSetHandler stmtHandler;

	/**
	 * prepareDefaultPermissionArea reads this field without setting it, so every test sets it
	 * first, either directly or through prepareValidUserIdInfoDB.
	 */
	PreparedStatementResultSetHandler pstmtHandler;

	/**
	 * Built fresh in setUp for each test; several tests shadow it with a local instance, and
	 * testGetPermissionsInvalidUser replaces it with one built for a handle.
	 */
	PPMUser ppmUser;	
	
	PPMListMember ppmList; 
	
	/**
	 * testGetPermissionsInvalidInputParameters.
	 * 
	 */
	public void testGetPermissionsInvalidInputParameters() {
        // A local user is used and no mock SQL is prepared, so the test expects the null area to
        // be rejected as an argument.
        PPMUser ppmUser = new PPMUser();
        PPMPolicy p = PPMPolicy.getInstance();        
        p.init(true);
        String handle = "alice";
		try {
			// The test passes only when a PPMOperationFault with code InvalidValue is thrown;
			// returning normally, any other code or any other exception fails it.
			ppmUser.getPermissionsTypeDb( null);
			fail("getPermissionsType failed to detect null permissionsArea");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("getpermissionsType returned wrong fault + "+pof+"  for null permissionsArea");
		} catch (Exception e) {
			fail("getPermissionsType threw unexpected Exception");
		}
	}

	/**
	 * testSetPermissionsInvalidInputParameters.
	 * 
	 */
	public void testSetPermissionsInvalidInputParameters() {
        PPMUser ppmUser = new PPMUser();
        String handle = "alice";
		try {
			// Each null argument is checked in its own try block, so a failure on the null type
			// does not hide the result for the null area.
			ppmUser.setPermissionsTypeDb(handle, null, PermissionArea.presence);
			fail("setPermissionsType failed to detect null permissionsType");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("setpermissionsType returned wrong fault  for null permissionsType");
		} catch (Exception e) {
			fail("setPermissionsType threw unexpected Exception  for null permissionsType");
		}
		handle = "alice";
		try {
			// Same handle and a valid type, with only the area null.
			ppmUser.setPermissionsTypeDb( handle, PermissionsType.AllowAll, null);
			fail("setPermissionsType failed to detect null permissionsArea");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("setpermissionsType returned wrong fault for null permissionsArea");
		} catch (Exception e) {
			fail("setPermissionsType threw unexpected Exception for null PermissionsArea");
		}
	}

	/**
	 * testAuthorizeUserInvalidInputParameters.
	 * 
	 */
	public void testAuthorizeUserInvalidInputParameters() {
        PPMUser ppmUser = new PPMUser();
        String handle = "alice";
		try {
			// Handle and requester are valid, so only the null area can cause the expected
			// InvalidValue fault.
			ppmUser.authorizeUserDb( handle, 
	                                 "bob@mail.example", null);
			fail("authorizeUserDb failed to detect null permissionsArea");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("authorizeUserDb returned wrong fault  for null permissionsArea");
		} catch (Exception e) {
			fail("authorizeUserDb threw unexpected Exception");
		}
	}

	/**
	 * testBlockUserInvalidInputParameters.
	 * 
	 */
	public void testBlockUserInvalidInputParameters() {
        PPMUser ppmUser = new PPMUser();
        String handle = "alice";
		try {
			// Same shape as the authorize case: valid handle and requester, null area.
			ppmUser.blockUserDb(handle, "bob@mail.example", null);
			fail("blockUserDb failed to detect null permissionsArea");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("blockUserDb returned wrong fault  for null permissionsArea");
		} catch (Exception e) {
			fail("blockUserDb threw unexpected Exception");
		}
	}

	/**
	 * testAuthorizeBlockInvalidUser.
	 * 
	 */
	public void testAuthorizeBlockInvalidUser() {
		// The mocks give alice a valid user, but system_parameters answers with columns and no
		// rows. Both calls are then expected to end in ServiceError.
		MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        stmtHandler = connection.getStatementResultSetHandler();
        // Loose, case-insensitive matching lets the short SQL fragments registered below answer
        // the full queries the code issues.
        stmtHandler.setExactMatch(false);
        stmtHandler.setCaseSensitive(false);

        MockResultSet sysParam = stmtHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        // An empty result set here means the domain lookup finds no value, as prepareDomain is not
        // called in this test.
        stmtHandler.prepareResultSet("select value from system_parameters",
                sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
		// prepareValidUserIdInfoDB does not register system_parameters, so the empty set
		// registered above stays in effect.
		prepareDB();
		prepareValidUserIdInfoDB();
		
		try {
            // "dave" has no "@domain" part, and the system parameters hold no domain to fall back
            // on, which the test expects to surface as ServiceError.
            ppmUser.authorizeUserDb( "alice", "dave", PermissionArea.presence);
			fail("authorizeUserDb failed to detect that no domain is present");

		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("authorizeUserDb returned wrong fault  for Invalid user to be authorized");
		} catch (Exception e) {
			fail("authorizeUserDb threw unexpected Exception");
		} finally {
			// The finally block runs whether the call faulted or not. A failing verification here
			// therefore replaces any earlier fail message.
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select value from system_parameters");
			verifyAllResultSetsClosed();
		}
		try {
            // The second call runs on the same mocks as the first. Mockrunner's executed-statement
            // list covers the whole test, so the checks below also see statements from the first
            // call.
            ppmUser.blockUserDb( "alice", "dave", PermissionArea.presence);
			fail("blockUserDb failed to detect that no domain is present");

		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("blockUserDb returned wrong fault  for Invalid user to be authorized");
		} catch (Exception e) {
			fail("blockUserDb threw unexpected Exception");
		} finally {
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select value from system_parameters");
			verifyAllResultSetsClosed();
		}

	}
	/**
	 * testRemoveUserInvalidInputParameters.
	 * 
	 */
	public void testRemoveUserInvalidInputParameters() {
        PPMUser ppmUser = new PPMUser();
        String handle = "alice";
		try {
			// Null area with an otherwise valid handle and requester, expecting InvalidValue.
			ppmUser.removeUserFromListDb(handle, "bob@mail.example", null);
			fail("removeUserFromListDb failed to detect null permissionsArea");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidValue)
				fail("removeUserFromListDb returned wrong fault  for null permissionsArea");
		} catch (Exception e) {
			fail("removeUserFromListDb threw unexpected Exception");
		}
	}

	/**
	 * testSetPermissionsInvalidUser.
	 * 
	 */
	public void testSetPermissionsInvalidUser() {

		prepareDB();
		// The invalid-user setup answers the csid and sid lookups with empty result sets, so
		// "carol" resolves to no contact set.
		prepareInvalidUserIdInfoDB();
		preparePermissionInfo();		

		try {
            ppmUser.setPermissionsTypeDb("carol", PermissionsType.AllowAll, PermissionArea.presence);
			// Any PPMOperationFault code is accepted here, unlike the other invalid-user tests.
			fail("Fault should have occured for this case as user is not in ccs_user_pref");
		} catch (PPMOperationFault e) {
			// expected: the user is unknown
		} finally {
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select sid");
			// The ccs_users lookup must not run: resolution is expected to stop once the contact
			// set comes back empty.
			verifySQLStatementNotExecuted("SELECT user_id");
			verifyAllResultSetsClosed();
		}

	}

	/**
	 * testGetPermissionsInvalidUser.
	 * 
	 */
	public void testGetPermissionsInvalidUser() {
		prepareDB();
		prepareInvalidUserIdInfoDB();
		try {
			// The constructor runs inside the try, so a fault raised while building the user is
			// checked the same way as one raised by the call.
			ppmUser = new PPMUser("carol");
            ppmUser.getPermissionsTypeDb( PermissionArea.presence);
                  
			fail("Fault should have occured for this case as user_id not present");
		} catch (PPMOperationFault pof) {
			// Only NotIMUser is accepted for a handle that has no user_id.
			if (pof.getFault() != PPMFaultCodes.NotIMUser)
				fail("getpermissionsType returned wrong fault "+
				     "for invalid user, expected NotIMUser, got " + pof.getFault());

		} finally {
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select sid");
			
			verifyAllResultSetsClosed();
		}
	}

	/**
	 * testRemoveInvalidUser.
	 * 
	 */
	public void testRemoveInvalidUser() {

		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
		// A DELETE that affects zero rows is how the test models a requester missing from the
		// access list.
		stmtHandler.prepareUpdateCount("DELETE FROM access_control_list", 0);
		// The zero update count is also registered through PreparedQueries, so the DELETE reports
		// no affected rows by either route.
		PreparedQueries.prepareUpdateCount(getJDBCMockObjectFactory(), "DELETE FROM access_control_list", 0);
		
		prepareDB();
		prepareValidUserIdInfoDB();
        // prepareDomain and prepareDefaultPermissionArea supply the domain and the current
        // presence entry the removal path reads first.
        prepareDomain();
		prepareDefaultPermissionArea();
		
		try {
            ppmUser.removeUserFromListDb("alice", "carol@mail.example", PermissionArea.presence);
			fail("Fault should occur as user to be removed is not in the access_control_list");
		} catch (PPMOperationFault e) {
            // NoEntryFound is the only accepted fault. The return skips nothing that matters,
            // because the finally block's verifications still run.
            if (e.getFault() != PPMFaultCodes.NoEntryFound) {
                fail("handleToExtension threw wrong fault type "+e.getFault());
            } else
				return;

		}finally {
			// Both the domain lookup and the DELETE must have run, showing the zero count came
			// from a real delete attempt.
			verifySQLStatementExecuted("select value from system_parameters");
			verifySQLStatementExecuted("DELETE FROM access_control_list");
			
			verifyAllResultSetsClosed();
		}

		
	}

	
	/**
	 * prepareDB.
	 * Prepares database.
	 */
	public void prepareDB() 
	{
		//Prepare pooledDataSource
		BasicDataSource ds = new BasicDataSource();

		// The settings only describe a PostgreSQL pool; connections are obtained through the
		// MockDataSourceLocator passed below.
		ds.setDriverClassName("org.postgresql.Driver");
        ds.setUrl("jdbc:postgresql:mvss");
        ds.setUsername("user");
        ds.setPassword("password");
		ds.setMaxActive(100);

		try {
			DatabaseConnectionInterface lssCI = DatabaseConnectionSource
					.getInstance().getInterface();
			// The data source is registered under the name "SipDbDataSource", the same name setUp
			// uses on the SES path.
			lssCI.setupDataSource(ds, new MockDataSourceLocator(),
					"SipDbDataSource");
		} catch (PPMOperationFault pof) {

		}

	}
	/**
	 * prepareValidUserIdInfoDB.
	 * Prepare database for valid userId
	 */
	public void prepareValidUserIdInfoDB() {

		// Builds the chain of lookups for a known user: handle alice in corp.example maps to csid
		// 100, csid 100 to sid 1, and sid 1 to user_id 8.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();

		stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
		// Only the prepared-statement handler is loosened here; the statement handler's matching
		// is set by the callers or other helpers.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		MockResultSet publicAddressRs = stmtHandler.createResultSet();
		publicAddressRs.addColumn("handle", new String[] { "alice" });
		publicAddressRs.addColumn("csid", new String[] { "100" });
		publicAddressRs.addColumn("sip_domain", new String[] { "corp.example" });
		publicAddressRs.addColumn("sid", new String[] { "1" });


		MockResultSet contactSetRs = stmtHandler.createResultSet();
		contactSetRs.addColumn("sid", new String[] { "1" });
		contactSetRs.addColumn("csid", new String[] { "100" });

		MockResultSet ccsUsersRs = pstmtHandler.createResultSet();
		ccsUsersRs.addColumn("user_id", new Integer[] { new Integer(8) });
		ccsUsersRs.addColumn("sid", new String[] { "1" });

		// Registering the prepared statement makes the SELECT on ccs_users known to the handler
		// before its result set is attached below.
		MockPreparedStatement selUserPs = new MockPreparedStatement(connection,
				"SELECT user_id FROM ccs_users WHERE sid =?");
		pstmtHandler.addPreparedStatement(selUserPs);

		// One public_address row answers both the sip_domain fragment and the csid fragment.
		stmtHandler.prepareResultSet("select sip_domain ", publicAddressRs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain ", publicAddressRs);
		stmtHandler.prepareResultSet("select csid from ", publicAddressRs);
		// PreparedQueries gets the full parameterised SQL text, while the statement handler only
		// needs the shorter fragment.
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", publicAddressRs);
		stmtHandler.prepareResultSet("select sid ", contactSetRs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid ", contactSetRs);
		// Any prepared SQL starting "SELECT user_id", in any case, yields user_id 8 for sid 1.
		pstmtHandler.prepareResultSet("SELECT user_id", ccsUsersRs);

	}

	/**
	 * testAllowListEmpty.
  	 * 
	 */
	public void testAllowListEmpty() {
		// Switches alice from the stored policy AllowAll to AllowOnList while her buddy list has
		// no entries.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
		stmtHandler.setExactMatch(false);
        stmtHandler.setCaseSensitive(false);

		// Empty buddy list detail result set
		MockResultSet buddyListDetail = stmtHandler.createResultSet();
		buddyListDetail.addColumn("group_id");
		buddyListDetail.addColumn("buddy_list_name");
		buddyListDetail.addColumn("buddy_uri");
		buddyListDetail.addColumn("alias");
		buddyListDetail.addColumn("name");
		buddyListDetail.addColumn("email");
		buddyListDetail.addColumn("note");
		stmtHandler.prepareResultSet("select buddy_uri", buddyListDetail);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri", buddyListDetail);
		 
		MockResultSet buddyList = stmtHandler.createResultSet();
		buddyList.addColumn("buddy_list_name",
				new String[] { "alice_list@corp.example" });
		buddyList.addColumn("user_id", new Integer[] { new Integer(8) });
		stmtHandler.prepareResultSet("select buddy_list_name", buddyList);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
		
		prepareDB();
		prepareValidUserIdInfoDB();
		// preparePermissionInfo supplies the stored policy AllowAll, so this call is a real change
		// of policy.
		preparePermissionInfo();
        prepareDomain();
		prepareDefaultPermissionArea();
		try {

            ppmUser.setPermissionsTypeDb("alice", PermissionsType.AllowOnList, PermissionArea.presence);
		    // The verifications sit inside the try block. A failed assertion is not a
		    // PPMOperationFault, so it propagates as a test failure and is not caught below.
		    verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select user_id");
			verifySQLStatementExecuted("SELECT policy FROM ccs_user_pref");
			verifySQLStatementExecuted("UPDATE ccs_user_pref SET policy");
			verifySQLStatementExecuted("UPDATE access_control_list SET access_action=?");
			// Switching to a list policy is expected to mark the active access-list rows as
			// retained before the buddy list is read.
			verifySQLStatementExecuted("UPDATE access_control_list SET state='retained' where state='active'");
			verifySQLStatementExecuted("select buddy_list_name");
			verifySQLStatementExecuted("select buddy_uri");
            				
			verifyAllResultSetsClosed();

		} catch (PPMOperationFault e) {
			fail("No fault should occur for this case "+e.toString());
		}
	}

	/**
	 * testAllow_Allow.
  	 * 
	 */
	public void testAllow_Allow() {
       	// Stored policy and requested policy are both AllowAll; the test checks that an
       	// access_control_list update still runs.
       	prepareDB();
		prepareValidUserIdInfoDB();
		preparePermissionInfo();
        prepareDomain();
		prepareDefaultPermissionArea();
    	try {
            ppmUser.setPermissionsTypeDb("alice", PermissionsType.AllowAll, PermissionArea.presence);
			verifySQLStatementExecuted("UPDATE access_control_list");
			verifyAllResultSetsClosed();
		} catch (PPMOperationFault e) {
			fail("No fault should occur for this case");
		}

	}

	/**
	 * testBlock_Block.
	 * 
	 */
	public void testBlock_Block() {
		// The stored policy is set to BlockAll here, and preparePermissionInfo is not called, so
		// no other policy result set is registered.
		MockConnection connection = getJDBCMockObjectFactory()
		.getMockConnection();
        stmtHandler = connection.getStatementResultSetHandler();

		MockResultSet ccsPrefRs = stmtHandler.createResultSet();
		ccsPrefRs.addColumn("user_Id", new Integer[] { new Integer(8) });
		ccsPrefRs.addColumn("policy", new String[] { "BlockAll" });
		stmtHandler.prepareResultSet("SELECT policy FROM ccs_user_pref ",
				ccsPrefRs);
		// prepareDB and the user lookup come after the policy result set, and none of them
		// registers the ccs_user_pref fragment, so BlockAll stays the stored value.
		prepareDB();
		prepareValidUserIdInfoDB();
        prepareDomain();
		prepareDefaultPermissionArea();
    	try {
    		ppmUser.setPermissionsTypeDb("alice", PermissionsType.BlockAll, PermissionArea.presence);
            verifySQLStatementExecuted("UPDATE access_control_list");
			verifyAllResultSetsClosed();

		} catch (PPMOperationFault e) {
			fail("No fault should occur for this case");
		}
	}


	/**
	 * testAllowOnList_AllowOnList.
	 * 
	 */
	public void testAllowOnList_AllowOnList() {

		// Stored and requested policy are both AllowOnList; the buddy list is prepared as in
		// testAllowListEmpty.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
        stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
		stmtHandler.setExactMatch(false);
        stmtHandler.setCaseSensitive(false);

		// Empty buddy list detail result set
		MockResultSet buddyListDetail = stmtHandler.createResultSet();
		buddyListDetail.addColumn("group_id");
		buddyListDetail.addColumn("buddy_list_name");
		buddyListDetail.addColumn("buddy_uri");
		buddyListDetail.addColumn("alias");
		buddyListDetail.addColumn("name");
		buddyListDetail.addColumn("email");
		buddyListDetail.addColumn("note");
		stmtHandler.prepareResultSet("select buddy_uri", buddyListDetail);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri", buddyListDetail);
		 
		MockResultSet buddyList = stmtHandler.createResultSet();
		buddyList.addColumn("buddy_list_name",
				new String[] { "alice_list@corp.example" });
		buddyList.addColumn("user_id", new Integer[] { new Integer(8) });
		stmtHandler.prepareResultSet("select buddy_list_name", buddyList);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
		
		
		stmtHandler = connection.getStatementResultSetHandler();

		// This sets the stored policy to AllowOnList for user 8.
		MockResultSet ccsPrefRs = stmtHandler.createResultSet();
		ccsPrefRs.addColumn("user_Id", new Integer[] { new Integer(8) });
		ccsPrefRs.addColumn("policy", new String[] { "AllowOnList" });
		stmtHandler.prepareResultSet("SELECT policy FROM ccs_user_pref ",
				ccsPrefRs);
		prepareDB();
		prepareValidUserIdInfoDB();
        prepareDomain();
		prepareDefaultPermissionArea();
    	try {
		   ppmUser.setPermissionsTypeDb("alice", PermissionsType.AllowOnList, PermissionArea.presence);
			verifySQLStatementExecuted("UPDATE access_control_list");
			verifyAllResultSetsClosed();

	    } catch (PPMOperationFault e) {
	    	fail("No fault should occur for this case");
        }
	}



	/**
	 * prepareInvalidUserIdInfoDB Method.
  	 * 
	 */
	public void prepareInvalidUserIdInfoDB() {

		// Unlike the valid setup, the public_address row has no sid column, and the csid and sid
		// lookups return an empty contact set.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();

		stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        
		MockResultSet publicAddressRs = stmtHandler.createResultSet();
		publicAddressRs.addColumn("handle", new String[] { "alice" });
		publicAddressRs.addColumn("csid", new String[] { "100" });
		publicAddressRs.addColumn("sip_domain", new String[] { "corp.example" });

		// Empty Contact Set Resultset
		MockResultSet dummyContactSetRs = stmtHandler.createResultSet();
		dummyContactSetRs.addColumn("sid");
		dummyContactSetRs.addColumn("csid");

		// ccsUsersRs Resultset having user_id = 1
		MockResultSet ccsUsersRs = pstmtHandler.createResultSet();
		ccsUsersRs.addColumn("user_id", new Integer[] { new Integer(1) });
		ccsUsersRs.addColumn("sid", new String[] { "1" });

	    MockPreparedStatement selUserPs = new MockPreparedStatement(connection,
				"SELECT user_id FROM ccs_users WHERE sid =?");
		pstmtHandler.addPreparedStatement(selUserPs);

		stmtHandler.prepareResultSet("select sip_domain ", publicAddressRs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain ", publicAddressRs);
		// The fragment here is "select csid" with no trailing " from", so it matches more loosely
		// than the valid-user key.
		stmtHandler.prepareResultSet("select csid", dummyContactSetRs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", dummyContactSetRs);
		stmtHandler.prepareResultSet("select sid ", dummyContactSetRs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid ", dummyContactSetRs);
		pstmtHandler.prepareResultSet("SELECT user_id", ccsUsersRs);

	}

	/**
	 * preparePermissionInfo method.
	 * 
	 */
	public void preparePermissionInfo() {
		// Registers the stored policy AllowAll for user 8 and the update statements that policy
		// changes issue on ccs_user_pref and access_control_list.
		MockConnection connection = getJDBCMockObjectFactory()
		.getMockConnection();
		stmtHandler = connection.getStatementResultSetHandler();
		pstmtHandler = connection.getPreparedStatementResultSetHandler();
		stmtHandler.setExactMatch(false);
        stmtHandler.setCaseSensitive(false);

		MockResultSet ccsPrefRs = stmtHandler.createResultSet();
		ccsPrefRs.addColumn("user_Id", new Integer[] { new Integer(8) });
		ccsPrefRs.addColumn("policy", new String[] { "AllowAll" });
		stmtHandler.prepareResultSet("SELECT policy FROM ccs_user_pref ",
				ccsPrefRs);
		
		MockPreparedStatement updatePolicy = new MockPreparedStatement(connection,
				"UPDATE ccs_user_pref ");
		pstmtHandler.addPreparedStatement(updatePolicy);
		// The policy result set is also returned for the UPDATE on ccs_user_pref.
		pstmtHandler.prepareResultSet("UPDATE ccs_user_pref ", ccsPrefRs);

		// One active presence entry for alice with requester "*" and action "A".
		MockResultSet accessListRs = pstmtHandler.createResultSet();
		accessListRs.addColumn("object", new String[] { "alice" });
		accessListRs.addColumn("requester", new String[] { "*" });
		accessListRs.addColumn("application", new String[] { "presence" });
		accessListRs.addColumn("access_action", new String[] { "A" });
		accessListRs.addColumn("state", new String[] { "active"});
		
		MockPreparedStatement updateAction = new MockPreparedStatement(
				connection,
				"UPDATE access_control_list SET access_action=?");
		pstmtHandler.addPreparedStatement(updateAction);
		pstmtHandler.prepareResultSet("UPDATE access_control_list SET access_action=?",
				accessListRs);

		// Two prepared statements are registered with the same SQL text, and both are answered by
		// the same access-list row.
		MockPreparedStatement areaRestore = new MockPreparedStatement(
				connection,
				"UPDATE access_control_list SET state='active'");
		pstmtHandler.addPreparedStatement(areaRestore);
		pstmtHandler.prepareResultSet("UPDATE access_control_list SET state='active",
				accessListRs);

        MockPreparedStatement areaChange= new MockPreparedStatement(
				connection,
				"UPDATE access_control_list SET state='active'");
		pstmtHandler.addPreparedStatement(areaChange);
		pstmtHandler.prepareResultSet("UPDATE access_control_list SET state='active",
				accessListRs);
		
	}
    /**
     * prepareDomain
     */
    public void prepareDomain(){
		// Supplies a system_parameters row whose Domain value is outland.corp.example, so domain
		// lookups succeed, unlike the empty set in testAuthorizeBlockInvalidUser.
		MockConnection connection = getJDBCMockObjectFactory()
		.getMockConnection();
        stmtHandler = connection.getStatementResultSetHandler();
		stmtHandler.setExactMatch(false);
		stmtHandler.setCaseSensitive(false);
        
        MockResultSet sysParamRs = stmtHandler.createResultSet();
        sysParamRs.addColumn("application", new String[] { "mvssproxy" });
        sysParamRs.addColumn("scope", new String[] { "AuthenticationComponent" });
        sysParamRs.addColumn("name", new String[] { "Domain" });
        sysParamRs.addColumn("value", new String[] { "outland.corp.example" });
        stmtHandler.prepareResultSet("select value from system_parameters",
                sysParamRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParamRs);
    }

    /**
     * prepareDefaultPermissionArea
     */
    public void prepareDefaultPermissionArea()
    {
		MockConnection connection = getJDBCMockObjectFactory()
		.getMockConnection();
        stmtHandler = connection.getStatementResultSetHandler();
		stmtHandler.setExactMatch(false);
		stmtHandler.setCaseSensitive(false);
        // The rows are built with pstmtHandler but registered on stmtHandler; pstmtHandler must
        // already be set when this runs.
        MockResultSet accessControlRs = pstmtHandler.createResultSet();
        accessControlRs.addColumn("object", new String[] { "alice" });
        accessControlRs.addColumn("requester", new String[] { "*" });
        accessControlRs.addColumn("application", new String[] { "presence" });
        accessControlRs.addColumn("access_action", new String[] { "A" });
        accessControlRs.addColumn("state", new String[] { "active" });
        stmtHandler.prepareResultSet("select application from access_control_list",
                accessControlRs);
        // The same current presence entry is answered through PreparedQueries for the select on
        // access_control_list.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select application from access_control_list", accessControlRs);
        
    }
	/**
	 * setUp method.
	 * Initialiize database connection;
	 * @throws Exception
	 */
	public void setUp() throws Exception 

	{
		// super.setUp must run first so the adapter's mock factory and connection exist before any
		// helper uses them.
		super.setUp();
		 // Open the file
		String filename = "testTools/testSupport/Junit.ini";
		File ini=null;
		FileReader fr=null ;
		BufferedReader in = null;
		String databaseConnectionInterface =null;
		try
		{
			ini = new File(filename);
			fr =new FileReader(ini);
			in = new BufferedReader(fr);
			int index=0;
			
			// Only the first line is read, and the value is the text after its first '='. For
			// example, "interface = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" gives the class
			// name. A line without '=' makes indexOf return -1, so the whole line is taken. An
			// empty file makes readLine return null, and indexOf then throws NullPointerException.
			String line =in.readLine();
			
			index = line.indexOf("=");
			databaseConnectionInterface= line.substring(index+1);
			databaseConnectionInterface=databaseConnectionInterface.trim();
		}
		catch (Throwable e) {
			throw e;
		}
		finally {
			// Closing the BufferedReader also closes the FileReader it wraps; the FileReader is
			// closed directly only when the wrapper was never built.
			if (in != null) in.close();
			else if (fr != null) fr.close();
		}
		// Comparing from the constant side means a null value falls through to the LSS branch.
		if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface))
        {    
            BasicDataSource ds = new BasicDataSource();
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");	   
            ds.setDriverClassName("org.postgresql.Driver");			
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("username");
            ds.setPassword("password");        
            ds.setMaxActive(30);
            ds.setMaxWait(1000L);
            
            // On this path a data source is registered with the mock locator, as prepareDB does,
            // but with 30 active connections and a 1000 ms wait.
            DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
            dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");	
        }
        else 
		// Prepare Database
        {       
            // On this path no data source is set up; the interface, driver and database URLs are
            // set through PPMUtils.
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
            PPMUtils.setDriverName("org.postgresql.Driver");	   
            PPMUtils.setSipDbUrl("/build.xml");
            PPMUtils.setLfsDbUrl("/build.xml");
            
	    }
       
		// Create a User
		ppmUser = new PPMUser();    

		// Prepare debugging and policy;
		prepareLogging();
		// Policy setup comes after the user is created; testGetPermissionsInvalidInputParameters
		// also calls init(true) on the same singleton.
		preparePolicy();
  }
   
    /**
     * Prepares debugging.
     */
    private void prepareLogging() {       
        // Setting the level on the package logger covers every logger below com.jaltatia.ccs.ppm.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        // log4j's toLevel returns DEBUG here; an unrecognised string would also default to DEBUG.
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }
    
    /**
     * preparePolicy.
     *
     */
    private void preparePolicy()
    {
        // PPMPolicy is a singleton, so this init runs again for every test on the same shared
        // instance.
        PPMPolicy pol = PPMPolicy.getInstance();    
        pol.init(true);
    }
	
	/**
	 * 
	 * tearDown.
	 */
	public void tearDown() throws Exception {
		super.tearDown();
		
	}

	/**
	 *	Suite.
	 *
	 */
	public static Test suite() {
		// TestSuite collects every public no-argument method whose name starts with "test", each
		// run on a fresh instance with setUp and tearDown.
		TestSuite suite = new TestSuite( TestPermissions.class );
		return suite;
	}

	/**
	 *  Main method.
	 *
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		// The text runner prints results to standard output.
		TestRunner.run(suite());
	}
}
