/*
 * Declares each operation of the profile port once in a static table and routes every interface
 * method through one helper. That helper invokes the operation by name and unboxes the Integer
 * reply. The table, the namespace and the bean classes go to the RPCStub superclass at
 * construction. The name string each method passes is the one its operation was registered under
 * in the static block.
 */
package com.jaltatia.ccs.event_server;

/**
 * Client stub of the event server's profile port: SOAP 1.1 RPC/encoded calls in the Event-Service
 * namespace, with the parameter names of ProfilePortType. Every operation answers an int, 0 for
 * success.
 */
public class ProfileStub extends com.jaltatia.ccs.ppm.common.RPCStub implements com.jaltatia.ccs.event_server.ProfilePortType {
	private static final String NS = "http://xml.jaltatia.com/service/sip/Event-Service/092004";
	/**
	 * Filled once by the static initializer through op, shared by every instance, and passed
	 * unchanged to the superclass.
	 */
	private static final java.util.HashMap _operations = new java.util.HashMap();
	/**
	 * Bean classes handed to the superclass alongside the operation table; they are the two
	 * complex types the parameters use.
	 */
	private static final Class[] _types = {EndpointCommand.class, Property.class};

	static {
		// Each params array alternates a parameter name with its Java type, so sendCommand
		// declares two parameters: targets as String[] and command as EndpointCommand.
		op("sendCommand", new Object[] {"targets", String[].class, "command", EndpointCommand.class});
		op("sendCommandAll", new Object[] {"command", EndpointCommand.class});
		op("evaluateCMSubscriptions", new Object[] {});
		op("CMRequestSubscribe", new Object[] {"subscriptionFilename", String.class});
		op("getNotifyCount", new Object[] {"Event", String.class, "User", String.class});
		op("presenceListUpdate", new Object[] {"User", String.class});
		op("presenceAuthorizationUpdate", new Object[] {"User", String.class});
		op("DBUpdateNotification", new Object[] {"Table", String.class, "action", Property.class});
	}

	/**
	 * Registers the operation with int as its return type; the last argument is null for every
	 * operation here.
	 */
	private static void op(String name, Object[] params) {
		operation(_operations, NS, name, int.class, params, null);
	}

	public ProfileStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		super(NS, _operations, _types, endpointURL, service);
	}

	/**
	 * Casts the reply to Integer and unboxes it, so a null reply throws NullPointerException and a
	 * reply of another type throws ClassCastException.
	 */
	private int call(String name, Object[] args) throws java.rmi.RemoteException {
		return ((Integer) invoke(name, args)).intValue();
	}

	public int sendCommand(java.lang.String[] targets, com.jaltatia.ccs.event_server.EndpointCommand command) throws java.rmi.RemoteException {
		return call("sendCommand", new Object[] {targets, command});
	}

	public int sendCommandAll(com.jaltatia.ccs.event_server.EndpointCommand command) throws java.rmi.RemoteException {
		return call("sendCommandAll", new Object[] {command});
	}

	public int evaluateCMSubscriptions() throws java.rmi.RemoteException {
		// Sends an empty argument array, matching the empty parameter list registered for this
		// operation.
		return call("evaluateCMSubscriptions", new Object[] {});
	}

	public int CMRequestSubscribe(java.lang.String subscriptionFilename) throws java.rmi.RemoteException {
		return call("CMRequestSubscribe", new Object[] {subscriptionFilename});
	}

	public int getNotifyCount(java.lang.String Event, java.lang.String User) throws java.rmi.RemoteException {
		return call("getNotifyCount", new Object[] {Event, User});
	}

	public int presenceListUpdate(java.lang.String User) throws java.rmi.RemoteException {
		return call("presenceListUpdate", new Object[] {User});
	}

	public int presenceAuthorizationUpdate(java.lang.String User) throws java.rmi.RemoteException {
		return call("presenceAuthorizationUpdate", new Object[] {User});
	}

	public int DBUpdateNotification(java.lang.String Table, com.jaltatia.ccs.event_server.Property action) throws java.rmi.RemoteException {
		return call("DBUpdateNotification", new Object[] {Table, action});
	}
}
