/*
 * Declares the service contract for the master admin port: its default address, and proxies for
 * that port at the default address or at a caller-supplied URL.
 */
package com.jaltatia.ccs.maws;

public interface HttpXmlJaltatiaComServiceSipMasterAdminService092004Service extends javax.xml.rpc.Service {

	public String getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortAddress();

	public com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port() throws javax.xml.rpc.ServiceException;

	public com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
