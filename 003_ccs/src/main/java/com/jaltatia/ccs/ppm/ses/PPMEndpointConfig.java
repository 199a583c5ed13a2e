/*
 * Builds a phone endpoint's configuration for one handle. It first resolves the handle to a PBX
 * user, then borrows a pooled SMS client for that user's switch and reads the raw station record.
 * It then fills this object's fields from the station text, the device object, the user object and
 * several manager singletons, and copies them into a result object. getEndpointConfigurationDb
 * always gathers the same set of parts. getAllEndpointConfigurationDb gathers only the requested
 * parts, or every part when none are given. populateGenericData must run before the button parsers
 * because it sets the tokens they read, and the fields keep whatever the last call put in them.
 */
package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.AllEndpointConfigInfo;
import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.EndpointConfigurationFields;
import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.MaintenanceDataInfo;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TimerListInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.core.PPMDeviceManager;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMMaintenanceData;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Class providing methods to handle PPM Endpoint data and process requests
 * from  and responses to database, SMS, PBX for PPM Endpoint Services.
 * 
 */
public class PPMEndpointConfig extends PPMCMDevice {

    /* Logger to log the messages */
    protected Log log                        = LogFactory.getLog(PPMEndpointConfig.class.getName());
    /**
     * Raw "Idle_Appearance=" value from the station text; it becomes a call-appearance preference
     * only when it is exactly "y" or "n".
     */
    private String idleLineCallAppInfo       = null;
    /**
     * Raw "Bridged_Idle_Line=" value; it is mapped to a bridge-appearance preference by the same
     * "y"/"n" rule as the call-appearance value.
     */
    private String idleLineBrdgAppInfo       = null;
    /**
     * Message-lamp extension with space, plus, comma, minus, dot and parentheses removed by
     * populateGenericData.
     */
    private String msgWaitExt                = null;
    /**
     * Raw "Auto_Answer=" text, turned into an AutoAnsType only when a result is assembled.
     */
    private String autoAnsType               = null;
    /**
     * Button assignments parsed from tokens; both entry points fill this on every call, even when
     * the caller did not ask for it.
     */
    private ButtonListInfo normalData        = null;
    /**
     * Soft-menu key assignments parsed from tokens by populateSoftButtonData.
     */
    private ButtonListInfo softData          = null;
    /**
     * Station text split on '|', set by populateGenericData and read by both button parsers; it
     * stays null until that method has run.
     */
    private String tokens[]                  = null;
    private RingerOnOffListInfo ringerOnOffData       = null;
    private VolumeSet vset                   = null;
    private OneTouchDialListInfo oneTouch    = null;
    /**
     * Line reservation timer read from the device; it stays 0 until populateLineReservationTimer
     * runs.
     */
    private short line_reservation_timer     = 0;
    /**
     * Expiry timer value from the device; it stays 0 until populateExpiryTimer runs.
     */
    private int expiry_timer                 = 0;
    private VMONInformation vmon             = null;
    private SpeedDialListInfo spdial         = null;
    private DialPlanListInfo dialInfo        = null;
    /**
     * Built fresh on each call from the two idle-line values rather than read from a store.
     */
    private LinePrefInfo lineInfo            = null;
    private ContactListInfo contactList      = null;
    private DeviceListInfo deviceList        = null;
    private WatcherListInfo watcherList      = null;
    private ListPermissionInfo permissionsList            = null;
    private ListOfRegistrations registrationsList      = null;
    private ListOfDeviceData deviceDataList    = null;
    /**
     * Filled per call for the handle and scope given to getAllEndpointConfigurationDb.
     */
    private MaintenanceDataInfo maintenanceDataList    = null;
    private TimerListInfo timerList          = null;
    private VideoInformation video           = null;

    /**
     * Passes the handle straight to the PPMCMDevice constructor; any PPMOperationFault it raises
     * comes out of this constructor unchanged.
     */
    public PPMEndpointConfig(final String handle) throws PPMOperationFault {
        super(handle);
    }

    /**
     * Populates the Normal button data.
     * 
     * @throws PPMOperationFault
     */
    public void populateNormalButtonData() throws PPMOperationFault {
        if (log.isDebugEnabled()) {
            log.debug("populateNormalButtonData  enter ");
        }

        // Reads the tokens field, so populateGenericData must have run first; called before that,
        // the parser receives null.
        normalData = parseNormalButtonData(tokens);

        if (log.isDebugEnabled()) {
            log.debug("populateNormalButtonData  Done ");
        }
    }

