/*
 * Tests PPMDevice.setTerminalInformationDb against a mockrunner JDBC connection instead of a live
 * database, across five cases: changed device data, unchanged device data, a user with no
 * device-log row, a failing insert, and a subscriber with no contact-set row. JUnit calls setUp
 * before each test. setUp reads Junit.ini to choose a connection interface, registers a
 * system_parameters row and initialises PPMPolicy. Each test then calls one prepare method, which
 * fills the shared statement handlers with canned result sets. It builds a TerminalInfo, calls the
 * method under test, and checks which SQL fragments were or were not executed.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMDevice;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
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

/** TestSetTerminalInformation is a class that tests the method setTerminalInformationDb in the class PPMDevice.
 * It does this in the following ways:
 * <UL>
 *     <LI> Make sure that a device log is updated when it should be
 *     <LI> Make sure that a device log is not updated when nothing is sent to PPM that is new 
 *     <LI> Make sure that an insert into users_device_log is attempted when there is no entry for the subscriber
 *     <LI> See that when an SQLException is generated, a PPMOperationFault is thrown.
 *     <LI> Make sure a device log entry is not made for a NotIMUser
 */
public class TestSetTerminalInformation extends JDBCTestCaseAdapter {   

    /**
     * Device under test. Each test creates it with a fixed handle; the mock result sets return
     * their rows whatever parameter values are bound.
     */
    PPMDevice ppmDevice;
    /**
     * Plain-statement handler of the mock connection, assigned by each prepare method and used by
     * the tests after the call under test.
     */
    StatementResultSetHandler statementHandler;
    /**
     * Prepared-statement handler of the mock connection; prepareNotIMUserDB does not assign it.
     */
    PreparedStatementResultSetHandler preparedStatementHandler;
    /** Test basic PPMDevice setTerminalInformationDb. Use mockrunner to simulate a database and make sure the records get
     * updated appropriately
     * @throws PPMOperationFault */        
   public void testUpdateDeviceLog() throws PPMOperationFault {
        // The submitted vendor, MAC, phone type and version (Acme, aa:aa:aa:aa:aa:aa, Softphone,
        // 5.0) differ from the stored row in prepareTermInfoDB (Acme, ff:ff:ff:ff:ff:ff, 4624,
        // 1.1) in three fields, so an update is expected.
        TerminalInfo termInfo = new TerminalInfo();             
        ppmDevice = new PPMDevice("dfl");  
        prepareTermInfoDB();
       
        termInfo.setVendor("Acme");
        termInfo.setMacAddress("aa:aa:aa:aa:aa:aa");  
        termInfo.setPhoneType("Softphone");
        termInfo.setProgramVersion("5.0");   
        
        PPMResponse r = ppmDevice.setTerminalInformationDb(termInfo);
        assertEquals(r,PPMResponse.PPM_Success);
        // The fragments follow the lookup chain: public address to csid, contact set to sid, then
        // the existing device-log row, then the update.
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementExecuted("select *");  
        verifySQLStatementExecuted("update users_device_log");
    }
    /** This test makes sure that a device log does not get updated when it is not supposed to be. That is if the device log stored in the
     * database is same as the device log being sent in, then there should not be any update
     * @throws PPMOperationFault*/
    public void testNoUpdateDeviceLog() throws PPMOperationFault {
        // Every submitted value here equals the stored row prepared by prepareTermInfoDB (Acme,
        // ff:ff:ff:ff:ff:ff, 4624, 1.1), so the method should read the log but write nothing.
        TerminalInfo termInfo = new TerminalInfo();             
        ppmDevice = new PPMDevice("dfl");  
        prepareTermInfoDB();
       
        termInfo.setVendor("Acme");
        termInfo.setMacAddress("ff:ff:ff:ff:ff:ff");  
        termInfo.setPhoneType("4624");
        termInfo.setProgramVersion("1.1");   
        
        PPMResponse r;        
        r = ppmDevice.setTerminalInformationDb(termInfo);

        assertEquals(r,PPMResponse.PPM_Success);
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementExecuted("select *");       
        // Checked as a prepared statement because the update is registered on the
        // prepared-statement handler, not the plain one.
        verifyPreparedStatementNotPresent("update users_device_log");
    }
    
