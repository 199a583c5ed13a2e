/*
 * Holds the whole configuration of one endpoint as a serializable bean. Each member is an optional
 * sub-object, or in one case a string, read and written through a plain getter and setter pair.
 * The equals and hashCode methods compare and combine these members null-safely, and they use
 * per-instance flags under the object's lock to stop endless recursion when object graphs loop
 * back on themselves. A static Axis TypeDesc, filled once when the class loads, maps every Java
 * field to an unqualified XML element and its schema type, with minOccurs 0. The serializer and
 * deserializer factories pass that shared TypeDesc to the Axis bean serializer and deserializer,
 * so the field names registered there must keep matching the bean's property names.
 */
package com.jaltatia.ccs.ppm;

/**
 * No member is validated, so any of them may be null at any time, and equals and hashCode below
 * treat a null member as absent rather than failing on it.
 */
public class AllEndpointConfigInfo  implements java.io.Serializable {
    /**
     * Every member below stays null until its setter runs. A null member is allowed by the schema
     * because its element descriptor in the static block sets minOccurs 0.
     */
    private com.jaltatia.ccs.ppm.VolumeSet volumeSettings;

    private com.jaltatia.ccs.ppm.RingerOnOffListInfo listOfRingerOnOffData;

    private com.jaltatia.ccs.ppm.LinePrefInfo linePreferenceInfo;

    /**
     * Unlike the other members this is a plain string, and the metadata maps it to xsd:string
     * instead of a service-specific type.
     */
    private java.lang.String MWExt;

    /**
     * Holds an AutoAnsType, which compares by identity, so equals below treats two beans' values
     * as equal only when both reference the same registered constant.
     */
    private com.jaltatia.ccs.ppm.AutoAnsType autoAnswer;

    private com.jaltatia.ccs.ppm.OneTouchDialListInfo listOfOneTouchDialData;

    /**
     * Has the same Java type as softMenuKeyList, so the compiler cannot catch the two being
     * swapped; only their element names in the metadata tell them apart in XML.
     */
    private com.jaltatia.ccs.ppm.ButtonListInfo listOfButtonAssignments;

    private com.jaltatia.ccs.ppm.ButtonListInfo softMenuKeyList;

    private com.jaltatia.ccs.ppm.DialPlanListInfo dialPlanData;

    private com.jaltatia.ccs.ppm.SpeedDialListInfo listOfSpeedDialData;

    private com.jaltatia.ccs.ppm.VMONInformation VMONInfo;

    private com.jaltatia.ccs.ppm.VideoInformation videoInfo;

    private com.jaltatia.ccs.ppm.ContactListInfo listOfContacts;

    private com.jaltatia.ccs.ppm.DeviceListInfo listOfDevices;

    private com.jaltatia.ccs.ppm.WatcherListInfo listOfWatchers;

    private com.jaltatia.ccs.ppm.ListPermissionInfo listOfPermissions;

    private com.jaltatia.ccs.ppm.ListOfRegistrations listOfRegistrations;

    private com.jaltatia.ccs.ppm.ListOfDeviceData listOfDeviceData;

    private com.jaltatia.ccs.ppm.MaintenanceDataInfo listOfMaintenanceData;

    private com.jaltatia.ccs.ppm.TimerListInfo listOfTimers;

    private com.jaltatia.ccs.ppm.IdentityListInfo listOfIdentities;

    private com.jaltatia.ccs.ppm.NumberFormatListInfo listOfNumberFormatRules;

    /**
     * The Axis bean deserializer creates instances through this public no-argument constructor and
     * then fills them through the setters, so it must stay parameterless; every member starts as
     * null.
     */
    public AllEndpointConfigInfo() {
    }


    /**
     * Gets the volumeSettings value for this AllEndpointConfigInfo.
     * 
     * @return volumeSettings
     */
    public com.jaltatia.ccs.ppm.VolumeSet getVolumeSettings() {
        // Returns the stored reference itself, so a caller that changes the returned object
        // changes this bean's state and can change its hashCode.
        return volumeSettings;
    }


