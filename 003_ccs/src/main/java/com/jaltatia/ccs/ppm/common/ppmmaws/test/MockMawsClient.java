/*
 * Implements the admin service port interface in memory, so the client wrapper can be exercised
 * without a network call. getHomeServer and changePassword choose their behavior from the handle
 * string: a few reserved handles throw RemoteException with a fault name as the message, "exc"
 * throws an unchecked exception, and any other handle succeeds with fixed values.
 * searchContactCount chooses faults from the primary handle in the criteria, while searchContact
 * chooses them from the start index. No state is kept between calls, so they may come in any
 * order.
 */
package com.jaltatia.ccs.ppm.common.ppmmaws.test;

import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port;
import com.jaltatia.ccs.maws.SearchCriteria;

import java.rmi.RemoteException;

import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

public class MockMawsClient implements HttpXmlJaltatiaComServiceSipMasterAdminService092004Port
{
	/**
	 * Writes its results into the caller's holders as out-parameters, and touches none of them
	 * when it throws. A null handle fails with NullPointerException at the first equals.
	 */
	public void getHomeServer(String handle,
					           String authPwd,
					           StringHolder assignedPPMServer,
					           StringHolder assignedSIPServer,
					           StringHolder sipDomain,
					           IntHolder tcpPort,
					           IntHolder tlsPort,
					           IntHolder udpPort) throws java.rmi.RemoteException {

		// Both "ggf" and "invalid" throw the same "InvalidUser" message, and the tests expect both
		// to map to the same fault code.
		if (handle.equals("ggf"))
		{
			throw new RemoteException("InvalidUser");
		}
		if (handle.equals("invalid"))
		{
			throw new RemoteException("InvalidUser");
		}
		if (handle.equals("db"))
		{
			throw new RemoteException("DatabaseError");
		}
		if (handle.equals("na"))
		{
			throw new RemoteException("NotAllowedClient");
		}
		if (handle.equals("auth"))
		{
			throw new RemoteException("UserNotAuthorized");
		}
		if (handle.equals("exc"))
		{
			// This is not a RemoteException, so it shows how the caller handles an unexpected
			// runtime failure.
			throw new ArrayIndexOutOfBoundsException();
		}
		// Only the TCP port is set here. The tests rely on the zero TLS and UDP ports to expect a
		// single transport entry.
		if (handle.equals("part"))
		{
			assignedPPMServer.value = "testPPM";
			assignedSIPServer.value = "testSIP";
			sipDomain.value = "sipdomain.example";
			tcpPort.value = 5060;
			tlsPort.value = 0;
			udpPort.value = 0;
		}
		else
		{
			assignedPPMServer.value = "testPPM";
			assignedSIPServer.value = "testSIP";
			sipDomain.value = "sipdomain.example";
			tcpPort.value = 5060;
			tlsPort.value = 5061;
			udpPort.value = 5060;
		}
	}

	/**
	 * Uses the same reserved handles as getHomeServer. Any other handle returns the fixed string
	 * "Success", and the new password is never examined.
	 */
	public String changePassword(String handle, String newEncPassword) throws RemoteException 
	{
		if (handle.equals("ggf"))
		{
			throw new RemoteException("InvalidUser");
		}
		if (handle.equals("invalid"))
		{
			throw new RemoteException("InvalidUser");
		}
		if (handle.equals("db"))
		{
			throw new RemoteException("DatabaseError");
		}
		if (handle.equals("na"))
		{
			throw new RemoteException("NotAllowedClient");
		}
		if (handle.equals("auth"))
		{
			throw new RemoteException("UserNotAuthorized");
		}
		if (handle.equals("exc"))
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		String resp = "Success";
		return resp;
	}
        /* (non-Javadoc)
         * @see com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port#searchContactCount(com.jaltatia.ccs.maws.SearchCriteria)
         */
        public int searchContactCount(SearchCriteria searchData)
            throws RemoteException {
            // The fault handles here are upper-case values read from the criteria, separate from
            // the lower-case ones above. Any other handle yields a count of 10.
            if(searchData.getPrimaryHandle().equals("INV")) throw new RemoteException("InvalidUser");
            if(searchData.getPrimaryHandle().equals("DBE")) throw new RemoteException("DatabaseError");
            if(searchData.getPrimaryHandle().equals("UNA")) throw new RemoteException("UserNotAuthorized");
            if(searchData.getPrimaryHandle().equals("NA")) throw new RemoteException("NotAllowed");
            return 10;
        }

        /* (non-Javadoc)
         * @see com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port#searchContact(com.jaltatia.ccs.maws.SearchCriteria, int, int)
         */
        public String searchContact( SearchCriteria searchData, int startIndexNo, int contactCountNo)
            throws RemoteException {
            
            // Faults are chosen by start index 10 to 13, not by the criteria. Any other index
            // returns the same two records whatever contactCountNo is.
            if(startIndexNo == 10) {
                System.out.println("Invalid User Fault ");
                throw new RemoteException("InvalidUser");
            }
            if(startIndexNo == 11) {
                throw new RemoteException("DatabaseError");
            }
            if(startIndexNo == 12) {
                throw new RemoteException("UserNotAuthorized");
            }
            if(startIndexNo == 13) {
                throw new RemoteException("NotAllowed");
            }
            
            // The records are flattened into one string of key=value pairs split by '|'. Each
            // record begins with its SearchIndex key, 0 and then 1.
            String searchOutput = 
                "SearchIndex=0" +
                "|FirstName=John" +
                "|LastName=Doe" +
                "|Address1=MapleStreet" +
                "|Address2=ParkView" +
                "|City=Bangalore" +
                "|State=Karnataka" +
                "|Zip=222200" +
                "|OfficeLocation=ExampleCorp" +
                "|Country=Ind" +
                "|AlternateAddresses=3777_list" +
                "|SearchIndex=1" +
                "|FirstName=Jane" +
                "|LastName=Roe" +
                "|Address1=MapleStreet" +
                "|Address2=ParkView" +
                "|City=Banglore" +
                "|State=Karnataka" +
                "|Zip=222200" +
                "|OfficeLocation=ExampleCorp" +
                "|Country=India" +
                "|AlternateAddresses=3888_list" ;
            return searchOutput;
        }
}
