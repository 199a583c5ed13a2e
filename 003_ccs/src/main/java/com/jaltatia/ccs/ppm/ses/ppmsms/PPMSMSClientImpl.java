package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Client that sends requests to the SMS server through an SMSAdapter
 *
 */
public class PPMSMSClientImpl implements PPMSMSClient
{
    private static Log log = LogFactory.getLog(com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientImpl.class.getName());
    private SMSAdapter sms;
    
    /**
     * Constructor -- only one
     */
    public PPMSMSClientImpl(PPMCMDescriptor cmDesc)
    {
    	if (log.isDebugEnabled())
    	{
    		// cmDesc must not be null, because it is read here and passed to the adapter.
    		log.debug("creating new PPMSMSClientImpl cm=" + cmDesc.getServerAddress() + ", sms=" + cmDesc.getSMSAddress1());
    	}
    	
    	// Create the SMS connection for this CM
        sms = new SMSSessionAdapterImpl(cmDesc, PPMUtils.getSmsTimer());
    }//Constructor
    
	/**
	 * get stations in QueryWS format
	 */
	public String getStation(String cmExtension, String fields) throws PPMOperationFault {
		return sms.submitRequest("Station", "display", "station", cmExtension, fields);
	}

    /**
     * get Dial Plan analysis in QueryWS-like format
     */
    public String getDialPlanAnalysis() throws PPMOperationFault {
    	return sms.submitRequest("DialPlan", "display", null, "analysis", "*");
    }

    /**
     * get IP Network Map in QueryWS-like format
     */
    public String getNetworkMap() throws PPMOperationFault {
    	return sms.submitRequest("IPNetworkMap", "display", "ip-network-map", "", "*");
    }
    
    /**
     * get default region in QueryWS-like format
     */
    public String getDefaultRegion(String proxyIPAddress, String proxyDomain) throws PPMOperationFault {
    	String spec = proxyIPAddress + "@" + proxyDomain;
    	String data = sms.submitRequest("DefaultRegion", "display", null, spec, "*");
    	return data;
    }
    
    /**
     * get global dial plan in QueryWS-like format
     */
    public String getGlobalDialPlan() throws PPMOperationFault {
    	return sms.submitRequest("AggregatedDialPlan", "display", null, null, null);
    }
    
    public void setSms(SMSAdapter sms) {
		this.sms = sms;
	}

	public SMSAdapter getSms() {
		return sms;
	}

    /**
     * get FAC in QueryWS-like format
     */
	public String getFAC(String fields) throws PPMOperationFault {
		return sms.submitRequest("FeatureAccessCodes", "display", null, null, fields);
	}
	
    /**
     * get AAR in QueryWS-like format
     */
	public String getAAR() throws PPMOperationFault {
		return sms.submitRequest("AARAnalysis", "list", "aar", null, "*");
	}

    /**
     * get ARS in QueryWS-like format
     */
	public String getARS(String region) throws PPMOperationFault {
		
		String location = "";
		
		// region must not be null. An empty region lists every location, and region 5 gives the
		// qualifier location, a tab, then 5.
		if (region.length() > 0) location = "location\t" + region;
		
		if (log.isDebugEnabled())
		{
			log.debug("ars location: ->" + location + "<-");
		}
		return sms.submitRequest("ARSAnalysis", "list", "ars", location, "*");
	}
		
    /**
     * get Locations in QueryWS-like format
     */
	public String getLocations() throws PPMOperationFault {
		return sms.submitRequest("Locations", "display", "locations", null, "*");
	}	
	
    /**
     * get a region in QueryWS-like format
     */
	public String getRegion(String region) throws PPMOperationFault {
		return sms.submitRequest("IPNetworkRegion", "display", "ip-network-region", region, "Location");
	}
	
	/**
	 * get all of the stations with their aliases in QueryWS-like format
	 */
	public String getStationAlias() throws PPMOperationFault {
		return sms.submitRequest("AliasStation", "display", null, null, "*");
	}
	
    /**
     * releases the SMS adapter
     */
	public void release() throws PPMOperationFault {
		sms.release();
	}	

    /**
     * gets the CM System Version from the SMS
     */
	public String getCMVersion() throws PPMOperationFault {
		// testSMSConnection sends this same request as its health probe.
		return sms.submitRequest("SoftwareVersion", "list", "", null, "Version");
	}
    
