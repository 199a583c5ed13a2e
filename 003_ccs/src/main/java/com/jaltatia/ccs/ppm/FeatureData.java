/*
 * Holds one feature of a service as a name, a value and an optional version, in a bean that Axis
 * maps to FeatureData. Unlike the other numeric fields in this package, the version is a boxed
 * Integer, so it can be absent.
 */
package com.jaltatia.ccs.ppm;

/**
 * One feature of a service; the version may be null.
 */
public class FeatureData  implements java.io.Serializable {
    private String featureName;
    private String featureValue;
    /**
     * Boxed so that null can mean no version. Unboxing the getter's result into an int without a
     * null check throws NullPointerException when no version was set.
     */
    private Integer featureVersion;

    public FeatureData() {
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public Integer getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(Integer featureVersion) {
        this.featureVersion = featureVersion;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FeatureData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "FeatureData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("featureName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FeatureName"));
        // Name and value are both nillable strings, so either may be null when sent.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("featureValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FeatureValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("featureVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FeatureVersion"));
        // The version uses the SOAP encoding int type, which admits nil, rather than the schema
        // int used for counts elsewhere. With setNillable(true), a null version is written as a
        // nil element, while a version of 5 is written as 5.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "int"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
