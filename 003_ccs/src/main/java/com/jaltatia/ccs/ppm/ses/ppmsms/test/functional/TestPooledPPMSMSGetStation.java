/*
 * Runs two separate borrow, use and return cycles against a GenericObjectPool of PPMSMSClient
 * objects. Each cycle calls getStation twice on the same client and asserts that the second result
 * is not null. Each cycle returns the client in its own finally block, so the second borrow can
 * receive an idle instance that the first cycle gave back rather than a newly made one. setUp
 * creates the pool and its limits before each test.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test.functional;

import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientFactory;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.pool.impl.GenericObjectPool;

public class TestPooledPPMSMSGetStation extends TestCase {

	PPMSMSClient c;
	GenericObjectPool SMSPool;
	
	public void testGetStation() {
		
		try {
			// Both calls in this block use the same borrowed client, which shows whether a client
			// answers a repeated request.
			c = (PPMSMSClient) SMSPool.borrowObject();
			String result = this.c.getStation("10000", "*");
			System.out.println("1 result=" + result);
			
			result = this.c.getStation("10000", "*");
			System.out.println("1 result=" + result);
			
			assertTrue( result != null);
			
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		} finally {
			try {
				SMSPool.returnObject(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Starts only after the first client has been returned, so at most one client is borrowed
		// at a time and the three-client cap is never reached here.
		try {
			c = (PPMSMSClient) SMSPool.borrowObject();
			
			String result = this.c.getStation("10000", "*");
			System.out.println("2 result=" + result);
			
			result = this.c.getStation("10000", "*");
			System.out.println("2 result=" + result);
			
			assertTrue( result != null);
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		} finally {
			try {
				SMSPool.returnObject(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPooledPPMSMSGetStation.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		SMSPool = new GenericObjectPool( new PPMSMSClientFactory( null ) );
		
		// Together with the blocking policy below, a fourth concurrent borrow would wait up to 300
		// ms for a client to be returned and then throw instead of creating another one.
		SMSPool.setMaxActive(3);
		SMSPool.setMaxWait(300);
		
		SMSPool.setWhenExhaustedAction( GenericObjectPool.WHEN_EXHAUSTED_BLOCK );
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Run the tests for TestPooledPPMSMSGetStation.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPooledPPMSMSGetStation.suite() );
	}

}
