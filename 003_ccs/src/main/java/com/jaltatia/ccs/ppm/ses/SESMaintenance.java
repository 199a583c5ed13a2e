/*
 * Sets up and maintains the SES side of PPM. initialize builds the SIP database connection pool
 * from positional string and integer parameters and copies the other settings into PPMUtils. It
 * refuses to start on a redundant server that is not primary; otherwise it starts the trigger
 * thread, configures TLS, creates one SMS pool per distinct CM server address, starts the
 * singleton caches and fills them through buildCache. buildCache borrows an SMS client per CM,
 * feeds it to each cache and records per-server reload times in cacheReloadWait, which
 * shouldReloadCaches reads to throttle repeat reloads. removeElementFromCache prunes entries for
 * CMs no longer in the database, and shutdown releases the SMS pools, refresh task, JDBC pool and
 * trigger thread.
 */
package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.JndiDataSourceLocator;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMServlet;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.common.PPMTrigger;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.Security;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.log4j.Level;

/**
 * Implements maintenance operations unique to the SES data model
 */
public class SESMaintenance implements PPMMaintenance {
    // Logger
    protected Log log = LogFactory.getLog(SESMaintenance.class.getName());

    // Time of day at which the caches are refreshed
    private static String cacheRefreshTime="03:27";

    //Map that holds the time when cache was reloaded for particular cm
    private Map cacheReloadWait;
    /**
     * Minimum gap in milliseconds between two cache reloads of the same server: 5*60*1000 =
     * 300000, five minutes. initialize replaces it with PPMUtils.getCacheReloadDelay(), and
     * setCacheReloadWaitTime can change it later.
     */
    private int cacheReloadWaitTime = 5*60*1000;
    /**
     * Filled by the constructor with the ACP and contact database listeners; it stays empty or
     * partly filled if creating one of them throws.
     */
    Collection listeners = new ArrayList();

    /**
     * The reload-time map is wrapped with Collections.synchronizedMap because buildCache,
     * shouldReloadCaches and clearCache may reach it from different threads. A failure while
     * creating a listener is logged and the object is still built.
     */
    public SESMaintenance() {
        cacheReloadWait = Collections.synchronizedMap(new HashMap());
        try {
            listeners.add(new AcpListener());
            listeners.add(new ContactListener());
        } catch (Exception e) {
            PPMUtils.logServerError("PPM could not initialize database listeners. ", e, "logInitTrigger");
        }
    }

    /**
     * Reads the button assignments of one device from the database through PPMCMDevice. Returns
     * null when that throws PPMOperationFault, so callers must handle a null result.
     */
    public ButtonListInfo buttonAssignments(String handleWithDomain) {
        ButtonListInfo bList = null;
        try {
            PPMCMDevice pd = new PPMCMDevice(handleWithDomain);

            bList = pd.getButtonAssignmentsDb();

        } catch (PPMOperationFault pof) {
            log.warn("buttonAssignments: attempt to update CM data failed for " + handleWithDomain);
        }
        return (bList);
    }

