/*
 * Carries a user's devices as a counted array in a serializable bean that Axis maps to the
 * DeviceListInfo XML type. The static block builds the mapping from fields to elements once, at
 * class load, and getTypeDesc hands that mapping to the serializer.
 */
package com.jaltatia.ccs.ppm;

/**
 * The devices of a user.
 */
public class DeviceListInfo  implements java.io.Serializable {
    /**
     * Count sent as NoOfElements. The setters never compare it with the length of deviceList, so a
     * caller filling the bean sets both.
     */
    private int noOfElements;
    private Device[] deviceList;

    public DeviceListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public Device[] getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(Device[] deviceList) {
        // Keeps the caller's array reference, so later changes to that array show up in this bean.
        this.deviceList = deviceList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceListInfo"));
        // Each ElementDesc pairs a Java property with an unqualified element name. Only the array
        // is nillable, because an int cannot be null.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