    /** This test makes sure when there is no users_device_log entry in the database for a user then one would be inserted.
     * @throws PPMOperationFault*/
    public void testInsertIntoDeviceLog() throws PPMOperationFault {
        TerminalInfo termInfo = new TerminalInfo();     
        ppmDevice = new PPMDevice("dfl");  
        // The empty setup keeps the same public-address, contact-set and user rows but gives
        // users_device_log no rows, which sends the method down the insert branch.
        prepareEmptyTermInfoDB();   
       
        termInfo.setVendor("Acme");
        termInfo.setMacAddress("aa:aa:aa:aa:aa:aa");  
        termInfo.setPhoneType("Softphone");
        termInfo.setProgramVersion("5.0");   
        
        PPMResponse r = ppmDevice.setTerminalInformationDb(termInfo);
        assertEquals(r,PPMResponse.PPM_Success);
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        // The user_id lookup must still run, since the inserted log row needs that id.
        verifySQLStatementExecuted("select user_id");
        verifySQLStatementExecuted("insert into");        
    }       
    /**
     * Uses the empty-log setup so the code reaches the insert, then makes that insert fail to
     * check how the database error is reported.
     */
    public void testInsertException() throws PPMOperationFault {
        TerminalInfo termInfo = new TerminalInfo();             
        ppmDevice = new PPMDevice("dfl");  
        prepareEmptyTermInfoDB();
       
        termInfo.setVendor("Acme");
        termInfo.setMacAddress("aa:aa:aa:aa:aa:aa");  
        termInfo.setPhoneType("Softphone");
        termInfo.setProgramVersion("5.0");   
        
        // Any prepared SQL containing this fragment, case-insensitively, now throws SQLException
        // when executed.
        preparedStatementHandler.prepareThrowsSQLException("insert into");
        try {
            ppmDevice.setTerminalInformationDb(termInfo);
            fail("should have thrown PPMOperationFault");
        } catch (PPMOperationFault ex) {
            // The SQLException must surface as a PPMOperationFault carrying DatabaseError and the
            // setTerminalInformation method name, not as a raw SQL error.
            assertEquals(PPMFaultCodes.DatabaseError, ex.getFault());
            assertEquals(PPMMethodNames.setTerminalInformation, ex.getPPMMethod());            
        }
        statementHandler.clearThrowsSQLException();
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementExecuted("select user_id");
        // The insert was made to throw, so the test expects it to be absent from the
        // executed-statement list. The lookups before it are still expected.
        verifySQLStatementNotExecuted("insert into");
    }
    /**
     * A subscriber whose contact-set query returns no rows must be rejected with NotIMUser before
     * any user or device-log query runs.
     */
    public void testNotIMUser() throws PPMOperationFault{
        TerminalInfo termInfo = new TerminalInfo();             
        ppmDevice = new PPMDevice("ggf");  
        // Starts as null and stays null when the call throws, because the assignment never
        // completes.
        PPMResponse r = null;
        prepareNotIMUserDB();
       
        termInfo.setVendor("Acme");
        termInfo.setMacAddress("aa:aa:aa:aa:aa:aa");  
        termInfo.setPhoneType("Softphone");
        termInfo.setProgramVersion("5.0");   
               

        try {        
            r = ppmDevice.setTerminalInformationDb(termInfo);
            fail("should have thrown PPMOperationFault");
        } catch (PPMOperationFault ex) {
            assertEquals(PPMFaultCodes.NotIMUser, ex.getFault());
            assertEquals(PPMMethodNames.setTerminalInformation, ex.getPPMMethod());
        }
        // Here r is still null, so this holds whenever the expected fault was thrown.
        assertNotSame(r,PPMResponse.PPM_Success);      
        verifySQLStatementExecuted("select csid");
        verifySQLStatementExecuted("select sid");
        verifySQLStatementNotExecuted("select user_id");
        verifySQLStatementNotExecuted("set vendor");    
        // Also requires every statement opened on the mock connection to have been closed on the
        // fault path.
        verifyAllStatementsClosed();
    }
    /**
     * Builds the case where the subscriber has one device-log row: handle dfl maps to csid 100,
     * sid 100 and user_id 100, with stored values Acme, 4624, 1.1, ff:ff:ff:ff:ff:ff.
     */
    public void prepareTermInfoDB(){
       MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
       statementHandler = connection.getStatementResultSetHandler();
       preparedStatementHandler = connection.getPreparedStatementResultSetHandler();
       // With exact matching off, mockrunner uses a prepared result set for any SQL that contains
       // the registered text. Each fragment below can therefore be short, such as select sid, and
       // matching ignores case.
       statementHandler.setExactMatch(false);
       statementHandler.setCaseSensitive(false);
       preparedStatementHandler.setExactMatch(false);
       preparedStatementHandler.setCaseSensitive(false);
       
       MockResultSet publicAddressRs = statementHandler.createResultSet();
       publicAddressRs.addColumn("HANDLE", new String [] {"dfl"});    
       publicAddressRs.addColumn("csid", new String [] {"100"});  
       publicAddressRs.addColumn("sip_domain", new String [] {"acme.example"});
       
       MockResultSet contactSetRs = statementHandler.createResultSet();
       contactSetRs.addColumn("sid", new String [] {"100"});  
       contactSetRs.addColumn("csid", new String [] {"100"});  
       
       MockResultSet ccsUsersRs = preparedStatementHandler.createResultSet();
       ccsUsersRs.addColumn("user_id",new Integer [] { new Integer(100) });
       ccsUsersRs.addColumn("sid", new String [] {"100"});
       // Registering the statement objects lets mockrunner track them. The rows actually returned
       // come from the prepareResultSet calls further down.
       MockPreparedStatement selUserPs = new MockPreparedStatement(connection, "SELECT user_id FROM ccs_users WHERE sid =?");
       preparedStatementHandler.addPreparedStatement(selUserPs);
       
       MockResultSet deviceLogRs = preparedStatementHandler.createResultSet();
       deviceLogRs.addColumn("user_id", new Integer [] {new Integer (100)});
       deviceLogRs.addColumn("vendor", new String [] {"Acme"});
       deviceLogRs.addColumn("phone_type", new String [] {"4624"});
       deviceLogRs.addColumn("program_version", new String [] {"1.1"});
       deviceLogRs.addColumn("mac_address", new String [] {"ff:ff:ff:ff:ff:ff"});
       deviceLogRs.addColumn("date_time", new String [] {"now"});
       // The full select * text is registered so the device-log read returns deviceLogRs. The
       // tests' comparison against this row decides between update and no update.
       preparedStatementHandler.prepareResultSet("select * from users_device_log where user_id = ?",deviceLogRs);    
       MockPreparedStatement updUserDevicePs = new MockPreparedStatement(connection, 
             " SET vendor = ?,phone_type= ?, program_version = ?,mac_address = ?, date_time =? WHERE user_id = ? ");
       preparedStatementHandler.addPreparedStatement(updUserDevicePs);  
       statementHandler.prepareResultSet("select sip_domain", publicAddressRs);
       // Each lookup is registered twice: on the plain-statement handler and through
       // PreparedQueries with the same MockResultSet instance, so both registrations hand out one
       // shared row set.
       PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", publicAddressRs);
       statementHandler.prepareResultSet("select csid from public_address", publicAddressRs);
       PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", publicAddressRs);
       statementHandler.prepareResultSet("select sid", contactSetRs);
       PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", contactSetRs);
       preparedStatementHandler.prepareResultSet("select user_id", ccsUsersRs);
       // Any prepared SQL containing set vendor is given the device-log result set as its result.
       preparedStatementHandler.prepareResultSet("set vendor", deviceLogRs);
    }
    /**
     * Same fixture as prepareTermInfoDB, except the device-log result set has its six columns but
     * no rows. A query on users_device_log then finds nothing, which leads to an insert.
     */
    public void prepareEmptyTermInfoDB(){
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        statementHandler = connection.getStatementResultSetHandler();
        preparedStatementHandler = connection.getPreparedStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        preparedStatementHandler.setExactMatch(false);
        preparedStatementHandler.setCaseSensitive(false);
        
        MockResultSet publicAddressRs = statementHandler.createResultSet();
        publicAddressRs.addColumn("handle", new String [] {"dfl"});    
        publicAddressRs.addColumn("csid", new String [] {"100"});  
        publicAddressRs.addColumn("sip_domain", new String [] {"acme.example"});
        
        MockResultSet contactSetRs = statementHandler.createResultSet();
        contactSetRs.addColumn("sid", new String [] {"100"});  
        contactSetRs.addColumn("csid", new String [] {"100"});  
        
        MockResultSet ccsUsersRs = preparedStatementHandler.createResultSet();
        ccsUsersRs.addColumn("user_id",new Integer [] { new Integer(100) });
        ccsUsersRs.addColumn("sid", new String [] {"100"});
        MockPreparedStatement selUserPs = new MockPreparedStatement(connection, "SELECT user_id FROM ccs_users WHERE sid =?");
        preparedStatementHandler.addPreparedStatement(selUserPs);
        
        MockResultSet deviceLogRs = preparedStatementHandler.createResultSet();
        // Columns are added without values, so the result set has a schema but zero rows.
        deviceLogRs.addColumn("user_id");
        deviceLogRs.addColumn("vendor");       
        deviceLogRs.addColumn("phone_type");
        deviceLogRs.addColumn("program_version");
        deviceLogRs.addColumn("mac_address");
        deviceLogRs.addColumn("date_time");    
        MockPreparedStatement updUserDevicePs = new MockPreparedStatement(connection, 
              " SET vendor = ?,phone_type= ?, program_version = ?,mac_address = ?, date_time =? WHERE user_id = ? ");
        preparedStatementHandler.addPreparedStatement(updUserDevicePs);
        statementHandler.prepareResultSet("select sip_domain", publicAddressRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", publicAddressRs);
        statementHandler.prepareResultSet("select csid", publicAddressRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", publicAddressRs);
        statementHandler.prepareResultSet("select sid", contactSetRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", contactSetRs);
        preparedStatementHandler.prepareResultSet("select user_id", ccsUsersRs);
        // Registered only by this fragment, so any select on users_device_log returns the empty
        // set.
        preparedStatementHandler.prepareResultSet("select * from users_device_log",deviceLogRs);
        preparedStatementHandler.prepareResultSet("set vendor", deviceLogRs);
     }
 
    /**
     * Resolves the public address normally, but the contact-set query returns a sid column with no
     * rows. That is the no-contact-set case testNotIMUser expects to fail with NotIMUser.
     */
    public void prepareNotIMUserDB(){
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
       
        MockResultSet publicAddressRs = statementHandler.createResultSet();
        publicAddressRs.addColumn("handle", new String [] {"dfl"});    
        publicAddressRs.addColumn("csid", new String [] {"100"});  
        publicAddressRs.addColumn("sip_domain", new String [] {"acme.example"});
       
        MockResultSet contactSetRs = statementHandler.createResultSet();
        // No values, so select sid yields zero rows.
        contactSetRs.addColumn("sid");   
        statementHandler.prepareResultSet("select csid", publicAddressRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", publicAddressRs);
        statementHandler.prepareResultSet("select sid", contactSetRs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", contactSetRs);
    }
    /** Method name
     *     prepareSysParam()
     * <br>
     * Function:
     *     Create and prepare sys parameter mock
     * <br>
     * output:
     *     none
     */
  
    public void prepareSysParam() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        // A local variable, not the field, so this setup leaves the statementHandler field
        // untouched. Both come from the same factory connection, so later prepare calls add to the
        // handler holding this registration.
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        MockResultSet sysParam;
        
        sysParam = statementHandler.createResultSet();   
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
    
        // One row in the order application, scope, name, value; the query below selects value,
        // which comes back as admin.
        String[] row1 = {"ppm", "master_admin", "username", "admin"};
        
        sysParam.addRow(row1);
        
        // Registered for plain and prepared forms so a system_parameters read sees this row by
        // either path.
        statementHandler.prepareResultSet("select value from system_parameters", sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
    }
    /** 
     *  Name
     *     setUp
     * <br>
     * Function:
     *     JUnit method for setup calibration
     *     
     */
  public void setUp() throws Exception {
        // Must run first: JDBCTestCaseAdapter sets up the mock object factory that prepareSysParam
        // and the prepare methods use.
        super.setUp();
        String filename = "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        String databaseConnectionInterface = null;

        try {

            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);
            String line;
            int index = 0;

            // Only the first line is read, and its text after the first equals sign is taken. For
            // example, interface = a.b.C becomes a.b.C after trim. Without an equals sign, indexOf
            // gives -1 and the whole line is kept. An empty file gives null from readLine, and
            // indexOf then throws NullPointerException.
            line = in.readLine();
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
        } catch (Throwable e) {
            throw e;
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so the reader is
            // closed directly only when the wrapper was never created.
            if (in != null) {
                in.close();
            } else if (fr != null) {
                fr.close();
            }
        }
        // The SES interface gets a pooled data source handed to the connection interface. Any
        // other value, including a missing key, falls through to the LSS settings.
        if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
            BasicDataSource ds;
            ds = new BasicDataSource();
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            ds.setDriverClassName("org.postgresql.Driver"); 
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("username");
            ds.setPassword("password");
            // The DBCP pool allows at most 30 active connections and waits at most 1000
            // milliseconds for a free one before failing.
            ds.setMaxActive(30);
            ds.setMaxWait(1000);
            // The interface name is set on PPMUtils above, before DatabaseConnectionSource is
            // asked for its interface here.
            DatabaseConnectionInterface dci=DatabaseConnectionSource.getInstance().getInterface();
            dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
        }
        
        else {
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
            PPMUtils.setDriverName("org.postgresql.Driver");
            PPMUtils.setSipDbUrl("/build.xml");
            PPMUtils.setLfsDbUrl("/build.xml");
        }
        
        // The system parameter row is registered before PPMPolicy initialises, so any
        // system_parameters read during init gets the mock row.
        prepareSysParam();

        PPMPolicy p = PPMPolicy.getInstance();
        p.init(true);
    }
     /** 
     * Name
     *     suite
     * <br>
     * Function:
     *      Perform the JUnit bootstrap
     *     
     */
    public static Test suite() {
        // JUnit 3 collects every public void method whose name starts with test, which here gives
        // the five cases above.
        TestSuite suite = new TestSuite(TestSetTerminalInformation.class);
        return suite;
    }

    public static void main(String[] args) throws Exception {
        // Runs the suite with the text runner, so the class can be started on its own outside a
        // build.
        TestRunner.run(suite());
    }
}