    /**
     * Sets the volumeSettings value for this AllEndpointConfigInfo.
     * 
     * @param volumeSettings
     */
    public void setVolumeSettings(com.jaltatia.ccs.ppm.VolumeSet volumeSettings) {
        // Stores the caller's reference directly, with no copy, check or notification, so later
        // changes made through other references to the same VolumeSet show up here; passing null
        // clears the element.
        this.volumeSettings = volumeSettings;
    }


    /**
     * Gets the listOfRingerOnOffData value for this AllEndpointConfigInfo.
     * 
     * @return listOfRingerOnOffData
     */
    public com.jaltatia.ccs.ppm.RingerOnOffListInfo getListOfRingerOnOffData() {
        return listOfRingerOnOffData;
    }


    /**
     * Sets the listOfRingerOnOffData value for this AllEndpointConfigInfo.
     * 
     * @param listOfRingerOnOffData
     */
    public void setListOfRingerOnOffData(com.jaltatia.ccs.ppm.RingerOnOffListInfo listOfRingerOnOffData) {
        this.listOfRingerOnOffData = listOfRingerOnOffData;
    }


    /**
     * Gets the linePreferenceInfo value for this AllEndpointConfigInfo.
     * 
     * @return linePreferenceInfo
     */
    public com.jaltatia.ccs.ppm.LinePrefInfo getLinePreferenceInfo() {
        return linePreferenceInfo;
    }


    /**
     * Sets the linePreferenceInfo value for this AllEndpointConfigInfo.
     * 
     * @param linePreferenceInfo
     */
    public void setLinePreferenceInfo(com.jaltatia.ccs.ppm.LinePrefInfo linePreferenceInfo) {
        this.linePreferenceInfo = linePreferenceInfo;
    }


    /**
     * Gets the MWExt value for this AllEndpointConfigInfo.
     * 
     * @return MWExt
     */
    public java.lang.String getMWExt() {
        // By the JavaBeans naming rule, a property name whose first two letters are capitals keeps
        // its case, so getMWExt and setMWExt form property MWExt, matching the field name
        // registered in the metadata.
        return MWExt;
    }


    /**
     * Sets the MWExt value for this AllEndpointConfigInfo.
     * 
     * @param MWExt
     */
    public void setMWExt(java.lang.String MWExt) {
        // Accepts any string or null without checking its format or length.
        this.MWExt = MWExt;
    }


    /**
     * Gets the autoAnswer value for this AllEndpointConfigInfo.
     * 
     * @return autoAnswer
     */
    public com.jaltatia.ccs.ppm.AutoAnsType getAutoAnswer() {
        return autoAnswer;
    }


    /**
     * Sets the autoAnswer value for this AllEndpointConfigInfo.
     * 
     * @param autoAnswer
     */
    public void setAutoAnswer(com.jaltatia.ccs.ppm.AutoAnsType autoAnswer) {
        // Java deserialisation of AutoAnsType resolves back to the registered constants, so the
        // identity comparison in equals still holds for a value that has made a serialised round
        // trip.
        this.autoAnswer = autoAnswer;
    }


    /**
     * Gets the listOfOneTouchDialData value for this AllEndpointConfigInfo.
     * 
     * @return listOfOneTouchDialData
     */
    public com.jaltatia.ccs.ppm.OneTouchDialListInfo getListOfOneTouchDialData() {
        return listOfOneTouchDialData;
    }


    /**
     * Sets the listOfOneTouchDialData value for this AllEndpointConfigInfo.
     * 
     * @param listOfOneTouchDialData
     */
    public void setListOfOneTouchDialData(com.jaltatia.ccs.ppm.OneTouchDialListInfo listOfOneTouchDialData) {
        this.listOfOneTouchDialData = listOfOneTouchDialData;
    }


    /**
     * Gets the listOfButtonAssignments value for this AllEndpointConfigInfo.
     * 
     * @return listOfButtonAssignments
     */
    public com.jaltatia.ccs.ppm.ButtonListInfo getListOfButtonAssignments() {
        return listOfButtonAssignments;
    }


    /**
     * Sets the listOfButtonAssignments value for this AllEndpointConfigInfo.
     * 
     * @param listOfButtonAssignments
     */
    public void setListOfButtonAssignments(com.jaltatia.ccs.ppm.ButtonListInfo listOfButtonAssignments) {
        this.listOfButtonAssignments = listOfButtonAssignments;
    }


