/*
 * Carries an endpoint's configuration as a mutable bean for Apache Axis SOAP mapping: volume,
 * ringer, line-preference, auto-answer, button, dial-plan, speed-dial and related settings, plus
 * two numeric values. equals and hashCode take in all thirteen properties, comparing references
 * null-safely, and they use per-instance guard fields so that an object graph looping back to this
 * instance does not recurse without end. A static TypeDesc, filled once in a static initializer,
 * binds each Java property to an unqualified XML element and its schema type. getSerializer and
 * getDeserializer hand that descriptor to Axis bean serializers and deserializers.
 */
package com.jaltatia.ccs.ppm;

public class EndpointConfigInfo  implements java.io.Serializable {
    private VolumeSet volumeSettings;
    private RingerOnOffListInfo listOfRingerOnOffData;
    /**
     * Primitive, so an unset value reads as 0 and is compared and hashed as a number; its element
     * in the type metadata below is not marked nillable.
     */
    private short resvTimer;
    /**
     * Like resvTimer, this defaults to 0 and is not nillable in the type metadata.
     */
    private int expIntVal;
    private LinePrefInfo linePreferenceInfo;
    /**
     * The capitalized spelling matches the property name that bean introspection derives from
     * getMWExt, since a name whose first two letters are capitals is kept unchanged; the TypeDesc
     * entry uses this same spelling.
     */
    private String MWExt;
    private AutoAnsType autoAnswer;
    private OneTouchDialListInfo listOfOneTouchDialData;
    private ButtonListInfo listOfButtonAssignments;
    /**
     * Shares the ButtonListInfo type with listOfButtonAssignments but is a separate property with
     * its own XML element.
     */
    private ButtonListInfo softMenuKeyList;
    private DialPlanListInfo dialPlanData;
    private SpeedDialListInfo listOfSpeedDialData;
    private VMONInformation VMONInfo;

    /**
     * No-argument constructor, as the Axis bean deserializer needs; every reference property
     * starts null and both primitives start at 0.
     */
    public EndpointConfigInfo() {
    }

    public VolumeSet getVolumeSettings() {
        return volumeSettings;
    }

    public void setVolumeSettings(VolumeSet volumeSettings) {
        this.volumeSettings = volumeSettings;
    }

    public RingerOnOffListInfo getListOfRingerOnOffData() {
        return listOfRingerOnOffData;
    }

    public void setListOfRingerOnOffData(RingerOnOffListInfo listOfRingerOnOffData) {
        this.listOfRingerOnOffData = listOfRingerOnOffData;
    }

    public short getResvTimer() {
        return resvTimer;
    }

    public void setResvTimer(short resvTimer) {
        this.resvTimer = resvTimer;
    }

    public int getExpIntVal() {
        return expIntVal;
    }

    public void setExpIntVal(int expIntVal) {
        this.expIntVal = expIntVal;
    }

    public LinePrefInfo getLinePreferenceInfo() {
        return linePreferenceInfo;
    }

    public void setLinePreferenceInfo(LinePrefInfo linePreferenceInfo) {
        this.linePreferenceInfo = linePreferenceInfo;
    }

    public String getMWExt() {
        return MWExt;
    }

    public void setMWExt(String MWExt) {
        this.MWExt = MWExt;
    }

    public AutoAnsType getAutoAnswer() {
        return autoAnswer;
    }

