package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.SQLException;
import java.util.GregorianCalendar;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Class to maintain the device data persisted in the database.  This should be
 * run in a cleaanup thread since it interacts with the database.
 */
public class PPMDeviceMaintenanceThread implements Runnable {

    /** Logger instance used for all logging operations. */
    protected static Log log = LogFactory.getLog(
            PPMDeviceMaintenanceThread.class.getName());

    /** The amount of time to sleep between maintenance cycles. */
    private long threadSleepTime;

    /** The amount of time to sleep after the first maintenance cycle. */
    private long initialSleepTime;

    /** The thread instance that runs this maintenance thread. */
    private Thread cleanUpThread;

    /** When true, the thread will remain alive.  When false, the thread exits. */
    private boolean keepAlive;

    /** The number of days worth of data to keep.  Default 90 days. */
    private int dataCleanUpInterval = 90;

    /**
     * Constructs a new device maintenance thread.  The thread must be started
     * after instance creation before it will execute.
     * 
     * @param interval the number of days worth of data to keep in the server.
     *   A value in days that indicates how much data to keep.  Default is 90
     *   days.  Pass zero for the default.
     */
    public PPMDeviceMaintenanceThread(int interval) {

        // Only a positive interval replaces the 90-day default. Zero or a negative value keeps 90.
        if (interval > 0) {
            dataCleanUpInterval = interval;
        }
        
        if (log.isInfoEnabled()) {
            log.info("PPM Maintenance Thread initializing... ");
        }

        initialSleepTime = 0;
        // One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
        threadSleepTime = 1000L * 60 * 60 * 24;  // Adjust to do time every day.
        keepAlive = true;

        // How long to wait after the first clean up?  If midnight is less than
        // an hour away, sleep a full day.  Otherwise, sleep until midnight.
        GregorianCalendar cal = new GregorianCalendar();

        // Lenient mode lets HOUR_OF_DAY 24 roll over to 00:00 of the next day, so calTime is the
        // coming midnight rather than an error.
        cal.setLenient(true);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 24);
        cal.set(GregorianCalendar.MINUTE, 00);
        cal.set(GregorianCalendar.SECOND, 00);

        long calTime = cal.getTimeInMillis();
        long curTime = System.currentTimeMillis();

        // If midnight is an hour or less away, the first wait is a full day. At 23:30, midnight is
        // 30 minutes off, so the wait is 86,400,000 ms. At 10:00 the else branch waits 14 hours,
        // or 50,400,000 ms.
        if (calTime <= (curTime + (1000L * 60 * 60))) {
            if (log.isInfoEnabled()) {
                log.info("PPM Device Maintenance Thread: Sleeping for 1 day");
            }

            initialSleepTime = threadSleepTime;
        }
        else {
            // Going to sleep till midnight.
            initialSleepTime = (calTime - curTime);

            if (log.isInfoEnabled()) {
                log.info("PPM Device Maintenance Thread: Sleeping for only " + 
                        initialSleepTime);
            }
        }

        // The thread is created here but not started. A caller starts it through
        // getCleanUpThread(). As a daemon thread, it does not keep the JVM running.
        cleanUpThread = new Thread(this);
        cleanUpThread.setDaemon(true);
        cleanUpThread.setName("Device Cleanup Thread");

        if (log.isInfoEnabled()) {
            log.info("PPM Maintenance Thread finished initialization.");
        }
    }

    /**
     * Causes the thread to terminate.
     */
    public void shutdown() {
        if (log.isInfoEnabled()) {
            log.info("PPM Maintenance thread shutting down");
        }

        // Clearing the flag stops the loop after the current cycle. The interrupt wakes a sleeping
        // thread at once, so shutdown does not wait up to a day.
        keepAlive = false;

        if (cleanUpThread != null) {
            cleanUpThread.interrupt();
        }
    }

    /**
     * Returns the thread instance associated with this maintenance manager.
     * 
     * @return a Thread instance being used to maintain the device data.
     */
    public Thread getCleanUpThread() {
        return cleanUpThread;
    }

    /**
     * Executes in a separate thread.  This thread will execute every day and
     * delete devices that have been dormant past the maintenance interval.
     * Can be overriden.
     */
    public void run() {
        ManagedDevice device;

        while (keepAlive) {

            // The first cleanup runs as soon as the thread starts, before any sleep. Each cycle
            // uses a fresh device object.
            device = new PPMSIPDevice();

            // Database faults are logged and swallowed so that one failed cycle does not end the
            // thread. The next cycle tries again.
            try {
                // Call the device's clean up routine.  We will catch error here.
                device.cleanUp(dataCleanUpInterval);
                device = null;
            }
            catch (PPMOperationFault ppmof) {
                if (log.isInfoEnabled()) {
                    log.info("PPMDeviceMaintenanceThread: DB connection error");
                }
                device = null;
            }
            catch (SQLException se) {
                if (log.isInfoEnabled()) {
                    log.info("PPMDeviceMaintenanceThread: SQLException " + 
                            se.getMessage());
                }
                device = null;
            }
            finally {
                device = null;
            }

            try {
                if (log.isInfoEnabled()) {

                    if (initialSleepTime != 0) {
                        log.info("Maintenance thread going to sleep (initially) for: " + 
                                initialSleepTime);
                    }
                    else {
                        log.info("Maintenance thread going to sleep for: " + 
                                threadSleepTime);
                    }
                }

                // The initial sleep is used once and then reset to 0, so every later cycle sleeps
                // threadSleepTime.
                if (initialSleepTime != 0) {
                    Thread.sleep(initialSleepTime);
                    initialSleepTime = 0;
                } 
                else {
                    Thread.sleep(threadSleepTime);
                }
            }
            catch (java.lang.InterruptedException ie) {
                // An interrupt ends run() at once through return, skipping the shutdown logging
                // below the loop.
                if (log.isInfoEnabled()) {
                    log.info("PPMDeviceMaintenanceThread: thread ending, interruption exception");
                }
                return;
            }
            catch (Exception e) {
                // Any other exception during the sleep is logged, and the loop goes on to the next
                // cycle.
                log.warn("Unknokwn exceptoin caught in device maintenance thread (thread continuing)", e);
            }
        }

        if (log.isInfoEnabled()) {
            log.info("PPM Device Maintenance Thread shutting down...");
        }

        cleanUpThread.interrupt();

        if (log.isDebugEnabled()) {
            log.debug("PPM Device maintenance thread destroyed");
        }
    }
}
