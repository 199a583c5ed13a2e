/*
 * Exercises the station alias cache in PPMStationAlias against Mockrunner JDBC result sets and a
 * mock SMS adapter. Each test first primes the shared mock connection with system parameter,
 * public address, contact set, acp and extension rows. setupPool then builds an SMS client pool
 * for every CM descriptor read back from that database and puts the mock adapter into each pooled
 * client. The tests initialise the product singletons, call buildCache on the maintenance object
 * created in setUp, and switch the adapter's response mode to check how many aliases are cached
 * for one server address and how alias names map. setUp has to run before any test, because it
 * registers the database connection interface, the mock data source and the maintenance
 * implementation that buildCache relies on.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.core.test.PreparedQueries;
import com.jaltatia.ccs.ppm.ses.PPMCMNetInfo;
import com.jaltatia.ccs.ppm.ses.PPMCMTimer;
import com.jaltatia.ccs.ppm.ses.PPMDialplan;
import com.jaltatia.ccs.ppm.ses.PPMHomeCapabilities;
import com.jaltatia.ccs.ppm.ses.PPMStationAlias;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Unit tests for the SES (SIP Enablement Services) station alias cache {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias}.
 *
 * <p>
 * These tests use Mockrunner to create a mock jdbc connection which is utilized as a datasource, and a mock SMS
 * adapter for the SMS responses.
 * </p>
 */
public class TestPPMStationAlias extends JDBCTestCaseAdapter {

    /**
     * CM connection values, used only to build the PPMCMDescriptor and PPMCMUser that
     * testNullSMSData passes to getLocation.
     */
    private String ADDR = "203.0.113.80";
    private String LOGIN = "login";
    private String PASSWORD = "password";
    private String SMS1 = "sms1.example";
    private String SMS2 = "sms2.example";
    private String EXT = "5382899";
    private String HANDLE = "acp1";

    /** Value for ossi_protocol database field. */
    private String OSSI_PROTOCOL = "ssh";
    /** Value for ossi_port database field. */
    private int OSSI_PORT = 5022;
    /** Value for ossi_timeout database field. */
    private int OSSI_TIMEOUT = 15;

    /**
     * Column values for the two acp rows built in prepareAcp: sms1 and sms2 go into sms_address_1,
     * addr1 and addr2 into sip_trunk_address, addr3 and addr4 into server_ipaddress.
     */
    private String sms1 = "https://sip-proxy1.example/saw/SystemManagementService.php";
    private String sms2 = "http://smshost2.example/saw/SystemManagementService.php";
    private String addr1 = "203.0.113.220";
    private String addr2 = "203.0.113.22";
    /**
     * addr3 is the server_ipaddress of the first acp row and is the address every
     * getStationAliasCache call in these tests looks up.
     */
    private String addr3 = "sip1-icc";
    private String addr4 = "cm.example";

    /** the PPMMaintenance implementation used for running maintenance methods **/
    private PPMMaintenance mtce = null;

    /**
     * Tests building the caches while the SMS fails the station alias request.
     */
    public void testCMFault() {
        // The result sets come first because setupPool and buildCache read their rows through the
        // mock connection these calls prime.
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();
        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        // Every pooled SMS client must hold the mock adapter before any cache is built, otherwise
        // the fail and response modes set below would have no effect on the data buildCache
        // receives.
        setupPool(ppmMgr, sms);
        PPMStationAlias alias = PPMStationAlias.getInstance();
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMCMTimer ti = PPMCMTimer.getInstance();
        // Dialplan and home capabilities are initialised before the cache build, in the same
        // pattern every test here follows.
        dp.init(300, "vertical");
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        // Set before the alias singleton is initialised and before the build, so every station
        // alias request made during buildCache fails in the mock adapter.
        sms.setFailMode("StationAlias");
        alias.init();
        ni.init();
        ti.init();
        try {
            // The test passes only if buildCache absorbs the failed station alias request instead
            // of raising PPMOperationFault.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed " + pof.getFault().toString());
        }
        // Reached only when buildCache succeeded, because fail throws; the fail mode is then
        // cleared on this adapter.
        sms.clearFailMode("StationAlias");
    }

