/*
 * JUnit tests that drive PPMGeneral's database lookups against Mockrunner's mock JDBC layer
 * instead of a real database. Each test first calls one or more prepare helpers, which register
 * canned result sets keyed by SQL fragments on the current mock connection. It then calls one
 * PPMGeneral method, checks the returned value or fault, and verifies which SQL fragments ran and
 * that every statement and result set was closed. setUp must run before any helper, because the
 * adapter's setUp builds the mock factory that the helpers and verify calls share. setUp also sets
 * log levels and chooses a database connection interface from the first line of Junit.ini.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Junit tests for methods in ppmgen
 */
public class TestPPMGen extends JDBCTestCaseAdapter {

	// test data
	private String sms1 = "https://sip-proxy1.corp.example/saw/SystemManagementService.php";
	/**
	 * sms1 and sms2 fill sms_address_1 of the two complete acp rows, and the getCMInfo tests
	 * compare getSMSAddress1 against these same fields, so changing a value changes both sides of
	 * the check.
	 */
	private String sms2 = "http://testpc5.corp.example/saw/SystemManagementService.php";
	/**
	 * addr3 and addr4 become server_ipaddress of acp rows 1 and 2, which the descriptor checks
	 * compare against. addr1, addr2 and addr5 only fill sip_trunk_address.
	 */
	private String addr1 = "203.0.113.20";
	private String addr2 = "203.0.113.22";
	private String addr3 = "203.0.113.21";
	private String addr4 = "203.0.113.23";
	private String addr5 = "203.0.113.80";
	private String addr6 = "203.0.113.85";
	
	/*
	 *	Test methods
	 */
	
	public void  testNothing() {
		// Always passes. A setUp failure, such as an unreadable Junit.ini, still shows up here,
		// because JUnit runs setUp before every test method.
		assertTrue("nothing", true);
	}
	
	public void testGoodSysParam() {
		// Registers one system_parameters row (ppm, master_admin, username, admin). Both overloads
		// below hit the same canned rows, so both must return "admin".
		prepareSysParam();
		
		PPMGeneral db = new PPMGeneral();
		try {
			String login = db.getSystemParameter("ppm", "master_admin", "username");
			// A null return would throw NullPointerException here, and the catch below reports it
			// as a generic "threw Exception" failure.
			if (!login.equals("admin"))
				fail("getSystemParam(app,scope,name) returns " + login);
			verifySQLStatementExecuted("select value");
			verifyAllResultSetsClosed();
			// The mock tracks every statement and result set that the lookup opened, and all of
			// them must have been closed by the time it returns.
			verifyAllStatementsClosed();
		}catch (Exception e) {
			fail("getSystemParameter(app,scope,name) threw Exception");
		}
		
		try {
			// The two-argument overload gets the same canned row, because the fragment match does
			// not depend on how many conditions the query has.
			String login = db.getSystemParameter("ppm", "username");
			if (!login.equals("admin"))
				fail("getSystemParam(app,name) returns " + login);
			// Executed statements are recorded for the whole test, so this check also counts the
			// query issued in the first block.
			verifySQLStatementExecuted("select value");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}catch (Exception e) {
			fail("getSystemParameter(app,name) threw Exception");
		}
	}

	public void testNoSysParam() {
		// Same columns but no rows, so any statement containing the fragment gets an empty result.
		// Both overloads are expected to return null rather than throw.
		prepareNoSysParam();
		
		PPMGeneral db = new PPMGeneral();
		try {
			String password = db.getSystemParameter("ppm", "master_admin", "password");
			if (password != null)
				fail("instead of null, getSystemParam(app,scope,name) returns " + password);
			verifySQLStatementExecuted("select value");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}catch (Exception e) {
			fail("getSystemParameter(app,scope,name) threw Exception");
		}
		
		try {
			String password = db.getSystemParameter("ppm", "password");
			if (password != null)
				fail("instead of null, getSystemParam(app,name) returns " + password);
			verifySQLStatementExecuted("select value");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}catch (Exception e) {
			fail("getSystemParameter(app,name) threw Exception");
		}
	}

