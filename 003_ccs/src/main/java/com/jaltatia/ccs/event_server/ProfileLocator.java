/*
 * Builds Axis client proxies for a single profile port. getprofile() parses the fixed address and
 * delegates to getprofile(URL), which wraps it in a ProfileStub named after the current WSDD
 * service name. The getPort overloads reach the same stub either by interface or by port QName.
 */
package com.jaltatia.ccs.event_server;

public class ProfileLocator extends org.apache.axis.client.Service implements com.jaltatia.ccs.event_server.Profile {

	// Use to get a proxy class for profile
	private final java.lang.String profile_address = "http://localhost:4080";

	public java.lang.String getprofileAddress() {
		return profile_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String profileWSDDServiceName = "profile";
	private java.util.HashSet ports = null;

	public java.lang.String getprofileWSDDServiceName() {
		return profileWSDDServiceName;
	}

	/**
	 * Only stubs created after this call pick up the new name.
	 */
	public void setprofileWSDDServiceName(java.lang.String name) {
		profileWSDDServiceName = name;
	}

	public com.jaltatia.ccs.event_server.ProfilePortType getprofile() throws javax.xml.rpc.ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(profile_address);
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getprofile(endpoint);
	}

	public com.jaltatia.ccs.event_server.ProfilePortType getprofile(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			ProfileStub _stub = new ProfileStub(portAddress, this);
			_stub.setPortName(getprofileWSDDServiceName());
			return _stub;
		} catch (org.apache.axis.AxisFault e) {
			// An AxisFault from the stub constructor reaches the caller as null, not as an
			// exception.
			return null;
		}
	}

	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		try {
			// This service has only one port
			if (com.jaltatia.ccs.event_server.ProfilePortType.class.isAssignableFrom(serviceEndpointInterface)) {
				// The URL is built here instead of calling getprofile(), so an AxisFault is
				// wrapped by the catch below rather than becoming null.
				ProfileStub _stub = new ProfileStub(new java.net.URL(profile_address), this);
				_stub.setPortName(getprofileWSDDServiceName());
				return _stub;
			}
		} catch (java.lang.Throwable t) {
			// A null interface makes isAssignableFrom throw NullPointerException, which lands
			// here, as does a malformed address.
			throw new javax.xml.rpc.ServiceException(t);
		}
		// Passing java.rmi.Remote ends here, because it is a supertype of ProfilePortType, not a
		// subtype.
		throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		java.lang.String inputPortName = portName.getLocalPart();
		// Only the local part is compared, so a profile QName in any namespace takes getprofile()
		// and may yield null.
		if ("profile".equals(inputPortName)) {
			return getprofile();
		} else {
			// Other names still need a matching interface, and the stub then carries the caller's
			// QName instead of the WSDD name.
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("http://xml.jaltatia.com/service/sip/Event-Service/092004", "profile");
	}

	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("profile"));
		}
		return ports.iterator();
	}

}
