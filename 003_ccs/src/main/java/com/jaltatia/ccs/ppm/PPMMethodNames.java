/*
 * Defines the set of operation names as singleton objects, one for each string, in the same
 * type-safe enum style as the fault codes. The String constants give the names, and each object
 * constant built from one registers itself in a static table during class initialisation.
 * `fromValue` and `fromString` turn a received name back into its registered instance, failing on
 * unknown names. Identity equality, a value-based hash and `readResolve` together keep one
 * instance per name, including across serialisation.
 */
package com.jaltatia.ccs.ppm;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Instances are meant to be compared by reference. Callers should obtain them from the constants
 * or from `fromValue` rather than constructing new ones, which would replace the registered entry.
 */
public class PPMMethodNames implements Serializable {
    /**
     * Holds the operation name for one instance. It is serialised, and `readResolve` uses it to
     * find the canonical object again.
     */
    private String _value_;
    /**
     * Maps each name to its instance. This field is declared ahead of every object constant
     * because static fields initialise top to bottom, and the constructor needs the map to exist
     * already.
     */
    private static HashMap _table_ = new HashMap();

    // Contact List APIs
    public static final String _addContact = "addContact";
    public static final String _deleteContact = "deleteContact";
    public static final String _addGroup = "addGroup";
    public static final String _updateGroup = "updateGroup";
    public static final String _deleteGroup = "deleteGroup";
    public static final String _updateContact = "updateContact";
    public static final String _getContactList = "getContactList";
    public static final String _getContactProfile = "getContactProfile";

    /**
     * The String constants are the exact keys for lookup. Matching is case-sensitive, so
     * "changepassword" would not resolve to `changePassword`.
     */
    public static final String _changePassword = "changePassword";

    // Endpoint Station Features
    public static final String _setTerminalInformation = "setTerminalInformation";
    /**
     * Each name here has a same-named object constant below, minus the underscore. Keeping the two
     * lists in step is what makes a name resolvable.
     */
    public static final String _getTerminalInformation = "getTerminalInformation";
    public static final String _getVolumeSettings = "getVolumeSettings";
    public static final String _setVolumeSettings = "setVolumeSettings";
    public static final String _getRingerSettings = "getRingerSettings";
    public static final String _setRingerSettings = "setRingerSettings";
    public static final String _getSpeedDialList = "getSpeedDialList";
    public static final String _getOneTouchDialList = "getOneTouchDialList";
    public static final String _setOneTouchDialList = "setOneTouchDialList";
    public static final String _getExpiredTimerVal = "getExpiredTimerVal";
    public static final String _getIdleLineSelection = "getIdleLineSelection";
    public static final String _getMessageWaitingExt = "getMessageWaitingExt";
    public static final String _getLineReservationTimer = "getLineReservationTimer";
    public static final String _getAutoAnswerType = "getAutoAnswerType";
    public static final String _getDialPlan = "getDialPlan";
    public static final String _getButtonAssignments = "getButtonAssignments";
    public static final String _getSoftMenuKeysAssignments = "getSoftMenuKeysAssignments";

    //New MOS APIs
    public static final String _getEndpointConfiguration = "getEndpointConfiguration";
    /**
     * Strings alone register nothing. A name only becomes known to `fromValue` once an object
     * constant is constructed from it further down.
     */
    public static final String _getHomeServer = "getHomeServer";
    public static final String _getVMONInformation = "getVMONInformation";
    public static final String _getVideoInformation = "getVideoInformation";
    public static final String _getMyDevices = "getMyDevices";
    
    // PPM APIs
    public static final String _reportStatus = "reportStatus";
    /**
     * Names in the String constants and object constants blocks must stay unique. A repeated
     * string would overwrite the earlier table entry and leave one constant unreachable through
     * lookup.
     */
    public static final String _sendCommand = "sendCommand";
    public static final String _sendCommandAll = "sendCommandAll";
    public static final String _setPermissionsType = "setPermissionsType";
    public static final String _getPermissionsType = "getPermissionsType";
    public static final String _authorizeUser = "authorizeUser";
    public static final String _blockUser = "blockUser";
    public static final String _removeUserFromList = "removeUserFromList";
    public static final String _getWatchers = "getWatchers";
    public static final String _searchContact = "searchContact";
    public static final String _searchContactCount = "searchContactCount";
    public static final String _getHomeCapabilities = "getHomeCapabilities";
    public static final String _getRegistrations = "getRegistrations";
    public static final String _getDeviceData = "getDeviceData";
    public static final String _setDeviceData = "setDeviceData";
    public static final String _deleteDeviceData = "deleteDeviceData";
    public static final String _getTimers = "getTimers";
    public static final String _setDeviceActivity = "setDeviceActivity";
    public static final String _getMaintenanceData = "getMaintenanceData";
    public static final String _getAllEndpointConfiguration = "getAllEndpointConfiguration";

