/*
 * Identifies a device by handle, type, model, vendor and version, all stored as strings, and
 * serves as the identity part of DeviceIdentityInfo in this package. The class is an Apache Axis
 * bean. Its static initializer registers the XML type DeviceIdentity and one nillable, unqualified
 * string element for each field, and getTypeDesc returns that descriptor to the serializer.
 */
package com.jaltatia.ccs.ppm;

/**
 * Identifies the device whose data is read or written.
 */
public class DeviceIdentity  implements java.io.Serializable {
    /**
     * Nothing here requires any field to be set; every one may stay null, and the descriptors
     * below allow nil for all five.
     */
    private String deviceHandle;
    private String deviceType;
    private String deviceModel;
    /**
     * Named deviceVendor here but vendor in Device, so the two classes carry the same kind of
     * value under different property and element names.
     */
    private String deviceVendor;
    private String deviceVersion;

    public DeviceIdentity() {
    }

    public String getDeviceHandle() {
        return deviceHandle;
    }

    public void setDeviceHandle(String deviceHandle) {
        this.deviceHandle = deviceHandle;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceIdentity.class);

    static {
        // DeviceIdentityInfo's Identity element refers to this type name, DeviceIdentity, which
        // links the two classes on the wire.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceIdentity"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceHandle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceHandle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceModel");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceModel"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The name must be deviceVendor to match getDeviceVendor; using Device's name vendor here
        // would not match any property of this class.
        elemField.setFieldName("deviceVendor");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceVendor"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the descriptor built when the class loads; every call returns the same object.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
