/*
 * Describes one feature button type in a bean that Axis maps to FNUFeature: a type string, two
 * flags, a version string, and an array of FNUData parameter entries with a separate count. Axis
 * reads getTypeDesc to map the six properties to elements in the order they are registered. Each
 * array item is an FNUData, which carries its own type mapping.
 */
package com.jaltatia.ccs.ppm;

/**
 * A feature button type and its parameters.
 */
public class FNUFeature  implements java.io.Serializable {
    /**
     * The JavaBeans decapitalize rule leaves "FNUType" unchanged because its first two letters are
     * capitals. The property from getFNUType is therefore FNUType, which matches the name passed
     * to setFieldName; CMVersion works the same way.
     */
    private String FNUType;
    /**
     * Both flags default to false and are registered without nillable, so they are always written.
     */
    private boolean app;
    private boolean media;
    private String CMVersion;
    /**
     * Count of parameter entries, set apart from FNUInfo. The two agree only if the caller keeps
     * them so, for example 3 here with a three-element array.
     */
    private int noOfFNUDataElements;
    private FNUData[] FNUInfo;

    public FNUFeature() {
    }

    public String getFNUType() {
        return FNUType;
    }

    public void setFNUType(String FNUType) {
        this.FNUType = FNUType;
    }

    public boolean isApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public String getCMVersion() {
        return CMVersion;
    }

    public void setCMVersion(String CMVersion) {
        this.CMVersion = CMVersion;
    }

    public int getNoOfFNUDataElements() {
        return noOfFNUDataElements;
    }

    public void setNoOfFNUDataElements(int noOfFNUDataElements) {
        this.noOfFNUDataElements = noOfFNUDataElements;
    }

    public FNUData[] getFNUInfo() {
        return FNUInfo;
    }

    public void setFNUInfo(FNUData[] FNUInfo) {
        // Keeps the passed array itself. A null array becomes a nil FNUInfo element.
        this.FNUInfo = FNUInfo;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FNUFeature.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "FNUFeature"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("FNUType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FNUType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("app");
        elemField.setXmlName(new javax.xml.namespace.QName("", "App"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("media");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Media"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("CMVersion");
        // CMVersion is carried as free text; nothing here parses or checks it.
        elemField.setXmlName(new javax.xml.namespace.QName("", "CMVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfFNUDataElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfFNUDataElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("FNUInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FNUInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis uses this static method to find the field mapping. The descriptor is built once and
     * shared by all instances.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