	public void testNullSysParam() {
		prepareSysParam();
		
		PPMGeneral db = new PPMGeneral();
		try {
			// A null in any single argument must make the lookup return null without issuing SQL.
			// Since nothing has run before, each NotExecuted check also confirms that none of the
			// earlier calls queried.
			String dummy = null;
			String login = db.getSystemParameter(dummy, "master_admin", "username");
			if (login != null)
				fail("instead of null, getSystemParam(a,s,n) returns " + login);
			verifySQLStatementNotExecuted("select value");
			
			login = db.getSystemParameter("ppm", dummy, "username");
			if (login != null)
				fail("instead of null, getSystemParam(a,s,n) returns " + login);
			verifySQLStatementNotExecuted("select value");
			
			login = db.getSystemParameter("ppm", "master_admin", dummy);
			if (login != null)
				fail("instead of null, getSystemParam(a,s,n) returns " + login);
			verifySQLStatementNotExecuted("select value");
		}catch (Exception e) {
			fail("getSystemParameter(a,s,n) threw Exception");
		}
		
		try {
			String dummy = null;
			// The two-argument overload must guard its arguments the same way. Data is prepared
			// here, so a missing guard would return "admin" instead of null.
			String login = db.getSystemParameter(dummy, "username");
			if (login != null)
				fail("instead of null, getSystemParam(a,n) returns " + login);
			verifySQLStatementNotExecuted("select value");

			login = db.getSystemParameter("ppm", dummy);
			if (login != null)
				fail("instead of null, getSystemParam(a,n) returns " + login);
			verifySQLStatementNotExecuted("select value");
		}catch (Exception e) {
			fail("getSystemParameter(a,n) threw Exception");
		}
	}

	public void testCMInfo() {
		prepareAcp();
		
		PPMGeneral db = new PPMGeneral();
		try {
			// Two acp rows are prepared, and the list must keep result-set order. Index 0 is the
			// acp_id 1 row (addr3, sms1, login init) and index 1 is the acp_id 2 row (addr4, sms2,
			// inads).
			ArrayList cmlist = db.getCMInfo();
			if (cmlist.size() != 2)
				fail("getCMInfo should find 2 rows, returned " + cmlist.size());

			PPMCMDescriptor cm1 = (PPMCMDescriptor)cmlist.get(0);
			if (!cm1.getServerAddress().equals(addr3) || 
					!cm1.getSMSAddress1().equals(sms1) || 
					!cm1.getLogin().equals("init"))
				fail("getCMInfo first row data not expected, server addr = "+cm1.getServerAddress());
			
			PPMCMDescriptor cm2 = (PPMCMDescriptor)cmlist.get(1);
			if (!cm2.getServerAddress().equals(addr4) || 
					!cm2.getSMSAddress1().equals(sms2) || 
					!cm2.getLogin().equals("inads"))
				fail("getCMInfo second row data not expected");
			
			verifySQLStatementExecuted("select *");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getCMInfo threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getCMInfo threw ClassNotFoundException");
		} catch (PPMOperationFault e) {
			fail("getCMInfo threw PPMOperationFault" + e.getFault().toString());
		}
	}
	
	public void testEmptyAcp() {
		// Columns only, no rows. getCMInfo must return an empty list, not null and not a fault,
		// and must still close its statement and result set.
		prepareNoAcp();
		
		PPMGeneral db = new PPMGeneral();
		try {
			ArrayList cmlist = db.getCMInfo();
			if (cmlist.size() != 0)
				fail("getCMInfo should find 0 rows, returned " + cmlist.size());

			verifySQLStatementExecuted("select *");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getCMInfo threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getCMInfo threw ClassNotFoundException");
		} catch (PPMOperationFault e) {
			fail("getCMInfo threw PPMOperationFault" + e.getFault().toString());
		}	}

