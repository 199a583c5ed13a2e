/*
 * Exercises PPMSearch's contact search and contact count against Mockrunner's mock JDBC
 * connection, with a MockMawsClient set as the search port. Each test follows the same order.
 * prepareDB picks a database connection interface from the first line of an ini file.
 * prepareSysParam, prepareSid and prepareAcp then register canned result sets on the one shared
 * mock connection. Next, the PPMPolicy singleton is initialised, and only then is a PPMSearch
 * built and given the mock port. Each test checks either the returned SearchResultListInfo or the
 * fault code carried by a PPMOperationFault.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResult;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.ppmmaws.test.MockMawsClient;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMSearch;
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
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

/** Tests for PPMSearch. */

public class TestPPMSearch extends JDBCTestCaseAdapter {

	/** sms address1. */
	private String sms1 = "https://sms-host1.example/saw/SystemManagementService.php";
	/** sms address2. */
	private String sms2 = "http://sms-host2.example/saw/SystemManagementService.php"; //$NON-NLS-1$
	/** public endpoint1. */
	private String addr1 = "203.0.113.10";
	/** public endpoint2. */
	private String addr2 = "203.0.113.11";
	/** pvt endpoint1. */
	private String addr3 = "203.0.113.12";
	/** pvt endpoint2. */
	private String addr4 = "203.0.113.13";
	/** sys param query. */
	private String sys_param_query = "SELECT value FROM system_parameters WHERE application = ? AND scope = ? and name = ?";
	/** sys param query. */
	private String sys_param_query2 = "SELECT value FROM system_parameters WHERE application = ? and name = ?";

	/** dummy test. */
	public void testNothing() {
		// Lets the suite hold a test that needs no ini file, mock data or policy setup.
		assertTrue("nothing", true);
	}

