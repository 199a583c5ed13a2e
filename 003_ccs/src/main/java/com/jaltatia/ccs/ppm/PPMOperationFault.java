package com.jaltatia.ccs.ppm;

/**
 * The fault every PPM operation throws: the operation that failed and why. Its fault string is the
 * fault code's value. Over SOAP it travels as a bean in the fault detail, so a client stub gives
 * back the same operation and code.
 */
public class PPMOperationFault extends org.apache.axis.AxisFault implements java.io.Serializable {
    private PPMMethodNames PPMMethod;
    private PPMFaultCodes fault;
    /**
     * False only for the fault raised while logins to a switch are blocked; callers then keep its
     * operation as it is.
     */
    private boolean usePPMFault = true;

    public PPMOperationFault() {
    }

    public PPMOperationFault(PPMMethodNames PPMMethod, PPMFaultCodes fault) {
        this.PPMMethod = PPMMethod;
        setFault(fault);
    }

    /**
     * Logins to a switch are blocked for waitSeconds more, so the switch was not asked.
     */
    public PPMOperationFault(int waitSeconds) {
        setFault(PPMFaultCodes.SMSConnectionFailed);
        usePPMFault = false;
        addFaultDetailString("SMS logins blocked for " + waitSeconds + " more seconds");
    }

    public PPMMethodNames getPPMMethod() {
        return PPMMethod;
    }

    public void setPPMMethod(PPMMethodNames PPMMethod) {
        this.PPMMethod = PPMMethod;
    }

    public PPMFaultCodes getFault() {
        return fault;
    }

    public void setFault(PPMFaultCodes fault) {
        this.fault = fault;
        if (fault != null) {
            setFaultString(fault.getValue());
        }
    }

    public boolean getUsePPMFault() {
        return usePPMFault;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(PPMOperationFault.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "PPMOperationFault"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("PPMMethod");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PPMMethod"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "PPMMethodNames"));
        elemField.setNillable(true);  // many faults name no method
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fault");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Fault"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "PPMFaultCodes"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Writes this fault's operation and code into the SOAP fault detail.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        context.serialize(qname, null, this);
    }
}
