/*
 * Tests PPMDevice against Mockrunner's mock JDBC layer. Each test first registers canned result
 * sets for queries the device or policy may issue, then calls one device method and checks the
 * PPMOperationFault code it raises. The prepare methods all work on the adapter's single mock
 * connection. Most of them register one result set twice: once on the plain-statement handler and
 * once, through PreparedQueries, for the placeholder form of the same query. The "No" variants
 * register the same columns with zero rows. prepareDB and prepareDBConnInterface read the first
 * line of a local ini file to choose the connection interface class PPMUtils uses, and the tests
 * call them before building the policy or device.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.DeviceActivityListInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMDevice;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * JUnit test case for the PPMDevice class
 *
 */
public class TestPPMDevice extends JDBCTestCaseAdapter {
    
    /**
     * Service endpoint values placed in the sms_address_1 column of the two rows built by
     * prepareAcp, sms1 for the first row and sms2 for the second.
     */
    private String sms1="https://proxy-one.example/saw/SystemManagementService.php";
    private String sms2="http://host-two.example/saw/SystemManagementService.php";
    /**
     * Address values for prepareAcp: addr1 and addr2 fill sip_trunk_address, and addr3 and addr4
     * fill server_ipaddress, one value per row in that order.
     */
    private String addr1 = "203.0.113.1";
    private String addr2 = "203.0.113.2";
    private String addr3 = "203.0.113.3";
    private String addr4 = "203.0.113.4";

    
    /**
     * Walks the four VolumeSet fields one at a time, setting each to 0 and then to 11 while the
     * others stay at ringer, receiver and speaker 5 and cadence 2. Every one of the eight calls
     * must raise PPMOperationFault with InvalidValue.
     */
    public void testVolumeSetParameters() {
        // The connection interface and the system-parameter mocks are set before PPMPolicy.init
        // and before the device is built, so any parameter lookups made during initialisation find
        // the canned rows.
        prepareDBConnInterface();
        prepareSysParam();
        PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
        PPMDevice dev = new PPMDevice();
        String handle = "test";
        // One VolumeSet is reused, and each block below resets all four fields, so a probe value
        // never carries over into the next case.
        VolumeSet vol = new VolumeSet();  
        vol.setRingerVolume((short)0);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 2);
        try {
            // fail() throws AssertionFailedError, which is an Error and not an Exception, so it
            // passes through both catch clauses and ends the test; reaching it means no fault was
            // raised for the bad value.
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 0 ringer");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        // High-side probe for the ringer: 11, with the other three fields back at their passing
        // values.
        vol.setRingerVolume((short)11);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 2);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 11 ringer");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        // Ringer returns to 5; receiver is now probed at 0 and then at 11 in the next block.
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)0);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 2);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 0 receiver");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)11);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 2);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 11 receiver");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        // Speaker is probed at 0 here and at 11 next, with ringer and receiver at 5 and cadence at
        // 2.
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)0);
        vol.setRingerCadence((short) 2);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 0 speaker");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)11);
        vol.setRingerCadence((short) 2);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 11 speaker");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        // Cadence is probed last, at 0 here and at 11 in the following block, with all three
        // volumes at 5.
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 0);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 0 cadence");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
        vol.setRingerVolume((short)5);
        vol.setReceiverVolume((short)5);
        vol.setSpeakerVolume((short)5);
        vol.setRingerCadence((short) 11);
        try {
            dev.setVolumeSettingsDb(vol, handle);
            fail("setVolumeSettings failed to detect bad param");
        }catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.InvalidValue) {
                fail("setVolumeSettings returned wrong fault for 4 cadence");
            }
        }catch (Exception e) {
            fail("setVolumeSettings threw unexpected Exception");
        }
    } 
  
    //Test for Exception thrown when ACP pins don't match for a handle
    //Predicted fault: DeviceNumberMismatch
    public void testSetDeviceActivityDbMismatch() {
        // prepareDB selects the connection interface from the ini file before any mocks or the
        // device are created. preparePublicAddress then supplies one public_address row for the
        // handle lookups.
        prepareDB();
        preparePublicAddress();
        // count(*) returns 1 while the list below declares 2 elements; the test expects this
        // disagreement to be reported as DeviceNumberMismatch.
        prepareForActivityMismatch();
        PPMDevice device = new PPMDevice();
        try {
            DeviceActivityListInfo list = new DeviceActivityListInfo();
            // Only the element count is set; no elements are added to the list.
            list.setNoOfElements(2);
            device.setDeviceActivityDb("handle",list);
            fail("setDeviceActivityDb failed to throw a PPMOperationFault");
        } catch (PPMOperationFault pof) {
            assertEquals(PPMFaultCodes.DeviceNumberMismatch, pof.getFault());
        } catch (Exception e) {
            fail("setDeviceActivityDb threw unexpected Exception" );
        }
        // Mockrunner checks that every result set and statement opened during the call was closed,
        // even though the call ended in a fault. The last check names the count query's prepared
        // statement.
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyPreparedStatementClosed("SELECT count(*) as val");
    }
     
    /**
     * Registers a one-row, one-column result (val = 1) for prepared statements matching the count
     * query. This goes on the adapter's prepared-statement handler only, not the plain-statement
     * one.
     */
    public void prepareForActivityMismatch() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        // With exact matching off and case ignored, the registered text need not equal the SQL the
        // device issues character for character, so a shortened query still matches.
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        MockResultSet result = pstmtHandler.createResultSet();
        result.addColumn("val");
        List list = new ArrayList();
        list.add(new Integer(1));
        result.addRow(list);

        pstmtHandler.prepareResultSet("SELECT count(*) as val", result);
    }

    /**
     * Registers one public_address row for handle user1 with csid 1. It is registered under both
     * the "select csid" and "select sip_domain" queries, for plain and prepared statements, so
     * whichever lookup the device makes gets the same row.
     */
    public void preparePublicAddress() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        String row1[] = {"user1", "corp.example","1", "*"};
        pubAddr.addRow(row1);
        statementHandler.prepareResultSet("select csid",pubAddr);
        // The same MockResultSet instance is passed to the plain and prepared registrations.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain",pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }
    
    /**
     * Same columns and queries as preparePublicAddress but with zero rows, so every public_address
     * lookup sees an empty result.
     */
    public void prepareNoPublicAddress() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        statementHandler.prepareResultSet("select csid",pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain",pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }
    
    /**
     * Registers one contact-set row (csid 1, sid 1, ordering sequential, replace_uri t) for
     * queries matching "select sid", for plain and prepared statements.
     */
    public void prepareContactSet() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        String row1[] = {"1", "1","sequential","t"};
        cs.addRow(row1);
        statementHandler.prepareResultSet("select sid",cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }

    /**
     * Zero-row counterpart of prepareContactSet, registered under the same "select sid" query.
     */
    public void prepareNoContactSet() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        statementHandler.prepareResultSet("select sid",cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }

    /**
     * Registers one subscriber row with sid 1, user_id user1, s_type home, auth_type md5 and an
     * encoded s_password value, for queries matching "select s_password".
     */
    public void prepareSubscriber() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet sub = statementHandler.createResultSet();
        sub.addColumn("sid");
        sub.addColumn("user_id");
        sub.addColumn("s_type");
        sub.addColumn("auth_type");
        sub.addColumn("s_password");
        sub.addColumn("active");
        sub.addColumn("licensed");
        String row1[] = {"1", "user1","home","md5","PruObziGa9S2M9oDMxj0BA=="};
        sub.addRow(row1);
        statementHandler.prepareResultSet("select s_password",sub);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
    }
    
    /**
     * Zero-row counterpart of prepareSubscriber, registered under the same "select s_password"
     * query.
     */
    public void prepareNoSubscriber() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet sub = statementHandler.createResultSet();
        sub.addColumn("sid");
        sub.addColumn("user_id");
        sub.addColumn("s_type");
        sub.addColumn("auth_type");
        sub.addColumn("s_password");
        sub.addColumn("active");
        sub.addColumn("licensed");
        statementHandler.prepareResultSet("select s_password",sub);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
    }
    

    /**
     * Registers four system_parameters result sets, each tied to one parameter query in both its
     * literal form and its placeholder form with the bound values passed alongside. For example,
     * application 'ppm', scope 'master_admin', name 'username' yields value admin.
     */
    public void prepareSysParam() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        String row1[] = {"mvssproxy", "AuthenticationComponent","realm","corp.example"};
        sysParam.addRow(row1);
        // First set: the mvssproxy realm row, matched by application alone.
        statementHandler.prepareResultSet("select value from system_parameters where application='mvssproxy'",sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
        MockResultSet sysParam2 = statementHandler.createResultSet();
        sysParam2.addColumn("application");
        sysParam2.addColumn("scope");
        sysParam2.addColumn("name");
        sysParam2.addColumn("value");
        String row2[] = {"ppm", "master_admin", "username", "admin"};
        sysParam2.addRow(row2);
        String query = "select value from system_parameters where application='ppm' and scope='master_admin' and name='username'";
        statementHandler.prepareResultSet(query ,sysParam2);
        // The placeholder query text is identical for the username and password lookups; only the
        // bound-value arrays differ.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam2, new Object[] {"ppm", "master_admin", "username"});

        MockResultSet sysParam3 = statementHandler.createResultSet();
        sysParam3.addColumn("application");
        sysParam3.addColumn("scope");
        sysParam3.addColumn("name");
        sysParam3.addColumn("value");
        // The password lookup's value column holds an encoded string.
        String row3[] = {"ppm", "master_admin", "username", "dSH7NsiHKNnSL/8y+Dexog=="};
        sysParam3.addRow(row3);
        query = "select value from system_parameters where application='ppm' and scope='master_admin' and name='password'";
        statementHandler.prepareResultSet(query ,sysParam3);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam3, new Object[] {"ppm", "master_admin", "password"});
        
        MockResultSet sysParam4 = statementHandler.createResultSet();
        sysParam4.addColumn("application");
        sysParam4.addColumn("scope");
        sysParam4.addColumn("name");
        sysParam4.addColumn("value");
        // Fourth set: the ccs/system row, whose value column holds the top_url entry, matched on
        // application and scope only.
        String row4[] = {"ccs", "system", "top_url", "http://proxy-one.example"};
        sysParam4.addRow(row4);
        query = "select value from system_parameters where application='ccs' and scope='system'";
        statementHandler.prepareResultSet(query ,sysParam4);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=?", sysParam4, new Object[] {"ccs", "system"});
        
    }
    
    /**
     * Identical to prepareSysParam except that the ccs/system set has no rows, so that lookup
     * returns an empty result while the mvssproxy and ppm lookups still return their rows.
     */
    public void prepareSysParamWOParent() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        String row1[] = {"mvssproxy", "AuthenticationComponent","realm","corp.example"};
        sysParam.addRow(row1);
        statementHandler.prepareResultSet("select value from system_parameters where application='mvssproxy'",sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
        MockResultSet sysParam2 = statementHandler.createResultSet();
        sysParam2.addColumn("application");
        sysParam2.addColumn("scope");
        sysParam2.addColumn("name");
        sysParam2.addColumn("value");
        String row2[] = {"ppm", "master_admin", "username", "admin"};
        sysParam2.addRow(row2);
        String query = "select value from system_parameters where application='ppm' and scope='master_admin' and name='username'";
        statementHandler.prepareResultSet(query ,sysParam2);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam2, new Object[] {"ppm", "master_admin", "username"});

        MockResultSet sysParam3 = statementHandler.createResultSet();
        sysParam3.addColumn("application");
        sysParam3.addColumn("scope");
        sysParam3.addColumn("name");
        sysParam3.addColumn("value");
        String row3[] = {"ppm", "master_admin", "username", "dSH7NsiHKNnSL/8y+Dexog=="};
        sysParam3.addRow(row3);
        query = "select value from system_parameters where application='ppm' and scope='master_admin' and name='password'";
        statementHandler.prepareResultSet(query ,sysParam3);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam3, new Object[] {"ppm", "master_admin", "password"});
        
        MockResultSet sysParam4 = statementHandler.createResultSet();
        sysParam4.addColumn("application");
        sysParam4.addColumn("scope");
        sysParam4.addColumn("name");
        sysParam4.addColumn("value");
        // Columns only and no row, which is the one difference from prepareSysParam.
        query = "select value from system_parameters where application='ccs' and scope='system'";
        statementHandler.prepareResultSet(query ,sysParam4);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=?", sysParam4, new Object[] {"ccs", "system"});
        
    }
    
    /**
     * Registers a single empty result set under the common prefix "select value from
     * system_parameters". With non-exact matching this is meant to cover each parameter query
     * registered by the other prepare methods, so every lookup sees no row.
     */
    public void prepareNoSysParam() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
     
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        statementHandler.prepareResultSet("select value from system_parameters",sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
    }
    
    
    /**
     * Builds two acp rows column by column: row 1 is acp_id 1, sid "1", handle1, login init; row 2
     * is acp_id 2, sid "2", handle2, login inads; both use node_id "1" and link type tcp. The set
     * is registered for plain statements only, under "select * from acp".
     */
    public void prepareAcp() {
        
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        MockResultSet acp = statementHandler.createResultSet();
        Integer one = new Integer(1);
        Integer two = new Integer(2);
        // Each array gives one value per row, with index 0 going to the first row and index 1 to
        // the second.
        acp.addColumn("acp_id",new Integer[]{one, two});
        acp.addColumn("sid",new String[]{"1", "2"});
        acp.addColumn("node_id",new String[]{"1", "1"});
        acp.addColumn("handle",new String[]{"handle1", "handle2"});
        acp.addColumn("login",new String[]{"init", "inads"});
        acp.addColumn("a_password",new String[]{"7HaP53X5DAbhphv9zrYr4C==", "rbYesEi9M0+U/wmh8nhhUQ=="});
        acp.addColumn("sip_trunk_address",new String[]{addr1, addr2});
        acp.addColumn("link_type",new String[]{"tcp", "tcp"});
        acp.addColumn("sms_address_1",new String[]{sms1,sms2});
        acp.addColumn("server_ipaddress",new String[]{addr3,addr4});
        acp.addColumn("sms_address_2",new String[]{"1","2"});
        
        statementHandler.prepareResultSet("select * from acp", acp);
    }

    /**
     * Zero-row counterpart of prepareAcp with the same eleven columns, registered under the same
     * plain-statement query.
     */
    public void prepareNoAcp() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        MockResultSet acp = statementHandler.createResultSet();
        acp.addColumn("acp_id");
        acp.addColumn("sid");
        acp.addColumn("node_id");
        acp.addColumn("handle");
        acp.addColumn("login");
        acp.addColumn("a_password");
        acp.addColumn("sip_trunk_address");
        acp.addColumn("link_type");
        acp.addColumn("sms_address_1");
        acp.addColumn("server_ipaddress");
        acp.addColumn("sms_address_2");
        
        statementHandler.prepareResultSet("select * from acp", acp);
    }
    

    /**
     * Registers one extension row: extension 82899, uid "1", and paid, cid and acp_id all 1, so
     * acp_id points at the first row that prepareAcp builds. It is registered for plain and
     * prepared statements.
     */
    public void prepareExtension() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        MockResultSet ext = statementHandler.createResultSet();
        Integer one = new Integer(1);
        Integer two = new Integer(2);
        
        ext.addColumn("extension",new String[]{"82899"});
        ext.addColumn("uid",new String[]{"1"});
        ext.addColumn("paid",new Integer[]{one});
        ext.addColumn("cid",new Integer[]{one});
        ext.addColumn("acp_id",new Integer[]{one});

        
        statementHandler.prepareResultSet("select * from extension", ext);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
    }



    /*********************************************************************************
     * Read the Junit.ini file and initialize the specific database used for the JUnit
     * tests
     ********************************************************************************/    
    private void prepareDB() {
        // The relative path resolves against the JVM working directory, so the tests must run from
        // the directory that contains testTools.
        String filename= "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        String databaseConnectionInterface = null;
        
        // If the file is missing, FileReader throws. If the file is empty, readLine gives null and
        // indexOf throws. Either exception is caught below and fails the test.
        try {
            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);
            
            int index = 0;
            // Only the first line is read, and everything after its first '=' is taken. For "key =
            // value", indexOf gives 4 and substring(5) gives " value", which trim turns into
            // "value". A line with no '=' gives -1, and substring(0) keeps the whole line.
            String line = in.readLine(); //First line - Name of database connection
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
            
            // Only an exact match of this class name selects the SES branch; any other value falls
            // through to LSS.
            if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
                // The SES branch builds a DBCP pool with at most 30 active connections and a wait
                // of up to 1000 ms for a free one.
                BasicDataSource ds = new BasicDataSource();
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
                ds.setDriverClassName("org.postgresql.Driver");
                ds.setUrl("jdbc:postgresql:mvss");
                ds.setUsername("username");
                ds.setPassword("password");
                ds.setMaxActive(30);
                ds.setMaxWait(1000);
                // The pool is handed to the chosen interface under the name SipDbDataSource,
                // together with a MockDataSourceLocator.
                DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
                dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
            } else {
                //Default is LSS
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");  
                // Set up the LFS DB connection
                String value = "/build.xml";

                // The LSS branch sets the driver and gives the SIP and LFS URLs the same value.
                PPMUtils.setDriverName("org.postgresql.Driver");
                PPMUtils.setSipDbUrl(value);
                PPMUtils.setLfsDbUrl(value);
            }
        } catch (Exception e) {
            // Any read or parse failure ends the test here, with the file name and the exception
            // in the message.
            fail("Unable to read " + filename + ": " + e);
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so fr is closed
            // directly only when the wrapper was never created. Errors during close are ignored.
            try {
                if (in != null) {
                    in.close();
                } else if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {
            }
        }

    }
     
    /**
     * Parses the same first ini line as prepareDB but only records the interface class name on
     * PPMUtils; it sets up no data source and no URLs. Any read or parse exception is caught and
     * ignored, leaving the PPMUtils setting unchanged.
     */
    public void prepareDBConnInterface() {
        String filename= "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        String databaseConnectionInterface = null;
        
        try {
            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);
            
            int index = 0;
            String line = in.readLine(); //First line - Name of database connection
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
            
            if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            } else {
                //Default is LSS
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");  
            }
        } catch (Exception e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                } else if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {
            }
        }

    }
    
    /**
     * The adapter's setUp prepares the JDBC mock object factory that every prepare method reads,
     * so an override has to call super.setUp.
     */
    public void setUp() throws Exception 
    {
        super.setUp();
    }
    
    /**
     * TestSuite picks up, by reflection, the public no-argument methods whose names start with
     * "test", so the public prepare methods are not run as tests.
     */
    public static Test suite()
    {
        return new TestSuite(TestPPMDevice.class);
    }
    
    /**
     *  Main method for running the test case.
     *
     *  @param args command line arguments are not used
     */
    public static void main(java.lang.String[] args) {
        // Runs the suite with JUnit's text runner, which prints the results to the console.
        TestRunner.run(suite());
    }
    
}
