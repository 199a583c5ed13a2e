/*
 * Describes one station button as a bean of nine properties that Axis serializes through the
 * static descriptor. A position and a line number are shorts. The label, address and FNUType are
 * strings, and there is a ButtonType, two boolean flags and a nested array of FNUData entries. The
 * primitives (location, lineID, app, media) are non-nillable and default to 0 or false, while the
 * object fields may be null. ButtonListInfo carries arrays of these beans.
 */
package com.jaltatia.ccs.ppm;

/**
 * One button (or soft menu key) of a station as read from the switch.
 */
public class ButtonData  implements java.io.Serializable {
    /**
     * A 16-bit value, so positions outside -32768 to 32767 cannot be held; it is non-nillable and
     * defaults to 0.
     */
    private short location;
    private ButtonType buttonType;
    private String label;
    /**
     * Also a short that reads 0 when unset, and the bean cannot tell that apart from an explicit
     * 0.
     */
    private short lineID;
    private String address;
    /**
     * The capitalized field name stays as it is; the descriptor maps it to an element with the
     * same spelling, FNUType.
     */
    private String FNUType;
    /**
     * The app and media flags are plain booleans, so they have no null state and read false unless
     * set.
     */
    private boolean app;
    private boolean media;
    /**
     * A nested array of FNUData beans, sent as a SOAP-encoded Array; the getter and setter hold
     * the array reference directly and do not copy it.
     */
    private FNUData[] FNUInfo;

    public ButtonData() {
    }

    public short getLocation() {
        return location;
    }

    public void setLocation(short location) {
        this.location = location;
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public short getLineID() {
        return lineID;
    }

    public void setLineID(short lineID) {
        this.lineID = lineID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * By JavaBeans naming, getFNUType yields the property name FNUType rather than fNUType,
     * because its first two letters are capitals; that is why the descriptor names the field
     * FNUType.
     */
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

    /**
     * The same naming rule makes getFNUInfo the property FNUInfo, matching the last descriptor
     * below.
     */
    public FNUData[] getFNUInfo() {
        return FNUInfo;
    }

    public void setFNUInfo(FNUData[] FNUInfo) {
        this.FNUInfo = FNUInfo;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ButtonData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The short and boolean descriptors never call setNillable, so only the object-typed
        // elements are marked nillable.
        elemField.setFieldName("location");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Location"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("buttonType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ButtonType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonType"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("label");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Label"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lineID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LineID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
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
        // The nested FNUData array is registered last, after the two flags.
        elemField.setFieldName("FNUInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FNUInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the shared descriptor that Axis uses to map this bean.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
