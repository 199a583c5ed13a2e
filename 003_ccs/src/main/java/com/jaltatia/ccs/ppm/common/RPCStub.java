/*
 * Base for typed SOAP stubs: a subclass fills a static map through operation() and hands it, with
 * its namespace and bean classes, to a constructor. Each invoke() looks the operation up by name
 * and builds a Call through createCall(). createCall() copies the stub's cached settings onto the
 * Call and, on the stub's first call only, registers the types. The response is then turned into
 * the declared return class, or a fault detail that is a RemoteException is thrown as itself.
 */
package com.jaltatia.ccs.ppm.common;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;

/**
 * Client side of a SOAP 1.1 RPC/encoded port: the binding stubs of PPM and of the services PPM
 * calls (SMS, MAWS, event server) describe their operations with operation() and call them with
 * invoke(). Bean and enumeration types are registered in the port's type namespace under their
 * class names; arrays go as SOAP-encoded arrays. Credentials, timeout, endpoint, headers and
 * properties set on the stub are applied to each call.
 */
public abstract class RPCStub extends org.apache.axis.client.Stub {

    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

    private final String namespace;
    /**
     * Operation name to OperationDesc, as operation() fills it; invoke() looks names up here, so
     * they must match exactly.
     */
    private final HashMap operations;
    /**
     * Registered on the first call: a class with a public fromValue(String) as an enumeration, any
     * other as a bean.
     */
    private final Class[] types;

    /**
     * A stub with no endpoint and no service, for test doubles that answer the calls themselves.
     */
    protected RPCStub(String namespace, HashMap operations, Class[] types) {
        this.namespace = namespace;
        this.operations = operations;
        this.types = types;
    }

    protected RPCStub(String namespace, HashMap operations, Class[] types,
            java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(namespace, operations, types);
        // A service passed in must be an Axis client Service, since the cast throws otherwise.
        super.service = (service == null) ? new org.apache.axis.client.Service() : service;
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // May be null; invoke() then throws NoEndPointException before building a Call.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Describes one operation. params holds name and class pairs; a StringHolder or IntHolder
     * parameter is an output. A null returnClass is a void operation.
     */
    protected static void operation(HashMap operations, String namespace, String name,
            Class returnClass, Object[] params, Class faultClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // params alternates names and classes: {"handle", String.class, "count", IntHolder.class}
        // gives handle as an IN xsd:string and count as an OUT xsd:int. An odd-length array fails
        // on the missing class.
        for (int i = 0; i < params.length; i += 2) {
            Class c = (Class) params[i + 1];
            byte mode = ParameterDesc.IN;
            if (c == javax.xml.rpc.holders.StringHolder.class) {
                c = String.class;
                mode = ParameterDesc.OUT;
            } else if (c == javax.xml.rpc.holders.IntHolder.class) {
                c = int.class;
                mode = ParameterDesc.OUT;
            }
            oper.addParameter(new ParameterDesc(new QName("", (String) params[i]), mode,
                    xmlType(namespace, c), c, false, false));
        }
        if (returnClass == null) {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(xmlType(namespace, returnClass));
            oper.setReturnClass(returnClass);
            // The return element is the operation name plus "Return", e.g. getUser gives
            // getUserReturn.
            oper.setReturnQName(new QName("", name + "Return"));
        }
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        // With no fault class, a fault comes back as a plain AxisFault.
        if (faultClass != null) {
            // A java:RPC service names the detail element after the fault class.
            oper.addFault(new FaultDesc(new QName("", faultClass.getName()), faultClass.getName(),
                    xmlType(namespace, faultClass), true));
        }
        // A second description under the same name replaces the first, so overloaded operations
        // cannot share a name.
        operations.put(name, oper);
    }

    private static QName xmlType(String namespace, Class c) {
        // Examples: String[] gives soapenc:Array, int gives xsd:int, Integer gives soapenc:int,
        // and a bean such as com.jaltatia.ccs.ppm.TransportData gives {namespace}TransportData.
        if (c.isArray()) {
            return new QName(SOAPENC, "Array");
        } else if (c == String.class) {
            return new QName(XSD, "string");
        } else if (c.isPrimitive()) {
            return new QName(XSD, c.getName());
        } else if (c == Integer.class) {
            return new QName(SOAPENC, "int");
        }
        String name = c.getName();
        return new QName(namespace, name.substring(name.lastIndexOf('.') + 1));
    }

    protected Call createCall() throws java.rmi.RemoteException {
        try {
            Call _call = super._createCall();
            // Session handling is copied only when the stub set it explicitly; otherwise the Call
            // keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied onto each new Call.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The mappings go into the service's registry, which all its calls share.
            synchronized (this) {
                // firstCall() is true once per stub. Holding the lock makes a concurrent first
                // caller wait until registration ends, instead of seeing false and calling before
                // the mappings exist.
                if (firstCall()) {
                    // Set before registering so the mappings land in the SOAP 1.1 encoding
                    // registry that invoke() uses.
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < types.length; i++) {
                        Class cls = types[i];
                        QName qName = xmlType(namespace, cls);
                        if (hasFromValue(cls)) {
                            _call.registerTypeMapping(cls, qName,
                                    org.apache.axis.encoding.ser.EnumSerializerFactory.class,
                                    org.apache.axis.encoding.ser.EnumDeserializerFactory.class, false);
                        } else {
                            _call.registerTypeMapping(cls, qName,
                                    org.apache.axis.encoding.ser.BeanSerializerFactory.class,
                                    org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
                        }
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure, including one while registering types, is wrapped with its cause kept.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private static boolean hasFromValue(Class cls) {
        try {
            // getMethod finds only public methods, inherited ones included; whether fromValue is
            // static is not checked.
            cls.getMethod("fromValue", new Class[] {String.class});
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Calls the named operation. Output parameters are left in getCall().getOutputParams().
     */
    protected Object invoke(String name, Object[] args) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        OperationDesc oper = (OperationDesc) operations.get(name);
        Call _call = createCall();
        _call.setOperation(oper);
        _call.setUseSOAPAction(true);
        // A SOAPAction header is sent, with an empty value.
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(namespace, name));
        // Headers and attachments set on the stub are added just before sending; returned
        // attachments are read back after a normal reply.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            Object _resp = _call.invoke(args);
            if (_resp instanceof java.rmi.RemoteException) {
                // Axis can deliver a remote exception as the response value, so it is thrown
                // rather than returned.
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            // Void operations and null results are returned as they came.
            if (_resp == null || oper.getReturnClass() == null) {
                return _resp;
            }
            // Converts the deserialized value to the declared class, e.g. an Object[] of strings
            // into String[] when the return class is String[].
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                // A declared fault arrives as the AxisFault's detail; when it is a RemoteException
                // it is thrown as itself, so callers catch the typed fault.
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }
}
