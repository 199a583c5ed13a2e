/*
 * Starts PPM once in init and then serves it from doPost. The volatile running flag is the state
 * that init, doPost and stop share. Init runs in a fixed order: logging, the Axis engine,
 * configuration and data files, then maintenance. The traffic and device managers start only when
 * maintenance does. Each SOAP request admitted by validateTraffic is matched by one finishTraffic.
 * Stop runs its shutdown steps once, whether it is reached through ppmstop or destroy.
 */
package com.jaltatia.ccs.ppm;

import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.common.PPMTrigger;
import com.jaltatia.ccs.ppm.core.NatFilter;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMDeviceCapacities;
import com.jaltatia.ccs.ppm.core.PPMDeviceManager;
import com.jaltatia.ccs.ppm.core.PPMFNU;
import com.jaltatia.ccs.ppm.core.PPMRetryTimer;
import com.jaltatia.ccs.ppm.core.PPMTrafficManager;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The Axis servlet that hosts the PPM service. Its init starts PPM from the init-params: logging,
 * ccs.conf, the data files, the maintenance interface (database pool, trigger, caches), the
 * traffic manager with its retry timer and the device manager. Before Axis sees a request it
 * answers the control requests of the tools ppmctl and ppmtrace (POST .../PPM/ppmstop, ppmstatus,
 * ppmlog?level=..[&framework=y]) and admits SOAP requests through the traffic
 * manager (503 with Retry-After when PPM is stopped or busy). Relative file paths in the
 * init-params are taken from the directory named by the system property ppm.home (default: the
 * working directory).
 */
public class PPMServlet extends org.apache.axis.transport.http.AxisServlet {

    /**
     * Static, so one trigger is shared by every instance of this servlet; stop passes it to the
     * maintenance shutdown.
     */
    private static PPMTrigger ppmTrigger = null;

    private PPMMaintenance mtce = null;
    /**
     * Volatile because request threads read it without a lock, while stop clears it under the
     * servlet's lock.
     */
    private volatile boolean running = false;

    public static void setPPMTrigger(PPMTrigger trigger) {
        ppmTrigger = trigger;
    }

