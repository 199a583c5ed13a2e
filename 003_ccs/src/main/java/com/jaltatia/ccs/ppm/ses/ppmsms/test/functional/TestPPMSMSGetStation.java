/*
 * Calls getStation on a PPMSMSClientImpl whose descriptor carries a host, a login, a password and
 * an SMS address, and asserts that the result is not null. setUp sets the JVM-wide trust store and
 * URL handler properties before it builds the client, and JUnit calls setUp before the test
 * method.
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

public class TestPPMSMSGetStation extends TestCase {

	PPMSMSClient c;

	public void testGetStation() throws PPMOperationFault {
		// Only this first result is printed and asserted.
		String result = this.c.getStation("2300", "*");
		this.c.getStation("2300", "*");
		
		System.out.println("result=" + result);
		assertTrue( result != null);
	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPPMSMSGetStation.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		// This path is relative to the working directory and differs from the path in the sibling
		// tests, so this test only finds the keystore when run from the directory above ppm.
		String keystore = "ppm/conf/client.keystore";
		System.setProperty("javax.net.ssl.trustStore", keystore);
		System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

		PPMCMDescriptor cm = new PPMCMDescriptor("203.0.113.20");
		cm.setLogin("init");
		cm.setPassword("7HaP53X5DAbhphv9zrYr4C==");
		cm.setSMSAddress1("http://sms-host.example/saw/SystemManagementService.php");
				
		c = new PPMSMSClientImpl( cm );
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Run the tests for TestPPMSMSGetStation.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPPMSMSGetStation.suite() );
	}

}
