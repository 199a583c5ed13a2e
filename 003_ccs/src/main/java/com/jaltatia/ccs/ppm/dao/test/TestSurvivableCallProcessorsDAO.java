/*
 * Tests the DAO that turns a user id into a survivable call processor IP address and an IP address
 * into its enabled transports and ports, using mock JDBC result sets. Each test registers canned
 * result sets on the shared prepared-statement handler, keyed by the SQL text below. It then calls
 * the DAO built in setUp and checks which SQL ran, what was bound, and that result sets,
 * statements and the connection were closed. The user lookup runs two queries: the scp_id from the
 * first is bound into the second.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.SurvivableCallProcessorsDAO;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestSurvivableCallProcessorsDAO extends PPMDatabaseTestCase {

	private SurvivableCallProcessorsDAO dao;

	/**
	 * These texts must match the SQL the DAO prepares, because the handler looks up canned results
	 * and thrown exceptions by statement text.
	 */
	private static String QUERY_SCP_STATEMENT = "SELECT scp_id FROM survivable_call_processor_users " +
												"WHERE user_id = ?";
	
	private static String QUERY_SCP_STATEMENT_2 = "SELECT ip_address " +
												"FROM survivable_call_processors " +
												"WHERE scp_id = ?";
	
	private static String TRANSPORT_QUERY_STATEMENT = "SELECT tcp_enabled,tls_enabled,udp_enabled,tcp_port,udp_port,tls_port " +
												"FROM survivable_call_processors " +
												"WHERE ip_address = ?";
	
	protected void setUp() throws Exception {
		super.setUp();
		
		DAOFactory factory = DAOFactory.newInstance();
		// The factory resolves the DAO by this name, so each test gets a new instance before its
		// mocks are prepared.
		dao = (SurvivableCallProcessorsDAO) factory.create("SurvivableCallProcessorsDAO");
	}
	
	public void testFindScpByUserId() {
		
		prepareScpUsersTable();
		prepareScpTable();

		try {
			String ipAddress = dao.findScpByUserId(1);
			assertEquals("203.0.113.1", ipAddress);
		} catch (Exception e) {
			fail("Failed to retrieve SCP by user id");
		}
		verifySQLStatementExecuted(QUERY_SCP_STATEMENT);
		// Checks that user id 1 was bound as an Integer to the first placeholder.
		verifyPreparedStatementParameter(QUERY_SCP_STATEMENT, 1, new Integer(1));
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(QUERY_SCP_STATEMENT);
	}

	public void testFindScpByUserIdInvalid() {

		prepareNoScpUsersTable();
		try {
			String ipAddress = dao.findScpByUserId(1);
			// With no user row, the DAO returns the literal string "invalid" instead of null or an
			// exception.
			assertEquals("invalid", ipAddress);
		} catch (Exception e) {
			fail("Failed to return 'invalid'");
		}
		verifySQLStatementExecuted(QUERY_SCP_STATEMENT);
		verifyPreparedStatementParameter(QUERY_SCP_STATEMENT, 1, new Integer(1));
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(QUERY_SCP_STATEMENT);
		
		
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		// Clears the statements recorded by the first call, so the checks after the second call
		// only see that call's statements.
		pstmtHandler.clearPreparedStatements();
		
		prepareScpUsersTable();
		prepareNoScpTable();
		try {
			String ipAddress = dao.findScpByUserId(1);
			assertEquals("invalid", ipAddress);
		} catch (Exception e) {
			fail("Failed to return 'invalid'");
		}
		verifySQLStatementExecuted(QUERY_SCP_STATEMENT_2);
		// Parameter 1 here is the scp_id from the users row, which shows the first query's result
		// feeds the second query.
		verifyPreparedStatementParameter(QUERY_SCP_STATEMENT_2, 1, new Integer(1));
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(QUERY_SCP_STATEMENT_2);
	}

	public void testFindScpByUserIdExceptions() {
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		// Makes the first query fail; the DAO must still surface an exception and close every
		// resource.
		pstmtHandler.prepareThrowsSQLException(QUERY_SCP_STATEMENT);
		
		try {
			dao.findScpByUserId(1);
			fail("Failed to throw an exception");
		} catch (Exception e) {
			//Nothing necessary 
		}
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(QUERY_SCP_STATEMENT);
		
		prepareScpUsersTable();
		// Clears the first failure and fails only the second query, so the scp_id lookup succeeds
		// and the error comes from the address lookup.
		pstmtHandler.clearThrowsSQLException();
		pstmtHandler.prepareThrowsSQLException(QUERY_SCP_STATEMENT_2);
		
		try {
			dao.findScpByUserId(1);
			fail("Failed to throw an exception");
		} catch (Exception e) {
			//Nothing necessary
		}
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(QUERY_SCP_STATEMENT_2);
	}
	
	public void testFindTransportsByIpaddr() {
		prepareScpUsersTable();
		prepareScpTable();

		try {
			HashMap hash = dao.findTransportsByIpaddr("203.0.113.1");
			// The mock row has udp_enabled "f" and tcp/tls "t", so only enabled transports appear
			// as keys.
			assertEquals(false, hash.containsKey("udp"));
			assertEquals(true, hash.containsKey("tcp"));
			assertEquals(true, hash.containsKey("tls"));
			Integer tcpPort = (Integer) hash.get("tcp");
			Integer tlsPort = (Integer) hash.get("tls");
			// Ports are stored as the strings "5060" and "5061" but come back as Integer values.
			assertEquals(5060, tcpPort.intValue());
			assertEquals(5061, tlsPort.intValue());
			
		} catch (Exception e) {
			fail("Failed to retrieve SCP information by ip address");
		}
		verifySQLStatementExecuted(TRANSPORT_QUERY_STATEMENT);
		verifyPreparedStatementParameter(TRANSPORT_QUERY_STATEMENT, 1, "203.0.113.1");
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(TRANSPORT_QUERY_STATEMENT);
	}

	public void testFindTransportsByIpaddrExceptions() {
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		pstmtHandler.prepareThrowsSQLException(TRANSPORT_QUERY_STATEMENT);
		try {
			dao.findTransportsByIpaddr("203.0.113.1");			
			fail("Exception not thrown by findTransportsByIpaddr");
		} catch (Exception e) {
			//Nothing necessary
		}
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(TRANSPORT_QUERY_STATEMENT);
	}
	
	
	private void prepareScpUsersTable() {

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		// Turning off exact and case-sensitive matching lets the DAO's SQL match these keys even
		// if its text differs slightly in form or case.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet result = pstmtHandler.createResultSet();
		result.addColumn("scp_id");

		List row1 = new ArrayList();
		row1.add(new Integer(1));
		result.addRow(row1);
		
		pstmtHandler.prepareResultSet(QUERY_SCP_STATEMENT, result);
	}
	/**
	 * Registers a users result with the column but no rows, which drives the "invalid" path.
	 */
	private void prepareNoScpUsersTable() {

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		MockResultSet result = pstmtHandler.createResultSet();
		result.addColumn("scp_id");

		pstmtHandler.prepareResultSet(QUERY_SCP_STATEMENT, result);
	}

	/**
	 * Builds one row that serves both the scp address query and the transport query, with
	 * ip_address equal to the value the tests assert.
	 */
	private void prepareScpTable() {

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		MockResultSet result = pstmtHandler.createResultSet();
		result.addColumn("scp_id");
		result.addColumn("scp_type");
		result.addColumn("name");
		result.addColumn("ip_address");
		result.addColumn("tcp_enabled");
		result.addColumn("tls_enabled");
		result.addColumn("udp_enabled");
		result.addColumn("tcp_port");
		result.addColumn("udp_port");
		result.addColumn("tls_port");

		List row1 = new ArrayList();
		row1.add(new Integer(1));
		row1.add("samsung");
		row1.add("scp1");
		row1.add("203.0.113.1");
		row1.add("t");
		row1.add("t");
		row1.add("f");
		row1.add("5060");
		row1.add("5060");
		row1.add("5061");
		result.addRow(row1);

		// The same result set object is registered for both statements, so either query sees this
		// single row.
		pstmtHandler.prepareResultSet(QUERY_SCP_STATEMENT_2, result);
		pstmtHandler.prepareResultSet(TRANSPORT_QUERY_STATEMENT, result);
	}

	/**
	 * Supplies an scp table with columns but no rows, so the second lookup step finds no address.
	 */
	private void prepareNoScpTable() {

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		MockResultSet result = pstmtHandler.createResultSet();
		result.addColumn("scp_id");
		result.addColumn("scp_type");
		result.addColumn("name");
		result.addColumn("ip_address");

		pstmtHandler.prepareResultSet(QUERY_SCP_STATEMENT_2, result);
	}

}
