package com.jaltatia.ccs.ppm.ses.ppmsms.test;

import com.jaltatia.ccs.ppm.core.PPMRetryTimer;
import com.jaltatia.ccs.ppm.core.PPMTrafficManager;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSCMConnectionWaitStatus;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Checks the initial state and setters of SMSCMConnectionWaitStatus, and how repeated
 * authentication failures start and clear a wait period.
 */
public class TestSMSCMConnectionWaitStatus extends TestCase {

    public TestSMSCMConnectionWaitStatus() {
    }

    /**
    * test the constructor and initial values
    */
    public void testSmsConn() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        // A new status must report the adapter as not available, with no remaining wait time and a
        // failure count of zero.
        if (cmConn.getSmsAvailable() || cmConn.getRemainingSmsWaitTime() != 0
                || cmConn.getSmsLoginFailureCount() != 0) {
            fail("testSmsConn: fault in PPMCMConnectionWaitStatus");
        }
    }

    /**
     * test the status of sms availability
     * to make sure it's true
     */
    public void testSetSmsAvailable() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        cmConn.setSmsAvailable();
        if (!cmConn.getSmsAvailable()) {
            fail("testSetSmsAvailable: smsAvailable not set");
        }
    }

    /**
     * test the set Failure count
     * to make sure it gets set
     */
    public void testSetLoginFailureCount() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        cmConn.setSmsLoginFailureCount(10);
        assertEquals("testSetLoginFailureCount: loginFailureCount not set",
                cmConn.getSmsLoginFailureCount(), 10);
    }

    /**
     * test the set/get smswaittime
     * to make sure it gets set
     */
    public void testSetSmsWaitTime() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        cmConn.setSmsWaitTime(10);
        assertEquals("testSetSmsWaitTime: smsWaitTime not set",
                cmConn.getSmsWaitTime(), 10);
    }

    /**
     * test the remaining time
     * to make sure it's zero
     */
    public void testGetSmsRemainingWaitTimeEqualZero() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        assertEquals(
                "testGetSmsRemainingWaitTimeEqualZero: remainingSmsWaitTime not zero",
                cmConn.getRemainingSmsWaitTime(), 0);
    }

    /**
     * test the remaining wait time and see that it's zero with a wait time
     * far in the past
     */
    public void testGetSmsRemainingWaitTimeExpired() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        //700 seconds before the current time
        long waitTime = System.currentTimeMillis() - 700000L;
        // The wait time is a currentTimeMillis timestamp 700 seconds in the past, so the remaining
        // wait must come out as zero.
        cmConn.setSmsWaitTime(waitTime);
        PPMRetryTimer rt = PPMRetryTimer.getInstance();
        // Each remaining-time test installs the shared retry timer on PPMTrafficManager before
        // reading the remaining time.
        PPMTrafficManager.setTimer(rt);
        assertEquals(
                "testGetSmsRemainingWaitTimeExpired: remainingSmsWaitTime not equal to zero",
                cmConn.getRemainingSmsWaitTime(), 0);
    }

    /**
     * test the remaining wait time and see that it's very small for a "long"
     * cycle time
     */
    public void testGetSmsRemainingWaitTimeLarge() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        //1 second before the current time
        long waitTime = System.currentTimeMillis() - 1000;
        cmConn.setSmsWaitTime(waitTime);
        PPMRetryTimer rt = PPMRetryTimer.getInstance();
        PPMTrafficManager.setTimer(rt);
        // The wait started one second ago, so the remaining time must be below 100.
        assertTrue(
                "testGetSmsRemainingWaitTimeLarge: SmsWaitTime less than 100",
                cmConn.getRemainingSmsWaitTime() < 100);
    }

    /**
     * test the remaining wait time and see that it's very small for a "short"
     * cycle time
     */
    public void testGetSmsRemainingWaitTimeSmall() {
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        //1 second before the current time
        long waitTime = System.currentTimeMillis() - 1000;
        cmConn.setSmsWaitTime(waitTime);
        // This is a static setting, so it stays in effect for any test that runs later in the same
        // JVM.
        PPMUtils.setSMSLoginWaitTime(5);
        PPMRetryTimer rt = PPMRetryTimer.getInstance();
        PPMTrafficManager.setTimer(rt);
        // SMS login wait time is set to 5,
        // so remaining wait time must be less than 60.
        assertTrue(
                "testGetSmsRemainingWaitTimeEqualZero: remainingSmsWaitTime greater than 60",
                cmConn.getRemainingSmsWaitTime() < 60);
    }

    /**
     * test the SmsAuthenticationFailed method
     */
    public void testSmsAuthenticationFailed() {
        // The loop runs MAX_LOGIN + 1 = 4 times, with i taking the values 1 to 4.
        final int MAX_LOGIN = 3;
        SMSCMConnectionWaitStatus cmConn = new SMSCMConnectionWaitStatus();
        int i = 0;
        while (i <= MAX_LOGIN) {
            i++;
            cmConn.smsAuthenticationFailed();
            // When i reaches the configured maximum, the failure count must be back at zero and a
            // wait time must be set. Before that, the count must equal the number of failures so
            // far.
            if (i == PPMUtils.getSMSMaxLoginAttempts()) {
                assertEquals(
                        "testSmsAuthenticationFailed: smsLoginFailureCount not reset",
                        cmConn.getSmsLoginFailureCount(), 0);
                assertFalse("smsWaitTime should not be zero", cmConn
                        .getSmsWaitTime() == 0L);
            } else if (cmConn.getSmsLoginFailureCount() != i) {
                fail("testSmsAuthenticationFailed: smsLoginFailureCount not incrementing properly "
                        + cmConn.getSmsLoginFailureCount() + i);
            }
        }

        // clearSmsWait must zero the wait time that was set by reaching the maximum.
        cmConn.clearSmsWait();
        if (cmConn.getSmsWaitTime() != 0) {
            fail("testSmsAuthenticationFailed: smsWaitTime should be zero");
        }
    }

    /**
    * Sets the PPM logger level to DEBUG.
    */
    private void prepareLogging() {
        // A level set on this parent logger also applies to every logger under com.jaltatia.ccs.ppm
        // that has no level of its own.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    public void setUp() throws Exception {
        super.setUp();
        prepareLogging();
    }

    /**
     * Run all the test cases in this test suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(TestSMSCMConnectionWaitStatus.class);
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
