package com.jaltatia.xml.ws.SystemManagementService._2005._04._04;

/**
 * Remote operations of the System Management Service: OSSI requests to a switch, within a session
 * that the sessionID SOAP header carries.
 */
public interface SystemManagementPort extends java.rmi.Remote {
    public Result submitRequest(java.lang.String model, java.lang.String operation, java.lang.String objectname, java.lang.String qualifier, java.lang.String fields) throws java.rmi.RemoteException;

    /**
     * Ends the session named in the sessionID header.
     */
    public void release() throws java.rmi.RemoteException;
}
