/*
 * Talks to the System Management Service over an Axis SOAP stub while carrying a session id from
 * one call to the next. The constructor combines the descriptor's server address, OSSI port,
 * protocol and timeout into a single switch address string, and widens the remote timeout so that
 * it covers the OSSI timeout. Each submitRequest or release goes through prepareRequest, which
 * builds or reuses the stub, attaches a mustUnderstand sessionID header holding the current id,
 * and logs in as login@switchAddress. After a successful submit, the response's sessionID header
 * replaces the stored id, and release clears it. setSpecPort and setSpecCall let a caller supply
 * the port and the Call to use instead of creating them.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.Result;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementBindingStub;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementPort;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementServiceLocator;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.commons.logging.Log;

/**
 * Encapsulates the details of the interface to System Management Service. PPM
 * objects access SMS through the SMSAdapter interface, which hides the
 * details of the direct interface SMS provides.
 * 
 * Uses the Web service port and call instances if provided rather
 * than creating them.
 */

public class SMSSessionAdapterImpl implements SMSAdapter {

    private static Log log = LogFactory.getLog(SMSSessionAdapterImpl.class
            .getName());

    private String login = null;
    private String password = null;
    private String endpoint = null;
    private String switchAddress = null;
    private String switchName = null;
    /**
     * Null until a response carries a sessionID header. While it is null, an empty string is sent,
     * and release sets it back to null.
     */
    private String sessionId = null;
    private int remoteTimeout = 20000;
    /**
     * These three OSSI settings start from the PPMConstants defaults and are replaced in the
     * constructor only by a positive number or a non-blank string.
     */
    private int ossiTimeout = PPMConstants.DEFAULT_OSSI_TIMEOUT;
    private int ossiPort = PPMConstants.DEFAULT_OSSI_PORT;
    private String ossiProtocol = PPMConstants.DEFAULT_OSSI_PROTOCOL;
    /**
     * Namespace of the sessionID header. The same name is used both to write the header in
     * prepareRequest and to read it from responses.
     */
    private String serviceName = "http://xml.jaltatia.com/ws/session"; 
    private URL url = null;
    private SystemManagementServiceLocator systemManagementService;
    private SystemManagementPort specPort = null;
    private Call specCall = null;
    /**
     * Holds the Call whose response message was last read for the session header.
     */
    private Call lastCall = null;
    
    /**
     * Constructor to build a new SMSSession
     * @param cmDesc Configuration parameters of CM/SMS we're talking to
     * @param smsRemoteTimeoutMs remote timeout in ms, ignored if not positive
     */
    public SMSSessionAdapterImpl(PPMCMDescriptor cmDesc, int smsRemoteTimeoutMs) {

        if (log.isDebugEnabled()) {
            log.debug("SMSSessionAdapterImpl: constructor enter for server="
                          + cmDesc.getServerAddress()
                          + ", smsAddress1=" + cmDesc.getSMSAddress1()
                          + ", smsAddress2=" + cmDesc.getSMSAddress2()
                          + ", login=" + cmDesc.getLogin()
                          + ", password=****"
                          + ", ossiPort=" + cmDesc.getOSSIPort()
                          + ", ossiProtocol=" + cmDesc.getOSSIProtocol()
                          + ", ossiTimeout=" + cmDesc.getOSSITimeout()
                          + ", smsTimeout=" + smsRemoteTimeoutMs);
        }
        endpoint = cmDesc.getSMSAddress1();
        login    = cmDesc.getLogin();
        password = cmDesc.getPassword();

        //
        // update OSSI parameters
        //
        if (cmDesc.getOSSIPort() > 0) {
            ossiPort = cmDesc.getOSSIPort();
        }
        if (cmDesc.getOSSIProtocol() != null &&
                !"".equals(cmDesc.getOSSIProtocol().trim())) {
            ossiProtocol = cmDesc.getOSSIProtocol();
        }
        if (cmDesc.getOSSITimeout() > 0) {
            ossiTimeout = cmDesc.getOSSITimeout();
        }
        if (smsRemoteTimeoutMs > 0) {
            remoteTimeout = smsRemoteTimeoutMs;
        }
        
        //
        // subtract 2 secs for safety.
        //        
        if ((remoteTimeout/1000-2) < ossiTimeout) {
            remoteTimeout = (ossiTimeout+2)*1000;
        }

        // 
        // compose the switch address string, which is in the format
        // of a ProxyOptions string
        //
        switchAddress = new StringBuffer().append(cmDesc.getServerAddress()).
            append(":").append(ossiPort).append(";ProxyOptions=-n").toString();
        
        switchName = cmDesc.getServerName();
        
        // The protocol is compared ignoring case: "cores" appends " -C", "ssh" appends nothing,
        // and any other value appends " -T".
        if (ossiProtocol.equalsIgnoreCase("cores")) {
            switchAddress = new StringBuffer().append(switchAddress).
                append(" -C").toString();
        } else if (!ossiProtocol.equalsIgnoreCase("ssh")) {
            switchAddress = new StringBuffer().append(switchAddress).
                append(" -T").toString();
        }
        
        // " -V" is appended only if debug logging is on when the instance is built, so the address
        // sent to the service depends on the log level at construction.
        if (log.isDebugEnabled()) {
           
            switchAddress = new StringBuffer().append(switchAddress).
                                                      append(" -V").toString();
        }

        // Completed example, with protocol ssh, debug off and ossiTimeout 30:
        // "cm1:5022;ProxyOptions=-n;OSSI_ResponseTimeout=30".
        switchAddress = new StringBuffer().append(switchAddress).
            append(";OSSI_ResponseTimeout=").append(ossiTimeout).toString();

        systemManagementService = new SystemManagementServiceLocator(); 
        
        if (log.isDebugEnabled()) {
            log.debug("SMSSessionAdapterImpl: constructor exit with switchAddress=" + 
                    switchAddress + ", remoteTimeout=" + remoteTimeout + ", smsTimeout=" + smsRemoteTimeoutMs);
        }
    }

