/*
 * Tests the lookup that maps an application, scope and name to a single value, using mocked JDBC
 * results. The found test and two mismatch tests share one prepared row tied to an exact parameter
 * list, so only a call that binds the expected three values receives it. Other tests use an empty
 * result set, a forced SQLException, or a different database connection class. Most tests also
 * verify that the query ran and that every JDBC resource was closed. The not-accessible test
 * checks only that the query never ran. suite and main let this class run on its own.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.LocalParameters;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestLocalParametersDAO extends PPMDatabaseTestCase {

	private String query = "SELECT value FROM local_parameters WHERE application = ? AND scope = ? and name = ?;";
	private String application = "testApplication";
	private String scope = "testScope";
	private String name = "testName";
	private String value = "testValue";

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	public void setUp() throws Exception {
		super.setUp();
	}

	public void testFindParameter() {
		prepareLocalParametersTable();

		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;
		String result = null;
		try {
			dao = (LocalParameters) factory.create("LocalParametersDAO");
			// The bound values ("testApplication", "testScope", "testName") match the registered
			// list, so the row's value "testValue" must come back.
			result = dao.findByApplicationAndScopeAndName(application, scope, name);
		} catch (Exception e) {
			fail("Failed to get the value");
		}

		if (! value.equals(result)) {
			fail("Wrong value");
		}
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	
	public void testNoApplciation() {
		prepareLocalParametersTable();

		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;
		String result = null;
		String badApplication = "badApplication";
		try {
			dao = (LocalParameters) factory.create("LocalParametersDAO");
			// "badApplication" differs from the first entry of the registered parameter list, so
			// the prepared row is not returned. The DAO must then give null rather than throw.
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
	
	public void testNoScope() {
		prepareLocalParametersTable();

		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;
		String result = null;
		String badScope = "badScope";
		try {
			dao = (LocalParameters) factory.create("LocalParametersDAO");
			// Same as the previous test, but the mismatch is in the second bound value, the scope.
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
	
	public void testNoName() {
		// Unlike the two tests above, this one gets null from a result set with no rows, not from
		// a parameter mismatch.
		prepareNoLocalParametersTable();

		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;
		String result = null;
		String badName = "badName";
		try {
			dao = (LocalParameters) factory.create("LocalParametersDAO");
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
	
	public void testGetLocalParametersByScope_DatabaseError() {
		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;
		try {
			// If create fails, dao stays null. The later call then throws NullPointerException,
			// which the generic catch turns into a failure.
			dao = (LocalParameters) factory.create("LocalParametersDAO");
		} catch (Exception e) {
			// do nothing
		}

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		// Registering the prefix "SELECT" makes the select statements throw SQLException. The DAO
		// must turn that into a PPMOperationFault carrying DatabaseError.
		pstmtHandler.prepareThrowsSQLException("SELECT");

		try {
			dao.findByApplicationAndScopeAndName(application, scope, name);
			fail("Failed to throw DatabaseError");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
				fail("Wrong Fault in PPMOperationFault, should be " +
						PPMFaultCodes.DatabaseError + ", but got " + pof.getFault());
			}
		} catch (Exception e) {
			fail("Should have thrown DatabaseError but" +
					"instead threw " + e.toString());
		}

        // The statement must have been prepared and closed, yet not recorded as executed, because
        // execution threw.
        verifySQLStatementNotExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
        verifyPreparedStatementClosed(query);
	}

	public void testGetLocalParametersByScope_PPMOperationFault() {
		DAOFactory factory = DAOFactory.newInstance();

		LocalParameters dao = null;

		// Use the mock database connection, which simulates
		// a database not accessible fault
		PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");

		// The connection class is switched before the DAO is created and queried. The fault must
		// therefore be DatabaseNotAccessible, not DatabaseError.
		try {
			dao = (LocalParameters) factory.create("LocalParametersDAO");
		} catch (Exception e) {
			// do nothing
		}

		try {
			dao.findByApplicationAndScopeAndName(application, scope, name);
			fail("Failed to throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
				fail("testGetPhoneParametersByScope_PPMOperationFault: Wrong Fault in PPMOperationFault, should be " +
						PPMFaultCodes.DatabaseNotAccessible + ", but got " + pof.getFault());
			}
		} catch (Exception e) {
			fail("Should have thrown PPMOperationFault but" +
					"instead threw " + e.toString());
		}

		/*
		 Since the PPMOperationFault was thrown before the prepareStatement method was ever called
		 SQL should never be excuted
		 */
        verifySQLStatementNotExecuted(query);
	}
	private void prepareLocalParametersTable() {
		
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		// Non-exact, case-insensitive matching lets the registered query apply even if the DAO's
		// SQL text differs in case.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet result = pstmtHandler.createResultSet();

		// Each column holds one value, so the result set has exactly one row.
		result.addColumn("application", new String[] { application });
		result.addColumn("scope", new String[] { scope });
		result.addColumn("name", new String[] { name });
		result.addColumn("value", new String[] { value });

		// The list order is application, scope, name, so the DAO must bind its three parameters in
		// that order for the row to be returned.
		ArrayList list = new ArrayList();
		list.add(application);
		list.add(scope);
		list.add(name);
		pstmtHandler.prepareResultSet(query, result, list);
	}
	
	private void prepareNoLocalParametersTable() {
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		MockResultSet result = pstmtHandler.createResultSet();

		// Columns without values give an empty result set, so any lookup finds no value.
		result.addColumn("application");
		result.addColumn("scope");
		result.addColumn("name");
		result.addColumn("value");
		
		pstmtHandler.prepareResultSet(query, result);
	}
	
	  /**
	   * Build a test suite that contains all the tests from this
	   * file.
	   */
	  public static Test suite() { 
	    // Collects every public test method of this class into one suite.
	    TestSuite suite = new TestSuite(TestLocalParametersDAO.class);
	    return suite;
	  }
	  
	  public static void main(String[] args) {
		  // Runs the suite with the JUnit text runner when the class is launched directly.
		  TestRunner.run(suite());
	  }
}