	public void testBadAcp() {
		// In the bad data, row 1 has a null server_ipaddress, and row 3 has a null login and
		// password and an empty server_ipaddress. Only row 2 is expected to survive.
		prepareBadAcp();
		
		PPMGeneral db = new PPMGeneral();
		try {
			ArrayList cmlist = db.getCMInfo();
			// Three rows in and one out: the size check together with the field checks pins down
			// that the survivor is the acp_id 2 row (addr4, sms2, inads).
			if (cmlist.size() != 1)
				fail("getCMInfo should find 1 row, returned " + cmlist.size());

			PPMCMDescriptor cm2 = (PPMCMDescriptor)cmlist.get(0);
			if (!cm2.getServerAddress().equals(addr4) || 
					!cm2.getSMSAddress1().equals(sms2) || 
					!cm2.getLogin().equals("inads"))
				fail("getCMInfo second row data not expected");

			verifySQLStatementExecuted("select *");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getCMInfo threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getCMInfo threw ClassNotFoundException");
		} catch (PPMOperationFault e) {
			fail("getCMInfo threw PPMOperationFault" + e.getFault().toString());
		}	}

	public void testGetPassword() {
		// getPassword needs three prepared tables, public_address, contact_set and subscriber. The
		// checks below require the sid, csid and s_password fragments all to have run.
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		PPMGeneral db = new PPMGeneral();
		try {
			String password = db.getPassword("testuser");
			// The expected string is exactly the s_password cell of the prepared subscriber row,
			// so getPassword must return it as stored.
			if (!password.equals("PrxFoomMb5L7A7tZUko9UK=="))
				fail("getPassword returns unexpected password " + password);
			verifySQLStatementExecuted("select s_password");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getPassword threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword threw ClassNotFoundException");
		}
	}

	public void testGetPasswordNull() {
		// With no public_address or contact_set rows, the sid and csid queries still run but the
		// subscriber query must not. The lookup stops before reaching s_password.
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		PPMGeneral db = new PPMGeneral();
		try {
			String password = db.getPassword("testuser");
			if (password != null)
				fail("instead of null, getPassword returns " + password);
			verifySQLStatementNotExecuted("select s_password");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getPassword threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword threw ClassNotFoundException");
		}
	}

	public void testGetPasswordNull_2() {
		preparePublicAddress();
		prepareContactSet();
		// The first two lookups find rows but subscriber has none. All three queries run, and null
		// comes back rather than an exception.
		prepareNoSubscriber();
		PPMGeneral db = new PPMGeneral();
		try {
			String password = db.getPassword("testuser");
			if (password != null)
				fail("instead of null, getPassword returns " + password);
			verifySQLStatementExecuted("select s_password");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getPassword threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword threw ClassNotFoundException");
		}
	}

