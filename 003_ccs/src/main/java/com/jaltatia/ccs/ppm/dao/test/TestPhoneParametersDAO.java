package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestPhoneParametersDAO extends PPMDatabaseTestCase
{
	/**
	 * The mock result sets and the verify calls are keyed on this text. It has to stay in step
	 * with the SQL the DAO prepares; otherwise the DAO gets no rows back and the verify calls
	 * fail.
	 */
	private String query = "SELECT param_scope, param_name, param_value FROM phone_default_parameters WHERE param_scope = ?;";

	/* Test 1: Test if we can properly create a PhoneParameters DAO and use
	 * it to grab information out of the database 
	 */
	public void testFindByScope()
	{
		// Must run before findByScope so the handler already holds the per-scope result sets when
		// the DAO prepares its statement.
		preparePhoneParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		PhoneParameters phoneParameters = null;
		try
		{
			phoneParameters = (PhoneParameters) factory.create("PhoneParametersDAO");
		}
		catch(Exception e)
		{
			fail("testFindByScope: failed to instantiate class " + e.toString());
		}

		/* Start by testing the default case: pass in null and get back an 
		 * array list of the default values (stored in db with param_scope = 
		 * 'default')
		 * 
		 * This portion tests the case where Scope == null
		 */
		ArrayList defaultParameters = new ArrayList();
		try
		{
			// A null scope is expected to be queried as 'default'. Only the parameter list
			// {"default"} has these two rows registered.
			defaultParameters = phoneParameters.findByScope(null);
		}
		catch(Exception e)
		{
			fail("testFindByScope: failed to get default phone parameters " + e.toString());
		}

		if(defaultParameters.size() != 2)
			fail("testFindByScope: expected 2 default values but got " + defaultParameters.size());
		if ((((MaintenanceData)defaultParameters.get(0)).getMDScope() != "default") || 
		    (((MaintenanceData)defaultParameters.get(0)).getMDName() != "community_string") || 		
		    (((MaintenanceData)defaultParameters.get(0)).getMDValue() != "snmp.example") || 
		    (((MaintenanceData)defaultParameters.get(1)).getMDScope() != "default") ||
			(((MaintenanceData)defaultParameters.get(1)).getMDName() != "source") ||
		(((MaintenanceData)defaultParameters.get(1)).getMDValue() != ""))
			fail("testFindByScope: wrong values returned for defaults");
			

		
		ArrayList scopeParameters = new ArrayList();
		try
		{
			scopeParameters = phoneParameters.findByScope("200");
		}
		catch(Exception e)
		{
			fail("testFindByScope: failed to get scope phone parameters " + e.toString());
		}

		if(scopeParameters.size() != 2)
			fail("testFindByScope: expected 2 scope values but got " + scopeParameters.size());
		if ((((MaintenanceData)scopeParameters.get(0)).getMDScope() != "200") || 
			(((MaintenanceData)scopeParameters.get(0)).getMDName() != "community_string") || 		
			(((MaintenanceData)scopeParameters.get(0)).getMDValue() != "scope200.example") || 
			(((MaintenanceData)scopeParameters.get(1)).getMDScope() != "200") ||
			(((MaintenanceData)scopeParameters.get(1)).getMDName() != "source") ||
			(((MaintenanceData)scopeParameters.get(1)).getMDValue() != "203.0.113.123,456.456.456.456"))
			fail("testFindByScope: wrong values returned for scope 200");
		
		// Even on success the DAO must close its result set, statement and connection, and run
		// exactly this query.
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}

	// Test 2a: if DatabaseError is thrown, verify we properly catch it
	public void testFindByScopeByScope_DatabaseError()
	{	
		DAOFactory factory = DAOFactory.newInstance();
		PhoneParameters phoneParameters = null;
		try
		{
			phoneParameters = (PhoneParameters) factory.create("PhoneParametersDAO");
		}
		// We've previously tested that we can instantiate, so normally catching would be useless.
		// However, we need to do a try-catch here.
		catch(Exception e)
		{}
		
        // Normally we would do a try, but our emulation code only returns either 
        // 1) nothing, or 2) the set list, so we need to make a catch.
		PreparedStatementResultSetHandler pstmtHandler = null;
		pstmtHandler = getPreparedStatementResultSetHandler();
		// Any prepared statement whose SQL matches "SELECT" now throws SQLException. The DAO is
		// expected to turn that into a DatabaseError fault.
		pstmtHandler.prepareThrowsSQLException("SELECT");
		
        try
        {
        	phoneParameters.findByScope(null);
        	fail("testFindByScope_DatabaseError: failed to throw DatabaseError");        
        }
        // We expect to throw a PPMOperationFault with type DatabaseError
        catch(PPMOperationFault pof)
        {
        	if(!pof.getFault().equals(PPMFaultCodes.DatabaseError))
        		fail("testFindByScope_DatabaseError: Wrong Fault in PPMOperationFault, should be " 
        			+ PPMFaultCodes.DatabaseError + ", but got " + pof.getFault());
        }
        catch(Exception e)
        {
        	fail("testFindByScope_DatabaseError: should have thrown DatabaseError but instead threw " + e.toString());
        }
        
		// The statement threw, so it counts as not executed. The closed checks below still require
		// the DAO to release what it opened on the error path.
		verifySQLStatementNotExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}

    // Test 2b: Passing in a scope string that's too long forces an InvalidValue Fault
    public void testFindByScope_InvalidScope()
    {
          
		DAOFactory factory = DAOFactory.newInstance();
       	PhoneParameters phoneParameters = null;
       	try
       	{
       		phoneParameters = (PhoneParameters) factory.create("PhoneParametersDAO");
       	}
       	// We've previously tested that we can instantiate, so normally catching would be useless.
       	// However, we need to do a try-catch here.
       	catch(Exception e)
       	{}
		
       	try
       	{
       		// 17 characters, expected to be longer than the DAO accepts for a scope.
       		String scope = "aaaabbbbcccceeee1";
			phoneParameters.findByScope(scope);
			fail("testFindByScope_InvalidScope: failed to throw PPMOperationFault");        
		}
   		// We expect to throw a PPMOperationFault with type InvalidValue
   		catch(PPMOperationFault pof)
   		{
			if(!pof.getFault().equals(PPMFaultCodes.InvalidValue))
				fail("testFindByScope_InvalidScope: Wrong Fault in PPMOperationFault, should be " 
					+ PPMFaultCodes.InvalidValue + ", but got " + pof.getFault());
   		}
   		catch(Exception e)
   		{
   			fail("testFindByScope_InvalidScope: should have thrown PPMOperationFault but instead threw " + e.toString());
   		}
   		// The length check has to reject the scope before any SQL is run.
   		verifySQLStatementNotExecuted(query);
        
    }

	// Test 3: Test if we can properly create a PhoneParameters DAO and use
	// it to grab information out of the database, even when there 
	// are NO matches: returns empty array list
	public void testFindByScope_EmptyList()
	{
		prepareNoPhoneParametersTable();
		
		DAOFactory factory = DAOFactory.newInstance();
		PhoneParameters phoneParameters = null;
		try
		{
			phoneParameters = (PhoneParameters) factory.create("PhoneParametersDAO");
		}
		// We've previously tested that we can instantiate, so normally catching would be useless.
		// However, we need to do a try-catch here.
		catch(Exception e)
		{}

		/* Pass in an empty scope and expect an empty array list back */
		ArrayList defaultParameters = new ArrayList();
		try
		{
			// No result set is registered for the parameter "", so the handler answers with an
			// empty one.
			defaultParameters = phoneParameters.findByScope("");
		}
		catch(Exception e)
		{
			fail("testFindByScope_EmptyList: failed to get default phone parameters " + e.toString());
		}

		if(defaultParameters.size() != 0)
			fail("testFindByScope_EmptyList: expected 0 default values but got " + defaultParameters.size());		
		
		verifySQLStatementExecuted(query);
		verifyAllResultSetsClosed();
		verifyAllStatementsClosed();
		verifyConnectionClosed();
		verifyPreparedStatementClosed(query);
	}

	
	/* Method Setup */
	// Sets up the phone parameters table: gives us some default values (phone wide defaults)
	// and some parameter values for scope 200.
	private void preparePhoneParametersTable()
	{
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
	    // Non-exact, case-insensitive matching, so small differences in case or surrounding text
	    // in the DAO's statement still find these result sets.
	    pstmtHandler.setExactMatch(false);
	    pstmtHandler.setCaseSensitive(false);

	    MockResultSet defaultValues = pstmtHandler.createResultSet();
	    defaultValues.addColumn("param_scope");
	    defaultValues.addColumn("param_name");
	    defaultValues.addColumn("param_value");

	    MockResultSet scopeValues = pstmtHandler.createResultSet();
	    scopeValues.addColumn("param_scope");
	    scopeValues.addColumn("param_name");
	    scopeValues.addColumn("param_value");	    
	 
	    // Row order matters. The test reads get(0) and get(1) and expects community_string before
	    // source in both scopes.
	    String[] row1 = {"default","community_string","snmp.example"};
	    String[] row2 = {"default","source",""};
	    String[] row3 = {"200","community_string","scope200.example"};
	    String[] row4 = {"200","source","203.0.113.123,456.456.456.456"};
	    defaultValues.addRow(row1);
	    defaultValues.addRow(row2);
	    scopeValues.addRow(row3);
	    scopeValues.addRow(row4);
	    
	    ArrayList list = new ArrayList();
	    list.add("default");
	    // Keyed by bound parameter values: a query bound to "default" gets defaultValues, one
	    // bound to "200" gets scopeValues.
	    pstmtHandler.prepareResultSet(query, defaultValues, list);
	    // A fresh list is built for the second key so the {"default"} list registered above is
	    // left as it was.
	    list = new ArrayList();
	    list.add("200");
	    pstmtHandler.prepareResultSet(query, scopeValues, list);
	}

	// Empty the phone parameters table
	private void prepareNoPhoneParametersTable()
	{
		PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
	    pstmtHandler.setExactMatch(false);
	    pstmtHandler.setCaseSensitive(false);

	    MockResultSet defaultValues = pstmtHandler.createResultSet();
	    defaultValues.addColumn("param_scope");
	    defaultValues.addColumn("param_name");
	    defaultValues.addColumn("param_value");
	 	    	
	    // Only "default" is registered, and with no rows, so any scope yields an empty list.
	    ArrayList list = new ArrayList();
	    list.add("default");
	    pstmtHandler.prepareResultSet(query, defaultValues, list);
	}
	
	
	// Default Methods
	public void setUp() throws Exception
	{
		super.setUp();
	}

	public static Test suite()
	{
		return new TestSuite(TestPhoneParametersDAO.class);
    }

	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}

}
