/*
 * Wraps a generated web-service port for the master admin service (MAWS) and exposes it as PPM
 * operations: home server lookup, password change and contact search. Each public method gets a
 * port, turns PPM input into service types, calls one remote operation and builds the PPM result
 * from the reply. If setMawsPort has injected a port, that port is used; otherwise getMawsPort
 * builds a new stub on every call from the configured location, timeout and credentials. Every
 * exception is turned into a PPMOperationFault. Remote faults go through setFaultFromMawsFault,
 * which maps the fault text to a PPMFaultCodes value by prefix.
 */
package com.jaltatia.ccs.ppm.common.ppmmaws;

import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub;
import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port;
import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Service;
import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004ServiceLocator;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.TransportData;
import com.jaltatia.ccs.ppm.TransportListInfo;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.net.URL;

import org.apache.axis.AxisFault;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMMawsClientImpl implements PPMMawsClient {
    
    /**
     * Used for debug tracing and for warnings on unexpected exceptions. The methods check
     * isDebugEnabled before building message strings.
     */
    protected Log log = LogFactory.getLog(PPMMawsClientImpl.class.getName());
    
    /**
     * When null, getMawsPort uses the locator's default address as is. Otherwise this value
     * replaces the first "localhost" in that address, so it may carry a host and port.
     */
    private String location = null;
    /**
     * Login and password are set on the stub only when both are non-null. If either is missing,
     * calls go out without credentials.
     */
    private String login = null;
    private String password = null;
    /**
     * Passed to the stub's setTimeout in milliseconds. The constructor always overwrites the 5000
     * default.
     */
    private int mawsWaitTime = 5000; // time in ms to wait for maws
    // variable to hold the maws port
    // when set (e.g. to a mocked port for testing) it is used instead of creating one
    private HttpXmlJaltatiaComServiceSipMasterAdminService092004Port specPort = null;
    
	/**
	 * Only stores configuration. No connection or stub is created until an operation is called, so
	 * a wrong location surfaces later as a ServiceError fault.
	 */
	public PPMMawsClientImpl (String mawsLocation, String username, String pwd, int responseTimerInMs) {
        this.location = mawsLocation;
        this.login = username;
        this.password = pwd;
        this.mawsWaitTime = responseTimerInMs;
    }

	/**
     * @see com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClient#getServerInfo(
     * 	java.lang.String, java.lang.String)
     */	
	public HomeServerInfo getServerInfo(String handle, String credentials) throws PPMOperationFault {
        // Read once so each later debug check is a plain boolean test.
        boolean isDebug = log.isDebugEnabled();
        if (isDebug)  {
            log.debug("getServerInfo: enter for handle " + handle);
        }
        try {
            // get maws port; provide host:port of maws
            HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port = null;
            // An injected port takes priority. Without one, a fresh stub is built for this call
            // alone and not kept.
            if (specPort != null) {
                port = specPort;
            } else {
                port = getMawsPort();
            }
            // prepare for output
            javax.xml.rpc.holders.StringHolder ppmServer = new javax.xml.rpc.holders.StringHolder();
            javax.xml.rpc.holders.StringHolder sipServer = new javax.xml.rpc.holders.StringHolder();
            javax.xml.rpc.holders.StringHolder sipDomain = new javax.xml.rpc.holders.StringHolder();
            javax.xml.rpc.holders.IntHolder tcpPort = new javax.xml.rpc.holders.IntHolder();
            javax.xml.rpc.holders.IntHolder tlsPort = new javax.xml.rpc.holders.IntHolder();
            javax.xml.rpc.holders.IntHolder udpPort = new javax.xml.rpc.holders.IntHolder();
            if (isDebug) {log.debug("getServerInfo: calling MAWS");}
            // call maws
            port.getHomeServer(handle, credentials, ppmServer, sipServer, sipDomain,
                tcpPort, tlsPort, udpPort);
            // process output
            HomeServerInfo resp = new HomeServerInfo();
            if (isDebug) {log.debug("getServerInfo: back from MAWS");}
            resp.setPpmServer(ppmServer.value);
            resp.setSipServer(sipServer.value);
            resp.setSipDomain(sipDomain.value);
            // set transport info
            int numTransports = 0;
            if (tcpPort.value != 0) {numTransports++;}
            if (tlsPort.value != 0) {numTransports++;}
            if (udpPort.value != 0) {numTransports++;}
            TransportData td[] = new TransportData[numTransports];
            // The counter is reset so it can serve as the write index for the second pass. When
            // that pass ends it equals the array length again.
            numTransports = 0;
            if (tcpPort.value != 0) {
                td[numTransports] = new TransportData();
                td[numTransports].setTransportName("tcp");
                td[numTransports].setTransportPort(tcpPort.value);
                numTransports++;
            }
            if (tlsPort.value != 0) {
                td[numTransports] = new TransportData();
                td[numTransports].setTransportName("tls");
                td[numTransports].setTransportPort(tlsPort.value);
                numTransports++;
            }
            if (udpPort.value != 0) {
                td[numTransports] = new TransportData();
                td[numTransports].setTransportName("udp");
                td[numTransports].setTransportPort(udpPort.value);
                numTransports++;
            }
            TransportListInfo tl = new TransportListInfo();
            tl.setNoOfElements(numTransports);
            tl.setTransportList(td);
            resp.setTransportDataInfo(tl);
            if (isDebug) {log.debug("getServerInfo: done for handle " + handle);}
            return resp;
        // exceptions are translated into PPM faults for the caller
        } catch (javax.xml.rpc.ServiceException e) {
            PPMUtils.logResourceError("getServerInfo: could not create master admin service port" , e, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (java.net.MalformedURLException me) {
            PPMUtils.logResourceError("getServerInfo: malformed URI for master admin service" , me, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (AxisFault af) {
            PPMOperationFault pof = new PPMOperationFault();
            // Uses the SOAP fault string rather than the exception message, because the prefix
            // mapping works on the text the server sent.
            PPMFaultCodes fc = setFaultFromMawsFault(af.getFaultString(), af);
            pof.setFault(fc);
            throw pof;
        } catch (java.rmi.RemoteException re) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(re.getMessage(), re);
            pof.setFault(fc);
            throw pof;
        } catch (Exception e) {
            log.warn("getServerInfo: caught ", e);
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
	}
    
	/**
     * @see com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClient#changePwd(
     * 	java.lang.String, java.lang.String)
     */	
	public boolean changePwd(String handle, String newEncryptedPassword) throws PPMOperationFault {
        // Stays false for any reply other than exactly "Success", so a non-matching reply is
        // reported as false rather than as a fault.
        boolean result = false;
        boolean isDebug = log.isDebugEnabled();
        if (isDebug)  {log.debug("changePwd: enter for handle " + handle);}
        
        // call MAWS to change password
        try {
            // get maws port; provide host:port of maws
            HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port = null;
            if (specPort != null) {
                port = specPort;
            } else {
                port = getMawsPort();
            }
            // process output
            String resp = port.changePassword(handle, newEncryptedPassword);
            // If the service returns null, equals throws a NullPointerException. The generic catch
            // then reports it as ServiceError.
            if (resp.equals("Success"))  {
                result = true;
            }
            if (isDebug) {log.debug("changePwd: done for handle " + handle);}
            return result;
        // exceptions are translated into PPM faults for the caller
        } catch (javax.xml.rpc.ServiceException e) {
            PPMUtils.logResourceError("changePwd: could not create master admin service port" , e, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (java.net.MalformedURLException me) {
            PPMUtils.logResourceError("changePwd: malformed URI for master admin service" , me, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (AxisFault af) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(af.getFaultString(), af);
            pof.setFault(fc);
            throw pof;
        } catch (java.rmi.RemoteException re) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(re.getMessage(), re);
            pof.setFault(fc);
            throw pof;
        } catch (Exception e) {
            log.warn("changePwd: caught ", e);
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
	}
    
    /**
     * This method provides a way to set a specific client port. When set,
     * it is used instead of creating a port from the configured location
     */
    public void setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port) {
        // Affects all later calls on this instance. Passing null brings back per-call stub
        // creation from the configured location.
        specPort = port;
    }
    
    // creates the maws port using log/pass/location if present
    private HttpXmlJaltatiaComServiceSipMasterAdminService092004Port getMawsPort()
        throws java.net.MalformedURLException, AxisFault, javax.xml.rpc.ServiceException {
        URL url = null;
    	HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub MAWSPort =  null;
		HttpXmlJaltatiaComServiceSipMasterAdminService092004Service MAWSService = 
            new HttpXmlJaltatiaComServiceSipMasterAdminService092004ServiceLocator();
        // calculate MAWS location
        String spec = null;
        if (location == null) {
            spec = MAWSService.getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortAddress();
        } else {
            spec = MAWSService.getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortAddress().
                replaceFirst("localhost", location);
        }
        url = new URL(spec);

        if(log.isDebugEnabled())  {
            log.debug("getMAWSPort: URL="+url);
        }
        // cast to the binding stub to set timeout and credentials
        MAWSPort = 
        	(HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub) 
            MAWSService.getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port(url);
        MAWSPort.setTimeout(mawsWaitTime);
        if ((login != null) && (password != null)) {
            MAWSPort.setUsername(login);
            MAWSPort.setPassword(password);
        }
        return MAWSPort;
    }
    
    /* returns the PPM fault matching the fault string provided by maws and logs it if unexpected
     */
    private PPMFaultCodes setFaultFromMawsFault(String mawsFault, Throwable mawsException) {
        if(log.isDebugEnabled())  {
            log.debug("setFaultFromMawsFault: maws returned "+mawsFault);
        }
        // default to PPMServiceError
        PPMFaultCodes fault = PPMFaultCodes.ServiceError;

        // Matching is by prefix, so fault text such as "InvalidUser: unknown handle" still maps to
        // InvalidUser. The prefixes do not overlap, so the order of the tests does not change the
        // result.
        if (mawsFault != null) {
            if (mawsFault.startsWith("InvalidUser"))  {
                fault = PPMFaultCodes.InvalidUser;	
            } else if (mawsFault.startsWith("DatabaseError"))  {
                fault = PPMFaultCodes.DatabaseError;
            } else if (mawsFault.startsWith("UserNotAuthorized"))  {
                fault = PPMFaultCodes.UserNotAuthorized;
            } else if (mawsFault.startsWith("NotAllowed"))  {
                // this indicates a misconfiguration
                PPMUtils.logResourceError("MAWS cannot authenticate PPM", null, "logMAWSError");
                fault = PPMFaultCodes.ServiceError;
            // we have an unexpected fault - log it 
            } else {
                // An unrecognized fault keeps the ServiceError default but is logged with the
                // exception so the raw text and stack are kept.
                PPMUtils.logResourceError("MAWS reports fault = "+mawsFault, mawsException, "logMAWSError");
            }
        }
        return fault;
    }

    /**
     * Copies each non-null criterion, trimmed, into the service's SearchCriteria; null fields stay
     * unset in the request. A null searchData throws before the try block, so it is not turned
     * into a PPM fault. start and limit are passed through unchanged, and the service's raw string
     * reply is returned without parsing.
     */
    public String searchContact(SearchCriteria searchData, int start, int limit) throws PPMOperationFault {
    	
    	 boolean isDebug = log.isDebugEnabled();
    	 
    	String searchOutput = null;
    	
    	SearchResultListInfo searchResult = null;
        // Only trim is applied. An all-blank field becomes an empty string rather than being
        // skipped.
        com.jaltatia.ccs.maws.SearchCriteria sc = new com.jaltatia.ccs.maws.SearchCriteria();
        if(searchData.getHandle() != null) {
        	sc.setPrimaryHandle(searchData.getHandle().trim());
        }
        if(searchData.getFirstName() != null) {
        	sc.setFirstName(searchData.getFirstName().trim());
        }
        if(searchData.getLastName() != null) {
        	sc.setLastName(searchData.getLastName().trim());
        }
        if(searchData.getAddress1() != null) {
        	sc.setAddress1(searchData.getAddress1().trim());
        }
        if(searchData.getAddress2() != null) {
        	sc.setAddress2(searchData.getAddress2().trim());
        }
        if(searchData.getCity() != null) {
        	sc.setCity(searchData.getCity().trim());
        }
        if(searchData.getCountry() != null) {
        	sc.setCountry(searchData.getCountry().trim());
        }
        if(searchData.getState() != null) {
        	sc.setState(searchData.getState().trim());
        }
        if(searchData.getZip() != null) {
        	sc.setZip(searchData.getZip().trim());
        }
        if(searchData.getOfficeLocation() != null) {
        	sc.setOfficeLocation(searchData.getOfficeLocation().trim());
        }
        try {
        	 // get maws port; provide host:port of maws
            HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port = null;
            if (specPort != null) {
                port = specPort;
            } else {
                port = getMawsPort();
            }
            // The reply is logged in full at debug level before being returned.
            searchOutput = port.searchContact(sc, start, limit);
            if(isDebug)log.debug("Search Output = " + searchOutput);
        } catch(AxisFault af) {
        	PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(af.getFaultString(), af);
            pof.setFault(fc);
            throw pof;
		} catch (javax.xml.rpc.ServiceException e) {
            PPMUtils.logResourceError("searchContact : could not create master admin service port" , e, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (java.net.MalformedURLException me) {
            PPMUtils.logResourceError("searchContact: malformed URI for master admin service" , me, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (java.rmi.RemoteException re) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(re.getMessage(), re);
            pof.setFault(fc);
            throw pof;
        } catch (Exception e) {
            log.warn("searchContact: caught ", e);
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
        // Reached only when the remote call succeeded, since every catch branch throws.
        return searchOutput;
    }

    /**
     * Builds the criteria the same way as searchContact, trimming non-null fields and leaving
     * nulls unset, but asks only for the number of matches. With equal criteria, this count can be
     * used to page through searchContact by start and limit.
     */
    public int searchContactCount(SearchCriteria searchData) throws PPMOperationFault {
        
    	int searchOutput = 0;
        com.jaltatia.ccs.maws.SearchCriteria sc = new com.jaltatia.ccs.maws.SearchCriteria();
        if(searchData.getHandle() != null) {
        	sc.setPrimaryHandle(searchData.getHandle().trim());
        }
        if(searchData.getFirstName() != null) {
        	sc.setFirstName(searchData.getFirstName().trim());
        }
        if(searchData.getLastName() != null) {
        	sc.setLastName(searchData.getLastName().trim());
        }
        if(searchData.getAddress1() != null) {
        	sc.setAddress1(searchData.getAddress1().trim());
        }
        if(searchData.getAddress2() != null) {
        	sc.setAddress2(searchData.getAddress2().trim());
        }
        if(searchData.getCity() != null) {
        	sc.setCity(searchData.getCity().trim());
        }
        if(searchData.getCountry() != null) {
        	sc.setCountry(searchData.getCountry().trim());
        }
        if(searchData.getState() != null) {
        	sc.setState(searchData.getState().trim());
        }
        if(searchData.getZip() != null) {
        	sc.setZip(searchData.getZip().trim());
        }
        if(searchData.getOfficeLocation() != null) {
        	sc.setOfficeLocation(searchData.getOfficeLocation().trim());
        }
        try {
        	 // get maws port; provide host:port of maws
            HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port = null;
            if (specPort != null) {
                port = specPort;
            } else {
                port = getMawsPort();
            }
            // The service's count is returned as is; the initial 0 is never returned, because any
            // failure throws instead.
            searchOutput = port.searchContactCount(sc);
        } catch (javax.xml.rpc.ServiceException e) {
            PPMUtils.logResourceError("searchContactCount: could not create master admin service port" , e, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (java.net.MalformedURLException me) {
            PPMUtils.logResourceError("searchContactCount: malformed URI for master admin service" , me, "logMAWSError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        } catch (AxisFault af) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(af.getFaultString(), af);
            pof.setFault(fc);
            throw pof;
        } catch (java.rmi.RemoteException re) {
            PPMOperationFault pof = new PPMOperationFault();
            PPMFaultCodes fc = setFaultFromMawsFault(re.getMessage(), re);
            pof.setFault(fc);
            throw pof;
        } catch (Exception e) {
            // Unexpected exceptions are logged as warnings with their stack before being reported
            // as ServiceError.
            log.warn("searchContactCount: caught ", e);
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
        
        return searchOutput;
    }
}
