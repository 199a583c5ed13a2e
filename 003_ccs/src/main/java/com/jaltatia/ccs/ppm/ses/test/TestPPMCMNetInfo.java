/*
 * Tests how the PPMCMNetInfo singleton builds and reads its network-map and network-region caches
 * and answers location lookups. The data comes from mocked JDBC tables and from a MockSMSAdapter
 * that can be told to fail named requests or to return canned response sets. Each test first seeds
 * the shared mock connection through the prepare* helpers. setupPool then creates an SMS client
 * pool for each CM descriptor from PPMGeneral and gives every pooled client the same adapter.
 * After that, buildCache on the maintenance interface from setUp loads the caches, and the test
 * asserts on the results. The fail and response modes must be set on the adapter before the
 * buildCache or getLocation call that should see them.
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
import com.jaltatia.ccs.ppm.ses.PPMNetMapItem;
import com.jaltatia.ccs.ppm.ses.PPMStationAlias;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * JUnit tests for PPMCMNetInfo.
 * 
 */
public class TestPPMCMNetInfo extends JDBCTestCaseAdapter {
    /**
     * Values for the PPMCMDescriptor objects that tests build by hand. ADDR is not one of the
     * server_ipaddress values seeded by prepareAcp. Tests that use addr3 instead point at the
     * address in the first seeded acp row.
     */
    private String ADDR = "203.0.113.80";
    private String LOGIN = "login";
    private String PASSWORD = "password";
    private String SMS1 = "sms1.example";
    private String SMS2 = "sms2.example";
    private String EXT = "5382899";
    private String HANDLE = "acp1";
    private String OSSI_PROTOCOL = "ssh";
    private int OSSI_PORT = 5022;
    private int OSSI_TIMEOUT = 15;

    /**
     * Row values for the mocked acp table. sms1 and sms2 fill sms_address_1, addr1 and addr2 fill
     * sip_trunk_address, and addr3 and addr4 fill server_ipaddress. addr3 is also the key every
     * test passes to getNetworkMapCache and getNetworkRegionCache.
     */
    private String sms1 = "https://sip-proxy1.example/saw/SystemManagementService.php";
    private String sms2 = "http://sms-host2.example/saw/SystemManagementService.php";
    private String addr1 = "203.0.113.220";
    private String addr2 = "203.0.113.22";
    private String addr3 = "sip1-icc";
    private String addr4 = "cm.example";

    /**
     * Set in setUp from MaintenanceSource after PPMUtils.setPPMMaintenance has named the SES
     * class. Its buildCache(boolean) call loads the caches that PPMCMNetInfo later reads.
     */
    private PPMMaintenance mtce = null;

