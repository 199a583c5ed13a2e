/*
 * Holds a command name and an int argument as a bean that Axis serializes through the static type
 * descriptor below. The descriptor maps each Java field to an unqualified XML element with a
 * capitalized name.
 */
package com.jaltatia.ccs.event_server;

/**
 * A command the event server sends to endpoints (ReloadProfile, Reboot, ReportStatus) with its
 * argument, the event code.
 */
public class EndpointCommand  implements java.io.Serializable {
    /**
     * Mapped to the nillable Command element, so null is an allowed value on the wire.
     */
    private String command;
    /**
     * A primitive mapped to a non-nillable xs:int, so an argument that was never set is sent as 0.
     */
    private int arg;

    public EndpointCommand() {
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getArg() {
        return arg;
    }

    public void setArg(int arg) {
        this.arg = arg;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EndpointCommand.class);

    static {
        // The field names given below must match the bean property names, since Axis pairs each
        // element descriptor with its getter and setter by that name.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/sip/Event-Service/092004", "EndpointCommand"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("command");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Command"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("arg");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Arg"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
