/*
 * Describes one timer as three strings (name, value and precision), plus Axis metadata that maps
 * each to a nillable XML string element. The value is never parsed here, so reading it as a number
 * and applying the precision is up to the code that uses this bean.
 */
package com.jaltatia.ccs.ppm;

/**
 * One timer of a user's switch.
 */
public class Timer  implements java.io.Serializable {
    private String timerName;
    /**
     * Text, not a number: any string, including an empty one or null, is stored and sent as given.
     */
    private String timerValue;
    private String precision;

    public Timer() {
    }

    public String getTimerName() {
        return timerName;
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }

    public String getTimerValue() {
        return timerValue;
    }

    public void setTimerValue(String timerValue) {
        this.timerValue = timerValue;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Timer.class);

    static {
        // Registers the type name and then three string descriptors, each allowed to be nil.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "Timer"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timerName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TimerName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timerValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TimerValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("precision");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Precision"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Shared metadata for all Timer instances, reached by Axis through this static method.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
