/*
 * Holds a station's call and bridge line preferences as two LinePref values, which Axis writes as
 * elements of the LinePref type from the service namespace.
 */
package com.jaltatia.ccs.ppm;

/**
 * The idle line preferences of a station.
 */
public class LinePrefInfo  implements java.io.Serializable {
    /**
     * Null means unset and is sent as nil. Values obtained through LinePref.fromValue are the
     * shared instances, so == can compare them.
     */
    private LinePref callAppPreference;
    private LinePref bridgeAppPreference;

    public LinePrefInfo() {
    }

    public LinePref getCallAppPreference() {
        return callAppPreference;
    }

    /**
     * Accepts any LinePref or null. To set the preference from text, pass LinePref.fromValue("y"),
     * which throws IllegalStateException for any string not in its table.
     */
    public void setCallAppPreference(LinePref callAppPreference) {
        this.callAppPreference = callAppPreference;
    }

    public LinePref getBridgeAppPreference() {
        return bridgeAppPreference;
    }

    public void setBridgeAppPreference(LinePref bridgeAppPreference) {
        this.bridgeAppPreference = bridgeAppPreference;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(LinePrefInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "LinePrefInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("callAppPreference");
        elemField.setXmlName(new javax.xml.namespace.QName("", "CallAppPreference"));
        // Both elements share the LinePref type name and are nillable, which matches the null
        // default of the fields.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "LinePref"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("bridgeAppPreference");
        elemField.setXmlName(new javax.xml.namespace.QName("", "BridgeAppPreference"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "LinePref"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
