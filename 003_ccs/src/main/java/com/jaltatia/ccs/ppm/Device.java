/*
 * Describes one device registered for a user: its contact address, phone type, vendor, model,
 * version and an active flag. As a serializable bean it is read and written by Apache Axis, using
 * the TypeDesc that the static block fills when the class loads. That TypeDesc maps each property
 * to an unqualified element of the ProfileManagement type Device.
 */
package com.jaltatia.ccs.ppm;

/**
 * One device a user is registered from.
 */
public class Device  implements java.io.Serializable {
    private String contactUri;
    private String phoneType;
    private String vendor;
    private String deviceModel;
    private String deviceVersion;
    /**
     * A primitive boolean, so it defaults to false on a new instance and can never be null, unlike
     * the string fields.
     */
    private boolean activeStatus;

    public Device() {
    }

    public String getContactUri() {
        return contactUri;
    }

    public void setContactUri(String contactUri) {
        this.contactUri = contactUri;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Uses the is- prefix that bean conventions allow for boolean getters; this is how the
     * property activeStatus is found for the descriptor below.
     */
    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Device.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "Device"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // contactUri is the property name behind getContactUri and setContactUri; the element name
        // ContactUri differs from it only by its capital first letter.
        elemField.setFieldName("contactUri");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ContactUri"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("phoneType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PhoneType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("vendor");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Vendor"));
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
        elemField.setFieldName("deviceVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // This is the only descriptor in this class not marked nillable, which matches the
        // primitive field that cannot hold null.
        elemField.setFieldName("activeStatus");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ActiveStatus"));
        // Typed as XML Schema boolean so that it pairs with the Java primitive boolean field.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the static descriptor filled above; class initialization always runs the static
     * block before any caller can reach this method.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
