package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;
import com.jaltatia.ccs.ppm.dao.PublicAddress;
import com.jaltatia.ccs.ppm.dao.SystemParameters;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The tests that ensure that the DAOFactory class is correct.
 */
public class TestDAOFactory extends TestCase {

    /**
     * Overloaded setUp
     */
    protected void setUp() throws Exception {
        // This extends TestCase, not PPMDatabaseTestCase, so no JDBC mocks are installed. Only the
        // policy and logging are prepared before exercising create().
        super.setUp();
        prepareAuthPolicy();
        prepareLogging();
    }

    // Test methods
    /**
     * Test that we can get a DAOFactory.
     */
    public void testNewInstance() {
        try {
            // newInstance must not throw with the default configuration.
            DAOFactory.newInstance();
        } catch (Exception e) {
            fail("Failed to get DAOFactory");
        }
    }

    /**
     * Test that we can get a PublicAddress.
     */
    public void testNewPublicAddress() {
        DAOFactory factory = DAOFactory.newInstance();
        try {
            // The cast also checks that the default "PublicAddressDAO" implementation implements
            // PublicAddress. A ClassCastException lands in the catch and fails the test.
            PublicAddress address = (PublicAddress) factory.create("PublicAddressDAO");
        } catch (Exception e) {
            fail("Failed to get a PublicAddress object");
        }

        // The key now names a class that cannot be loaded, so create() must raise
        // PPMOperationFault with ServiceError rather than another exception.
        factory.setImplementation("PublicAddressDAO", "bad.impl");
        try {
            factory.create("PublicAddressDAO");
            fail("Expected a PPMOperationFault getting a PublicAddress object");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong PPMFaultCode returned.");
            }
        } catch (Exception e) {
            fail("Wrong Exception getting a PublicAddress object");
        }
    }

    /**
     * Test that we can get a Contact.
     */
    public void testNewContact() {
        DAOFactory factory = DAOFactory.newInstance();
        try {
            Contact contact = (Contact) factory.create("ContactDAO");
        } catch (Exception e) {
            fail("Failed to get a Contact object");
        }

        // Same check for the Contact key: an unloadable implementation must give ServiceError.
        factory.setImplementation("ContactDAO", "bad.impl");
        try {
            factory.create("ContactDAO");
            fail("Expected a PPMOperationFault getting a Contact object");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong PPMFaultCode returned.");
            }
        } catch (Exception e) {
            fail("Wrong Exception getting a Contact object");
        }
    }

    /**
     * Test that we can get a PhoneParameters.
     */
    public void testNewPhoneParameters() {
        DAOFactory factory = DAOFactory.newInstance();
        try {
            PhoneParameters phoneParameters = (PhoneParameters) factory.create("PhoneParametersDAO");
        } catch (Exception e) {
            fail("Failed to get a PhoneParameters object");
        }

        // Same check for the PhoneParameters key.
        factory.setImplementation("PhoneParametersDAO", "bad.impl");
        try {
            factory.create("PhoneParametersDAO");
            fail("Expected a PPMOperationFault getting a PhoneParameters object");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong PPMFaultCode returned.");
            }
        } catch (Exception e) {
            fail("Wrong Exception getting a PhoneParameters object");
        }
    }

    /**
     * Test that we can get a SystemParameters.
     */
    public void testNewSystemParameters() {
        DAOFactory factory = DAOFactory.newInstance();
        try {
            SystemParameters parameters = (SystemParameters) factory.create("SystemParametersDAO");
        } catch (Exception e) {
            fail("Failed to get a SystemParameters object");
        }

        // Same check for the SystemParameters key.
        factory.setImplementation("SystemParametersDAO", "bad.impl");
        try {
            factory.create("SystemParametersDAO");
            fail("Expected a PPMOperationFault getting a SystemParameters object");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong PPMFaultCode returned.");
            }
        } catch (Exception e) {
            fail("Wrong Exception getting a SystemParameters object");
        }
    }

    /**
     * Initialize the PPMPolicy object for authorization decisions.
     */
    private void prepareAuthPolicy() {
        PPMPolicy policy = PPMPolicy.getInstance();
        // The policy is initialised with true, the same as in PPMDatabaseTestCase.
        policy.init(true);
    }

    /**
     * Set the log level to debug to see debugging statements.
     */
    private void prepareLogging() {
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    // Construction/init

    /**
     * A static method to run the tests in this suite.
     *
     * @return a TestSuite to run all the tests, if this is done statically it
     *         is only run once
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(TestDAOFactory.class);
        return suite;
    }

    /**
     * A static main method for directly running the test suite as an
     * application
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
