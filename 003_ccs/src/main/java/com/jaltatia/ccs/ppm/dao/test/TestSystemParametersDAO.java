package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.SystemParameters;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/*
 * This file contains tests for the com.jaltatia.ccs.ppm.dao.SystemParametersDAO
 * class and hence, the com.jaltatia.ccs.ppm.dao.SystemParameters interface.
 */
public class TestSystemParametersDAO extends PPMDatabaseTestCase {

	/**
	 * Must match the SQL the DAO prepares. The three placeholders are bound in the order
	 * application, scope, name.
	 */
	private String query = "SELECT value FROM system_parameters WHERE application = ? AND scope = ? and name = ?;";

	private String application = "testApplication";

	private String scope = "testScope";
	
	private String name = "testName";

	private String value = "testValue";
	
	
	/**
	 * Carries out any tasks (usually setup operations) that must be performed
	 * before running each test
	 * 
	 * @throws Exception
	 */
	public void setUp() throws Exception {
		// Only delegates. Each test prepares its data and then creates its own DAO.
		super.setUp();
	}

	
	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO
	 */	
	public void testFindByApplicationAndScopeAndName() {
		
		prepareSystemParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;
		String result = null;
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");
			result = dao.findByApplicationAndScopeAndName(application, scope, name);
		} catch (Exception e) {
			fail("Failed to get the value");
		}	
			
		// Also fails when the result is null.
		if (!value.equals(result) ) {
			fail("Wrong value");
		}
		
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	
	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO
	 * with a wrong application 
	 */	
	public void testNoApplciation() {
		
		// The row is bound to the exact parameters application, scope and name. A different
		// application doesn't match, so the DAO must return null.
		prepareSystemParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;
		String result = null;
		
		String badApplication = "badApplication";
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");
			result = dao.findByApplicationAndScopeAndName(badApplication, scope, name);
		} catch (Exception e) {
			fail("Failed to get the value");
		}	
			
		if (result != null) {
			fail("value should be NULL");
		}
		
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	
	
	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO
	 * with a wrong scope 
	 */	
	public void testNoScope() {
		
		prepareSystemParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;
		String result = null;
		
		String badScope = "badScope";
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");
			result = dao.findByApplicationAndScopeAndName(application, badScope, name);
		} catch (Exception e) {
			fail("Failed to get the value");
		}	
			
		if (result != null) {
			fail("value should be NULL");
		}
		
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}	
	
	
	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO
	 * with a wrong name
	 */	
	public void testNoName() {
		
		// Unlike the application and scope tests, the miss comes from an empty table rather than a
		// parameter mismatch.
		prepareNoSystemParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;
		String result = null;
		
		String badName = "badName";
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");
			result = dao.findByApplicationAndScopeAndName(application, scope, badName);
		} catch (Exception e) {
			fail("Failed to get the value");
		}	
			
		if (result != null) {
			fail("value should be NULL");
		}
		
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	

	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO when
	 * a general error occurrs 
	 */
	public void testGetPhoneParametersByScope_DatabaseError( ) {
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;

		// A creation failure is ignored here. dao would stay null, and the call below would then
		// fail in the generic catch.
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");

		} catch (Exception e) {}
			
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
		// "SELECT" stands in for the query without spelling it out in full.
		pstmtHandler.prepareThrowsSQLException("SELECT");
		try {
			dao.findByApplicationAndScopeAndName(application, scope, name);
			fail("Failed to throw DatabaseError");
		} catch (PPMOperationFault pof) {
			// Any exception isn't enough. The fault must be DatabaseError, which marks a failing
			// query.
			if (!pof.getFault().equals( PPMFaultCodes.DatabaseError )) {
				fail("Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + ", but got " + pof.getFault());
			}
		} catch (Exception e) {
			fail(
				"Should have thrown DatabaseError but"
					+ "instead threw "
					+ e.toString());
		}

		// The statement that threw is expected not to be recorded as executed.
		verifySQLStatementNotExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	
	/**
	 * Tests the method findByApplicationAndScopeAndName in SystemParametersDAO when
	 * a SQLException occurrs because of an invalid connection 
	 */
	public void testGetPhoneParametersByScope_PPMOperationFault() {
		DAOFactory factory = DAOFactory.newInstance();
		SystemParameters dao = null;
		// Set the MockDatabaseConnection implementation and try to get a
		// connection. This should throw a SQLException.
		PPMUtils.setDatabaseConnectionInterface(
			"com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
		// With the mock connection class set above, getting a connection throws, so no statement
		// is ever prepared.
		try {
			dao = (SystemParameters) factory.create("SystemParametersDAO");

		} catch (Exception e) {}
		try {
			dao.findByApplicationAndScopeAndName(application, scope, name);
			fail("Failed to throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			// DatabaseNotAccessible marks a failed connection, as opposed to DatabaseError for a
			// failing query.
			if (!pof.getFault().equals( PPMFaultCodes.DatabaseNotAccessible) ) {
				fail("testGetPhoneParametersByScope_PPMOperationFault: Wrong Fault in PPMOperationFault, should be " + 
					PPMFaultCodes.DatabaseNotAccessible + ", but got " + pof.getFault());
			}
		} catch (Exception e) {
			fail(
				"Should have thrown PPMOperationFault but"
					+ " instead threw "
					+ e.toString());
		}

		// Only the not-executed check follows, since no connection was obtained.
		verifySQLStatementNotExecuted(query);
	}

	
	
	/**
	 * prepares the "List" of the objects that would be returned by an execution 
	 * of the "findByApplicationAndScopeAndName" method. Therefore this "list" contains 
	 * the all the elements for the named query below. 
	 */
	private void prepareSystemParametersTable() {
		
        // Create a PreparedStatementResultSetHandler
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        
        // Create a MockResultSet from the PreparedStatementResultSetHandler
        MockResultSet result = pstmtHandler.createResultSet();
        
        // Add the columns of the database table you want to have as
        // a result
        result.addColumn("application", new String[] {application});
        result.addColumn("scope", new String[] {scope});
        result.addColumn("name", new String[] {name});
        result.addColumn("value", new String[] {value});
        
        // Parameter values in placeholder order. The result set is returned only when the bound
        // values equal these.
        ArrayList list = new ArrayList();
        
        list.add(application);
        list.add(scope);
        list.add(name);
        
        
        // Tell the PreparedStatementResultSetHandler to return the ResultSet 
        // when the SQL statement is executed
        pstmtHandler.prepareResultSet(query, result, list);
    }

	/**
	 * Columns without rows, returned whatever the parameters, so every lookup misses.
	 */
	private void prepareNoSystemParametersTable() {
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();        
        result.addColumn("application");
        result.addColumn("scope");
        result.addColumn("name");
        result.addColumn("value");
        
        pstmtHandler.prepareResultSet(query, result);
	}
	


	/********************************************************/
	/* Methods required for testing with Test Harness       */
	/********************************************************/

	
	/**
	 * Creates a suite of tests, built from a TestCase class.
	 *
	 *
	 * @return The TestSuite object containing tests to be run.
	 */
	public static Test suite() { return new TestSuite(TestSystemParametersDAO.class); }

	/**
	 * Runs the test case in the JUnit text mode
	 *
	 *
	 * @param args the command line arguments
	 */
	public static void main(java.lang.String[] args) {TestRunner.run(suite()); }

}
