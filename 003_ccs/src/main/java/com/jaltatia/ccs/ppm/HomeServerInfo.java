/*
 * Groups where a user's home servers are: a PPM server, a SIP server, a SIP domain, and a nested
 * TransportListInfo that describes the transports. Axis serializes the four properties in
 * registration order and writes the nested object under its own TransportListInfo type.
 */
package com.jaltatia.ccs.ppm;

/**
 * Where a user's home servers are and which transports they listen on.
 */
public class HomeServerInfo  implements java.io.Serializable {
    /**
     * Server names are plain strings; no host or port format is checked here.
     */
    private String ppmServer;
    private String sipServer;
    private String sipDomain;
    /**
     * A nested bean that is not copied. The setter keeps the reference, so changes made to it
     * after setting are seen when this object is serialized.
     */
    private TransportListInfo transportDataInfo;

    public HomeServerInfo() {
    }

    public String getPpmServer() {
        return ppmServer;
    }

    public void setPpmServer(String ppmServer) {
        this.ppmServer = ppmServer;
    }

    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public TransportListInfo getTransportDataInfo() {
        return transportDataInfo;
    }

    public void setTransportDataInfo(TransportListInfo transportDataInfo) {
        this.transportDataInfo = transportDataInfo;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(HomeServerInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "HomeServerInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ppmServer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PpmServer"));
        // Every element of this type is nillable because all four fields are references, so any of
        // them may be null and be sent as nil.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sipServer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SipServer"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sipDomain");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SipDomain"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("transportDataInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TransportDataInfo"));
        // The type name points at the service namespace, which ties this element to the
        // TransportListInfo mapping rather than to a schema built-in type.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TransportListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the same shared descriptor on every call. The static block has already filled it,
     * because class initialization runs before any static method.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