    /**
     * Fails both the IPNetworkMap and DefaultRegion requests, builds the cache, then asks for a
     * location through a descriptor whose address is ADDR. The test passes only when getLocation
     * answers 0.
     */
    public void testCMFault() {
        // The mock result sets must exist before setupPool runs, because its getCMInfo call can
        // throw SQLException and so reads from the database.
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        // Every client in each pool receives this adapter, so the fail and response modes set on
        // it below reach the cache loads.
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMCMTimer ti = PPMCMTimer.getInstance();
        // Both fail modes are set before init and buildCache, so the very first load already sees
        // both SMS requests fail.
        sms.setFailMode("IPNetworkMap");
        sms.setFailMode("DefaultRegion");
        ni.init();
        // The PPMCMTimer singleton is initialised alongside PPMCMNetInfo. testCMFault is the only
        // test here that starts it.
        ti.init();

        // build the cache with ip-network-map & default-region failing
        try {
            // buildCache(true) is expected to finish without throwing even though the SMS requests
            // fail. A PPMOperationFault here fails the test and includes the fault's text.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        // prepare for the tests
        // this cm returns error on call
        PPMCMDescriptor cmd = new PPMCMDescriptor(ADDR, LOGIN, PASSWORD, SMS1, 
                                                  SMS2, OSSI_PROTOCOL, 
                                                  OSSI_PORT, OSSI_TIMEOUT, 
                                                  HANDLE);
        // Pairs the extension EXT with the hand-built descriptor, so getLocation has a CM user to
        // resolve the address for.
        PPMCMUser user = new PPMCMUser(EXT, cmd);
        
        // run to see if we break things
        short location = ni.getLocation("203.0.113.72", user);

        // see what happened
        if (location != 0) {
            // A zero location is the result this test accepts when the caches could not be loaded.
            fail("getLocation should return 0 due to cache load fault");
        }
    }

    // create ip network maps and test them
    public void testNetworkMapCache() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        // Each test creates a new adapter, and setupPool attaches it to the clients, so modes set
        // in one test apply only through that test's own adapter.
        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        // init runs after the pools exist and before the first buildCache. The first build uses
        // the adapter's default response, and the test expects it to give a non-null, empty map
        // for addr3.
        ni.init();

        // read an empty map
        try {
            mtce.buildCache(true);
            // The map comes back as an ArrayList of PPMNetMapItem. Here its size must be 0 rather
            // than null, which separates a successful empty load from the failed loads in later
            // tests.
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            // empty ip-network-map
            if (netMap.size() != 0) {
                fail("empty ip-network-map should be 0 length, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for empty map: " + e);
        }

        // read a populated map
        sms.setResponseMode(5);
        // After response mode 5 is selected, rebuilding replaces the map. The assertions below
        // expect exactly three entries for addr3, checked in list order.
        try {
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            // check for length
            if (netMap.size() != 3) {
                fail("ip-network-map length be 3, returns " + netMap.size());
            }
            // check some cases per element
            // at entry 0
            PPMNetMapItem item0 = (PPMNetMapItem)netMap.get(0);
            int addr = ni.inet4ToInt("127.0.0.0");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.1");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.2");
            if (item0.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            // entry 1
            PPMNetMapItem item1 = (PPMNetMapItem)netMap.get(1);
            addr = ni.inet4ToInt("203.0.113.80");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.95");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.79");
            if (item1.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            // entry 2
            PPMNetMapItem item2 = (PPMNetMapItem)netMap.get(2);
            // Entry 2 must give 4, not 1, for 203.0.113.231. checkIP4Match therefore returns more
            // than a yes or no, and these tests pin down only the values 0, 1 and 4.
            addr = ni.inet4ToInt("203.0.113.231");
            if (item2.checkIP4Match(addr) != 4) {
                fail(addr + " not found in range");
            }
        } catch (Exception e) {
            fail("unexpected exception for map check: " + e);
        }
        // check one with a missing value
        sms.setResponseMode(7);
        // Response modes 7, 8 and 9 each spoil one entry with a missing or bad value. Each forced
        // rebuild is expected to keep the other two entries and not throw.
        try {
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 2) {
                fail("ip-network-map length should be 2, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }
        // check one with another missing value
        sms.setResponseMode(8);
        try {
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 2) {
                fail("ip-network-map length should be 2, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 2nd missing value check: " + e);
        }
        // check one with bad data
        sms.setResponseMode(9);
        try {
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 2) {
                fail("ip-network-map length should be 2, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for errant data check: " + e);
        }
    }

    /**
     * Fails both SMS requests during init and the cache build, then clears the failures and
     * switches to a populated response. A getLocation call made at that point is expected to leave
     * the addr3 map null, because the cache-fault delay has not been set to 0 here.
     */
    public void testCacheFaultWait() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        sms.setFailMode("IPNetworkMap");
        sms.setFailMode("DefaultRegion");

        // force a waiting fault
        ni.init();
        PPMHomeCapabilities homeCap = PPMHomeCapabilities.getInstance();
        // The home capabilities singleton is initialised before the cache build, in addition to
        // PPMCMNetInfo.
        homeCap.init();

        // build the cache before running test
        try {
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        // addr3 matches server_ipaddress in the first acp row, so this descriptor refers to a
        // seeded CM.
        PPMCMDescriptor cmd = new PPMCMDescriptor(addr3, LOGIN, PASSWORD, SMS1, 
                                                  SMS2, OSSI_PROTOCOL, 
                                                  OSSI_PORT, OSSI_TIMEOUT, 
                                                  HANDLE);
        PPMCMUser user = new PPMCMUser(EXT, cmd);
        // reset failure modes
        sms.clearFailMode("IPNetworkMap");
        // Clearing the fail modes after the failed build means only the wait period, not the
        // adapter, can still stop a reload.
        sms.clearFailMode("DefaultRegion");
        
        // set test mode
        sms.setResponseMode(5);
        
        // read ip-network-map (should fail as we're in the middle of a wait)
        ni.getLocation("203.0.113.72", user);
        // After the failed load, the addr3 map must still be null rather than the three entries
        // that mode 5 would give, showing getLocation did not reload it.
        try {
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap != null) {
                fail("ip-network-map cache should be empty");
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }
    }

    /**
     * Starts the same way as testCacheFaultWait but first calls PPMUtils.setCacheFaultDelay(0).
     * After a two-second pause, getLocation is expected to reload the map, and the test requires
     * the three entries of response mode 5.
     */
    public void testCacheFault() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set SMS fault modes
        sms.setFailMode("IPNetworkMap");
        sms.setFailMode("DefaultRegion");

        // set cache fault broken access delay for testing
        PPMUtils.setCacheFaultDelay(0);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        // init runs after the delay is set to 0 and the fail modes are on, so the first build
        // fails straight away.
        ni.init();

        // test if we get a failure immediately
        try {
            mtce.buildCache(true);
            // A failed load leaves the addr3 map null, which the assertion uses to detect the
            // fault.
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap != null) {
                fail("ip-network-map cache should be empty");
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }

        // prepare for failover test and checking
        PPMCMDescriptor cmd = new PPMCMDescriptor(addr3, LOGIN, PASSWORD, SMS1, 
                                                  SMS2, OSSI_PROTOCOL, 
                                                  OSSI_PORT, OSSI_TIMEOUT, 
                                                  HANDLE);
        PPMCMUser user = new PPMCMUser(EXT, cmd);

        // reset fail modes
        sms.clearFailMode("IPNetworkMap");
        sms.clearFailMode("DefaultRegion");
        
        // set mode for request of IP-Network map data
        sms.setResponseMode(5);

        try {
            // Sleeps for 2000 ms before the lookup, so that at least that long has passed since
            // the failed build when getLocation runs.
            Thread.sleep(2000);
            
            // force a network map entry
            ni.getLocation("203.0.113.72", user);
            
            // The map is read only after getLocation, because in this test that call, not
            // buildCache, is what refills it.
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 3) {
                fail("ip-network-map length should be 3, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }
    }

    /**
     * Loads a three-entry map with response mode 5, then switches to mode 7 and calls
     * buildCache(false). The map must still have three entries. In contrast, buildCache(true) with
     * mode 7 in testNetworkMapCache gave two, so the false form is expected not to reload here.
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

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        PPMDialplan dp = PPMDialplan.getInstance();
        PPMStationAlias sa = PPMStationAlias.getInstance();
        PPMHomeCapabilities hc = PPMHomeCapabilities.getInstance();
        ni.init();
        // The dial plan singleton takes the arguments 300 and "vertical". Station alias and home
        // capabilities are initialised next to it before the build.
        dp.init(300, "vertical");
        sa.init();
        hc.init();

        // read a populated map, test a request to get another
        sms.setResponseMode(5);

        // build the cache before running test
        try {
            // A forced build with mode 5 sets the baseline, and the range checks below repeat
            // those of testNetworkMapCache.
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            // check for length
            if (netMap.size() != 3) {
                fail("ip-network-map length be 3, returns " +
                     netMap.size());
            }
            // check some cases per element
            PPMNetMapItem item0 = (PPMNetMapItem)netMap.get(0);
            int addr = ni.inet4ToInt("127.0.0.0");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.1");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.2");
            if (item0.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            PPMNetMapItem item1 = (PPMNetMapItem)netMap.get(1);
            addr = ni.inet4ToInt("203.0.113.80");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.95");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.79");
            if (item1.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            PPMNetMapItem item2 = (PPMNetMapItem)netMap.get(2);
            addr = ni.inet4ToInt("203.0.113.231");
            if (item2.checkIP4Match(addr) != 4) {
                fail(addr + " not found in range");
            }
        } catch (Exception e) {
            fail("unexpected exception for map check: " + e);
        }
        // check one with a missing value
        sms.setResponseMode(7);
        try {
            // The false flag is the only change from the forced builds. Response mode 7 would
            // otherwise drop one entry.
            mtce.buildCache(false);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 3) {
                fail("ip-network-map length should be 3, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }
    }

    /**
     * Sets the cache reload wait to 0 before init, so buildCache(false) is expected to load the
     * three-entry map. A later buildCache(true) in mode 7 must then give two entries.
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

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();

        // read a populated map, test a request to get another
        sms.setResponseMode(5);
        
        // With a zero reload wait, the unforced build below is expected to load at once. In
        // testCacheReloadWait, the same unforced call kept the earlier map.
        this.mtce.setCacheReloadWaitTime(0);
        
        ni.init();

        // build the cache before running test
        try {
            this.mtce.buildCache(false);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            // check for length
            if (netMap.size() != 3) {
                fail("ip-network-map length be 3, returns " +
                     netMap.size());
            }
            // check some cases per element
            PPMNetMapItem item0 = (PPMNetMapItem)netMap.get(0);
            int addr = ni.inet4ToInt("127.0.0.0");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.1");
            if (item0.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("127.0.0.2");
            if (item0.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            PPMNetMapItem item1 = (PPMNetMapItem)netMap.get(1);
            addr = ni.inet4ToInt("203.0.113.80");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.95");
            if (item1.checkIP4Match(addr) != 1) {
                fail(addr + " not found in range");
            }
            addr = ni.inet4ToInt("203.0.113.79");
            if (item1.checkIP4Match(addr) != 0) {
                fail(addr + " not found in range");
            }
            PPMNetMapItem item2 = (PPMNetMapItem)netMap.get(2);
            addr = ni.inet4ToInt("203.0.113.231");
            if (item2.checkIP4Match(addr) != 4) {
                fail(addr + " not found in range");
            }
        } catch (Exception e) {
            fail("unexpected exception for map check: " + e);
        }
        // check one with a missing value
        sms.setResponseMode(7);
        try {
            // The maintenance interface is fetched again from MaintenanceSource for this second
            // build, in a local variable next to the mtce field.
            PPMMaintenance mtce = MaintenanceSource.getInstance().getInterface();
            mtce.buildCache(true);
            ArrayList netMap = ni.getNetworkMapCache(addr3);
            if (netMap.size() != 2) {
                fail("ip-network-map length should be 2, returns " +
                     netMap.size());
            }
        } catch (Exception e) {
            fail("unexpected exception for 1st missing value check: " + e);
        }
    }

    /**
     * Selects response mode 6 before init and the cache build. With that data, getLocation for the
     * descriptor at ADDR is expected to return 0.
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

        sms.setResponseMode(6);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        ni.init();

        // test with a CM with an IP address, no other registered details
        try {
            // Mode 6 data must not make buildCache throw. Any PPMOperationFault fails the test
            // before the location check.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        PPMCMDescriptor cmd = new PPMCMDescriptor(ADDR, LOGIN, PASSWORD, SMS1, 
                                                  SMS2, OSSI_PROTOCOL, 
                                                  OSSI_PORT, OSSI_TIMEOUT, 
                                                  HANDLE);
        PPMCMUser user = new PPMCMUser(EXT, cmd);
        // check getLocation
        short location = ni.getLocation("203.0.113.72", user);

        // see what happened
        if (location != 0) {
            fail("getLocation should return 0 due to cache load fault");
        }
    }

    // check the default region fault function (this requires some
    // artful hacking with the configuration parameters which is well
    // outside a normal client's use)
    public void testDefaultRegion() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        try {
            // Loads a test configuration file before the pools are built, so its settings are in
            // place for all three default-region cases below.
            PPMUtils.readCcsConf("testTools/testSupport/ccs.conf1");
        } catch (Exception e) {
            fail("can't set up test, readCcsConf threw " + e);
        }

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        ni.init();

        try {
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        // The descriptor uses addr3, the server_ipaddress of the first seeded acp row. It is
        // reused for every getDefaultLocation and getLocation call in this test.
        PPMCMDescriptor cmd = new PPMCMDescriptor(addr3, LOGIN, PASSWORD, SMS1, 
                                                  SMS2, OSSI_PROTOCOL, 
                                                  OSSI_PORT, OSSI_TIMEOUT, 
                                                  HANDLE);
        
        // case 1, normal operation
        short location = ni.getDefaultLocation(cmd);
        // see what happened
        if (location != 1) {
            // With the default response, getDefaultLocation must return 1, the same location that
            // testNetworkRegionFault2 expects at slot 1 of the region array.
            fail("expecting 1, getDefaultLocation returned " + location);
        }
        
        // case 2, bad return from SMS
        sms.setResponseMode(10);
        // A local maintenance variable is fetched here and reused for case 3. Failing to get or
        // run it fails the test before the location checks.
        PPMMaintenance mtce = null;
        try {
            mtce = MaintenanceSource.getInstance().getInterface();
            mtce.buildCache(true);
        } catch (Exception e) {
            fail("Couldn't get maintenance interface");
        }

        // check default location- should return -1
        location = ni.getDefaultLocation(cmd);
        // see what happened
        if (location != -1) {
            // After the mode 10 rebuild, the default location must be -1, which sets it apart from
            // the 0 that other tests get when loading faults.
            fail("expecting -1, getDefaultLocation returned " + location);
        }

        // getLocation should return -1 as well, or "network region unknown"
        PPMCMUser user = new PPMCMUser(EXT, cmd);
        // getLocation is expected to give the same -1 as getDefaultLocation once the default
        // region data is unusable.
        location = ni.getLocation("203.0.113.82", user);
        if (location != -1) {
            fail("expecting -1, getLocation returns " + location);
        }

        // case 3.  fail on region fetch- should return -1
        sms.setFailMode("DefaultRegion");
        // build cache, will be bad
        try {
            // Response mode 10 is not reset, so this rebuild runs with that mode while the
            // DefaultRegion request also fails.
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }
        location = ni.getDefaultLocation(cmd);
        // see what happened
        if (location != -1) {
            fail("expecting -1 for SMS fault, getDefaultLocation returned " +
                 location);
        }
    }

    // check multiple fault behavior for the network region fault, variant 1
    public void testNetworkRegionFault1() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        try {
            PPMUtils.readCcsConf("testTools/testSupport/ccs.conf1");
        } catch (Exception e) {
            fail("can't set up test, readCcsConf threw " + e);
        }

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        // Both requests fail, so there is neither an ip-network-map nor a default region, and the
        // region cache for addr3 must be null.
        sms.setFailMode("IPNetworkMap");
        sms.setFailMode("DefaultRegion");
        ni.init();
        try {
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        short []locations = ni.getNetworkRegionCache(addr3);
        if (locations != null) {
            fail("network region cache should be empty if no ip-network-map" +
                 ", but size = " + locations.length);
        }
    }

    // check multiple fault behavior for the network region fault, variant 2
    public void testNetworkRegionFault2() {
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        try {
            PPMUtils.readCcsConf("testTools/testSupport/ccs.conf1");
        } catch (Exception e) {
            fail("can't set up test, readCcsConf threw " + e);
        }

        MockSMSAdapter sms = new MockSMSAdapter();
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        setupPool(ppmMgr, sms);

        // set up and initialize the NetInfo object
        PPMCMNetInfo ni = PPMCMNetInfo.getInstance();
        // Only IPNetworkMap fails. The DefaultRegion request still succeeds, so a region cache
        // built from the default region is expected.
        sms.setFailMode("IPNetworkMap");
        ni.init();
        try {
            mtce.buildCache(true);
        } catch (PPMOperationFault pof) {
            fail("build cache failed" + pof.getFault().toString());
        }

        short []locations = ni.getNetworkRegionCache(addr3);
        if (locations != null) {
            // The array must have 251 slots, indexed by location number. The loop requires zeros
            // from slot 2 up, slot 1 must hold 1, and slot 0 is not checked.
            if (locations.length != 251) {
                fail("network region cache array size = " + locations.length);
            }
            // only loc 1 exists in the default region
            for (int i = 2; i < 251; i++) {
                if (locations[i] != 0) {
                    fail("locations[" + i + "] = " + locations[i]);
                }
            }
            // only loc 1 exists in the default region
            if (locations[1] != 1) {
                fail("location[1] = " + locations[1]);
            }
        } else {
            fail("network region cache should not be empty if default " + 
                 "region was obtained");
        }
    }

    /**
     * Prepare data for a public address table for ICC
     */
    public void preparePublicAddress() {
        // All prepare helpers add to the one mock connection's handler. Non-exact,
        // case-insensitive matching makes a key such as "select csid" answer any statement that
        // contains it, whatever the letter case.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // CSID table
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        
        // acp1
        String[] row1 = {"ggf", "corp.example", "1", "*"};
        // One public_address row with csid 1 and scope "*". prepareContactSet links that csid to a
        // sid.
        pubAddr.addRow(row1);
        
        // The same result set is registered for plain statements and for prepared ones through
        // PreparedQueries, under both the csid and the sip_domain queries. Either lookup therefore
        // gets this row.
        statementHandler.prepareResultSet("select csid", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }
    
    /**
     * Prepare an empty public address table for ICC
     */
    public void prepareNoPublicAddress() {
        // Registers the same columns and query keys as preparePublicAddress but adds no rows, so
        // those lookups return an empty result.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // CSID table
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
     *  Prepare data for contact_set table for ICC
     */
    public void prepareContactSet() {
        // Seeds one contact_set row that links csid 1, the csid of the public address row, to sid
        // 1, which is the sid of the first acp row.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // contact_set
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        
        // acp1
        String[] row1 = {"1", "1", "sequential", "t"};
        cs.addRow(row1);
        
        // Both the statement key and the prepared key are just "select sid", so any query
        // containing that text gets this row.
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }
    
    /**
     *  Prepare an empty contact_set table for ICC
     */
    public void prepareNoContactSet() {
        // Registers the same contact_set columns and key as prepareContactSet with no rows, for an
        // empty result.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // contact_set
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }
    
    /**
     *  Prepare data for system_parameters
     */
    public void prepareSysParam() {
        // Prepares three system_parameters result sets. Each is registered once as a literal
        // statement and once as a prepared query with its bind values.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // system_parameters
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        
        // row 1
        String[] row1 = {"mvssproxy", "AuthenticationComponent", "realm",
                         "corp.example"};
        sysParam.addRow(row1);
        
        // The key is the whole query text. Because matching is non-exact, a longer statement that
        // contains this text also gets the realm row.
        statementHandler.prepareResultSet("select value from system_parameters " + 
                                          "where application='mvssproxy'", 
                                          sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
        
        MockResultSet sysParam2 = statementHandler.createResultSet();
        sysParam2.addColumn("application");
        sysParam2.addColumn("scope");
        sysParam2.addColumn("name");
        sysParam2.addColumn("value");
        
        // row 1
        String[] row2 = {"ppm", "master_admin", "username",
                         "admin"};
        sysParam2.addRow(row2);
        // The username and password lookups share the same prepared SQL and differ only in the
        // bind values given to PreparedQueries. Those values are what keep the two result sets
        // apart.
        String query = "select value from system_parameters " + 
                       "where application='ppm' and scope='master_admin' " +
                       "and name='username'";
        statementHandler.prepareResultSet(query, sysParam2);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam2, new Object[] {"ppm", "master_admin", "username"});

        MockResultSet sysParam3 = statementHandler.createResultSet();
        sysParam3.addColumn("application");
        sysParam3.addColumn("scope");
        sysParam3.addColumn("name");
        sysParam3.addColumn("value");
        
        // row 1
        String[] row3 = {"ppm", "master_admin", "username",
                         "dSH7NsiHKNnSL/8y+Dexog=="};
        sysParam3.addRow(row3);
        query = "select value from system_parameters " + 
                "where application='ppm' and scope='master_admin' " +
                "and name='password'";
        statementHandler.prepareResultSet(query, sysParam3);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam3, new Object[] {"ppm", "master_admin", "password"});
    }
    
    /**
     * Prepare data for Attendant Control Point
     */
    public void prepareAcp() {
        // Builds two acp rows column by column, with each addColumn call giving the values for
        // both rows. Only the statement form "select * from acp" is registered, and no prepared
        // query is added.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // Attendant Console Point
        MockResultSet acp = statementHandler.createResultSet();
        
        // create test row data
        Integer one = Integer.valueOf(1);
        Integer two = Integer.valueOf(2);
        
        // columns
        acp.addColumn("acp_id",        new Integer[]{one, two});
        acp.addColumn("sid",           new String[]{"1", "2"});
        acp.addColumn("node_id",       new String[]{"1", "1"});
        acp.addColumn("handle",        new String[]{"handle1", "handle2"});
        acp.addColumn("login",         new String[]{"init", "inads"});
        acp.addColumn("a_password",    new String[]{"2eff3338c9962b4a1a193092bda9bccb630b7cdf552e87af3de0f59e40c80bd236e4a950313f46a82d", 
                                        "e7e40773e9d03ed24649c36d3beedab610730500ee5ea5665a242d8770c2f167b27aaf7ab05e0c5de344"});
        acp.addColumn("sip_trunk_address", new String[]{addr1, addr2});
        acp.addColumn("link_type",     new String[]{"tcp", "tcp"});
        acp.addColumn("sms_address_1", new String[]{sms1, sms2});
        // server_ipaddress holds addr3 and addr4. The tests use addr3 as the descriptor address
        // and as the cache key.
        acp.addColumn("server_ipaddress", new String[]{addr3, addr4});
        acp.addColumn("sms_address_2", new String[]{"1", "2"});
        acp.addColumn("ossi_protocol", new String[]{"ssh", "telnet"});
        // ossi_port and ossi_timeout are 1 and 2 here, not the OSSI_PORT and OSSI_TIMEOUT values
        // used in the hand-built descriptors.
        acp.addColumn("ossi_port",     new Integer[]{one, two});
        acp.addColumn("ossi_timeout",  new Integer[]{one, two}); 
        
        statementHandler.prepareResultSet("select * from acp", acp);
    }
    
    /**
     * Prepare data for extension
     */
    public void prepareExtension() {
        // Seeds one extension row, 82899, tied to uid 1, paid 1, cid 1 and acp_id 1. It is
        // registered both as a statement and as a prepared query.
        MockConnection connection = getJDBCMockObjectFactory().
                                    getMockConnection();
        StatementResultSetHandler statementHandler = 
                                  connection.getStatementResultSetHandler();
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        // Extension table
        MockResultSet ext = statementHandler.createResultSet();
        
        // create test row data
        Integer one = Integer.valueOf(1);
        Integer two = Integer.valueOf(2);
        
        // columns
        ext.addColumn("extension", new String[]{"82899"});
        ext.addColumn("uid",       new String[]{"1"});
        ext.addColumn("paid",      new Integer[]{one});
        ext.addColumn("cid",       new Integer[]{one});
        ext.addColumn("acp_id",    new Integer[]{one});
        
        statementHandler.prepareResultSet("select * from extension", ext);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
    }
    
    /**
     * For each CM descriptor that PPMGeneral.getCMInfo returns, creates a pool with the arguments
     * 3 and 3000. It then borrows three clients, gives each the adapter and returns them. An empty
     * CM list creates no pools, and any of the three checked exceptions fails the test with its
     * own message.
     */
    public void setupPool(PPMSMSManager ppmMgr,
                          SMSAdapter sms) {
        PPMGeneral db = new PPMGeneral();
        
        try {
            // create pools for all CMs
            ArrayList cmlist = db.getCMInfo();
            
            for (int i = 0; i < cmlist.size(); i++) {
                PPMCMDescriptor cm = (PPMCMDescriptor)cmlist.get(i);
                // The pool is keyed by the descriptor, but borrow and return below address it by
                // cm.getServerAddress().
                ppmMgr.createSMSPool(cm, 3, 3000);
                ppmMgr.getSMSPool(cm.getServerAddress());
                ArrayList clients = new ArrayList();
                // Prestart and return all objects
                for (int j = 0; j < 3; j++) {
                    PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
                    pc.setSms(sms);
                    clients.add(pc);
                }
                // Returning the clients puts the adapter-backed clients back into the pool for the
                // cache loads and lookups that follow.
                for (int jj = 0; jj < 3; jj++) {
                    PPMSMSClient client = (PPMSMSClient)clients.get(jj);
                    ppmMgr.returnPPMSMSClient(client, cm.getServerAddress());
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
  
    @Override
    public void setUp() throws Exception {
        // super.setUp gets Mockrunner's JDBC mock factory ready, and the prepare* helpers then
        // fetch the mock connection from it.
        super.setUp();
        // A data source configured for PostgreSQL is passed to setupDataSource together with a
        // MockDataSourceLocator under the name "SipDbDataSource". The test queries themselves are
        // answered by the prepared mock result sets.
        BasicDataSource ds = new BasicDataSource();
        
        // The implementation class names must be registered through PPMUtils before
        // DatabaseConnectionSource and MaintenanceSource are asked for their interfaces below.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" );
        
        ds.setDriverClassName("org.postgresql.Driver");
        ds.setUrl("jdbc:postgresql:mvss");
        ds.setUsername("user");
        ds.setPassword("password");
        ds.setMaxActive(100);
        
        PPMUtils.setPPMMaintenance("com.jaltatia.ccs.ppm.ses.SESMaintenance" );
        // mtce is fetched again before every test, and every test method uses it for its first
        // buildCache call.
        mtce = MaintenanceSource.getInstance().getInterface();

        DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
        dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
    }

    public static Test suite() {
        // The tests share the product's singletons and run in the order they are declared.
        TestSuite suite = new TestSuite();
        // Each test is added by name with createTest, so the suite runs the methods in exactly the
        // listed sequence.
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testCMFault"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testNetworkMapCache"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testCacheFaultWait"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testCacheFault"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testCacheReloadWait"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testCacheReload"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testNullSMSData"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testDefaultRegion"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testNetworkRegionFault1"));
        suite.addTest(TestSuite.createTest(TestPPMCMNetInfo.class, "testNetworkRegionFault2"));
        return suite;
    }

    public static void main(String[] args) {
        // The text runner runs the same ordered suite that a JUnit runner gets from suite().
        TestRunner.run(suite());
    }
}
