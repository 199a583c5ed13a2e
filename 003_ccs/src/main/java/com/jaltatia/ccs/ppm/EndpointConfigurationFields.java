/*
 * Names the configuration sections of an endpoint as string-valued constants, such as
 * VolumeSettings or ListOfTimers, each registered by its string in a static table when it is
 * built. Unlike a strict enumeration, fromValue accepts any string: known strings resolve to their
 * constant, and unknown ones get a fresh, unregistered instance. Equality and hashing go by the
 * string value, so a fresh instance and a constant with the same string compare equal. readResolve
 * sends deserialized copies through fromValue to get the constant back where one exists.
 */
package com.jaltatia.ccs.ppm;

public class EndpointConfigurationFields implements java.io.Serializable {
    private String _value_;
    /**
     * Declared above the constants so that it exists when their constructors register; it holds
     * only the declared constants, since pass-through instances skip it.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected EndpointConfigurationFields(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    /**
     * fromValue calls this with register false, so that looking up an arbitrary string does not
     * leave it in the shared static table; otherwise each new string seen would be kept for as
     * long as the class is loaded.
     */
    private EndpointConfigurationFields(String value, boolean register) {
        _value_ = value;
        if (register) {
            _table_.put(_value_,this);
        }
    }

    public static final String _VolumeSettings = "VolumeSettings";
    public static final String _ListOfRingerOnOffData = "ListOfRingerOnOffData";
    public static final String _LinePreferenceInfo = "LinePreferenceInfo";
    public static final String _MWExt = "MWExt";
    public static final String _AutoAnswer = "AutoAnswer";
    public static final String _ListOfOneTouchDialData = "ListOfOneTouchDialData";
    /**
     * A separate string from ListOfOneTouchDialData above; both are registered and resolve to
     * different constants.
     */
    public static final String _ListOneTouchDialData = "ListOneTouchDialData";
    public static final String _ListOfButtonAssignments = "ListOfButtonAssignments";
    public static final String _SoftMenuKeyList = "SoftMenuKeyList";
    public static final String _DialPlanData = "DialPlanData";
    public static final String _ListOfSpeedDialData = "ListOfSpeedDialData";
    public static final String _VMONInfo = "VMONInfo";
    public static final String _VideoInfo = "VideoInfo";
    public static final String _ListOfContacts = "ListOfContacts";
    public static final String _ListOfDevices = "ListOfDevices";
    public static final String _ListOfWatchers = "ListOfWatchers";
    public static final String _ListOfPermissions = "ListOfPermissions";
    public static final String _ListOfRegistrations = "ListOfRegistrations";
    public static final String _ListOfDeviceData ="ListOfDeviceData";
    public static final String _ListOfMaintenanceData ="ListOfMaintenanceData";
    public static final String _ListOfTimers ="ListOfTimers";
    public static final String _ListOfIdentities ="ListOfIdentities";
    public static final String _ListOfNumberFormatRules ="ListOfNumberFormatRules";
    public static final EndpointConfigurationFields VolumeSettings = new EndpointConfigurationFields(_VolumeSettings);
    public static final EndpointConfigurationFields ListOfRingerOnOffData = new EndpointConfigurationFields(_ListOfRingerOnOffData);
    public static final EndpointConfigurationFields LinePreferenceInfo = new EndpointConfigurationFields(_LinePreferenceInfo);
    public static final EndpointConfigurationFields MWExt = new EndpointConfigurationFields(_MWExt);
    public static final EndpointConfigurationFields AutoAnswer = new EndpointConfigurationFields(_AutoAnswer);
    public static final EndpointConfigurationFields ListOfOneTouchDialData = new EndpointConfigurationFields(_ListOfOneTouchDialData);
    public static final EndpointConfigurationFields ListOneTouchDialData = new EndpointConfigurationFields(_ListOneTouchDialData);
    public static final EndpointConfigurationFields ListOfButtonAssignments = new EndpointConfigurationFields(_ListOfButtonAssignments);
    public static final EndpointConfigurationFields SoftMenuKeyList = new EndpointConfigurationFields(_SoftMenuKeyList);
    public static final EndpointConfigurationFields DialPlanData = new EndpointConfigurationFields(_DialPlanData);
    public static final EndpointConfigurationFields ListOfSpeedDialData = new EndpointConfigurationFields(_ListOfSpeedDialData);
    public static final EndpointConfigurationFields VMONInfo = new EndpointConfigurationFields(_VMONInfo);
    public static final EndpointConfigurationFields VideoInfo = new EndpointConfigurationFields(_VideoInfo);
    public static final EndpointConfigurationFields ListOfContacts = new EndpointConfigurationFields(_ListOfContacts); 
    public static final EndpointConfigurationFields ListOfDevices = new EndpointConfigurationFields(_ListOfDevices); 
    public static final EndpointConfigurationFields ListOfWatchers = new EndpointConfigurationFields(_ListOfWatchers); 
    public static final EndpointConfigurationFields ListOfPermissions = new EndpointConfigurationFields(_ListOfPermissions); 
    public static final EndpointConfigurationFields ListOfRegistrations = new EndpointConfigurationFields(_ListOfRegistrations); 
    public static final EndpointConfigurationFields ListOfDeviceData = new EndpointConfigurationFields(_ListOfDeviceData); 
    public static final EndpointConfigurationFields ListOfMaintenanceData = new EndpointConfigurationFields(_ListOfMaintenanceData); 
    public static final EndpointConfigurationFields ListOfTimers = new EndpointConfigurationFields(_ListOfTimers); 
    public static final EndpointConfigurationFields ListOfIdentities = new EndpointConfigurationFields(_ListOfIdentities); 
    public static final EndpointConfigurationFields ListOfNumberFormatRules = new EndpointConfigurationFields(_ListOfNumberFormatRules); 

    public String getValue() { return _value_;}
    /**
     * Example: fromValue("VideoInfo") returns the VideoInfo constant, while fromValue("Foo")
     * returns a new instance whose getValue is "Foo"; two such calls give distinct objects that
     * are still equal.
     */
    public static EndpointConfigurationFields fromValue(String value)
          throws java.lang.IllegalStateException {
        EndpointConfigurationFields enumeration = (EndpointConfigurationFields)
            _table_.get(value);
            // unknown values are passed through as new instances instead of being rejected
            if ( enumeration == null )
                enumeration = new EndpointConfigurationFields(value, false);
        return enumeration;
    }
    public static EndpointConfigurationFields fromString(String value)
          throws java.lang.IllegalStateException {
        return fromValue(value);
    }
    /**
     * Equality is by value rather than by identity, which pass-through instances need because they
     * are never the canonical object; two instances are equal when both strings are null or the
     * strings are equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof EndpointConfigurationFields)) return false;
        String other = ((EndpointConfigurationFields) obj)._value_;
        return (_value_ == null) ? (other == null) : _value_.equals(other);
    }
    /**
     * Consistent with equals, since equal strings give equal hashes.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * A deserialized copy of a declared value becomes its constant, and an unknown value becomes
     * another unregistered instance.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
