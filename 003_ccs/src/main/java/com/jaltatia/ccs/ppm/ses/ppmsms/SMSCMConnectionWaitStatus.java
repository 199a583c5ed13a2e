package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.core.PPMRetryTimer;
import com.jaltatia.ccs.ppm.core.PPMTrafficManager;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Provides SMS Login wait time information for each Communication Manager.
 */

public class SMSCMConnectionWaitStatus {

    /** Logging interface */
    protected Log log = LogFactory.getLog(SMSCMConnectionWaitStatus.class.getName());

    /** flag indicating if connection to SMS is available */
    private boolean smsAvailable;

    /** Time at which SMS connection failure occurred */
    private long smsWaitTime;

    /** SMS login failure count */
    private int smsLoginFailureCount;

    /** 
     * Default constructor.
     */
    public SMSCMConnectionWaitStatus()  {
        super();
        smsAvailable = false;
        smsWaitTime = 0;
        smsLoginFailureCount = 0;
    }

    /**
     * Check if sms Connection is available.
     * @return result
     */
    public boolean getSmsAvailable() {
        return smsAvailable;
    }

    /**
     * Set sms connection available.
     */     
    public void setSmsAvailable() {
        log.debug("setSmsAvailable: smsAvailable = true");
        smsAvailable = true;
    }
    
    /**
     * Get SMS Login failure count.
     */     
     public int getSmsLoginFailureCount() {
        return smsLoginFailureCount;
    }

     /**
      * Set SMS Login failure count.
      */
     public void setSmsLoginFailureCount(int loginFailureCount) {
         smsLoginFailureCount = loginFailureCount;
    }
     
    /**
     * Get SMS Wait time.
     */
    public long getSmsWaitTime() {
        return smsWaitTime;
    }
    
    /**
     * Set SMS Wait time.
     */
    public void setSmsWaitTime(long waitTime) {
        smsWaitTime = waitTime;
    }

    /**
     * Get the remaining SMS Login wait time.
     */
    public int getRemainingSmsWaitTime() {
        // Returns the seconds the phone should still wait. It is 0 when no wait is running or the
        // wait has run out. Values above 60 are spread by a random timer: 60 plus the timer value
        // when that value is below 40, otherwise 100. Example: a configured wait of 300 s and a
        // failure 30 s ago give 270, sent as 75 when the timer value is 15.
        int elapsedTime = 0;
        int remainingTime = 0;
        PPMRetryTimer timer = null;
        int randomTimerValue = 0;
        
        // A zero start time means no wait is active.
        if (smsWaitTime == 0) {
            return (int) smsWaitTime;
        }
        
        // smsWaitTime holds a start time in milliseconds; elapsed time is in whole seconds.
        elapsedTime = (int) ((System.currentTimeMillis() - smsWaitTime) / 1000);
        remainingTime = PPMUtils.getSMSLoginWaitTime() - elapsedTime;
        
        if (log.isDebugEnabled()) {
            log.debug("getRemainingSmsWaitTime: remaining wait time for server = " + remainingTime);
        }

        // An expired wait is cleared here, so later calls return 0 at once. Exactly 0 remaining is
        // returned without clearing.
        if (remainingTime < 0) {
           smsWaitTime = 0;

           return (int) smsWaitTime;
        }
        
        if (remainingTime > 60) {
            // get the time from the random number generator
           timer = PPMTrafficManager.getTimer();
           randomTimerValue = timer.getTimerValue();

           if (randomTimerValue < 40) {  //make sure the random is < 40
               remainingTime = 60 + randomTimerValue;
           } else {
               remainingTime = 100;
           }
        }
        
        if (log.isDebugEnabled()) {
            log.debug("getRemainingSmsWaitTime: wait time sent to phone = " + remainingTime);
        }
        
        return remainingTime;
    }
    
    /**
     * SMS Login failed.
     */    
    public void smsAuthenticationFailed() {

        log.debug("smsAuthenticationFailed: increment counter");
        
        smsLoginFailureCount++;
        smsAvailable = false;
        // A wait starts once the configured number of failures is reached. A running wait keeps
        // its start time, so further failures do not extend it. The counter then starts again from
        // zero.
        if (smsLoginFailureCount >= PPMUtils.getSMSMaxLoginAttempts()) {
            if (smsWaitTime == 0) {
                smsWaitTime = System.currentTimeMillis();
            }
            smsLoginFailureCount = 0;
        }
    }
    
    /**
     * Clear SMS Wait time.
     */    
    public void clearSmsWait() {
        log.debug("clearSmsWait");
        
        smsWaitTime = 0;
        smsLoginFailureCount = 0;
    }

}
