/*
 * Carries one phone entry of a contact as a plain bean for Apache Axis: a category, a type, two
 * labels, the number, a prefix and a speed-dial flag. A static block that runs when the class
 * loads maps each Java property to an unqualified XML element, in the same order as the fields are
 * declared. getTypeDesc hands that mapping to the Axis serializer.
 */
package com.jaltatia.ccs.ppm;

/**
 * One phone number of a contact.
 */
public class ContactPhoneData  implements java.io.Serializable {
    /**
     * Every field here is an object reference and every descriptor below is marked nillable, so
     * any of them may be null both in Java and in the XML.
     */
    private String category;
    private String type;
    private String label_1;
    private String label_2;
    private String phoneNumber;
    private String prefixTelNum;
    /**
     * Held as an OptionalBoolean reference rather than a primitive, so unlike a plain boolean it
     * can be left null.
     */
    private OptionalBoolean speedDialEnable;

    public ContactPhoneData() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel_1() {
        return label_1;
    }

    public void setLabel_1(String label_1) {
        this.label_1 = label_1;
    }

    public String getLabel_2() {
        return label_2;
    }

    public void setLabel_2(String label_2) {
        this.label_2 = label_2;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPrefixTelNum() {
        return prefixTelNum;
    }

    public void setPrefixTelNum(String prefixTelNum) {
        this.prefixTelNum = prefixTelNum;
    }

    public OptionalBoolean getSpeedDialEnable() {
        return speedDialEnable;
    }

    public void setSpeedDialEnable(OptionalBoolean speedDialEnable) {
        this.speedDialEnable = speedDialEnable;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ContactPhoneData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ContactPhoneData"));
        // Each field block starts from a new ElementDesc, so the descriptor already passed to
        // addFieldDesc is not changed by the next field's settings.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The field name must match the bean property behind getCategory and setCategory exactly,
        // because Axis uses it to find the accessors; the XML name is the capitalized element name
        // with an empty namespace.
        elemField.setFieldName("category");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Category"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("type");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Type"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The underscore in label_1 is kept in both the property name and the element name
        // Label_1, so renaming the Java field or its accessors means changing this string as well.
        elemField.setFieldName("label_1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Label_1"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("label_2");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Label_2"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("phoneNumber");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PhoneNumber"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("prefixTelNum");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PrefixTelNum"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("speedDialEnable");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SpeedDialEnable"));
        // Points at the service's own OptionalBoolean schema type instead of an XML Schema
        // built-in, which matches the field's Java type.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OptionalBoolean"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the shared static descriptor that the static block has already filled; Axis looks up
     * this static method by name on bean classes.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
