/*
 * Serializable bean of a count and an array of watcher strings, described to Axis as the
 * WatcherListInfo type.
 */
package com.jaltatia.ccs.ppm;

/**
 * The users watching a user's presence.
 */
public class WatcherListInfo  implements java.io.Serializable {
    /**
     * Independent of watchers: neither setter changes the other field, so a caller keeps the two
     * in step.
     */
    private int noOfElements;
    private String[] watchers;

    public WatcherListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public String[] getWatchers() {
        return watchers;
    }

    public void setWatchers(String[] watchers) {
        // Keeps a reference to the caller's array rather than a copy.
        this.watchers = watchers;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(WatcherListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "WatcherListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("watchers");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Watchers"));
        // A nillable soapenc:Array; a null watchers array is sent as nil.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
