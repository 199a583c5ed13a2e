/*
 * Describes one parameter of a feature button in a bean that Axis maps to FNUData: its name,
 * whether it is required, and a parameter type. The static block links mustComplete to the
 * FNUparamtype XML type, so that element carries the service's own named type.
 */
package com.jaltatia.ccs.ppm;

/**
 * One parameter of a feature button.
 */
public class FNUData  implements java.io.Serializable {
    private String parameter;
    /**
     * False by default, so a new instance reads as optional until setRequired(true) is called.
     */
    private boolean required;
    /**
     * Holds an FNUparamtype value, not a boolean. Null is allowed and is written as a nil element.
     */
    private FNUparamtype mustComplete;

    public FNUData() {
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public FNUparamtype getMustComplete() {
        return mustComplete;
    }

    public void setMustComplete(FNUparamtype mustComplete) {
        this.mustComplete = mustComplete;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FNUData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "FNUData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameter");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Parameter"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("required");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Required"));
        // Required is registered without setNillable because a primitive boolean always has a
        // value.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("mustComplete");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MustComplete"));
        // The element type lives in the service's own namespace, unlike the schema built-in types
        // used for the other two fields.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "FNUparamtype"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