    /**
     * checks health of the SMS server connection
     */
	public void testSMSConnection(boolean phoneRequest) throws PPMOperationFault 
	{
		// phone requests try the connection unless a wait period is pending;
		// other requests skip the connection while any wait period is pending,
		// so the impact of login blocking is avoided when at all possible

		if (log.isDebugEnabled())
		{
			log.debug("testSMSConnection begin " + sms.getServerAddress());
		}
		
		SMSCMConnectionWaitStatus waitStatus = null;
		boolean phoneWait = false;
		
		try
		{
			// Wait status is shared through PPMSMSManager and keyed by the server address, so
			// every client of one CM sees the same state.
			waitStatus = PPMSMSManager.getInstance().getSMSConnectionWaitStatus(sms.getServerAddress());
			
			// Create this SMS Connection Wait Status object if we dont have one yet for this CM Address
			if (waitStatus == null)
			{
				log.debug("testSMSConnection: null waitStatus - add new status");
				waitStatus = new SMSCMConnectionWaitStatus();
				PPMSMSManager.getInstance().addSMSConnectionWaitStatus(sms.getServerAddress(), waitStatus);
			}
			
			// A phone request returns at once if the SMS is marked available, fails while a wait
			// is pending, and otherwise probes. Any other request returns silently while a wait is
			// pending, and otherwise probes.
			if ((waitStatus != null) && phoneRequest)
			{
				int remainingWaitTime = 0;
				
				if (waitStatus.getSmsAvailable())
				{
					if (log.isDebugEnabled())
					{
						log.debug("testSMSConnection available " + sms.getServerAddress());		
					}
					return;
				}
				else if ((remainingWaitTime = waitStatus.getRemainingSmsWaitTime()) > 0)
				{
					if (log.isDebugEnabled())
					{
						log.debug("testSMSConnection: connection NOT available wait " + remainingWaitTime + " seconds");
					}
					// This marks a fault raised here rather than by the SMS. The catch below then
					// logs the CM as blocked and calls smsAuthenticationFailed again.
					phoneWait = true;
					// The fault carries the remaining wait in seconds.
					PPMOperationFault pof = new PPMOperationFault(remainingWaitTime);
					throw pof;
				}
				else
				{
					log.debug("testSMSConnection: phone request, try the connection");
				}
			}
			else if ((waitStatus != null) && (waitStatus.getRemainingSmsWaitTime() > 0))
			{
				// not a phone request - do nothing 
				// hence, the impact of login blocking is avoided
				return;
			}
			
			// no wait period is pending, so ... try the SMS
			log.debug("testSMSConnection: trying SMS connection");
			sms.submitRequest("SoftwareVersion", "list", "", null, "Version");
			if (waitStatus != null)
			{
				// Only a successful probe marks the SMS available.
				waitStatus.setSmsAvailable();
				if (log.isDebugEnabled())
				{
					log.debug("testSMSConnection success " + sms.getServerAddress());		
				}
			}
		}
		
		catch (PPMOperationFault pof)
		{
			// Only authentication failures and the pending-wait fault touch the wait status. Every
			// other fault is rethrown unchanged.
			if (phoneWait || PPMFaultCodes.AuthenticationFailure.equals(pof.getFault()))
			{
				log.debug("testSMSConnection: SMS authentication failure");
				
		        if (waitStatus == null)
                {    
                    waitStatus = new SMSCMConnectionWaitStatus();
                    PPMSMSManager.getInstance().addSMSConnectionWaitStatus(sms.getServerAddress(), waitStatus);
                    
                }
                else if (!(PPMFaultCodes.AuthenticationFailure.equals(pof.getFault())))
                {
                	// report the blocked CM
                	PPMUtils.logResourceError("Too many SMS connection failures - login attempts blocked", pof, "logSMSError");
                }
				
				if (waitStatus != null)
				{
					waitStatus.smsAuthenticationFailed();
				}
			}
			
			// The fault always goes back to the caller, even after the wait status is updated.
			throw pof;
		}
	}

    /**
     * gets the Inactivity Timer from the SMS
     */
	public String getInactivityTimer() throws PPMOperationFault
    {
		return sms.submitRequest("SystemFeatures", "display", "", null, "*");
	}
}
