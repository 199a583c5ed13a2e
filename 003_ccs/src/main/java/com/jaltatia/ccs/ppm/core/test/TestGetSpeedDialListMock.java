/*
 * Runs PPMUser.getSpeedDialListDb against Mockrunner's mock JDBC connection instead of a live
 * database. setUp reads the connection interface class from a test ini file, configures PPMUtils
 * to match, registers a system-parameter result set, initialises the PPMPolicy singleton, and then
 * loads canned result sets for the address, contact, user and buddy-list queries. The success test
 * checks which SQL fragments ran and the single speed-dial entry built from the canned rows. The
 * fault test makes chosen queries throw SQLException, expects PPMOperationFault and checks that
 * later queries are skipped.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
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

/**
 * Unit tests for getSpeedDialListDb
 */
public class TestGetSpeedDialListMock extends JDBCTestCaseAdapter {
	PPMUser ppmUser;
	/**
	 * Both handlers are assigned in prepareBuddyListDB during setUp, so the tests can switch
	 * SQLException throwing on and off for specific queries.
	 */
	StatementResultSetHandler statementHandler;
	PreparedStatementResultSetHandler preparedStatementHandler;
	/**
	 * Test getSpeedDialListDb method
	 */
	public void testGetSpeedDialListDb() throws PPMOperationFault {

		ppmUser = new PPMUser("testuser");
		
		SpeedDialListInfo sl = ppmUser.getSpeedDialListDb(true);
		
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementExecuted("select user_id");
        verifySQLStatementExecuted("select buddy_list_name");
        verifySQLStatementExecuted("select buddy_phone.label_1");
        
        // Exactly one entry is expected, built from the single buddyListDetail row: LABEL_1
        // 'Alice' as name, PHONE_NUMBER as address, LABEL_2 'testuser' as alias, PREFIX '9', and
        // BUDDY_URI as handle.
        assertTrue(sl.getNoOfElements() == 1);
        SpeedDialEntry[] s = sl.getSpeedDialList();
        assertTrue(s[0].getName().equals("Alice"));
        assertTrue(s[0].getAddress().equals("5555550100"));
        assertTrue(s[0].getAlias().equals("testuser"));
        assertTrue(s[0].getPrefixTelNum().equals("9"));
        assertTrue(s[0].getHandle().equals("5550100@sip.example"));
        // No canned column holds 1, so this value is produced by getSpeedDialListDb itself.
        assertTrue(s[0].getNumber() == 1);
	}
	
	/**
	 * Test getSpeedDialListDb PPM operation fault
	 */
	public void testGetSpeedDialListDbException() {
		
		try {
			ppmUser = new PPMUser("testuser");
		} catch (PPMOperationFault e) {
			fail("Unabled to create PPMUser object");
		}
				
		// Only the prepared-statement handler is told to throw here, matching the user_id query
		// that prepareBuddyListDB registers as a prepared statement.
		preparedStatementHandler.prepareThrowsSQLException("select user_id");  
				
		try {
			 @SuppressWarnings("unused")
			SpeedDialListInfo sl = ppmUser.getSpeedDialListDb(true);
			 fail("should have thrown PPMOperationFault");
		} catch (PPMOperationFault of) {
		}
        // Cleared right away so the later calls can get past the user_id query.
        preparedStatementHandler.clearThrowsSQLException();
        
        verifySQLStatementExecuted("select sid");
        // The failing user_id query is expected not to be recorded as executed, and nothing after
        // it runs.
        verifySQLStatementNotExecuted("select user_id");
        verifySQLStatementNotExecuted("select buddy_list_name");
        verifySQLStatementNotExecuted("select buddy_phone.label_1");
        
        
		// The throw is set both on the plain statement handler and through
		// PreparedQueries.prepareThrows, using the same fragment.
		statementHandler.prepareThrowsSQLException("select buddy_list_name");  
		PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "select buddy_list_name");
		
