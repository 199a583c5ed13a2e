/*
 * An Axis-serializable bean: three private fields with getters and setters hold the data, and the
 * static typeDesc, built once when the class loads, maps each field to an XML element of the
 * service's Result type so Axis can turn the bean to and from SOAP.
 */
package com.jaltatia.xml.ws.SystemManagementService._2005._04._04;

/**
 * The answer of the System Management Service to a request: a result code (0 for success),
 * the switch's message when it failed, and the data asked for as '|'-separated Name=value items.
 */
public class Result  implements java.io.Serializable {
    /**
     * An int, so a freshly constructed Result reports 0, the success code, until a code is set.
     */
    private int result_code;
    private String message_text;
    private String result_data;

    public Result() {
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public String getResult_data() {
        return result_data;
    }

    public void setResult_data(String result_data) {
        this.result_data = result_data;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Result.class);

    static {
        // Binds this class to the schema type Result in the service's namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/ws/SystemManagementService/2005/04/04", "Result"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("result_code");
        // The empty namespace makes each element unqualified, and the field name names the Java
        // property it fills.
        elemField.setXmlName(new javax.xml.namespace.QName("", "result_code"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("message_text");
        elemField.setXmlName(new javax.xml.namespace.QName("", "message_text"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Nillable, so a null message maps to a nil element; result_code is not, as an int cannot
        // be null.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("result_data");
        elemField.setXmlName(new javax.xml.namespace.QName("", "result_data"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis looks for this static method on a bean class to find its XML mapping.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
