/*
 * Registers four master admin operations in a static table and exposes them through the port
 * interface. Each method invokes its operation by name and casts the reply. getHomeServer differs:
 * it sends only its two input values to invoke. It then reads six named output parameters from the
 * stub's call object, converts each to String or int, and copies it into the caller's holder.
 */
package com.jaltatia.ccs.maws;

/**
 * Client stub of the master admin port: SOAP 1.1 RPC/encoded calls in the MasterAdminService
 * namespace, with the parameter names of the port interface. getHomeServer answers through its
 * output parameters only.
 */
public class HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub extends com.jaltatia.ccs.ppm.common.RPCStub implements com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port {
	private static final String NS = "http://xml.jaltatia.com/service/sip/MasterAdminService/092004";
	private static final java.util.HashMap _operations = new java.util.HashMap();
	private static final Class[] _types = {SearchCriteria.class};

	static {
		operation(_operations, NS, "changePassword", String.class, new Object[] {
			"newPassword", String.class, "oldPassword", String.class}, null);
		// The return type is null here, and the six holder-typed entries declare the outputs, so
		// the method below passes only uri and cookie to invoke.
		operation(_operations, NS, "getHomeServer", null, new Object[] {
			"uri", String.class, "cookie", String.class,
			"rsburi", javax.xml.rpc.holders.StringHolder.class,
			"ccsAddress", javax.xml.rpc.holders.StringHolder.class,
			"cookie2", javax.xml.rpc.holders.StringHolder.class,
			"ccsPort", javax.xml.rpc.holders.IntHolder.class,
			"preallocationPercentage", javax.xml.rpc.holders.IntHolder.class,
			"retCode", javax.xml.rpc.holders.IntHolder.class}, null);
		operation(_operations, NS, "searchContactCount", int.class, new Object[] {
			"filter", SearchCriteria.class}, null);
		operation(_operations, NS, "searchContact", String.class, new Object[] {
			"filter", SearchCriteria.class, "offset", int.class, "maxCount", int.class}, null);
	}

	public HttpXmlJaltatiaComServiceSipMasterAdminService092004BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		super(NS, _operations, _types, endpointURL, service);
	}

	public java.lang.String changePassword(java.lang.String newPassword, java.lang.String oldPassword) throws java.rmi.RemoteException {
		return (String) invoke("changePassword", new Object[] {newPassword, oldPassword});
	}

	public void getHomeServer(java.lang.String uri, java.lang.String cookie, javax.xml.rpc.holders.StringHolder rsburi, javax.xml.rpc.holders.StringHolder ccsAddress, javax.xml.rpc.holders.StringHolder cookie2, javax.xml.rpc.holders.IntHolder ccsPort, javax.xml.rpc.holders.IntHolder preallocationPercentage, javax.xml.rpc.holders.IntHolder retCode) throws java.rmi.RemoteException {
		// The value that invoke returns is discarded; the results come only from the output
		// parameter map read next.
		invoke("getHomeServer", new Object[] {uri, cookie});
		// The holders are filled in the order listed. A null holder argument throws
		// NullPointerException at its assignment, after the remote call has already been made.
		java.util.Map _output = _getCall().getOutputParams();
		rsburi.value = (String) output(_output, "rsburi", String.class);
		ccsAddress.value = (String) output(_output, "ccsAddress", String.class);
		cookie2.value = (String) output(_output, "cookie2", String.class);
		ccsPort.value = ((Integer) output(_output, "ccsPort", int.class)).intValue();
		preallocationPercentage.value = ((Integer) output(_output, "preallocationPercentage", int.class)).intValue();
		retCode.value = ((Integer) output(_output, "retCode", int.class)).intValue();
	}

	/**
	 * An output parameter of the last call.
	 */
	private static Object output(java.util.Map _output, String name, Class type) {
		// Looks up an output by an unqualified QName built from the plain name, and
		// JavaUtils.convert coerces the raw value to the requested type, for example int.class for
		// ccsPort.
		return org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", name)), type);
	}

	public int searchContactCount(com.jaltatia.ccs.maws.SearchCriteria filter) throws java.rmi.RemoteException {
		return ((Integer) invoke("searchContactCount", new Object[] {filter})).intValue();
	}

	public java.lang.String searchContact(com.jaltatia.ccs.maws.SearchCriteria filter, int offset, int maxCount) throws java.rmi.RemoteException {
		// The two int arguments are boxed because invoke takes an Object array. offset and
		// maxCount pass through unchecked, so any paging limits are left to the service.
		return (String) invoke("searchContact", new Object[] {filter, Integer.valueOf(offset), Integer.valueOf(maxCount)});
	}
}
