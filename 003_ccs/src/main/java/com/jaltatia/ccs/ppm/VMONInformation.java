/*
 * Serializable bean of an RTCP server address, a port and a report period, described to Axis as
 * the VMONInformation type of the ProfileManagement namespace. Axis reads the static TypeDesc to
 * map each field to its XML element.
 */
package com.jaltatia.ccs.ppm;

/**
 * Where phones send their RTCP voice monitoring reports.
 */
public class VMONInformation  implements java.io.Serializable {
    private String rtcpServer;
    /**
     * Both ints are primitives, so an unset port or period is sent as 0, never as nil.
     */
    private int vmonPort;
    private int reportPeriod;

    public VMONInformation() {
    }

    public String getRtcpServer() {
        return rtcpServer;
    }

    public void setRtcpServer(String rtcpServer) {
        this.rtcpServer = rtcpServer;
    }

    public int getVmonPort() {
        return vmonPort;
    }

    public void setVmonPort(int vmonPort) {
        this.vmonPort = vmonPort;
    }

    public int getReportPeriod() {
        return reportPeriod;
    }

    public void setReportPeriod(int reportPeriod) {
        this.reportPeriod = reportPeriod;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(VMONInformation.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VMONInformation"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The field name must match the bean property from getRtcpServer/setRtcpServer, while the
        // element itself is written as RtcpServer.
        elemField.setFieldName("rtcpServer");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RtcpServer"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Only the string field is nillable; a null rtcpServer goes out as a nil element.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("vmonPort");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VmonPort"));
        // Ports and period go as xsd:int, matching the Java int fields, so no conversion happens
        // on either side.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("reportPeriod");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ReportPeriod"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
