/*
 * Serializable bean of four short phone settings (three volumes and a ringer cadence), described
 * to Axis as the VolumeSet type. Each field maps to a capitalized, unqualified xsd:short element.
 */
package com.jaltatia.ccs.ppm;

/**
 * The volume settings of a phone.
 */
public class VolumeSet  implements java.io.Serializable {
    /**
     * Each field is a primitive short: its range is -32768 to 32767, it is 0 until set, and the
     * setters take any value without checking it. A caller that casts an int narrows it silently;
     * (short) 40000 becomes 40000 - 65536 = -25536.
     */
    private short ringerVolume;
    private short receiverVolume;
    private short speakerVolume;
    private short ringerCadence;

    public VolumeSet() {
    }

    public short getRingerVolume() {
        return ringerVolume;
    }

    public void setRingerVolume(short ringerVolume) {
        this.ringerVolume = ringerVolume;
    }

    public short getReceiverVolume() {
        return receiverVolume;
    }

    public void setReceiverVolume(short receiverVolume) {
        this.receiverVolume = receiverVolume;
    }

    public short getSpeakerVolume() {
        return speakerVolume;
    }

    public void setSpeakerVolume(short speakerVolume) {
        this.speakerVolume = speakerVolume;
    }

    public short getRingerCadence() {
        return ringerCadence;
    }

    public void setRingerCadence(short ringerCadence) {
        this.ringerCadence = ringerCadence;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(VolumeSet.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "VolumeSet"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ringerVolume");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RingerVolume"));
        // xsd:short matches Java short, so values pass through unchanged in both directions.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        // None of the four elements is nillable, so each is always written, with 0 for a field
        // never set.
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("receiverVolume");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ReceiverVolume"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("speakerVolume");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SpeakerVolume"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ringerCadence");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RingerCadence"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