	/** prep db code. */
	public void prepareDB() {
		// The relative path is resolved against the JVM working directory, so the file is found
		// only when the tests run from the directory that contains testTools.
		String filename = "testTools/testSupport/Junit.ini";
		File ini = null;
		FileReader fr = null;
		BufferedReader in = null;
		String databaseConnectionInterface = null;
		try {
			ini = new File(filename);
			fr = new FileReader(ini);
			in = new BufferedReader(fr);
			int index = 0;
			// Only the first line of the ini file is read. The class name is whatever follows the
			// first '='.
			String line = in.readLine();
			index = line.indexOf("=");
			// Example: for "db = a.b.C", indexOf gives 3, substring(4) gives " a.b.C", and trim
			// gives "a.b.C". With no '=', indexOf is -1 and substring(0) keeps the whole line.
			databaseConnectionInterface = line.substring(index + 1);
			databaseConnectionInterface = databaseConnectionInterface.trim();
			// Only an exact match on the SES class name builds a pooled data source. Any other
			// value, including a line with extra text, takes the LSS branch below.
			if("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)){
			BasicDataSource ds = new BasicDataSource();
			PPMUtils
					.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");

			ds.setDriverClassName("org.postgresql.Driver");
			ds.setUrl("jdbc:postgresql:mvss");
			ds.setUsername("username");
			ds.setPassword("password");
			// DBCP allows at most 30 borrowed connections at once, and a borrower waits up to 1000
			// ms before getting an exception.
			ds.setMaxActive(30);
			ds.setMaxWait(1000);
			DatabaseConnectionInterface dci = DatabaseConnectionSource
					.getInstance().getInterface();
			// The pool is handed to the connection interface under the name "SipDbDataSource",
			// resolved through MockDataSourceLocator.
			dci.setupDataSource(ds, new MockDataSourceLocator(),
					"SipDbDataSource");
		}
		else {
			 // The LSS branch builds no pool; it only records the interface class, the driver and
			 // the two database URLs in PPMUtils.
			 PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
			   PPMUtils.setDriverName("org.postgresql.Driver");
			    PPMUtils.setSipDbUrl("/build.xml");
			    PPMUtils.setLfsDbUrl("/build.xml");
		}
		} catch (Exception e) {

		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps.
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

	/** System Parameters. */
	public void prepareSysParam() {
		// Every prepare method fetches the same mock connection from the factory, so their
		// registrations add up on one set of handlers.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		PreparedStatementResultSetHandler pstmtHandler = connection
				.getPreparedStatementResultSetHandler();
		// With non-exact, case-insensitive matching, a prepared SQL string gets a result set when
		// it contains the registered SQL, whatever the letter case.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		// data for ccs:admin
		ArrayList params = new ArrayList();
		params.add("ccs");
		params.add("admin");
		params.add("HomePassword");

		// Column values are returned as written; the mock selects a result set by SQL and
		// parameters and never compares the scope column with the bound scope.
		MockResultSet rs = pstmtHandler.createResultSet();
		rs.addColumn("application", new String[] { "ccs" });
		rs.addColumn("scope", new String[] { "master_admin" });
		rs.addColumn("name", new String[] { "HomePassword" });
		rs.addColumn("value", new String[] { "dSH7NsiHKNnSL/8y+Dexog==" });
		// The same SQL is registered three times here, with different parameter lists; the handler
		// picks the result set whose parameters equal those bound at execution.
		pstmtHandler.prepareResultSet(sys_param_query, rs, params);

		// data for ccs HomeUsername
		params = new ArrayList();
		params.add("ccs");
		params.add("HomeUsername");

		MockResultSet rs1 = pstmtHandler.createResultSet();
		rs1.addColumn("application", new String[] { "ccs" });
		rs1.addColumn("scope", new String[] { "master_admin" });
		rs1.addColumn("name", new String[] { "HomeUsername" });
		rs1.addColumn("value", new String[] { "admin" });
		pstmtHandler.prepareResultSet(sys_param_query2, rs1, params);

		// A single row for the realm lookup of the mvssproxy application.
		MockResultSet sysParam = pstmtHandler.createResultSet();
		sysParam.addColumn("application", new String[] { "mvssproxy" });
		sysParam.addColumn("scope", new String[] { "AuthenticationComponent" });
		sysParam.addColumn("name", new String[] { "realm" });
		sysParam.addColumn("value", new String[] { "sip.example" });

		// Registered with no parameter list, so this result set is not tied to any bound values.
		pstmtHandler
				.prepareResultSet(
						"select value from system_parameters where application='mvssproxy'",
						sysParam);

		// data for top_url
		params = new ArrayList();
		params.add("ccs");
		params.add("system");
		params.add("top_url");

		MockResultSet rs2 = pstmtHandler.createResultSet();
		rs2.addColumn("application", new String[] { "ccs" });
		rs2.addColumn("scope", new String[] { "system" });
		rs2.addColumn("name", new String[] { "top_url" });
		rs2.addColumn("value", new String[] { "http://proxy1.example" });

		pstmtHandler.prepareResultSet(sys_param_query, rs2, params);

		// data for node_type
		params = new ArrayList();
		params.add("ccs");
		params.add("system");
		params.add("node_type");

		MockResultSet rs3 = pstmtHandler.createResultSet();
		rs3.addColumn("application", new String[] { "ccs" });
		rs3.addColumn("scope", new String[] { "system" });
		rs3.addColumn("name", new String[] { "node_type" });
		rs3.addColumn("value", new String[] { "home/edge" });

		pstmtHandler.prepareResultSet(sys_param_query, rs3, params);
	}

	/** No system Parameters. */
	public void prepareNoSysParam() {
		// Registers on the plain Statement handler, not the prepared one, so it affects only SQL
		// run through createStatement.
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		StatementResultSetHandler statementHandler = connection
				.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// Four columns and no rows, so any matching statement sees an empty result.
		MockResultSet rs2 = statementHandler.createResultSet();
		rs2.addColumn("application");
		rs2.addColumn("scope");
		rs2.addColumn("name");
		rs2.addColumn("value");

		statementHandler.prepareResultSet("select value from system_parameters",
				rs2);
	}

	/**
	 * mock sid info.
	 *
	 * @param handle
	 *            userhandle.
	 */
	public void prepareSid(String handle) {
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		StatementResultSetHandler statementHandler = connection
				.getStatementResultSetHandler();
		PreparedStatementResultSetHandler preparedStatementHandler = connection
				.getPreparedStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		preparedStatementHandler.setExactMatch(false);
		preparedStatementHandler.setCaseSensitive(false);

		// publicAddressRs answers two different queries below, so the sip_domain and csid lookups
		// both see the given handle, csid 100 and the same domain.
		MockResultSet publicAddressRs, contactSetRs, ccsUsersRs;
		publicAddressRs = statementHandler.createResultSet();
		publicAddressRs.addColumn("HANDLE", new String[] { handle });
		publicAddressRs.addColumn("csid", new String[] { "100" });
		publicAddressRs.addColumn("sip_domain", new String[] { "sip.example" });

		contactSetRs = statementHandler.createResultSet();
		contactSetRs.addColumn("sid", new String[] { "100" });
		contactSetRs.addColumn("csid", new String[] { "100" });

		ccsUsersRs = preparedStatementHandler.createResultSet();
		// user_id is an Integer column so that numeric reads of it give 100.
		ccsUsersRs.addColumn("user_id", new Integer[] { new Integer(100) });
		ccsUsersRs.addColumn("sid", new String[] { "100" });

		// The ccs_users lookup statement is added to the handler explicitly, alongside the result
		// sets prepared for it below.
		MockPreparedStatement selUserPs = new MockPreparedStatement(connection,
				"SELECT user_id FROM ccs_users WHERE sid =?");
		preparedStatementHandler.addPreparedStatement(selUserPs);

		// These keys are SQL fragments. Under non-exact matching, any statement containing "select
		// sid", for example, returns contactSetRs.
		statementHandler.prepareResultSet("select sip_domain", publicAddressRs);
		statementHandler.prepareResultSet("select csid from public_address",
				publicAddressRs);
		statementHandler.prepareResultSet("select sid", contactSetRs);
		preparedStatementHandler.prepareResultSet("select user_id", ccsUsersRs);
	}

	/** Test remote search contact. */
	public void testSearchContact() {
		System.out.println("Testing Search Contact ");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		// The policy singleton is initialised after the mock data is registered and before any
		// search runs, matching the order used in every test below.
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		SearchCriteria searchData = new SearchCriteria();
		searchData.setHandle("jdoe");
		searchData.setFirstName("John");
		searchData.setLastName("Doe");
		searchData.setAddress2("Denver");
		searchData.setCity("Westminster");
		searchData.setState("CO");
		searchData.setCountry("USA");
		searchData.setOfficeLocation("Denver");
		searchData.setZip("1234");
		try {
			// Start index 1 and a page of 10 contacts. The test passes when no fault is raised or
			// when the fault is InternalError.
			sData.searchContactDb(searchData, 1, 10);
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InternalError) {
				fail("searchContactDb: Not expected result. Fault Code = "
						+ pof.getFault());
			}
		}
	}

	/** Test remote search contact with a reply whose record indexes have a gap (0 and 2). */
	public void testSearchContactIndexGap() throws PPMOperationFault {
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		// Overrides searchContact to return a fixed pipe-delimited reply whose records carry
		// SearchIndex 0 and 2, with no record for 1.
		MockMawsClient mport = new MockMawsClient() {
			public String searchContact(com.jaltatia.ccs.maws.SearchCriteria searchData, int startIndexNo, int contactCountNo) {
				return "SearchIndex=0|PrimaryHandle=jdoe|FirstName=John|"
						+ "SearchIndex=2|PrimaryHandle=jroe|FirstName=Jane|";
			}
		};
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		SearchCriteria searchData = new SearchCriteria();
		searchData.setHandle("jdoe");
		// Start index 0 and count 10, so the two records are indexed from the start of the page.
		SearchResultListInfo info = sData.searchContactDb(searchData, 0, 10);
		SearchResult[] res = info.getSearchResultsInfo();
		// The assertions require the result array to be sized by the highest index plus one.
		// Indexes 0 and 2 give length 3, and noOfElements is also 3.
		assertEquals(3, res.length);
		assertEquals(3, info.getNoOfElements());
		assertNotNull("slot 0", res[0]);
		assertEquals("jdoe", res[0].getPrimaryHandle());
		// The missing index 1 must leave a null slot rather than shifting jroe down into it.
		assertNull("slot 1", res[1]);
		assertNotNull("slot 2", res[2]);
		assertEquals("jroe", res[2].getPrimaryHandle());
	}

	/**
	 * test remote search contact for empty search params.
	 *
	 */
	public void testSearchContactEmptyParam() {
		System.out.println("Testing Search Contact Empty Parameter");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		// A null criteria object, rather than one with empty fields, is what this test passes.
		SearchCriteria searchData = null;
		try {
			sData.searchContactDb(searchData, 1, 10);
			// Reached only if searchContactDb returns normally; the test requires a NoEntryFound
			// fault for null criteria.
			fail("Search Contact Empty Param: expected NoEntryFound fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.NoEntryFound) {
				fail("Search Contact Empty Param: So fault Has occured");
			}
		}
	}

	/** Test remote search contact Count. */
	public void testSearchContactCount() {
		System.out.println("Testing Search Contact Count");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		SearchCriteria searchData = new SearchCriteria();
		searchData.setHandle("jdoe");
		searchData.setFirstName("John");
		searchData.setLastName("Doe");
		searchData.setAddress1("Example Corp");
		searchData.setAddress2("Denver");
		searchData.setCity("Westminster");
		searchData.setState("CO");
		searchData.setCountry("USA");
		searchData.setOfficeLocation("Denver");
		searchData.setZip("1234");
		try {
			// The count comes from the mock port, which this test expects to report 10.
			// InternalError is also accepted.
			int opCount = sData.searchContactCountDb(searchData);
			assertEquals(opCount, 10);
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.InternalError) {
				fail("searchContactCountDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
	}

	/** test remote search contact for count using empty params. */
	public void testSearchContactCountEmptyParam() {
		System.out.println("testing Search Contact Count with empty params");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		// Null criteria again; the count path must fail with NoEntryFound just as the search path
		// does.
		SearchCriteria searchData = null;
		try {
			sData.searchContactCountDb(searchData);
			fail("searchContactCountDb: expected NoEntryFound fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.NoEntryFound) {
				fail("searchContactCountDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
	}

	/**
	 * Test remote search contact Faults.
	 *
	 */
	public void testRemoteSearchContactFault() {
		System.out.println("Testing Remote Faults ");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		SearchCriteria searchData = new SearchCriteria();
		searchData.setHandle("jdoe");
		searchData.setFirstName("John");
		searchData.setLastName("Doe");
		searchData.setAddress2("Denver");
		searchData.setCity("Westminster");
		searchData.setState("CO");
		searchData.setCountry("USA");
		searchData.setOfficeLocation("Denver");
		searchData.setZip("1234");
		try {
			// The start index picks the fault this test expects from the mock port: 10 gives
			// InvalidUser, 11 DatabaseError, 12 UserNotAuthorized and 13 ServiceError.
			sData.searchContactDb(searchData, 10, 10);
			fail("searchContactDb: expected InvalidUser fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.InvalidUser) {
				fail("searchContactDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}

		// Each call has its own try block, so every expected fault is checked even after an
		// earlier one is caught.
		try {
			sData.searchContactDb(searchData, 11, 100);
			fail("searchContactDb: expected DatabaseError fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.DatabaseError) {
				fail("searchContactDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}

		try {
			sData.searchContactDb(searchData, 12, 100);
			fail("searchContactDb: expected UserNotAuthorized fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.UserNotAuthorized) {
				fail("searchContactDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
		try {
			sData.searchContactDb(searchData, 13, 100);
			fail("searchContactDb: expected ServiceError fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.ServiceError) {
				fail("searchContactDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
	}

	/** Test remote search contact Count Faults */
	public void testRemoteFaultSearchContactCount() {
		System.out.println("Testing Search Contact Count");
		prepareDB();
		prepareSysParam();
		prepareSid("jdoe");
		prepareAcp();
		PPMPolicy pol = PPMPolicy.getInstance();
		pol.init(true);
		MockMawsClient mport = new MockMawsClient();
		PPMSearch sData = new PPMSearch();
		sData.setMawsPort(mport);
		SearchCriteria searchData = new SearchCriteria();
		// One criteria object is reused, and only the handle changes. The handles INV, DBE, UNA
		// and NA select InvalidUser, DatabaseError, UserNotAuthorized and ServiceError in turn.
		try {
			searchData.setHandle("INV");
			sData.searchContactCountDb(searchData);
			fail("searchContactCountDb: expected InvalidUser fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.InvalidUser) {
				fail("searchContactCountDb: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
		try {
			searchData.setHandle("DBE");
			sData.searchContactCountDb(searchData);
			fail("searchContactCountDb2: expected DatabaseError fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.DatabaseError) {
				fail("searchContactCountDb2: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
		try {
			searchData.setHandle("UNA");
			sData.searchContactCountDb(searchData);
			fail("searchContactCountDb3: expected UserNotAuthorized fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.UserNotAuthorized) {
				fail("searchContactCountDb3: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
		try {
			searchData.setHandle("NA");
			sData.searchContactCountDb(searchData);
			fail("searchContactCountDb4: expected ServiceError fault was not raised");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.ServiceError) {
				fail("searchContactCountDb4: Not expected result. Fault Code = "
						+ e.getFault());
			}
		}
	}

	/** ACP table internal */
	public void prepareAcp() {
		MockConnection connection = getJDBCMockObjectFactory()
				.getMockConnection();
		StatementResultSetHandler statementHandler = connection
				.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		// Two ACP rows; every column array must hold exactly two values so the rows line up.
		MockResultSet acp = statementHandler.createResultSet();
		// acp_id is an Integer column, giving 1 and 2 to numeric reads.
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		acp.addColumn("acp_id", new Integer[] { one, two });
		acp.addColumn("sid", new String[] { "1", "2" });
		acp.addColumn("node_id", new String[] { "1", "1" });
		acp.addColumn("handle", new String[] { "handle1", "handle2" });
		acp.addColumn("login", new String[] { "init", "inads" });
		acp.addColumn("a_password", new String[] { "7HaP53X5DAbhphv9zrYr4C==",
				"rbSfrKy3D4+Z/dqp0gwwYA==" });
		acp.addColumn("sip_trunk_address", new String[] { addr1, addr2 });
		acp.addColumn("link_type", new String[] { "tcp", "tcp" });
		acp.addColumn("sms_address_1", new String[] { sms1, sms2 });
		acp.addColumn("server_ipaddress", new String[] { addr3, addr4 });
		acp.addColumn("sms_address_2", new String[] { "1", "2" });
		// Any plain statement whose SQL contains "select * from acp" gets both rows.
		statementHandler.prepareResultSet("select * from acp", acp);
	}

	/*
	 * @see TestCase#setUp()
	 */
	/**
	 * setup procedure.
	 *
	 * @throws Exception
	 *             if error.
	 */
	public void setUp() throws Exception {
		// Mockrunner's adapter creates the JDBC mock objects here; the prepare methods reach them
		// through getJDBCMockObjectFactory, so this must run first.
		super.setUp();
	}

	/**
	 * create testsuite.
	 *
	 * @return test suite
	 */
	static public Test suite() {
		// TestSuite collects every public no-argument method whose name starts with "test" by
		// reflection.
		return new TestSuite(TestPPMSearch.class);
	}

	/**
	 * console main.
	 *
	 * @param args
	 *            command line.
	 */
	public static void main(String args[]) {
		// Runs the suite with JUnit's text runner and prints results to the console.
		TestRunner.run(suite());
	}
}
