package com.jaltatia.ccs.ppm;

/**
 * Client locator for the PPM port. The default address names "localhost" with no port; callers
 * replace the host (core.PPMUser) or the whole URL (the command-line clients).
 */
public class PPMServiceLocator extends org.apache.axis.client.Service implements PPMService {

    private final java.lang.String PPM_address = "http://localhost/axis/services/PPM";

    public java.lang.String getPPMAddress() {
        return PPM_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PPMWSDDServiceName = "PPM";

    public PPM getPPM(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            PPMBindingStub _stub = new PPMBindingStub(portAddress, this);
            _stub.setPortName(PPMWSDDServiceName);
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