    /**
     * Parameters are positional. stringParams must hold at least 18 entries, because index 17 is
     * read outside any try block, and intParams[0] and intParams[1] give the pool's max active
     * connections and max wait. The method returns false when the pool cannot be built, the server
     * is redundant but not primary, the state command fails, or the first cache build throws
     * PPMOperationFault. Trigger, SSL and SMS pool failures are only logged.
     */
    public boolean initialize(String[] stringParams, int[] intParams) {
        // Read once so the many debug checks below do not query the logger again.
        boolean isDebug = log.isDebugEnabled();

        log.warn("initialize: start SES-specific initialization");

        //
        //  Init the database connection pool
        //
        BasicDataSource sipdb = new BasicDataSource();
        // Entries 12, 13 and 14 give the JDBC driver, the URL and the DatabaseConnectionInterface
        // class name. A null entry falls back to the default written below, and the chosen value
        // is also stored in PPMUtils for other code to read. Any exception in this block,
        // including a short array, aborts initialization with false.
        try {
                String dbDriver = stringParams[12];
                if (dbDriver != null) {
                    sipdb.setDriverClassName(dbDriver);
                    PPMUtils.setDriverName(dbDriver);
                }
                else {
                    dbDriver = "org.postgresql.Driver";
                    sipdb.setDriverClassName(dbDriver);
                    PPMUtils.setDriverName(dbDriver);
                }
                log.debug("dbDriver: " + dbDriver);

                String dbUrl  = stringParams[13];
                if (dbUrl != null) {
                    sipdb.setUrl(dbUrl);
                    PPMUtils.setSipDbUrl(dbUrl);
                }
                else {
                    // jdbc:postgresql:mvss by default
                    dbUrl = "jdbc:postgresql:mvss";
                    sipdb.setUrl(dbUrl);
                    PPMUtils.setSipDbUrl(dbUrl);
                }
                log.debug("dbUrl: " + dbUrl);

                String dbClassName  = stringParams[14];
                if (dbClassName != null) {
                    PPMUtils.setDatabaseConnectionInterface(dbClassName);
                }
                else {
                    dbClassName = "com.jaltatia.ccs.ppm.ses.SESDatabaseConnection";
                    PPMUtils.setDatabaseConnectionInterface(dbClassName);
                }
                log.debug("DatabaseConnectionInterface class: " + dbClassName);

                // Connections are not validated on borrow. Instead the evictor runs every 60000 ms
                // and checks up to 10 idle connections with "select 1;", which keeps borrowing
                // cheap while still dropping dead connections.
                sipdb.setTestWhileIdle(true);
                sipdb.setTestOnBorrow(false);
                sipdb.setTimeBetweenEvictionRunsMillis(60000L);
                sipdb.setValidationQuery("select 1;");
                sipdb.setNumTestsPerEvictionRun(10);

                sipdb.setMaxActive(intParams[0]);
                sipdb.setMaxWait(intParams[1]);

                String[] credentials = new String[2];
                // getMvssData returns the credentials as a pair: element 0 is the user name and
                // element 1 the password.
                credentials = PPMUtils.getMvssData();
                sipdb.setUsername(credentials[0]);
                sipdb.setPassword(credentials[1]);

                // The interface class is named in PPMUtils above before this lookup. The pool is
                // then handed to the interface to register under the name "SipDbDataSource"
                // through a JNDI locator.
                DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
                dci.setupDataSource(sipdb, new JndiDataSourceLocator(), "SipDbDataSource");
        } catch (Exception e) {
            log.warn("init: PPM initialization failed: caught exception setting up SIP DB connection pool " + e);
            PPMUtils.logDbError(new String("PPM LFS connection pool"), e, "logDBError");
            return false;
        }

        //
        // Set up default cache refresh parameters
        //
        log.debug("refreshParam: " + stringParams[0]);
        // cacheRefreshTime is static, so this value is shared by every instance. A null entry
        // resets it to the default rather than keeping an earlier value.
        String refreshParam  = stringParams[0];
        if (refreshParam != null)
                cacheRefreshTime = refreshParam;
        else
                cacheRefreshTime = "03:27";

        // The optional numeric settings below each follow the same pattern: a null entry or text
        // that Integer.valueOf cannot parse leaves the current PPMUtils value unchanged, and no
        // error is reported.
        log.debug("mawsWaitTime: " + stringParams[1]);
        String mawsWaitTime  = stringParams[1];
        if (mawsWaitTime != null) {
            try {
                Integer mawsTemp= Integer.valueOf(mawsWaitTime);
                PPMUtils.setMawsTimer(mawsTemp);

            } catch (Exception e) {}

        }

        log.debug("mawsPort: " + stringParams[3]);
        String mawsPort  = stringParams[3];
        if (mawsPort != null) {
            try {
                Integer mawsTemp = Integer.valueOf(mawsPort);
                PPMUtils.setLocalMawsPort(mawsTemp);

            } catch (Exception e) {}

        }

        log.debug("smsWaitTime: " + stringParams[4]);
        String smsWaitTime  = stringParams[4];
        if (smsWaitTime != null) {
            try {
                Integer smsTemp= Integer.valueOf(smsWaitTime);
                PPMUtils.setSmsTimer(smsTemp);

            } catch (Exception e) {}

        }

        // Entries 5 and 6 must be stored before the SMS pools are created further down, because
        // createSMSPool reads them back from PPMUtils.
        log.debug("smsPoolMaxActive: " + stringParams[5]);
        String smsPoolMaxActive  = stringParams[5];
        if (smsPoolMaxActive != null) {
            try {
                Integer smsTemp= Integer.valueOf(smsPoolMaxActive);
                PPMUtils.setSmsPoolMaxActive(smsTemp);

            } catch (Exception e) {}

        }

        log.debug("smsPoolMaxWait: " + stringParams[6]);
        String smsPoolMaxWait  = stringParams[6];
        if (smsPoolMaxWait != null) {
            try {
                Integer smsTemp= Integer.valueOf(smsPoolMaxWait);
                PPMUtils.setSmsPoolMaxWait(smsTemp);

            } catch (Exception e) {}

        }


        log.debug("cacheFaultWaitTime: " + stringParams[7]);
        String cacheFaultWaitTime  = stringParams[7];
        if (cacheFaultWaitTime != null) {
            try {
                int cacheTemp = Integer.valueOf(cacheFaultWaitTime).intValue();
                PPMUtils.setCacheFaultDelay(cacheTemp);
            }
            catch (Exception e) {}
        }
        // Stored in PPMUtils here and copied into cacheReloadWaitTime just before the first cache
        // build, so entry 8 controls the reload throttle in milliseconds.
        log.debug("cacheReloadWaitTimer: " + stringParams[8]);
        String cacheReloadWaitTimer  = stringParams[8];
        if (cacheReloadWaitTimer != null) {
            try {
                int cacheTemp = Integer.valueOf(cacheReloadWaitTimer).intValue();
                PPMUtils.setCacheReloadDelay(cacheTemp);
            }
            catch (Exception e) {}
        }


        //
        // Set up the limits for digit patterns and conditions.
        //
        int maxDigitTerms = 300;
        // Entry 10 caps the digit-pattern terms handed to the dialplan cache. For example, a null
        // or non-numeric entry keeps 300 and "500" gives 500.
        String maxTerms  = stringParams[10];
        if (maxTerms != null) {
            try {
                Integer dpTemp=Integer.valueOf(maxTerms);
                maxDigitTerms = dpTemp.intValue();
            } catch (Exception e) {}
        }


        // SMS login retry settings
        String smsLoginAttempts = null;
        // Unlike the settings above, these two are read with Integer.parseInt, but they fall back
        // in the same way on null or unparsable input.
        smsLoginAttempts = stringParams[16];
        if (log.isDebugEnabled()) {
            log.debug("smsLoginAttempts: " + smsLoginAttempts);
        }
        if (smsLoginAttempts != null) {
            try {
                PPMUtils.setSMSMaxLoginAttempts(Integer.parseInt(smsLoginAttempts));
            } catch (Exception e) {}
        }

        String smsLoginWaitTime = null;
        smsLoginWaitTime = stringParams[17];
        if (log.isDebugEnabled()) {
            log.debug("smsLoginWaitTime: " + smsLoginWaitTime);
        }
        if (smsLoginWaitTime != null) {
            try {
                PPMUtils.setSMSLoginWaitTime(Integer.parseInt(smsLoginWaitTime));
            } catch (Exception e) {}
        }
        // Set up the trigger scan interval.
        //
        String ppmTriggerInterval = stringParams[11];
        // Set before the trigger thread is started below, so the thread can use this scan interval
        // from its first cycle.
        if (ppmTriggerInterval != null) {
            try {
                Integer trigTemp=Integer.valueOf(ppmTriggerInterval);
                PPMUtils.setPpmTriggerInterval(trigTemp);
            } catch (Exception e) {}
        }


        //
        // Determine the state of the SIP server by running the
        // status command. We can use this to determine if the
        // PPM can make configuration changes.
        //

        String statCmd = stringParams[15];

        // Entry 15 names the status command; null falls back to the built-in path.
        if (statCmd == null)
                statCmd = "/usr/impress/sip-server/bin/res-status";

        if (isDebug)
                log.debug("statCmd = " + statCmd);

        // Only a redundant system runs the status check. Geo-redundant and simplex servers start
        // without it.
        if (PPMUtils.isSystemRedundant()) {

            log.info("init: this server configured as redundant system");
            try {
                // Runs the status command and collects its standard output as text.
                Runtime runner = Runtime.getRuntime();

                // get server state
                Process shell = runner.exec(statCmd);

                InputStream answer = shell.getInputStream();
                BufferedInputStream in = (BufferedInputStream) answer;
                byte[] ibuf = new byte[1024];
                int numChars = 0;
                String resp = new String();
                try {
                    // Closing the child's stdin first means the command sees end of input at once
                    // and cannot block waiting for it.
                    shell.getOutputStream().close();
                    // Reads 1024-byte chunks until read returns -1, appending each chunk, then
                    // waits for the process to exit. For example, 1500 bytes of output arrive as a
                    // 1024-byte chunk and a 476-byte chunk.
                    while ((numChars = in.read(ibuf)) >= 0) {
                        String temp = new String(ibuf, 0, numChars);
                        resp = resp + temp;
                    } // while we have data
                    shell.waitFor();
                } finally {
                    shell.getErrorStream().close();
                    in.close();
                }

                // Only output beginning with "In service Primary" lets startup continue. Anything
                // else returns false before the trigger thread, SSL setup or caches are started,
                // so a standby server runs none of them.
                if(!resp.startsWith("In service Primary")) {
                    log.warn("init: Trying to start PPM, but server not primary! PPM STOPPED!");
                    return false;
                } // not primary
                else {
                    log.warn("init: starting PPM on primary server");
                }

            } catch (Exception e) {
                PPMUtils.logServerError( "Initialization failed getting server state. ", e, "logInitState");
                return false;
            } // getting server state

        } // redundant
        else if (PPMUtils.isSystemGeoRedundant()) {
            log.warn("init: starting PPM on georedundant server");
        }
        else {
            log.warn("init: starting PPM on simplex server");
        }

        //========
        // SETUP TRIGGER
        //========
        PPMTrigger trigger = null;

        //=======
        // Start Trigger Thread
        //=======
        log.warn("init: PPMtrigger thread is about to start. ");
        // Failure to start the trigger thread is logged and initialization continues, and the
        // servlet is then not given the trigger.
        try {
            trigger = SESTrigger.getInstance();
            trigger.getTriggerThread().start();
            log.warn("init: PPMTrigger thread started. ");
            PPMServlet.setPPMTrigger(trigger);
        } // trigger initialization
        catch (Exception e) {
            PPMUtils.logServerError( "PPM could not start DB trigger thread. ", e, "logInitTrigger");
        } // trigger control init exception

        //=======
        // SETUP SSL
        //=======
        try {
            // The trust store is the file client.keystore in the PPM certificate directory.
            String keystore = PPMUtils.getCertDirectory() + "/client.keystore";

            if (isDebug)
                log.debug("init: keystore = " + keystore);

            System.setProperty("javax.net.ssl.trustStore", keystore);
            // The JDK reads that property at the process's first TLS use, which may come before PPM
            // starts; a default context made now reads the trust store it names.
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Passing null for key managers, trust managers and the random source makes JSSE use
            // its defaults, so the default trust managers read the trust-store property set just
            // above.
            ssl.init(null, null, null);
            SSLContext.setDefault(ssl);

            // Tell JSSE where to get the handler for SSL
            System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

        } // set up ssl
        catch (Exception e) {
            log.warn("init: caught exception configuring SSL", e);
        } // setupssl exception

        // Set up port
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        try {
            // Entry 2 is the local SMS port. A missing or bad value is ignored silently and the
            // manager keeps its current port.
            ppmMgr.setLocalPort(Integer.valueOf(stringParams[2]));
            log.debug("smsPort: " + ppmMgr.getLocalPort());
        } catch (Exception e) {}

        // create SMS pool for each CM
        PPMGeneral db = new PPMGeneral();
        // One SMS pool is created per distinct server address, not per CM. For example, with three
        // CMs where two report the same address, only the first of those two gets a pool, so two
        // pools are made. The later buildCache borrows clients from these pools.
        try {
            ArrayList cmlist = db.getCMInfo();
            ArrayList cmIpAddressList = new ArrayList(0);

            if (isDebug)
                log.debug("init: found " + cmlist.size() + " CMs in DB");

            for (int i = 0; i < cmlist.size(); i++) {
                String cmIpAddr = "";
                PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);

                cmIpAddr = cm.getServerAddress();
                if (isDebug)
                    log.debug("init: Found CM Ip Address : " + cmIpAddr);

                // add list of unique IP addresses
                if(!cmIpAddressList.contains(cmIpAddr)) {
                    // A PPMOperationFault here leaves the try block, so CMs later in the list get
                    // no pool. A database error reading the list skips pool creation entirely.
                    // Both cases are only logged.
                    ppmMgr.createSMSPool(cm, PPMUtils.getSmsPoolMaxActive(), PPMUtils.getSmsPoolMaxWait());

                    cmIpAddressList.add(cmIpAddr);
                    log.debug("init: Added CM Ip Address to list");
                }// cmiplist
            }// for all CMs
        }
        catch (PPMOperationFault of) {
            PPMUtils.logServerError("Could not create SMSPool. ", of,
                                    "logInitSmsPool");
        }
        catch (ClassNotFoundException e) {
                PPMUtils.logServerError("Cannot get list of CMs from DB",
                               e, "logInitDbRead");
        }
        catch (SQLException e) {
                if (log.isDebugEnabled())
                    log.debug("init:SQL exception, error code = "
                              + e.getErrorCode());
                PPMUtils.logServerError("SQL exception getting CMs. ",
                                        e,
                                        "logInitDbRead");
        }

