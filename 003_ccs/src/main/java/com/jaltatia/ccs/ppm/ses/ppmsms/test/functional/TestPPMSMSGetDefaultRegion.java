/*
 * Checks that a PPMSMSClientImpl, built from a descriptor with a fixed host, login and password,
 * returns a non-null default region. JUnit runs setUp before the test method, so each run gets a
 * fresh client with the JVM-wide SSL properties already set.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test.functional;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientImpl;

import java.security.Security;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestPPMSMSGetDefaultRegion extends TestCase {

	PPMSMSClient c;

	public void testGetDefaultRegion() throws PPMOperationFault {
		// The second argument is an empty string, and the only check is that the result is not
		// null, so any returned string passes; it is printed for manual inspection.
		String r = c.getDefaultRegion("1.1.1.1", "");
		System.out.println("result=" + r);
		assertTrue(r != null);
	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPPMSMSGetDefaultRegion.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		String keystore = "conf/client.keystore";
		// The relative path resolves against the working directory, so the test must start from
		// the directory that holds conf. The default SSL context reads this property when it is
		// first initialised, so it has to be set before any connection is made.
		System.setProperty("javax.net.ssl.trustStore", keystore);
		System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

		PPMCMDescriptor cm = new PPMCMDescriptor("203.0.113.10");
		cm.setLogin("init");
		cm.setPassword("password-placeholder");
				
		c = new PPMSMSClientImpl( cm );
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Run the tests for TestPPMSMSGetDefaultRegion.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPPMSMSGetDefaultRegion.suite() );
	}

}
