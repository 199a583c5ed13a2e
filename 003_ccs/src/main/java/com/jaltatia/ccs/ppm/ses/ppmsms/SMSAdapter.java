package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * Wrapper for PPM objects to access and talk to the
 * System Management Service. This is an abstraction that sits between PPM
 * objects and SMS low level classes. It allows PPM objects to access
 * SMS without knowing details or being aware of changes in protocols.
 */
public interface SMSAdapter {

    /**
     * makes a call to the system management service.
     * 
     * @param model SMS model name, represents a PPM object type
     * @param operation Operation name
     * @param objectname object name
     * @param qualifier qualifier
     * @param fields fields
     * @return SMS response marshalled as XML
     * @throws PPMOperationFault if session to SMS could not be established, 
     *             unexpected SOAP or system errors occurred
     */
    public String submitRequest(String model, 
                                String operation,
                                String objectname,
                                String qualifier,
                                String fields) throws PPMOperationFault;

    /**
     * releases the local slot on the SMS
     * @throws PPMOperationFault if error reported by remote service
     */
    public void release() throws PPMOperationFault;

    /**
     * gets the session id currently used to communicate to the SMS.
     * @return sessionid
     */
    public String getSessionId();

    /**
     * Gets the network address of the server to which we
     * are connected. Will be in the form xx.xx.xx.xx or a network
     * name. Must not include port information.
     * @return server address.
     */
    public String getServerAddress();
}
