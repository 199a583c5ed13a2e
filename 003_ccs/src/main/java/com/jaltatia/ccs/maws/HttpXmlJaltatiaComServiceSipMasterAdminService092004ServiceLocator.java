/*
 * Creates Axis client proxies for the single master admin port. The no-argument getter parses the
 * fixed HTTPS address and delegates to the URL overload, which builds a binding stub named after
 * the current WSDD service name. The getPort overloads produce the same stub by interface or by
 * QName. getPorts advertises one unqualified port whose name matches the default WSDD name.
 */
package com.jaltatia.ccs.maws;

public class HttpXmlJaltatiaComServiceSipMasterAdminService092004ServiceLocator extends org.apache.axis.client.Service implements com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Service {

	// Use to get a proxy class for HttpXmlJaltatiaComServiceSipMasterAdminService092004Port
	private final java.lang.String HttpXmlJaltatiaComServiceSipMasterAdminService092004Port_address = "https://localhost/maws/MasterAdminService.php";

	public java.lang.String getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortAddress() {
		return HttpXmlJaltatiaComServiceSipMasterAdminService092004Port_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String HttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName = "HttpXmlAvayaComServiceSipMasterAdminService092004Port";
	/**
	 * Stays null until the first getPorts call fills it with one entry.
	 */
	private java.util.HashSet ports = null;

	public java.lang.String getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName() {
		return HttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName;
	}

	/**
	 * Affects only stubs created later; getPort(QName) still matches against the fixed literal,
	 * not this value.
	 */
	public void setHttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName(java.lang.String name) {
		HttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName = name;
	}

	public com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port() throws javax.xml.rpc.ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port_address);
		} catch (java.net.MalformedURLException e) {
			// A parse failure surfaces as ServiceException, the only checked exception this
			// interface declares.
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port(endpoint);
	}

	public com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub _stub = new com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub(portAddress, this);
			_stub.setPortName(getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName());
			return _stub;
		} catch (org.apache.axis.AxisFault e) {
			// An AxisFault while building the stub is returned as null, so callers get no
			// exception.
			return null;
		}
	}

	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		try {
			// This service has only one port
			if (com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port.class.isAssignableFrom(serviceEndpointInterface)) {
				// Builds the URL itself rather than calling the getter above, so an AxisFault is
				// wrapped by the catch below instead of becoming null.
				com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub _stub = new com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub(new java.net.URL(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port_address), this);
				_stub.setPortName(getHttpXmlJaltatiaComServiceSipMasterAdminService092004PortWSDDServiceName());
				return _stub;
			}
		} catch (java.lang.Throwable t) {
			// A null interface makes isAssignableFrom throw NullPointerException, which is wrapped
			// here together with any URL or stub failure.
			throw new javax.xml.rpc.ServiceException(t);
		}
		// Reached for interfaces that are not the port type or a subtype of it, for example
		// java.rmi.Remote itself.
		throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		java.lang.String inputPortName = portName.getLocalPart();
		// Only the local part is compared, against the same literal that is the default WSDD name
		// and the getPorts entry; a match returns the default stub, which can be null.
		if ("HttpXmlAvayaComServiceSipMasterAdminService092004Port".equals(inputPortName)) {
			return getHttpXmlJaltatiaComServiceSipMasterAdminService092004Port();
		} else {
			// Other names still need a matching interface, and the stub is then renamed to the
			// caller's full QName.
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		// Both the namespace and the local part are fixed strings, unlike the unqualified port
		// name in getPorts.
		return new javax.xml.namespace.QName("urn:http://xml.jaltatia.com/service/sip/MasterAdminService/092004", "http://xml.jaltatia.com/service/sip/MasterAdminService/092004Service");
	}

	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("HttpXmlAvayaComServiceSipMasterAdminService092004Port"));
		}
		return ports.iterator();
	}
}
