package com.jaltatia.ccs.ppm.ppmeventserver.test;

import com.jaltatia.ccs.event_server.Property;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class MockPPMESClient implements PPMESClient {

	protected Log log =
	        LogFactory.getLog(MockPPMESClient.class.getName());

	/**
	 * Static and starting at 0, so a value set by one test stays in force for later tests in the
	 * same JVM until it is set again.
	 */
	private static int returnCode = 0;
	
	/**
	 * @throws PPMOperationFault 
	 * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#sendNotifyAll(EndptCmd)
	 */
	public int sendNotifyAll(EndptCmd ec) throws PPMOperationFault {
		// The arguments are never read, so a null command gives the same code.
		return returnCode;
	}

	/**
	 * @throws PPMOperationFault 
	 * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#sendNotifyUsers(String[], EndptCmd)
	 */
	public int sendNotifyUsers(String[] uList, EndptCmd ec) throws PPMOperationFault {
		return returnCode;
	}

    /**
     * @throws PPMOperationFault 
     * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#sendPresenceAuthorizationUpdate(String)
     */
    public int sendPresenceAuthorizationUpdate(String userName) throws PPMOperationFault {
        return returnCode;
    }
    
    /**
     * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#setWaitTime(int)
     */
    public void setWaitTime(int wt) {
        // do nothing
    }

    /**
     * @throws PPMOperationFault 
     * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#sendPresenceListUpdate(String)
     */
    public int sendPresenceListUpdate(String listName) throws PPMOperationFault {
        return returnCode;
    }
    
    /**
     * Changes the result for instances that already exist as well as for new ones.
     */
    public static void setReturnCode(int rc) {
        returnCode = rc;
    }
    
    /**
     * @see com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient#sendDBUpdateNotification(String, Property)
     */
    public int sendDBUpdateNotification(String eventType, Property prop)
        throws PPMOperationFault
    {
        return returnCode;
    }
}
