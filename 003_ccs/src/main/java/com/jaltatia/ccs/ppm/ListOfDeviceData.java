/*
 * Carries the stored device data of a user as a counted array of DeviceIdentityInfo entries. Axis
 * maps it to the ListOfDeviceData type, with a NoOfElements count and a DeviceIdentityList array.
 */
package com.jaltatia.ccs.ppm;

/**
 * The stored data of a user's devices.
 */
public class ListOfDeviceData  implements java.io.Serializable {
    /**
     * Stored apart from the array, and nothing here computes it. For a list of two entries, the
     * caller sets 2 here and passes a two-element array.
     */
    private int noOfElements;
    private DeviceIdentityInfo[] deviceIdentityList;

    public ListOfDeviceData() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public DeviceIdentityInfo[] getDeviceIdentityList() {
        return deviceIdentityList;
    }

    /**
     * The given array is kept as is, not copied. Null is allowed and becomes a nil element.
     */
    public void setDeviceIdentityList(DeviceIdentityInfo[] deviceIdentityList) {
        this.deviceIdentityList = deviceIdentityList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ListOfDeviceData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListOfDeviceData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // The count has no nillable flag, since an int always holds a value, 0 by default.
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceIdentityList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DeviceIdentityList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