        //
        // Start the cache refresh thread.
        //

        PPMRefresh refresh = PPMRefresh.getInstance();
        // Each cache singleton is started before buildCache runs, because buildCache adds per-CM
        // entries to these caches.
        refresh.init(cacheRefreshTime);

        //
        // Start the network region name cache. This includes the
        // network-region map and the default network region ID.
        //
        PPMCMNetInfo ppmnet = PPMCMNetInfo.getInstance();
        ppmnet.init();

        //
        // Now start the dialplan cache.
        //
        PPMDialplan ppmDP = PPMDialplan.getInstance();
        log.debug("Truncation Type: " + stringParams[9]);
        // Entry 9 is the truncation type, passed with the digit-term limit parsed earlier.
        ppmDP.init(maxDigitTerms, stringParams[9]);

        // init station alias map
        PPMStationAlias stationAlias = PPMStationAlias.getInstance();
        stationAlias.init();

        //
        // Now start the homeCapabilities cache.
        //
        PPMHomeCapabilities homeCapabilities = PPMHomeCapabilities.getInstance();
        homeCapabilities.init();

        PPMCMTimer cmTimers = PPMCMTimer.getInstance();
        cmTimers.init();
        //
        // Load the caches for all CMs.
        //

        cacheReloadWaitTime = PPMUtils.getCacheReloadDelay();

