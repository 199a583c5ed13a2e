/*
 * Wraps a user's switch timers as a count plus an array of Timer, with Axis metadata for the XML
 * mapping. The two are independent fields, and the caller keeps them in step.
 */
package com.jaltatia.ccs.ppm;

/**
 * The timers of a user's switch.
 */
public class TimerListInfo  implements java.io.Serializable {
    /**
     * Written as a non-nillable xsd:int; stays 0 unless set, even when timerList holds entries.
     */
    private int noOfElements;
    private Timer[] timerList;

    public TimerListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    /**
     * Hands back the stored array, not a copy.
     */
    public Timer[] getTimerList() {
        return timerList;
    }

    public void setTimerList(Timer[] timerList) {
        this.timerList = timerList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TimerListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TimerListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timerList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TimerList"));
        // A SOAP-encoding Array element that may be nil when no list was set.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
