/*
 * Exercises the pooled PPMSMSClient objects that PPMSMSManager keeps per CM name. setUp creates a
 * MockSMSAdapter and a pool named "cmtest1" on the shared manager instance. Most tests then borrow
 * a client, swap in the mock adapter with setSms, call getStation and return the client.
 * testGetManyPPMSMSClients runs ten GetAnSMS workers at once against the same pool. Their failures
 * pass back through workerFailure, because an assertion thrown in a worker thread never reaches
 * JUnit. Other tests check that separate pools give distinct clients and adapters, and that an
 * unknown pool name raises PPMOperationFault.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.jaltatia.ccs.ppm.ses.test.MockSMSAdapter;

import java.lang.reflect.Field;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the pooled PPMSMSClient objects using a mock SMS adapter.
 */
public class TestPooledPPMSMSGetStationMock extends TestCase {
    /**
     * The thread most recently started by testGetManyPPMSMSClients.
     */
    Thread t;

    /** First failure seen by a GetAnSMS worker thread, checked after all workers are joined. */
    volatile String workerFailure;

    /**
     * Held in a field so that testGetStation's finally block can return the same client it
     * borrowed.
     */
    PPMSMSClient c;

    /**
     * Taken from PPMSMSManager.getInstance() in setUp, so every test and every worker thread works
     * on the same manager and its pools.
     */
    PPMSMSManager ppmMgr;

    /**
     * Created fresh in setUp and set on borrowed clients, so getStation goes through the mock
     * instead of the adapter the pool supplied.
     */
    SMSAdapter sms;

    public TestPooledPPMSMSGetStationMock() {
    }

    public void testGetStation() {
        try {
            c = ppmMgr.borrowPPMSMSClient("cmtest1");
        } catch (PPMOperationFault e) {
            fail("Failed to borrow PPMSMSClient");
        }
        // Must come before getStation so that the request reaches the mock adapter.
        c.setSms(sms);
        try {
            String response = c.getStation("10000", "*");
            assertTrue(response != null);
        } catch (PPMOperationFault e) {
            fail("Should not throw fault on getNetworkMap");
        } finally {
            // Returning in finally puts the client back in "cmtest1" even when getStation throws.
            ppmMgr.returnPPMSMSClient(c, "cmtest1");
        }
    }

    public void testGetManyPPMSMSClients() {
        // Each worker keeps its client for at least 100 ms, so the ten borrows overlap.
        Thread[] threads = new Thread[10];
        for (int i = 0; i < 10; i++) {
            t = new Thread(new GetAnSMS(i));
            threads[i] = t;
            t.start();
        }
        try {
            // Taken while workers may still hold clients, so this count can be lower than the one
            // printed after the joins.
            System.out.println("before join num idle = "
                    + ppmMgr.getSMSPool("cmtest1").getNumIdle());
            // Every thread is joined, so all clients have been returned to the pool.
            for (Thread th : threads) {
                th.join();
            }
            System.out.println("after join num idle = "
                    + ppmMgr.getSMSPool("cmtest1").getNumIdle());
        } catch (InterruptedException e) {
            fail("should not cause interrupted exception here");
        }
        // Turns a failure recorded in a worker into a failure of this test method.
        if (workerFailure != null) {
            fail(workerFailure);
        }
    }

    public void testMultiplePools() throws Exception {
        PPMSMSClient ppmClient1 = null;
        PPMSMSClient ppmClient2 = null;
        PPMCMDescriptor cm = new PPMCMDescriptor("cmtest2");
        // Uses the same arguments that setUp passes for "cmtest1".
        ppmMgr.createSMSPool(cm, 3, 3000);

        ppmClient1 = ppmMgr.borrowPPMSMSClient("cmtest1");
        ppmClient1.setSms(sms);
        ppmClient2 = ppmMgr.borrowPPMSMSClient("cmtest2");
        ppmClient2.setSms(sms);

        // Compares references, so it passes only if the two pools hand out different client
        // objects.
        assertTrue("client1 != client2", ppmClient1 != ppmClient2);
    }

    public void testMultipleSmsAdapters() throws Exception {
        // Clients from different SMS pools must use
        // different SMS adapters.

        PPMSMSClient ppmClient1 = null;
        PPMSMSClient ppmClient2 = null;
        PPMCMDescriptor cm = new PPMCMDescriptor("cmtest2");
        ppmMgr.createSMSPool(cm, 3, 3000);
        // No setSms here, because the test inspects the adapters that the pools themselves
        // attached.
        ppmClient1 = ppmMgr.borrowPPMSMSClient("cmtest1");
        ppmClient2 = ppmMgr.borrowPPMSMSClient("cmtest2");
        // setAccessible lifts Java access checks so the adapter's switchAddress field can be read
        // without a getter.
        Field serverField1 = ppmClient1.getSms().getClass().getDeclaredField(
                "switchAddress");
        serverField1.setAccessible(true);
        String cm1 = (String) serverField1.get(ppmClient1.getSms());
        System.out.println("cm1=" + cm1);
        Field serverField2 = ppmClient2.getSms().getClass().getDeclaredField(
                "switchAddress");
        serverField2.setAccessible(true);
        String cm2 = (String) serverField2.get(ppmClient2.getSms());
        System.out.println("cm2=" + cm2);

        assertTrue("sms1.switchAddress == sms2.switchAddress", !cm2.equals(cm1));
    }

    public void testBorrowWrongPool() throws Exception {
        try {
            // fail below runs only if the borrow returns normally.
            c = ppmMgr.borrowPPMSMSClient("ImNotAPool");
            fail("Should have thrown exception");
        } catch (PPMOperationFault of) {
            // this is good
        }
    };

    /**
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        sms = new MockSMSAdapter();

        PPMCMDescriptor cm = new PPMCMDescriptor("cmtest1");
        ppmMgr = PPMSMSManager.getInstance();
        // All test methods and workers borrow from this "cmtest1" pool.
        ppmMgr.createSMSPool(cm, 3, 3000);
    }

    /**
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Run all the test cases in this test suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(TestPooledPPMSMSGetStationMock.class);
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /**
     * A non-static inner class, so each worker reads the test instance's ppmMgr and sms and writes
     * its workerFailure.
     */
    public class GetAnSMS implements Runnable {

        private int index;

        GetAnSMS(int index) {
            this.index = index;
        }

        public void run() {
            PPMSMSClient ppmClient = null;
            try {
                ppmClient = ppmMgr.borrowPPMSMSClient("cmtest1");
                ppmClient.setSms(sms);
                ppmClient.getStation("10000", "*");
                // Keeps the client borrowed so other workers must take different clients or wait
                // for this one.
                Thread.sleep(100);
            } catch (Exception e) {
                // Assert.fail here throws in the worker thread only, so the failure is also
                // recorded for the test method that started the thread.
                workerFailure = "borrowObject should not throw an exception here";
                Assert.fail("borrowObject should not throw an exception here");
            } finally {
                try {
                    // Runs whether the borrow succeeded or not; if borrowing threw, ppmClient is
                    // still null here.
                    ppmMgr.returnPPMSMSClient(ppmClient, "cmtest1");
                } catch (Exception e1) {
                    workerFailure = "returnObject should not throw an exception here";
                    Assert.fail("returnObject should not throw an exception here");
                }
            }
        }
    }

}
