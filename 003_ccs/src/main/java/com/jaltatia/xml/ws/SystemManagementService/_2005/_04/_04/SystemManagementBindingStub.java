package com.jaltatia.xml.ws.SystemManagementService._2005._04._04;

/**
 * Client stub of the System Management Service: SOAP 1.1 RPC/encoded calls in the service's
 * namespace. The headers set with setHeader go with every call, and the calls are made through the
 * given service, so its getCall() gives the last response.
 */
public class SystemManagementBindingStub extends com.jaltatia.ccs.ppm.common.RPCStub implements SystemManagementPort {
    private static final String NS = "http://xml.jaltatia.com/ws/SystemManagementService/2005/04/04";
    private static final java.util.HashMap _operations = new java.util.HashMap();
    private static final Class[] _types = {Result.class};

    static {
        operation(_operations, NS, "submitRequest", Result.class, new Object[] {
            "model", String.class, "operation", String.class, "objectname", String.class,
            "qualifier", String.class, "fields", String.class}, null);
        operation(_operations, NS, "release", null, new Object[] {}, null);
    }

    /**
     * A stub with no endpoint, for test doubles that answer the calls themselves.
     */
    public SystemManagementBindingStub() {
        super(NS, _operations, _types);
    }

    public SystemManagementBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(NS, _operations, _types, endpointURL, service);
    }

    public Result submitRequest(java.lang.String model, java.lang.String operation, java.lang.String objectname, java.lang.String qualifier, java.lang.String fields) throws java.rmi.RemoteException {
        return (Result) invoke("submitRequest", new Object[] {model, operation, objectname, qualifier, fields});
    }

    public void release() throws java.rmi.RemoteException {
        invoke("release", new Object[] {});
    }
}
