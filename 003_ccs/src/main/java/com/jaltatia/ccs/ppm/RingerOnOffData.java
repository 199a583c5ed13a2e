/*
 * Bean for one button's ringer setting, carried over SOAP. Its static type description maps each
 * Java field to a capitalized element of the service schema.
 */
package com.jaltatia.ccs.ppm;

/**
 * The ringer setting of one button.
 */
public class RingerOnOffData  implements java.io.Serializable {
    /**
     * A primitive short, so an unset button number is 0 and is still written. The schema allows it
     * no nil.
     */
    private short buttonNumber;
    /**
     * Null until set. Address and OnOffSet are both nillable, so a null is sent as a nil element.
     */
    private String address;
    private OnOffSet onOffSet;

    /**
     * The public no-argument constructor lets the bean deserializer create an instance before
     * calling the setters.
     */
    public RingerOnOffData() {
    }

    public short getButtonNumber() {
        return buttonNumber;
    }

    public void setButtonNumber(short buttonNumber) {
        this.buttonNumber = buttonNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public OnOffSet getOnOffSet() {
        return onOffSet;
    }

    public void setOnOffSet(OnOffSet onOffSet) {
        this.onOffSet = onOffSet;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(RingerOnOffData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "RingerOnOffData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The field name must match the bean property exactly; the XML name differs only in its
        // capital letter.
        elemField.setFieldName("buttonNumber");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ButtonNumber"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("onOffSet");
        elemField.setXmlName(new javax.xml.namespace.QName("", "OnOffSet"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OnOffSet"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
