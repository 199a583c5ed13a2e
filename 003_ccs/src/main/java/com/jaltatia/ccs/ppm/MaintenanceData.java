/*
 * Holds one phone maintenance parameter as three strings, a scope, a name and a value, in a bean
 * that Axis maps to MaintenanceData. All three elements are registered as nillable schema strings,
 * so any field may be null when sent.
 */
package com.jaltatia.ccs.ppm;

/**
 * One maintenance parameter for a phone.
 */
public class MaintenanceData  implements java.io.Serializable {
    /**
     * The field names start with two capitals, so decapitalization leaves the property from
     * getMDScope as MDScope. That matches the name given to setFieldName.
     */
    private String MDScope;
    private String MDName;
    /**
     * The value is kept as text whatever it stands for; any conversion is left to the reader.
     */
    private String MDValue;

    public MaintenanceData() {
    }

    public String getMDScope() {
        return MDScope;
    }

    public void setMDScope(String MDScope) {
        this.MDScope = MDScope;
    }

    public String getMDName() {
        return MDName;
    }

    public void setMDName(String MDName) {
        this.MDName = MDName;
    }

    public String getMDValue() {
        return MDValue;
    }

    public void setMDValue(String MDValue) {
        this.MDValue = MDValue;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(MaintenanceData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "MaintenanceData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("MDScope");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MDScope"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("MDName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MDName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("MDValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MDValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Gives Axis the descriptor built once in the static block. Every call returns that same
     * object, so a change to it affects all later serialization of this class.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
