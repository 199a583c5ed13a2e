/*
 * Wraps a count and an array of OneTouchButton beans, the type both read and written by the
 * one-touch dial operations of PPM. The static Axis description maps them to NoOfElements and an
 * encoded array element, OneTouchDialList.
 */
package com.jaltatia.ccs.ppm;

/**
 * A user's one-touch dial buttons.
 */
public class OneTouchDialListInfo  implements java.io.Serializable {
    /**
     * Not derived from oneTouchDialList.length: with a three-button array it stays 0 until
     * setNoOfElements(3) is called.
     */
    private int noOfElements;
    private OneTouchButton[] oneTouchDialList;

    public OneTouchDialListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public OneTouchButton[] getOneTouchDialList() {
        return oneTouchDialList;
    }

    public void setOneTouchDialList(OneTouchButton[] oneTouchDialList) {
        this.oneTouchDialList = oneTouchDialList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(OneTouchDialListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OneTouchDialListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("oneTouchDialList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "OneTouchDialList"));
        // Declared as a SOAP-encoding Array and nillable, so a null list can be sent as nil rather
        // than as an empty array.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
