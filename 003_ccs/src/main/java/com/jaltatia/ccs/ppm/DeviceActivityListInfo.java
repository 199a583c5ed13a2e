/*
 * Carries a device's activity list as an element count plus an array of DeviceActivity, which
 * Apache Axis maps to the ProfileManagement type DeviceActivityListInfo. The static block
 * registers NoOfElements as a non-nillable int and ListOfDeviceActivity as a nillable SOAP-encoded
 * array.
 */
package com.jaltatia.ccs.ppm;

/**
 * The activity states a device reports.
 */
public class DeviceActivityListInfo  implements java.io.Serializable {
    /**
     * Kept apart from the array, and neither setter updates the other; a count of 3 with a
     * 2-element array is stored exactly as given and sent that way.
     */
    private int noOfElements;
    private DeviceActivity[] listOfDeviceActivity;

    public DeviceActivityListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public DeviceActivity[] getListOfDeviceActivity() {
        return listOfDeviceActivity;
    }

    public void setListOfDeviceActivity(DeviceActivity[] listOfDeviceActivity) {
        // Stores the caller's array reference directly, so later changes to that array show
        // through this bean.
        this.listOfDeviceActivity = listOfDeviceActivity;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceActivityListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceActivityListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("listOfDeviceActivity");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ListOfDeviceActivity"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
