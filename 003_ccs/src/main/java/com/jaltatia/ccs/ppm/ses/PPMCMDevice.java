package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.ButtonType;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.Timer;
import com.jaltatia.ccs.ppm.TimerListInfo;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.common.PPMStationButtonRanges;
import com.jaltatia.ccs.ppm.core.PPMButtonModule;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMDb;
import com.jaltatia.ccs.ppm.core.PPMDevice;
import com.jaltatia.ccs.ppm.core.PPMFNU;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUser;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Reads station data for one handle from SMS over pooled client connections and turns it into
 * button, soft-key, line-preference, auto-answer, video and timer results. cmUser is cached on the
 * instance: getButtonAssignmentsDb replaces it on every call, getTimersDb fills it only while it
 * is null, and the two parse methods read it without setting it.
 */
public class PPMCMDevice extends PPMDb {
	protected Log log = LogFactory.getLog(PPMCMDevice.class.getName());
	private String handle;
	private PPMCMUser cmUser = null;
	protected PPMUser ppmUser=null;
	protected PPMDevice ppmDevice=null;
	
	/** 
	 * Default constructor.
	 */
	public PPMCMDevice() {

	}
	/**
	 * Creates the device for the given handle; the stored handle is cleaned first.
	 */
	public PPMCMDevice(String handle) throws PPMOperationFault {
		// Only the stored handle is cleaned; PPMUser and PPMDevice receive the handle as passed.
		// ppmDevice is set only here, and getNormalData relies on it.
		this.setHandle(PPMUtils.cleanHandle(handle));
		ppmUser = new PPMUser(handle);
		ppmDevice = new PPMDevice(handle);
	}
	/**
	 * Function used by Device.getMessageWaitingExt(String). Calls on SMS to get
	 * the "Message_Lamp_Ext" field of the station and returns it with the
	 * characters " +-.()," removed.
	 * The possible fault codes for this function are ConfigurationMismatch,
	 * DatabaseNotAccessible and DatabaseError
	 * @return MessageWaitingExt - the "Message Waiting Lamp External Extension" of this station
	 * @param handle - the 10/15 digit CC Elite handle for this current call
	 * @exception  com.jaltatia.ccs.ppm.PPMOperationFault - if it fails to get data from SMS
	 */
	public String getMsgWaitExt(String handle) throws PPMOperationFault {
		if (log.isInfoEnabled())
			log.info("getMessageWaitingExt: enter for handle " + handle);

		String userHandle = PPMUtils.cleanHandle(handle);
		String result = null;
		String mwext = null;

		try {
			result = querySMS(userHandle, "Message_Lamp_Ext");
			log.debug("getMessageWaitingExt: querySMS returned " + result);
			// Null data (no extension, or no pooled client in querySMS) and empty data are both
			// reported as ConfigurationMismatch.
			if (result == null || result.equals("")) {
				log.debug("getMessageWaitingExt: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(PPMMethodNames.getMessageWaitingExt,
						PPMFaultCodes.ConfigurationMismatch);
			}

			mwext = PPMUtils.findField(result, "Message_Lamp_Ext=");
			// Inside the brackets "+-." is a range from '+' to '.', which covers '+', ',', '-' and
			// '.'. So the class removes space, plus, comma, hyphen, dot and both parentheses.
			// Example: "(303) 555-0100" becomes "3035550100".
			mwext = mwext.replaceAll("[ +-.(),]", "");
			

		} catch (java.sql.SQLException e) {
			log.warn("getMessageWaitingExt: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.getMessageWaitingExt, PPMFaultCodes.DatabaseError);

		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError(
							"getMessageWaitingExt: Database is not accessible (PPMCMDevice:getMsgWaitExt). ",
							e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getMessageWaitingExt, PPMFaultCodes.DatabaseNotAccessible);

		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getMessageWaitingExt: cannot get SMS data");
			// A fault from querySMS, including SMSConnectionFailed, keeps its code and only gets
			// this method's name.
			e.setPPMMethod(PPMMethodNames.getMessageWaitingExt);
			throw e;
		}

		log.info("getMessageWaitingExt: done for handle " + userHandle);

		return mwext;
	}
	/**
	 * Function used by Device.getVideoInformation(). Calls on SMS to get all data
	 * about the station. Both flags start out as value2; if IP_Softphone is "y",
	 * IPSoftphoneEnable is set to value1, and then if IP_Video is also "y",
	 * IPVideoEnable is set to value1.
	 * The possible fault codes for this function are ConfigurationMismatch,
	 * DatabaseNotAccessible and DatabaseError
	 * @return VideoInformation object that contains these data: IPsoftPhoneEnable and IPVideoEnable
	 * @param handle - the 10/15 digit CC Elite handle for this current call
	 * @exception  com.jaltatia.ccs.ppm.PPMOperationFault - if it fails to get data from SMS
	 */
	public VideoInformation getVideoInformation(String handle)
			throws PPMOperationFault {
		if (log.isInfoEnabled())
			log.info("getVideoInformation: enter for handle " + handle);

		String userHandle = PPMUtils.cleanHandle(handle);
		VideoInformation video = new VideoInformation();
		video.setIPSoftphoneEnable(OptionalBoolean.value2);
		video.setIPVideoEnable(OptionalBoolean.value2);
		String ipSoftphone = null;
		String ipVideo = null;

		try {
			String stnData = querySMS(userHandle, "*");
			log.debug("getVideoInformation: getStationData returned " + stnData);
			if (stnData == null || stnData.equals("")) {
				log.debug("getVideoInformation: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(
						PPMMethodNames.getVideoInformation,
						PPMFaultCodes.ConfigurationMismatch);
			}

			ipSoftphone = PPMUtils.findField(stnData, "IP_Softphone=");
			// IP_Video is read only when IP_Softphone is "y", so video stays value2 whenever
			// softphone is not enabled.
			if ("y".equals(ipSoftphone)) {
				video.setIPSoftphoneEnable(OptionalBoolean.value1);

				ipVideo = PPMUtils.findField(stnData, "IP_Video=");
				if ("y".equals(ipVideo)) {
					video.setIPVideoEnable(OptionalBoolean.value1);
				}
			}

		}

		catch (java.sql.SQLException e) {
			log.warn("getVideoInformation: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.getVideoInformation, PPMFaultCodes.DatabaseError);

		} catch (java.lang.ClassNotFoundException e) {
            PPMUtils.logDbError("getVideoInformation: Database is not accessible (PPMCMDevice:getVideoInformation). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getVideoInformation, PPMFaultCodes.DatabaseNotAccessible);

		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getVideoInformation: cannot get SMS data");
			e.setPPMMethod(PPMMethodNames.getVideoInformation);
			throw e;
		}

		if (log.isInfoEnabled())
			log.info("getVideoInformation: done for handle " + userHandle);

		return video;
	}

	/**
	 * This method gets the station data from SMS using the user's handle by 
	 * borrowing an SMS client connection from the pool. The connection is
	 * tested before it is used and is returned to the pool afterwards.
	 * 
	 * @param userHandle - the user's handle
	 * @param fields - fields to be returned by SMS, e.g. "*" for all fields
	 * @return String - SMS data. Returns null if the handle has no extension
	 *         or if no data was obtained from SMS.
	 */
	public String querySMS(String userHandle, String fields)
	throws java.sql.SQLException, java.lang.ClassNotFoundException,
	com.jaltatia.ccs.ppm.PPMOperationFault {

		PPMCMUser pcm=null;
		PPMSMSClient sms = null;
		log.info("querySMS: Enter for handle " + userHandle);

		// Get the switch address for the subscriber.
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		PPMGeneral pg = new PPMGeneral();
		// SQLException and ClassNotFoundException from handleToExtension reach the caller
		// unwrapped. The callers map them to DatabaseError and DatabaseNotAccessible.
		pcm = pg.handleToExtension(userHandle);
		
		if(pcm==null) {
			// No extension for this handle: return null rather than throwing
			log.debug("querySMS: handleToExtension returned null");
			return null;
		}
		
		String ext = pcm.getExtension();
		
		String switchAddress = pcm.getCM().getServerAddress();
		log.debug("querySMS: getting data for extension " + ext + " from SMS for " + switchAddress);
		
		//We want to go ahead and throw an exception if this fault is seen.
		if(pcm.getCM().getOSSIProtocol().equalsIgnoreCase("notavail"))
		{
			log.warn("querySMS: " + ext + " on switch: "+switchAddress + " whose SMS connection is not available");
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.SMSConnectionFailed);
			throw pof;
		}
		
		// The OSSI check above runs before borrowing, so a switch marked notavail never takes a
		// client from the pool.
		String data = null;
		try {
			// A null from the pool is not an error here. data stays null and null is returned,
			// which the callers turn into ConfigurationMismatch.
			sms = ppmMgr.borrowPPMSMSClient(switchAddress);
			if (sms == null) {
				log.debug("querySMS: No SMS client connections to borrow");
			} else {
				// The connection is tested before every query. A fault from the test passes
				// through the catch below, and finally still returns the client.
				sms.testSMSConnection(false);
				data = sms.getStation(ext, fields);

			}
		} catch (PPMOperationFault fault) {
			log.debug("querySMS: re-throwing PPMOperationFault: " + fault);
			throw fault;
		} finally {
			// Runs on every exit after a successful borrow, including a fault from the test or
			// from getStation, so the client goes back to the pool of the same switch.
			if (sms != null)
				ppmMgr.returnPPMSMSClient(sms, switchAddress);
		}

		log.info("querySMS: Done for handle " + userHandle);
		return data;
	}

	/**
	 * This method gets the inactivity timer from SMS for the user's switch by 
	 * borrowing an SMS client connection from the pool. The connection is
	 * tested before it is used and is returned to the pool afterwards.
	 * 
	 * @param userHandle - the user's handle
	 * @param fields - not used by this query
	 * @return String - SMS data. Returns null if the handle has no extension
	 *         or if no data was obtained from SMS.
	 */
	public String querySMSForTimer(String userHandle, String fields)
	throws java.sql.SQLException, java.lang.ClassNotFoundException,
	com.jaltatia.ccs.ppm.PPMOperationFault {

		PPMCMUser pcm=null;
		PPMSMSClient sms = null;
		log.info("querySMSForTimer: Enter for handle " + userHandle);

		// Get the switch address for the subscriber.
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		PPMGeneral pg = new PPMGeneral();
		pcm = pg.handleToExtension(userHandle);
		
		if(pcm==null) {
			// No extension for this handle: return null rather than throwing
			log.debug("querySMSForTimer: handleToExtension returned null");
			return null;
		}
		
		String ext = pcm.getExtension();
		
		String switchAddress = pcm.getCM().getServerAddress();
		log.debug("querySMSForTimer: getting data for extension " + ext + " from SMS for " + switchAddress);
		
		//We want to go ahead and throw an exception if this fault is seen.
		if(pcm.getCM().getOSSIProtocol().equalsIgnoreCase("notavail"))
		{
			log.warn("querySMSForTimer: " + ext + "on switch: "+switchAddress + "whose SMS connection is not available");
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.SMSConnectionFailed);
			throw pof;
		}
		
		String data = null;
		try {
			sms = ppmMgr.borrowPPMSMSClient(switchAddress);
			if (sms == null) {
				log.debug("querySMSForTimer: No SMS client connections to borrow");
			} else {
				sms.testSMSConnection(false);
				// getInactivityTimer takes no extension, so only the switch found from the handle
				// matters and fields is ignored.
				data = sms.getInactivityTimer();
				
			}
		} catch (PPMOperationFault fault) {
			log.debug("querySMSForTimer: re-throwing PPMOperationFault: " + fault);
			throw fault;
		} finally {
			if (sms != null)
				ppmMgr.returnPPMSMSClient(sms, switchAddress);
		}

		log.info("querySMSForTimer: Done for handle " + userHandle);
		return data;
	}

	/**
	 * This method gets the station data from SMS for the extension using
	 * the SMS client connection passed to it.
	 * If the client connection passed in is null, no data is returned.
	 * 
	 * @param ext - the user's extension
	 * @param fields - fields to be returned by SMS, e.g. "*" for all fields
	 * @param sms - the SMS client connection to use
	 * @return String - SMS data. Returns null if no data obtained from SMS
	 * @throws PPMOperationFault
	 */
	public String getStationData(String ext, String fields, PPMSMSClient sms)
			throws PPMOperationFault {

		log.debug("getStationData: enter for " + ext);
		String data = null;
		try {
			// The caller owns this connection: it is not borrowed, tested or returned here.
			if (sms == null) {
				log.debug("getStationData: No SMS client connection");
			} else {
				data = sms.getStation(ext, fields);
			}
		} catch (PPMOperationFault fault) {
			if (log.isDebugEnabled())
				log.debug("getStationData: re-throwing PPMOperationFault: "
						+ fault);
			throw fault;
		}
		log.debug("getStationData: Done for ext " + ext);
		return data;
	}
	/**
	 * ButtonListInfo<br>
	 * Function used by Device.getButtonAssignments() to get Button Assignments
	 * for CC Elite devices. Looks up the CM user for this device's handle,
	 * calls on SMS to get all data about the station and passes the tokenized
	 * data to parseNormalButtonData(String[]).
	 * 
	 * @return ButtonListInfo - contains the Button Data
	 * @exception com.jaltatia.ccs.ppm.PPMOperationFault - if it fails to get data from SMS
	 */
	public ButtonListInfo getButtonAssignmentsDb() throws PPMOperationFault 
	{
		if (log.isInfoEnabled())
			log.info("getButtonAssignments: enter for handle " + handle);

		
		PPMGeneral pg = new PPMGeneral();
		ButtonListInfo bl;
		try {
			// cmUser must be set before parsing because parseNormalButtonData reads it. querySMS
			// repeats the same handleToExtension lookup, so a null here also ends in
			// ConfigurationMismatch.
			setCmUser(pg.handleToExtension(handle));
			bl=null;
		} catch (java.sql.SQLException e) {
			log.warn("PPMCMDevice: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.getButtonAssignments, PPMFaultCodes.DatabaseError);
		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError("Database is not accessible (PPMCMDevice:PPMCMDevice). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getButtonAssignments,PPMFaultCodes.DatabaseNotAccessible);
		} catch (PPMOperationFault pof) {
			pof.setPPMMethod(PPMMethodNames.getButtonAssignments);
			throw pof;
		}

		try {
			String stnData = querySMS(handle, "*");

			if (stnData == null || stnData.equals("")) {
				if (log.isInfoEnabled())
					log
							.info("getButtonAssignments: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(PPMMethodNames.getButtonAssignments,
						PPMFaultCodes.ConfigurationMismatch);
			}

			// The pipe is a regex metacharacter, so it must be escaped to split the station data
			// into field=value tokens.
			String tokens[] = stnData.split("\\|");
			bl= parseNormalButtonData(tokens);

		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError("getButtonAssignments: Database is not accessible (PPMCMDevice:getButtonAssignmentsDb). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getButtonAssignments,
					PPMFaultCodes.DatabaseNotAccessible);
		} catch (java.sql.SQLException e) {
			log.warn("getButtonAssignments: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.getButtonAssignments, PPMFaultCodes.DatabaseError);
		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getButtonAssignments: cannot get SMS data");
			e.setPPMMethod(PPMMethodNames.getButtonAssignments);
			throw e;
		} catch (Exception e) {
			log.warn("getButtonAssignments: caught Exception: ", e);
							throw new PPMOperationFault(PPMMethodNames.getButtonAssignments,
							PPMFaultCodes.InternalError);
		}
		
		if (log.isInfoEnabled())
			log.info("getButtonAssignments: done for handle " + handle);

		return bl;
	}
	/**
     * Function that maps information from the data from SMS to the type, range and label of the Buttons.
	 * First calls PPMFNU.mapButton to populate the Button Data. If that mapping fails,
	 * populateButtonData populates the Button Data itself for the few Button Types
	 * it knows; for any other type it returns null.
     *
     * @param buttonLocation - The location from where the Button data was taken
	 * @param buttonType - The administered Button Type
	 * @param buttonInfo1 - Info 1 associated with the button type
	 * @param buttonInfo2 - Info 2 associated with the button type
	 * @param cmVersion - Version of the CM from which the Button data is taken 
	 * @param userHandle - The handle of the device from which the Button data is taken
	 * @return Button Data         
	 */
	public ButtonData populateButtonData(int buttonLocation,
			String buttonType, String buttonInfo1, 
			String buttonInfo2,String cmVersion,String userHandle) {
				
        if (log.isDebugEnabled()) 
			log.debug("populateButtonData: buttonType = " + buttonType
					+", buttonInfo1 = " + buttonInfo1 + ", buttonInfo2 = " + 
					buttonInfo2 + ", cmVersion = " + cmVersion);

		PPMFNU ppmfnu = PPMFNU.getInstance();
						
		// An empty label, address and FNU type and a zero-length FNU array give every field a
		// non-null value, whether mapButton or the fallback below fills the rest.
		ButtonData bd = new ButtonData();
		bd.setLabel("");
		bd.setAddress("");
		bd.setFNUType("");
		FNUData[] tmp = new FNUData[0];
		bd.setFNUInfo(tmp);
		bd.setLocation((short)buttonLocation);
		boolean result = ppmfnu.mapButton(buttonType,buttonInfo1,buttonInfo2,cmVersion,bd);
		//If the buttontype could not be mapped by PPMFNU then if there are any buttontypes about which we
		//know, care is taken of them here.
		if(!result)
		{
			// The fallback runs only when mapButton returns false. Any type not listed here makes
			// the method return null, and callers drop null results.
			if(buttonType.equals("aut-msg-wt")) {			
				bd.setButtonType(ButtonType.fromString(buttonType));
				if(buttonInfo1 != null){
					buttonInfo1 = buttonInfo1.replaceAll("[ +-.(),]", "");	
					bd.setAddress(buttonInfo1);
				}			
            }
			else if(buttonType.equals("autodial")){			
				bd.setButtonType(ButtonType.fromString(buttonType));
				if(buttonInfo1 != null) {
					bd.setAddress(buttonInfo1);
					bd.setLabel(buttonInfo1);
				}				
          }
		  else if(buttonType.equals("call-appr")) {
		  	bd.setButtonType(ButtonType.fromString(buttonType));
			// For call-appr the line ID is the button's own location and the label is the device
			// handle.
			bd.setLineID((short)buttonLocation);
			bd.setLabel(userHandle);
			}
			else if(buttonType.equals("brdg-appr")) {
		  	    bd.setButtonType(ButtonType.fromString(buttonType));
			    // For brdg-appr, buttonInfo1 holds the line ID and must be a number that fits in a
			    // short. buttonInfo2 gives both address and label, stripped of the same characters
			    // as the message-waiting extension.
			    Short lineId = new Short (buttonInfo1);
			    bd.setLineID(lineId);
			buttonInfo2 = buttonInfo2.replaceAll("[ +-.(),]", "");	
			    bd.setAddress(buttonInfo2);
			    bd.setLabel(buttonInfo2);
		}
			else if(buttonType.equals("aux-work")) {
				bd.setButtonType(ButtonType.fromString(buttonType));
			    bd.setLabel(ppmfnu.getButtonLabel("aux-work"));
			    if(buttonInfo1 != null) {
			    bd.setAddress(buttonInfo1);
			    }
	  }
			else if(buttonType.equals("after-call")) {
				bd.setButtonType(ButtonType.fromString(buttonType));
			    bd.setLabel(ppmfnu.getButtonLabel("after-call"));
	  }	 
			else if(buttonType.equals("auto-in")) {
				bd.setButtonType(ButtonType.fromString(buttonType));
			    bd.setLabel(ppmfnu.getButtonLabel("auto-in"));
	  }
			else if(buttonType.equals("manual-in")) {
				bd.setButtonType(ButtonType.fromString(buttonType));
			    bd.setLabel(ppmfnu.getButtonLabel("manual-in"));
	  }
			else
				return null;		
		} // if not result
  		log.debug("populateButtonData: Done");
  		return bd;
	}
	/**
	 * String<br>
	 * Function used by getSoftData(), getNormalData(), parseSoftMenuData()
	 * and parseNormalButtonData() to get additional information from the
	 * station data. Finds the first token that starts with the given data and
	 * contains "=", and returns the text after the "=".
	 * 
	 * @param data - the information to be retrieved
	 * @param tokens - tokenized SMS data for the station
	 * @return String - the value found, or null if there is none
	 * 
	 */

	public String findAdditionalInfo(String data, String tokens[]) {

		if (log.isDebugEnabled())
			log.debug("findAdditionalInfo: enter");

		String field = null;
		int start;
		int end;
		for (int j = 0; j < tokens.length; j++) {
			// Matching is by prefix and the first matching token wins. Tokens without "=" are
			// skipped. Example: with "Button_Data_2[3]" the closing bracket keeps it from matching
			// "Button_Data_2[31]".
			if (tokens[j].startsWith(data)) {
				if (log.isDebugEnabled())
					log.debug("findAdditionalInfo: token value = " + tokens[j]);
				start = tokens[j].indexOf("=");
				if (log.isDebugEnabled())
					log.debug("findAdditionalInfo: start = " + start);
				if (start < 0)
					continue;
				end = tokens[j].length();
				try {
					// Everything after the first "=" is returned. So "Button_Data_3[4]=a=b" gives
					// "a=b", and "X=" gives an empty string rather than null.
					field = tokens[j].substring(start + 1, end);
				} catch (Exception e) {
					log.warn("findAdditionalInfo: Exception" + e);
					return null;
				}
				break;
				} //if(tokens[j].startswith) 
		} //for loop end
			if (log.isDebugEnabled()) {
				log.debug("findAdditionalInfo: field = " + field);
			}
		return field; 
	}

	/**
	 * LinePrefInfo getIdleLineSelectionDb()<br>
	 * Populates line preferences of user. Calls on SMS to get the
	 * Idle_Appearance and Bridged_Idle_Line fields of the station.
	 * If either field is missing, throws a PPMOperationFault with
	 * the error DataNotAvailable. Otherwise a value of "y" sets the
	 * corresponding preference to y, any other value sets it to n.
	 * The possible fault codes for this function are ConfigurationMismatch,
	 * DataNotAvailable, DatabaseNotAccessible and DatabaseError
	 * @return LinePrefInfo - object containing call appearance answer preference and
	 * bridge answer preference of the user
	 * @param handle - the 10/15 digit CC Elite handle for this current call
	 * @exception com.jaltatia.ccs.ppm.PPMOperationFault - if it fails to get data from SMS
	 */
	public LinePrefInfo getIdleLineSelectionDb(String handle)
			throws PPMOperationFault 
	{
		if (log.isInfoEnabled())
			log.info("getIdleLineSelection: enter for handle " + handle);

		String idleAppr = null;
		String brdgAppr = null;
		LinePrefInfo lpf = null;

		String userHandle = PPMUtils.cleanHandle(handle);

		// The two field names are joined with "|" so that one SMS query returns both.
		String value = "Idle_Appearance|Bridged_Idle_Line";
		
		try {
			
			String data = querySMS(userHandle, value);
			if (log.isDebugEnabled())
				log.debug("getIdleLineSelection: Station data = " + data);
			if (data == null || data.equals("")) {
				if (log.isInfoEnabled())
					log.info("getIdleLineSelection: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(PPMMethodNames.getIdleLineSelection,
						PPMFaultCodes.ConfigurationMismatch);
			}

			idleAppr = PPMUtils.findField(data, "Idle_Appearance=");

			if (log.isDebugEnabled())
				log.debug("getIdleLineSelection: Idle Appearance = "
						+ idleAppr);

			brdgAppr = PPMUtils.findField(data,
					"Bridged_Idle_Line=");
			if (log.isDebugEnabled())
				log.debug("getIdleLineSelection: Bridge Appearance = "
						+ brdgAppr);

			if (idleAppr == null || brdgAppr == null) {
				if (log.isInfoEnabled())
					log.info("getIdleLineSelection: exit because data is not available");
				throw new PPMOperationFault(PPMMethodNames.getIdleLineSelection,
						PPMFaultCodes.DataNotAvailable);
			} else {
				lpf = new LinePrefInfo();
				// Any value other than "y", including "n", sets the preference to n.
				if (idleAppr.equals("y"))
					lpf .setCallAppPreference (LinePref.y);
				else
					lpf.setCallAppPreference(LinePref.n);

				if (brdgAppr.equals("y"))
					lpf.setBridgeAppPreference(LinePref.y);
				else
					lpf.setBridgeAppPreference(LinePref.n);
			}

		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError("getIdleLineSelection: Database is not accessible (PPMCMDevice:getIdleLineSelectionDb). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getIdleLineSelection, PPMFaultCodes.DatabaseNotAccessible);
		} catch (java.sql.SQLException e) {
			log.warn("getIdleLineSelection: SQLException: ", e);
			
			throw new PPMOperationFault(PPMMethodNames.getIdleLineSelection, PPMFaultCodes.DatabaseError);
		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getIdleLineSelection: cannot get SMS data");
			e.setPPMMethod(PPMMethodNames.getIdleLineSelection);
			throw e;
		}
		
		if (log.isInfoEnabled())
			log.info("getIdleLineSelection: done for handle " + userHandle);

		return lpf;

	} //getIdleLineSelection
	/**
	 * AutoAnsType getAutoAnswerTypeDb()<br>
	 * Function used by Device.getAutoAnswerType() to get auto-answer type.
	 * Calls on SMS to get data about the station and looks for
	 * the field Auto_Answer. Calls PPMUtils.findField() to get the 
	 * value of the field. Sets the return value based on one of 4 possibilities,
	 * viz., "none","icom","acd","all"; any other value returns null.
	 * The possible fault codes for this function are ConfigurationMismatch,
	 * DatabaseNotAccessible and DatabaseError
	 * @return AutoAnsType - the type of auto-answer for this station
	 * @param handle - the 10/15 digit CC Elite handle for this current call
	 * @exception  com.jaltatia.ccs.ppm.PPMOperationFault - if it fails to get data from SMS
	 */
	public AutoAnsType getAutoAnswerTypeDb(String handle) throws PPMOperationFault {

		String autoAnsType = null;
		AutoAnsType resp = null;
		if (log.isInfoEnabled())
			log.info("getAutoAnswerType: enter for handle " + handle);

		String userHandle = PPMUtils.cleanHandle(handle);

		try {
			String data = querySMS(userHandle, "Auto_Answer");
			if (data == null || data.equals("")) {
				if (log.isInfoEnabled())
					log.info("getAutoAnswerType: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(PPMMethodNames.getAutoAnswerType,
						PPMFaultCodes.ConfigurationMismatch);
			}

			autoAnsType = PPMUtils.findField(data, "Auto_Answer=");

			// The four comparisons act as a whitelist. Any other Auto_Answer value leaves resp
			// null, and null is returned without a fault.
			if (autoAnsType.equals("none")){
			    
                                resp = AutoAnsType.fromString(autoAnsType);
			}else if (autoAnsType.equals("icom")){
                                resp = AutoAnsType.fromString(autoAnsType);
			}else if(autoAnsType.equals("acd")){
                                resp = AutoAnsType.fromString(autoAnsType);
			}else if(autoAnsType.equals("all")){
                                resp = AutoAnsType.fromString(autoAnsType);
			}
			
				
			if (log.isDebugEnabled())
				log.debug("getAutoAnswerType: autoAnsType = "
						+ autoAnsType);

		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError("getAutoAnswerType: Database is not accessible (PPMCMDevice:getAutoAnswerType). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getAutoAnswerType, PPMFaultCodes.DatabaseNotAccessible);
		} catch (java.sql.SQLException e) {
			log.warn("getAutoAnswerType: SQLException: ", e);
			
			throw new PPMOperationFault(PPMMethodNames.getAutoAnswerType, PPMFaultCodes.DatabaseError);
		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getAutoAnswerType: cannot get SMS data");
			e.setPPMMethod(PPMMethodNames.getAutoAnswerType);
			throw e;
		}
		
		if (log.isInfoEnabled())
			log.info("getAutoAnswerType: done for handle " + userHandle);
		return resp;

	}

	/**
	 * ButtonListInfo<br>
	 * Function used by Device.getSoftMenuKeysAssignments() to get Button
	 * Assignments for SoftKeys. Calls on SMS to get all data about the station
	 * and passes the tokenized data to parseSoftMenuData(String[]). If no
	 * Soft Keys are found, a ButtonListInfo with 0 elements is returned.
	 * The possible fault codes for this function are ConfigurationMismatch,
	 * DatabaseNotAccessible, DatabaseError and InternalError
	 * @param handle -
	 *            the 10/15 digit CC Elite handle for this current call
	 * @return ButtonListInfo - contains the Button Data
	 * @exception com.jaltatia.ccs.ppm.PPMOperationFault -
	 *                if it fails to get data from SMS
	 */
	public ButtonListInfo getSoftMenuKeysAssignmentsDb(String handle)
			throws PPMOperationFault {
		if (log.isInfoEnabled())
			log.info("getSoftMenuKeysAssignments: enter for handle " + handle);

		ButtonListInfo bl = null;
		String userHandle = PPMUtils.cleanHandle(handle);
		try {
			setCmUser(new PPMGeneral().handleToExtension(userHandle));
			String stnData = querySMS(userHandle, "*");

			if (stnData == null || stnData.equals("")) {
				if (log.isInfoEnabled())
					log
							.info("getSoftMenuKeysAssignments: null data from SMS, throwing ConfigurationMismatch");
				throw new PPMOperationFault(PPMMethodNames.getSoftMenuKeysAssignments,
						PPMFaultCodes.ConfigurationMismatch);
			}

			String[] tokens = stnData.split("\\|");

			bl = parseSoftMenuData(tokens);

		} catch (java.lang.ClassNotFoundException e) {
			PPMUtils.logDbError("getSoftMenuKeysAssignments: Database is not accessible (PPMCMDevice:getSoftMenuKeysAssignmentsDb). ", e, "logDBError");
			throw new PPMOperationFault(PPMMethodNames.getSoftMenuKeysAssignments, PPMFaultCodes.DatabaseNotAccessible);
		} catch (java.sql.SQLException e) {
			log.warn("getSoftMenuKeysAssignments: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.getSoftMenuKeysAssignments,	PPMFaultCodes.DatabaseError);
		} catch (com.jaltatia.ccs.ppm.PPMOperationFault e) {
			if (log.isInfoEnabled())
				log.info("getSoftMenuKeysAssignments: cannot get SMS data");
			e.setPPMMethod(PPMMethodNames.getSoftMenuKeysAssignments);
			throw e;
		} catch (Exception e) {
			// Exceptions from parsing, such as a malformed button location, are reported as
			// InternalError.
			log.warn("getSoftMenuKeysAssignments: caught Exception: " + e);
			throw new PPMOperationFault(PPMMethodNames.getSoftMenuKeysAssignments,
					PPMFaultCodes.InternalError);
		}
		// A null from parseSoftMenuData (no CM user or no soft-key range) becomes an empty list
		// rather than a fault.
		if(bl == null) {
			if (log.isDebugEnabled()) {
				log
						.debug("getSoftMenuKeysAssignments: No Soft Keys administered on CM");
			}
			// Return 0
			bl = new ButtonListInfo();
			bl.setNoOfElements(0);
		}
			
		if (log.isInfoEnabled())
			log.info("getSoftMenuKeysAssignments: done for handle " + userHandle);

		return bl;
	}

	/**
	 * ButtonListInfo<br>
	 * Function used by parseSoftMenuData to get the Button
	 * Assignments for SoftKeys. For every Button_Data_1 token whose location
	 * lies between start and end, the values of buttonInfo1 and buttonInfo2
	 * are taken from the SMS data and
	 * populateButtonData(int,string,string,string,string,string) is called,
	 * with the location made relative to start. Every non-null result is
	 * added to the returned ButtonListInfo, whose number of elements is set
	 * to the number of buttons found (possibly 0).
	 * 
	 * @param tokens - Stores the parsed SMS data containing Soft Menu Keys Data
	 * @param start - Stores the starting location of Soft Menu Keys
	 * @param end - Stores the end location of Soft Menu Keys
	 * @param cmVersion - Version of the CM
	 * @return ButtonListInfo - contains the Button Data
	 * @throws Exception
	 */
	public ButtonListInfo getSoftData(String[] tokens, int start, int end, String cmVersion)
			throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("getSoftData: Enter for handle " + handle);
		}

		int buttonLocation = 0;
		ButtonListInfo bl = null;
		java.util.ArrayList buttonArray= new java.util.ArrayList(0);
		ButtonData[] bdata = null;
		String buttonType = null;
		
		String binfo1 = null;
		String binfo2 = null;	
		
		for (int count = 0; count < tokens.length; count++) {
			if(tokens[count].startsWith("Button_Data_1")) {
				// The indexes below assume the word-boundary split yields an empty first piece.
				// For "Button_Data_1[12]=call-appr" the pieces are "", "Button_Data_1", "[", "12",
				// "]=", "call", "-", "appr". Index 3 holds the location 12, and the pieces from
				// index 5 on are joined back into "call-appr", because each hyphen is a piece of
				// its own.
				String[] subTokens = PPMUtils.splitAtWordBoundaries(tokens[count]);			
				int base = 4;
				if(subTokens.length > base)
				{
					buttonLocation = (Integer.valueOf(subTokens[base-1])).intValue();
					if (log.isDebugEnabled())
						log.debug("getSoftData: buttonLocation = "+buttonLocation);
					
					// The range is inclusive at both ends.
					if(buttonLocation >= start && buttonLocation <= end) {
					base = base +1;
					buttonType = subTokens[base];
					base++;
					for(; base < subTokens.length; base++)
						buttonType = buttonType + subTokens[base];	
					
					if (log.isDebugEnabled())
						log.debug("getSoftData: Button Type="+buttonType);
										
					String info1 = "Button_Data_2["+buttonLocation+"]";			
					binfo1 = findAdditionalInfo(info1,tokens);
					String info2 = "Button_Data_3["+buttonLocation+"]";
					binfo2 = findAdditionalInfo(info2,tokens);
					//buttonLocation here is the absolute location in Normal
					//Button Range. Adjust
					//this to Soft Menu Range to be able to put it in the display
					ButtonData bd = populateButtonData(buttonLocation-start+1,buttonType,binfo1,binfo2,cmVersion,handle);
					if(bd!=null)buttonArray.add(bd);
					} //enf of checking button location/
				} //end of subTokens > base
			} //end if
		} //end for	

		// Always returns a list, possibly with 0 elements.
		bl = new ButtonListInfo();
		bdata = (ButtonData[]) buttonArray.toArray(new ButtonData[0]);
		bl.setNoOfElements(buttonArray.size());
		bl.setButtonAssignment(bdata);
		if (log.isDebugEnabled())
			log.debug("getSoftData: Done");
		return bl;
	}

	/**
	 * ButtonListInfo<br>
	 * Function used by parseNormalButtonData() to get the Button Assignments
	 * outside the Soft Keys range. A button is taken if its location is below
	 * softStart, or above softEnd and not above normalEnd. The location is
	 * adjusted with the given adjustments when present. Autodial buttons are
	 * collected into the touch dial set and bridged appearances into the
	 * ringer set of the device; every button is passed to populateButtonData
	 * and every non-null result is added to the returned ButtonListInfo.
	 * 
	 * @param tokens - Stores the parsed SMS data containing Normal Button Data
	 * @param softStart - Stores the starting location of Soft Menu Keys
	 * @param softEnd - Stores the end location of Soft Menu Keys
	 * @param normalEnd - Stores the ending location of Normal Button
	 * @param adjustments - button location adjustments, may be null
	 * @param cmVersion - Version of the CM
	 * @return ButtonListInfo - contains the Button Data
	 * @throws Exception
	 */
	public ButtonListInfo getNormalData(String[] tokens,	int softStart, int softEnd, int normalEnd, 
			ArrayList adjustments, String cmVersion) throws Exception {
		if (log.isDebugEnabled())
			log.debug("getNormalData: Enter for handle " + handle);

		int buttonLocation = 0;
		//set the value for the adjusted button location
		int adjButtonLocation = 0;
		String buttonType = null;
		String binfo1 = null;
		String binfo2 = null;
		
		String setType = null;
		String logMsg = "";

		ButtonListInfo blist = null;
		java.util.ArrayList bdList = new java.util.ArrayList(0);
		java.util.Hashtable ringer_set = new java.util.Hashtable();
		java.util.Hashtable dial_set = new java.util.Hashtable();

		setType = findAdditionalInfo("Type",tokens);

		for (int count = 0; count < tokens.length; count++) {
			if (tokens[count].startsWith("Button_Data_1")) {
				// Same split as in getSoftData: index 3 is the button location and the pieces from
				// index 5 onward rebuild the button type, hyphens included.
				String[] subTokens = PPMUtils.splitAtWordBoundaries(tokens[count]);
				int base = 4;
				if (subTokens.length > base) {
					buttonLocation = (Integer.valueOf(subTokens[base - 1])).intValue();
					// && binds tighter than ||, so a button is kept when it lies below the
					// soft-key range, or above it and no higher than normalEnd. With softStart 10,
					// softEnd 15 and normalEnd 24, locations 1 to 9 and 16 to 24 are kept. With
					// softStart 0 no location lies below it, so only softEnd+1 up to normalEnd
					// survive.
					if(!(buttonLocation < softStart || 
							buttonLocation > softEnd && buttonLocation <= normalEnd)) 
							{
								continue;
							}						

					base = base + 1;
					buttonType = subTokens[base];
					base++;
					for (; base < subTokens.length; base++)
						buttonType = buttonType + subTokens[base];
					// Only the touch dial set, the ringer set and the ButtonData get the adjusted
					// location. The Button_Data_2, _3 and _6 lookups below keep the location as
					// read from SMS.
					if( adjustments != null){
						adjButtonLocation = PPMButtonModule.processButtonLocation(adjustments, buttonLocation);
						logMsg = ", Adjusted Button Location: " + adjButtonLocation;
					}
					else {
						adjButtonLocation = buttonLocation;
					}
					
					if (log.isDebugEnabled())
						log.debug("Button Location = " + buttonLocation + ", Button Type="+buttonType + logMsg);
					
					if (buttonType.equals("autodial")) {
						// Autodial buttons take their number from Button_Data_6, not
						// Button_Data_2, and populateButtonData receives it as buttonInfo1.
						String info1 = "Button_Data_6[" + buttonLocation + "]";
						binfo1 = findAdditionalInfo(info1, tokens);
						// Hashtable rejects null values, so a missing entry is stored as an empty
						// string.
						if (binfo1 == null) {
						binfo1 = "";
					}
					dial_set.put(new Integer(adjButtonLocation), binfo1);
				} 
					else if(buttonType.equals("brdg-appr")) {
						String info1 = "Button_Data_2[" + buttonLocation + "]";			
						binfo1 = findAdditionalInfo(info1,tokens);
						String info2 = "Button_Data_3["+buttonLocation+"]";
						binfo2 = findAdditionalInfo(info2,tokens);
						// Same for a missing Button_Data_3. This also gives populateButtonData a
						// non-null buttonInfo2 for brdg-appr.
						if(binfo2 == null) {
							binfo2 = "";
					    }
						ringer_set.put(new Integer(adjButtonLocation),binfo2);
					}
					else {

				String info1 = "Button_Data_2[" + buttonLocation + "]";			
				binfo1 = findAdditionalInfo(info1,tokens);				
				String info2 = "Button_Data_3["+buttonLocation+"]";
				binfo2 = findAdditionalInfo(info2,tokens);
			}
					//keep the button in the list only on populate button returning some value
					ButtonData bd = populateButtonData(adjButtonLocation,buttonType,binfo1,binfo2,cmVersion,handle);				
					if (bd != null) {
						bdList.add(bd);
					}
					// Reset so that a branch which does not set binfo2, such as autodial, never
					// passes on the previous button's value.
					binfo1 = null;
					binfo2 = null;
				} //end of subTokens > base
			} //end if
		} //end for

		// The returned list is never null; with no buttons found it has 0 elements.
		if (bdList.size() > 0) {
			blist = new ButtonListInfo();
			blist.setNoOfElements(bdList.size());
			ButtonData[] bdata = (ButtonData[]) bdList.toArray(new ButtonData[0]);
			blist.setButtonAssignment(bdata);
		} else {
			blist = new ButtonListInfo();
			blist.setNoOfElements(0);
		}

		// A size is never negative, so both sets are always handed to ppmDevice, even when empty.
		if (dial_set.size() >= 0) {	
			ppmDevice.populateTouchDialSet(dial_set);
		}

		if (ringer_set.size() >= 0) {	
				ppmDevice.populateRingerSet(ringer_set);
			}	
		if (log.isDebugEnabled())
			log.debug("getNormalData: Done");
		return blist;
	}
	/**
	 * ButtonListInfo parseSoftMenuData()<br>
	 * Function used by getSoftMenuKeysAssignmentsDb() to parse the Soft Keys
	 * Button Assignments. Finds the station Type, maps it through the station
	 * alias of the user's CM, takes the Soft Keys range from PPMButtonRanges
	 * and, if that range starts at a non-zero location, calls
	 * getSoftData(String[],int,int,String). Returns null if there is no CM
	 * user or no Soft Keys range.
	 * If the station Type is missing, throws a PPMOperationFault with the
	 * error DataNotAvailable.
	 * @param tokens - Stores the SMS Data which can be passed to PPM
	 * @return ButtonListInfo - contains the Button Data
	 * @throws Exception
	 */
	public ButtonListInfo parseSoftMenuData(String[] tokens)
			throws Exception {

		String setType = null;		
		String aliasSetType = null;
		ButtonListInfo bl =null;
		int locationStart;
		int locationEnd;
		PPMStationButtonRanges ranges;
		PPMHomeCapabilities ppmHC = PPMHomeCapabilities.getInstance();
		setType = findAdditionalInfo("Type",tokens);
		if (log.isDebugEnabled())
			log.debug("parseSoftMenuData: setType = " + setType);
		if(setType == null) {
			if (log.isDebugEnabled()) {
				log.debug("parseSoftMenuData: setType is null");
			}			
			PPMOperationFault p = new PPMOperationFault();
			p.setFault(PPMFaultCodes.DataNotAvailable);
			throw p;
		}
		// Without a CM user (getSoftMenuKeysAssignmentsDb sets it) no soft keys are returned.
		PPMStationAlias sa = PPMStationAlias.getInstance();
				// Alias may be reqd. Is alias administered for this subscriber's switch?
		if(cmUser==null)
		{
			if (log.isDebugEnabled()) {
				log.debug("parseSoftMenuData: cmUser is null - returned null");
			}
			return null;
		}

		String switchAddress = cmUser.getCM().getServerAddress();
		if (log.isDebugEnabled())
			log.debug("parseSoftMenuData: SwitchAddress = " + switchAddress);

		// An alias administered for this switch replaces the station type before the ranges are
		// looked up. Without one, the type is used as read.
		aliasSetType = sa.mapAlias(switchAddress, setType);
		if (aliasSetType != null) {
			setType = aliasSetType;
			if (log.isDebugEnabled())
				log.debug("parseSoftMenuData: setType alias found = "
						+ setType + " on CM " + switchAddress);
		}
		if(setType != null) {
			PPMButtonRanges br = PPMButtonRanges.getInstance();
			ranges = br.getButtonRanges(setType,handle);
			locationStart = ranges.getSoftMenuKeysStart();
			locationEnd = ranges.getSoftMenuKeysEnd();
			// A soft-key start of 0 means the station type has no soft keys, and null is returned.
			if(locationStart !=0)
				bl = getSoftData(tokens,locationStart,locationEnd,ppmHC.getCMVersion(switchAddress));
		}
		return bl;
	}

	/**
	 * ButtonListInfo parseNormalButtonData()<br>
	 * Function used by getButtonAssignmentsDb() to parse the Button Assignments
	 * outside the Soft Keys range. Finds the station Type, maps it through the
	 * station alias of the user's CM, takes the ranges from PPMButtonRanges and
	 * calls getNormalData(), which also populates the touch dial set and the
	 * ringer set. Returns null if there is no CM user.
	 * 
	 * The possible fault codes for this function are DataNotAvailable,
	 * DatabaseNotAccessible, DatabaseError and InternalError.
	 * 
	 * @param tokens - Stores the parsed SMS data containing Normal Button Data
	 * @return ButtonListInfo - contains the Button Data
	 * @throws PPMOperationFault
	 */
	public ButtonListInfo parseNormalButtonData(String[] tokens)
			throws PPMOperationFault {

		String setType = null;		
		String aliasSetType = null;
		ButtonListInfo bl =null;
		int softStart;
		int softEnd;
		int normalEnd;
		PPMStationButtonRanges br;
		PPMHomeCapabilities ppmHC = PPMHomeCapabilities.getInstance();
		setType = findAdditionalInfo("Type",tokens);
		if (log.isDebugEnabled())
			log.debug("parseNormalButtonData: setType = " + setType);
		if(setType == null) {
			if (log.isDebugEnabled()) {
				log.debug("parseNormalButtonData: setType is null");
			}			
			PPMOperationFault p = new PPMOperationFault();
			p.setFault(PPMFaultCodes.DataNotAvailable);
			throw p;
		}

		try {
			PPMStationAlias sa = PPMStationAlias.getInstance();
			
			// Alias may be reqd. Is alias administered for this subscriber's switch?
			if(cmUser==null)
			{
				if (log.isDebugEnabled()) {
					log.debug("parseNormalButtonData: cmUser is null returned null");
				}
				return null;
			}

			String switchAddress = cmUser.getCM().getServerAddress();
			if (log.isDebugEnabled())
				log.debug("parseNormalButtonData: SwitchAddress = " + switchAddress);

			aliasSetType = sa.mapAlias(switchAddress, setType);
			if (aliasSetType != null) {
				setType = aliasSetType;
				if (log.isDebugEnabled())
					log.debug("parseNormalButtonData: setType alias found = "
							+ setType + " on CM " + switchAddress);
			}
			if(setType != null) {
				PPMButtonRanges ppmbr = PPMButtonRanges.getInstance();
				br = ppmbr.getButtonRanges(setType,handle);
				softStart = br.getSoftMenuKeysStart();
				softEnd = br.getSoftMenuKeysEnd();
				normalEnd = br.getNormalButtonsEnd();
				ArrayList adjustments = br.getButtonAdjustment();
				bl = getNormalData(tokens,softStart,softEnd, normalEnd, adjustments,ppmHC.getCMVersion(switchAddress));
			}

		} catch (java.lang.ClassNotFoundException ce) {
			if (log.isDebugEnabled()) {
				log.debug("parseNormalButtonData: DatabaseNotAccessible fault for handle " + handle);
			}
			PPMOperationFault p = new PPMOperationFault();
			p.setFault(PPMFaultCodes.DatabaseNotAccessible);
			throw p;
		} catch (java.sql.SQLException se) {
			log.warn("parseNormalButtonData: SQLException ", se);
			if (log.isDebugEnabled()) {
				log.debug("parseNormalButtonData:DatabaseError fault for handle " + handle);
			}					
			PPMOperationFault p = new PPMOperationFault();
			p.setFault(PPMFaultCodes.DatabaseError);
			throw p;
		} catch (Exception e) {
			// This also catches any PPMOperationFault raised inside the try, and that fault is
			// reported as InternalError. None of the faults thrown here carry a method name;
			// getButtonAssignmentsDb adds it.
			log.warn("parseNormalButtonData: Exception: ", e);
			PPMOperationFault p = new PPMOperationFault();
			p.setFault(PPMFaultCodes.InternalError);
			throw p;
		} //catch
		return bl;
}

	/**
	 * Returns the inactivity, line-reservation, registration and subscription
	 * timers for this device's handle, in seconds, using defaults where a
	 * value is not found.
	 */
	public TimerListInfo getTimersDb() throws PPMOperationFault {
		log.info("getTimersDb: enter for handle " + handle);
		int tCount = 0;
		// Exactly four timers, always in the order inactivity, line-reservation, registration,
		// subscription, all in seconds.
		Timer[] timers = new Timer[4];
		TimerListInfo tli = new TimerListInfo();

		try {
			String inactivityTimer = null;
			PPMCMTimerItem item = null;
			
			PPMCMTimer cmTimer = PPMCMTimer.getInstance();
			if (cmUser == null) {
				PPMGeneral pg = new PPMGeneral();
				try {
					cmUser = pg.handleToExtension(handle);
				} catch (java.sql.SQLException e) {
					log.warn("PPMCMDevice: SQLException: ", e);
					throw new PPMOperationFault(PPMMethodNames.getTimers, PPMFaultCodes.DatabaseError);
				} catch (java.lang.ClassNotFoundException e) {
					PPMUtils.logDbError("Database is not accessible (PPMCMDevice:PPMCMDevice). ", e, "logDBError");
					throw new PPMOperationFault(PPMMethodNames.getTimers,PPMFaultCodes.DatabaseNotAccessible);
				} catch (PPMOperationFault pof) {
					pof.setPPMMethod(PPMMethodNames.getTimers);
					throw pof;
				}

				// handleToExtension can return null. The fault thrown here is caught below and
				// reported as DatabaseError.
				if (cmUser == null) {
					log.debug("getTimersDb: handleToExtension returned null");
					throw new PPMOperationFault(PPMMethodNames.getTimers,
							PPMFaultCodes.ConfigurationMismatch);
				}
			}

			String switchAddress = cmUser.getCM().getServerAddress();

			// The inactivity timer comes from a per-switch cache, not from SMS. A missing entry
			// gives 86400 seconds, which is 24 hours.
			item = cmTimer.getCMTimerCache(switchAddress);

			timers[tCount] = new Timer();
			if (item == null) {
				//no timer for this switch is cached. Reset it to default
				log.debug("getTimersDb: inactivity timer not found,  set to default");
				timers[tCount].setTimerValue("86400");
			}
			else {
				int cmT = item.getInactivityTimer();
				inactivityTimer = Integer.toString(cmT);
				log.debug("getTimersDb: inactivity timer = " + inactivityTimer);
				timers[tCount].setTimerValue(inactivityTimer);
			}
					
			timers[tCount].setTimerName("inactivity");
			timers[tCount].setPrecision("seconds");
			tCount++;
			
			PPMDevice pd = new PPMDevice();
			String lineResTimer = String.valueOf(pd.getLineReservationTimerDb());

			timers[tCount] = new Timer();
			if (lineResTimer == null || lineResTimer.equals("")) {
				log.debug("getTimersDb: line-reservation timer not found,  set to default");
				// Defaults to 30 seconds when no line-reservation value is found.
				timers[tCount].setTimerValue("30");
			} else {
				log.debug("getTimersDb: line-reservation timer = " + lineResTimer);
				timers[tCount].setTimerValue(lineResTimer);
			}
			timers[tCount].setTimerName("line-reservation");
			timers[tCount].setPrecision("seconds");
			tCount++;
			
			
			pd = new PPMDevice();
			String regExpTimer = String.valueOf(pd.getExpiredTimerValDb());

			timers[tCount] = new Timer();
			if (regExpTimer == null || regExpTimer.equals("")) {
				log.debug("getTimersDb: reg. expiration timer not found,  set to default");
				timers[tCount].setTimerValue("86400");
			} else {
				log.debug("getTimersDb: reg. expiration timer = " + regExpTimer);
				timers[tCount].setTimerValue(regExpTimer);
			}
			timers[tCount].setTimerName("registration");
			timers[tCount].setPrecision("seconds");
			tCount++;
			
			
			pd = new PPMDevice();
			String subExpTimer = String.valueOf(pd.getSubscriptionTimerValDb());

			timers[tCount] = new Timer();
			if (subExpTimer == null || subExpTimer.equals("")) {
				log.debug("getTimersDb: subscrpt expiration timer not found,  set to default");
				timers[tCount].setTimerValue("86400");
			} else {
				log.debug("getTimersDb: subscrpt expiration timer = " + subExpTimer);
				timers[tCount].setTimerValue(subExpTimer);
			}
			timers[tCount].setTimerName("subscription");
			timers[tCount].setPrecision("seconds");
			tCount++;
			
			
	  	    tli.setNoOfElements(tCount);
			tli.setTimerList(timers);
		}
		catch (com.jaltatia.ccs.ppm.PPMOperationFault pof) {
			log.warn("getTimersDb: PPMOperationFault: ", pof);
			// Only DatabaseNotAccessible keeps its code. Every other fault, including the
			// ConfigurationMismatch for a handle with no extension, is reported as DatabaseError.
			if (pof.getFault().toString().compareTo("DatabaseNotAccessible")==0)
				throw new PPMOperationFault(PPMMethodNames.getTimers, PPMFaultCodes.DatabaseNotAccessible);
			else
				throw new PPMOperationFault(PPMMethodNames.getTimers, PPMFaultCodes.DatabaseError);
		}
		
		log.info("getTimerDb: done for handle " + handle);
		return tli;
	}
		
	
	/**
	 * This method returns the user's handle.
	 * @return String
	 */
	public String getHandle() {
		return handle;
	}
	/**
	 * This method saves the user's handle.
	 * @param handle The handle to set
	 */
	public void setHandle(String handle) {
		this.handle = handle;
	}
	/**
	 * @return Returns the cmUser.
	 */
	public PPMCMUser getCmUser() {
		return cmUser;
	}
	/**
	 * @param cmUser The cmUser to set.
	 */
	public void setCmUser(PPMCMUser cmUser) {
		this.cmUser = cmUser;
	}



}
