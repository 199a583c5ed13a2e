/*
 * Builds an SMSSessionAdapterImpl for the "cmtest1" descriptor made in setUp. It then swaps in a
 * MockSmsPort and an Axis Call that carries an empty request message, and calls submitRequest with
 * empty strings. The test passes if submitRequest returns or throws NullPointerException; any
 * other exception escapes and fails the test.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test;

import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSSessionAdapterImpl;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementPort;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementServiceLocator;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.client.Call;

/**
 * Checks the SMSSessionAdapterImpl class.
 */
public class TestSMSSessionAdapter extends TestCase {
	/**
	 * Recreated in setUp and used only as the service for the Axis Call.
	 */
	private SystemManagementServiceLocator smsService;

	private URL url;

	PPMCMDescriptor cm = null;

	public void testSubmitRequest() throws AxisFault {
		SMSSessionAdapterImpl sms = new SMSSessionAdapterImpl(cm, 1000);
		SystemManagementPort port = new MockSmsPort();
		Call c = new Call(smsService);
		// Supplies the call with a request message before submitRequest runs, built from an empty
		// string.
		c.setRequestMessage(new Message(""));
		sms.setSpecPort(port);
		sms.setSpecCall(c);
		try {
			sms.submitRequest("", "", "", "", "");
		} catch (NullPointerException npe) {
			// This is ok to fail here and it's expected to
			//  get from the MockSmsPort.
		}
	}

	/**
	 * Run all the test cases in this test suite.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(TestSMSSessionAdapter.class);
		return suite;
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Runs before each test, so every test gets a fresh locator and descriptor.
		smsService = new SystemManagementServiceLocator();
		cm = new PPMCMDescriptor("cmtest1");
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
