/*
 * Registers a description of every PPM operation in a shared table once per class load, then
 * implements each interface method as a single call to the inherited invoke with the operation's
 * name and its arguments in order. The static block feeds op, which hands each name, return class
 * and name/class parameter list to the inherited operation helper together with the namespace and
 * the fault class. The constructor passes that table, the namespace and the list of bean types to
 * RPCStub. Each method casts invoke's Object result to its declared return type, unboxing the two
 * int results and the one short result.
 */
package com.jaltatia.ccs.ppm;

/**
 * Client stub of the PPM service: each operation is one SOAP 1.1 RPC/encoded call in the
 * ProfileManagement namespace. The user's handle goes as the parameter "handle", which
 * core.PPMAuthHandler checks against the authenticated user; the other parameters keep the names
 * of ses.PPMBindingImpl. A PPMOperationFault in the fault detail is thrown as such.
 */
public class PPMBindingStub extends com.jaltatia.ccs.ppm.common.RPCStub implements PPM {
    /**
     * Passed both to each op registration and to the superclass constructor; it is the same URI
     * the shown beans use for their XML types.
     */
    private static final String NS = "http://xml.jaltatia.com/service/ProfileManagement/112004";
    /**
     * Filled by the static block below and shared by every stub instance. It must stay declared
     * above that block, because static initializers run in textual order and op would otherwise
     * meet a null map.
     */
    private static final java.util.HashMap _operations = new java.util.HashMap();

    /**
     * The beans and enumerations the operations send and receive.
     */
    private static final Class[] _types = {
        AccessEntry.class, ActivityState.class, AllEndpointConfigInfo.class,
        AlternateAddressListInfo.class, AutoAnsType.class, ButtonData.class, ButtonListInfo.class,
        ButtonType.class, CapabilitiesList.class, ContactData.class, ContactListInfo.class,
        ContactPhoneData.class, ContactProfile.class, Device.class, DeviceActivity.class,
        DeviceActivityListInfo.class, DeviceData.class, DeviceIdentity.class,
        DeviceIdentityInfo.class, DeviceListInfo.class, DialPlanListInfo.class,
        EndpointConfigInfo.class, EndpointConfigurationFields.class, EndptCmd.class, FNUData.class,
        FNUFeature.class, FNUparamtype.class, FeatureData.class, HomeServerInfo.class,
        Identity.class, IdentityListInfo.class, LinePref.class, LinePrefInfo.class,
        ListOfDeviceData.class, ListOfRegistrations.class, ListPermissionInfo.class,
        MaintenanceData.class, MaintenanceDataInfo.class, NumberFormatListInfo.class,
        OnOffSet.class, OneTouchButton.class, OneTouchDialListInfo.class, OptionalBoolean.class,
        PPMFaultCodes.class, PPMMethodNames.class, PPMOperationFault.class, PPMResponse.class,
        PermissionAction.class, PermissionArea.class, PermissionsType.class, RingerOnOffData.class,
        RingerOnOffListInfo.class, SearchCriteria.class, SearchResult.class,
        SearchResultListInfo.class, ServiceData.class, SpeedDialEntry.class,
        SpeedDialListInfo.class, TerminalInfo.class, Timer.class, TimerListInfo.class,
        TransportData.class, TransportListInfo.class, VMONInformation.class, VideoInformation.class,
        VolumeSet.class, WatcherListInfo.class
    };

