/*
 * Checks that a client factory can be obtained and that it builds a client under the default
 * setup. It also checks that the same factory then raises a ServiceError fault once its
 * implementation name is set to an unknown value. Before each test, setUp initialises the policy
 * singleton and switches the package logger to DEBUG.
 */
package com.jaltatia.ccs.ppm.ppmeventserver.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientFactory;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestPPMESClientFactory extends TestCase {

    
    protected void setUp() throws Exception {
        super.setUp();
        
        // Runs before every test method, so each one sees a freshly initialised policy.
        prepareAuthPolicy();

        prepareLogging();
        
    }

    public void testNewInstance() {
        try {
            PPMESClientFactory.newInstance();
        } catch (Exception e) {
            fail("Failed to get PPMESClientFactory");
        }
    }

    public void testNewPPMESClient() {
        PPMESClientFactory factory = PPMESClientFactory.newInstance();
        
        try {
            factory.newPPMESClient();
        } catch (Exception e) {
            fail("Failed to get a PPMESClient object");
        }
        
        // Set through a static call after the factory instance was created, so the test expects
        // the existing factory to read the name when newPPMESClient is called.
        PPMESClientFactory.setImplementation("bad.impl");
        try {
            factory.newPPMESClient();
            // Reached only if no exception was thrown.
            fail("Expected a PPMOperationFault for an unknown implementation");
        } catch (PPMOperationFault pof) {
            // Any fault code other than ServiceError fails the test, as does any other exception
            // type, including runtime ones.
            if (!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong PPMFaultCode returned.");
            }
        } catch (Exception e) {
            fail("Wrong Exception getting a PublicAddress object");
        }
    }
    
    private void prepareAuthPolicy()
    {
        PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
    }
    
    private void prepareLogging()
    {
        // Turns on DEBUG for every logger under com.jaltatia.ccs.ppm, so log.isDebugEnabled() guards
        // in the code under test run their bodies.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        // Parses the level name, so the logger receives log4j's DEBUG level.
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    public static Test suite() {
        // Collects every public test method of this class for the text runner in main.
        return new TestSuite(TestPPMESClientFactory.class);
    }
    public static void main(String args[])  {
        TestRunner.run (suite());
    }
}
