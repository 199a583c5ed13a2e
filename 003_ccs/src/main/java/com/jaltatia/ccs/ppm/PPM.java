/*
 * Declares the remote operations of the profile service as a JAX-RPC service endpoint interface.
 * It extends java.rmi.Remote, and every method declares RemoteException for transport failures and
 * PPMOperationFault for faults the service reports. Most operations take the user id first and
 * return a data bean, a primitive or a PPMResponse. PPMBindingStub carries each one out as a
 * remote call of the same name, so the parameter order here is the order it sends.
 */
package com.jaltatia.ccs.ppm;

/**
 * The PPM web service: contact lists, permissions, device settings and data, switch-derived
 * configuration, search, home server and endpoint commands of one user. Implemented by
 * ses.PPMBindingImpl; clients reach it through PPMServiceLocator.
 */
public interface PPM extends java.rmi.Remote {
    /**
     * Operations that change data, such as this one, return a PPMResponse bean instead of void.
     */
    public PPMResponse addContact(String userId, ContactData newContact) throws java.rmi.RemoteException, PPMOperationFault;
    public ContactListInfo getContactList(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse deleteContact(String userId, String contactId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse addGroup(String userId, String groupParent, String newGroupId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse updateGroup(String userId, String oldGroupId, String newGroupId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse deleteGroup(String userId, String groupId, String groupNewParent) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse updateContact(String userId, String oldcontactId, String groupId, ContactData newData) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Keyed by contactId alone, without the user id that the contact operations above take.
     */
    public ContactProfile getContactProfile(String contactId) throws java.rmi.RemoteException, PPMOperationFault;
    public ButtonListInfo getButtonAssignments(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public DialPlanListInfo getDialPlan(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse setTerminalInformation(String userId, String contactUri, TerminalInfo termInfo) throws java.rmi.RemoteException, PPMOperationFault;
    public SpeedDialListInfo getSpeedDialList(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public LinePrefInfo getIdleLineSelection(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public String getMessageWaitingExt(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * This one, getExpiredTimerVal and getVMONInformation take no user id at all; the two timers
     * come back as primitives.
     */
    public short getLineReservationTimer() throws java.rmi.RemoteException, PPMOperationFault;
    public int getExpiredTimerVal() throws java.rmi.RemoteException, PPMOperationFault;
    public ButtonListInfo getSoftMenuKeysAssignments(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public VolumeSet getVolumeSettings(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Takes the same VolumeSet type that getVolumeSettings returns; the ringer and one-touch dial
     * pairs below follow the same read and write shape.
     */
    public PPMResponse setVolumeSettings(String userId, VolumeSet volumeSettings) throws java.rmi.RemoteException, PPMOperationFault;
    public RingerOnOffListInfo getRingerSettings(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse setRingerSettings(String userId, RingerOnOffListInfo listOfRingerOnOffData) throws java.rmi.RemoteException, PPMOperationFault;
    public OneTouchDialListInfo getOneTouchDialList(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse setOneTouchDialList(String userId, OneTouchDialListInfo listOfOneTouchDialData) throws java.rmi.RemoteException, PPMOperationFault;
    public AutoAnsType getAutoAnswerType(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public EndpointConfigInfo getEndpointConfiguration(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse changePassword(String userId, String password) throws java.rmi.RemoteException, PPMOperationFault;
    public HomeServerInfo getHomeServer(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public VMONInformation getVMONInformation() throws java.rmi.RemoteException, PPMOperationFault;
    public VideoInformation getVideoInformation(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public TerminalInfo getTerminalInformation(String userId, String gloss) throws java.rmi.RemoteException, PPMOperationFault;
    public DeviceListInfo getMyDevices(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * switchHookStatus is an OnOffSet instance rather than a string, while presence goes as a
     * plain string.
     */
    public PPMResponse reportStatus(String userId, String optimExtension, String IPAddress, String hostName, OnOffSet switchHookStatus, String presenceStatus) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse sendCommandAll(String userId, EndptCmd cmd) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Same as sendCommandAll, plus a String array uList.
     */
    public PPMResponse sendCommand(String userId, String[] uList, EndptCmd cmd) throws java.rmi.RemoteException, PPMOperationFault;
    public WatcherListInfo getWatchers(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * blockUser, authorizeUser and removeUserFromList share one shape: the caller, one other user
     * id and a PermissionArea.
     */
    public PPMResponse blockUser(String userId, String blockedUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse authorizeUser(String userId, String authUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Setting takes a PermissionsType and an area, while getPermissionsType returns a
     * ListPermissionInfo bean for an area.
     */
    public PPMResponse setPermissionsType(String userId, PermissionsType permissionsType, PermissionArea permissionArea) throws java.rmi.RemoteException, PPMOperationFault;
    public ListPermissionInfo getPermissionsType(String userId, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse removeUserFromList(String userId, String blockedUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Takes no user id; start and limit are plain ints, and searchContactCount takes the same
     * SearchCriteria without them.
     */
    public SearchResultListInfo searchContact(SearchCriteria searchQuery, int start, int limit) throws java.rmi.RemoteException, PPMOperationFault;
    public int searchContactCount(SearchCriteria searchQuery) throws java.rmi.RemoteException, PPMOperationFault;
    public CapabilitiesList getHomeCapabilities(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public ListOfRegistrations getRegistrations(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * getDeviceData selects by identity, group and dataName, while setDeviceData and
     * deleteDeviceData both take an identity and a DeviceData array.
     */
    public ListOfDeviceData getDeviceData(String userId, DeviceIdentity identity, String group, String dataName) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse setDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse deleteDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws java.rmi.RemoteException, PPMOperationFault;
    public TimerListInfo getTimers(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    public MaintenanceDataInfo getMaintenanceData(String userId, DeviceIdentity identity, String scope) throws java.rmi.RemoteException, PPMOperationFault;
    public PPMResponse setDeviceActivity(String userId, DeviceActivityListInfo listOfDeviceActivityData) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Takes an array of EndpointConfigurationFields and a deviceType string, unlike
     * getEndpointConfiguration, which takes only the user id.
     */
    public AllEndpointConfigInfo getAllEndpointConfiguration(String userId, EndpointConfigurationFields[] listOfEndpointConfigurationFields, String deviceType) throws java.rmi.RemoteException, PPMOperationFault;
    public IdentityListInfo getIdentity(String userId) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Accepts one Identity bean, while getIdentity returns an IdentityListInfo.
     */
    public PPMResponse setIdentity(String userId, Identity listOfIdentityData) throws java.rmi.RemoteException, PPMOperationFault;
    /**
     * Returns the NumberFormatListInfo type, which declares no properties of its own.
     */
    public NumberFormatListInfo getNumberFormatRules(String userId) throws java.rmi.RemoteException, PPMOperationFault;
}
