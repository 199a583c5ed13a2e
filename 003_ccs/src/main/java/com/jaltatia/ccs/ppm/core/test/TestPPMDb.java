/*
 * Exercises protected database methods of PPMDb against a Mockrunner JDBC mock instead of a live
 * database. Each test registers canned result sets and update counts keyed by SQL fragments, using
 * partial, case-insensitive matching. It then calls the target through the inner subclass
 * PPMDbExt, whose public wrappers forward to the protected methods. Afterwards it asks the mock
 * which SQL ran and whether result sets, statements and connections were closed. setUp runs before
 * every test and reads the first line of a settings file to choose between two database connection
 * interfaces in PPMUtils. The prepare helpers depend on the mock factory that the adapter's own
 * setUp creates.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMDb;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * tests for PPMDb.java
 * 
 */
public class TestPPMDb
        extends JDBCTestCaseAdapter
{

    /**
     * Passes unconditionally, so a run reports a success even when no database-backed test can
     * succeed.
     */
    public void testNothing()
    {
        assertTrue("nothing", true);
    }

    public void testformContactHandleForPrefixes()
    {
        // The system_parameters mock must be in place before any call, because each handle below
        // without an '@' is expected to take the domain "corp.example" from that table's value
        // column.
        prepareSysParam();
        PPMDbExt db = new PPMDbExt();
        MockConnection connection = null;
        connection = getJDBCMockObjectFactory()
                .getMockConnection();

        // Mock the connection and statement classes
        // that are expected so that jdbcmock can be verify the results
        Statement stmt;
        String handle = null;
        try
        {
            // The statement comes from the factory's mock connection, so any query
            // formContactHandle runs through it is answered by the result set prepared above.
            stmt = connection.createStatement();
            handle = db.mockFormContactHandle(stmt, "sip:abc@hotmail.com");
            if (!handle.equals("abc@hotmail.com"))
            {
                fail("formContactHandle did not strip sip:");
            }
            handle = db.mockFormContactHandle(stmt, "sips:abc@hotmail.com");
            if (!handle.equals("abc@hotmail.com"))
            {
                fail("formContactHandle did not strip sips:");
            }
            handle = db.mockFormContactHandle(stmt, "tel:3101");
            if (!handle.equals("3101@corp.example"))
            {
                fail("fromContactHandle did not strip tel: and add domain"
                        + handle);
            }
            // An already qualified tel URI keeps its own domain; only the scheme goes, and the
            // domain is not appended a second time.
            handle = db.mockFormContactHandle(stmt, "tel:3101@corp.example");
            if (!handle.equals("3101@corp.example"))
            {
                fail("fromContactHandle did not strip tel: " + handle);
            }
            // A bare number with no scheme still gets the domain appended.
            handle = db.mockFormContactHandle(stmt, "3101");
            if (!handle.equals("3101@corp.example"))
            {
                fail("fromContactHandle did not add domain " + handle);
            }
            handle = db.mockFormContactHandle(stmt, "sip:3101");
            if (!handle.equals("3101@corp.example"))
            {
                fail("fromContactHandle did not strip sip: and add domain "
                        + handle);
            }
        }
        catch (Exception e)
        {
            // Any exception, including a fault from the domain lookup, becomes a plain failure
            // whose message drops the original cause.
            fail("testformContactHandleForPrefixes threw  Exception");
        }
    }

    public void testformContactHandleForNoSysParam()
    {
        // An empty system_parameters result set leaves no domain to add to a handle without an
        // '@'.
        prepareNoSysParam();
        PPMDbExt db = new PPMDbExt();
        MockConnection connection = null;
        connection = getJDBCMockObjectFactory()
                .getMockConnection();

        // Mock the connection and statement classes
        // that are expected so that jdbcmock can be verify the results
        Statement stmt;
        String handle = null;
        try
        {
            stmt = connection.createStatement();
            // "3101" has no '@', so a domain is required. The fail call below raises a JUnit error
            // that is not an Exception, so neither catch block swallows it.
            handle = db.mockFormContactHandle(stmt, "3101");
            fail("testformContactHandleForNoSysParam should have thrown ServiceError");
        }
        catch (PPMOperationFault pof)
        {
            // expected
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError))
                fail("testformContactHandleForNoSysParam didn't throw ServiceError");
        }
        catch (Exception e)
        {
            fail("testformContactHandleForNoSysParam threw  Exception");
        }

    }

    /**
     * Checks that releaseDbConnections closes one result set, one prepared statement and one
     * statement. The connection argument it receives is null, so the connection is closed by hand
     * before the checks.
     */
    public void testReleaseDbConnections1()
    {
        // sets up connection
        boolean isConnection = true;
        PPMDbExt ppmdb = new PPMDbExt();
        Connection connection = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet mockRs = null;
        try
        {
            // Failures while opening are swallowed, leaving stmt and pstmt null; the verification
            // calls at the end then report the problem instead of this block.
            connection = ppmdb.mockOpenMvssDbConnection();
            stmt = connection.createStatement();
            pstmt = connection.prepareStatement(" ");

        }
        catch (Exception e)
        {
        }
        // The result set passed in is a fresh, empty one from the mock connection's handler, not
        // one returned by a query.
        MockConnection con = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler stmtHandler = con
                .getStatementResultSetHandler();
        mockRs = stmtHandler.createResultSet();
        // closes connection, statement and resutlset
        try
        {
            // Closed directly because the wrapper passes null as the connection;
            // verifyConnectionClosed at the end depends on this call, not on releaseDbConnections.
            con.close();

        }
        catch (Exception e)
        {
        }
        // isConnection is accepted but has no effect on what is released.
        ppmdb.mockCloseDbConnections(mockRs, pstmt, stmt, isConnection);
        // check if all the resources were closed succesfully
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        // The single space matches the SQL text used to prepare the statement above.
        verifyPreparedStatementClosed(" ");
        verifyConnectionClosed();
    }

    
    /**
     * testReleaseDbConnections for array parameters
     * release datbase connections when array of ResultSet, PreparedStatment
     * and Statmet with exaclty three elements
     */
    public void testReleaseDbConnectionsOverLoaded()
    {
        // sets up connection
        boolean isConnection = true;
        PPMDbExt ppmdb = new PPMDbExt();
        Connection connection = null;
        Statement stmt = null;
        // Each array has exactly three slots, one for each prepared statement; later checks find
        // each statement by its SQL text.
        PreparedStatement[] pstmt = new PreparedStatement [3];
        ResultSet[]  mockRs = new ResultSet [3]; 
        try
        {
            connection = ppmdb.mockOpenMvssDbConnection();
            stmt = connection.createStatement();
            pstmt[0] = connection.prepareStatement("Select");
            pstmt[1] = connection.prepareStatement("Insert");
            pstmt[2] = connection.prepareStatement("Delete");

        }
        catch (Exception e)
        {
        }
        MockConnection con = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler stmtHandler = con
                .getStatementResultSetHandler();
        // Every slot is filled with an empty mock result set, so the array overload receives no
        // null entries.
        for (int i = 0; i<3; i++)
        {
            mockRs[i] = stmtHandler.createResultSet();
        }
        try
        {
            // As in the single-object test, the connection is closed here because the wrapper
            // hands null to the release method.
            con.close();
        }
        catch (Exception e)
        {
        }
        // Uses the array overload; the three prepared statements are verified one by one by their
        // SQL.
        ppmdb.mockCloseDbConnections(mockRs, pstmt, stmt, isConnection);
        // check if all the resources were closed succesfully
        verifyAllResultSetsClosed();
        verifyPreparedStatementClosed("Select");
        verifyPreparedStatementClosed("Insert");
        verifyPreparedStatementClosed("Delete");
        verifyAllStatementsClosed();
        verifyConnectionClosed();
    }
    
    
    /**
     * 
     * test if the correct policy is present
     */
    public void testGetPolicyType()
    {
        // Three phases share one PPMDbExt and re-prepare the mock before each: a stored
        // preference, no preference and no node, then no preference with a node and an ACL entry.
        PPMDbExt ppmdb = new PPMDbExt();    
        String policy = null;
        // A ccs_user_pref row with policy "AllowAll" should be returned as is, so no node, ACL or
        // insert query is expected.
        prepareCcsUserPref();
        try
        {
            // Arguments are handle "3111", sid "1" and user id 8, in the order the wrapper
            // declares.
            policy = ppmdb.mockGetPolicyType("3111", "1", 8);
            if (policy != "AllowAll")
                fail("getPolicyType failed to get a correct value of policy");
        }
        catch (Exception e)
        {
            fail("getPolicyType failed to get a correct value of policy"
                    + policy);
        }//check if all resources were closed properly and correct sql statements were executed
        finally 
        {
            // The checks sit in finally so they run even after fail(); if one of them fails it
            // replaces any earlier assertion error.
            verifySQLStatementExecuted("select policy from ccs_user_pref");
            verifySQLStatementNotExecuted("select node_id from ccs_users");
            verifySQLStatementNotExecuted("select access_action from access_control_list");
            verifySQLStatementNotExecuted("insert into ccs_user_pref");
            verifyAllResultSetsClosed();
            verifyAllStatementsClosed();        
        }              
        
        // Re-registers the same policy query key with an empty result set, replacing the AllowAll
        // row, and gives the ccs_user_pref insert an update count of 1.
        prepareNoCcsUserPref();
        // With no ccs_users row for sid "1", the node lookup finds nothing and a DatabaseError
        // fault is expected before any ACL query or insert.
        prepareNoNodeId();
        try
        {
            policy = ppmdb.mockGetPolicyType("3111", "1", 8);
            fail("getPolicyType should have failed as no nodeId is present");
        }
        catch (PPMOperationFault pof)
        {
            if (pof.getFault() != PPMFaultCodes.DatabaseError)
                fail("getPolicyType returned wrong fault for null nodeid");
        }
        catch (Exception e)
        {
            fail("getPolicyType threw an unexpected exception for null nodeid");
            
        }
        finally
        {
            verifySQLStatementExecuted("select policy from ccs_user_pref");
            verifySQLStatementExecuted("select node_id from ccs_users");
            verifySQLStatementNotExecuted("select access_action from access_control_list");
            verifySQLStatementNotExecuted("insert into ccs_user_pref");            
        }
        // prepareACL supplies access_action "D" for object '1', and prepareNodeId maps sid '1' to
        // node '1'. The expected trace is: no preference row, then node '1', then action "D", then
        // "BlockAll" returned and stored by an insert into ccs_user_pref.
        prepareACL();
        prepareNoCcsUserPref();
        prepareNodeId();
        try
        {
            policy = ppmdb.mockGetPolicyType("3111", "1", 8);
            if (policy != "BlockAll")
                fail("getPolicyType failed to get a correct value of policy");
        }
        catch (Exception e)
        {
            fail("getPolicyType failed to get a correct value of policy:"
                    + policy);
        }
        finally 
        {
            verifySQLStatementExecuted("select policy from ccs_user_pref");
            verifySQLStatementExecuted("select node_id from ccs_users");
            verifySQLStatementExecuted("select access_action from access_control_list");
            // The insert must run in this phase only; the earlier phases check that it did not.
            verifySQLStatementExecuted("insert into ccs_user_pref");
            verifyAllResultSetsClosed();
            verifyAllStatementsClosed();        
        }               

    }

    /**
     * 
     * tests getDefaultPermissionArea
     */
    public void testGetDefaultPermissionArea()
    {
        // Three phases share one PPMDbExt: the user's own ACL entry, no user entry and no node,
        // then no user entry with a node whose default entry is used.
        PPMDbExt ppmdb = new PPMDbExt();
        String pArea = null;
        prepareACL2();
        prepareDomain();
        try
        {
            pArea = ppmdb.mockGetDefaultPermissionArea("1", "3111");
            if (pArea != "presence")
                fail("getDefaultPermissionArea1 failed to get a correct value of permission area");
        }
        catch (Exception e)
        {
            fail("getDefaultPermissionArea1 failed to get permissions area");
        }
        finally
        {
            // The domain query is expected in all three phases, since the object key cannot be
            // built without it.
            verifySQLStatementExecuted("select application from access_control_list");
            verifySQLStatementExecuted("select value from system_parameters");
            verifySQLStatementNotExecuted("select node_id from ccs_users");
            verifySQLStatementNotExecuted("select application,access_action from access_control_list");
            verifySQLStatementNotExecuted("insert into access_control_list");
            verifyAllResultSetsClosed();
            verifyAllStatementsClosed();
        }

        // no node id in ccs_users, a DatabaseError fault is expected
        prepareACL();        
        // prepareACL has just replaced the user's ACL result with an empty one, so the method
        // falls back to the node lookup, which now finds nothing.
        prepareNoNodeId();
        try
        {
            pArea = ppmdb.mockGetDefaultPermissionArea("1", "3111");
            fail("getDefaultPermissionArea3 should habe failed as no node is present");
        }
        catch (PPMOperationFault pof)
        {
            if (pof.getFault() != PPMFaultCodes.DatabaseError)
                fail("getDefaultPermissionArea3 returned wrong fault for null nodeid");
        }
        catch (Exception e)
        {
            fail("getDefaultPermissionArea3 threw an unexpected exception for null nodeid");

        }finally
        {
            // The domain result from the first phase is still registered, so the domain query is
            // answered again here.
            verifySQLStatementExecuted("select application from access_control_list");
            verifySQLStatementExecuted("select value from system_parameters");
            verifySQLStatementExecuted("select node_id from ccs_users");
            verifySQLStatementNotExecuted("select application,access_action from access_control_list");
            verifySQLStatementNotExecuted("insert into access_control_list");
            verifyAllResultSetsClosed();
            verifyAllStatementsClosed();
            
        }
          
        // Only the node mapping changes. With node '1', the default entry for object '1' gives
        // application "presence", which is expected back along with an insert into
        // access_control_list.
        prepareNodeId();
        try
        {
            pArea = ppmdb.mockGetDefaultPermissionArea("1", "3111");
            if (pArea != "presence")
                fail("getDefaultPermissionArea2 failed to get a correct value of permission area");
        }
        catch (Exception e)
        {
            fail("getDefaultPermissionArea2 failed to get permissions area");
        }
        finally
        {
            verifySQLStatementExecuted("select application from access_control_list");
            verifySQLStatementExecuted("select value from system_parameters");
            verifySQLStatementExecuted("select node_id from ccs_users");
            verifySQLStatementExecuted("select application,access_action from access_control_list");
            verifySQLStatementExecuted("insert into access_control_list");
            verifyAllResultSetsClosed();
            verifyAllStatementsClosed();            
        }
        
    }

    /**
     * preparemock database for access_control_list
     */
    public void prepareACL()
    {
        // Registers an empty ACL result for the user's own object and one row for object '1'
        // (requester "*", application "presence", action "D") that answers both the access_action
        // and the application,access_action queries.
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet accessListRs = statementHandler.createResultSet();
        accessListRs.addColumn("object");
        accessListRs.addColumn("requester");
        accessListRs.addColumn("application");
        accessListRs.addColumn("access_action");
        accessListRs.addColumn("state");
        // The key stops before the closing quote; with partial matching it still matches the full
        // statement that continues after the value.
        statementHandler.prepareResultSet(
                "select application from access_control_list where object ='3111@site.corp.example",
                accessListRs);
        // PreparedQueries receives the '?' form of the same query, its one parameter and the same
        // empty result set.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select application from access_control_list where object =?",
                accessListRs, new Object[] {"3111@site.corp.example"});

        MockResultSet accessListRs2 = statementHandler.createResultSet();
        accessListRs2.addColumn("object", new String[] { "1" });
        accessListRs2.addColumn("requester", new String[] { "*" });
        accessListRs2.addColumn("application", new String[] { "presence" });
        accessListRs2.addColumn("access_action", new String[] { "D" });
        accessListRs2.addColumn("state", new String[] { "active" });
        // Because matching is partial, the key ending in object ='1 also fits any object value
        // that begins with 1.
        statementHandler.prepareResultSet(
                "select access_action from access_control_list where object ='1",
                accessListRs2);

        // The same single-row result set object is registered under a second key, so both queries
        // see identical data.
        statementHandler.prepareResultSet(
                "select application,access_action from access_control_list where object ='1",
                accessListRs2);

    }
    /**
     * 
     * prepareACl2
     * entries for the default object, a list entry and a user entry
     */
    public void prepareACL2()
    {
        // Registers three ACL rows under the user's object query: the default object '1', a list
        // object and the user's own object, all for application "presence".
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet accessListRs = statementHandler.createResultSet();
        accessListRs.addColumn("object", new String[] { "1",
                "3111_list@site.corp.example", "3111@site.corp.example" });
        accessListRs.addColumn("requester", new String[] { "*",
                "3111@site.corp.example", "*" });
        accessListRs.addColumn("application", new String[] {"presence" , "presence", "presence" });
        accessListRs.addColumn("access_action", new String[] { "D", "A", "D" });
        accessListRs.addColumn("state", new String[] { "active", "active",
                "active" });
        // Replaces whatever result an earlier prepareACL registered under this key, so call order
        // decides which data a query sees.
        statementHandler.prepareResultSet(
                "select application from access_control_list where object ='3111@site.corp.example",
                accessListRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select application from access_control_list where object =?",
                accessListRs, new Object[] {"3111@site.corp.example"});



    }
    /**
     * preparemock database for ccs_user_pref with default values
     */
    public void prepareCcsUserPref()
    {
        // Supplies one preference row for user 8 with policy "AllowAll".
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet ccsPrefRs = statementHandler.createResultSet();
        ccsPrefRs.addColumn("user_Id", new Object[] { new Integer(8) });
        ccsPrefRs.addColumn("policy", new Object[] { "AllowAll" });
        // The trailing space is part of the key, so the query that is sent must contain a space
        // after the table name; case is ignored.
        statementHandler.prepareResultSet("SELECT policy FROM ccs_user_pref ",
                ccsPrefRs);

    }
    /**
     * preparemockdb without an entry in ccs_user_pref
     */
    public void prepareNoCcsUserPref()
    {
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        // The columns have no values, so the query returns no rows and the caller must take its
        // no-preference path.
        MockResultSet ccsPrefRs = statementHandler.createResultSet();
        ccsPrefRs.addColumn("user_Id");
        ccsPrefRs.addColumn("policy");
        statementHandler.prepareResultSet("SELECT policy FROM ccs_user_pref ",
                ccsPrefRs);
        // The insert that stores a derived policy reports one affected row.
        statementHandler.prepareUpdateCount("insert into ccs_user_pref", 1);

    }
    /**
     * preparemook db with entry in ccs_users
     */
    public void prepareNodeId()
    {
        // Maps sid '1' to node_id '1', both for the literal query and, through PreparedQueries,
        // for the '?' form with parameter "1".
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet ccsUsersRs = statementHandler.createResultSet();
        ccsUsersRs.addColumn("sid", new String[] { "1" });
        ccsUsersRs.addColumn("node_id", new String[] { "1" });
        statementHandler.prepareResultSet(
                "select node_id from ccs_users where sid='1'", ccsUsersRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select node_id from ccs_users where sid=?", ccsUsersRs, new Object[] {"1"});

    }
    
    /**
     * preparemock db without an entry in ccs_users
     */
    public void prepareNoNodeId()
    {
        // The same two keys as prepareNodeId, but with an empty result, so a later call replaces
        // the other's data.
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet ccsUsersRs = statementHandler.createResultSet();
        ccsUsersRs.addColumn("sid");
        ccsUsersRs.addColumn("node_id");
        statementHandler.prepareResultSet(
                "select node_id from ccs_users where sid='1'", ccsUsersRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select node_id from ccs_users where sid=?", ccsUsersRs, new Object[] {"1"});

    }

    /**
     * preparemock db with only domain name as entry in system_parameters
     */
    public void prepareDomain()
    {
        // Supplies one system_parameters row whose value is "site.corp.example", the domain that
        // the permission-area test appends to "3111".
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet sysParamRs = statementHandler.createResultSet();
        sysParamRs.addColumn("application", new String[] { "mvssproxy" });
        sysParamRs.addColumn("scope",
                new String[] { "AuthenticationComponent" });
        sysParamRs.addColumn("name", new String[] { "Domain" });
        sysParamRs.addColumn("value", new String[] { "site.corp.example" });
        statementHandler.prepareResultSet(
                "select value from system_parameters", sysParamRs);
        // PreparedQueries is called without parameters because this query has no placeholder.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParamRs);
    }

    /**
     * prepareMock db with only domain entry in the table
     */
    public void prepareSysParam()
    {
        // Supplies the domain "corp.example", which the contact-handle test expects to be appended
        // to handles that have no '@'.
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        // addRow fills the columns in the order they were added, so "corp.example" lands in the
        // value column.
        String[] row1 = new String[] { "mvssproxy", "AuthenticationComponent",
                "domain", "corp.example" };
        sysParam.addRow(row1);

        statementHandler.prepareResultSet(
                "select value from system_parameters", sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
    }

    // preparemock db with no domain entry in the table
    public void prepareNoSysParam()
    {
        // Declares the columns but adds no row, so the domain lookup gets an empty result.
        MockConnection connection = getJDBCMockObjectFactory()
                .getMockConnection();
        StatementResultSetHandler statementHandler = connection
                .getStatementResultSetHandler();
        // match sql statements partially and ignoring case
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");

        statementHandler.prepareResultSet(
                "select value from system_parameters", sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
    }

    /**
     * Level.toLevel falls back to DEBUG for an unknown name, so the package logger ends at DEBUG
     * either way.
     */
    private void prepareLogging()
    {
        // so we can see debugging information about the test
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    public void setUp() throws Exception
    {
        // Must run first: the adapter's setUp creates the mock object factory that every prepare
        // helper and verification uses.
        super.setUp();
        prepareLogging();
        // A relative path, resolved against the process working directory; if the file is missing,
        // the exception is swallowed and neither interface is configured.
        String filename = "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        String databaseConnectionInterface = null;

        try
        {
            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);
            int index = 0;
            // Only the first line is read, and everything after its first '=' is the interface
            // class name; "dci = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" trims to the SES
            // branch. Without '=' indexOf gives -1, so the whole line is used. An empty file makes
            // readLine return null, and the resulting exception lands in the catch below with
            // nothing configured.
            String line = in.readLine();
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();

            // Only an exact match, after trimming, selects the pooled data-source setup; any other
            // value, including an empty one, falls to the other interface.
            if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection"
                    .equals(databaseConnectionInterface))
            {
                // Named interface first, then the data source is built and handed to the interface
                // fetched from DatabaseConnectionSource; this order is kept below.
                BasicDataSource ds = new BasicDataSource();
                // this is for ses
                PPMUtils
                        .setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
                ds.setDriverClassName("org.postgresql.Driver");
                ds.setUrl("jdbc:postgresql:mvss");
                ds.setUsername("username");
                ds.setPassword("password");
                // Up to 30 active connections, and a caller waits at most 1000 ms for a free one.
                ds.setMaxActive(30);
                ds.setMaxWait(1000L);
                DatabaseConnectionInterface dci = DatabaseConnectionSource
                        .getInstance().getInterface();
                // The data source is registered under the name "SipDbDataSource" through the test
                // locator.
                dci.setupDataSource(ds, new MockDataSourceLocator(),
                        "SipDbDataSource");
            }
            else
            {

                // this is for lss
                PPMUtils
                        .setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
                // The other interface is configured only through static PPMUtils settings: a
                // driver name and two database URLs.
                PPMUtils.setDriverName("org.postgresql.Driver");
                PPMUtils.setSipDbUrl("/build.xml");
                PPMUtils.setLfsDbUrl("/build.xml");
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Closing the BufferedReader also closes the FileReader it wraps, so fr is closed
            // directly only when the wrapper was never built; an IOException from close leaves
            // setUp.
            if (in != null)
                in.close();
            else if (fr != null)
                fr.close();
        }
    }

    /**
     * extend PPMDB so can get access to the protected formContactHandle
     */
    public class PPMDbExt
            extends PPMDb
    {

        /**
         * A non-static inner class, so each instance belongs to the running test object.
         */
        public PPMDbExt()
        {
        }

        /**
         * Forwards unchanged, so the statement and handle reach formContactHandle as given.
         */
        public String mockFormContactHandle(Statement sql, String handle)
                throws ClassNotFoundException, SQLException, PPMOperationFault
        {
            return formContactHandle(sql, handle);
        }

        /**
         * isConnection is dropped and null is passed as the connection, so this call never closes
         * a connection itself.
         */
        public void mockCloseDbConnections(ResultSet rs,
                PreparedStatement ps, Statement st, boolean isConnection)
        {
            releaseDbConnections(rs, ps, st, null);
        }
        
        /**
         * Array overload with the same behavior: isConnection is ignored and no connection is
         * passed on.
         */
        public void mockCloseDbConnections(ResultSet[] rs,
                PreparedStatement[] ps, Statement st, boolean isConnection)
        {
            releaseDbConnections(rs, ps, st, null);
        }

        /**
         * Exposes the protected opener so tests can create statements on the connection it
         * returns.
         */
        public Connection mockOpenMvssDbConnection() throws PPMOperationFault,
                SQLException
        {
            return openMvssDbConnection();
        }

        /**
         * Arguments keep the order handle, sid, userId.
         */
        public String mockGetPolicyType(String handle, String sid, int userId)
                throws SQLException, ClassNotFoundException, PPMOperationFault
        {
            return getPolicyType(handle, sid, userId);
        }

        /**
         * Takes sid before handle, the reverse of mockGetPolicyType, and forwards them in that
         * order.
         */
        public String mockGetDefaultPermissionArea(String sid, String handle)
                throws SQLException, ClassNotFoundException, PPMOperationFault
        {
            return getDefaultPermissionArea(sid, handle);
        }

    }

    /**
     * Collects every public test method of this class into one suite.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite(TestPPMDb.class);
        return suite;
    }

    public static void main(String[] args)
    {
        // Runs the suite in the text runner when the class is started directly.
        TestRunner.run(suite());
    }

}
