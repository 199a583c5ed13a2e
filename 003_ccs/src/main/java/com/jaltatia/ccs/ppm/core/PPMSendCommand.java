/*
 * Checks an endpoint command and passes it to an event server client, which delivers it either to
 * a list of users or to every user. Before the send, a ReloadProfile command with event code 1
 * first rebuilds the profile cache through the maintenance interface. When that command targets a
 * single user, the user's button data is also refreshed, and a bare user name in the first array
 * entry gets the configured domain appended. The caller's array is changed in place and is put
 * back only after the event server accepts the request. Faults raised while preparing the send are
 * tagged with the calling method's name and then rethrown.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.PublicAddress;
import com.jaltatia.ccs.ppm.dao.SystemParameters;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientFactory;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMSendCommand {
	
	protected Log log;
	
	public PPMSendCommand() {
		log = LogFactory.getLog(PPMSendCommand.class.getName());
	}
	
	/**
	 * sendCommand
	 *
	 **/
	public PPMResponse sendCommand(String handle, String[] uList, EndptCmd cmd) throws PPMOperationFault {
		log.debug("sendCommand: enter");
		// This check sits outside the try block, so the fault it raises carries a null method
		// name; the catch below never fills that name in.
		if ( uList == null || uList.length == 0 )  {
			throw new PPMOperationFault(null, PPMFaultCodes.InternalError
									   );
		}

		// The first entry may be rewritten below with a domain suffix, so the caller's value is
		// kept here and restored after a successful send. If the send fails, the array keeps the
		// qualified entry.
		String saveUList = uList[0];
		PPMESClient es = null;
		PPMESClientFactory factory = null;
		try {
			// The fault thrown here has no method set; the catch block below sets it to
			// sendCommand before rethrowing.
			validateEndpointCommand(cmd);
			
			// When sending ReloadProfile with event code 1, reload the profile cache
			if ( "ReloadProfile".equals(cmd.getCmd()) && 1 == cmd.getEventcode() ) {
				// This runs before the event server client is created. A fault from the cache
				// rebuild therefore aborts the send.
				reloadProfileCache();
				// for a single user, reload the button cache if needed
				if ( uList.length == 1 ) {
					// The button refresh receives the name before any domain is added, and it
					// handles its own lookup faults without throwing. A name without '@' is then
					// qualified with the configured domain, so "u" becomes "u@d" when the domain
					// is "d". If no domain is configured, the name is left as is.
					reloadButtonCache(uList[0], cmd);					
					int pos = (uList[0]).indexOf("@");
					
					if (pos < 0) {
					    String domain = null; 
						DAOFactory daoFactory = DAOFactory.newInstance();
						SystemParameters systemParam = (SystemParameters) daoFactory.create("SystemParametersDAO");
						domain = systemParam.findByApplicationAndScopeAndName("mvssproxy", 
								"AuthenticationComponent", "Domain");
						if (domain != null) {
							uList[0] = uList[0] + "@" + domain;
						}
					}
				}
			}

			factory = PPMESClientFactory.newInstance();
			es = factory.newPPMESClient();
			// The wait time comes from PPMUtils on every call, so a change to it applies to the
			// next send.
			es.setWaitTime(PPMUtils.getEsTimer());	
		}
		catch (PPMOperationFault pof) {
			log.warn("sendCommand: re-throwing PPMOperationFault", pof);
			pof.setPPMMethod(PPMMethodNames.sendCommand
							);
			throw pof;
		}

		// Any nonzero return from the client counts as failure and becomes a ServiceError for
		// sendCommand.
		if ( es.sendNotifyUsers(uList, cmd) != 0 ) {
			log.debug("sendCommand: request to Event Server failed");
			throw new PPMOperationFault(PPMMethodNames.sendCommand, 
					PPMFaultCodes.ServiceError);
		}
		
		// reset uList handle to whatever was sent
		uList[0] = saveUList;
		
		log.debug("sendCommand: exit for a successful request");
		return PPMResponse.PPM_Success
	;
	}

	public PPMResponse sendCommandAll(String handle, EndptCmd cmd) throws PPMOperationFault{
		log.debug("sendCommandAll: enter");
		PPMESClient es = null;
		PPMESClientFactory factory = null;
		try {
			// A broadcast takes no handle. Null and the empty string are accepted, and any other
			// value is rejected as an InternalError.
			if ( handle != null && !handle.equals("") )  {
				log.debug(
					"sendCommandAll: non-null handle value: " + handle + " unexpected.");
				throw new PPMOperationFault(PPMMethodNames.sendCommandAll
										   , PPMFaultCodes.InternalError
										   );
			}

			validateEndpointCommand(cmd);
			// When sending ReloadProfile with event code 1, reload the profile cache
			if ( "ReloadProfile".equals(cmd.getCmd()) && 1 == cmd.getEventcode() ) {
				// A broadcast only rebuilds the profile cache. No button data is refreshed and no
				// name is qualified, because no single user is involved.
				reloadProfileCache();
			}

			factory =  PPMESClientFactory.newInstance();
			es = factory.newPPMESClient();
			es.setWaitTime(PPMUtils.getEsTimer());
		}
		catch (PPMOperationFault pof) {
			log.warn("sendCommand: re-throwing PPMOperationFault", pof);
			pof.setPPMMethod(PPMMethodNames.sendCommandAll
							);
			throw pof;
		}
		
		// A nonzero return code is reported the same way as in sendCommand, but under the
		// sendCommandAll method name.
		if ( es.sendNotifyAll(cmd) != 0 )  {
			log.debug("sendCommandAll: failed, service error");
			throw new PPMOperationFault(PPMMethodNames.sendCommandAll, PPMFaultCodes.ServiceError);
		}

		log.debug("sendCommandAll: exit for a success request");
		return PPMResponse.PPM_Success
			;
	}

	/**
	 * validateEndpointCommand
	 **/
    protected void validateEndpointCommand(EndptCmd cmd) throws PPMOperationFault  {
		if ( log.isDebugEnabled() ) {
			String logStmt = "validateEndpointCommand: enter";
			if ( cmd != null )
				logStmt += " for " + cmd.getCmd() + " " + cmd.getEventcode();
			log.debug(logStmt);
		}
		
		// A null command, a command name missing from PPMConstants.getEventCommands(), or an event
		// code missing from getEventCodes() all make the command invalid. The event code is
		// checked only when the command name is known.
		boolean invalid = false;
		
		if ( cmd != null )  {
			
			if ( !PPMConstants.getEventCommands().
							   contains(cmd.getCmd()) )  {
				log.debug("validateEndpointCommand: cmd parameter, " 
						  + cmd.getCmd() + ", is not a valid command");
				invalid = true;
			}
			else if ( !PPMConstants.getEventCodes().
					  contains(new Integer(cmd.getEventcode())) )  {
				log.debug("validateEndpointCommand: event code parameter, " 
						  + cmd.getEventcode() + ", is invalid");
				invalid = true;		
			}
			
		}
		else  {
			log.debug("validateEndpointCommand: EndptCmd parameter is null");
			invalid = true;
		}
		
		
		if ( invalid )  {
			// The fault carries only the InvalidValue code. Each caller's catch block adds its own
			// method name.
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.InvalidValue
						);
			throw pof;
		}
		log.debug("validateEndpointCommand: exit for validated EndptCmd");
		return;
	}

	/**
	 * reloadProfileCache
	 **/
    protected void reloadProfileCache() throws PPMOperationFault {
		log.debug("reloadProfileCache: enter");
		try  {
			PPMMaintenance mtce = null;
			MaintenanceSource mtceSource = null;
			mtceSource = MaintenanceSource.getInstance();
			mtce = mtceSource.getInterface();
			// If no maintenance interface is available, the rebuild is skipped and the method
			// returns normally.
			if ( mtce != null )  {
				mtce.buildCache(false, true);
			}
		} 
		catch (PPMOperationFault pof) {
			log.error("reloadProfileCache: couldn't get mtce ifc: ", pof);
			throw pof;
		}
		log.debug("reloadProfileCache: exit");
		return;
	}

	/**
	 * reloadButtonCache
	 **/
    protected void reloadButtonCache(String user, EndptCmd cmd) {
		// Faults from the lookups or the maintenance call are logged as warnings and never reach
		// the caller, so a failed button refresh does not stop the command from being sent.
		log.debug("reloadButtonCache: enter for handle " + user);
		try  {
			DAOFactory 			factory;
			Contact 			contactData;
			PublicAddress 		publicAddressData;
			
			factory = DAOFactory.newInstance();
			contactData 		= (Contact)factory
									.create("ContactDAO");
			publicAddressData 	= (PublicAddress)factory
									.create("PublicAddressDAO");
			
			// The handle part and the domain part are resolved separately, because the public
			// address lookup needs both to find the csid.
			String handle = PPMUtils.getHandleFromURI(user);
			String domain = null;

			// if it's a full address use that domain, otherwise use the domain from the database
			int index = user.indexOf('@');
			
			// The user's own domain is used only when '@' appears after the first character. A
			// name such as "@x" falls back to the configured domain, just like a name with no '@'.
			if ( index > 0 )  {
				log.debug("reloadButtonCache: using the domain of the user");
				domain = user.substring(index + 1, user.length());
			}
			else  {
				log.debug("reloadButtonCache: using the domain of the database");
				SystemParameters systemParameters = null;
				systemParameters = (SystemParameters)factory
					.create("SystemParametersDAO");
				domain = systemParameters.findByApplicationAndScopeAndName("mvssproxy", 
						"AuthenticationComponent", 
						"Domain");
			}
			
			int csid = publicAddressData.findCsidByHandleAndDomain(handle, domain);

			String[] addresses = contactData.
				findAddressesByCsidAndPermanent(csid, 'f');

			// reload button cache only if it's not already loaded
			if ( addresses.length < 1 )  {
				// The maintenance interface is asked for button assignments only when the contact
				// lookup returns no addresses. If the maintenance interface is null, nothing
				// happens.
				log.debug("reloadButtonCache: attempt to update CM data for " + handle);

				PPMMaintenance mtce = null;
				MaintenanceSource mtceSource = null;

				mtceSource = MaintenanceSource.getInstance();
				mtce = mtceSource.getInterface();

				if ( mtce != null )  {
					mtce.buttonAssignments(handle);
				}
			}
			else  {
				log.debug("reloadButtonCache: not updating CM data for " + handle);
			}
		} 
		catch (PPMOperationFault pof) {
			log.warn("reloadButtonCache: couldn't getButtonAssignments: ", pof);
		}

		log.debug("reloadButtonCache: exit");
		return;
	}
	
}
