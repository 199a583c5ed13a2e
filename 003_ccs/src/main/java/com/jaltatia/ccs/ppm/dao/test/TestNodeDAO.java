/*
 * Tests Node.findSubscriptionTimerVal, whose statement selects subscription_expiration_timer from
 * node, against mocked JDBC. The first test registers a one-row result. The second makes the
 * select statements throw SQLException and expects a DatabaseError fault. The third switches to a
 * connection class that makes the DAO fail with DatabaseNotAccessible before any SQL runs. The
 * first two tests also verify that the result sets, the statements, the prepared statement and the
 * connection were closed.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.Node;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestNodeDAO extends PPMDatabaseTestCase {

	private String query = "SELECT subscription_expiration_timer FROM node;";
	private int subscription_expiration_timer = (24*3600);

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	public void setUp() throws Exception {
		super.setUp();
	}

	public void testFindSubscriptionTimerVal() {
		// prepareNodeTable registers one row whose timer column holds 5000.
		prepareNodeTable();

		DAOFactory factory = DAOFactory.newInstance();

		Node dao = null;
		int result = 0;
		try {
			dao = (Node) factory.create("NodeDAO");
			result = dao.findSubscriptionTimerVal();
		} catch (Exception e) {
			fail("Failed to get the value");
		}

		// The query must have run, and each JDBC resource must be closed afterwards.
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}
	
	public void testFindSubscriptionTimerVal_DatabaseError() {
		DAOFactory factory = DAOFactory.newInstance();

		Node dao = null;
		try {
			dao = (Node) factory.create("NodeDAO");
		} catch (Exception e) {
			//do nothing
		}

		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		// With the prefix "SELECT", the timer query throws SQLException. The DAO must then raise a
		// PPMOperationFault with DatabaseError.
		pstmtHandler.prepareThrowsSQLException("SELECT");

		try {
			// If create failed above, dao is null here. The resulting NullPointerException lands
			// in the generic catch and fails the test.
			dao.findSubscriptionTimerVal();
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

        // The statement must have been prepared and closed, but not recorded as executed, because
        // execution threw.
        verifySQLStatementNotExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
        verifyPreparedStatementClosed(query);
	}

	public void testFindSubscriptionTimerVal_PPMOperationFault() {
		DAOFactory factory = DAOFactory.newInstance();

		Node dao = null;

		// Use the mock database connection, which simulates
		// a database not accessible fault
		PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");

		// The connection class is changed before create, so the DAO built here uses the substitute
		// connection.
		try {
			dao = (Node) factory.create("NodeDAO");
		} catch (Exception e) {
			// do nothing
		}

		try {
			dao.findSubscriptionTimerVal();
			fail("Failed to throw PPMOperationFault");
		} catch (PPMOperationFault pof) {
			// The fault code must be DatabaseNotAccessible; DatabaseError or any other code fails
			// the test.
			if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
				fail("testFindSubscriptionTimerVal_PPMOperationFault: Wrong Fault in PPMOperationFault, should be " +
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

	private void prepareNodeTable() {
		
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		// These relaxed, case-insensitive settings let the entry registered below apply to the
		// DAO's statement.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);

		final int num = 5000;
		Integer sub = new Integer(num);
		MockResultSet result = pstmtHandler.createResultSet();

		// A single Integer column gives a one-row result holding 5000.
		result.addColumn("subscription_expiration_timer", new Integer[] { sub });
		
		// The entry is registered in lower case and without a trailing semicolon. It relies on the
		// relaxed matching set above to reach the DAO's statement.
		pstmtHandler.prepareResultSet("select subscription_expiration_timer from node", result);
	}
	
	  /**
	   * Build a test suite that contains all the tests from this
	   * file.
	   */
	  public static Test suite() {
	    // Collects every public test method of this class into one suite.
	    TestSuite suite = new TestSuite(TestNodeDAO.class);
	    return suite;
	  }
	  
	  public static void main(String[] args) {
		  // Runs the suite with the JUnit text runner when the class is launched directly.
		  TestRunner.run(suite());
	  }
}
