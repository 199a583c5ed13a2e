/*
 * Runs OnDemandCleanupThread against mock DAOs. setUp points DAOFactory at MockSession. Each test
 * fills a MockDevice with device records carrying SIP Contact headers and a MockContact with one
 * contact-exists flag per record, installs both in the session under DeviceDAO and ContactDAO, and
 * calls run directly on the test thread. The three cases cover no deletions, one deletion, and a
 * deletion that throws. None of the tests assert anything themselves, so a case fails only if run
 * or the mock setup throws.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.OnDemandCleanupThread;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.test.MockContact;
import com.jaltatia.ccs.ppm.dao.test.MockDevice;
import com.jaltatia.ccs.ppm.dao.test.MockSession;
import com.jaltatia.ccs.ppm.dao.to.DeviceTransferObject;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test class for the OnDemandCleanupThread functionality.
 * 
 */
public class TestOnDemandCleanupThread extends TestCase {
    /**
     * Each header belongs to one device record below; the records differ in user id, device id and
     * this header.
     */
    private String contactHdr1 = "Contact: <sip:2004@203.0.113.125;transport=tcp>;q=1;expires=86400";
    private String contactHdr2 = "Contact: <sip:2005@203.0.113.56;transport=tcp>;q=1;expires=86400";
    private String contactHdr3 = "Contact: <sip:2006@203.0.113.57;transport=tcp>;q=1;expires=86400";

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        
        // Must take effect before DAOFactory.newInstance runs in the tests, since each test casts
        // the created session to MockSession.
        DAOFactory.setSessionImpl("com.jaltatia.ccs.ppm.dao.test.MockSession");
    }

    /**
     * Test: Test with mock data where no devices are to be cleaned
     */
    public void testNoDevicesToCleanup() {
        DAOFactory factory = DAOFactory.newInstance();
        MockSession session = null;
        try {
            session = (MockSession) factory.createSession();
            MockDevice mockDevice = new MockDevice();
            List list = new ArrayList();
            DeviceTransferObject to = new DeviceTransferObject();
            to.setUser_id(1);
            to.setDeviceId(12345678);
            to.setDataValue(contactHdr1);
            list.add(to);
            
            to = new DeviceTransferObject();
            to.setUser_id(2);
            to.setDeviceId(87654321);
            to.setDataValue(contactHdr2);
            list.add(to);
            
            to = new DeviceTransferObject();
            to.setUser_id(3);
            to.setDeviceId(98765432);
            to.setDataValue(contactHdr3);
            list.add(to);
            
            // A delete counter of 0 with all three flags true means no record is expected to be
            // removed.
            mockDevice.setupContactURIData(list);
            mockDevice.setupDeleteDeviceCounter(0);
            
            MockContact mockContact = new MockContact();
            list = new ArrayList();
            // Flags are given in the same order as the device records.
            list.add(new Boolean(true));
            list.add(new Boolean(true));
            list.add(new Boolean(true));
            mockContact.setupContactExists(list);
            session.setImplementation("DeviceDAO", mockDevice);
            session.setImplementation("ContactDAO", mockContact);
        } catch (PPMOperationFault e) {
            // Only a PPMOperationFault from session creation or mock setup is caught here, and it
            // ends the test before the thread is created.
            fail("Failed to create MockSession");
        }
        
        // run is called directly instead of start, so the cleanup finishes before the test method
        // returns.
        OnDemandCleanupThread thread = new OnDemandCleanupThread();
        thread.run();
    }

    /**
     * Test: Test with mock data where devices are to be cleaned
     */
    public void testDevicesToCleanup() {
        DAOFactory factory = DAOFactory.newInstance();
        MockSession session = null;
        try {
            session = (MockSession) factory.createSession();
            MockDevice mockDevice = new MockDevice();
            List list = new ArrayList();
            DeviceTransferObject to = new DeviceTransferObject();
            to.setUser_id(1);
            to.setDeviceId(12345678);
            to.setDataValue(contactHdr1);
            list.add(to);
            
            to = new DeviceTransferObject();
            to.setUser_id(2);
            to.setDeviceId(87654321);
            to.setDataValue(contactHdr2);
            list.add(to);
            
            to = new DeviceTransferObject();
            to.setUser_id(3);
            to.setDeviceId(98765432);
            to.setDataValue(contactHdr3);
            list.add(to);
            
            mockDevice.setupContactURIData(list);
            // One deletion is expected, set up for device 87654321, the second record, which lines
            // up with the false flag in second position.
            mockDevice.setupDeleteDeviceCounter(1);
            mockDevice.setupDeleteDevice(87654321, "public");
            
            MockContact mockContact = new MockContact();
            list = new ArrayList();
            list.add(new Boolean(true));
            list.add(new Boolean(false));
            list.add(new Boolean(true));
            mockContact.setupContactExists(list);
            session.setImplementation("DeviceDAO", mockDevice);
            session.setImplementation("ContactDAO", mockContact);
        } catch (PPMOperationFault e) {
            fail("Failed to create MockSession");
        }
        
        OnDemandCleanupThread thread = new OnDemandCleanupThread();
        thread.run();
    }

    /**
     * Test: Test with mock data where exception is thrown
     */
    public void testRollbackOnException() {
        DAOFactory factory = DAOFactory.newInstance();
        MockSession session = null;
        try {
            session = (MockSession) factory.createSession();
            MockDevice mockDevice = new MockDevice();
            // deleteDevice is set to throw PPMOperationFault, so the deletion arranged below for
            // device 12345678 (the only record, whose flag is false) raises a fault inside run.
            mockDevice.setupDeleteDeviceException(new PPMOperationFault());
            
            List list = new ArrayList();
            DeviceTransferObject to = new DeviceTransferObject();
            to.setUser_id(1);
            to.setDeviceId(12345678);
            to.setDataValue(contactHdr1);
            list.add(to);
            mockDevice.setupContactURIData(list);
            
            mockDevice.setupDeleteDeviceCounter(1);
            mockDevice.setupDeleteDevice(12345678, "public");
            
            MockContact mockContact = new MockContact();
            list = new ArrayList();
            list.add(new Boolean(false));
            mockContact.setupContactExists(list);
            session.setImplementation("DeviceDAO", mockDevice);
            session.setImplementation("ContactDAO", mockContact);
        } catch (PPMOperationFault e) {
            fail("Failed to create MockSession");
        }
        
        OnDemandCleanupThread thread = new OnDemandCleanupThread();
        thread.run();
    }
}
