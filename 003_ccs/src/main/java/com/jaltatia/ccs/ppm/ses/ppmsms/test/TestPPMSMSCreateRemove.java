/*
 * JUnit tests for how PPMSMSManager creates, removes, clears and recreates per-handle SMS pools,
 * and for what happens when clients are borrowed from and returned to those pools. Each test gets
 * the manager through getInstance, registers a pool for a descriptor, then checks getSMSPool after
 * each step. Tests that need handle data first call prepareDB to choose the database connection
 * interface from Junit.ini. They then call prepareAcp1 or prepareAcp2 to load mock ACP rows into
 * the Mockrunner connection. tearDown only defers to the adapter and never resets the manager, so
 * every test registers its own pool before checking it.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSObjectPool;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

public class TestPPMSMSCreateRemove extends JDBCTestCaseAdapter
{
    
    /**
     * Checks that createSMSPool with a descriptor built only from a handle leaves a non-null pool
     * under that handle. No mock ACP rows are prepared here.
     */
    public void testPoolCreate()
        throws PPMOperationFault
    {
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1");
        // Every test in this class passes the same two values, 3 and 3*1000 = 3000, along with the
        // descriptor.
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool!= null);
    }

    /**
     * Checks that removeSMSPool leaves no pool registered under the handle, whether or not the
     * removal throws.
     */
    public void testPoolRemove()
        throws PPMOperationFault
    {
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool!= null);
        
        //	check for removal of pool at DB
        System.out.println(manager);
        try
        {
            // A PPMOperationFault from removal is swallowed so the test goes on to the assertion
            // below. The assertion then decides the result from the manager's state alone.
            manager.removeSMSPool("cmtest1");
        }
        catch(PPMOperationFault e){
            //	ignore the exception, get the pool from manager again
        }
        pool = manager.getSMSPool("cmtest1");
        //	pool should be null
        assertTrue("Pool is not null", pool== null);
    }

    /**
     * Removes a pool while one of its clients is still borrowed, then returns that client. After
     * the return, the test checks that no pool appears under "deleted-cmtest1".
     */
    public void testPoolRemoveActive()
        throws PPMOperationFault
    {
        prepareDB();
        prepareAcp1();

        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool != null);
        
        //  borrow active client
        System.out.println(manager);
        // The client is kept so it can be returned after its pool has been removed. prepareAcp1
        // supplies the "cmtest1" row this borrow can read.
        PPMSMSClient client = manager.borrowPPMSMSClient("cmtest1");

        //  Remove pool
        try
        {
            manager.removeSMSPool("cmtest1");
        }
        catch(PPMOperationFault e){
            //	ignore the exception, get the pool from manager again
        }
        pool = manager.getSMSPool("cmtest1");
        //	pool should be null
        assertTrue("Pool is null", pool== null);
        System.out.println(manager);

        //  return client
        manager.returnPPMSMSClient(client,"cmtest1");
        // Looks up a pool name made from "deleted-" plus the handle, and the test expects none to
        // be registered under it.
        pool = manager.getSMSPool("deleted-cmtest1");
        //	pool should be null
        assertTrue("Pool is null", pool== null);
        System.out.println(manager);
    }
    
    /**
     * Clears the manager's entry for a handle with setSMSPool(handle, null). It then checks that a
     * later borrow for that handle leaves a non-null pool registered.
     */
    public void testPoolRecreate()
        throws PPMOperationFault
    {
        prepareDB();
        prepareAcp1();
        
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool!= null);
        System.out.println(manager);
        
        //  remove pool
        manager.setSMSPool("cmtest1", null);
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is null", pool == null);
        
        //  borrow client
        PPMSMSClient client = manager.borrowPPMSMSClient("cmtest1");
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool != null);
        System.out.println(manager);

        //  return client
        manager.returnPPMSMSClient(client,"cmtest1");
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool != null);
        System.out.println(manager);
    }

    /**
     * Borrows a client, clears the pool entry, and returns the client. The pool must still be
     * absent afterwards, so returning to a cleared handle does not register a new pool.
     */
    public void testRemovePoolWhichHasActiveClients()
        throws PPMOperationFault
    {
        prepareDB();
        prepareAcp1();
        
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool!= null);
        System.out.println(manager);

        //  Borrow a client
        PPMSMSClient client = manager.borrowPPMSMSClient("cmtest1");
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool != null);
        System.out.println(manager);

        //  Remove the pool
        manager.setSMSPool("cmtest1", null);
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is null", pool == null);
        
        //  return the client to ensure it doesn't create  new pool
        manager.returnPPMSMSClient(client,"cmtest1");
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is null", pool == null);
        System.out.println(manager);
    }
    
    /**
     * Clears a pool entry, then calls removeSMSPool on the cleared handle. Any exception is caught
     * and only reported on the console.
     */
    public void testRemoveForNullPool()
        throws PPMOperationFault
    {
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool( cmDesc, 3, 3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool!= null);
        System.out.println(manager);
        
        //  remove the pool
        manager.setSMSPool("cmtest1", null);
        pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is null", pool == null);
        
        //  try to remove the null pool
        try
        {
            System.out.println("Trying to remove a null pool.");
            manager.removeSMSPool("cmtest1");
        }
        catch(Exception e)
        {
            System.out.println("Shouldn't throw PPMOperationFault");
        }
    }

    /**
     * Prepares ACP rows that hold only "cmtest3" and "cmtest4" and borrows for "cmtest2", which
     * has no row. It then checks that the pool already registered for "cmtest1" is still present.
     */
    public void testPoolCannotRecreate()
        throws PPMOperationFault
    {
        prepareDB();
        prepareAcp2();
        
        PPMSMSManager manager = PPMSMSManager.getInstance();
        PPMCMDescriptor cmDesc = new PPMCMDescriptor ("cmtest1" ,"init", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050", null, null, null, -1, -1, null);
        manager.createSMSPool(cmDesc,3,3*1000);
        
        //	the pool should not be null
        PPMSMSObjectPool pool = manager.getSMSPool("cmtest1");
        assertTrue("Pool is not null", pool != null);
        System.out.println(manager);
        
        try
        {
            // A PPMOperationFault here is caught and printed; the check that follows looks only at
            // the "cmtest1" pool.
            manager.borrowPPMSMSClient("cmtest2");
        }
        catch(PPMOperationFault e)
        {
            System.out.println("Throws PPMOperationFault as it should.");
        }
        
        pool = manager.getSMSPool("cmtest1");
        assertTrue("The pool for cmtest1 stuck around and is not null", pool != null);
        System.out.println(manager);
    }
    
    /**
     * Calls removeSMSPool with a null handle. Any exception is caught and printed.
     */
    public void testPoolRemoveForNullCM()
        throws PPMOperationFault
    {
        PPMSMSManager manager = PPMSMSManager.getInstance();
        try {
            System.out.println("Trying to remove a pool for a null CM.");
            manager.removeSMSPool(null);  // Attempt to remove pool for a null CM
        }
        catch(Exception e)
        {
            System.out.println("Throws PPMOperationFault as it should");
        }
    }

    /**
     * Borrows for "cmtest3", which has no row in the set from prepareAcp1 (only "cmtest1" and
     * "cmtest2"). A resulting PPMOperationFault is caught and printed.
     */
    public void testPoolBorrowNotFoundInDB()
        throws PPMOperationFault
    {
        prepareDB();
        prepareAcp1();
        
        PPMSMSManager manager = PPMSMSManager.getInstance();
        //	this cm is not in the DB, we expect an exception
        try
        {
            manager.borrowPPMSMSClient("cmtest3");
        }
        catch(PPMOperationFault e)
        {
            System.out.println("Throws PPMOperationFault as it should.");
        }
    }
    
    /**
     * Builds the suite from every public test method of this class, for main and for external
     * runners.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite(TestPPMSMSCreateRemove.class);
        return suite;
    }
    
    /**
     * Registers a two-row mock result set for the handles "cmtest1" and "cmtest2" on the adapter's
     * mock connection. The rows are returned for any statement matching "select * from acp".
     */
    public void prepareAcp1()
    {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.
                getStatementResultSetHandler();
        // With exact match off and case sensitivity off, Mockrunner returns the prepared rows for
        // any SQL that contains the given text, ignoring case. The manager's query therefore need
        // not be exactly "select * from acp".
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        // Prepare ACP
        MockResultSet acp = statementHandler.createResultSet();
        // The same two Integer values fill acp_id, ossi_port and ossi_timeout, so row one has 1 in
        // all three and row two has 2.
        Integer acpid1 = new Integer(1);
        Integer acpid2 = new Integer(2);
        acp.addColumn("acp_id", new Integer[] {acpid1, acpid2});
        acp.addColumn("sid", new String[] {"1", "2"});
        acp.addColumn("node_id", new String[] {"1", "1"});
        // The handle column is what the tests borrow by, so only "cmtest1" and "cmtest2" can be
        // found after this method runs.
        acp.addColumn("handle", new String[] {"cmtest1", "cmtest2"});
        acp.addColumn("login", new String[] {"init", "inads"});
        acp.addColumn("a_password",new String[] {"091df8d24e4b3d7a38b090f241507d083643db95b67a283050", "091df8d24e4b3d7a38b090f241507d083643db95b67a283050"});

        acp.addColumn("sip_trunk_address", new String[] {"203.0.113.2", "203.0.113.3"});
        acp.addColumn("link_type", new String[] {"tcp","tcp"});
        acp.addColumn("sms_address_1", new String[] {"localhost", "localhost"});
        acp.addColumn("server_ipaddress", new String[] {"cmtest1", "cmtest2"});
        acp.addColumn("sms_address_2", new String[] {"1", "2"});
        acp.addColumn("ossi_protocol", new String[] {"ssh", "telnet"});
        acp.addColumn("ossi_port", new Integer[] {acpid1, acpid2});
        acp.addColumn("ossi_timeout", new Integer[] {acpid1, acpid2});

        statementHandler.prepareResultSet
            ("select * from acp", acp);
    }

    /**
     * Does the same as prepareAcp1 but with the handles "cmtest3" and "cmtest4" and different
     * a_password values. Because of this, "cmtest1" and "cmtest2" have no row once it runs.
     */
    public void prepareAcp2()
    {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.
                getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        //Prepare ACP
        MockResultSet acp = statementHandler.createResultSet();
        
        Integer acpid1 = new Integer(1);
        Integer acpid2 = new Integer(2);
        acp.addColumn("acp_id", new Integer[] {acpid1, acpid2});
        acp.addColumn("sid", new String[] {"1", "2"});
        acp.addColumn("node_id", new String[] {"1", "1"});
        acp.addColumn("handle", new String[] {"cmtest3", "cmtest4"});
        acp.addColumn("login", new String[] {"init", "inads"});
        acp.addColumn("a_password",new String[] {"7HaP53X5DAbhphv9zrYr4C==", "rbYesEi9M0+U/wmh8nhhUQ=="});
        acp.addColumn("sip_trunk_address", new String[] {"203.0.113.2", "203.0.113.3"});
        acp.addColumn("link_type", new String[] {"tcp","tcp"});
        acp.addColumn("sms_address_1", new String[] {"localhost", "localhost"});
        acp.addColumn("server_ipaddress", new String[] {"cmtest3", "cmtest4"});
        acp.addColumn("sms_address_2", new String[] {"1", "2"});
        acp.addColumn("ossi_protocol", new String[] {"ssh", "telnet"});
        acp.addColumn("ossi_port", new Integer[] {acpid1, acpid2});
        acp.addColumn("ossi_timeout", new Integer[] {acpid1, acpid2});
        
        statementHandler.prepareResultSet
            ("select * from acp", acp);
    }

    /**
     * When testing PPMSMSManager we need a mock DB connection so the Manager
     * will access the mock Db, instead of actual DB. If no mock DB connection
     * is set up, then the DB info will be used.
     * 
     * Some tests are set up with prepareAcp with information from
     * various tests. Nothing stops one test with prepareAcp but not
     * prepareDB, but use the DB info. In order to prevent such cases
     * from erroring out, this method reads the database interface
     * information, and sets it to whatever is set in the Junit.ini
     * file.
     */
    public void prepareDB()
    {
        // The path is relative, so it is resolved against the working directory of the test run.
        String filename = "testTools/testSupport/Junit.ini";
        File iniFile = null;
        FileReader fileReader = null;
        BufferedReader reader = null;
        String databaseConnectionInterface = null;
        try
        {
            iniFile = new File(filename);
            fileReader = new FileReader(iniFile);
            reader = new BufferedReader(fileReader);
            int index = 0;
            
            //get the first line "DatabaseConnectionInterface = " information
            String line = reader.readLine();
            // Keeps only the text after the first '=', trimmed. For example,
            // "DatabaseConnectionInterface = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection"
            // yields the class name alone. A line with no '=' gives indexOf -1, so substring(0)
            // keeps the whole line.
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index+1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
            
            // Only this exact class name selects the SES setup; any other value, including a line
            // that fails to parse, falls through to the LSS settings.
            if("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface))
            {
            //need to do the DB stuff for SES as well.
            BasicDataSource ds = new BasicDataSource();
            // The interface name is set before
            // DatabaseConnectionSource.getInstance().getInterface() is called below. The pooled
            // data source is then handed to whatever interface that call returns.
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            ds.setDriverClassName("org.postgresql.Driver");
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("username");
            ds.setPassword("password");
            // Allows at most 30 active connections and waits up to 1000 ms for one before giving
            // up.
            ds.setMaxActive(30);
            ds.setMaxWait(1000L);
            
            DatabaseConnectionInterface databaseConnection = DatabaseConnectionSource.getInstance().getInterface();
            // Registers the data source under the name "SipDbDataSource" through a
            // MockDataSourceLocator.
            databaseConnection.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
            }
            else
            {
                //the default is LSS.
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
                // In the LSS branch, only PPMUtils settings are changed and no data source is
                // built.
                PPMUtils.setDriverName("org.postgresql.Driver");
                PPMUtils.setSipDbUrl("/build.xml");
                PPMUtils.setLfsDbUrl("/build.xml");        

            }
        }
        catch(Exception e){
        }
        finally
        {
            // Closing the BufferedReader also closes the FileReader it wraps, so the FileReader is
            // closed on its own only when the BufferedReader was never created. Errors on close
            // are ignored.
            try
            {
                if (reader != null) reader.close();
                else if (fileReader != null) fileReader.close();
            }
            catch (Exception e) {}
        }
    }
    
    protected void setUp() throws Exception
    {
        // The adapter's setUp must run so that getJDBCMockObjectFactory returns the mock
        // connection that prepareAcp1 and prepareAcp2 fill.
        super.setUp();
    }
    
    protected void tearDown() throws Exception
    {
        // Defers to the adapter's tearDown; the manager's pools are not cleared here.
        super.tearDown();
    }
    /** 
     *  Runs the test case.
     **/
    public static void main(String[] args)
    {
        // Runs the suite in the JUnit text runner so the console output from the tests is printed
        // next to the results.
        TestRunner.run(suite());
    }
    
}