    /**
     * Declared like the other names; they join the table when their object constants are created
     * below.
     */
    public static final String _getIdentity = "getIdentity";
    public static final String _setIdentity = "setIdentity";

    public static final String _getNumberFormatRules = "getNumberFormatRules";
   
    /**
     * Construction and registration happen together. For example, `new
     * PPMMethodNames("addContact")` stores "addContact" mapped to the new object, and the lookups
     * and `readResolve` depend on that mapping. The constructor is protected so subclasses can
     * register further names in the same shared table.
     */
    protected PPMMethodNames(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }
    // Contact List APIs
    public static final PPMMethodNames addContact = new PPMMethodNames(_addContact);
    /**
     * Created during class initialisation in source order. By the time any caller can use the
     * class, all of these are in the table.
     */
    public static final PPMMethodNames deleteContact = new PPMMethodNames(_deleteContact);
    public static final PPMMethodNames addGroup = new PPMMethodNames(_addGroup);
    public static final PPMMethodNames updateGroup = new PPMMethodNames(_updateGroup);
    public static final PPMMethodNames deleteGroup = new PPMMethodNames(_deleteGroup);
    public static final PPMMethodNames updateContact = new PPMMethodNames(_updateContact);
    public static final PPMMethodNames getContactList = new PPMMethodNames(_getContactList);
    public static final PPMMethodNames getContactProfile = new PPMMethodNames(_getContactProfile);
  
    /**
     * Registered on its own, between the grouped blocks; the order of registration has no effect
     * on lookup.
     */
    public static final PPMMethodNames changePassword = new PPMMethodNames(_changePassword);

    // Endpoint Station Features
    public static final PPMMethodNames setTerminalInformation = new PPMMethodNames(_setTerminalInformation);  
    /**
     * Same registration pattern as above. Each line adds one name-to-instance entry.
     */
    public static final PPMMethodNames getTerminalInformation = new PPMMethodNames(_getTerminalInformation);  
    public static final PPMMethodNames getVolumeSettings = new PPMMethodNames(_getVolumeSettings);
    public static final PPMMethodNames setVolumeSettings = new PPMMethodNames(_setVolumeSettings);
    public static final PPMMethodNames getRingerSettings = new PPMMethodNames(_getRingerSettings);
    public static final PPMMethodNames setRingerSettings = new PPMMethodNames(_setRingerSettings);
    public static final PPMMethodNames getSpeedDialList = new PPMMethodNames(_getSpeedDialList);
    public static final PPMMethodNames getOneTouchDialList = new PPMMethodNames(_getOneTouchDialList);
    public static final PPMMethodNames setOneTouchDialList = new PPMMethodNames(_setOneTouchDialList);
    public static final PPMMethodNames getExpiredTimerVal = new PPMMethodNames(_getExpiredTimerVal);
    public static final PPMMethodNames getIdleLineSelection = new PPMMethodNames(_getIdleLineSelection);
    public static final PPMMethodNames getMessageWaitingExt = new PPMMethodNames(_getMessageWaitingExt);
    public static final PPMMethodNames getLineReservationTimer = new PPMMethodNames(_getLineReservationTimer);
    public static final PPMMethodNames getAutoAnswerType = new PPMMethodNames(_getAutoAnswerType);
    public static final PPMMethodNames getDialPlan = new PPMMethodNames(_getDialPlan);
    public static final PPMMethodNames getButtonAssignments = new PPMMethodNames(_getButtonAssignments);
    public static final PPMMethodNames getSoftMenuKeysAssignments = new PPMMethodNames(_getSoftMenuKeysAssignments);
    
