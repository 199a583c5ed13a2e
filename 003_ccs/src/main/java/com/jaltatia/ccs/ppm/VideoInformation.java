/*
 * Serializable bean of two OptionalBoolean settings, described to Axis as the VideoInformation
 * type. Both fields and their elements share the same capitalized names.
 */
package com.jaltatia.ccs.ppm;

/**
 * Whether a station may use a softphone and video.
 */
public class VideoInformation  implements java.io.Serializable {
    /**
     * The capitalized name still matches its bean property: JavaBeans decapitalization leaves a
     * name whose first two letters are uppercase unchanged, so getIPSoftphoneEnable gives the
     * property IPSoftphoneEnable, as setFieldName expects.
     */
    private OptionalBoolean IPSoftphoneEnable;
    private OptionalBoolean IPVideoEnable;

    public VideoInformation() {
    }

    public OptionalBoolean getIPSoftphoneEnable() {
        return IPSoftphoneEnable;
    }

    public void setIPSoftphoneEnable(OptionalBoolean IPSoftphoneEnable) {
        this.IPSoftphoneEnable = IPSoftphoneEnable;
    }

    public OptionalBoolean getIPVideoEnable() {
        return IPVideoEnable;
    }

    public void setIPVideoEnable(OptionalBoolean IPVideoEnable) {
        this.IPVideoEnable = IPVideoEnable;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(VideoInformation.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VideoInformation"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("IPSoftphoneEnable");
        elemField.setXmlName(new javax.xml.namespace.QName("", "IPSoftphoneEnable"));
        // The element type lies in the service namespace rather than XML Schema, so
        // OptionalBoolean needs its own type mapping under that QName.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OptionalBoolean"));
        // Both fields are nillable, so a null setting goes out as a nil element.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("IPVideoEnable");
        elemField.setXmlName(new javax.xml.namespace.QName("", "IPVideoEnable"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OptionalBoolean"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