		try {
			@SuppressWarnings("unused")
			SpeedDialListInfo sl = ppmUser.getSpeedDialListDb(true);
			 fail("should have thrown PPMOperationFault");
		} catch (PPMOperationFault of) {
		}
        statementHandler.clearThrowsSQLException();
        
        // Executed statements accumulate over the whole test method, so user_id now counts as
        // executed from this second call, while buddy_list_name, which threw, still does not.
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementExecuted("select user_id");
        verifySQLStatementNotExecuted("select buddy_list_name");
        verifySQLStatementNotExecuted("select buddy_phone.label_1");
        
        // Third stage: all earlier queries succeed, and only the detail query for the entries
        // fails.
        statementHandler.prepareThrowsSQLException("select buddy_phone.label_1");  
        PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "select buddy_phone.label_1");
        try {
        	@SuppressWarnings("unused")
			SpeedDialListInfo sl = ppmUser.getSpeedDialListDb(true);
			 fail("should have thrown PPMOperationFault");
        	
        } catch (PPMOperationFault of) {
        }
            statementHandler.clearThrowsSQLException();
            
            verifySQLStatementExecuted("select sid");
            verifySQLStatementExecuted("select user_id");
            verifySQLStatementExecuted("select buddy_list_name");
            verifySQLStatementNotExecuted("select buddy_phone.label_1");
	}

	
	/**
	 * Registers every canned result for a user named testuser who has one buddy list holding one
	 * entry. Matching is set to substring and case-insensitive, so a fragment such as 'select sid'
	 * matches any statement that contains it, in any case.
	 */
	public void prepareBuddyListDB() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection(); 
		statementHandler = connection.getStatementResultSetHandler();
		preparedStatementHandler = 
			connection.getPreparedStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		preparedStatementHandler.setExactMatch(false);
		preparedStatementHandler.setCaseSensitive(false);
		
		//Create first MockResultSet for sip_domain
		//It simulates create SIP URI
		MockResultSet publicAddress = statementHandler.createResultSet();
		
		// The same row serves both the sip_domain lookup and the csid lookup registered below.
		publicAddress.addColumn("HANDLE", new String[] {"testuser"});
		publicAddress.addColumn("csid", new String[] {"100"});
		publicAddress.addColumn("sip_domain", new String[] {"sip.example"});
		
		MockResultSet contactSet = statementHandler.createResultSet();
		contactSet.addColumn("sid", new String[] {"100"});
		contactSet.addColumn("csid", new String[] {"100"});
		
		MockResultSet ccsUsersRs = preparedStatementHandler.createResultSet();
		ccsUsersRs.addColumn("user_id", new Integer[] {new Integer(100)});
		ccsUsersRs.addColumn("sid", new String[] {"100"});
		
		// Registers the exact SQL text of the user lookup as a prepared statement on the mock
		// connection.
		MockPreparedStatement selUserPs = new MockPreparedStatement(connection, "SELECT user_id FROM ccs_users WHERE sid =?");
		preparedStatementHandler.addPreparedStatement(selUserPs);
		
		MockResultSet buddyList = statementHandler.createResultSet();
		buddyList.addColumn("BUDDY_LIST_NAME", new String[] {"Test List 1"});
		buddyList.addColumn("USER_ID", new String[] {"100"});
		
		MockResultSet buddyListDetail = statementHandler.createResultSet();
		buddyListDetail.addColumn("BUDDY_LIST_NAME", new String[] {"Test List 1"});
		buddyListDetail.addColumn("BUDDY_URI", new String[] {"5550100@sip.example"});
		buddyListDetail.addColumn("LABEL_2", new String[] {"testuser"});
		buddyListDetail.addColumn("LABEL_1", new String[] {"Alice"});
		buddyListDetail.addColumn("PREFIX", new String[] {"9"});
		buddyListDetail.addColumn("SPEED_DIAL", new String[] {"t"});
		buddyListDetail.addColumn("PHONE_NUMBER", new String[] {"5555550100"});
		
		// Each fragment is registered on the statement handler and, alongside it, through
		// PreparedQueries. The user_id set goes only to the prepared-statement handler. The csid
		// entry uses the full parameterised SQL for PreparedQueries but only a prefix for the
		// statement handler.
		statementHandler.prepareResultSet("select sip_domain", publicAddress);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", publicAddress);
		statementHandler.prepareResultSet("select csid", publicAddress);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", publicAddress);
		statementHandler.prepareResultSet("select sid", contactSet);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", contactSet);
		preparedStatementHandler.prepareResultSet("select user_id", ccsUsersRs);
		statementHandler.prepareResultSet("select buddy_list_name", buddyList);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
		statementHandler.prepareResultSet("select buddy_phone.label_1", buddyListDetail);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_phone.label_1", buddyListDetail);
	}
	
	/**
	 * Supplies one system_parameters row with application ppm, scope master_admin, name username
	 * and value admin. The local handler variable shadows the field, so the field stays unset
	 * until prepareBuddyListDB runs.
	 */
	public void prepareSysParam() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection(); 
		
		StatementResultSetHandler statementHandler = 
			connection.getStatementResultSetHandler();
		
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		MockResultSet sysParam = statementHandler.createResultSet();
		sysParam.addColumn("application");
		sysParam.addColumn("scope");
		sysParam.addColumn("name");
		sysParam.addColumn("value");
		String[] row1 = {"ppm", "master_admin", "username", "admin"};
		sysParam.addRow(row1);
		statementHandler.prepareResultSet("select value from system_parameters", sysParam);
		PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
	}
    
    /**
     * Order matters here. The connection interface is chosen first, the system-parameter results
     * are registered before PPMPolicy.init runs, and the speed-dial results, which assign the
     * handler fields, come last.
     */
    public void setUp() throws Exception {
		super.setUp();
		// The path is relative to the working directory, so the tests must run from the directory
		// that contains testTools.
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
			String line = null;
			
			// Only the first line is read, and the value is everything after the first '=',
			// trimmed. For example, 'x = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection' gives the
			// SES class name. A line without '=' keeps the whole line, because indexOf returns -1
			// and substring(0) is used.
			line = in.readLine();
			index = line.indexOf("=");
			databaseConnectionInterface = line.substring( index+1 );
			databaseConnectionInterface = databaseConnectionInterface.trim();
		} catch (Throwable e) {
			throw e;
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps, so the FileReader is
			// closed directly only when the wrapper was never created.
			if (in != null) {
				in.close();
			} else if (fr != null) {
				fr.close();
			}
		}
				
		// Any value other than the SES class name, including an unrecognised one, falls through to
		// the LSS configuration.
		if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)){
            BasicDataSource ds = new BasicDataSource();
			PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            ds.setDriverClassName("org.postgresql.Driver");
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("username");
            ds.setPassword("password");
            ds.setMaxActive(30);
            ds.setMaxWait(1000);

			// The DataSource goes to whichever interface DatabaseConnectionSource returns after
			// the PPMUtils call above, together with a MockDataSourceLocator and the name
			// SipDbDataSource.
			DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
			dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
		} else {
			PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
	        PPMUtils.setDriverName("org.postgresql.Driver");
	        PPMUtils.setSipDbUrl("/build.xml");
	        PPMUtils.setLfsDbUrl("/build.xml");
		}
		
		//Setup system parameters
		prepareSysParam();
		// Create PPMPolicy object first
		PPMPolicy p = PPMPolicy.getInstance();
		p.init(true);
		//prepare mock speed dial database
		prepareBuddyListDB();
	}
	
	public static Test suite ( ) {
        return new TestSuite(TestGetSpeedDialListMock.class);
    }
	
	public static void main(String[] args) throws Exception{
		TestRunner.run (suite());
	}
}
