/*
 * Serializable bean of a transport count and an array of TransportData, described to Axis as the
 * TransportListInfo type; the array goes on the wire as a SOAP-encoded Array.
 */
package com.jaltatia.ccs.ppm;

/**
 * The transports of a server.
 */
public class TransportListInfo  implements java.io.Serializable {
    /**
     * Kept apart from transportList: neither setter touches the other field, so a caller sets
     * both, and nothing here makes the count equal the array's length.
     */
    private int noOfElements;
    private TransportData[] transportList;

    public TransportListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public TransportData[] getTransportList() {
        return transportList;
    }

    public void setTransportList(TransportData[] transportList) {
        // Stores the caller's array itself, so later changes to that array show through
        // getTransportList.
        this.transportList = transportList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TransportListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TransportListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("transportList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TransportList"));
        // The list is a nillable soapenc:Array, so a null transportList is sent as nil rather than
        // as an empty array.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
