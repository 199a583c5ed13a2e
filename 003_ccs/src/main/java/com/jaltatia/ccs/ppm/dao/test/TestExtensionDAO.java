/*
 * Checks ExtensionDAO.isExtension against a mocked JDBC layer. Each test first registers what the
 * prepared extension lookup should return or throw. It then calls the DAO made in setUp and
 * verifies the result. It also checks that the result sets, the statements, the named prepared
 * statement and the connection were all closed. These close checks run on the found, not-found and
 * SQLException paths alike, so the DAO must release its resources even when the query fails.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.ExtensionDAO;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

public class TestExtensionDAO extends PPMDatabaseTestCase {
	private ExtensionDAO dao;
	private static String IS_EXTENSION_STATEMENT = "SELECT extension FROM extension WHERE extension = ?";
	
	 
	public void testIsExtension() {
		prepareExtensions();
		
		boolean isExtension = false;
		
		try {
			// The prepared result set is not bound to any parameters, so this returns true because
			// a row exists, not because "1111" was compared with the row's value.
			isExtension = dao.isExtension("1111");
			assertEquals(true,isExtension);
		} catch (Exception e) {
			fail("Exception in testIsExtension()" + e);
		}
		
		verifySQLStatementExecuted(IS_EXTENSION_STATEMENT);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(IS_EXTENSION_STATEMENT);
	}
	
	public void testIsNotExtension() {
		prepareNoExtensions();
		
		boolean isExtension = false;
		
		try {
			// prepareNoExtensions supplies the column but no rows, so the lookup of "2222" must
			// report false.
			isExtension = dao.isExtension("2222");
			assertEquals(false,isExtension);
		} catch (Exception e) {
			fail("Exception in testIsNoExtension()" + e);
		}
		
		verifySQLStatementExecuted(IS_EXTENSION_STATEMENT);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(IS_EXTENSION_STATEMENT);
	}

	public void testIsExtensionExceptions() {
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();

		pstmtHandler.prepareThrowsSQLException(IS_EXTENSION_STATEMENT);
		// Relaxed, case-insensitive matching lets the DAO's SQL still trigger the exception even
		// if its text is not identical to the registered string.
		pstmtHandler.setExactMatch(false);
		pstmtHandler.setCaseSensitive(false);
		
		try {
			// Any exception type counts as a pass here; only a normal return fails the test.
			dao.isExtension("something");
			fail("Failed generate exception on call to isExtension()");
		} catch (Exception e) {
			//Expected
		}

		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(IS_EXTENSION_STATEMENT);
	}

	protected void setUp() throws Exception {
		super.setUp();
		DAOFactory factory = DAOFactory.newInstance();
		// setUp runs before every test, so each test works on a DAO instance just made by the
		// factory.
		dao = (ExtensionDAO) factory.create("ExtensionDAO");
	}
	
	public void prepareExtensions() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler statementHandler = connection.getPreparedStatementResultSetHandler(); 

		// Same relaxed matching as in the exception test, so the prepared rows reach the DAO's
		// statement.
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet ct = statementHandler.createResultSet();
		ct.addColumn("extension");
		String[] row1 = {"1111"};
		ct.addRow(row1);

	    statementHandler.prepareResultSet(IS_EXTENSION_STATEMENT, ct);
	}
	
	public void prepareNoExtensions() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		PreparedStatementResultSetHandler statementHandler = connection.getPreparedStatementResultSetHandler(); 

		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);
		
		MockResultSet ct = statementHandler.createResultSet();
		ct.addColumn("extension");

		statementHandler.prepareResultSet(IS_EXTENSION_STATEMENT, ct);
	}
}
