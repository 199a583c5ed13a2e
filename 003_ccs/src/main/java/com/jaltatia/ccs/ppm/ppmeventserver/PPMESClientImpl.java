/*
 * Sends commands and notifications to the event server through Axis Profile stubs. Every public
 * send method takes one path: getESPort builds a new stub for the fixed local endpoint with the
 * current wait time as its timeout, the method maps its arguments onto one remote call, logs, and
 * returns the server's integer result unchanged. Malformed URLs, Axis faults and other remote
 * errors are logged and turned into a PPMOperationFault with code ServiceError, so callers see one
 * fault type. The wait time is the only mutable state and is read at each port lookup.
 */
package com.jaltatia.ccs.ppm.ppmeventserver;

import com.jaltatia.ccs.event_server.EndpointCommand;
import com.jaltatia.ccs.event_server.Profile;
import com.jaltatia.ccs.event_server.ProfileLocator;
import com.jaltatia.ccs.event_server.ProfileStub;
import com.jaltatia.ccs.event_server.Property;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMESClientImpl implements PPMESClient
{
	protected Log log = LogFactory.getLog(PPMESClientImpl.class.getName());
	/**
	 * Timeout in milliseconds for every stub from getESPort; stays 5000 unless the constructor or
	 * setWaitTime changes it.
	 */
	private int esWaitTime = 5000;

	public PPMESClientImpl(int responseTimerInMs) {
		esWaitTime = responseTimerInMs ;
	}

	/**
	 * Keeps the 5000 ms default; PPMESClientFactory creates instances through this no-argument
	 * constructor.
	 */
	public PPMESClientImpl() {
	}

	/**
	 * Copies the command and event code from EndptCmd into an EndpointCommand and broadcasts it
	 * with sendCommandAll. A null cmd throws NullPointerException, which none of the catches
	 * handle.
	 */
	public int sendNotifyAll(EndptCmd cmd) throws PPMOperationFault {
		int result ;
		log.debug( "sendNotifyAll: enter" ) ;
		try {
			ProfileStub port = getESPort() ;
			log.debug( "sendNotifyAll:got ES port" ) ;
			EndpointCommand epc = new EndpointCommand() ;
			epc.setCommand( cmd.getCmd() ) ;
			epc.setArg( cmd.getEventcode() ) ;
			log.debug( "sendNotifyAll: calling ES" ) ;
			result = port.sendCommandAll( epc ) ;
			log.debug( "sendNotifyAll: Back from ES, result = " + result ) ;
			return( result ) ;
		} catch (MalformedURLException me) {
			PPMUtils.logResourceError( "sendNotifyAll: malformed URI for Event Server", me, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (AxisFault af) {
			log.warn( "sendNotifyAll: fault = "+af.getFaultString() ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (RemoteException re) {
			log.warn( "sendNotifyAll: caught remote exception" ) ;
			PPMOperationFault e = new PPMOperationFault() ;
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		}
	}

	/**
	 * Same mapping as sendNotifyAll, but sendCommand targets only the names in userList, which is
	 * passed on as given.
	 */
	public int sendNotifyUsers( String[] userList, EndptCmd cmd )
									 throws PPMOperationFault {
		int result ;
		log.debug( "sendNotifyUsers: enter " ) ;
		try {
			ProfileStub port = getESPort() ;
			log.debug( "sendNotifyUsers:got ES port" ) ;
			EndpointCommand epc = new EndpointCommand() ;
			epc.setCommand( cmd.getCmd() ) ;
			epc.setArg( cmd.getEventcode() ) ;
			log.debug( "sendNotifyUsers: calling ES" ) ;
			result = port.sendCommand( userList, epc ) ;
			log.debug( "sendNotifyUsers: back from ES, result = "+result ) ;
			return( result ) ;
		} catch (MalformedURLException me) {
			PPMUtils.logResourceError( "sendNotifyUsers: malformed URI for Event Server", me, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (AxisFault af) {
			log.warn( "sendNotifyUsers: fault = "+af.getFaultString() ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (RemoteException re) {
			log.warn( "sendNotifyUsers: caught remote exception" ) ;
			PPMOperationFault e = new PPMOperationFault() ;
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		}
	}

	/**
	 * Forwards just the user name; the 0 start value is never returned, since every path returns
	 * the server's result or throws.
	 */
	public int sendPresenceAuthorizationUpdate(String userName)
										throws PPMOperationFault {
		int result = 0;
		log.debug( "sendPresenceAuthorizationUpdate: enter " ) ;
		try {
			ProfileStub port = getESPort() ;
			log.debug( "sendPresenceAuthorizationUpdate:got ES port" ) ;
			result = port.presenceAuthorizationUpdate(userName) ;
			log.debug( "sendPresenceAuthorizationUpdate: back from ES, result = "+result) ;
			return( result ) ;
		} catch (MalformedURLException me) {
			PPMUtils.logResourceError( "sendPresenceAuthorizationUpdate: malformed URI for Event Server", me, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (AxisFault af) {
			log.warn( "sendPresenceAuthorizationUpdate: fault = "+af.getFaultString() ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (RemoteException re) {
			// Only this method appends the remote exception's message to the warning.
			log.warn( "sendPresenceAuthorizationUpdate: caught remote exception" + re.getMessage()) ;
			PPMOperationFault e = new PPMOperationFault() ;
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		}
	}

	/**
	 * Forwards the list name to presenceListUpdate and returns the server's count or status
	 * unchanged.
	 */
	public int sendPresenceListUpdate(String listName)
										throws PPMOperationFault {
		int result = 0;
		log.debug( "sendPresenceListUpdate: enter " ) ;
		try {
			ProfileStub port = getESPort() ;
			log.debug( "sendPresenceListUpdate:got ES port" ) ;
			result = port.presenceListUpdate(listName) ;
			log.debug( "sendPresenceListUpdate: back from ES, result = "+result) ;
			return( result ) ;
		} catch (MalformedURLException me) {
			PPMUtils.logResourceError( "sendPresenceListUpdate: malformed URI for Event Server", me, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (AxisFault af) {
			log.warn( "sendPresenceListUpdate: fault = "+af.getFaultString() ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (RemoteException re) {
			log.warn( "sendPresenceListUpdate: caught remote exception" ) ;
			PPMOperationFault e = new PPMOperationFault() ;
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		}
	}

	/**
	 * Creates a new locator and stub on every call instead of caching one, so each send picks up
	 * the current esWaitTime.
	 */
	private ProfileStub getESPort() throws MalformedURLException, AxisFault {
		URL url = null ;
		ProfileStub ProfilePort = null ;
		Profile es = new ProfileLocator();
		// The endpoint is fixed here; pointing at another event server means changing this string.
		String spec = "http://localhost:4080" ;
		url = new URL( spec ) ;
		if (log.isDebugEnabled()) {
			log.debug( "getESPort: URL="+url ) ;
		}
		try {
			ProfilePort = (ProfileStub)es.getprofile(url) ;
		    // Set before returning so every remote call made on this stub is bounded by the wait
		    // time.
		    ProfilePort.setTimeout( esWaitTime ) ;
			return( ProfilePort ) ;
		} catch( ServiceException s ) {
		PPMUtils.logResourceError( "getESPort: malformed URI for Event Server", s, "logESError" ) ;
	    PPMOperationFault e = new PPMOperationFault();
	    e.setFault(PPMFaultCodes.ServiceError);
		throw e ;
		}
	}


	/**
	 * The interface names the first argument category; it is passed as the entity to
	 * DBUpdateNotification along with the property.
	 */
	public int sendDBUpdateNotification(String entity, Property prop)

											throws PPMOperationFault {
		log.debug("sendDBUpdateNotification: enter " ) ;
		int result = 0;
		try {
			ProfileStub port = getESPort() ;
			log.debug("sendDBUpdateNotification: got ES port" ) ;
			result = port.DBUpdateNotification(entity, prop) ;
			log.debug("sendDBUpdateNotification: back from ES, result = "+result) ;
			return( result ) ;
		} catch (MalformedURLException me) {
			PPMUtils.logResourceError( "sendDBUpdateNotification: malformed URI for Event Server", me, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (AxisFault af) {
			// Unlike the other send methods, an Axis fault here is logged as a resource error with
			// its fault string.
			PPMUtils.logResourceError( "sendDBUpdateNotification: PPM caught Event Server error: "+af.getFaultString(), af, "logESError" ) ;
		    PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		} catch (RemoteException re) {
			log.warn( "sendDBUpdateNotification: caught remote exception" ) ;
			PPMOperationFault e = new PPMOperationFault();
		    e.setFault(PPMFaultCodes.ServiceError);
			throw e ;
		}
	}

	/**
	 * No range check; the value is handed straight to setTimeout at the next getESPort, so stubs
	 * already in use keep their old timeout.
	 */
	public void setWaitTime( int responseTimeInMs ) {
		esWaitTime = responseTimeInMs ;
	}

} // end of PPMESClientImpl
