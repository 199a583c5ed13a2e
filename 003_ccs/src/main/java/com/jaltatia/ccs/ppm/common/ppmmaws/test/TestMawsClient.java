/*
 * JUnit 3 tests that plug MockMawsClient into a PPMMawsClientImpl through setMawsPort. They check
 * how the wrapper turns port results into HomeServerInfo and boolean results, and port exceptions
 * into PPMOperationFault codes. Each test method builds its own mock and client, so the tests
 * share no state and can run in any order. The handles passed in select the mock's behavior, so
 * these expectations must stay in step with the handle checks in MockMawsClient.
 */
package com.jaltatia.ccs.ppm.common.ppmmaws.test;

import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.TransportData;
import com.jaltatia.ccs.ppm.TransportListInfo;
import com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClientImpl;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestMawsClient extends TestCase {

	/**
	 * Covers the success paths: a normal handle should give three transports, and the "part"
	 * handle only one.
	 */
	public void testMawsSuccess()
	{
		MockMawsClient mport = new MockMawsClient();
		PPMMawsClientImpl maws = new PPMMawsClientImpl("d1","d2","d3",1000);
		// The mock has to be installed before the first call, because every result checked below
		// comes from its fixed values.
		maws.setMawsPort(mport); // override class generated binding stub instance

		// getServerInfo
		try
		{
			HomeServerInfo resp = maws.getServerInfo("a1", "credentials");

			if (!resp.getPpmServer().equals("testPPM") ||
				!resp.getSipServer().equals("testSIP") ||
				!resp.getSipDomain().equals("sipdomain.example"))
			{
				fail("did not get correct info from getServerInfo");
			}

			TransportListInfo tl = resp.getTransportDataInfo();

			// For handle "a1" the mock reports nonzero TCP, TLS and UDP ports, so three entries
			// are expected in this order: tcp 5060, tls 5061, udp 5060.
			if (tl.getNoOfElements() != 3)
				fail("did not get correct number of transport data elements");

			TransportData[] td = tl.getTransportList();
			// fail throws AssertionFailedError, an Error rather than an Exception. The catch
			// (Exception) below does not swallow it, and the indexing after it is never reached
			// with null.
			if (td == null)
				fail("empty transport list");

			if (!td[0].getTransportName().equals("tcp"))
				fail("expected tcp for td[0], got " + td[0].getTransportName());
			if (td[0].getTransportPort() != 5060)
				fail("expected 5060 for td[0], got " + td[0].getTransportPort());
				
			if (!td[1].getTransportName().equals("tls"))
				fail("expected tls for td[1], got " + td[1].getTransportName());
			if (td[1].getTransportPort() != 5061)
				fail("expected 5061 for td[1], got " + td[1].getTransportPort());

			if (!td[2].getTransportName().equals("udp"))
				fail("expected udp for td[2], got " + td[2].getTransportName());
			if (td[2].getTransportPort() != 5060)
				fail("expected 5060 for td[2], got " + td[2].getTransportPort());
		}
		catch (PPMOperationFault pof)
		{
			fail("caught fault for getServerInfo");
		}
		catch (Exception e)
		{
			fail("exception: " + e);
		}

		// changePwd
		try
		{
			// The mock returns "Success" for this handle, and the test expects the wrapper to
			// report that as true. Only PPMOperationFault is caught here, so any other exception
			// ends the test as an error.
			boolean response = maws.changePwd("a1", "dummypwd" );
			if( response == false)
			fail("bad response from changePwd");
		}
		catch (PPMOperationFault pof)
		{
			fail("caught fault for changePwd");
		}

		// getServerInfo with partial base
		try
		{
			HomeServerInfo resp = maws.getServerInfo("part", "credentials");

			if (!resp.getPpmServer().equals("testPPM") ||
				!resp.getSipServer().equals("testSIP") ||
				!resp.getSipDomain().equals("sipdomain.example"))
			{
				fail("did not get correct info from getServerInfo");
			}

			TransportListInfo tl = resp.getTransportDataInfo();

			// The mock sets the TLS and UDP ports to 0 for "part", so only the tcp entry is
			// expected to remain.
			if(tl.getNoOfElements() != 1)
				fail("did not get correct number of transport data elements");

			TransportData[] td = tl.getTransportList();
			if (td == null)
				fail("empty transport list");

			if(!td[0].getTransportName().equals("tcp"))
				fail("expected tcp for td[0], got " + td[0].getTransportName());
			if(td[0].getTransportPort() != 5060)
				fail("expected 5060 for td[0], got " + td[0].getTransportPort());
		}
		catch (PPMOperationFault pof)
		{
			fail("caught fault for getServerInfo");
		}
		catch (Exception e)
		{
			fail("exception: " + e);
		}


	}

	/**
	 * Sends each reserved handle through getServerInfo and checks the fault code the wrapper maps
	 * the mock's exception message to.
	 */
	public void testGetHSFaults()
	{
		MockMawsClient mport = new MockMawsClient();
		PPMMawsClientImpl maws = new PPMMawsClientImpl("d1","d2","d3",1000);
		maws.setMawsPort(mport); // override class generated binding stub instance
		
		// test each possible base fault 

		HomeServerInfo resp = null;

		// invalid user
		try
		{
			resp = maws.getServerInfo("invalid", "credentials");
			// Reached only if no exception was thrown. The AssertionFailedError it raises is not
			// caught by either catch below.
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("did not generate InvalidUser fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// databaseError
		try
		{
			resp = maws.getServerInfo("db", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.DatabaseError )
				fail("did not generate DatabaseError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
		
		// userNotAuthorized	
		try
		{
			resp = maws.getServerInfo("auth", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.UserNotAuthorized)
				fail("did not generate UserNotAuthorized fault");

		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// notAllowedClient
		try
		{
			resp = maws.getServerInfo("na", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			// The mock's "NotAllowedClient" message has no dedicated code, so the wrapper is
			// expected to fold it into ServiceError.
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("did not generate ServiceError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// RemoteException
		try
		{
			resp = maws.getServerInfo("ggf", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			System.out.println("fault code = " + pof.getFault().toString());
			// Handle "ggf" throws the same "InvalidUser" message as "invalid", so the same code is
			// expected.
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("did not generate InvalidUser RemoteException");

		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
		
		// Any unmapped exceptions
		try
		{
			resp = maws.getServerInfo("exc", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			// The unchecked ArrayIndexOutOfBoundsException from the mock must also come back as a
			// PPMOperationFault with ServiceError, not escape as itself.
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("did not generate ServiceError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
		
	}

	/**
	 * Repeats the fault checks of testGetHSFaults for changePwd, with the "exc" case checked
	 * before "ggf".
	 */
	public void testChangePwdFaults()
	{
		MockMawsClient mport = new MockMawsClient();
		PPMMawsClientImpl maws = new PPMMawsClientImpl("d1","d2","d3",1000);
		maws.setMawsPort(mport); // override class generated binding stub instance
		
		// test each possible base fault 

		boolean resp = false;

		// invalid user
		try
		{
			resp = maws.changePwd("invalid", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("did not generate InvalidUser fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// databaseError
		try
		{
			resp = maws.changePwd("db", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.DatabaseError )
				fail("did not generate DatabaseError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
		
		// userNotAuthorized	
		try
		{
			resp = maws.changePwd("auth", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.UserNotAuthorized)
				fail("did not generate UserNotAuthorized fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// notAllowedClient
		try
		{
			resp = maws.changePwd("na", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("did not generate ServiceError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}

		// Any unmapped exceptions
		try
		{
			resp = maws.changePwd("exc", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			if (pof.getFault() != PPMFaultCodes.ServiceError)
				fail("did not generate ServiceError fault");
		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
		
		// RemoteException
		try
		{
			resp = maws.changePwd("ggf", "credentials");
			fail("did not get catch fault");
		}
		catch (PPMOperationFault pof)
		{
			System.out.println("fault code = " + pof.getFault().toString());
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("did not generate InvalidUser RemoteException");

		}
		catch (Exception e)
		{
			fail("caught wrong exception " + e);
		}
	}

	public static Test suite()
    {
        // Builds the suite by reflection from every public method whose name starts with test.
        TestSuite suite= new TestSuite(TestMawsClient.class);
        return suite;
    }
	
	public static void main(String args[])
    {
        // Runs the suite with the console runner, which prints the results to standard output.
        TestRunner.run(suite());
    }
}