    //New MOS APIs
    public static final PPMMethodNames getEndpointConfiguration = new PPMMethodNames(_getEndpointConfiguration);
    /**
     * Adding an operation means adding both the String constant above and an object constant here;
     * otherwise `fromValue` rejects the name.
     */
    public static final PPMMethodNames getHomeServer = new PPMMethodNames(_getHomeServer);
    public static final PPMMethodNames getVMONInformation = new PPMMethodNames(_getVMONInformation);
    public static final PPMMethodNames getVideoInformation = new PPMMethodNames(_getVideoInformation);
    public static final PPMMethodNames getMyDevices = new PPMMethodNames(_getMyDevices);

    // PPM APIs
    public static final PPMMethodNames reportStatus = new PPMMethodNames(_reportStatus);
    /**
     * These constants are the instances that identity comparison relies on. Code should compare
     * against them with `==` or `equals`, not against copies.
     */
    public static final PPMMethodNames sendCommand = new PPMMethodNames(_sendCommand);
    public static final PPMMethodNames sendCommandAll = new PPMMethodNames(_sendCommandAll);
    public static final PPMMethodNames setPermissionsType = new PPMMethodNames(_setPermissionsType);
    public static final PPMMethodNames getPermissionsType = new PPMMethodNames(_getPermissionsType);
    public static final PPMMethodNames authorizeUser = new PPMMethodNames(_authorizeUser);
    public static final PPMMethodNames blockUser = new PPMMethodNames(_blockUser);
    public static final PPMMethodNames removeUserFromList = new PPMMethodNames(_removeUserFromList);
    public static final PPMMethodNames getWatchers = new PPMMethodNames(_getWatchers);
    public static final PPMMethodNames searchContact = new PPMMethodNames(_searchContact);
    public static final PPMMethodNames searchContactCount = new PPMMethodNames(_searchContactCount);
    public static final PPMMethodNames getHomeCapabilities = new PPMMethodNames(_getHomeCapabilities);
    public static final PPMMethodNames getRegistrations = new PPMMethodNames(_getRegistrations);
    public static final PPMMethodNames getDeviceData = new PPMMethodNames(_getDeviceData);
    public static final PPMMethodNames setDeviceData = new PPMMethodNames(_setDeviceData);
    public static final PPMMethodNames deleteDeviceData = new PPMMethodNames(_deleteDeviceData);
    public static final PPMMethodNames getTimers = new PPMMethodNames(_getTimers);
    public static final PPMMethodNames setDeviceActivity = new PPMMethodNames(_setDeviceActivity);
    public static final PPMMethodNames getMaintenanceData = new PPMMethodNames(_getMaintenanceData);
    public static final PPMMethodNames getAllEndpointConfiguration = new PPMMethodNames(_getAllEndpointConfiguration);

    
    /**
     * Built from the String constants declared above, so their lookup keys match those strings
     * exactly.
     */
    public static final PPMMethodNames getIdentity = new PPMMethodNames(_getIdentity);
    public static final PPMMethodNames setIdentity = new PPMMethodNames(_setIdentity);

    /**
     * The last registered name. Anything added later in the class body is still registered during
     * class initialisation.
     */
    public static final PPMMethodNames getNumberFormatRules = new PPMMethodNames(_getNumberFormatRules);
    
    /**
     * Returns the stored name, identical to `toString`.
     */
    public String getValue() { return _value_;}
    /**
     * Performs an exact `HashMap` lookup. For example, "getDialPlan" returns the `getDialPlan`
     * constant, while an unknown or null name throws `IllegalStateException` with no message, so
     * callers wanting a soft failure must catch it.
     */
    public static PPMMethodNames fromValue(String value) throws IllegalStateException {
        PPMMethodNames enumeration = (PPMMethodNames)
            _table_.get(value);
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    /**
     * An alias for `fromValue`, with no extra parsing.
     */
    public static PPMMethodNames fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    /**
     * Reference equality is correct only while each name keeps a single instance, which
     * `readResolve` preserves for deserialised objects.
     */
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * Hashing the string keeps equal (identical) objects' hashes equal, so instances work as
     * `HashMap` or `HashSet` keys.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Replaces a deserialised copy with the registered instance of the same name. A name missing
     * from this class's table makes deserialisation fail with `IllegalStateException`.
     */
    public Object readResolve() throws ObjectStreamException { return fromValue(_value_);}

}