    public String submitRequest(String model,
                                String operation,
                                String objectname,
                                String qualifier,
                                String fields) throws PPMOperationFault {

        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                            .append("submitRequest: enter for model=")
                            .append(model)
                            .append(", operation=")
                            .append(operation)
                            .append(", objectname=")
                            .append(objectname)
                            .append(", qualifier=")
                            .append(qualifier)
                            .append(", fields=")
                            .append(fields)
                            .toString());
        }
        Result result = null;
        // prepareRequest is called outside the try, so a fault raised while setting up the port or
        // the header reaches the caller directly.
        SystemManagementBindingStub servicePort = prepareRequest();

        try {
            result =
                servicePort.submitRequest(model, 
                                          operation,
                                          objectname,
                                          qualifier,
                                          fields);
            // A non-zero result code is only logged as warnings; the request still succeeds and
            // its data is returned.
            if (result.getResult_code() != 0) {
                log.warn(new StringBuffer()
                            .append("submitRequest: SMS reports error, model = ")
                            .append(model)
                            .append(", qualifier = ")
                            .append(qualifier)
                            .toString());
                             
                String errMsg = result.getMessage_text();
                if (errMsg != null) {
                    log.warn(new StringBuffer()
                           .append("submitRequest: error message from SMS/CM = ")
                           .append(errMsg)
                           .toString());
                }

            }
         } catch (RemoteException e) {
            PPMUtils.logResourceError(switchName, e,
                                      "logSMSError");

            // The fault code is chosen from the message text. A message containing "Authentication
            // Failure" gives AuthenticationFailure; any other message, including a null one, gives
            // SMSConnectionFailed. SOAP faults from the stub are AxisFaults and so land in this
            // branch.
            PPMOperationFault f = new PPMOperationFault();
            if (e.getMessage() != null && e.getMessage().indexOf("Authentication Failure") >= 0) {
                f.setFault(PPMFaultCodes.AuthenticationFailure);
            } else {
                f.setFault(PPMFaultCodes.SMSConnectionFailed);
            }
            throw f;
        } catch (Exception e) {
            log.warn("submitRequest: Exception: ", e);
            // Exceptions other than remote ones become DataNotAvailable.
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }

        try {
            // A Call supplied through setSpecCall takes precedence; otherwise the Call is obtained
            // from the locator viewed as an Axis Service.
            if (specCall != null) {
                lastCall = specCall;
            } else {
                lastCall = ((Service)systemManagementService).getCall();
            }
        } catch  (ServiceException e) {
            if (log.isDebugEnabled()) {
                log.debug("Error getting call object", e);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }

        try {
            // The session header is read from that Call's response envelope. If the header is
            // absent or its value is null, the previous session id is kept. An AxisFault here
            // fails the request with DataNotAvailable even though a result was already received.
            SOAPEnvelope returnEnv = lastCall.getResponseMessage().getSOAPEnvelope();
            
            SOAPHeaderElement hdr = returnEnv.getHeaderByName(serviceName, 
                                                          "sessionID");
            if (hdr != null) {
                String hdrValue = hdr.getValue();
                if (hdrValue != null) {
                    sessionId = hdrValue;
                    if (log.isDebugEnabled()) {
                        log.debug("session=" + sessionId);
                    }
                    
                }
            }
        } catch (AxisFault e) {
            if (log.isDebugEnabled()) {
                log.debug("Could not get session header", e);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }        
        
        if (log.isDebugEnabled()) {
            log.debug("submitRequest return");
        }

        // Returns the data field whatever the result code was.
        return result.getResult_data();
    }

    /**
     * A session id set here is sent in the header of the next request.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The port must be a SystemManagementBindingStub, because prepareRequest casts it to that
     * type.
     */
    public void setSpecPort (SystemManagementPort port) {
        this.specPort = port;
    }
    
    public void setSpecCall (Call c) {
        this.specCall = c;
    }
    
    public void release() throws PPMOperationFault
    {

        log.debug("release entry");

        // The release request carries the current session id in its header, which tells the
        // service which session to end.
        SystemManagementBindingStub servicePort = prepareRequest();

        try {
            servicePort.release();
        } catch (RemoteException e) {
            log.debug("AxisFault remote exception: " + e);
            PPMOperationFault f = new PPMOperationFault();
            // Only this branch copies the remote message into the fault string.
            f.setFaultString(e.getMessage());
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        } catch (Exception e) {
            log.warn("release: Exception: ", e);
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        } finally {
            // The session id is cleared whether or not release succeeds, so the next request
            // starts with an empty session header.
            sessionId = null;
        }
        
        log.debug("release return");
    }

    public String getServerAddress() {
        // strip the port and proxy options from the switch address
        int idx = switchAddress.indexOf(':');
        if (idx == -1) {
            return switchAddress;
        } else {
            return switchAddress.substring(0, idx);
        }
    }

    /**
     * prepare the object for making a request
     * @return servicePort
     * @throws PPMOperationFault if the service port or session header
     *             could not be set up
     */
    private SystemManagementBindingStub prepareRequest()
        throws PPMOperationFault
    {
        SystemManagementBindingStub SystemManagementServicePort = null;
        // The URL is rebuilt from the endpoint on every request.
        url = PPMSMSUtils.formSMSUrl(endpoint, systemManagementService);
        
        try {
            if (specPort != null) {
                SystemManagementServicePort = (SystemManagementBindingStub)specPort;
            } else {
                SystemManagementServicePort = new SystemManagementBindingStub(url, systemManagementService);
            }
            // The timeout, already widened in the constructor to cover the OSSI timeout, is
            // applied to a reused port as well as to a new stub.
            SystemManagementServicePort.setTimeout(remoteTimeout);
        } catch (AxisFault e) {
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }
        SOAPHeaderElement sessionElement;
        sessionElement = new SOAPHeaderElement(serviceName, 
                                               "sessionID");
        // The header is addressed to the next SOAP node and marked mustUnderstand, so a receiver
        // that cannot process sessionID must fault instead of ignoring it.
        sessionElement.setActor("http://schemas.xmlsoap.org/soap/actor/next");
        sessionElement.setMustUnderstand(true);
        try {
            // Before the first response has supplied an id, or after release, the header is sent
            // with an empty string value.
            sessionElement.setObjectValue(sessionId == null ? "" : sessionId);
            if (log.isDebugEnabled()) {
                log.debug("setting header session=" + sessionId);
            }
        } catch (SOAPException e1) {
            if(log.isDebugEnabled()) {
                log.debug("SOAP Exception in setting session header", e1);
            }
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.DataNotAvailable);
            throw f;
        }
        SystemManagementServicePort.setHeader(sessionElement);
        // The user name carries the whole switch address, not just the host, e.g.
        // "admin@cm1:5022;ProxyOptions=-n;OSSI_ResponseTimeout=30".
        String username = new StringBuffer().append(login).append("@")
                                            .append(switchAddress).toString();
        SystemManagementServicePort.setUsername(username);
        SystemManagementServicePort.setPassword(password);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                            .append("switchAddress: ")
                            .append(switchAddress)
                            .append(" sms_url= ")
                            .append(url).toString());
        }
        return SystemManagementServicePort;
    }

}
