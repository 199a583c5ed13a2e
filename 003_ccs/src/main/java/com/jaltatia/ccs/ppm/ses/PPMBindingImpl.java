package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.AllEndpointConfigInfo;
import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.CapabilitiesList;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactProfile;
import com.jaltatia.ccs.ppm.DeviceActivityListInfo;
import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.EndpointConfigurationFields;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.Identity;
import com.jaltatia.ccs.ppm.IdentityListInfo;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.MaintenanceDataInfo;
import com.jaltatia.ccs.ppm.NumberFormatListInfo;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.TimerListInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.core.PPMDevice;
import com.jaltatia.ccs.ppm.core.PPMDeviceManager;
import com.jaltatia.ccs.ppm.core.PPMList;
import com.jaltatia.ccs.ppm.core.PPMListMember;
import com.jaltatia.ccs.ppm.core.PPMMaintenanceData;
import com.jaltatia.ccs.ppm.core.PPMSearch;
import com.jaltatia.ccs.ppm.core.PPMSendCommand;
import com.jaltatia.ccs.ppm.core.PPMUser;

import java.rmi.RemoteException;

/**
 * <p>
 * PPM WebService implementation of the {@link com.jaltatia.ccs.ppm.PPM PPM} interface. This class provides the methods which implement the PPM WebService
 * methods. Each method creates the appropriate type of object to complete the request and delegates to it.
 */
public class PPMBindingImpl implements PPM {

    // ----------------------------------------------------------------
    // P P M I N T E R F A C E F U N C T I O N
    // ----------------------------------------------------------------

