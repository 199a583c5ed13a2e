/*
 * Bundles a device's identity with the list of values stored for it: a DeviceIdentity, a count and
 * an array of DeviceData. The Axis TypeDesc built in the static block maps these to the elements
 * Identity, NoOfElements and DeviceDataList. In doing so it nests the DeviceIdentity and
 * DeviceData types inside the ProfileManagement type DeviceIdentityInfo.
 */
package com.jaltatia.ccs.ppm;

/**
 * The stored data of one device.
 */
public class DeviceIdentityInfo  implements java.io.Serializable {
    private DeviceIdentity identity;
    /**
     * Independent of deviceDataList.length, and the class does not check that the two agree; as an
     * int it is 0 on a new instance even after an array is set.
     */
    private int noOfElements;
    private DeviceData[] deviceDataList;

    public DeviceIdentityInfo() {
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public void setIdentity(DeviceIdentity identity) {
        this.identity = identity;
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public DeviceData[] getDeviceDataList() {
        return deviceDataList;
    }

    public void setDeviceDataList(DeviceData[] deviceDataList) {
        this.deviceDataList = deviceDataList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceIdentityInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceIdentityInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("identity");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Identity"));
        // Refers to the DeviceIdentity type name, so the nested element follows the mapping that
        // DeviceIdentity registers.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceIdentity"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Not marked nillable, which matches the primitive int that cannot be null.
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceDataList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceDataList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