    /**
     * Gets the softMenuKeyList value for this AllEndpointConfigInfo.
     * 
     * @return softMenuKeyList
     */
    public com.jaltatia.ccs.ppm.ButtonListInfo getSoftMenuKeyList() {
        return softMenuKeyList;
    }


    /**
     * Sets the softMenuKeyList value for this AllEndpointConfigInfo.
     * 
     * @param softMenuKeyList
     */
    public void setSoftMenuKeyList(com.jaltatia.ccs.ppm.ButtonListInfo softMenuKeyList) {
        // Nothing stops the same ButtonListInfo object from being set both here and through
        // setListOfButtonAssignments; both members would then share that one object.
        this.softMenuKeyList = softMenuKeyList;
    }


    /**
     * Gets the dialPlanData value for this AllEndpointConfigInfo.
     * 
     * @return dialPlanData
     */
    public com.jaltatia.ccs.ppm.DialPlanListInfo getDialPlanData() {
        return dialPlanData;
    }


    /**
     * Sets the dialPlanData value for this AllEndpointConfigInfo.
     * 
     * @param dialPlanData
     */
    public void setDialPlanData(com.jaltatia.ccs.ppm.DialPlanListInfo dialPlanData) {
        this.dialPlanData = dialPlanData;
    }


    /**
     * Gets the listOfSpeedDialData value for this AllEndpointConfigInfo.
     * 
     * @return listOfSpeedDialData
     */
    public com.jaltatia.ccs.ppm.SpeedDialListInfo getListOfSpeedDialData() {
        return listOfSpeedDialData;
    }


    /**
     * Sets the listOfSpeedDialData value for this AllEndpointConfigInfo.
     * 
     * @param listOfSpeedDialData
     */
    public void setListOfSpeedDialData(com.jaltatia.ccs.ppm.SpeedDialListInfo listOfSpeedDialData) {
        this.listOfSpeedDialData = listOfSpeedDialData;
    }


    /**
     * Gets the VMONInfo value for this AllEndpointConfigInfo.
     * 
     * @return VMONInfo
     */
    public com.jaltatia.ccs.ppm.VMONInformation getVMONInfo() {
        // The same capitals rule as MWExt keeps the property name VMONInfo, which must match the
        // field name in the metadata.
        return VMONInfo;
    }


    /**
     * Sets the VMONInfo value for this AllEndpointConfigInfo.
     * 
     * @param VMONInfo
     */
    public void setVMONInfo(com.jaltatia.ccs.ppm.VMONInformation VMONInfo) {
        this.VMONInfo = VMONInfo;
    }


    /**
     * Gets the videoInfo value for this AllEndpointConfigInfo.
     * 
     * @return videoInfo
     */
    public com.jaltatia.ccs.ppm.VideoInformation getVideoInfo() {
        return videoInfo;
    }


    /**
     * Sets the videoInfo value for this AllEndpointConfigInfo.
     * 
     * @param videoInfo
     */
    public void setVideoInfo(com.jaltatia.ccs.ppm.VideoInformation videoInfo) {
        this.videoInfo = videoInfo;
    }


    /**
     * Gets the listOfContacts value for this AllEndpointConfigInfo.
     * 
     * @return listOfContacts
     */
    public com.jaltatia.ccs.ppm.ContactListInfo getListOfContacts() {
        return listOfContacts;
    }


    /**
     * Sets the listOfContacts value for this AllEndpointConfigInfo.
     * 
     * @param listOfContacts
     */
    public void setListOfContacts(com.jaltatia.ccs.ppm.ContactListInfo listOfContacts) {
        this.listOfContacts = listOfContacts;
    }


    /**
     * Gets the listOfDevices value for this AllEndpointConfigInfo.
     * 
     * @return listOfDevices
     */
    public com.jaltatia.ccs.ppm.DeviceListInfo getListOfDevices() {
        return listOfDevices;
    }


    /**
     * Sets the listOfDevices value for this AllEndpointConfigInfo.
     * 
     * @param listOfDevices
     */
    public void setListOfDevices(com.jaltatia.ccs.ppm.DeviceListInfo listOfDevices) {
        this.listOfDevices = listOfDevices;
    }


    /**
     * Gets the listOfWatchers value for this AllEndpointConfigInfo.
     * 
     * @return listOfWatchers
     */
    public com.jaltatia.ccs.ppm.WatcherListInfo getListOfWatchers() {
        return listOfWatchers;
    }