    static {
        // Each entry lists its parameters as name, class pairs in the order the matching method
        // below passes its arguments to invoke, so an entry and its method must change together.
        op("addContact", PPMResponse.class, new Object[] {"handle", String.class, "newContact", ContactData.class});
        op("getContactList", ContactListInfo.class, new Object[] {"handle", String.class});
        op("deleteContact", PPMResponse.class, new Object[] {"handle", String.class, "contactId", String.class});
        op("addGroup", PPMResponse.class, new Object[] {"handle", String.class, "groupParent", String.class, "newGroupId", String.class});
        op("updateGroup", PPMResponse.class, new Object[] {"handle", String.class, "oldGroupId", String.class, "newGroupId", String.class});
        op("deleteGroup", PPMResponse.class, new Object[] {"handle", String.class, "groupId", String.class, "groupNewParent", String.class});
        // Four parameters: handle, oldcontactId, groupId and newData, which the method passes in
        // that order.
        op("updateContact", PPMResponse.class, new Object[] {"handle", String.class, "oldcontactId", String.class, "groupId", String.class, "newData", ContactData.class});
        // The one contact operation with no handle parameter; only contactId is sent.
        op("getContactProfile", ContactProfile.class, new Object[] {"contactId", String.class});
        op("getButtonAssignments", ButtonListInfo.class, new Object[] {"handle", String.class});
        op("getDialPlan", DialPlanListInfo.class, new Object[] {"handle", String.class});
        // Sends a contactUri string before the TerminalInfo bean, while getTerminalInformation
        // further down takes a gloss string instead.
        op("setTerminalInformation", PPMResponse.class, new Object[] {"handle", String.class, "contactUri", String.class, "termInfo", TerminalInfo.class});
        op("getSpeedDialList", SpeedDialListInfo.class, new Object[] {"handle", String.class});
        op("getIdleLineSelection", LinePrefInfo.class, new Object[] {"handle", String.class});
        // The only entry returning String.class, a type that does not appear in _types.
        op("getMessageWaitingExt", String.class, new Object[] {"handle", String.class});
        // Operations with no arguments register an empty array; the return is declared with the
        // primitive short.class, and the method below unboxes a Short.
        op("getLineReservationTimer", short.class, new Object[] {});
        // Declares an int.class return, paired with the Integer unboxing in getExpiredTimerVal.
        op("getExpiredTimerVal", int.class, new Object[] {});
        op("getSoftMenuKeysAssignments", ButtonListInfo.class, new Object[] {"handle", String.class});
        op("getVolumeSettings", VolumeSet.class, new Object[] {"handle", String.class});
        op("setVolumeSettings", PPMResponse.class, new Object[] {"handle", String.class, "volumeSettings", VolumeSet.class});
        op("getRingerSettings", RingerOnOffListInfo.class, new Object[] {"handle", String.class});
        op("setRingerSettings", PPMResponse.class, new Object[] {"handle", String.class, "listOfRingerOnOffData", RingerOnOffListInfo.class});
        op("getOneTouchDialList", OneTouchDialListInfo.class, new Object[] {"handle", String.class});
        // The list is written back as the same OneTouchDialListInfo type that getOneTouchDialList
        // returns, so one registered bean class covers both directions.
        op("setOneTouchDialList", PPMResponse.class, new Object[] {"handle", String.class, "listOfOneTouchDialData", OneTouchDialListInfo.class});
        op("getAutoAnswerType", AutoAnsType.class, new Object[] {"handle", String.class});
        op("getEndpointConfiguration", EndpointConfigInfo.class, new Object[] {"handle", String.class});
        op("changePassword", PPMResponse.class, new Object[] {"handle", String.class, "password", String.class});
        op("getHomeServer", HomeServerInfo.class, new Object[] {"handle", String.class});
        // Also registered with no parameters, like the two timer operations.
        op("getVMONInformation", VMONInformation.class, new Object[] {});
        op("getVideoInformation", VideoInformation.class, new Object[] {"handle", String.class});
        op("getTerminalInformation", TerminalInfo.class, new Object[] {"handle", String.class, "gloss", String.class});
        op("getMyDevices", DeviceListInfo.class, new Object[] {"handle", String.class});
        // Six parameters, the widest entry; switchHookStatus is sent as the OnOffSet enumeration
        // bean.
        op("reportStatus", PPMResponse.class, new Object[] {"handle", String.class, "optimExtension", String.class, "IPAddress", String.class, "hostName", String.class, "switchHookStatus", OnOffSet.class, "presenceStatus", String.class});
        op("sendCommandAll", PPMResponse.class, new Object[] {"handle", String.class, "cmd", EndptCmd.class});
        // uList is registered as String[].class, an array type that does not appear in _types.
        op("sendCommand", PPMResponse.class, new Object[] {"handle", String.class, "uList", String[].class, "cmd", EndptCmd.class});
        op("getWatchers", WatcherListInfo.class, new Object[] {"handle", String.class});
        op("blockUser", PPMResponse.class, new Object[] {"handle", String.class, "blockedUser", String.class, "area", PermissionArea.class});
        op("authorizeUser", PPMResponse.class, new Object[] {"handle", String.class, "authUser", String.class, "area", PermissionArea.class});
        op("setPermissionsType", PPMResponse.class, new Object[] {"handle", String.class, "permissionsType", PermissionsType.class, "permissionArea", PermissionArea.class});
        // Returns ListPermissionInfo rather than the PermissionsType enumeration that
        // setPermissionsType sends.
        op("getPermissionsType", ListPermissionInfo.class, new Object[] {"handle", String.class, "area", PermissionArea.class});
        op("removeUserFromList", PPMResponse.class, new Object[] {"handle", String.class, "blockedUser", String.class, "area", PermissionArea.class});
        // Neither search entry has a handle parameter; start and limit are registered with the
        // primitive int.class.
        op("searchContact", SearchResultListInfo.class, new Object[] {"searchQuery", SearchCriteria.class, "start", int.class, "limit", int.class});
        op("searchContactCount", int.class, new Object[] {"searchQuery", SearchCriteria.class});
        op("getHomeCapabilities", CapabilitiesList.class, new Object[] {"handle", String.class});
        op("getRegistrations", ListOfRegistrations.class, new Object[] {"handle", String.class});
        op("getDeviceData", ListOfDeviceData.class, new Object[] {"handle", String.class, "identity", DeviceIdentity.class, "group", String.class, "dataName", String.class});
        // setDeviceData and deleteDeviceData register identical parameter lists; only the
        // operation name differs.
        op("setDeviceData", PPMResponse.class, new Object[] {"handle", String.class, "identity", DeviceIdentity.class, "deviceDataList", DeviceData[].class});
        op("deleteDeviceData", PPMResponse.class, new Object[] {"handle", String.class, "identity", DeviceIdentity.class, "deviceDataList", DeviceData[].class});
        op("getTimers", TimerListInfo.class, new Object[] {"handle", String.class});
        op("getMaintenanceData", MaintenanceDataInfo.class, new Object[] {"handle", String.class, "identity", DeviceIdentity.class, "scope", String.class});
        op("setDeviceActivity", PPMResponse.class, new Object[] {"handle", String.class, "listOfDeviceActivityData", DeviceActivityListInfo.class});
        // The field list is registered as an array class, EndpointConfigurationFields[].class,
        // rather than as its element class.
        op("getAllEndpointConfiguration", AllEndpointConfigInfo.class, new Object[] {"handle", String.class, "listOfEndpointConfigurationFields", EndpointConfigurationFields[].class, "deviceType", String.class});
        op("getIdentity", IdentityListInfo.class, new Object[] {"handle", String.class});
        // Registers a single Identity.class parameter, while getIdentity above returns
        // IdentityListInfo.
        op("setIdentity", PPMResponse.class, new Object[] {"handle", String.class, "listOfIdentityData", Identity.class});
        op("getNumberFormatRules", NumberFormatListInfo.class, new Object[] {"handle", String.class});
    }