    public void setAutoAnswer(AutoAnsType autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public OneTouchDialListInfo getListOfOneTouchDialData() {
        return listOfOneTouchDialData;
    }

    public void setListOfOneTouchDialData(OneTouchDialListInfo listOfOneTouchDialData) {
        this.listOfOneTouchDialData = listOfOneTouchDialData;
    }

    public ButtonListInfo getListOfButtonAssignments() {
        return listOfButtonAssignments;
    }

    public void setListOfButtonAssignments(ButtonListInfo listOfButtonAssignments) {
        this.listOfButtonAssignments = listOfButtonAssignments;
    }

    public ButtonListInfo getSoftMenuKeyList() {
        return softMenuKeyList;
    }

    public void setSoftMenuKeyList(ButtonListInfo softMenuKeyList) {
        this.softMenuKeyList = softMenuKeyList;
    }

    public DialPlanListInfo getDialPlanData() {
        return dialPlanData;
    }

    public void setDialPlanData(DialPlanListInfo dialPlanData) {
        this.dialPlanData = dialPlanData;
    }

    public SpeedDialListInfo getListOfSpeedDialData() {
        return listOfSpeedDialData;
    }

    public void setListOfSpeedDialData(SpeedDialListInfo listOfSpeedDialData) {
        this.listOfSpeedDialData = listOfSpeedDialData;
    }

    public VMONInformation getVMONInfo() {
        return VMONInfo;
    }

    public void setVMONInfo(VMONInformation VMONInfo) {
        this.VMONInfo = VMONInfo;
    }

    /**
     * Holds the object being compared while an equals call is in progress, so that if comparing
     * the properties leads back to this instance, the check below answers by identity instead of
     * starting over.
     */
    private Object __equalsCalc = null;
    /**
     * Synchronized because the guard field is per-instance state, and two threads comparing the
     * same object at once would otherwise overwrite each other's value.
     */
    public synchronized boolean equals(Object obj) {
        // Also covers null, since instanceof is false for it; the cast on the next line is reached
        // only for real instances.
        if (!(obj instanceof EndpointConfigInfo)) return false;
        EndpointConfigInfo other = (EndpointConfigInfo) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Re-entry during a comparison: the result is equal only when obj is the very object
        // already being compared, which ends a cycle.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each reference property matches when both sides are null or this side's value equals the
        // other's, and the primitives compare with ==. For example, volumeSettings null here but
        // set on the other makes the whole result false, while null on both sides moves on to the
        // next property. The && chain stops at the first mismatch.
        _equals = true && 
            ((this.volumeSettings==null && other.getVolumeSettings()==null) || 
             (this.volumeSettings!=null &&
              this.volumeSettings.equals(other.getVolumeSettings()))) &&
            ((this.listOfRingerOnOffData==null && other.getListOfRingerOnOffData()==null) || 
             (this.listOfRingerOnOffData!=null &&
              this.listOfRingerOnOffData.equals(other.getListOfRingerOnOffData()))) &&
            this.resvTimer == other.getResvTimer() &&
            this.expIntVal == other.getExpIntVal() &&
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
              this.VMONInfo.equals(other.getVMONInfo())));
        // Cleared so that the next call on this instance compares normally rather than taking the
        // re-entry branch.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while a hashCode call on this instance is running, so a cyclic graph that asks for it
     * again gets 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is 1 plus the hashes of all non-null properties, with the primitives added by
        // value; null properties add nothing and int overflow wraps. Example: with only resvTimer
        // 5 and expIntVal 10 set, the result is 1 + 5 + 10 = 16.
        int _hashCode = 1;
        if (getVolumeSettings() != null) {
            _hashCode += getVolumeSettings().hashCode();
        }
        if (getListOfRingerOnOffData() != null) {
            _hashCode += getListOfRingerOnOffData().hashCode();
        }
        // The short widens to int, so a negative timer lowers the sum.
        _hashCode += getResvTimer();
        _hashCode += getExpIntVal();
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
        // Reset so that later calls compute the hash again rather than returning 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EndpointConfigInfo.class);

    static {
        // All non-primitive schema types, and this type itself, are in the same ProfileManagement
        // namespace; the two primitives use XML Schema types.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "EndpointConfigInfo"));
        // Each entry pairs a Java property name, which must match the bean property for Axis to
        // read and write it, with an element name in no namespace and a schema type. The one
        // ElementDesc variable is pointed at a new object before every entry.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("volumeSettings");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VolumeSettings"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VolumeSet"));
        // Nillable marks the element as allowed to be nil, matching a reference property that may
        // be null.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfRingerOnOffData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfRingerOnOffData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "RingerOnOffListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resvTimer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ResvTimer"));
        // There is no setNillable call here, because a short property can never be null.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("expIntVal");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ExpIntVal"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("linePreferenceInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LinePreferenceInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "LinePrefInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // Unlike most entries, the field name here is already capitalized, so it is spelled the
        // same as the element name.
        elemField.setFieldName("MWExt");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MWExt"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("autoAnswer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AutoAnswer"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AutoAnsType"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfOneTouchDialData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfOneTouchDialData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OneTouchDialListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfButtonAssignments");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfButtonAssignments"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("softMenuKeyList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SoftMenuKeyList"));
        // Same XML type as ListOfButtonAssignments; only the element name tells the two lists
        // apart in the message.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dialPlanData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DialPlanData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DialPlanListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfSpeedDialData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfSpeedDialData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SpeedDialListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // Like MWExt, this keeps its leading capitals to match the VMONInfo property name.
        elemField.setFieldName("VMONInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VMONInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VMONInformation"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the one shared static descriptor, so changes made through it affect every serializer
     * and deserializer built here afterwards.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not used; each call builds a new BeanSerializer for the given Java and XML types
     * and uses the static typeDesc for the element mapping.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Counterpart to getSerializer: each call builds a new BeanDeserializer driven by the same
     * typeDesc, so elements map back to the same properties.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
