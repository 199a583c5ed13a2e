/*
 * Sends model and operation requests to the System Management Service through an Axis SOAP binding
 * stub and returns the service's result data as a string. The constructor copies the endpoint,
 * login, password and server address from the CM descriptor. Each call to submitRequest or release
 * first goes through prepareRequest, which builds a stub and sets the timeout and the
 * login@serverAddress credentials on it. Every failure from the stub, and every failure while
 * setting it up, becomes a PPMOperationFault with code DataNotAvailable. No session id is kept
 * between calls.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.Result;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementBindingStub;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementPort;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementServiceLocator;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Encapsulates the details of the interface to System Management Service. PPM
 * objects access SMS through the SMSAdapter interface, which hides the
 * details of the direct interface SMS provides.
 */

public class SMSAdapterImpl implements SMSAdapter {

    private static Log log = LogFactory.getLog(SMSAdapterImpl.class.getName());

    private String login = null;
    private String password = null;
    private String endpoint = null;
    private String serverAddress = null;
    private String switchAddress = null;
    private String switchName = null;
    /**
     * Default remote timeout in milliseconds, replaced only by a positive value passed to the
     * constructor.
     */
    private int remoteTimeout = 20000;
    private URL url = null;
    /**
     * Created once per instance and handed to every stub that prepareRequest builds.
     */
    private SystemManagementServiceLocator systemManagementService;
    /**
     * When non-null, prepareRequest reuses this port instead of building a stub; it must then be a
     * SystemManagementBindingStub because of the cast there.
     */
    private SystemManagementPort specPort = null;
    
    /**
     * Constructor to build a new SMSSession
     * @param cmDesc Configuration parameters of CM/SMS we're talking to
     * @param smsRemoteTimeoutMs remote timeout in ms, ignored if not positive
     */
    public SMSAdapterImpl(PPMCMDescriptor cmDesc, int smsRemoteTimeoutMs) {
        endpoint = cmDesc.getSMSAddress1();
        login    = cmDesc.getLogin();
        password = cmDesc.getPassword();
        serverAddress = cmDesc.getServerAddress();
        switchAddress = cmDesc.getServerAddress();
        switchName = cmDesc.getServerName();
        // A zero or negative argument keeps the default: 0 leaves 20000 ms, while 15000 replaces
        // it with 15000 ms.
        if (smsRemoteTimeoutMs > 0) {
            remoteTimeout = smsRemoteTimeoutMs;
        }
        systemManagementService = new SystemManagementServiceLocator(); 
        
        if (log.isDebugEnabled()) {
            log.debug("SMSSessionAdapterImpl constructor");
        }
    }

    public String submitRequest(String model,
                                String operation,
                                String objectname,
                                String qualifier,
                                String fields) throws PPMOperationFault 
    {
        Result result = null;
        // prepareRequest is called outside the try, so its own PPMOperationFault reaches the
        // caller unchanged.
        SystemManagementBindingStub servicePort = prepareRequest();

        try {
            result =
                servicePort.submitRequest(model, 
                                          operation,
                                          objectname,
                                          qualifier,
                                          fields);
        } catch (RemoteException e) {
            // Remote and SOAP errors (AxisFault is a RemoteException) are logged against the
            // switch name before the fault is raised.
            PPMUtils.logResourceError(switchName, e,
                                      "logSMSError");

            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("Unknown exception in submit request", e);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }
        // Returns the result's data field as it is; this class does not look at the result code.
        return result.getResult_data();
    }

    public void release() throws PPMOperationFault
    {
        if (log.isDebugEnabled()) {
            log.debug("release entry");
        }

        SystemManagementBindingStub servicePort = prepareRequest();
        
        try {
            // Both catch branches raise DataNotAvailable, so the caller cannot tell a remote error
            // from any other kind.
            servicePort.release();
        } catch (RemoteException e) {
            if (log.isDebugEnabled()) {
                log.debug("AxisFault remote exception", e);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("Unknown exception in submit request", e);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }

        if (log.isDebugEnabled()) {
            log.debug("release return");
        }
    }

    /**
     * prepare the object for making a request
     * @return servicePort
     * @throws PPMOperationFault if the service port could not be set up
     */
    private SystemManagementBindingStub prepareRequest()
        throws PPMOperationFault
    {
        SystemManagementBindingStub SystemManagementServicePort = null;
        // The URL is rebuilt from the endpoint on every request, so this field holds the URL of
        // the most recent call.
        url = PPMSMSUtils.formSMSUrl(endpoint, systemManagementService);
        
        try {
            if (specPort != null) {
                SystemManagementServicePort = (SystemManagementBindingStub)specPort;
            } else {
                SystemManagementServicePort = new SystemManagementBindingStub(url, systemManagementService);
            }
            // The timeout is applied on every request, to a reused port as well as to a new stub.
            SystemManagementServicePort.setTimeout(remoteTimeout);
        } catch (AxisFault e) {
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }
        // The user name joins the login and the server address, e.g. login "admin" and server
        // "cm1" give "admin@cm1".
        String username = new StringBuffer().append(login).append("@")
                                            .append(serverAddress).toString();
        SystemManagementServicePort.setUsername(username);
        SystemManagementServicePort.setPassword(password);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                            .append("serverAddress: ")
                            .append(serverAddress)
                            .append(" sms_url= ")
                            .append(url).toString());
        }
        return SystemManagementServicePort;
    }

    public String getSessionId() {
        // Returns null; this adapter keeps no session id.
        return null;
    }

    public String getServerAddress() {
        return serverAddress;
    }

}