    /**
     * Sets the listOfWatchers value for this AllEndpointConfigInfo.
     * 
     * @param listOfWatchers
     */
    public void setListOfWatchers(com.jaltatia.ccs.ppm.WatcherListInfo listOfWatchers) {
        this.listOfWatchers = listOfWatchers;
    }


    /**
     * Gets the listOfPermissions value for this AllEndpointConfigInfo.
     * 
     * @return listOfPermissions
     */
    public com.jaltatia.ccs.ppm.ListPermissionInfo getListOfPermissions() {
        return listOfPermissions;
    }


    /**
     * Sets the listOfPermissions value for this AllEndpointConfigInfo.
     * 
     * @param listOfPermissions
     */
    public void setListOfPermissions(com.jaltatia.ccs.ppm.ListPermissionInfo listOfPermissions) {
        this.listOfPermissions = listOfPermissions;
    }


    /**
     * Gets the listOfRegistrations value for this AllEndpointConfigInfo.
     * 
     * @return listOfRegistrations
     */
    public com.jaltatia.ccs.ppm.ListOfRegistrations getListOfRegistrations() {
        return listOfRegistrations;
    }


    /**
     * Sets the listOfRegistrations value for this AllEndpointConfigInfo.
     * 
     * @param listOfRegistrations
     */
    public void setListOfRegistrations(com.jaltatia.ccs.ppm.ListOfRegistrations listOfRegistrations) {
        this.listOfRegistrations = listOfRegistrations;
    }


    /**
     * Gets the listOfDeviceData value for this AllEndpointConfigInfo.
     * 
     * @return listOfDeviceData
     */
    public com.jaltatia.ccs.ppm.ListOfDeviceData getListOfDeviceData() {
        return listOfDeviceData;
    }


    /**
     * Sets the listOfDeviceData value for this AllEndpointConfigInfo.
     * 
     * @param listOfDeviceData
     */
    public void setListOfDeviceData(com.jaltatia.ccs.ppm.ListOfDeviceData listOfDeviceData) {
        this.listOfDeviceData = listOfDeviceData;
    }


    /**
     * Gets the listOfMaintenanceData value for this AllEndpointConfigInfo.
     * 
     * @return listOfMaintenanceData
     */
    public com.jaltatia.ccs.ppm.MaintenanceDataInfo getListOfMaintenanceData() {
        return listOfMaintenanceData;
    }


    /**
     * Sets the listOfMaintenanceData value for this AllEndpointConfigInfo.
     * 
     * @param listOfMaintenanceData
     */
    public void setListOfMaintenanceData(com.jaltatia.ccs.ppm.MaintenanceDataInfo listOfMaintenanceData) {
        this.listOfMaintenanceData = listOfMaintenanceData;
    }


    /**
     * Gets the listOfTimers value for this AllEndpointConfigInfo.
     * 
     * @return listOfTimers
     */
    public com.jaltatia.ccs.ppm.TimerListInfo getListOfTimers() {
        return listOfTimers;
    }


    /**
     * Sets the listOfTimers value for this AllEndpointConfigInfo.
     * 
     * @param listOfTimers
     */
    public void setListOfTimers(com.jaltatia.ccs.ppm.TimerListInfo listOfTimers) {
        this.listOfTimers = listOfTimers;
    }


    /**
     * Gets the listOfIdentities value for this AllEndpointConfigInfo.
     * 
     * @return listOfIdentities
     */
    public com.jaltatia.ccs.ppm.IdentityListInfo getListOfIdentities() {
        return listOfIdentities;
    }


    /**
     * Sets the listOfIdentities value for this AllEndpointConfigInfo.
     * 
     * @param listOfIdentities
     */
    public void setListOfIdentities(com.jaltatia.ccs.ppm.IdentityListInfo listOfIdentities) {
        this.listOfIdentities = listOfIdentities;
    }


    /**
     * Gets the listOfNumberFormatRules value for this AllEndpointConfigInfo.
     * 
     * @return listOfNumberFormatRules
     */
    public com.jaltatia.ccs.ppm.NumberFormatListInfo getListOfNumberFormatRules() {
        return listOfNumberFormatRules;
    }


