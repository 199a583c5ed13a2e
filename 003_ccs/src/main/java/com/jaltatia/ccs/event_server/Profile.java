/*
 * Declares the service contract for the profile port: its default address and two getters for a
 * ProfilePortType proxy.
 */
package com.jaltatia.ccs.event_server;

public interface Profile extends javax.xml.rpc.Service {

	public String getprofileAddress();

	public ProfilePortType getprofile() throws javax.xml.rpc.ServiceException;

	public ProfilePortType getprofile(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
