/*
 * Prints the session id held by a SMSSessionAdapterImpl before, between and after two identical
 * getStation calls, so a person can see whether the id changes across calls. setUp builds the
 * client with a null descriptor and then attaches the adapter through setSms. The test reads the
 * id from that same adapter object.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test.functional;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientImpl;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSSessionAdapterImpl;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestPPMSMSSession extends TestCase {

	PPMSMSClient c;
	SMSAdapter sms;
	String sessionId;

	public void testGetStation() throws PPMOperationFault {
		// The field is typed as the SMSAdapter interface, so the cast is what reaches
		// getSessionId; it fails if setUp ever assigns a different adapter class.
		sessionId = ((SMSSessionAdapterImpl) this.sms).getSessionId();
		System.out.println("sessionId="+sessionId);
		
		String result = c.getStation("10000", "*");
		
		sessionId = ((SMSSessionAdapterImpl) this.sms).getSessionId();
		System.out.println("sessionId="+sessionId);
		
		result = c.getStation("10000", "*");
		sessionId = ((SMSSessionAdapterImpl) this.sms).getSessionId();
		System.out.println("sessionId="+sessionId);
		
		System.out.println("result=" + result);
		assertTrue( result != null);
	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPPMSMSSession.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		// The client receives a null descriptor here; the only connection details are those of the
		// adapter attached below.
		c = new PPMSMSClientImpl( null );

		PPMCMDescriptor cm = new PPMCMDescriptor("pbx1.example");
		
		// The second argument evaluates to 20000.
		sms = new SMSSessionAdapterImpl( cm, 20*1000);
		
		c.setSms(sms);
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Run the tests for TestPPMSMSSession.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPPMSMSSession.suite() );
	}

}
