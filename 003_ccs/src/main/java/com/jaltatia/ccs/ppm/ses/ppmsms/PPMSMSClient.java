package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * interface to an SMS server <br> 
 * returning results in QueryWS-like format
 */
public interface PPMSMSClient {
	/** 
	 * basic get and set methods 
	 */
    public void setSms(SMSAdapter sms);
    /**
     * This is the adapter that every request goes through, including release and
     * testSMSConnection. Replacing it with setSms redirects all later requests.
     */
    public SMSAdapter getSms();

	/**
	 * get stations in QueryWS format
	 * @param cmExtension - phone extension
	 * @param fields - list of fields
	 * @return response
	 * @throws PPMOperationFault
	 */
    public abstract String getStation(String cmExtension, String fields) throws PPMOperationFault;

	/**
	 * Returns the inactivity timer from the SMS in QueryWS-like format. Faults from the SMS
	 * request reach the caller as PPMOperationFault.
	 */
	public abstract String getInactivityTimer() throws PPMOperationFault;
    /**
     * get Dial Plan analysis in QueryWS-like format
     */
    public abstract String getDialPlanAnalysis() throws PPMOperationFault;
    
    /**
     * get ARS analysis in QueryWS-like format
     */
    public abstract String getARS(String region) throws PPMOperationFault;
    
    /**
     * get AAR analysis in QueryWS-like format
     */
    public abstract String getAAR() throws PPMOperationFault;

    /**
     * get global dial plan in QueryWS-like format
     */
    public abstract String getGlobalDialPlan() throws PPMOperationFault;

    /**
     * get IP Network Map in QueryWS-like format
     */
    public abstract String getNetworkMap() throws PPMOperationFault;
    
    /**
     * get default region in QueryWS-like format
     */
    public abstract String getDefaultRegion(String proxyIPAddress, String proxyDomain) throws PPMOperationFault;

    /**
     * get Locations in QueryWS-like format
     */
    public abstract String getLocations() throws PPMOperationFault;

	/**
	 * get feature access codes in QueryWS-like format
	 * @param fields - list of fields
	 * @return response
	 * @throws PPMOperationFault
	 */
    public abstract String getFAC(String fields) throws PPMOperationFault;

    /**
     * get a region in QueryWS-like format
     */
    public abstract String getRegion(String region) throws PPMOperationFault;

    /**
     * get station aliases in QueryWS-like format
     */
    public abstract String getStationAlias() throws PPMOperationFault;

	/**
	 * get the CM software version
	 * @return response
	 * @throws PPMOperationFault
	 */
    public abstract String getCMVersion() throws PPMOperationFault;

	/**
	 * Releases the client connection
	 * @throws PPMOperationFault
	 */
	public abstract void release() throws PPMOperationFault;
	
    /**
     * checks health of the SMS server connection
     */
	public abstract void testSMSConnection(boolean smsState) throws PPMOperationFault;
}//interface PPMSMSClient
