/*
 * Declares the remote master admin operations: password change, home server lookup, and a contact
 * search with a count and a paged result.
 */
package com.jaltatia.ccs.maws;

public interface HttpXmlJaltatiaComServiceSipMasterAdminService092004Port extends java.rmi.Remote {
	public java.lang.String changePassword(java.lang.String newPassword, java.lang.String oldPassword) throws java.rmi.RemoteException;

	/**
	 * Results come back by filling the holder arguments; the method itself returns nothing, so
	 * callers must pass non-null holders and read them afterwards.
	 */
	public void getHomeServer(java.lang.String uri, java.lang.String cookie, javax.xml.rpc.holders.StringHolder rsburi, javax.xml.rpc.holders.StringHolder ccsAddress, javax.xml.rpc.holders.StringHolder cookie2, javax.xml.rpc.holders.IntHolder ccsPort, javax.xml.rpc.holders.IntHolder preallocationPercentage, javax.xml.rpc.holders.IntHolder retCode) throws java.rmi.RemoteException;

	public int searchContactCount(com.jaltatia.ccs.maws.SearchCriteria filter) throws java.rmi.RemoteException;

	public java.lang.String searchContact(com.jaltatia.ccs.maws.SearchCriteria filter, int offset, int maxCount) throws java.rmi.RemoteException;

}