    /**
     * Populates Soft menu button data.
     * 
     * @throws Exception
     */
    public void populateSoftButtonData() throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("populateSoftButtonData  enter ");
        }

        // Like the normal-button parse, this depends on tokens from populateGenericData and stores
        // its result in softData for the entry points to copy.
        softData = parseSoftMenuData(tokens);

        if (log.isDebugEnabled()) {
            log.debug("populateSoftButtonData  done ");
        }
    }

    /**
     * Populates generic data like auto-answering, message waiting etc.
     * PPMUtils.findField() is used to populate the data.
     * 
     * @param stnData -
     *            returned data from the PBX
     * 
     */
    public void populateGenericData(final String stnData) {
      

        // String.split takes a regular expression, so the pipe is escaped; an unescaped "|" would
        // split between every character. For example, "Auto_Answer=all|Message_Lamp_Ext=3001"
        // gives two tokens, and split drops any trailing empty strings.
        tokens = stnData.split("\\|"); 
        
        //get the information to be populated here 
        //itself from the stndata
        autoAnsType = PPMUtils.findField(stnData, "Auto_Answer=");
        // findField searches the whole raw station text for the key, not the split tokens, so the
        // order of fields in the record does not matter here.
        msgWaitExt = PPMUtils.findField(stnData, "Message_Lamp_Ext=");
        // Inside the character class, "+-." is a range from '+' to '.', so it matches '+', ',',
        // '-' and '.'. With the space and parentheses, "(303) 555-0100" becomes "3035550100".
        msgWaitExt = msgWaitExt.replaceAll("[ +-.(),]", "");
        // Stored without change; the line-preference mapping in both entry points decides later
        // whether the value counts.
        idleLineCallAppInfo = PPMUtils.findField(stnData, "Idle_Appearance=");
        idleLineBrdgAppInfo = PPMUtils.findField(stnData, "Bridged_Idle_Line=");

    }

    /**
     * Logs the fetched data. For debugging purpose only.
     */
    public void printCMData() {
        // Each block below runs only when its field is non-null, so this method can be called
        // after a partial getAllEndpointConfigurationDb. Every loop counts up to
        // getNoOfElements(), not the array length, so the count must not be larger than the array.
        int lclCnt = 0;

        // Normal buttons are logged with location, type value and FNU type per element.
        if (normalData != null) {
            log.debug("No of elements = "
                    + normalData.getNoOfElements());
            ButtonData[] bdata = normalData.getButtonAssignment();

            for (lclCnt = 0; lclCnt < normalData.getNoOfElements(); lclCnt++) {
                log.debug("location = " + bdata[lclCnt].getLocation());
                log.debug("Button Type = "
                        + bdata[lclCnt].getButtonType().getValue());
                log.debug("FNUType = " + bdata[lclCnt].getFNUType());
            }
        }

        // Soft-menu buttons use the same per-element logging as normal buttons, without the
        // element count.
        if (softData != null) {
            ButtonData[] bdata = softData.getButtonAssignment();

            for (lclCnt = 0; lclCnt < softData.getNoOfElements(); lclCnt++) {
                log.debug("location = " + bdata[lclCnt].getLocation());
                log.debug("Button Type = "
                        + bdata[lclCnt].getButtonType().getValue());
                log.debug("FNUType = " + bdata[lclCnt].getFNUType());
            }
        }

        log.debug("idleLine call Value = " + idleLineCallAppInfo);
        log.debug("idleLine brdg Value = " + idleLineBrdgAppInfo);
        log.debug("msgWaitExt Value = " + msgWaitExt);
        log.debug("idleLine Value = " + autoAnsType);

        // Only the button number of each ringer entry is logged.
        if (ringerOnOffData != null) {
            RingerOnOffData[] rdata = ringerOnOffData.getRingerOnOffList();
            log.debug("No Of Elements = "
                    + ringerOnOffData.getNoOfElements());

            for (lclCnt = 0; lclCnt < ringerOnOffData.getNoOfElements(); lclCnt++) {
                log.debug("Button Number =" + rdata[lclCnt].getButtonNumber());
            }
        }

        if (vset != null) {
            log.debug("ringerVolume = " + vset.getRingerVolume());
            log.debug("ringerVolume = " + vset.getReceiverVolume());
            log.debug("ringerVolume = " + vset.getSpeakerVolume());
            log.debug("ringerVolume = " + vset.getRingerCadence());
        }

        // One-touch entries log location, address and label for each of the first
        // getNoOfElements() entries.
        if (oneTouch != null) {
            OneTouchButton[] oneTouchButton = oneTouch.getOneTouchDialList();
            log.debug("No Of One touch button = "
                    + oneTouch.getNoOfElements());

            for (lclCnt = 0; lclCnt < oneTouch.getNoOfElements(); lclCnt++) {
                log.debug("Button Location: One Touch Dial ="
                        + oneTouchButton[lclCnt].getButtonLocation());
                log.debug("Address :One Touch Dial ="
                        + oneTouchButton[lclCnt].getAddress());
                log.debug("Label :One Touch Dial ="
                        + oneTouchButton[lclCnt].getLabel());
            }
        }

        if (vmon != null) {
            log.debug("VMON server =" + vmon.getRtcpServer());
            log.debug("VMON RTP port =" + vmon.getVmonPort());
            log.debug("VMON RTCP period =" + vmon.getReportPeriod());

        }

        // Each speed-dial entry logs all six of its attributes.
        if (spdial != null) {
            log.debug("No Of sp dial elements = "
                    + spdial.getNoOfElements());

            SpeedDialEntry[] se = spdial.getSpeedDialList();

            for (lclCnt = 0; lclCnt < spdial.getNoOfElements(); lclCnt++) {
                log.debug("Number = " + se[lclCnt].getNumber());
                log.debug("Name = " + se[lclCnt].getName());
                log.debug("Alias = " + se[lclCnt].getAlias());
                log.debug("PrefixtelNum = " + se[lclCnt].getPrefixTelNum());
                log.debug("Address = " + se[lclCnt].getAddress());
                log.debug("Handle=" + se[lclCnt].getHandle());
            }
        }

        // The dial plan domain is logged once, then each dial plan string up to the element count.
        if (dialInfo != null) {
            log.debug("DialPlanDomain= " + dialInfo.getDialPlanDomain());
            log.debug("No Of elements = "
                    + dialInfo.getNoOfElements());

            String[] dialPlan = dialInfo.getDialPlan();

            for (lclCnt = 0; lclCnt < dialInfo.getNoOfElements(); lclCnt++) {
                log.debug("dial value = " + dialPlan[lclCnt]);
            }
        }        
    }

    /**
     * Populates the Ringer ON OFF settings.
     * 
     * @throws PPMOperationFault
     */
    public void populateRingerSettings() throws PPMOperationFault {
        // Reads ringer on/off settings through the inherited device object, which must already
        // exist when the entry points call this.
        ringerOnOffData = ppmDevice.getRingerSettingsDb(false);
    }

    /**
     * Retrieves volume settings from the Station.
     * 
     * @throws PPMOperationFault
     */
    public void populateVolumeSettings() throws PPMOperationFault {
        // The result is kept in vset, which both entry points hand to the result object as is.
        vset = ppmDevice.getVolumeSettingsDb(false);
    }

    /**
     * Retrieves One TOuch details from Station.
     * 
     * @throws PPMOperationFault
     */
    public void populateOneTouchDialList() throws PPMOperationFault {
        // Stored in oneTouch for the result; getAllEndpointConfigurationDb calls this only when a
        // one-touch field is requested.
        oneTouch = ppmDevice.getOneTouchDialListDb(false);
    }

    /**
     * Retrieves the line reservation timer from the device.
     * 
     * @throws PPMOperationFault
     */
    private void populateLineReservationTimer() throws PPMOperationFault {
        // The returned short is stored without change and later passed to setResvTimer.
        line_reservation_timer = this.ppmDevice.getLineReservationTimerDb();
    }

    /**
     * Retrieves the expiration timer from the device.
     * 
     * @throws PPMOperationFault
     */
    private void populateExpiryTimer() throws PPMOperationFault {
    	// The int read here goes to setExpIntVal in getEndpointConfigurationDb;
    	// getAllEndpointConfigurationDb does not use it.
    	this.expiry_timer = this.ppmDevice.getExpiredTimerValDb();
    }

    /**
     * Populates VMON information by getting the data from the device.
     * 
     * @throws PPMOperationFault
     */
    private void populateVMONInformation() throws PPMOperationFault {
        // Reads VMON data through the device object; the result is copied into the result object
        // without being changed.
        vmon = this.ppmDevice.getVMONInformationDb();
    }

    /**
     * Populates Video Information using PPMUtils.findField().
     * 
     * @param stnData -
     *            station data returned from the PBX.
     */
    public void populateVideoInformation(final String stnData) {
        // Both flags start at value2 and change to value1 only for an exact "y". Video is checked
        // only when softphone is "y", so IP_Softphone=n with IP_Video=y leaves both at value2.
        // Writing "y".equals(...) also handles a null field without an exception.
        this.video = new VideoInformation();
        this.video.setIPSoftphoneEnable(OptionalBoolean.value2);
        this.video.setIPVideoEnable(OptionalBoolean.value2);
        String ipSoftphone = null;
        String ipVideo = null;
        ipSoftphone = PPMUtils.findField(stnData, "IP_Softphone=");
        if ("y".equals(ipSoftphone)) {
            this.video.setIPSoftphoneEnable(OptionalBoolean.value1);
            ipVideo = PPMUtils.findField(stnData, "IP_Video=");
            if ("y".equals(ipVideo)) {
                this.video.setIPVideoEnable(OptionalBoolean.value1);
            }
        }
    }

    /**
     * Populates Speed dial list using PPMUser object.
     * 
     * @throws PPMOperationFault
     */
    private void populateSpeedDialList() throws PPMOperationFault {
        // Speed-dial data comes from the inherited user object rather than the device object.
        spdial = ppmUser.getSpeedDialListDb(false);
    }

    /**
     * Populates dial plan data using PPMDialplan object.
     * 
     * @param handle -
     *            handle whose dial plan is required.
     * @param sms
     * 
     * @throws PPMOperationFault
     */
    private void populateDialPlan(final String handle,
            final PPMSMSClient sms)
            throws PPMOperationFault {
        // Uses the shared PPMDialplan instance and passes the SMS client this call still holds. It
        // reads getCmUser(), so setCmUser must already have run.
        PPMDialplan pd = PPMDialplan.getInstance();
        dialInfo = pd.getDialplan(handle, sms, this.getCmUser());
        
    }

    /**
     * Populates the contact list.
     * 
     * @throws PPMOperationFault
     */
    private void populateContactList() throws PPMOperationFault {
        // Contacts are read through the user object; they are filled only by
        // getAllEndpointConfigurationDb.
        contactList = ppmUser.getContactListDb();
    }

    /**
     * Populates the deviceList.
     * 
     * @throws PPMOperationFault
     */
    private void populateDeviceList() throws PPMOperationFault {
        // The device list comes from the device object and is stored in deviceList.
        deviceList = ppmDevice.getMyDevicesDb();
    }

    /**
     * Populates the watchers list.
     * 
     * @throws PPMOperationFault
     */
    private void populateWatchersList() throws PPMOperationFault {
        // Watchers are read from the user object; nothing here filters or changes the list.
        watcherList = ppmUser.getWatchersDb();
    }

    /**
     * Populates the permissions.
     * 
     * @throws PPMOperationFault
     */
    private void populatePermissionsList() throws PPMOperationFault {
        // Only the presence permission area is read; any other area is never asked for here.
        PermissionArea area = PermissionArea.presence;
        permissionsList = ppmUser.getPermissionsTypeDb(area);
    }

    /**
     * Populates the registrations.
     * 
     * @throws PPMOperationFault
     */
    private void populateRegistrationsList() throws PPMOperationFault {
        // Registrations are read from the user object; unlike the other user getters, this one has
        // no Db suffix.
        registrationsList = ppmUser.getRegistrations();
    }

    /**
     * Populates the Device Data List.
     * 
     * @param handle
     * @throws PPMOperationFault
     */
    private void populateDeviceDataList(final String handle) throws PPMOperationFault {
        // Uses the shared PPMDeviceManager instance. It passes the original handle, not the
        // resolved extension, and leaves the three other arguments null.
        PPMDeviceManager deviceManager = PPMDeviceManager.getInstance();
        deviceDataList = deviceManager.getDeviceData(handle, null, null, null);
    }

    /**
     * Populates the maintenance data.
     * 
     * @param handle
     * @param scope
     * @throws PPMOperationFault
     */
    private void populateMaintenanceDataList(final String handle, final String scope)
            throws PPMOperationFault {
        // Creates a new PPMMaintenanceData for each call; the caller's scope is passed through
        // without checking.
        PPMMaintenanceData md = new PPMMaintenanceData();
        maintenanceDataList = md.getMaintenanceData(handle, scope);
    }

    /**
     * Populates the List of timers
     * 
     * @throws PPMOperationFault
     */
    private void populateTimerList() throws PPMOperationFault {
        // getTimersDb is inherited by this class; its result is stored in timerList for the caller
        // to copy.
        timerList = this.getTimersDb();
    }

    /**
     * Method to get the Endpoint configuration. It gives the complete subset
     * of Endpoint configuration i.e. listOfButonAssignments, VolumeSetting,
     * listOfRingerOnOffData, line preference info, message waiting extension,
     * auto answer, soft menu key list, dial plan data, list of speed dial data,
     * listOfOneTouchDialData, line reservation timer, expiration Internal value,
     * and VMON info.
     * 
     * @param handle -
     *            unique identifier (handle can be extension or loginID)
     * @return info - it returns single object, which includes endpoint
     *         configuration related all information except scope.
     * @throws PPMOperationFault -
     *             Exceptions related to PPM, database, SMS and Illegal
     *             operations.
     */
    public EndpointConfigInfo getEndpointConfigurationDb(final String handle)
            throws PPMOperationFault {
        // Order matters: resolve the handle, check that the switch supports SMS, borrow a client,
        // read station data, parse the generic fields before the buttons, then load every part and
        // assemble the result.
        if (log.isInfoEnabled()) {
            log.info("getEndpointConfiguration: enter for handle " + handle);
        }
        EndpointConfigInfo eci = null;
        PPMSMSClient sms = null;
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        String switchAddress = null;
        // A new PPMGeneral is built for each request; its handleToExtension result becomes the
        // current PBX user.
        PPMGeneral pg = new PPMGeneral();
        try {
            // Every later step reads getCmUser() for the extension, switch address and protocol,
            // so a failure here ends the call before any SMS client is borrowed.
            this.setCmUser(pg.handleToExtension(handle));
        } catch (SQLException e) {
            log.warn("PPMCMDevice: SQLException: ", e);
            // The SQLException is logged and replaced by a DatabaseError fault, so callers see
            // only PPMOperationFault.
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.DatabaseError);
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException here means the database driver could not be loaded; it is
            // logged and reported as DatabaseNotAccessible.
            PPMUtils.logDbError("Database is not accessible (PPMCMDevice:PPMCMDevice). ", e, "logDBError");
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.DatabaseNotAccessible);
        } catch (PPMOperationFault pof) {
            // set the PPMMethod on the fault before rethrowing
            pof.setPPMMethod(PPMMethodNames.getEndpointConfiguration);
            // The fault keeps its own code but is tagged with this method's name, so the caller
            // can tell where it came from.
            throw pof;
        }

        // The extension of the resolved user selects the station record to read.
        String ext = this.getCmUser().getExtension();
        // The same address is used to borrow the client and to return it in the finally block.
        switchAddress = this.getCmUser().getCM().getServerAddress();
        // get SMS connection to the switch and get the data from switch
        if (this.getCmUser().getCM().getOSSIProtocol().equalsIgnoreCase("notavail")) {
            // This check runs before borrowing, so a switch marked "notavail" gives
            // SMSConnectionFailed without touching the pool.
            log.warn("getEndpointConfig: ext: " + ext + " on switch: " + switchAddress
                    + "whose SMS connection is not available");
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.SMSConnectionFailed);
        }

        try {
            // Once this succeeds, sms is non-null and the finally block returns it on every later
            // path. If borrowing throws, nothing is returned.
            sms = ppmMgr.borrowPPMSMSClient(switchAddress);
            // forcefully test this sms connection.
            sms.testSMSConnection(true);

            // The station record is fetched over the borrowed client. The "*" argument is passed
            // as it stands.
            String stnData = getStationData(ext, "*", sms);

            // A null or whitespace-only record ends the call with ConfigurationMismatch. That
            // fault goes through the PPMOperationFault catch below, which returns the client.
            if (stnData == null || stnData.trim().equals("")) {
                log.info("getEndpointConfig: null data from SMS, "
                        + "throwing ConfigurationMismatch");
                throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                        PPMFaultCodes.ConfigurationMismatch);
            }
            
            // This must come first: it sets tokens for the two button parsers and the idle-line,
            // message-lamp and auto-answer values used below.
            populateGenericData(stnData);
            
            populateNormalButtonData();
            
            populateSoftButtonData();
            
            // The dial plan is read while the SMS client is still borrowed, because the client is
            // passed on for that lookup.
            populateDialPlan(handle, sms);
            
            populateRingerSettings();
            
            populateVolumeSettings();
                        
            populateOneTouchDialList();
                        
            populateLineReservationTimer();
           
           populateExpiryTimer();
                                    
            populateVMONInformation();
                        
            populateSpeedDialList();
                        
            // Values other than "y" or "n", null included, leave the matching preference unset.
            // For example, Idle_Appearance=y gives LinePref.y, while an empty value gives no call
            // preference.
            lineInfo = new LinePrefInfo();
            
            if (this.idleLineCallAppInfo != null) {
                if (this.idleLineCallAppInfo.equals("y")) {
                    lineInfo.setCallAppPreference(LinePref.y);
                } else if (this.idleLineCallAppInfo.equals("n")) {
                    lineInfo.setCallAppPreference(LinePref.n);
                }
            }
            if (this.idleLineBrdgAppInfo != null) {
                if (this.idleLineBrdgAppInfo.equals("y")) {
                    lineInfo.setBridgeAppPreference(LinePref.y);
                } else if (this.idleLineBrdgAppInfo.equals("n")) {
                    lineInfo.setBridgeAppPreference(LinePref.n);
                }
            }
          
            // The result is built only after every population step has succeeded, so a failure
            // anywhere above leaves eci null and the call throws.
            eci = new EndpointConfigInfo();
            eci.setVolumeSettings(vset);
            eci.setListOfRingerOnOffData(ringerOnOffData);
            eci.setResvTimer(line_reservation_timer);
            // Only this method uses the expiry timer.
            eci.setExpIntVal(expiry_timer);
            eci.setLinePreferenceInfo(lineInfo);
            eci.setMWExt(msgWaitExt);
            // If fromString throws a runtime exception for an unknown value, the catch for
            // Exception turns it into InternalError.
            eci.setAutoAnswer(AutoAnsType.fromString(autoAnsType));
            eci.setListOfOneTouchDialData(oneTouch);
            eci.setListOfButtonAssignments(normalData);
            eci.setSoftMenuKeyList(softData);
            eci.setDialPlanData(dialInfo);
            eci.setListOfSpeedDialData(spdial);
            eci.setVMONInfo(vmon);
        } catch (SQLException e) {
            // An SQLException from any population step becomes DatabaseError after it is logged.
            log.warn("getEndpointConfiguration: SQLException: ", e);
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.DatabaseError);
        } catch (ClassNotFoundException e) {
            // A driver-loading failure here is logged through PPMUtils.logDbError and reported as
            // DatabaseNotAccessible.
            PPMUtils.logDbError("Database is not accessible (PPMEndpointConfig:getEndpointConfigurationDb). ", e,
                    "logDBError");
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.DatabaseNotAccessible);
        } catch (PPMOperationFault e) {
            if (log.isInfoEnabled()) {
                log.info("getEndpointConfiguration: cannot get SMS data");
            }

            // The method name is set only when the fault's getUsePPMFault() flag is true;
            // otherwise the fault is rethrown unchanged.
            if (e.getUsePPMFault() == true) {
                e.setPPMMethod(PPMMethodNames.getEndpointConfiguration);
            }
            throw e;
        } catch (Exception e) {
            // Any other exception, including runtime ones, is logged and replaced by
            // InternalError.
            log.warn("getEndpointConfiguration: Exception: ", e);
            throw new PPMOperationFault(PPMMethodNames.getEndpointConfiguration,
                    PPMFaultCodes.InternalError);
        }finally {
            // Runs on success and on every fault after borrowing, so the pooled client always goes
            // back to the pool for the same switch address.
            if (sms != null)
                ppmMgr.returnPPMSMSClient(sms, switchAddress);
        }

        log.info("getEndpointConfiguration: done for handle " + handle);

        // On a normal return eci is always non-null, because every fault path throws before this
        // line.
        return eci;
    }
    /**
     * This method allows retrieval of endpoint parameters. It retrieves the
     * requested subset of endpoint parameters (all of them if no fields are
     * given) from PBX & SES, e.g. listOfButonAssignments, VolumeSetting,
     * listOfRingerOnOffData, line preference info, message waiting extension,
     * video info, auto answer, soft menu key list, dial plan data, list of
     * speed dial data, listOfOneTouchDialData, VMON info, contacts, devices,
     * watchers, permissions, registrations, device data, maintenance data
     * and timers.<br>
     * 
     * @param handle
     *            - unique identifier (handle can be extension or loginID)
     * @param fields
     *            - list of EndpointConfigurationFields.
     * @param scope
     *            - scope used when retrieving maintenance data
     * 
     * @return info - it returns single object, which can include all related
     *         information of the endpoint.<br>
     * @throws PPMOperationFault -
     *             Exceptions related to PPM, database, SMS and Illegal
     *             operations.
     */
    public AllEndpointConfigInfo getAllEndpointConfigurationDb(final String handle,
            final EndpointConfigurationFields[] fields,
            final String scope) throws PPMOperationFault {
        // Works like getEndpointConfigurationDb, but each optional part is loaded and copied only
        // when getAll is true or the part appears in the requested fields.
        log.debug("geAllEndpointConfiguration: enter for handle " + handle);

        PPMGeneral pg = new PPMGeneral();
        try {
            // Resolves the handle to a PBX user, as in getEndpointConfigurationDb; later steps
            // read the extension and switch from getCmUser().
            this.setCmUser(pg.handleToExtension(handle));
        } catch (SQLException e) {
            log.warn("PPMCMDevice: SQLException: ", e);
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.DatabaseError);
        } catch (ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMCMDevice:PPMCMDevice). ", e, "logDBError");
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.DatabaseNotAccessible);
        } catch (PPMOperationFault pof) {
            /*
             * Set the PPMMethod on the fault before rethrowing.
             */
            pof.setPPMMethod(PPMMethodNames.getAllEndpointConfiguration);
            // The fault is tagged with getAllEndpointConfiguration before being rethrown.
            throw pof;
        }

        // True only when fields is null or empty, which selects every part.
        boolean getAll = false;

        // A raw list used only for contains() checks. Enum constants compare by identity, so
        // listing a field twice has no effect. With fields = {VolumeSettings}, only volume
        // settings are loaded among the optional parts.
        ArrayList listOfFields = new ArrayList();
        // A null or empty array means "all fields"; only a non-empty array selects a subset.
        if (fields != null && fields.length > 0) {
            log.debug("geAllEndpointConfiguration: getting fields "
                    + fields.toString());
            for (int i = 0; i < fields.length; i++) {
                // Copies the array into the list so each later check can use contains() instead of
                // looping over the array.
                listOfFields.add(fields[i]);
            }
        } else {
            getAll = true;
            log.debug("geAllEndpointConfiguration: getting all fields");
        }

        // Extension of the resolved user, used to read the station record.
        String ext = this.getCmUser().getExtension();

        String switchAddress = this.getCmUser().getCM().getServerAddress();

        // get SMS connection to the switch and get the data from switch
        if (this.getCmUser().getCM().getOSSIProtocol().equalsIgnoreCase("notavail")) {
            // A switch marked "notavail" fails fast with SMSConnectionFailed before any client is
            // borrowed.
            log.warn("getAllEndpointConfig: ext: " + ext + " on switch: " + switchAddress
                    + "whose SMS connection is not availble");
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.SMSConnectionFailed);
        }

        AllEndpointConfigInfo aeci = null;

        PPMSMSClient sms = null;
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        try {
            // After this succeeds, the finally block returns the client on every exit path.
            sms = ppmMgr.borrowPPMSMSClient(switchAddress);
            // forcefully test this sms connection.
            sms.testSMSConnection(true);

            // Reads the full station record once; every part taken from station text below uses
            // this same string.
            String stnData = getStationData(ext, "*", sms);

            // An empty or missing record raises ConfigurationMismatch before any result object is
            // created.
            if (stnData == null || stnData.trim().equals("")) {
                log.info("getAllEndpointConfigurationDb: null data from SMS, "
                        + "throwing ConfigurationMismatch");
                throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                        PPMFaultCodes.ConfigurationMismatch);
            }

            // Created before any part is loaded, so parts that were not requested are simply never
            // set on it.
            aeci = new AllEndpointConfigInfo();

            // Always runs, whatever fields were requested, because tokens and the message-lamp,
            // auto-answer and idle-line values used below come from it.
            populateGenericData(stnData);

            // Normal buttons are parsed on every call, but attached to the result only when
            // requested.
            populateNormalButtonData();
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfButtonAssignments)) {
                aeci.setListOfButtonAssignments(normalData);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.VolumeSettings)) {
                populateVolumeSettings();
                aeci.setVolumeSettings(vset);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfRingerOnOffData)) {
                populateRingerSettings();
                aeci.setListOfRingerOnOffData(ringerOnOffData);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.LinePreferenceInfo)) {
                // Uses the same "y"/"n" mapping as getEndpointConfigurationDb; other values leave
                // the preference unset.
                lineInfo = new LinePrefInfo();
                if (this.idleLineCallAppInfo != null) {
                    if (this.idleLineCallAppInfo.equals("y")) {
                        lineInfo.setCallAppPreference(LinePref.y);
                    } else if (this.idleLineCallAppInfo.equals("n")) {
                        lineInfo.setCallAppPreference(LinePref.n);
                    }
                }
                if (this.idleLineBrdgAppInfo != null) {
                    if (this.idleLineBrdgAppInfo.equals("y")) {
                        lineInfo.setBridgeAppPreference(LinePref.y);
                    } else if (this.idleLineBrdgAppInfo.equals("n")) {
                        lineInfo.setBridgeAppPreference(LinePref.n);
                    }
                }
                aeci.setLinePreferenceInfo(lineInfo);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.MWExt)) {
                // The cleaned message-lamp value from populateGenericData is copied without any
                // further parsing.
                aeci.setMWExt(msgWaitExt);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.VideoInfo)) {
                // Video flags are parsed from the raw station text on request; the other method
                // never calls this.
                populateVideoInformation(stnData);
                aeci.setVideoInfo(video);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.AutoAnswer)) {
                aeci.setAutoAnswer(AutoAnsType.fromString(autoAnsType));
            }
            // Either of the two one-touch field constants selects this part.
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOneTouchDialData)
                    || listOfFields.contains(EndpointConfigurationFields.ListOfOneTouchDialData)) {
                populateOneTouchDialList();
                aeci.setListOfOneTouchDialData(oneTouch);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.SoftMenuKeyList)) {
                // Soft keys are parsed only when requested, unlike normal buttons; tokens are
                // already set by populateGenericData.
                populateSoftButtonData();
                aeci.setSoftMenuKeyList(softData);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.DialPlanData)) {
                // Needs the borrowed SMS client, so it must run inside this try, before the
                // finally block returns the client.
                populateDialPlan(handle, sms);
                aeci.setDialPlanData(dialInfo);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.VMONInfo)) {
                populateVMONInformation();
                aeci.setVMONInfo(vmon);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfSpeedDialData)) {
                populateSpeedDialList();
                aeci.setListOfSpeedDialData(spdial);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfContacts)) {
                // The contact, device, watcher, permission, registration, device-data, maintenance
                // and timer parts come from sources other than the station record; they are loaded
                // only on request or when all parts are wanted.
                populateContactList();
                aeci.setListOfContacts(contactList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfDevices)) {
                populateDeviceList();
                aeci.setListOfDevices(deviceList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfWatchers)) {
                populateWatchersList();
                aeci.setListOfWatchers(watcherList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfPermissions)) {
                populatePermissionsList();
                aeci.setListOfPermissions(permissionsList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfRegistrations)) {
                populateRegistrationsList();
                aeci.setListOfRegistrations(registrationsList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfDeviceData)) {
                // The device manager gets the original handle, not the resolved extension.
                populateDeviceDataList(handle);
                aeci.setListOfDeviceData(deviceDataList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfMaintenanceData)) {
                // scope is used only here; a call that does not request maintenance data ignores
                // it.
                populateMaintenanceDataList(handle, scope);
                aeci.setListOfMaintenanceData(maintenanceDataList);
            }
            if (getAll ||
                    listOfFields.contains(EndpointConfigurationFields.ListOfTimers)) {
                populateTimerList();
                aeci.setListOfTimers(timerList);
            }
        } catch (SQLException e) {
            log.warn("getAllEndpointConfigurationDb: SQLException: ", e);
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.DatabaseError);
        } catch (ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMEndpointConfig:getAllEndpointConfigurationDb). ", e,
                    "logDBError");
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.DatabaseNotAccessible);
        } catch (PPMOperationFault e) {
            if (log.isInfoEnabled()) {
                log.info("getAllEndpointConfigurationDb: cannot get SMS data");
            }
            // Unlike getEndpointConfigurationDb, this method always sets its method name on the
            // fault, including on the ConfigurationMismatch raised above.
            e.setPPMMethod(PPMMethodNames.getAllEndpointConfiguration);
            throw e;
        } catch (Exception e) {
            log.warn("getAllEndpointConfigurationDb: Exception: ", e);
            // Runtime failures from any population step become InternalError after they are
            // logged.
            throw new PPMOperationFault(PPMMethodNames.getAllEndpointConfiguration,
                    PPMFaultCodes.InternalError);
        }finally {
            // Returns the borrowed client to the pool for the same switch address, whether the
            // call succeeds or fails.
            if (sms != null)
                ppmMgr.returnPPMSMSClient(sms, switchAddress);
        }
        log.debug("getAllEndpointConfigurationDb: done for handle " + handle);
        // On a normal return the result is non-null, with only the requested parts set.
        return aeci;
    }

}
