/*
 * Calls the no-argument getStationAlias on a freshly built PPMSMSClientImpl and asserts that it
 * returns a non-null string. The setup matches the getStation test: the JVM-wide SSL properties
 * are set first, then a descriptor with host, login, password and SMS address is handed to the
 * client constructor.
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

public class TestPPMSMSGetStationAlias extends TestCase {

	PPMSMSClient c;

	public void testGetStationAlias() throws PPMOperationFault {
		String result = this.c.getStationAlias();
		System.out.println("result=" + result);
		assertTrue( result != null);
	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPPMSMSGetStationAlias.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		// The path starts with "..", so the keystore is looked up one directory above the working
		// directory. Running this test from a different directory changes which file, if any, is
		// found.
		String keystore = "../ppm/conf/client.keystore";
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
	 * Run the tests for TestPPMSMSGetStationAlias.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPPMSMSGetStationAlias.suite() );
	}

}
