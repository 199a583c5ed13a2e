/*
 * Borrows a PPMSMSClient from a commons-pool GenericObjectPool, calls getNetworkMap and asserts a
 * non-null result, then returns the client in a finally block. setUp builds a fresh pool for each
 * test. The pool's factory receives null, and the pool is capped at three active clients.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms.test.functional;

import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientFactory;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.pool.impl.GenericObjectPool;

public class TestPooledPPMSMSGetNetworkMap extends TestCase {

	PPMSMSClient c;
	GenericObjectPool SMSPool;

	public void testGetStation() {
		
		try {
			// With the pool set to block when exhausted, this waits at most 300 ms for a free
			// client and then throws, and the catch below turns that into a test failure.
			c = (PPMSMSClient) SMSPool.borrowObject();
			
			String result = c.getNetworkMap();
			
			System.out.println("result=" + result);
			
			assertTrue( result != null);
			
		} catch (Exception e) {
			e.printStackTrace();
			// In JUnit 3 a failed assertTrue throws AssertionFailedError, an Error rather than an
			// Exception, so it passes through this catch and is not reported twice.
			fail(e.toString());
		} finally {
			try {
				// This runs on success and on failure alike, so the borrowed client goes back to
				// the pool even when getNetworkMap throws.
				SMSPool.returnObject(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static Test suite() {
		TestSuite suite = new TestSuite(TestPooledPPMSMSGetNetworkMap.class);
		return suite;
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		SMSPool = new GenericObjectPool( new PPMSMSClientFactory( null ) );
		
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
	 * Run the tests for TestPooledPPMSMSGetNetworkMap.
	 * 
	 * @param args (no args)
	 */
	public static void main( String[] args ) {
		TestRunner.run( TestPooledPPMSMSGetNetworkMap.suite() );
	}

}
