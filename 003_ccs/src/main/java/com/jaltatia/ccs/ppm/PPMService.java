package com.jaltatia.ccs.ppm;

/**
 * Service view with the single PPM port; PPMServiceLocator supplies its default address and stub.
 */
public interface PPMService extends javax.xml.rpc.Service {

    public String getPPMAddress();

    public PPM getPPM(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
