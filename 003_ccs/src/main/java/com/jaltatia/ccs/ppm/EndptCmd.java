/*
 * Pairs an endpoint command string with an integer event code in a bean that Axis serializes as
 * the EndptCmd type. The static block registers Cmd as a nillable string and Eventcode as a plain
 * int.
 */
package com.jaltatia.ccs.ppm;

/**
 * A command for endpoints (ReloadProfile, Reboot, ReportStatus) with its event code.
 */
public class EndptCmd  implements java.io.Serializable {
    private String cmd;
    /**
     * Defaults to 0 when never set, and 0 is then sent, since a primitive int has no null state to
     * leave out.
     */
    private int eventcode;

    public EndptCmd() {
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Any string is accepted; nothing here limits it to a known command name.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getEventcode() {
        return eventcode;
    }

    public void setEventcode(int eventcode) {
        this.eventcode = eventcode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EndptCmd.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "EndptCmd"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cmd");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Cmd"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("eventcode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Eventcode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the one descriptor built at class load; every call gets that same instance.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