        // The first build passes true twice: the throttle check is skipped and any SMS connection
        // wait status is cleared for each CM.
        try
        {
                buildCache(true, true);
        }
        catch (PPMOperationFault pof)
        {
                PPMUtils.logServerError("build cache failed during initialization", pof, "logInitState");
                return false;
        }
        return true;

    } // initialize

    /**
    * Reloads the local cache for all CMs
    **/
    public void buildCache(boolean skipWaitCheck) throws PPMOperationFault
    {
            // Keeps any existing SMS connection wait status, unlike the two-argument call used at
            // startup.
            buildCache(skipWaitCheck, false);
    } // buildCache

    /**
     * Reloads the local cache for all CMs, optionally clearing the SMS
     * connection wait status of each CM before its SMS client is used.
     * @param skipWaitCheck - allows a user to flush all cache with a full rebuild
     * @param clearSMSWait - clears the SMS connection wait status for each CM
     * @throws PPMOperationFault if the CM list cannot be read from the database
     */
    public void buildCache(boolean skipWaitCheck, boolean clearSMSWait)  throws PPMOperationFault
    {
            log.info("buildCache enter");

            //
            // Get the list of CMs. The information we will be placing
            // in the cache will be extracted though SMS access.
            //

            PPMGeneral db = new PPMGeneral();

            // A missing driver class or an SQL error ends the rebuild quietly and leaves the
            // caches as they were. Only PPMOperationFault is passed on to the caller.
            ArrayList cmlist = null;
            try
            {
                    cmlist = db.getCMInfo();
            }
            catch (ClassNotFoundException e)
            {
                    PPMUtils.logDbError("Database is not accessible (SESMaintenance:buildCache). ", e, "logDBError");
                    return;
            }
            catch (PPMOperationFault pof)
            {
                    PPMUtils.logDbError("Database is not accessible (SESMaintenance:buildCache). ", pof, "logDBError");
                    throw pof;
            }
            catch (SQLException e)
            {
                    log.warn("reloadCache: SQL exception, error code = "
                          + e.getErrorCode() + ", message = " + e.getMessage());
                    return;
            }

            PPMCMNetInfo ppmnet = PPMCMNetInfo.getInstance();
            PPMDialplan ppmDP = PPMDialplan.getInstance();
            PPMStationAlias stationAlias = PPMStationAlias.getInstance();
            PPMHomeCapabilities homeCapabilities = PPMHomeCapabilities.getInstance();
            PPMCMTimer cmTimers = PPMCMTimer.getInstance();
            PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
            // Declared outside the loop and set back to null in finally after each return, so a CM
            // that fails before borrowing never hands back the previous CM's client.
            PPMSMSClient sms = null;
            Long reloadTime;

            for (int i = 0; i < cmlist.size(); i++)
            {
                    PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);
                    String server = cm.getServerAddress();

                    // With skipWaitCheck false, a server reloaded within cacheReloadWaitTime is
                    // skipped. Several CMs on one server share the timestamp, so only the first of
                    // them is rebuilt inside the window.
                    if(skipWaitCheck || shouldReloadCaches(server))
                    {
                            try
                            {
                                    // The time is stamped before the rebuild, and stamped again in
                                    // finally after it, so the throttle window counts from when
                                    // the last attempt ended, whether it succeeded or failed.
                                    reloadTime = new Long(System.currentTimeMillis());
                                    cacheReloadWait.put(server, reloadTime);
                            }
                            catch(Exception exc)
                            {
                                    log.warn("buildCache: cacheReloadWait.put failed for " + server
                                    		+ ", exception: " + exc);
                            } // put

                            try
                            {
                            	// SMS access is used only when the CM has a non-empty login and
                            	// password and its OSSI protocol is not "notavail". A CM with
                            	// empty credentials and another protocol is skipped entirely.
                            	if( cm.getLogin().length() != 0 &&
                            		cm.getPassword().length() != 0 &&
                            		!cm.getOSSIProtocol().equalsIgnoreCase("notavail") )
                            	{
	                                sms = ppmMgr.borrowPPMSMSClient(server);
	                                // The wait status is cleared after the client is borrowed and
	                                // before its first use, the connection test.
	                                if(clearSMSWait)
	                                    PPMSMSManager.getInstance().removeSMSConnectionWaitStatus(server);
	                                sms.testSMSConnection(false);
	                                // The network map, default region and region cache are filled
	                                // in that order from the same client before the dialplan,
	                                // station alias, home capabilities and timer caches. A
	                                // PPMOperationFault from any step skips the remaining steps
	                                // for this CM.
	                                ppmnet.addNetworkMap(cm, sms);
	                                ppmnet.addDefaultRegion(cm, sms);
	                                ppmnet.buildRegionCache(cm, sms);
	    
	                                ppmDP.addDpInfo(cm, sms);
	                                stationAlias.addStationAliasMap(cm, sms);
	                                homeCapabilities.addCMVersionMap(cm, sms);
	                                cmTimers.addCMTimerMap(cm, sms);
                            	}
                            	else {
                            		
                            		if( cm.getOSSIProtocol().equalsIgnoreCase("notavail") ){
                            			// no SMS access, but still add the default
                            			// home capabilities map for this CM
	                            		log.warn("buildCache: this may be an I55 Media Server, build the PPMHomeCapabilities cache anyway");
	                                	// For a "notavail" CM only the home capabilities map is
	                                	// added, with a null SMS client.
	                                	homeCapabilities.addCMVersionMap(cm, null);
                        			}
                            	}
                            } // try
                            catch (PPMOperationFault pof)
                            {
                                    log.warn("buildCache: caught exception " +
                                                        pof.getFault() + " for server " + server);
                                    // Only the network-info and dialplan caches are marked as
                                    // faulted for this CM. The other caches keep whatever they
                                    // already hold.
                                    ppmnet.setCacheBuildFault(cm);
                                    ppmDP.setCacheBuildFault(cm);
                            } // PPMOperationFault
                            finally
                            {
                                    if(sms != null) // done with sms client
                                    {
                                            ppmMgr.returnPPMSMSClient(sms, cm.getServerAddress());
                                            sms = null;
                                    }
                                    try
                                    {
                                            reloadTime = new Long(System.currentTimeMillis());
                                            cacheReloadWait.put(server, reloadTime);
                                    }
                                    catch(Exception exc)
                                    {
                                            log.warn("buildCache: cacheReloadWait.put failed for " + server
                                            		+ ", exception: " + exc);
                                    }// put end

                            } // finally
                    }// if skipWaitCheck is true or not
            } // for
            log.info("buildCache: finish");
    } // buildCache

    /**
     * Reads the current CM list and drops reload timestamps of servers that are no longer listed,
     * so the map does not keep stale servers. Any database error returns without pruning.
     */
    public void removeElementFromCache() {

            log.debug("removeElementFromCache: Enter");

            // Build the CM list.
            ArrayList cmlist = null;
            PPMGeneral db = new PPMGeneral();
            try
            {
                    cmlist = db.getCMInfo();
            }
            catch (ClassNotFoundException e)
            {
                    PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e, "logDBError");
                    return;
            }
            catch (PPMOperationFault e)
            {
                    PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e, "logDBError");
                    return;
            }
            catch (SQLException e)
            {
                    log.warn("removeElementFromCache: exception = " + e);
                    return;
            }

            //
            // Remove entries from the cacheReloadWait map for CMs
            // that are no longer in the list of CMs.
            //

            log.debug("removeElementFromCache: Before clearCache cacheReloadWait.size()= " + cacheReloadWait.size());
            clearCache(cacheReloadWait, cmlist);
            log.debug("removeElementFromCache: after clearCache cacheReloadWait.size()= " + cacheReloadWait.size());

           log.debug("removeElementFromCache: Exit");

    } // removeElementFromCache

    /**
     * Removes every key of hashMap that matches no CM's server address in cmlist. For example,
     * keys A and B with a CM list holding only B leave just B. Each key is compared against the
     * whole list.
     */
    private void clearCache(Map hashMap, ArrayList cmlist)
        {
                log.debug("clearCache: enter");
                // Nothing to do if the map is empty.
                if(hashMap.size() == 0)
                {
                        log.debug("clearCache:Exit because hashMap.size()= " + hashMap.size());
                        return;
                }
                String hashKey = null;

                // Iterate over a copy so entries can be removed from the original
                Map tempHashMap;
                // Copying inside a block synchronized on the wrapped map keeps other threads from
                // changing it during the copy's iteration. Removals then go to the original while
                // the loop walks the copy, which avoids a ConcurrentModificationException.
                synchronized (hashMap)
                {
                        tempHashMap = Collections.synchronizedMap(new HashMap(hashMap));
                }
                Set hashSet = tempHashMap.keySet();

                if(null == hashSet)
                {
                        log.debug("clearCache: Exit because hashSet is null");
                        return;
                }

                Iterator hashItr = hashSet.iterator();

                if(null == hashItr)
                {
                        log.debug("clearCache:Exit because hashItr is null");
                        return;
                }

                while (hashItr.hasNext())
                {
                        // An exception for one key is logged at debug level and the loop moves on
                        // to the next key.
                        try
                        {
                                hashKey = (String) hashItr.next();
                                // Check to see if IP address in hashMap is in CM object.
                                String cm;
                                boolean isKeyPresent = false;
                                for (int i = 0; i < cmlist.size(); i++)
                                {
                                        cm =  ((PPMCMDescriptor) cmlist.get(i)).getServerAddress();
                                        if(cm.equals(hashKey))
                                        {
                                                isKeyPresent = true;
                                                break;
                                        }
                                } // for cmlist.size

                                // Remove the element from hashMap.
                                if(!isKeyPresent)
                                {
                                        hashMap.remove(hashKey);
                                        log.debug("clearCache :Removing entry from hashMap . CM Key= "
                                                          + hashKey);
                                } // if

                        } // try
                        catch(Exception ex)
                        {
                                log.debug("clearCache: exception. " + ex.getMessage());
                        } // catch
                } // while

                log.debug("clearCache: Exit");

        } // clearCache


    /**
     * Returns true when the server has no recorded reload or its wait window has passed. With the
     * default 300000 ms and a last reload at time 1000000, a check at 1200000 is below 1300000 and
     * returns false, while a check at 1300000 returns true.
     */
    private boolean shouldReloadCaches(String cm) {
            log.debug("shouldReloadCaches: enter for cm " + cm);
            boolean reload = true;

            // Get the last time caches were reloaded for this CM
            // If not found, reload caches
            // If found and the current time is still before the last
            // reload time plus the reload wait time, skip cache reload

            long curTime = System.currentTimeMillis();
            Long reloadTime = (Long)cacheReloadWait.get(cm);
            if(reloadTime != null) {
                    if(curTime < (reloadTime.longValue()+ (long)cacheReloadWaitTime)) {
                            log.debug("reloadCache: skipping CM " + cm + " for cache reload wait");
                            reload = false;
                    }
            }
            log.debug("shouldReloadCaches: exit for cm " + cm);
            return reload;
    } // shouldReloadCaches


    /**
     * Negative values are ignored and the previous wait is kept. A value of 0 lets every call to
     * buildCache reload every server.
     */
    public void setCacheReloadWaitTime (int time)
    {
            log.debug("setCacheReloadWaitTime: enter");
            if (time>=0) {
                    cacheReloadWaitTime = time;
                    log.debug("setCacheReloadWaitTime: set timer to " + time);
            }
            else
                    log.debug("setCacheReloadWaitTime:  not setting the cacheReloadWaitTimer because time is less than 0.");

            log.debug("setCacheReloadWaitTime: exit");
    }

    /**
     * SMS pools are removed first, then the refresh task is cancelled, then the JDBC pool is
     * closed, and the trigger thread is interrupted last. The trigger thread is only interrupted,
     * not joined.
     */
    public void shutdown(DataSource ds, PPMTrigger trigger){

        log.warn("Begin SES shutdown");

        // shutdown smsPool before jdbc pool
        PPMSMSManager.getInstance().removeAllPools();

        //  cancel the cache refresh
        PPMRefresh.getInstance().cancelRefresh();

        // Clean up jdbc sip db pool of connections
        if (ds != null) {
            if (log.isDebugEnabled())
                log.debug("shutdown: closing SES data source");

            // ds is cast to BasicDataSource. Another kind of DataSource makes the cast throw,
            // which the general catch logs. A NullPointerException from close is logged as the
            // source already being closed.
            try {
                ((BasicDataSource)ds).close();
            }
            catch (java.lang.NullPointerException ne) {
                log.info("shutdown: SES data source already closed");
            }
            catch (Exception e) { log.warn("shutdown: problem closing SES data source: ", e); }
        } // close d.s.

        if ((trigger!=null) && (trigger.getTriggerThread() != null))
            trigger.getTriggerThread().interrupt();

        return;

    } // shutdown

    /**
     * Accepts the request and level and does nothing with them.
     */
    public void logging(HttpServletRequest req, Level level) {}

} // SESMaintenance