	public void testGetPasswordNull_3() {
		preparePublicAddress();
		prepareContactSet();
		// The subscriber row exists but its s_password is the empty string. getPassword is
		// expected to report that as null, just like a missing row.
		prepareSubscriberForGPNull_3();
		PPMGeneral db = new PPMGeneral();
		try {
			String password = db.getPassword("testuser");
			if (password != null)
				fail("instead of null, getPassword returns " + password);
			verifySQLStatementExecuted("select s_password");
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (SQLException e) {
			fail("getPassword threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword threw ClassNotFoundException");
		}
	}

	public void testGetPasswordNullParam() {
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		PPMGeneral db = new PPMGeneral();
		try {
			String user = null;
			// A null user must return null before any SQL runs, so none of the three fragments may
			// appear.
			String password = db.getPassword(user);
			if (password != null)
				fail("instead of null, getPassword(null) returns " + password);
			verifySQLStatementNotExecuted("select s_password");
			verifySQLStatementNotExecuted("select sid");
			verifySQLStatementNotExecuted("select csid");
		} catch (SQLException e) {
			fail("getPassword(null) threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword(null) threw ClassNotFoundException");
		}
		try {
			// A whitespace-only user counts as empty too. It must be rejected before querying, not
			// only null-checked.
			String user = "  ";
			String password = db.getPassword(user);
			if (password != null)
				fail("instead of null, getPassword(empty) returns " + password);
			verifySQLStatementNotExecuted("select s_password");
			verifySQLStatementNotExecuted("select sid");
			verifySQLStatementNotExecuted("select csid");
		} catch (SQLException e) {
			fail("getPassword(empty) threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("getPassword(empty) threw ClassNotFoundException");
		}
	}

	public void testHandleToExtension() {
		// Four tables feed handleToExtension: public_address, contact_set, extension and acp. The
		// extension row carries acp_id 1, and prepareAcp has a complete row with that id, so the
		// call succeeds with extension 50123.
		preparePublicAddress();
		prepareContactSet();
		prepareAcp();
		prepareExtension();
		PPMGeneral db = new PPMGeneral();
		try {
			PPMCMUser user = db.handleToExtension("testuser@corp.example");
			if (!user.getExtension().equals("50123"))
				fail("handleToExtension returns unexpected extension " + user.getExtension());
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select * from extension");
			verifySQLStatementExecuted("select * from acp");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		} catch (PPMOperationFault e) {
			fail("handleToExtension threw PPMOperationFault" + e);
		} catch (SQLException e) {
			fail("handleToExtension threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("handleToExtension threw ClassNotFoundException");
		} 
	}

	public void testHandleToExtensionNoAcp() {
		preparePublicAddress();
		prepareContactSet();
		// With no acp rows, the expected fault is InternalError. The finally block checks the
		// earlier queries whether or not the fault came, and a missing fault is caught by the fail
		// call above.
		prepareNoAcp();
		prepareExtension();
		PPMGeneral db = new PPMGeneral();
		try {
			db.handleToExtension("testuser@corp.example");
			fail("handleToExtension did not throw fault");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.InternalError)
				fail("handleToExtension threw wrong fault type " + e.getFault());
		} catch (SQLException e) {
			fail("handleToExtension threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("handleToExtension threw ClassNotFoundException");
		} finally {
			// verify that these were run prior to throwing the fault
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select * from extension");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	public void testHandleToExtensionNoServer() {
		preparePublicAddress();
		prepareContactSet();
		// Here the extension row's acp_id is 1, and in the bad acp data that row has a null
		// server_ipaddress. The expected fault is ConfigurationMismatch, and the acp table must
		// have been read first.
		prepareBadAcp();
		prepareExtension();
		PPMGeneral db = new PPMGeneral();
		try {
			db.handleToExtension("testuser@corp.example");
			fail("handleToExtension did not throw fault");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.ConfigurationMismatch)
				fail("handleToExtension threw wrong fault type " + e.getFault());
		} catch (SQLException e) {
			fail("handleToExtension threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("handleToExtension threw ClassNotFoundException");
		} finally {
			// verify that these were run prior to throwing the fault
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select * from extension");
			verifySQLStatementExecuted("select * from acp");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	public void testHandleToExtensionNoExtension() {
		preparePublicAddress();
		prepareContactSet();
		prepareAcp();
		// The acp data is complete but the extension table is empty, which must also give
		// ConfigurationMismatch. Only the queries up to extension are checked.
		prepareNoExtension();
		
		PPMGeneral db = new PPMGeneral();
		try {
			db.handleToExtension("testuser@corp.example");
			fail("handleToExtension did not throw fault");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.ConfigurationMismatch)
				fail("handleToExtension threw wrong fault type " + e.getFault());
		} catch (SQLException e) {
			fail("handleToExtension threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("handleToExtension threw ClassNotFoundException");
		} finally {
			// verify that these were run prior to throwing the fault
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifySQLStatementExecuted("select * from extension");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	public void testHandleToExtensionNoUser() {
		// There is no public_address or contact_set data. The test accepts either a null return or
		// a NotIMUser fault, and any other fault fails it.
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareAcp();
		prepareNoExtension();
		PPMGeneral db = new PPMGeneral();
		try {
			PPMCMUser user = db.handleToExtension("testuser@corp.example");
			if (user != null)
				fail("handleToExtension did not return null");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.NotIMUser)
				fail("handleToExtension threw wrong fault type " + e.getFault());
		} catch (SQLException e) {
			fail("handleToExtension threw SQLException" + e);
		} catch (ClassNotFoundException e) {
			fail("handleToExtension threw ClassNotFoundException");
		} finally {
			// verify that these were run prior to throwing the fault
			verifySQLStatementExecuted("select sid");
			verifySQLStatementExecuted("select csid");
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	public void testPrimaryHandle() {
		preparePublicAddress();
		PPMGeneral db = new PPMGeneral();
		try {
			// primary handle
			boolean isPrimary = db.isPrimaryHandle("testuser");
			if (!isPrimary)
				fail("testuser was not found to be a primary handle");
		}catch (Exception e) {
			fail("caught exception: " + e);
		} finally {
			// The check names both the parameterised query text and "testuser" as its parameter
			// list, as registered in preparePublicAddress.
			PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", new Object[] {"testuser"});
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
		try {
			// secondary handle
			boolean isPrimary = db.isPrimaryHandle("5550123");
			if (isPrimary)
				fail("5550123 was found to be a primary handle");
		}catch (Exception e) {
			fail("caught exception: " + e);
		} finally {
			PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", new Object[] {"5550123"});
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	public void testNoPrimaryHandle() {
		// With no row for the handle, an unknown handle must read as not primary, without an
		// exception.
		prepareNoPublicAddress();
		PPMGeneral db = new PPMGeneral();
		try {
			// primary handle
			boolean isPrimary = db.isPrimaryHandle("testuser");
			if (isPrimary)
				fail("testuser was found to be a primary handle");
		}catch (Exception e) {
			fail("caught exception: " + e);
		} finally {
			PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", new Object[] {"testuser"});
			verifyAllResultSetsClosed();
			verifyAllStatementsClosed();
		}
	}

	/*
	 *Functions to generate test data
	 */

	// public_address, s=scope (* or corp-ext), both primary and secondary handle
	public void preparePublicAddress() {
		// Each prepare helper works on the connection of the mock factory that the adapter built
		// in setUp, so data registered in one test does not carry into the next.
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		// Non-exact matching lets a registered fragment such as "select csid" answer any statement
		// whose SQL contains it. Case-insensitive matching ignores letter case. Each helper sets
		// both itself, so it works when called alone.
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		// Both handles share public_address_id 77 in their result sets.
		Integer pid = new Integer(77);	// public_address_id
		
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle", new String[] {"testuser"});
		pubAddr.addColumn("sip_domain", new String[] {"corp.example"});
		pubAddr.addColumn("csid", new String[] {"1"});
		pubAddr.addColumn("scope", new String[] {"*"});
		pubAddr.addColumn("public_address_id", new Integer[] {pid});
		pubAddr.addColumn("primary_handle", new String[] {"t"});

		// One result set answers several lookups. It is registered both by fragment on the
		// statement handler and through PreparedQueries, so csid, sip_domain and primary_handle
		// queries all see this single testuser row.
		statementHandler.prepareResultSet("select csid", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
		// The literal handle='testuser' form and the parameterised form with "testuser" are both
		// registered for the primary_handle query.
		statementHandler.prepareResultSet("select primary_handle from public_address where handle='testuser'", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", pubAddr, new Object[] {"testuser"});
		
		// The row for secondary handle 5550123 has primary_handle "f". It is registered only for
		// the primary_handle queries, so csid and sip_domain lookups still get the testuser row.
		MockResultSet secHdl = statementHandler.createResultSet();
		secHdl.addColumn("handle", new String[] {"5550123"});
		secHdl.addColumn("sip_domain", new String[] {"corp.example"});
		secHdl.addColumn("csid", new String[] {"1"});
		secHdl.addColumn("scope", new String[] {"*"});
		secHdl.addColumn("public_address_id", new Integer[] {pid});
		secHdl.addColumn("primary_handle", new String[] {"f"});

		statementHandler.prepareResultSet("select primary_handle from public_address where handle='5550123'", secHdl);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", secHdl, new Object[] {"5550123"});
	}
	
	// no public_address
	public void prepareNoPublicAddress() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Same six columns under the same keys but with no rows, so every lookup that matched in
		// preparePublicAddress now sees an empty result. No entry is made for 5550123.
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle");
		pubAddr.addColumn("sip_domain");
		pubAddr.addColumn("csid");
		pubAddr.addColumn("scope");
		pubAddr.addColumn("public_address_id");
		pubAddr.addColumn("primary_handle");
		statementHandler.prepareResultSet("select csid", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
		statementHandler.prepareResultSet("select primary_handle from public_address where handle='testuser'", pubAddr);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", pubAddr, new Object[] {"testuser"});
	}
	
	//contact_set
	public void prepareContactSet() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// The single contact_set row has csid "1" and sid "1". These are the same values as
		// public_address's csid and the prepared subscriber's sid.
		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");
		String [] row1 = {"1", "1", "sequential", "t"};
		cs.addRow(row1);
		statementHandler.prepareResultSet("select sid", cs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
	}

	//no contact_set
	public void prepareNoContactSet() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Columns only, so the "select sid" lookups find no contact_set row.
		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");
		statementHandler.prepareResultSet("select sid", cs);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
	}
	
	// subscriber
	public void prepareSubscriber() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// The subscriber columns are declared up front, and addRow then fills them in declaration
		// order.
		MockResultSet sub = statementHandler.createResultSet();
		sub.addColumn("sid");
		sub.addColumn("user_id");
		sub.addColumn("s_type");
		sub.addColumn("auth_type");
		sub.addColumn("s_password");
		sub.addColumn("active");
		sub.addColumn("licensed");
		// Five values fill sid through s_password. sid "1" matches the contact_set row, and the
		// last value is the password that testGetPassword expects back.
		String [] row1 = {"1", "testuser", "home", "md5", "PrxFoomMb5L7A7tZUko9UK=="};
		sub.addRow(row1);
		statementHandler.prepareResultSet("select s_password", sub);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
	}
	// subscriber with an empty password
	public void prepareSubscriberForGPNull_3() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet sub = statementHandler.createResultSet();
		sub.addColumn("sid");
		sub.addColumn("user_id");
		sub.addColumn("s_type");
		sub.addColumn("auth_type");
		sub.addColumn("s_password");
		sub.addColumn("active");
		sub.addColumn("licensed");
		// Identical to prepareSubscriber except that s_password is "", which testGetPasswordNull_3
		// uses to check that an empty password comes back as null.
		String [] row1 = {"1", "testuser", "home", "md5", ""};
		sub.addRow(row1);
		statementHandler.prepareResultSet("select s_password", sub);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
	}

	//no subscriber
	public void prepareNoSubscriber() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Columns only; the "select s_password" lookup returns no subscriber row.
		MockResultSet sub = statementHandler.createResultSet();
		sub.addColumn("sid");
		sub.addColumn("user_id");
		sub.addColumn("s_type");
		sub.addColumn("auth_type");
		sub.addColumn("s_password");
		sub.addColumn("active");
		sub.addColumn("licensed");
		statementHandler.prepareResultSet("select s_password", sub);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
	}
	
	// system_parameters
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
		// The columns are application, scope, name and value. The only row is ppm / master_admin /
		// username / admin, which both getSystemParameter overloads are expected to return.
		String [] rowusername = {"ppm", "master_admin", "username", "admin"};
		sysParam.addRow(rowusername);
		statementHandler.prepareResultSet("select value from system_parameters", sysParam);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
	}

	// no system_parameters
	public void prepareNoSysParam() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Same four columns and no rows, registered under the same key, so lookups come back
		// empty.
		MockResultSet sysParam = statementHandler.createResultSet();
		sysParam.addColumn("application");
		sysParam.addColumn("scope");
		sysParam.addColumn("name");
		sysParam.addColumn("value");
		statementHandler.prepareResultSet("select value from system_parameters", sysParam);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
	}

	// acp
	public void prepareAcp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// This is registered only on the statement handler under "select * from acp", with no
		// PreparedQueries entry. Only statements containing that text get these rows.
		MockResultSet acp = statementHandler.createResultSet();
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		// The two rows are acp_id 1 and 2, with login init/inads, server_ipaddress addr3/addr4 and
		// sms_address_1 sms1/sms2. The getCMInfo tests expect them in this order.
		acp.addColumn("acp_id", new Integer [] {one, two});
		acp.addColumn("sid", new String [] {"1", "2" });
		acp.addColumn("node_id", new String [] {"1", "1"});
		acp.addColumn("handle", new String[] {"handle1", "handle2"});
		acp.addColumn("login", new String[] {"init", "inads"});
		acp.addColumn("a_password", new String[] {"7HaP53X5DAbhphv9zrYr4C==", "rbYesEi9M0+U/wmh8nhhUQ=="});
		acp.addColumn("sip_trunk_address", new String[] {addr1, addr2});
		acp.addColumn("link_type", new String[] {"tcp", "tcp"});
		acp.addColumn("sms_address_1", new String[] {sms1, sms2});
		acp.addColumn("server_ipaddress", new String[] {addr3, addr4});
		acp.addColumn("sms_address_2", new String[] {"1","2"});
		acp.addColumn("ossi_protocol", new String[] {"ssh", "telnet"});
		acp.addColumn("ossi_port", new Integer [] {one, two});
		acp.addColumn("ossi_timeout", new Integer [] {one, two});
		statementHandler.prepareResultSet("select * from acp", acp);
	}
	
	// no acp
	public void prepareNoAcp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Columns only, without the ossi_* columns that the filled acp sets carry. Since no row
		// exists, no cell is ever read.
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
		statementHandler.prepareResultSet("select * from acp", acp);
	}

	// acp with bad data, only 1 of 3 rows is good
	public void prepareBadAcp() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Three rows in which only acp_id 2 has a login, a password and a non-empty
		// server_ipaddress together. Row 1 lacks only the server address.
		MockResultSet acp = statementHandler.createResultSet();
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		Integer three = new Integer(3);
		acp.addColumn("acp_id", new Integer [] {one, two, three});
		acp.addColumn("sid", new String [] {"1", "2", "3" });
		acp.addColumn("node_id", new String [] {"1", "1", "1"});
		acp.addColumn("handle", new String[] {"handle1", "handle2", "handle3"});
		// null and "" are kept apart so that both a missing value (row 1 server, row 3 login) and
		// a blank one (row 3 server) are covered.
		String dummy = null;
		String empty = "";
		acp.addColumn("login", new String[] {"init", "inads", dummy});
		acp.addColumn("a_password", new String[] {"7HaP53X5DAbhphv9zrYr4C==", "rbYesEi9M0+U/wmh8nhhUQ==", dummy});
		acp.addColumn("sip_trunk_address", new String[] {addr1, addr2, addr5});
		acp.addColumn("link_type", new String[] {"tcp", "tcp", "tcp"});
		acp.addColumn("sms_address_1", new String[] {sms1, sms2, "localhost"});
		acp.addColumn("server_ipaddress", new String[] {dummy, addr4, empty});
		acp.addColumn("sms_address_2", new String[] {"1","2", "3"});
		acp.addColumn("ossi_protocol", new String[] {"ssh", "telnet", "ssh"});
		acp.addColumn("ossi_port", new Integer [] {one, two, three});
		acp.addColumn("ossi_timeout", new Integer [] {one, two, three});
		statementHandler.prepareResultSet("select * from acp", acp);
	}
	
	// extension
	public void prepareExtension() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// A single extension row: extension "50123", uid "1", and paid, cid and acp_id all 1.
		// acp_id 1 is the row that prepareAcp fills completely and prepareBadAcp leaves without a
		// server address.
		MockResultSet ext = statementHandler.createResultSet();
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		ext.addColumn("extension", new String[] {"50123"});
		ext.addColumn("uid", new String[] {"1"});
		ext.addColumn("paid", new Integer [] {one});
		ext.addColumn("cid", new Integer [] {one});
		ext.addColumn("acp_id", new Integer [] {one});
		statementHandler.prepareResultSet("select * from extension", ext);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
	}
	
	// no extension
	public void prepareNoExtension() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Columns only, so the extension lookup finds nothing and handleToExtension is expected to
		// raise ConfigurationMismatch.
		MockResultSet ext = statementHandler.createResultSet();
		ext.addColumn("extension");
		ext.addColumn("uid");
		ext.addColumn("paid");
		ext.addColumn("cid");
		ext.addColumn("acp_id");
		statementHandler.prepareResultSet("select * from extension", ext);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
	}
	
	
	/**
	 *	Control logging for testing.
	 */
	private void prepareLogging() {
		// Setting the level on this package-root logger affects every log4j logger below it in the
		// hierarchy that has no level of its own.
		Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");

		// possible levels: DEBUG, INFO, WARN, ERROR, FATAL
		Level newLevel = Level.toLevel("DEBUG");

		logger.setLevel(newLevel);
	}

	
	/**
	 * Sets up logging and the database connection named in Junit.ini.
	 */
	public void setUp() throws Exception {
		try {
			// This must run first, because it creates the mock JDBC factory that every prepare
			// helper and verify call in the test uses.
			super.setUp();
			prepareLogging();

			// The path is relative to the JVM's working directory, so the tests must be started
			// from the directory that holds testTools.
			String filename = "testTools/testSupport/Junit.ini";
			File 				ini				= null;
			FileReader 		fr 				= null;
			BufferedReader in 				= null;
			String 	   databaseConnectionInterface = null;
			try {
				ini = new File(filename);
				fr = new FileReader(ini); 
				in = new BufferedReader(fr);
				int index = 0;
				// Only the first line of the file is read.
				String line = in.readLine();
				// Everything after the first '=' is the interface class name. "key = Name " gives
				// " Name ", which trims to "Name". Without an '=', indexOf returns -1 and
				// substring(0) keeps the whole line.
				index = line.indexOf("=");
				databaseConnectionInterface = line.substring(index + 1);
				databaseConnectionInterface = databaseConnectionInterface.trim();
				// The SES branch builds a pooled data source with at most 30 active connections
				// and a 1000 ms wait. It sets the interface name through PPMUtils before asking
				// DatabaseConnectionSource for the interface, then hands over the data source, a
				// MockDataSourceLocator and the name SipDbDataSource.
				if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
					BasicDataSource ds = new BasicDataSource();
					PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
					ds.setDriverClassName("org.postgresql.Driver");
					ds.setUrl("jdbc:postgresql:mvss");
					ds.setUsername("username");
					ds.setPassword("password");
					ds.setMaxActive(30);
					ds.setMaxWait(1000L);
					DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
					dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
				} else {
					// Any other name, including an empty one, selects the LSS interface. It is
					// configured through PPMUtils static setters, so the values stay in place for
					// later tests in the same JVM.
					PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
					PPMUtils.setDriverName("org.postgresql.Driver");
					PPMUtils.setSipDbUrl("/build.xml");
					PPMUtils.setLfsDbUrl("/build.xml");
				}
			} catch(Exception e) {
				// Rethrows unchanged, so setUp fails and JUnit reports the test as an error. The
				// finally block below still runs first.
				throw e;
			} finally {
				// Closing the BufferedReader also closes the FileReader it wraps. fr is closed on
				// its own only when the BufferedReader was never created.
				if (in != null)
					in.close();
				else if (fr != null)
					fr.close();
			}
		} finally {
		}
	}
	
	/**
	 * Builds a suite of all tests in this class.
	 * 
	 * @return Test from TestSuite
	 */
	public static Test suite() {
		// TestSuite collects every public, argument-less method whose name starts with "test",
		// including testNothing.
		TestSuite suite = new TestSuite(TestPPMGen.class);
		return suite;
	}

	/**
	 * allow Junit's testrunner to run tests
	 */
	public static void main(String[] args) {
		// Runs the suite in the text runner, which prints progress and results to standard output.
		TestRunner.run(suite());
	}
}