    public void init() throws ServletException {
        String log4j = file("log4j-file");
        // Configured before super.init, so logging from then on follows this file. The watch delay
        // turns seconds into milliseconds as a long: 30 gives 30000.
        if (log4j != null) {
            PropertyConfigurator.configureAndWatch(log4j,
                    1000L * num("log4j-watch-timer", PPMConstants.DEFAULT_LOG4J_WATCH_TIMER));
        }
        super.init();
        String conf = file("ccsConf");
        try {
            PPMUtils.readCcsConf(conf == null ? PPMConstants.DEFAULT_CCS_CONF : conf);
        } catch (IOException e) {
            // A missing or unreadable ccs.conf is only logged, and startup carries on.
            PPMUtils.logServerError("Cannot read ccs.conf. ", e, PPMConstants.LOG_INIT_CONFIG_FILE);
        }
        PPMUtils.setRingerDefault(getInitParameter("ringerDefault"));
        PPMUtils.setEsTimer(num("esWaitTime", 0));
        String sdi = getInitParameter("SwitchDataInterface");
        // The literal string "null" in the init-param becomes a real null.
        PPMUtils.setSwitchDataInterface("null".equals(sdi) ? null : sdi);
        NatFilter nat = new NatFilter();
        // Boolean.valueOf is true only for "true" in any case, so a missing param gives false.
        nat.setNatMode(Boolean.valueOf(getInitParameter("natMode")).booleanValue());
        PPMUtils.setNatFilter(nat);
        PPMRetryTimer.getInstance().initialize(num("retryStart", 60), num("retryIncrement", 5),
                num("retryInterval", 8));
        PPMTrafficManager.setTimer(PPMRetryTimer.getInstance());
        if (getInitParameter("nonceAge") != null) {
            try {
                getEngine().setOption(PPMConstants.PROP_NONCE_AGE, getInitParameter("nonceAge"));
            } catch (org.apache.axis.AxisFault e) {
                throw new ServletException(e);
            }
        }
        PPMFNU.getInstance().init(file("fnuFile"), file("labelFile"));
        PPMButtonRanges.getInstance().init(file("buttonFile"));
        PPMDeviceCapacities.getInstance().parseFile(file("devicecapFile"));

        // The array carries no names, so the receiver can tell values apart only by position.
        // Inserting or moving a name shifts every later value. A missing param leaves null in its
        // slot.
        String[] names = {"cacheRefreshTime", "mawsWaitTime", "localSmsPort", "localMawsPort",
            "smsWaitTime", "smsPoolMaxActive", "smsPoolMaxWait", "cacheFaultWaitTime",
            "cacheReloadWaitTime", "dialplanTruncation", "maxDigitTerms", "ppmTriggerInterval",
            "DbDriverName", "DbURL", "DatabaseConnectionInterface", "statusCommand",
            "smsLoginAttempts", "smsLoginWaitTime"};
        String[] params = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            params[i] = getInitParameter(names[i]);
        }
        int[] pool = {num("MaxActive", PPMConstants.DEFAULT_DBCP_MAX_ACTIVE),
            num("MaxWait", PPMConstants.DEFAULT_DBCP_MAX_WAIT)};
        PPMUtils.setPPMMaintenance(getInitParameter("MaintenanceInterface"));
        try {
            mtce = MaintenanceSource.getInstance().getInterface();
            // A fault from either call counts as a failed start; exceptions of other types
            // propagate out of init.
            running = mtce.initialize(params, pool);
        } catch (PPMOperationFault pof) {
            running = false;
        }
        // Returning here leaves the traffic and device managers uninitialized. doPost then refuses
        // every SOAP request with 503, ppmstatus reports 503, and ppmlog still works.
        if (!running) {
            PPMUtils.logServerError("PPM did not start; it answers as stopped.", null, PPMConstants.LOG_INIT_MTCE);
            return;
        }
        PPMTrafficManager.getInstance().initialize(num("requestThreshold", 0), false);
        PPMDeviceManager.getInstance().initialize(num("dataCleanUpInterval", 90),
                num("userDeviceLimit", 10), num("userDataLimit", 10), num("deviceDataSizeLimit", 8000));
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        String path = req.getPathInfo();
        // String.matches needs the whole path to match, so /PPM/ppmstatus qualifies but
        // /PPM/ppmstatus2 does not. A null path info goes on to SOAP handling.
        if (path != null && path.matches("/PPM/ppm(stop|status|log)")) {
            if (path.endsWith("stop")) {
                stop();
                // Answers 200 even when PPM was already stopped, since stop then does nothing.
                res.setStatus(HttpServletResponse.SC_OK);
            } else if (path.endsWith("status")) {
                res.setStatus(running ? HttpServletResponse.SC_OK : HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            } else {
                // A missing or unknown level falls back to WARN: level=debug gives DEBUG, and
                // level=xyz gives WARN.
                Level level = Level.toLevel(req.getParameter("level"), Level.WARN);
                Logger.getLogger("com.jaltatia.ccs.ppm").setLevel(level);
                if ("y".equals(req.getParameter("framework"))) {
                    Logger.getLogger("org.apache.axis").setLevel(level);
                }
                if (mtce != null) {
                    mtce.logging(req, level);
                }
                res.setStatus(HttpServletResponse.SC_OK);
            }
            return;
        }
        PPMTrafficManager traffic = PPMTrafficManager.getInstance();
        // Short-circuit: when PPM is stopped, validateTraffic is never called, so no finishTraffic
        // is owed.
        if (!running || !traffic.validateTraffic()) {
            res.setHeader("Retry-After", String.valueOf(PPMRetryTimer.getInstance().getTimerValue()));
            res.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            return;
        }
        try {
            // The finally releases what validateTraffic granted, even when Axis throws.
            super.doPost(req, res);
        } finally {
            traffic.finishTraffic();
        }
    }

    public void destroy() {
        stop();
        super.destroy();
    }

    /**
     * Shuts maintenance down: SMS pools, cache refresh, database pool and trigger, device manager.
     */
    private synchronized void stop() {
        // Makes a second call, such as destroy after ppmstop, a no-op. Getting past this check
        // also means initialize succeeded, so mtce is set.
        if (!running) {
            return;
        }
        // Cleared first, so requests that arrive during shutdown are refused with 503.
        running = false;
        DataSource ds = null;
        try {
            ds = DatabaseConnectionSource.getInstance().getInterface().getDataSource(PPMConstants.SIPDB_DATASOURCE);
        } catch (Exception e) {
            // Shutdown still runs, with ds left null.
            PPMUtils.logServerError("No data source to close. ", e, PPMConstants.LOG_INIT_SHUTDOWN);
        }
        mtce.shutdown(ds, ppmTrigger);
        PPMDeviceManager.getInstance().shutdown();
    }

    private int num(String name, int dflt) {
        try {
            // A missing param throws NullPointerException on trim, and a non-number throws
            // NumberFormatException; both yield dflt. " 30 " gives 30.
            return Integer.parseInt(getInitParameter(name).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private String file(String name) {
        String path = getInitParameter(name);
        if (path == null || new File(path).isAbsolute()) {
            return path;
        }
        // Relative paths resolve against ppm.home: with ppm.home=/opt/ppm, conf/ccs.conf becomes
        // /opt/ppm/conf/ccs.conf.
        return new File(System.getProperty("ppm.home", "."), path).getPath();
    }
}
