/*
 * Runs a daily cache refresh at a configured clock time on a background timer, through one shared
 * instance. init parses an "HH:MM" string, picks the first run time and schedules a task that
 * calls refreshCaches every 24 hours. refreshCaches clears the SMS connection wait-status map and
 * then rebuilds the maintenance caches. cancelRefresh stops the timer that init created.
 */
package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMRefresh
{
    protected Log log = LogFactory.getLog(PPMRefresh.class.getName());

    private Timer timer = null;

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static PPMRefresh instance = new PPMRefresh();

    private PPMRefresh()
    {

    }

    public static PPMRefresh getInstance()
    {
        return instance;
    }

    /**
     * Returns the calendar of the first scheduled run, so callers can see when the refresh will
     * first happen.
     */
    public GregorianCalendar init(String refreshTime)
    {
        if (log.isInfoEnabled())
        {
            log.info("init: request to set refresh alarm to " + refreshTime);
        }

        // A daemon timer thread does not keep the JVM alive on its own, so scheduled refreshes end
        // when the application's other threads finish.
        timer = new Timer(true);
        
        TimerTask refresh = new TimerTask()
        {
            public void run()
            {
                if (log.isInfoEnabled())
                {
                    log.info("refresh: initiating periodic refresh");
                }
                
                refreshCaches();
                
                if (log.isInfoEnabled())
                {
                    log.info("refresh: done with periodic refresh");
                }
            }
        };

        int hour = 0;
        int minute = 0;
        String[] tokens = null;

        // Bad input falls back field by field: "6" gives 06:00 because tokens[1] throws, "abc" or
        // null gives 00:00, and "7:30" gives 07:30.
        try
        {
            tokens = refreshTime.split(":");
            hour = Integer.valueOf(tokens[0]).intValue();
            minute = Integer.valueOf(tokens[1]).intValue();
        }
        catch(Exception e)
        {
            // keep whatever was parsed; unparsed fields stay 0
        }
        
        // An out-of-range field becomes 0 on its own, so "25:10" schedules 00:10 and "8:75"
        // schedules 08:00.
        if (hour < 0 || hour > 23)
        {
            hour = 0;
        }

        if (minute < 0 || minute > 59)
        {
            minute = 0;
        }
        
        GregorianCalendar cal = new GregorianCalendar();
        cal.setLenient(true);
        cal.set(GregorianCalendar.HOUR_OF_DAY, hour);
        cal.set(GregorianCalendar.MINUTE, minute);
        cal.set(GregorianCalendar.SECOND, 0);
        // forces the calendar fields to be recomputed
        cal.get(GregorianCalendar.HOUR_OF_DAY);

        /*
         * if the time is in the past or less than an hour away,
         * bump it up by one day.
         */
        long calTime = cal.getTimeInMillis();
        long curTime = System.currentTimeMillis();
        // Example: at 14:30, "15:00" falls within the next hour and moves to 15:00 tomorrow, while
        // "16:00" stays today.
        if (calTime <= (curTime + (60 * 60 * 1000)))
        {
            cal.add(GregorianCalendar.DATE, 1);
        }
 
        // Fixed-rate scheduling keeps later runs tied to the first run time, with a period of
        // 86,400,000 ms.
        timer.scheduleAtFixedRate(refresh, cal.getTime(), 24 * 60 * 60 * 1000);

        if (log.isDebugEnabled())
        {
            log.debug("init: cache refresh scheduled for " + hour + ":" + minute);
        }
        
        if (log.isInfoEnabled())
        {
            log.info("init: exit");
        }
        
        return cal;
    }

    /**
     * Faults from cache building are logged and swallowed. If no maintenance interface is
     * available, both the map clearing and the rebuild are skipped.
     */
    public void refreshCaches()
    {
        log.info("refreshCaches: begin cache refresh");
        
        PPMMaintenance mtce = null;

        try
        {
            mtce = MaintenanceSource.getInstance().getInterface();

            if (mtce != null)
            {
                // The wait-status map is cleared before the rebuild, so the rebuild starts without
                // any wait state left from earlier SMS connections.
                PPMSMSManager.getInstance().clearSMSConnectionWaitStatusMap();
                mtce.buildCache(false, false);
            }
        }
        catch (PPMOperationFault fault)
        {
            log.warn("refreshCaches: failed to rebuild caches ", fault);
        }
        
        log.info("refreshCaches: done with cache refresh");
    }

    /**
     * Does nothing if init was never called; a cancelled timer cannot be reused, so init must
     * create a new one.
     */
    public void cancelRefresh()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

}
