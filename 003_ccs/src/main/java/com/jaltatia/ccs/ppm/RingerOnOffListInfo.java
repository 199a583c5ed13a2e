/*
 * Bean for a list of ringer settings: a count plus an array of RingerOnOffData, serialized through
 * the static type description below.
 */
package com.jaltatia.ccs.ppm;

/**
 * The ringer settings of a user's buttons.
 */
public class RingerOnOffListInfo  implements java.io.Serializable {
    /**
     * Set separately from the array. Nothing here derives it from ringerOnOffList.length, so
     * callers keep the two in step.
     */
    private int noOfElements;
    /**
     * Null when never set; its element is nillable and typed as a SOAP-encoded Array.
     */
    private RingerOnOffData[] ringerOnOffList;

    public RingerOnOffListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public RingerOnOffData[] getRingerOnOffList() {
        return ringerOnOffList;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * getRingerOnOffList.
     */
    public void setRingerOnOffList(RingerOnOffData[] ringerOnOffList) {
        this.ringerOnOffList = ringerOnOffList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(RingerOnOffListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "RingerOnOffListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        // A primitive int with no nil allowed, so an unset count is written as 0.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ringerOnOffList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RingerOnOffList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
