/*
 * Declares the remote operations of the profile port, each returning an int and reporting
 * transport failures as RemoteException. ProfileLocator returns ProfileStub as the implementation,
 * and DBUpdateNotification takes its action from the Property enumeration.
 */
package com.jaltatia.ccs.event_server;

public interface ProfilePortType extends java.rmi.Remote {
	public int sendCommand(java.lang.String[] targets, com.jaltatia.ccs.event_server.EndpointCommand command) throws java.rmi.RemoteException;

	public int sendCommandAll(com.jaltatia.ccs.event_server.EndpointCommand command) throws java.rmi.RemoteException;

	public int evaluateCMSubscriptions() throws java.rmi.RemoteException;

	public int CMRequestSubscribe(java.lang.String subscriptionFilename) throws java.rmi.RemoteException;

	public int getNotifyCount(java.lang.String Event, java.lang.String User) throws java.rmi.RemoteException;

	public int presenceListUpdate(java.lang.String User) throws java.rmi.RemoteException;

	public int presenceAuthorizationUpdate(java.lang.String User) throws java.rmi.RemoteException;

	public int DBUpdateNotification(java.lang.String Table, com.jaltatia.ccs.event_server.Property action) throws java.rmi.RemoteException;
}
