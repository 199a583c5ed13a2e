/*
 * Wraps a user's speed dial list as a count plus an array of SpeedDialEntry, described to Axis for
 * XML mapping. The count and the array are stored independently, so the caller sets both.
 */
package com.jaltatia.ccs.ppm;

/**
 * A user's speed dial list.
 */
public class SpeedDialListInfo  implements java.io.Serializable {
    /**
     * Not derived from speedDialList.length; a list of five entries with this left unset still
     * reports 0.
     */
    private int noOfElements;
    private SpeedDialEntry[] speedDialList;

    public SpeedDialListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public SpeedDialEntry[] getSpeedDialList() {
        return speedDialList;
    }

    /**
     * Stores the caller's array reference; null is allowed and is sent as a nil element.
     */
    public void setSpeedDialList(SpeedDialEntry[] speedDialList) {
        this.speedDialList = speedDialList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SpeedDialListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SpeedDialListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("speedDialList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SpeedDialList"));
        // A SOAP-encoding Array, unlike the plain xsd:int count above it.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