    /**
     * Sets the listOfNumberFormatRules value for this AllEndpointConfigInfo.
     * 
     * @param listOfNumberFormatRules
     */
    public void setListOfNumberFormatRules(com.jaltatia.ccs.ppm.NumberFormatListInfo listOfNumberFormatRules) {
        // As with every setter here, the new value takes part in equals and hashCode at once,
        // since both read the members at call time.
        this.listOfNumberFormatRules = listOfNumberFormatRules;
    }

    /**
     * Holds the object that equals is currently comparing against, and is null when no comparison
     * is running; it marks re-entry into equals.
     */
    private Object __equalsCalc = null;
    /**
     * Synchronized so that the marker in __equalsCalc belongs to one comparison at a time on this
     * instance; the lock is held while each member's own equals runs, and nested beans take their
     * own locks in turn.
     */
    public synchronized boolean equals(Object obj) {
        // The instanceof test also rejects null, because instanceof is false for null, and it
        // accepts subclasses of this class.
        if (!(obj instanceof AllEndpointConfigInfo)) return false;
        AllEndpointConfigInfo other = (AllEndpointConfigInfo) obj;
        if (obj == null) return false;
        // Identical references are equal without touching the marker or any member.
        if (this == obj) return true;
        // A non-null marker means this call came back into equals during an earlier comparison,
        // for example through a member that refers back to this bean. Instead of recursing again,
        // it answers true only if obj is the very object already being compared, which breaks the
        // cycle.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // The marker must be set before any member comparison, since those nested comparisons are
        // what can lead back here.
        __equalsCalc = obj;
        boolean _equals;
        // Compares members in declaration order and stops at the first mismatch through &&. Two
        // nulls match, one null against a value fails, and otherwise the member's own equals
        // decides against the other bean's getter. For example, if both beans have a null
        // volumeSettings, evaluation moves on, and if MWExt is "x" on both it moves on to
        // autoAnswer; if one MWExt were null it would stop there and return false. The other side
        // is read through getters, so a subclass that overrides a getter affects the result.
        _equals = true && 
            ((this.volumeSettings==null && other.getVolumeSettings()==null) || 
             (this.volumeSettings!=null &&
              this.volumeSettings.equals(other.getVolumeSettings()))) &&
            ((this.listOfRingerOnOffData==null && other.getListOfRingerOnOffData()==null) || 
             (this.listOfRingerOnOffData!=null &&
              this.listOfRingerOnOffData.equals(other.getListOfRingerOnOffData()))) &&
            ((this.linePreferenceInfo==null && other.getLinePreferenceInfo()==null) || 
             (this.linePreferenceInfo!=null &&
              this.linePreferenceInfo.equals(other.getLinePreferenceInfo()))) &&
            ((this.MWExt==null && other.getMWExt()==null) || 
             (this.MWExt!=null &&
              this.MWExt.equals(other.getMWExt()))) &&
            ((this.autoAnswer==null && other.getAutoAnswer()==null) || 
             (this.autoAnswer!=null &&
              this.autoAnswer.equals(other.getAutoAnswer()))) &&
            ((this.listOfOneTouchDialData==null && other.getListOfOneTouchDialData()==null) || 
             (this.listOfOneTouchDialData!=null &&
              this.listOfOneTouchDialData.equals(other.getListOfOneTouchDialData()))) &&
            ((this.listOfButtonAssignments==null && other.getListOfButtonAssignments()==null) || 
             (this.listOfButtonAssignments!=null &&
              this.listOfButtonAssignments.equals(other.getListOfButtonAssignments()))) &&
            ((this.softMenuKeyList==null && other.getSoftMenuKeyList()==null) || 
             (this.softMenuKeyList!=null &&
              this.softMenuKeyList.equals(other.getSoftMenuKeyList()))) &&
            ((this.dialPlanData==null && other.getDialPlanData()==null) || 
             (this.dialPlanData!=null &&
              this.dialPlanData.equals(other.getDialPlanData()))) &&
            ((this.listOfSpeedDialData==null && other.getListOfSpeedDialData()==null) || 
             (this.listOfSpeedDialData!=null &&
              this.listOfSpeedDialData.equals(other.getListOfSpeedDialData()))) &&
            ((this.VMONInfo==null && other.getVMONInfo()==null) || 
             (this.VMONInfo!=null &&
              this.VMONInfo.equals(other.getVMONInfo()))) &&
            ((this.videoInfo==null && other.getVideoInfo()==null) || 
             (this.videoInfo!=null &&
              this.videoInfo.equals(other.getVideoInfo()))) &&
            ((this.listOfContacts==null && other.getListOfContacts()==null) || 
             (this.listOfContacts!=null &&
              this.listOfContacts.equals(other.getListOfContacts()))) &&
            ((this.listOfDevices==null && other.getListOfDevices()==null) || 
             (this.listOfDevices!=null &&
              this.listOfDevices.equals(other.getListOfDevices()))) &&
            ((this.listOfWatchers==null && other.getListOfWatchers()==null) || 
             (this.listOfWatchers!=null &&
              this.listOfWatchers.equals(other.getListOfWatchers()))) &&
            ((this.listOfPermissions==null && other.getListOfPermissions()==null) || 
             (this.listOfPermissions!=null &&
              this.listOfPermissions.equals(other.getListOfPermissions()))) &&
            ((this.listOfRegistrations==null && other.getListOfRegistrations()==null) || 
             (this.listOfRegistrations!=null &&
              this.listOfRegistrations.equals(other.getListOfRegistrations()))) &&
            ((this.listOfDeviceData==null && other.getListOfDeviceData()==null) || 
             (this.listOfDeviceData!=null &&
              this.listOfDeviceData.equals(other.getListOfDeviceData()))) &&
            ((this.listOfMaintenanceData==null && other.getListOfMaintenanceData()==null) || 
             (this.listOfMaintenanceData!=null &&
              this.listOfMaintenanceData.equals(other.getListOfMaintenanceData()))) &&
            ((this.listOfTimers==null && other.getListOfTimers()==null) || 
             (this.listOfTimers!=null &&
              this.listOfTimers.equals(other.getListOfTimers()))) &&
            ((this.listOfIdentities==null && other.getListOfIdentities()==null) || 
             (this.listOfIdentities!=null &&
              this.listOfIdentities.equals(other.getListOfIdentities()))) &&
            ((this.listOfNumberFormatRules==null && other.getListOfNumberFormatRules()==null) || 
             (this.listOfNumberFormatRules!=null &&
              this.listOfNumberFormatRules.equals(other.getListOfNumberFormatRules())));
        // Clearing the marker lets the next call compare from scratch instead of being treated as
        // re-entry.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode is running on this instance; a nested call that comes back here sees it
     * and returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Synchronized for the same reason as equals, so the flag reflects one computation at a time
     * on this instance.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            // The 0 returned on re-entry is what a cyclic path contributes to the outer sum, so a
            // loop through this bean adds nothing instead of recursing without end.
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null member's hash, while a null member adds nothing; int
        // addition wraps silently on overflow. For example, a bean whose only set member is MWExt
        // "a" hashes to 1 + 97 = 98, and an empty bean hashes to 1. Plain addition ignores which
        // member a value sits in, so moving one ButtonListInfo from listOfButtonAssignments to
        // softMenuKeyList keeps the hash while equals then differs. That is allowed, because
        // unequal beans may share a hash, and equal beans still hash equally as long as each
        // member type keeps equals and hashCode consistent.
        int _hashCode = 1;
        if (getVolumeSettings() != null) {
            _hashCode += getVolumeSettings().hashCode();
        }
        if (getListOfRingerOnOffData() != null) {
            _hashCode += getListOfRingerOnOffData().hashCode();
        }
        if (getLinePreferenceInfo() != null) {
            _hashCode += getLinePreferenceInfo().hashCode();
        }
        if (getMWExt() != null) {
            _hashCode += getMWExt().hashCode();
        }
        if (getAutoAnswer() != null) {
            _hashCode += getAutoAnswer().hashCode();
        }
        if (getListOfOneTouchDialData() != null) {
            _hashCode += getListOfOneTouchDialData().hashCode();
        }
        if (getListOfButtonAssignments() != null) {
            _hashCode += getListOfButtonAssignments().hashCode();
        }
        if (getSoftMenuKeyList() != null) {
            _hashCode += getSoftMenuKeyList().hashCode();
        }
        if (getDialPlanData() != null) {
            _hashCode += getDialPlanData().hashCode();
        }
        if (getListOfSpeedDialData() != null) {
            _hashCode += getListOfSpeedDialData().hashCode();
        }
        if (getVMONInfo() != null) {
            _hashCode += getVMONInfo().hashCode();
        }
        if (getVideoInfo() != null) {
            _hashCode += getVideoInfo().hashCode();
        }
        if (getListOfContacts() != null) {
            _hashCode += getListOfContacts().hashCode();
        }
        if (getListOfDevices() != null) {
            _hashCode += getListOfDevices().hashCode();
        }
        if (getListOfWatchers() != null) {
            _hashCode += getListOfWatchers().hashCode();
        }
        if (getListOfPermissions() != null) {
            _hashCode += getListOfPermissions().hashCode();
        }
        if (getListOfRegistrations() != null) {
            _hashCode += getListOfRegistrations().hashCode();
        }
        if (getListOfDeviceData() != null) {
            _hashCode += getListOfDeviceData().hashCode();
        }
        if (getListOfMaintenanceData() != null) {
            _hashCode += getListOfMaintenanceData().hashCode();
        }
        if (getListOfTimers() != null) {
            _hashCode += getListOfTimers().hashCode();
        }
        if (getListOfIdentities() != null) {
            _hashCode += getListOfIdentities().hashCode();
        }
        if (getListOfNumberFormatRules() != null) {
            _hashCode += getListOfNumberFormatRules().hashCode();
        }
        // Resetting the flag lets later calls compute normally. A member changed between calls
        // gives a new hash, so a bean kept as a hash key must not be modified while stored.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AllEndpointConfigInfo.class);

    static {
        // Runs once at class initialisation and fills the shared typeDesc. The bean's own XML type
        // is qualified by the service namespace, while each element name below has an empty
        // namespace, so child elements are unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AllEndpointConfigInfo"));
        // Each block builds one ElementDesc: the Java field name, which must match a bean
        // property; the XML element name, which starts with a capital letter; the element's schema
        // type; and minOccurs 0, so the element may be left out. The single elemField variable is
        // reused, so each block has to create a fresh ElementDesc before setting it, or it would
        // alter the descriptor already added.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("volumeSettings");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VolumeSettings"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VolumeSet"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfRingerOnOffData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfRingerOnOffData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "RingerOnOffListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("linePreferenceInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LinePreferenceInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "LinePrefInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("MWExt");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MWExt"));
        // This is the only element typed from the standard XML Schema namespace; every other
        // element here uses a type from the service namespace.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("autoAnswer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AutoAnswer"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AutoAnsType"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfOneTouchDialData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfOneTouchDialData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OneTouchDialListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfButtonAssignments");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfButtonAssignments"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("softMenuKeyList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SoftMenuKeyList"));
        // Reuses the ButtonListInfo schema type of the previous element; only the element name
        // separates soft menu keys from button assignments in the XML.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dialPlanData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DialPlanData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DialPlanListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfSpeedDialData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfSpeedDialData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SpeedDialListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("VMONInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VMONInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VMONInformation"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("videoInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VideoInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VideoInformation"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfContacts");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfContacts"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ContactListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfDevices");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfDevices"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfWatchers");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfWatchers"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "WatcherListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfPermissions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfPermissions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListPermissionInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfRegistrations");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfRegistrations"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListOfRegistrations"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfDeviceData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfDeviceData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListOfDeviceData"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfMaintenanceData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfMaintenanceData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "MaintenanceDataInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfTimers");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfTimers"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TimerListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfIdentities");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfIdentities"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "IdentityListInfo"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfNumberFormatRules");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfNumberFormatRules"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "NumberFormatListInfo"));
        elemField.setMinOccurs(0);
        // This is the last descriptor. A new member needs its own block here as well as its own
        // clauses in equals and hashCode, which otherwise ignore it.
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the one static instance shared by every serializer and deserializer this class
        // creates, not a copy, so a change made to it affects all of them.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer on each call from the caller's Java class and XML type plus
        // the shared metadata; the mechType argument is not used.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer with a fresh BeanDeserializer driven by the same shared typeDesc,
        // so reading and writing use one field mapping.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