    /**
     * Adds a new contact to the roster list.
     * 
     * @param userId
     * @param newContact
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse addContact(String userId, ContactData newContact) throws RemoteException, PPMOperationFault {
        // This class has no fields, and each request builds its own PPMListMember. Concurrent web
        // service calls therefore share no state through this class. Nothing is caught here, so a
        // PPMOperationFault or RemoteException from the helper reaches the caller unchanged, and
        // the same holds for every method below.
        PPMListMember member = new PPMListMember();
        return member.addContactDb(userId, newContact);
    }

    /**
     * Returns latest buddy list information.
     * 
     * @param userId
     * @return ContactListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ContactListInfo getContactList(String userId) throws RemoteException, PPMOperationFault {

        // buddyList starts as null and is replaced by the helper result. Whatever getContactListDb
        // returns, including null, goes back to the client unchanged.
        ContactListInfo buddyList = null;
        PPMUser user = new PPMUser(userId);
        buddyList = user.getContactListDb();

        return buddyList;
    }

    /**
     * Removes the contact from the roster list.
     * 
     * @param userId
     * @param contactId
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse deleteContact(String userId, String contactId) throws RemoteException, PPMOperationFault {
        PPMListMember member = new PPMListMember();
        return member.deleteContactDb(userId, contactId);
    }

    /**
     * Adds a new contact group.
     * 
     * @param userId
     * @param groupParent
     * @param newGroupId
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse addGroup(String userId, String groupParent, String newGroupId) throws RemoteException, PPMOperationFault {
        PPMList list = new PPMList();
        // Group operations go through PPMList, while contact operations go through PPMListMember.
        // Each call gets a fresh instance, so nothing carries over between requests.
        return list.addGroupDb(userId, groupParent, newGroupId);
    }

    /**
     * Updates or changes the group name.
     * 
     * @param userId
     * @param oldGroupId
     * @param newGroupId
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse updateGroup(String userId, String oldGroupId, String newGroupId) throws RemoteException, PPMOperationFault {
        PPMList list = new PPMList();
        return list.updateGroupDb(userId, oldGroupId, newGroupId);
    }

    /**
     * Deletes the group from the user roster.
     * 
     * @param userId
     * @param groupId
     * @param groupNewParent
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse deleteGroup(String userId, String groupId, String groupNewParent) throws RemoteException, PPMOperationFault {
        PPMList list = new PPMList();
        // groupNewParent is forwarded as given. This layer does not check that it differs from
        // groupId or that either group exists.
        return list.deleteGroupDb(userId, groupId, groupNewParent);
    }

    /**
     * Updates the specified contact information.
     * 
     * @param userId
     * @param oldcontactId
     * @param groupId
     * @param newData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse updateContact(String userId, String oldcontactId, String groupId, ContactData newData) throws RemoteException, PPMOperationFault {
        PPMListMember member = new PPMListMember();
        // All four arguments go through unchanged, with no null checks at this layer.
        return member.updateContactDb(userId, oldcontactId, groupId, newData);
    }

    /**
     * Gets the specified full contact details.
     * 
     * @param contactId
     * @return ContactProfile<p>Profile details of the contact.
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ContactProfile getContactProfile(String contactId) throws RemoteException, PPMOperationFault {
        PPMListMember member = new PPMListMember();
        return member.getContactProfileDb(contactId);
    }

    /**
     * Returns the current user's desk phone button assignment information.
     * 
     * @param userId
     * @return ButtonListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ButtonListInfo getButtonAssignments(String userId) throws RemoteException, PPMOperationFault {
        // Button, soft key, idle line, message waiting, auto answer, video and timer data are
        // answered by PPMCMDevice. Volume, ringer, one touch dial, terminal and device list data
        // are answered by PPMDevice. Switching a method to the other class changes which code
        // produces its result.
        PPMCMDevice pd = new PPMCMDevice(userId);
        ButtonListInfo buttonList = pd.getButtonAssignmentsDb();
        return buttonList;
    }

    /**
     * Gets the telephony dialplan information used to form public to private translations.
     * 
     * @param userId
     * @return DialPlanListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public DialPlanListInfo getDialPlan(String userId) throws RemoteException, PPMOperationFault {
        PPMDialplan ppmdp = PPMDialplan.getInstance();
        // Only the user id comes from the caller; the second argument is always passed as null
        // from this entry point. A change that depends on that argument needs a caller other than
        // this web service method.
        return ppmdp.getDialplan(userId, null);
    }

    /**
     * This method sets up the terminal information.
     * 
     * @param userId
     * @param contactUri
     * @param termInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setTerminalInformation(String userId, String contactUri, TerminalInfo termInfo) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        // Only termInfo is passed to the helper. The device it applies to is fixed by the userId
        // given to the constructor.
        PPMResponse response = pd.setTerminalInformationDb(termInfo);
        return response;
    }

    /**
     * This method gets the setUp speed dial list for the user.
     * 
     * @param userId
     * @return SpeedDialListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public SpeedDialListInfo getSpeedDialList(String userId) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        // The flag is true on every read in this class: speed dial, volume, ringer and one touch
        // dial. The interface gives clients no way to choose it. Keep these reads consistent if
        // the flag is changed on one of them.
        SpeedDialListInfo speedDialListInfo = user.getSpeedDialListDb(true);
        return speedDialListInfo;
    }

    /**
     * This method gets the user's current line preference.
     * 
     * @param userId
     * @return LinePrefInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public LinePrefInfo getIdleLineSelection(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pcd = new PPMCMDevice(userId);
        // userId is given both to the constructor and to the method. Nothing here checks that the
        // two agree, so keep them the same value when editing this call or the similar ones below.
        LinePrefInfo lpf = pcd.getIdleLineSelectionDb(userId);
        return lpf;
    }

    /**
     * This method gets the user's message waiting extension.
     * 
     * @param userId
     * @return String
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public String getMessageWaitingExt(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pcd = new PPMCMDevice(userId);
        String resp = pcd.getMsgWaitExt(userId);
        return resp;
    }

    /**
     * This method gets the line reservation timer value.
     * 
     * @return short
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public short getLineReservationTimer() throws RemoteException, PPMOperationFault {
        // The interface gives this method no user id, so the device is built without one. Whatever
        // is returned cannot depend on which client asked.
        PPMDevice pd = new PPMDevice();
        return pd.getLineReservationTimerDb();
    }

    /**
     * This method gets the expired timer value.
     * 
     * @return int
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public int getExpiredTimerVal() throws RemoteException, PPMOperationFault {
        // Built without a user for the same reason as the line reservation timer: the interface
        // passes no user id here.
        PPMDevice pd = new PPMDevice();
        return pd.getExpiredTimerValDb();
    }

    /**
     * This method gets the current users button assignment information for the soft menu keys.
     * 
     * @param userId
     * @return ButtonListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ButtonListInfo getSoftMenuKeysAssignments(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pcd = new PPMCMDevice(userId);
        ButtonListInfo buttonList = pcd.getSoftMenuKeysAssignmentsDb(userId);
        return buttonList;
    }

    /**
     * This method retrieves the volume information for the given user.
     * 
     * @param userId
     * @return VolumeSet
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public VolumeSet getVolumeSettings(String userId) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        VolumeSet vs = pd.getVolumeSettingsDb(true);
        return vs;
    }

    /**
     * This method sets the volume settings information by interacting with PPMDevice.
     * 
     * @param userId
     * @param volumeSettings
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setVolumeSettings(String userId, VolumeSet volumeSettings) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        // Unlike the read path, the setter takes no flag. The user id is passed both to the
        // constructor and to the setter.
        PPMResponse response = pd.setVolumeSettingsDb(volumeSettings, userId);
        return response;
    }

    /**
     * This method retrieves the ringer information for the given user by interacting with PPMDevice.
     * 
     * @param userId
     * @return RingerOnOffListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public RingerOnOffListInfo getRingerSettings(String userId) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        RingerOnOffListInfo list = pd.getRingerSettingsDb(true);
        return list;
    }

    /**
     * This method sets the ringer information for the given user by interacting with PPMDevice.
     * 
     * @param userId
     * @param listOfRingerOnOffData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setRingerSettings(String userId, RingerOnOffListInfo listOfRingerOnOffData) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        PPMResponse resp = pd.setRingerSettingsDb(userId, listOfRingerOnOffData);
        return resp;
    }

    /**
     * This method retrieves the one touch dial information for the given user by interacting with PPMDevice.
     * 
     * @param userId
     * @return OneTouchDialListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public OneTouchDialListInfo getOneTouchDialList(String userId) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        OneTouchDialListInfo dialInfo = pd.getOneTouchDialListDb(true);
        return dialInfo;
    }

    /**
     * This method sets the one touch dial information for the given user by interacting with PPMDevice.
     * 
     * @param userId
     * @param listOfOneTouchDialData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setOneTouchDialList(String userId, OneTouchDialListInfo listOfOneTouchDialData) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        PPMResponse resp = pd.setOneTouchDialListDb(userId, listOfOneTouchDialData);
        return resp;
    }

    /**
     * This method helps to retrieve information about the auto answer configuration for the endpoint associated with the given user by interacting with PPMCMDevice.
     * 
     * @param userId
     * @return AutoAnsType
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public AutoAnsType getAutoAnswerType(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pd = new PPMCMDevice(userId);
        AutoAnsType ans = pd.getAutoAnswerTypeDb(userId);
        return ans;
    }

    /**
     * This method helps to retrieve information about the Endpoint Config Info for the endpoint associated with the given user by interacting with PPMEndpointConfig.
     * 
     * @param userId
     * @return EndpointConfigInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public EndpointConfigInfo getEndpointConfiguration(String userId) throws RemoteException, PPMOperationFault {
        PPMEndpointConfig pec = new PPMEndpointConfig(userId);
        EndpointConfigInfo eci = pec.getEndpointConfigurationDb(userId);
        return eci;
    }

    /**
     * This method changes the users password.
     * 
     * @param userId
     * @param password
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse changePassword(String userId, String password) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        // The password is handed on exactly as received. This layer applies no length or content
        // rules and writes nothing to a log. Any checks belong in changePasswordDb.
        return user.changePasswordDb(userId, password);
    }

    /**
     * Returns the home server information for a specified user.
     * 
     * @param userId
     * @return HomeServerInfo 
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public HomeServerInfo getHomeServer(String userId) throws RemoteException, PPMOperationFault {
        PPMUser ppmu = new PPMUser(userId);
        // userId is passed to the constructor and again to getHomeServer. Both must name the same
        // user.
        return ppmu.getHomeServer(userId);
    }

    /**
     * Returns the VMON information.
     *  
     * @return VMONInformation
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public VMONInformation getVMONInformation() throws RemoteException, PPMOperationFault {
        // No user id is available in the signature, so the device is built without one. The result
        // is not tied to any particular caller.
        PPMDevice pd = new PPMDevice();
        VMONInformation vmon = pd.getVMONInformationDb();
        return vmon;
    }

    /**
     * Returns video information for a specific user.
     * 
     * @param userId
     * @return VideoInformation
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public VideoInformation getVideoInformation(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pcd = new PPMCMDevice(userId);
        VideoInformation video = pcd.getVideoInformation(userId);
        return video;
    }

    /**
     * Returns terminal information for the user.
     * 
     * @param userId
     * @param gloss
     * @return TerminalInfo 
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public TerminalInfo getTerminalInformation(String userId, String gloss) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        TerminalInfo ti = pd.getTerminalInformationDb(userId);
        return ti;
    }

    /**
     * Provide information about users' devices.
     * 
     * @param userId
     * @return DeviceListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public DeviceListInfo getMyDevices(String userId) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        // The device list is read for the user bound in the constructor. No further arguments
        // reach getMyDevicesDb.
        DeviceListInfo deviceInfo = pd.getMyDevicesDb();
        return deviceInfo;
    }
    
    /**
     * Report status from users' devices.
     * 
     * @param userId
     * @param optimExtension
     * @param IPAddress
     * @param hostName
     * @param switchHookStatus
     * @param presenceStatus
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse reportStatus(String userId, String optimExtension, String IPAddress, String hostName, OnOffSet switchHookStatus, String presenceStatus)
            throws RemoteException, PPMOperationFault {
        // The device is built without a user. The user id travels with the status fields in the
        // call itself instead. None of the fields is checked for null or empty here; all six go
        // straight to reportStatusDb.
        PPMDevice device = new PPMDevice();
        return device.reportStatusDb(userId, optimExtension, IPAddress, hostName, switchHookStatus, presenceStatus);
    }

    /**
     * This method sends the command to all endpoints of the given user.
     * 
     * @param userId
     * @param cmd
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse sendCommandAll(String userId, EndptCmd cmd) throws RemoteException, PPMOperationFault {
        PPMSendCommand sendCmd = new PPMSendCommand();
        return sendCmd.sendCommandAll(userId, cmd);
    }

    /**
     * This method sends commands to a set of endpoints.
     * 
     * @param userId
     * @param uList
     * @param cmd
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse sendCommand(String userId, String[] uList, EndptCmd cmd) throws RemoteException, PPMOperationFault {
        PPMSendCommand sendCmd = new PPMSendCommand();
        // uList is forwarded as given, and a null or empty list is not rejected here. To reach
        // every endpoint without naming them, sendCommandAll is the matching call.
        return sendCmd.sendCommand(userId, uList, cmd);
    }

    /**
     * Returns the Watcher information for a specified user.
     * 
     * @param userId
     * @return WatcherListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public WatcherListInfo getWatchers(String userId) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        return user.getWatchersDb();
    }

    /**
     * Blocks a user from a specific area.
     * 
     * @param userId
     * @param blockedUser
     * @param area
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse blockUser(String userId, String blockedUser, PermissionArea area) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        // The blocking user is both bound to the PPMUser and passed again as the first argument.
        // Keep the two in step, as nothing here compares them.
        return user.blockUserDb(userId, blockedUser, area);
    }

    /**
     * Authorizes a user to a specific presence area.
     * 
     * @param userId
     * @param authUser
     * @param area
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse authorizeUser(String userId, String authUser, PermissionArea area) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        // Same pattern as blockUser: the authorizing user is given twice and area is forwarded
        // without a null check.
        return user.authorizeUserDb(userId, authUser, area);
    }

    /**
     * Sets the permission level for the presence service area.
     * 
     * @param userId
     * @param permissionsType
     * @param permissionArea
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setPermissionsType(String userId, PermissionsType permissionsType, PermissionArea permissionArea) throws RemoteException, PPMOperationFault {
        PPMUser user = new PPMUser(userId);
        return user.setPermissionsTypeDb(userId, permissionsType, permissionArea);
    }

    /**
     * Return the permission level for the presence service area.
     * 
     * @param userId
     * @param area
     * @return ListPermissionInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ListPermissionInfo getPermissionsType(String userId, PermissionArea area) throws RemoteException, PPMOperationFault {
        PPMUser ppmUser = new PPMUser(userId);
        // Unlike the permission setters, this read takes only the area. The user comes from the
        // constructor alone.
        ListPermissionInfo permissionInfo = ppmUser.getPermissionsTypeDb(area);
        return permissionInfo;
    }

    /**
     * Removes the user from the authorized list, blocked list or contact list.
     * 
     * @param userId
     * @param blockedUser
     * @param area
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse removeUserFromList(String userId, String blockedUser, PermissionArea area) throws RemoteException, PPMOperationFault {
        PPMUser ppmUser = new PPMUser(userId);
        // Removal is scoped by area exactly as for blocking and authorizing. A null area is passed
        // through rather than rejected here.
        return ppmUser.removeUserFromListDb(userId, blockedUser, area);
    }

    /**
     * Searches contacts matching the search criteria. Returns search results information.
     * 
     * @param searchQuery
     * @param start
     * @param limit
     * @return SearchResultListInfo 
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public SearchResultListInfo searchContact(SearchCriteria searchQuery, int start, int limit) throws RemoteException, PPMOperationFault {
        PPMSearch sd = new PPMSearch();
        // start and limit are forwarded unchecked. Negative, zero or very large values reach
        // searchContactDb as given, because this method does no clamping.
        return sd.searchContactDb(searchQuery, start, limit);
    }

    /**
     * Searches contacts matching the search criteria. Returns the number of rows found.
     * 
     * @param searchQuery
     * @return number of rows found.
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public int searchContactCount(SearchCriteria searchQuery) throws RemoteException, PPMOperationFault {
        PPMSearch sd = new PPMSearch();
        // The count comes from a call separate from searchContact. If contacts change between the
        // two calls, a client paging with this total may see pages that do not add up to it.
        return sd.searchContactCountDb(searchQuery);
    }

    /**
     * This method gets the User’s Capabilities based on the user's home server.
     * 
     * @param userId
     * @return CapabilitiesList
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public CapabilitiesList getHomeCapabilities(String userId) throws RemoteException, PPMOperationFault {
        PPMHomeCapabilities homeCap = PPMHomeCapabilities.getInstance();
        // This comes from getInstance rather than being constructed per request like most helpers
        // here. Any state it keeps is shared across requests, so changes to it affect every
        // caller.
        return homeCap.getHomeCapabilitiesDb(userId);
    }

    /**
     * Returns user's registration(s).
     * 
     * @param userId
     * @return ListOfRegistrations 
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ListOfRegistrations getRegistrations(String userId) throws RemoteException, PPMOperationFault {
        PPMUser ppmu = new PPMUser(userId);
        // The user is taken only from the constructor here; no id is passed to getRegistrations
        // itself.
        return ppmu.getRegistrations();
    }

    /**
     * Gets endpoint specific data of the given category and name for the device.
     * 
     * @param userId
     * @param identity
     * @param group
     * @param dataName
     * @return ListOfDeviceData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public ListOfDeviceData getDeviceData(String userId, DeviceIdentity identity, String group, String dataName) throws RemoteException, PPMOperationFault {
        // Obtained from getInstance, as in setDeviceData and deleteDeviceData below. Any state
        // kept by the device manager is shared across all three calls.
        PPMDeviceManager deviceManager = PPMDeviceManager.getInstance();
        return deviceManager.getDeviceData(userId, identity, group, dataName);
    }

    /**
     * Sets endpoint specific data merges new data with PPM data for the device.
     * 
     * @param userId
     * @param identity
     * @param deviceDataList
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws RemoteException, PPMOperationFault {
        PPMDeviceManager deviceManager = PPMDeviceManager.getInstance();
        // The device data array is forwarded as received. A null or empty array is not rejected
        // before reaching the device manager.
        return deviceManager.setDeviceData(userId, identity, deviceDataList);
    }

    /**
     * Deletes named endpoint specific data for the user.
     * 
     * @param userId
     * @param identity
     * @param deviceDataList
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse deleteDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws RemoteException, PPMOperationFault {
        PPMDeviceManager deviceManager = PPMDeviceManager.getInstance();
        // As with setDeviceData, the array and identity are forwarded unchecked. Which entries are
        // deleted is decided by the device manager.
        return deviceManager.deleteDeviceData(userId, identity, deviceDataList);
    }

    /**
     * Gets all timers of endpoint for the user.
     * 
     * @param userId
     * @return TimerListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public TimerListInfo getTimers(String userId) throws RemoteException, PPMOperationFault {
        PPMCMDevice pd = new PPMCMDevice(userId);
        // Timers are read from the device bound to userId. No user id is passed to getTimersDb
        // itself.
        TimerListInfo timerList = pd.getTimersDb();
        return timerList;
    }

    /**
     * Gets maintenance data based on scope information. The device identity is not used.
     * 
     * @param userId
     * @param identity
     * @param scope
     * @return MaintenanceDataInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public MaintenanceDataInfo getMaintenanceData(String userId, DeviceIdentity identity, String scope) throws RemoteException, PPMOperationFault {
        PPMMaintenanceData md = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = md.getMaintenanceData(userId, scope);
        return mdi;
    }

    /**
     * Sets the activity history information list for a user.
     * 
     * @param userId
     * @param listOfDeviceActivityData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setDeviceActivity(String userId, DeviceActivityListInfo listOfDeviceActivityData) throws RemoteException, PPMOperationFault {
        PPMDevice pd = new PPMDevice(userId);
        // The activity list is passed as received, with the user id repeated alongside the one
        // bound to the device.
        PPMResponse resp = pd.setDeviceActivityDb(userId, listOfDeviceActivityData);
        return resp;
    }

    /**
     * Gets the requested configuration fields of all the endpoints of the user.
     * 
     * @param userId
     * @param listOfEndpointConfigurationFields
     * @param deviceType
     * @return AllEndpointConfigInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public AllEndpointConfigInfo getAllEndpointConfiguration(String userId, EndpointConfigurationFields[] listOfEndpointConfigurationFields, String deviceType) throws RemoteException,
            PPMOperationFault {
        PPMEndpointConfig pec = new PPMEndpointConfig(userId);
        // The field list and deviceType are forwarded unchanged. A null or empty field list is not
        // filtered out at this layer.
        AllEndpointConfigInfo aec = pec.getAllEndpointConfigurationDb(userId, listOfEndpointConfigurationFields, deviceType);
        return aec;
    }

    /**
     * Not supported; always returns null.
     * 
     * @param userId
     * @return IdentityListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public IdentityListInfo getIdentity(String userId) throws RemoteException, PPMOperationFault {
        // Clients get a null result rather than a PPMOperationFault, so they must check for null.
        // Throwing here instead would change what existing clients receive. The same applies to
        // setIdentity and getNumberFormatRules below.
        return null;
    }

    /**
     * Not supported; always returns null.
     * 
     * @param userId
     * @param listOfIdentityData
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public PPMResponse setIdentity(String userId, Identity listOfIdentityData) throws RemoteException, PPMOperationFault {
        return null;
    }

    /**
     * Not supported; always returns null.
     * 
     * @param userId
     * @return NumberFormatListInfo
     * @throws RemoteException
     * @throws PPMOperationFault
     */
    public NumberFormatListInfo getNumberFormatRules(String userId) throws RemoteException, PPMOperationFault {
        return null;
    }

}
