/*
 * Serializable bean holding one transport's name and port, with an Axis TypeDesc that maps it to
 * the TransportData type of the ProfileManagement namespace. Axis bean serialization finds that
 * metadata through the static getTypeDesc().
 */
package com.jaltatia.ccs.ppm;

/**
 * A transport (tcp, tls, udp) and its port.
 */
public class TransportData  implements java.io.Serializable {
    private String transportName;
    /**
     * A primitive, so it is 0 until set and can never be nil on the wire; only transportName is
     * declared nillable.
     */
    private int transportPort;

    public TransportData() {
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public int getTransportPort() {
        return transportPort;
    }

    public void setTransportPort(int transportPort) {
        this.transportPort = transportPort;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TransportData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TransportData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("transportName");
        // Elements are unqualified and capitalized, so the field transportName is written as a
        // TransportName element with no namespace.
        elemField.setXmlName(new javax.xml.namespace.QName("", "TransportName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("transportPort");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TransportPort"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