    /**
     * Tests the building of the PPM Station Alias Cache.
     *
     * {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#mapAlias(String ipAddr,String alias)}
     * {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#getStationAliasCache(String ipAddr)}
     */
    public void testStationAliasCache() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        // A fresh adapter per test; setupPool puts it into the clients so each test starts from
        // the adapter's own default response mode.
        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();

        setupPool(ppmMgr, sms);

        PPMStationAlias alias = PPMStationAlias.getInstance();
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        dp.init(300, "vertical");
        ni.init();
        alias.init();

        try {
            // First forced build uses the adapter's default responses and is checked only for not
            // throwing.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed " + pof.getFault().toString());
        }

        // With mode 11 the result of getStationAliasCache is not inspected here; only the absence
        // of an exception is checked.
        sms.setResponseMode(11);

        try {
            mtce.buildCache(true);
            alias.getStationAliasCache(addr3);
        } catch (Exception e) {
            fail("unexpected exception for map check: " + e);
        }

        // Return callpaths with no aliasNames
        sms.setResponseMode(11);
        try {
            // The fail call inside this try throws JUnit's AssertionFailedError, which is an Error
            // rather than an Exception, so the catch below does not swallow a wrong size.
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            // Mode 11 is expected to leave exactly one alias entry for addr3.
            if (aliasMap.size() != 1) {
                fail("alias length should be 1, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Return callpaths with aliasNames - realistic test
        sms.setResponseMode(14);
        try {
            // Passing true forces the rebuild, so the new response mode is read now instead of
            // waiting out the reload delay.
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            // Mode 14 yields two entries for addr3; the two lookups below show TSP resolving to
            // 4624 and TSP2 to 4612.
            if (aliasMap.size() != 2) {
                fail("alias length should be 2, returns " + aliasMap.size());
            }
            String s1 = alias.mapAlias(addr3, "TSP");
            assertTrue("Wrong alias", "4624".equals(s1));
            String s2 = alias.mapAlias(addr3, "TSP2");
            assertTrue("Wrong alias", "4612".equals(s2));

        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Test all variety of missing fields
        sms.setResponseMode(15);
        try {
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 0) {
                fail("alias length should be 0, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Same check as for mode 15, with the next response variant from the adapter.
        sms.setResponseMode(16);
        try {
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 0) {
                fail("alias length should be 0, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Same empty-list check for mode 17.
        sms.setResponseMode(17);
        try {
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 0) {
                fail("alias length should be 0, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Same empty-list check for mode 18.
        sms.setResponseMode(18);
        try {
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 0) {
                fail("alias length should be 0, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // Same empty-list check for mode 19, the last response variant exercised here.
        sms.setResponseMode(19);
        try {
            mtce.buildCache(true);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 0) {
                fail("alias length should be 0, returns " + aliasMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

    }

    /**
     * Tests the use of the PPMStationAlias mapAlias method {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#mapAlias}.
     */
    public void testMapAlias() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();

        setupPool(ppmMgr, sms);

        PPMStationAlias alias = PPMStationAlias.getInstance();
        // Here the alias singleton is initialised before the other singletons; the cache is still
        // filled only by the buildCache calls below.
        alias.init();
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        dp.init(300, "vertical");
        ni.init();

        try {
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed " + pof.getFault().toString());
        }

        // Mode 14 is the response for which testStationAliasCache showed TSP mapping to 4624 on
        // addr3.
        sms.setResponseMode(14);
        try {
            mtce.buildCache(true);
            // The lookup result is not used; the call only confirms the cache for addr3 can be
            // read after the rebuild.
            alias.getStationAliasCache(addr3);
        } catch (Exception e) {
            fail("unexpected exception for map check: " + e);
        }

        String s1 = "TSP";
        // An address with no cache entry must not hand the alias back unchanged; the assertion
        // below also holds if the result is null.
        String s2 = alias.mapAlias("bogus-cm", s1);
        assertTrue("Couldn't find alias", !s1.equals(s2));
        // sip1-icc is addr3, so TSP resolves through the cache built under mode 14.
        s2 = alias.mapAlias("sip1-icc", s1);
        assertTrue("Couldn't find alias", !s1.equals(s2));
        System.out.println("Alias for " + s1 + " is " + s2);
        s1 = "bogus-alias";
        // An alias name absent from the address's cache resolves to null, which both assertions
        // below require.
        s2 = alias.mapAlias("sip1-icc", s1);
        assertTrue("Couldn't find alias", !s1.equals(s2));
        assertTrue("s2 is not null", (s2 == null));
        System.out.println("Alias for " + s1 + " is " + s2);

    }

    /**
     * Tests the PPMCMNetInfo location lookup when invalid data is received from SMS.
     */
    public void testNullSMSData() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();

        setupPool(ppmMgr, sms);

        // Return invalid data (null) from SMS
        sms.setResponseMode(6);

        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        dp.init(300, "vertical");
        ni.init();
        try {
            // buildCache must complete even though the SMS returned no usable data.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed " + pof.getFault().toString());
        }
        // The descriptor and user are built from the class fields and are not tied to the acp rows
        // prepared above.
        PPMCMDescriptor cmd = new PPMCMDescriptor(ADDR, LOGIN, PASSWORD, SMS1, SMS2, OSSI_PROTOCOL, OSSI_PORT,
                OSSI_TIMEOUT, HANDLE);
        PPMCMUser user = new PPMCMUser(EXT, cmd);
        // 0 is the location value the test expects whenever the net info cache could not be loaded
        // from SMS data.
        short location = ni.getLocation("203.0.113.72", user);
        if (location != 0) {
            fail("getLocation should return 0 due to cache load fault");
        }

    }

    /**
     * Tests the building of the PPM Station Alias Cache without forcing a database refresh, so the wait time between
     * reloads keeps the cache from being reloaded. {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#mapAlias(String
     * ipAddr,String alias)} {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#getStationAliasCache(String ipAddr)}
     */
    public void testCacheReloadWait() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();

        setupPool(ppmMgr, sms);

        PPMStationAlias alias = PPMStationAlias.getInstance();
        alias.init();
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        dp.init(300, "vertical");
        ni.init();

        try {
            // false leaves the reload to the maintenance object's wait rules; on this first call
            // the cache still ends up holding one alias for addr3.
            mtce.buildCache(false);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 1) {
                fail("after init, expecting 1 alias");
            }
        } catch (Exception e) {
            fail("unexpected exception when getting cache map 1: " + e);
        }

        // Return callpaths with aliasNames - realistic test
        sms.setResponseMode(14);
        try {
            // Depends on the reload wait time and delay not being zero; testCacheReload sets both
            // to zero and runs after this test in suite.
            mtce.buildCache(false);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 1) {
                fail("cache was reloaded when it should not have been");
            }
        } catch (Exception e) {
            fail("unexpected exception when getting cache map 2: " + e);
        }

    }

    /**
     * Tests the building of the PPM Station Alias Cache with no wait time between reloads, so the cache is reloaded
     * and its size increases. {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#mapAlias(String ipAddr,String alias)}
     * {@link com.jaltatia.ccs.ppm.ses.PPMStationAlias#getStationAliasCache(String ipAddr)}
     */
    public void testCacheReload() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();

        setupPool(ppmMgr, sms);
        // Zero delay, together with the zero wait time set further down, lets a non-forced
        // buildCache reload the cache on every call.
        PPMUtils.setCacheReloadDelay(0);

        PPMStationAlias alias = PPMStationAlias.getInstance();
        alias.init();
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        hc.init();
        dp.init(300, "vertical");
        ni.init();

        // Applied to the maintenance object created in setUp before the first build.
        mtce.setCacheReloadWaitTime(0);

        try {
            mtce.buildCache(false);
            // The maintenance object is fetched again from MaintenanceSource before the second
            // build, which then runs on that instance.
            mtce = MaintenanceSource.getInstance().getInterface();
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 1) {
                fail("after init, expecting 1 alias");
            }
        } catch (Exception e) {
            fail("unexpected exception when getting cache map 3: " + e);
        }

        // Return callpaths with aliasNames - realistic test
        sms.setResponseMode(14);
        try {
            // Unlike testCacheReloadWait, this non-forced build reloads, so mode 14's two aliases
            // replace the single alias from the first build.
            mtce.buildCache(false);
            ArrayList aliasMap = alias.getStationAliasCache(addr3);
            if (aliasMap.size() != 2) {
                fail("cache was not reloaded");
            }
        } catch (Exception e) {
            fail("unexpected exception when getting cache map 4: " + e);
        }

    }

    /**
     * Prepares the resultset for the public address.
     */
    public void preparePublicAddress() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        // Each prepare method takes the handler from the same mock connection, so their
        // registrations add up and the tests call several of them in turn.
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);
        // The row gives handle, sip_domain, csid and scope; no value is given for the id column.
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        String[] row1 = new String[] { "ggf", "sipdomain.example", "1", "*" };
        pubAddr.addRow(row1);
        // Each result set is registered twice: with the statement handler under a SQL prefix, and
        // through PreparedQueries with the full parameterised query text, so the same rows are
        // available to both kinds of statement.
        statementHandler.prepareResultSet("select csid", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        // The same rows also answer queries beginning with select sip_domain.
        statementHandler.prepareResultSet("select sip_domain", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);

    }

    /**
     * Prepares the resultset for the public address with no users.
     */
    public void prepareNoPublicAddress() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);
        // Same columns and registrations as preparePublicAddress but with no rows, so these
        // queries return an empty result.
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        statementHandler.prepareResultSet("select csid", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);

    }

    /**
     * Prepares the resultset for the contact_set.
     */
    public void prepareContactSet() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        // A single contact set with csid 1 and sid 1, matching the csid 1 returned by the public
        // address row.
        String[] row1 = new String[] { "1", "1", "sequential", "t" };
        cs.addRow(row1);
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);

    }

    /**
     * Prepares the resultset for the contact_set with no rows.
     */
    public void prepareNoContactSet() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);
        // Same registrations as prepareContactSet with no rows, so select sid queries return an
        // empty result.
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);

    }

    /**
     * Prepares the system parameters: the realm and the master admin username and password.
     */
    public void prepareSysParam() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        // The realm row used when the system parameters are queried for the mvssproxy application.
        String[] row1 = new String[] { "mvssproxy", "AuthenticationComponent", "realm", "sipdomain.example" };
        sysParam.addRow(row1);
        statementHandler.prepareResultSet("select value from system_parameters " + "where application='mvssproxy'",
                sysParam);
        // The parameter array is passed along with the query text, since the username and password
        // queries below share the same parameterised SQL and differ only in their parameter
        // values.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});

        // Setup Username
        MockResultSet sysParam2 = statementHandler.createResultSet();
        sysParam2.addColumn("application");
        sysParam2.addColumn("scope");
        sysParam2.addColumn("name");
        sysParam2.addColumn("value");
        String[] row2 = new String[] { "ppm", "master_admin", "username", "admin" };
        sysParam2.addRow(row2);
        // The plain statement form uses the full literal query as its key, so a query built with
        // these values inlined matches it.
        String query = "select value from system_parameters "
                + "where application='ppm' and scope='master_admin' and name='username'";
        statementHandler.prepareResultSet(query, sysParam2);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam2, new Object[] {"ppm", "master_admin", "username"});

        // Setup Password
        MockResultSet sysParam3 = statementHandler.createResultSet();
        sysParam3.addColumn("application");
        sysParam3.addColumn("scope");
        sysParam3.addColumn("name");
        sysParam3.addColumn("value");
        // The value column holds the stored password as an opaque encoded string; it is test data
        // and is not read by the test itself.
        String[] row3 = new String[] { "ppm", "master_admin", "username", "dSH7NsiHKNnSL/8y+Dexog==" };
        sysParam3.addRow(row3);
        query = "select value from system_parameters "
                + "where application='ppm' and scope='master_admin' and name='password'";
        statementHandler.prepareResultSet(query, sysParam3);
        // Same SQL text as the username registration above; only the parameter values (ending in
        // password) tell the two apart.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam3, new Object[] {"ppm", "master_admin", "password"});
    }

    /**
     * Prepares the resultset for the 'acp' table.
     */
    public void prepareAcp() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);

        MockResultSet acp = statementHandler.createResultSet();

        Integer one = new Integer(1);
        Integer two = new Integer(2);

        // Each addColumn call supplies a whole column, so element 0 of every array forms the first
        // row and element 1 the second; acp_id 1 belongs to the row whose server address is addr3.
        acp.addColumn("acp_id", new Integer[] { one, two });
        acp.addColumn("sid", new String[] { "1", "2" });
        acp.addColumn("node_id", new String[] { "1", "1" });
        acp.addColumn("handle", new String[] { "handle1", "handle2" });
        acp.addColumn("login", new String[] { "init", "inads" });
        acp.addColumn("a_password", new String[] { "2eff3338c9962b4a1a193092bda9bccb630b7cdf552e87af3de0f59e40c80bd236e4a950313f46a82d",
                "e7e40773e9d03ed24649c36d3beedab610730500ee5ea5665a242d8770c2f167b27aaf7ab05e0c5de344" });
        acp.addColumn("sip_trunk_address", new String[] { addr1, addr2 });
        acp.addColumn("link_type", new String[] { "tcp", "tcp" });
        acp.addColumn("sms_address_1", new String[] { sms1, sms2 });
        acp.addColumn("server_ipaddress", new String[] { addr3, addr4 });
        acp.addColumn("sms_address_2", new String[] { "1", "2" });
        acp.addColumn("ossi_protocol", new String[] { "ssh", "telnet" });
        // ossi_port and ossi_timeout reuse the Integer values 1 and 2, unlike the 5022 and 15 held
        // in the class fields.
        acp.addColumn("ossi_port", new Integer[] { one, two });
        acp.addColumn("ossi_timeout", new Integer[] { one, two });

        // Unlike the other prepare methods, the acp rows are registered only with the statement
        // handler and not through PreparedQueries.
        statementHandler.prepareResultSet("select * from acp", acp);

    }

    /**
     * Prepares the resultset for the 'acp' table with no query items.
     */
    public void prepareNoAcp() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);

        // Columns only and no rows, so select * from acp returns an empty result; the three ossi
        // columns of prepareAcp are not defined here.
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
     * Prepares the resultset for the 'extension' table.
     */
    public void prepareExtension() {
        // Prepare the datasource
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false); // make sure statements that start with preparedSQL match
        statementHandler.setCaseSensitive(false);

        MockResultSet ext = statementHandler.createResultSet();

        Integer one = new Integer(1);
        Integer two = new Integer(2);

        // A single extension row; its acp_id of 1 links it to the first acp row, the one whose
        // server address is addr3.
        ext.addColumn("extension", new String[] { "82899" });
        ext.addColumn("uid", new String[] { "1" });
        ext.addColumn("paid", new Integer[] { one });
        ext.addColumn("cid", new Integer[] { one });
        ext.addColumn("acp_id", new Integer[] { one });

        statementHandler.prepareResultSet("select * from extension", ext);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);

    }

    /**
     * Sets up a pool of PPMSMSClients using a mock adapter. This pool keeps a mocked set of data returned by the SMS.
     * 
     * @param ppmMgr - the PPMSMSManager Singleton
     * @param sms - The mock adapter.
     */
    public void setupPool(PPMSMSManager ppmMgr, SMSAdapter sms) {
        // Set up pool for use in test.
        PPMGeneral db = new PPMGeneral();
        // The same count is used to create the pool and to borrow clients, so every client in the
        // pool receives the mock adapter.
        int poolSize = 3;
        PPMCMDescriptor cm;
        try {
            // The CM list is read through the mock data source set up in setUp and the rows
            // prepared before this call.
            ArrayList cmlist = db.getCMInfo();
            for (int i = 0; i < cmlist.size(); i++) {
                cm = (PPMCMDescriptor) cmlist.get(i);
                ppmMgr.createSMSPool(cm, poolSize, 3000);
                ppmMgr.getSMSPool(cm.getServerAddress());
                ArrayList clients = new ArrayList();
                // All clients are borrowed before any is returned, so each borrow takes a
                // different client; returning each one immediately could let the pool hand the
                // same client out again and leave others without the mock adapter.
                for (int j = 0; j < poolSize; j++) {
                    PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
                    pc.setSms(sms);
                    clients.add(pc);
                }
                // The clients go back to the pool for the same server address so buildCache can
                // borrow them later.
                for (int jj = 0; jj < poolSize; jj++) {
                    PPMSMSClient returned = (PPMSMSClient) clients.get(jj);
                    ppmMgr.returnPPMSMSClient(returned, cm.getServerAddress());
                }
            }
        } catch (ClassNotFoundException e) {
            fail("cannot get CM info");
        } catch (SQLException e) {
            fail("cannot get CM info: SQLException");
        } catch (PPMOperationFault e) {
            fail("got PPMOperationFault setting up SMS client pool");
        }

    }

    /**
     * method required by junit, it is run before each test case
     * */
    public void setUp() throws Exception {
        // JDBCTestCaseAdapter's setUp creates the Mockrunner factories that
        // getJDBCMockObjectFactory returns in the prepare methods, so it must run first.
        super.setUp();

        // need to force ppm to use this specific mock data source in this test
        BasicDataSource ds = new BasicDataSource();
        // The connection interface class is registered before DatabaseConnectionSource.getInstance
        // is called further down, which returns the interface used for the data source.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
        ds.setDriverClassName("org.postgresql.Driver");
        ds.setUrl("jdbc:postgresql:mvss");
        String[] credentials = new String[2];
        try {
            // If reading the stored credentials throws, the array keeps the two-element value
            // assigned above.
            credentials = PPMUtils.getMvssData();
        } catch (GeneralSecurityException e) {
            // ignored, fixed test credentials are set below
        }
        // The data source gets fixed credentials rather than the values read into the array.
        ds.setUsername("user");
        ds.setPassword("password");
        ds.setMaxActive(100);
        DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
        // The data source is registered under the name SipDbDataSource through
        // MockDataSourceLocator, which supplies the data source used by the mock JDBC setup.
        dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");

        // The maintenance class name is registered before MaintenanceSource.getInstance is asked
        // for the interface on the next line.
        PPMUtils.setPPMMaintenance("com.jaltatia.ccs.ppm.ses.SESMaintenance");
        mtce = MaintenanceSource.getInstance().getInterface();
    }

    /**
     * returns a TestSuite for running through the PPM framework
     * 
     * @return the suite of all tests in this class
     * */
    public static Test suite() {
        // The tests share the product's singletons and run in the order they are declared.
        TestSuite suite = new TestSuite();
        // Each entry runs one named test method as its own test case, so setUp runs before every
        // one of them.
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testCMFault"));
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testStationAliasCache"));
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testMapAlias"));
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testNullSMSData"));
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testCacheReloadWait"));
        suite.addTest(TestSuite.createTest(TestPPMStationAlias.class, "testCacheReload"));
        return suite;
    }

    /** executes the test suite associated with the test case name */
    public static void main(String[] args) {
        // Runs the ordered suite with the JUnit text runner, printing results to standard output.
        TestRunner.run(suite());
    }
}