    /**
     * Binds every registration to this stub's namespace, shared table and PPMOperationFault, so
     * the static block passes only what differs per operation.
     */
    private static void op(String name, Class returnClass, Object[] params) {
        operation(_operations, NS, name, returnClass, params, PPMOperationFault.class);
    }

    /**
     * Shares the operation table and type list built at class load with every instance; a setup
     * failure in the superclass surfaces as the declared AxisFault.
     */
    public PPMBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(NS, _operations, _types, endpointURL, service);
    }

    public PPMResponse addContact(String userId, ContactData newContact) throws java.rmi.RemoteException, PPMOperationFault {
        // The name string must equal the key given to op above, and the result is cast straight to
        // the registered return class; a null result passes the cast and is returned as null.
        return (PPMResponse) invoke("addContact", new Object[] {userId, newContact});
    }

    public ContactListInfo getContactList(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        // Single-argument form: the array holds only userId, matching the one handle pair
        // registered for getContactList.
        return (ContactListInfo) invoke("getContactList", new Object[] {userId});
    }

    public PPMResponse deleteContact(String userId, String contactId) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("deleteContact", new Object[] {userId, contactId});
    }

    public PPMResponse addGroup(String userId, String groupParent, String newGroupId) throws java.rmi.RemoteException, PPMOperationFault {
        // Three string arguments; the stub does not check groupParent or newGroupId, so null
        // values are handed to invoke as they are.
        return (PPMResponse) invoke("addGroup", new Object[] {userId, groupParent, newGroupId});
    }

    public PPMResponse updateGroup(String userId, String oldGroupId, String newGroupId) throws java.rmi.RemoteException, PPMOperationFault {
        // Same shape as addGroup, with oldGroupId before newGroupId.
        return (PPMResponse) invoke("updateGroup", new Object[] {userId, oldGroupId, newGroupId});
    }

    public PPMResponse deleteGroup(String userId, String groupId, String groupNewParent) throws java.rmi.RemoteException, PPMOperationFault {
        // groupId comes before groupNewParent, matching the registration order.
        return (PPMResponse) invoke("deleteGroup", new Object[] {userId, groupId, groupNewParent});
    }

    public PPMResponse updateContact(String userId, String oldcontactId, String groupId, ContactData newData) throws java.rmi.RemoteException, PPMOperationFault {
        // Four arguments in registration order; newData is the ContactData bean.
        return (PPMResponse) invoke("updateContact", new Object[] {userId, oldcontactId, groupId, newData});
    }

    public ContactProfile getContactProfile(String contactId) throws java.rmi.RemoteException, PPMOperationFault {
        // Sends contactId as the only argument, matching its registration without a handle.
        return (ContactProfile) invoke("getContactProfile", new Object[] {contactId});
    }

    public ButtonListInfo getButtonAssignments(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (ButtonListInfo) invoke("getButtonAssignments", new Object[] {userId});
    }

    public DialPlanListInfo getDialPlan(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (DialPlanListInfo) invoke("getDialPlan", new Object[] {userId});
    }

    public PPMResponse setTerminalInformation(String userId, String contactUri, TerminalInfo termInfo) throws java.rmi.RemoteException, PPMOperationFault {
        // contactUri sits between the user id and termInfo.
        return (PPMResponse) invoke("setTerminalInformation", new Object[] {userId, contactUri, termInfo});
    }

    public SpeedDialListInfo getSpeedDialList(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (SpeedDialListInfo) invoke("getSpeedDialList", new Object[] {userId});
    }

    public LinePrefInfo getIdleLineSelection(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (LinePrefInfo) invoke("getIdleLineSelection", new Object[] {userId});
    }

    public String getMessageWaitingExt(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        // The String result needs no unboxing, and a null reply is returned as null.
        return (String) invoke("getMessageWaitingExt", new Object[] {userId});
    }

    public short getLineReservationTimer() throws java.rmi.RemoteException, PPMOperationFault {
        // A null result would make shortValue throw NullPointerException, and any reply not
        // deserialized as a Short fails the cast with ClassCastException.
        return ((Short) invoke("getLineReservationTimer", new Object[] {})).shortValue();
    }

    public int getExpiredTimerVal() throws java.rmi.RemoteException, PPMOperationFault {
        // Same unboxing as getLineReservationTimer, with Integer for the int.class registration.
        return ((Integer) invoke("getExpiredTimerVal", new Object[] {})).intValue();
    }

    public ButtonListInfo getSoftMenuKeysAssignments(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (ButtonListInfo) invoke("getSoftMenuKeysAssignments", new Object[] {userId});
    }

    public VolumeSet getVolumeSettings(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (VolumeSet) invoke("getVolumeSettings", new Object[] {userId});
    }

    public PPMResponse setVolumeSettings(String userId, VolumeSet volumeSettings) throws java.rmi.RemoteException, PPMOperationFault {
        // Passes the caller's VolumeSet object directly as the second argument.
        return (PPMResponse) invoke("setVolumeSettings", new Object[] {userId, volumeSettings});
    }

    public RingerOnOffListInfo getRingerSettings(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (RingerOnOffListInfo) invoke("getRingerSettings", new Object[] {userId});
    }

    public PPMResponse setRingerSettings(String userId, RingerOnOffListInfo listOfRingerOnOffData) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("setRingerSettings", new Object[] {userId, listOfRingerOnOffData});
    }

    public OneTouchDialListInfo getOneTouchDialList(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (OneTouchDialListInfo) invoke("getOneTouchDialList", new Object[] {userId});
    }

    public PPMResponse setOneTouchDialList(String userId, OneTouchDialListInfo listOfOneTouchDialData) throws java.rmi.RemoteException, PPMOperationFault {
        // Passes the OneTouchDialListInfo as the caller built it, with noOfElements as set, since
        // the stub does not recount the array.
        return (PPMResponse) invoke("setOneTouchDialList", new Object[] {userId, listOfOneTouchDialData});
    }

    public AutoAnsType getAutoAnswerType(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (AutoAnsType) invoke("getAutoAnswerType", new Object[] {userId});
    }

    public EndpointConfigInfo getEndpointConfiguration(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (EndpointConfigInfo) invoke("getEndpointConfiguration", new Object[] {userId});
    }

    public PPMResponse changePassword(String userId, String password) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("changePassword", new Object[] {userId, password});
    }

    public HomeServerInfo getHomeServer(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (HomeServerInfo) invoke("getHomeServer", new Object[] {userId});
    }

    public VMONInformation getVMONInformation() throws java.rmi.RemoteException, PPMOperationFault {
        // Empty argument array, matching the registration with no parameters.
        return (VMONInformation) invoke("getVMONInformation", new Object[] {});
    }

    public VideoInformation getVideoInformation(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (VideoInformation) invoke("getVideoInformation", new Object[] {userId});
    }

    public TerminalInfo getTerminalInformation(String userId, String gloss) throws java.rmi.RemoteException, PPMOperationFault {
        // gloss is a second String after userId.
        return (TerminalInfo) invoke("getTerminalInformation", new Object[] {userId, gloss});
    }

    public DeviceListInfo getMyDevices(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (DeviceListInfo) invoke("getMyDevices", new Object[] {userId});
    }

    public PPMResponse reportStatus(String userId, String optimExtension, String IPAddress, String hostName, OnOffSet switchHookStatus, String presenceStatus) throws java.rmi.RemoteException, PPMOperationFault {
        // Argument order follows the registration exactly: handle, optimExtension, IPAddress,
        // hostName, switchHookStatus, presenceStatus. The compiler would not catch two of the
        // String arguments being swapped.
        return (PPMResponse) invoke("reportStatus", new Object[] {userId, optimExtension, IPAddress, hostName, switchHookStatus, presenceStatus});
    }

    public PPMResponse sendCommandAll(String userId, EndptCmd cmd) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("sendCommandAll", new Object[] {userId, cmd});
    }

    public PPMResponse sendCommand(String userId, String[] uList, EndptCmd cmd) throws java.rmi.RemoteException, PPMOperationFault {
        // uList travels as a String array in the second slot, between the user id and cmd.
        return (PPMResponse) invoke("sendCommand", new Object[] {userId, uList, cmd});
    }

    public WatcherListInfo getWatchers(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (WatcherListInfo) invoke("getWatchers", new Object[] {userId});
    }

    public PPMResponse blockUser(String userId, String blockedUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault {
        // blockUser, authorizeUser and removeUserFromList each send userId, the other user id and
        // the PermissionArea in this order.
        return (PPMResponse) invoke("blockUser", new Object[] {userId, blockedUser, area});
    }

    public PPMResponse authorizeUser(String userId, String authUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("authorizeUser", new Object[] {userId, authUser, area});
    }

    public PPMResponse setPermissionsType(String userId, PermissionsType permissionsType, PermissionArea permissionArea) throws java.rmi.RemoteException, PPMOperationFault {
        // The enumeration argument comes second and the area third, as registered.
        return (PPMResponse) invoke("setPermissionsType", new Object[] {userId, permissionsType, permissionArea});
    }

    public ListPermissionInfo getPermissionsType(String userId, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault {
        return (ListPermissionInfo) invoke("getPermissionsType", new Object[] {userId, area});
    }

    public PPMResponse removeUserFromList(String userId, String blockedUser, PermissionArea area) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("removeUserFromList", new Object[] {userId, blockedUser, area});
    }

    public SearchResultListInfo searchContact(SearchCriteria searchQuery, int start, int limit) throws java.rmi.RemoteException, PPMOperationFault {
        // The int arguments are boxed with Integer.valueOf because invoke takes an Object array;
        // for start 0 and limit 20 the array is {searchQuery, 0, 20}, with both numbers as Integer
        // objects.
        return (SearchResultListInfo) invoke("searchContact", new Object[] {searchQuery, Integer.valueOf(start), Integer.valueOf(limit)});
    }

    public int searchContactCount(SearchCriteria searchQuery) throws java.rmi.RemoteException, PPMOperationFault {
        // Unboxed like getExpiredTimerVal, so a null count would throw NullPointerException.
        return ((Integer) invoke("searchContactCount", new Object[] {searchQuery})).intValue();
    }

    public CapabilitiesList getHomeCapabilities(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (CapabilitiesList) invoke("getHomeCapabilities", new Object[] {userId});
    }

    public ListOfRegistrations getRegistrations(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (ListOfRegistrations) invoke("getRegistrations", new Object[] {userId});
    }

    public ListOfDeviceData getDeviceData(String userId, DeviceIdentity identity, String group, String dataName) throws java.rmi.RemoteException, PPMOperationFault {
        // Four arguments: userId, identity, group and dataName, in the registered order.
        return (ListOfDeviceData) invoke("getDeviceData", new Object[] {userId, identity, group, dataName});
    }

    public PPMResponse setDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws java.rmi.RemoteException, PPMOperationFault {
        // The DeviceData array goes as one argument in the third slot; an empty array and null are
        // both passed to invoke unchanged.
        return (PPMResponse) invoke("setDeviceData", new Object[] {userId, identity, deviceDataList});
    }

    public PPMResponse deleteDeviceData(String userId, DeviceIdentity identity, DeviceData[] deviceDataList) throws java.rmi.RemoteException, PPMOperationFault {
        // Identical argument list to setDeviceData; only the operation name sent differs.
        return (PPMResponse) invoke("deleteDeviceData", new Object[] {userId, identity, deviceDataList});
    }

    public TimerListInfo getTimers(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (TimerListInfo) invoke("getTimers", new Object[] {userId});
    }

    public MaintenanceDataInfo getMaintenanceData(String userId, DeviceIdentity identity, String scope) throws java.rmi.RemoteException, PPMOperationFault {
        // scope is sent as a plain string in the third slot, after identity.
        return (MaintenanceDataInfo) invoke("getMaintenanceData", new Object[] {userId, identity, scope});
    }

    public PPMResponse setDeviceActivity(String userId, DeviceActivityListInfo listOfDeviceActivityData) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("setDeviceActivity", new Object[] {userId, listOfDeviceActivityData});
    }

    public AllEndpointConfigInfo getAllEndpointConfiguration(String userId, EndpointConfigurationFields[] listOfEndpointConfigurationFields, String deviceType) throws java.rmi.RemoteException, PPMOperationFault {
        // The whole EndpointConfigurationFields array is one argument, second after userId,
        // followed by deviceType.
        return (AllEndpointConfigInfo) invoke("getAllEndpointConfiguration", new Object[] {userId, listOfEndpointConfigurationFields, deviceType});
    }

    public IdentityListInfo getIdentity(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        return (IdentityListInfo) invoke("getIdentity", new Object[] {userId});
    }

    public PPMResponse setIdentity(String userId, Identity listOfIdentityData) throws java.rmi.RemoteException, PPMOperationFault {
        return (PPMResponse) invoke("setIdentity", new Object[] {userId, listOfIdentityData});
    }

    public NumberFormatListInfo getNumberFormatRules(String userId) throws java.rmi.RemoteException, PPMOperationFault {
        // The last registered operation; its result is cast to NumberFormatListInfo, a bean with
        // no properties.
        return (NumberFormatListInfo) invoke("getNumberFormatRules", new Object[] {userId});
    }
}
