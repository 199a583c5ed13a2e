/*
 * Drives PPMAuthHandler.invoke through Basic, Digest, bypass, admin and non-primary-handle cases
 * against a Mockrunner JDBC mock. Each test usually calls setupDB first, which picks a database
 * connection interface from Junit.ini, and then loads canned result sets with the prepare helpers
 * for public addresses, contact sets, subscribers and system parameters. It then builds a
 * MessageContext with no engine, names an operation, and stores a PPMRequest holding a parsed
 * PPMAuthentication under the PPM_REQUEST property before invoking the handler. Results are judged
 * by the fault code's local part, the fault string's prefix, the PPMOperationFault code, or the
 * username left in the context. The Digest success cases compute their own response hash with
 * MessageDigest and binToChar, so the header carries a response derived from the plain password
 * written in the test.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMAuthHandler;
import com.jaltatia.ccs.ppm.core.PPMAuthentication;
import com.jaltatia.ccs.ppm.core.PPMRequest;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.soap.MessageFactory;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.encoding.Base64;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Extends JDBCTestCaseAdapter so that every test gets Mockrunner's JDBC mock object factory; all
 * prepare helpers take the factory's single mock connection and register result sets on its
 * statement handler, so helpers called in one test add to the same connection state.
 */
public class TestPPMAuth extends JDBCTestCaseAdapter {

	StatementResultSetHandler statementHandler;
	
	//the PPMbypass flag must let the request through without authentication
	public void testSystemBypass() {

		// No operation, Authorization header or PPMAuthentication is supplied and the request id
		// is just 1, so any check past the PPMbypass flag would meet missing data; a returned
		// AxisFault fails the test, a normal return passes it.
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		mc.setProperty ("PPMbypass", Boolean.valueOf(true));
		mc.setProperty ("PPM_REQUEST", new PPMRequest(1));
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
		} catch (AxisFault af) {
			fail ("caught unexpected fault for system bypass");
		}
	}
	
	public void testNoAuthHeader() {
	    
		// The request holds no PPMAuthentication at all, so the handler must answer with a fault
		// whose string begins with "challenge"; a normal return and a fault with any other string
		// both fail the test.
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);

		PPMRequest pRequest = new PPMRequest(12345678);		
		mc.setProperty ("PPM_REQUEST", pRequest);
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not challenge null Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultString();
			if (!fc.startsWith("challenge")) {
			    fail ("caught wrong fault for challenge");
			}
		}
	}
	
	public void testNullOp() {
	    
		// Same setup as testNoAuthHeader except that the OperationDesc is left without a name, so
		// an unnamed operation must still lead to the challenge fault and not to a bypass or
		// another fault.
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		mc.setOperation(operation);

		PPMRequest pRequest = new PPMRequest(12345678);		
		mc.setProperty ("PPM_REQUEST", pRequest);
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not challenge null Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultString();
			if (!fc.startsWith("challenge")) {
			    fail ("caught wrong fault for challenge");
			}
		}
	}

	//test for throw of exception if protocol was used and no URL was in msgCntxt
	public void testBasicNoURLinMsgContext() {
		
		// Base64 of "jdoe:test" is placed both in the context's Authorization property and in the
		// parsed PPMAuthentication, but no transport type is set on the request; the expected
		// fault code local part starts with "Server.error".
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:test";
		// Base64.encode turns the user:password pair into the credential token, and "Basic " plus
		// that token is the header form that processAuthHeader parses below.
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;

		mc.setProperty ("Authorization", authHeader);		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		// setAuthHeader keeps the raw header text and processAuthHeader parses it; setType then
		// names the scheme as Basic explicitly after parsing.
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not detect null URL for Basic");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			// Only the local part of the fault code QName is compared, and only by prefix, so
			// "Server.error" followed by any further text passes.
			if (!fc.startsWith("Server.error")) {
			    fail ("caught wrong fault for Basic null URL");
			}
		}
		
	}

	public void testBasicNoTransportInURL() {

		// The transport type is set to the empty string; the expected fault code starts with
		// "Server.Redir" and the fault string must equal "HTTPS expected" exactly, not just begin
		// with it.
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:test";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not detect null URL for Basic");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			// Both conditions must hold: a correct code with a different string, or the right
			// string with another code, fails the test and prints both values.
			if (!fc.startsWith("Server.Redir") || !fs.equals("HTTPS expected")) {
			    fail ("caught wrong fault for Basic null URL: " + fc + ", " + fs);
			}
		}
		
	}
	
	//Test for HTTP and Basic (should fail)
	public void testBasicInHTTP() {
		
		// Plain http transport with Basic credentials must be refused with a code starting
		// "Server.Redir"; unlike testBasicNoTransportInURL, the fault string is not checked here.
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:test";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("http");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not block Basic with HTTP");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			if (!fc.startsWith("Server.Redir")) {
			    fail ("caught wrong fault for Basic HTTPS check");
			}
		}

	}
	
	//Test for invalid credentials (null password or null user)
	public void testBasicNoPassword() {
		
		// Public address, contact set and subscriber rows are loaded, so a refusal in this test
		// can only be caused by the malformed credential and not by a missing row.
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not catch bad Basic credentials");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			if (!fc.startsWith("Server.Unauth")) {
			    fail ("caught wrong fault for Basic credentials check");
			}
		}

		// The second and third attempts reuse the same context and stored request and change only
		// the Authorization and transport.url properties: "jdoe" has no colon at all, and ":" has
		// both an empty user and an empty password. Each attempt must still end in a fault code
		// starting "Server.Unauth".
		cred = "jdoe";
		encCred = Base64.encode(cred.getBytes());
		authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler 2 did not catch bad Basic credentials");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			if (!fc.startsWith("Server.Unauth")) {
			    fail ("caught wrong fault for Basic credentials check 2");
			}
		}

		cred = ":";
		encCred = Base64.encode(cred.getBytes());
		authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler 3 did not catch bad Basic credentials");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			if (!fc.startsWith("Server.Unauth")) {
			    fail ("caught wrong fault for Basic credentials check 3");
			}
		}

	}
	
	//test for subscriber not found
	public void testBasicNotSubscriber() {

		// Public address, contact set and subscriber queries all return empty result sets and only
		// the system parameters exist, so the handle is unknown; the expected answer is
		// Server.Unauth with "try again", the same answer testBasicWrongPwd expects for a wrong
		// password.
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:abc123";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("should have returned null password for non-subscriber");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for non-subscriber for Basic: " + fc + ", " + fs);
			}
		}
	}
	
	//good user and password
	public void testBasicGoodUser() {

		// Primary handle jdoe with password abc123 and full subscriber data must be accepted, and
		// the handler must leave "jdoe" as the context username.
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:abc123";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
		    // Success cases attach an empty SAAJ message created by MessageFactory before
		    // invoking; an exception from MessageFactory lands in the catch-all branch and fails
		    // the test.
		    mc.setMessage(MessageFactory.newInstance().createMessage());
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        // getUsername is dereferenced directly, so if the handler returns without setting a
	        // username, a NullPointerException is raised and the catch-all Exception branch turns
	        // it into a failure.
	        if (!mc.getUsername().equals("jdoe")) {
	            fail ("PPMAuthHandler 1 did not set username in MessageContext");
	        }
		} catch (AxisFault af) {
		    fail ("caught axis fault for good Basic Auth header");
        } catch (Exception e) {
            fail ("caught exception for good Basic Auth header");
        }
		
		// The second call changes only the Authorization and transport.url properties of the
		// context, not the request stored under PPM_REQUEST, and the username must still come out
		// as "jdoe".
		cred = "jdoe@voice.example:abc123";
		encCred = Base64.encode(cred.getBytes());
		authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);		
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
            if (!mc.getUsername().equals("jdoe")) {
                fail ("PPMAuthHandler 2 did not set username in MessageContext");
            }
		} catch (AxisFault af) {
		    fail ("caught fault for good Basic Auth header");
		}

	}
	
    //good user but non-primary
    public void testBasicNonPrimary() {

        // Handle 5550123 maps to the secondary public address row whose primary_handle is "f". The
        // first call has no OperationDesc and no operation on the request, and must raise
        // PPMOperationFault with NotPrimaryHandle.
        setupDB();
        preparePublicAddress();
        prepareContactSet();
        prepareSubscriber();
        
        MessageContext mc = new MessageContext((AxisEngine)null);
        //Create an authentication field
        String cred = "5550123:abc123";
        String encCred = Base64.encode(cred.getBytes());
        String authHeader = "Basic " + encCred;
        PPMRequest pRequest = new PPMRequest(12345678);        
        PPMAuthentication ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Basic");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle w/ null oper");
        } catch (PPMOperationFault pof) {
            // Fault codes are compared with != by reference, so the handler must hand back the
            // very NotPrimaryHandle constant from PPMFaultCodes.
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("caught Exception: " + e);
        }

        // Naming getVolumeSettings on the context's OperationDesc still gives NotPrimaryHandle, so
        // a named ordinary operation does not lift the non-primary restriction; a fresh request
        // and authentication are built for this step.
        OperationDesc operation = new OperationDesc();
        operation.setName("getVolumeSettings");
        mc.setOperation(operation);
        cred = "5550123:abc123";
        encCred = Base64.encode(cred.getBytes());
        authHeader = "Basic " + encCred;
        pRequest = new PPMRequest(12345678);        
        ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Basic");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("caught Exception: " + e);
        }
        
        // With the wrong password abc12 the expected result changes to Server.Unauth with "try
        // again", and a PPMOperationFault here fails the test; for Basic the test therefore
        // requires the password check to run before the primary-handle check.
        cred = "5550123:abc12";
        encCred = Base64.encode(cred.getBytes());
        authHeader = "Basic " + encCred;
        pRequest = new PPMRequest(12345678);        
        ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Basic");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle");
        } catch (PPMOperationFault pof) {
            fail ("unexpected PPMOperationFault " + pof.getFault().toString());
        } catch (AxisFault af) {
            String fc = af.getFaultCode().getLocalPart();
            String fs = af.getFaultString();
            if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
                fail ("unexpected fault for non-subscriber for Basic: " + fc + ", " + fs);
            }
        } catch (Exception e) {
            fail ("caught Exception: " + e);
        }
        
        // The "@voice.example" form of the same secondary handle must be treated like the bare
        // handle and still be refused with NotPrimaryHandle.
        cred = "5550123@voice.example:abc123";
        encCred = Base64.encode(cred.getBytes());
        authHeader = "Basic " + encCred;
        pRequest = new PPMRequest(12345678);        
        ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Basic");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle@domain");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("caught Exception: " + e);
        }
        
        // test non-primary allowed for getHomeServer
        cred = "5550123:abc123";
        encCred = Base64.encode(cred.getBytes());
        authHeader = "Basic " + encCred;
        pRequest = new PPMRequest(12345678);        
        ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Basic");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        // With getHomeServer set on the request itself, the non-primary handle must be accepted,
        // and the context username must be the bare "5550123"; this is the only operation in the
        // test that lets the secondary handle through.
        pRequest.setOperation("getHomeServer");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            mc.setMessage(MessageFactory.newInstance().createMessage());
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            if (!mc.getUsername().equals("5550123")) {
                fail ("did not set username in MessageContext");
            }
        } catch (Exception e) {
            fail ("caught Exception: " + e);
        }
        
    }
    
	//wrong user or password
	public void testBasicWrongPwd() {

		// An existing primary handle with the wrong password xxyyzz; the fault must match the
		// unknown-user case, a code starting "Server.Unauth" and a string starting "try again".
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:xxyyzz";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not detect wrong password for Basic");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for wrong password for Basic: " + fc + ", " + fs);
			}
		}

	}
	
	//good admin user
	public void testBasicAdminOK() {

		// No subscriber, contact set or public address rows exist, so success can only rest on the
		// system parameter rows: the user "admin" matches the EdgeUsername row, and the password
		// sent is the same string registered as EdgePassword by prepareSysParam.
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		// addContact is the operation named on the context; the admin login must be accepted for
		// it and the context username must become "admin".
		operation.setName("addContact");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "admin:ac0b3c6f46e200436f6e634e9fa0c225982f233938b682";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
		    mc.setMessage(MessageFactory.newInstance().createMessage());
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (!mc.getUsername().equals("admin")) {
	            fail ("PPMAuthHandler did not set username in MessageContext");
	        }
		} catch (AxisFault af) {
		    fail ("caught fault for good Basic Auth header " + af);
		} catch (Exception e) {
		    fail ("caught Exception: " + e);
        }

	}
	
	//test for wrong password for admin
	public void testBasicWrongAdminPwd() {

		// Admin user with the wrong password xxyyzz. The operation name is an arbitrary string,
		// and the fault must be Server.Unauth with "try again", as for a subscriber's wrong
		// password.
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("tetsBasicWrongAdminPwd");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "admin:xxyyzz";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuthHandler did not detect wrong password for Basic");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for wrong password for Basic: " + fc + ", " + fs);
			}
		}

	}
	
	//use a database attack string as Basic authentication
	public void testBasicBadHandle() {

		// The user part of this credential holds a quote, a parenthesis, a semicolon and SQL text
		// ending in a comment marker. With full subscriber data loaded, the handler must reject it
		// with a code starting "User.Unauth", a different prefix from the Server.Unauth used
		// elsewhere, and a string starting "try again".
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getHomeServer");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "');update subscriber set s_password='hello' where sid=8;--:abc123";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);	
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("should have thrown a PPMOperationFault");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("User.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for bad handle in Basic: " + fc + ", " + fs);
			}
		}
	
	}
	
	//test for only handling authentication in some methods w/ Basic
	public void testBasicBypass() {

		// All lookups return no rows, so jdoe:test cannot authenticate; the first call returning
		// normally shows that getHomeServer set on the request skips authentication, and the
		// username must stay null.
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		//Create an authentication field
		String cred = "jdoe:test";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;

		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Basic");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
    	pRequest.setOperation("getHomeServer");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (mc.getUsername() != null) {
	            fail ("PPMAuth did not set null user in MessageContext for Basic");
	        }
		} catch (AxisFault af) {
		    fail ("PPMAuthHandler did not bypass Basic");
		}
		
		// The operation is changed on the same request object, which was already stored in the
		// context; getEndpointConfiguration must be authenticated, so the unknown user now has to
		// fail with Server.Unauth and "try again".
		pRequest.setOperation("getEndpointConfiguration");		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuth bypassed getEndpointConfiguration for Basic");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for bypass skip test Basic: " + fc + ", " + fs);
			}
		}
	}

	//test for only handling authentication in some methods w/ Digest
	public void testDigestBypass() {

		// Digest counterpart of testBasicBypass: the nonce, response and cnonce in the header are
		// arbitrary strings, so the first call can only succeed by skipping Digest checks for
		// getHomeServer, and the second must fail once the operation is getEndpointConfiguration.
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		// PPMnonceAge is given as a decimal string of seconds; 666 is a wide window, though the
		// nonce "1234random" here is not in the Base64 timestamp:text form built in
		// testDigestNonceAging.
		mc.setProperty ("PPMnonceAge", "666");
		String authHeader = "Digest username=\"jdoe\", realm=\"voice.example\", " +
				"nonce=\"1234random\", uri=\"http://voice.example\", " +
				"response=\"1234response\", " +
				"algorithm=\"MD5\", " +
				"cnonce=\"123cnonce\", " +
				"qop=\"auth\", " + 
				"nc=abc";
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
    	pRequest.setOperation("getHomeServer");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (mc.getUsername() != null) {
	            fail ("PPMAuth did not set null user in MessageContext for Digest");
	        }
		} catch (AxisFault af) {
		    fail ("PPMAuthHandler did not bypass Digest");
		}
		
		pRequest.setOperation("getEndpointConfiguration");		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuth bypassed getEndpointConfiguration for Digest");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for bypass skip test Digest: " + fc + ", " + fs);
			}
		}
	}
	
	//local getHomeServer and Basic
	public void testBasicLocalGetHS() {

		// prepareLocalSysParam reports node_type "home/edge" instead of "home". No PPM_REQUEST
		// property is stored in this test, and any AxisFault at all satisfies it; only a normal
		// return fails.
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareLocalSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getHomeServer");
		mc.setOperation(operation);
		//Create an authentication field
		String cred = "jdoe:test";
		String encCred = Base64.encode(cred.getBytes());
		String authHeader = "Basic " + encCred;
		mc.setProperty ("Authorization", authHeader);	
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");

		//on a local node getHomeServer must still be authenticated, so an AxisFault is expected
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuth did not run auth for local getHomeServer");
		} catch (AxisFault af) {
		}
	}

	//local getHomeServer and Digest
	public void testDigestLocalGetHS() {

		// Digest version of testBasicLocalGetHS with the same "home/edge" node type; the header
		// goes only into the Authorization property, no PPM_REQUEST is stored, and any AxisFault
		// passes.
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareLocalSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getHomeServer");
		mc.setOperation(operation);
		
		mc.setProperty ("PPMnonceAge", "666");
		String authHeader = "Digest username=\"jdoe\", realm=\"voice.example\", " +
				"nonce=\"1234random\", uri=\"http://voice.example\", " +
				"response=\"1234response\", " +
				"algorithm=\"MD5\", " +
				"cnonce=\"123cnonce\", " +
				"qop=\"auth\", " + 
				"nc=abc";
		mc.setProperty ("Authorization", authHeader);	
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");

		//on a local node getHomeServer must still be authenticated, so an AxisFault is expected
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("PPMAuth did not run digest auth for local getHomeServer");
		} catch (AxisFault af) {
		}
	}

	//test for throw of exception when the Digest Authorization field is missing 
	//the required parameters
	public void testDigestMissingParam() {

		// The first header lacks username; the later headers drop realm, nonce, uri, response and
		// qop in turn and finally give username unquoted. Every attempt must fault with
		// Server.Unauth and a string starting "required elements".
		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		
		mc.setProperty ("PPMnonceAge", "666");
		String authHeader = "Digest realm=\"voice.example\", " +
			"nonce=\"1234random\", uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";

		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing username param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}

		// From this point only the context's Authorization property is replaced; the request under
		// PPM_REQUEST keeps the authentication parsed from the first header, which had no
		// username.
		authHeader = "Digest username=\"jdoe\", " +
			"nonce=\"1234random\", uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing realm param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}

		authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing nonce param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}
		
		authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"nonce=\"1234random\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing uri param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}

		authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"nonce=\"1234random\", " +
			"uri=\"http://voice.example\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing response param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}

		authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"nonce=\"1234random\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing qop param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}

		//check for unquoted value (fails)
		authHeader = "Digest username=jdoe, " +
			"realm=\"voice.example\", " +
			"nonce=\"1234random\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		mc.setProperty ("Authorization", authHeader);		

		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch missing qop param in Digest Auth header");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("required elements")) {
			    fail ("unexpected fault for missing param for Digest: " + fc + ", " + fs);
			}
		}
	}
	
	//a Digest header with qop unquoted, as RFC 2617 clients send it, must still be complete
	public void testDigestUnquotedQop() {
		// Calls processDigest directly, with no handler, context or database; the header omits
		// algorithm and gives qop and nc unquoted, and isCompleteDigest must still report true.
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.processDigest("Digest username=\"jdoe\", realm=\"voice.example\", " +
			"nonce=\"1234random\", uri=\"http://voice.example\", " +
			"response=\"1234response\", cnonce=\"123cnonce\", qop=auth, nc=00000001");
		assertTrue("unquoted qop was not read", ppmAuth.isCompleteDigest());
	}
	
	//Test for Digest nonce aging: nonce not formatted properly, nonce not base 64, nonce too old
	public void testDigestNonceAging() {

		setupDB();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("nonceTest1");
		mc.setOperation(operation);
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");
		// PPMnonceAge "10" sets a ten-second window for this context; transport.url is set as an
		// https URL, and the request also carries https as its transport type.
		mc.setProperty ("PPMnonceAge", "10");

		//Create an authentication field
		PPMRequest pRequest = null;
		PPMAuthentication ppmAuth = null;
		// "garbagio" has no colon, so it lacks the timestamp:text layout the later nonces use; it
		// is Base64-encoded and the expected fault is Server.Unauth with "try again".
		String nonce = "garbagio";
		String encNonce = Base64.encode(nonce.getBytes());

		String authHeader = "Digest username=\"jdoe\", " +
				"realm=\"voice.example\", " +
				"nonce=\"" + encNonce + "\", " +
				"uri=\"http://voice.example\", " +
				"response=\"1234response\", " +
				"algorithm=\"MD5\", " +
				"cnonce=\"123cnonce\", " +
				"qop=\"auth\", " + 
				"nc=abc";
		pRequest = new PPMRequest(12345678);		
		ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);

		//badly formed nonce
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch badly formed nonce");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) { //nonce badly formed (can't find : in nonce)
			    fail ("unexpected fault for badly formed nonce: " + fc + ", " + fs);
			}
		}

		//junk nonce
		nonce = "nonce:test";
		// "nonce:test" has the colon but a non-numeric leading part; only the prefix "try" of the
		// fault string is checked for this case.
		encNonce = Base64.encode(nonce.getBytes());
		authHeader = "Digest username=\"jdoe\", " +
				"realm=\"voice.example\", " +
				"nonce=\"" + encNonce + "\", " +
				"uri=\"http://voice.example\", " +
				"response=\"1234response\", " +
				"algorithm=\"MD5\", " +
				"cnonce=\"123cnonce\", " +
				"qop=\"auth\", " + 
				"nc=abc";
		pRequest = new PPMRequest(12345678);		
		ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch junk nonce");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try")) {
			    fail ("unexpected fault for junk nonce: " + fc + ", " + fs);
			}
		}

		//expired nonce
		long curTime = System.currentTimeMillis()/1000;
		// Milliseconds divided by 1000 give epoch seconds. Worked example: at 1,700,000,000
		// seconds the nonce carries 1,699,999,989, an age of 11, one past the limit of 10, so the
		// fault string must start with "nonce" instead of "try again".
		curTime = curTime - 11; //just outside of nonceAge
		String curTimeString = curTime + "";
		nonce = curTimeString + ":test";
		encNonce = Base64.encode(nonce.getBytes());
		authHeader = "Digest username=\"jdoe\", " +
				"realm=\"voice.example\", " +
				"nonce=\"" + encNonce + "\", " +
				"uri=\"http://voice.example\", " +
				"response=\"1234response\", " +
				"algorithm=\"MD5\", " +
				"cnonce=\"123cnonce\", " +
				"qop=\"auth\", " + 
				"nc=abc";
		pRequest = new PPMRequest(12345678);		
		ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch junk nonce");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("nonce")) {
			    fail ("unexpected fault for junk nonce: " + fc + ", " + fs);
			}
		}
	}
	
	//Test for DB problem with no "user" in DB
	public void testDigestDBFault() {

		// setupDB is not called here. All four prepare helpers register empty results, including
		// system_parameters, and the nonce is 9 seconds old, inside the limit of 10; the handler
		// must still fault with Server.Unauth and "try again".
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareNoSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("testDBFault");
		mc.setOperation(operation);
		//Create an authentication field
		mc.setProperty("transport.url", "https://localhost/axis/services/PPM");
		mc.setProperty ("PPMnonceAge", "10");

		long curTime = System.currentTimeMillis()/1000;
		curTime = curTime - 9; //just inside of nonceAge
		String curTimeString = curTime + "";
		String nonce = curTimeString + ":test";
		String encNonce = Base64.encode(nonce.getBytes());
		String authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"nonce=\"" + encNonce + "\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch DB fault in Digest");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for DB fault for Digest: " + fc + ", " + fs);
			}
		}
	}
	
	//test for subscriber not found
	public void testDigestNotSubscriber() {

		// Every lookup, including system parameters, returns no rows, and the nonce is the fixed
		// string "1234random"; the expected answer is Server.Unauth with "try again".
		setupDB();
		prepareNoPublicAddress();
		prepareNoContactSet();
		prepareNoSubscriber();
		prepareNoSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		mc.setProperty ("PPMnonceAge", "666");
		String authHeader = "Digest username=\"jdoe\", " +
			"realm=\"voice.example\", " +
			"nonce=\"1234random\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch non-subscriber in Digest");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for non-subscriber for Digest: " + fc + ", " + fs);
			}
		}
	}
	
	//test for subscriber not found -- wrong realm
	public void testDigestRealmMismatch() {

		// Subscriber data exists and the mocked realm parameter is voice.example, but the header
		// below claims other.example; the handler must refuse with Server.Unauth and "try again".
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		mc.setProperty ("PPMnonceAge", "666");
		String authHeader = "Digest username=\"jdoe\", " +
			"realm=\"other.example\", " +
			"nonce=\"1234random\", " +
			"uri=\"http://voice.example\", " +
			"response=\"1234response\", " +
			"algorithm=\"MD5\", " +
			"cnonce=\"123cnonce\", " +
			"qop=\"auth\", " + 
			"nc=abc";
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        fail ("did not catch DB fault in Digest");
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			if (!fc.startsWith("Server.Unauth") || !fs.startsWith("try again")) {
			    fail ("unexpected fault for non-subscriber for Digest: " + fc + ", " + fs);
			}
		}
		
	}
	
	//User Name for Digest is good
	public void testDigestGoodUser() {

		// Builds a Digest header whose response is computed here from user jdoe, realm
		// voice.example and password abc123 with a fresh timestamp nonce, and expects the handler
		// to accept it and set the context username to "jdoe".
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		mc.setProperty ("PPMnonceAge", "666");
		
		// POST is never sent in the header; it enters only the second hash below, so acceptance
		// depends on the handler hashing the same method name with the uri from the header.
		String method = "POST";
		String user = "jdoe";
		String realm = "voice.example";
		String dpwd = "abc123";
		String uri = "http://voice.example";
		String qop = "auth";
		String cnonce = "xyxyx12399";
		String nc = "000001";

		// Subtracting 9 seconds gives a nonce nine seconds old, well inside the 666-second window
		// set on this context.
		long curTime = System.currentTimeMillis()/1000;
		curTime = curTime-9; //just inside of nonceAge
		String curTimeString = curTime + "";
		String nonce = curTimeString + ":test";
		String encNonce = Base64.encode(nonce.getBytes());
		byte[] digest = new byte[16];
		try {
			// Step 1 takes MD5 over user:realm:password, with a single ':' byte between fields,
			// reusing one MessageDigest that is reset before each step.
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			byte sep = ':';
			//step 1
			byte[] a1 = new byte[16];
			md.reset();
			md.update(user.getBytes());
			md.update(sep);
			md.update(realm.getBytes());
			md.update(sep);
			md.update(dpwd.getBytes());
			a1 = md.digest();
			
			//hash it so we can display it as 32 chars
			byte[] ha1 = new byte[32];
			// binToChar renders the 16-byte digest as 32 lowercase hex bytes; step 3 hashes this
			// hex text, not the raw digest bytes.
			binToChar(a1, ha1);
			// end step 1

			//step 2
			byte[] a2 = new byte[16];
			// Step 2 takes MD5 over method:uri, with the same ':' separator byte.
			md.reset();
			md.update(method.getBytes());
			md.update(sep);
			md.update(uri.getBytes());
			a2 = md.digest();
			//hash it so we can display it as 32 chars
			byte[] ha2 = new byte[32];
			binToChar(a2, ha2);
			// end step2
			
			//step3
			md.reset();
			// Step 3 takes MD5 over HA1:nonce:nc:cnonce:qop:HA2; the nonce hashed is the Base64
			// text exactly as placed in the header, not the decoded timestamp string.
			md.update(ha1);
			md.update(sep);
			md.update(encNonce.getBytes());
			md.update(sep);
			// nc and cnonce are skipped when null but their separators are still written, so in
			// testDigestGoodUserShort the input reads HA1:nonce:::auth:HA2.
			if (nc != null) {
				md.update(nc.getBytes());
			}
			md.update(sep);
			if (cnonce != null) {
				md.update(cnonce.getBytes());
			}
			md.update(sep);
			md.update(qop.getBytes());
			md.update(sep);
			md.update(ha2);
			digest = md.digest();
			
			// end step3
		} catch (NoSuchAlgorithmException e) {
			fail("can't find MD5 algorithm to create digest");
		}
		
		byte[] digestChar = new byte[32];
		// The final 16-byte digest becomes the 32-character hex string sent as the response value.
		binToChar(digest, digestChar);
        String response = new String(digestChar);
		
		// Every value is wrapped in quotes except nc, which is appended bare at the end, as in the
		// hand-written headers elsewhere.
		String authHeader = 
		      		  "Digest username=\""  + user 
							+ "\", realm=\"" + realm 
					        + "\", nonce=\"" + encNonce 
					         + "\", uri=\"" + uri 
					    + "\", response=\"" + response 
					       + "\", algorithm=\"MD5\""
					        + "\", cnonce=\"" + cnonce
						       + "\", qop=\"" + qop 
						        + "\", nc=" + nc;
		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
		    mc.setMessage(MessageFactory.newInstance().createMessage());
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (!mc.getUsername().equals("jdoe")) {
	            fail ("PPMAuthHandler did not set username in MessageContext");
	        }
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			fail ("unexpected fault for Digest with good user: " + fc + ", " + fs);
		} catch (Exception e) {
		    fail ("unexpected exception for Digest with good user: " + e);
        }

	}
	
    //User Name for Digest is good but non-primary
    public void testDigestNonPrimaryUser() {

        // Same hash recipe with handle 5550123, the secondary public address row. No OperationDesc
        // is set; the first two calls must raise NotPrimaryHandle and the third, with
        // getHomeServer, must succeed.
        setupDB();
        preparePublicAddress();
        prepareContactSet();
        prepareSubscriber();
        prepareSysParam();
        
        MessageContext mc = new MessageContext((AxisEngine)null);
        mc.setProperty ("PPMnonceAge", "666");
        
        String method = "POST";
        String user = "5550123";
        String realm = "voice.example";
        String dpwd = "abc123";
        String uri = "http://voice.example";
        String qop = "auth";
        String cnonce = "xyxyx12399";
        String nc = "000001";

        long curTime = System.currentTimeMillis()/1000;
        curTime = curTime-9; //just inside of nonceAge
        String curTimeString = curTime + "";
        String nonce = curTimeString + ":test";
        String encNonce = Base64.encode(nonce.getBytes());
        byte[] digest = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            byte sep = ':';
            //step 1
            byte[] a1 = new byte[16];
            md.reset();
            md.update(user.getBytes());
            md.update(sep);
            md.update(realm.getBytes());
            md.update(sep);
            md.update(dpwd.getBytes());
            a1 = md.digest();
            
            //hash it so we can display it as 32 chars
            byte[] ha1 = new byte[32];
            binToChar(a1, ha1);
            // end step 1

            //step 2
            byte[] a2 = new byte[16];
            md.reset();
            md.update(method.getBytes());
            md.update(sep);
            md.update(uri.getBytes());
            a2 = md.digest();
            //hash it so we can display it as 32 chars
            byte[] ha2 = new byte[32];
            binToChar(a2, ha2);
            // end step2
            
            //step3
            md.reset();
            md.update(ha1);
            md.update(sep);
            md.update(encNonce.getBytes());
            md.update(sep);
            if (nc != null) {
                md.update(nc.getBytes());
            }
            md.update(sep);
            if (cnonce != null) {
                md.update(cnonce.getBytes());
            }
            md.update(sep);
            md.update(qop.getBytes());
            md.update(sep);
            md.update(ha2);
            digest = md.digest();
            
            // end step3
        } catch (NoSuchAlgorithmException e) {
            fail("can't find MD5 algorithm to create digest");
        }
        
        byte[] digestChar = new byte[32];
        binToChar(digest, digestChar);
        String response = new String(digestChar);
        
        String authHeader = 
                          "Digest username=\""  + user 
                                + "\", realm=\"" + realm 
                                + "\", nonce=\"" + encNonce 
                                 + "\", uri=\"" + uri 
                            + "\", response=\"" + response 
                               + "\", algorithm=\"MD5\""
                                + "\", cnonce=\"" + cnonce
                                   + "\", qop=\"" + qop 
                                    + "\", nc=" + nc;
        
        PPMRequest pRequest = new PPMRequest(12345678);        
        PPMAuthentication ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Digest");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle w/ null oper");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("unexpected Exception: " + e);
        }
        
        // The request object stored in the context is changed in place for each step, so no new
        // setProperty call is made before the next invoke.
        pRequest.setOperation("getVolumeSettings");
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("unexpected Exception: " + e);
        }

        // now check that non-primary OK with getHomeServer
        
        pRequest.setOperation("getHomeServer");
        
        try {
            // Only the success step attaches a SAAJ message; the username must come back as the
            // bare handle "5550123".
            mc.setMessage(MessageFactory.newInstance().createMessage());
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            if (!mc.getUsername().equals("5550123")) {
                fail ("did not set username in MessageContext for non-primary");
            }
        } catch (AxisFault af) {
        	af.printStackTrace();
            String fc = af.getFaultCode().getLocalPart();
            String fs = af.getFaultString();
            fail ("unexpected fault for Digest with good user: " + fc + ", " + fs);
        } catch (Exception e) {
        	e.printStackTrace();
            fail ("Unexpected exception for Digest with good user: " + e);
        }
        
    }
    
    //User Name for Digest is good but non-primary w/ bad password
    public void testDigestNonPrimaryUserBadPwd() {

        // Same non-primary handle with password abc12 hashed into the response, so the response
        // cannot be the one built from abc123.
        setupDB();
        preparePublicAddress();
        prepareContactSet();
        prepareSubscriber();
        prepareSysParam();
        
        MessageContext mc = new MessageContext((AxisEngine)null);
        mc.setProperty ("PPMnonceAge", "666");
        
        OperationDesc operation = new OperationDesc();
        operation.setName("getVolumeSettings");
        mc.setOperation(operation);
        
        String method = "POST";
        String user = "5550123";
        String realm = "voice.example";
        String dpwd = "abc12";
        String uri = "http://voice.example";
        String qop = "auth";
        String cnonce = "xyxyx12399";
        String nc = "000001";

        long curTime = System.currentTimeMillis()/1000;
        curTime = curTime-9; //just inside of nonceAge
        String curTimeString = curTime + "";
        String nonce = curTimeString + ":test";
        String encNonce = Base64.encode(nonce.getBytes());
        byte[] digest = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            byte sep = ':';
            //step 1
            byte[] a1 = new byte[16];
            md.reset();
            md.update(user.getBytes());
            md.update(sep);
            md.update(realm.getBytes());
            md.update(sep);
            md.update(dpwd.getBytes());
            a1 = md.digest();
            
            //hash it so we can display it as 32 chars
            byte[] ha1 = new byte[32];
            binToChar(a1, ha1);
            // end step 1

            //step 2
            byte[] a2 = new byte[16];
            md.reset();
            md.update(method.getBytes());
            md.update(sep);
            md.update(uri.getBytes());
            a2 = md.digest();
            //hash it so we can display it as 32 chars
            byte[] ha2 = new byte[32];
            binToChar(a2, ha2);
            // end step2
            
            //step3
            md.reset();
            md.update(ha1);
            md.update(sep);
            md.update(encNonce.getBytes());
            md.update(sep);
            if (nc != null) {
                md.update(nc.getBytes());
            }
            md.update(sep);
            if (cnonce != null) {
                md.update(cnonce.getBytes());
            }
            md.update(sep);
            md.update(qop.getBytes());
            md.update(sep);
            md.update(ha2);
            digest = md.digest();
            
            // end step3
        } catch (NoSuchAlgorithmException e) {
            fail("can't find MD5 algorithm to create digest");
        }
        
        byte[] digestChar = new byte[32];
        binToChar(digest, digestChar);
        String response = new String(digestChar);
        
        String authHeader = 
                          "Digest username=\""  + user 
                                + "\", realm=\"" + realm 
                                + "\", nonce=\"" + encNonce 
                                 + "\", uri=\"" + uri 
                            + "\", response=\"" + response 
                               + "\", algorithm=\"MD5\""
                                + "\", cnonce=\"" + cnonce
                                   + "\", qop=\"" + qop 
                                    + "\", nc=" + nc;
        
        PPMRequest pRequest = new PPMRequest(12345678);        
        PPMAuthentication ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Digest");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        // Either NotPrimaryHandle or a Server.Unauth fault starting "digest mismatch" is accepted,
        // so for Digest this test does not fix which check runs first, unlike the Basic
        // wrong-password case in testBasicNonPrimary.
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle w/ null oper");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (AxisFault af) {
            String fc = af.getFaultCode().getLocalPart();
            String fs = af.getFaultString();
            if (!fc.startsWith("Server.Unauth") || !fs.startsWith("digest mismatch")) {
                fail ("unexpected fault for wrong password for Digest: " + fc + ", " + fs);
            }
        } catch (Exception e) {
            fail ("unexpected Exception: " + e);
        }
        
    }
	
	//User Name for Digest is good w/ Domain
	public void testDigestGoodUserAtDomain() {

		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		mc.setProperty ("PPMnonceAge", "666");
		
		String method = "POST";
		String user = "jdoe@voice.example";
		String realm = "voice.example";
		String dpwd = "abc123";
		String uri = "http://voice.example";
		String qop = "auth";
		String cnonce = "xyxyx12399";
		String nc = "000001";

		long curTime = System.currentTimeMillis()/1000;
		curTime = curTime-9; //just inside of nonceAge
		String curTimeString = curTime + "";
		String nonce = curTimeString + ":test";
		String encNonce = Base64.encode(nonce.getBytes());
		byte[] digest = new byte[16];
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			byte sep = ':';
			//step 1
			byte[] a1 = new byte[16];
			md.reset();
			md.update(user.getBytes());
			md.update(sep);
			md.update(realm.getBytes());
			md.update(sep);
			md.update(dpwd.getBytes());
			a1 = md.digest();
			
			//hash it so we can display it as 32 chars
			byte[] ha1 = new byte[32];
			binToChar(a1, ha1);
			// end step 1

			//step 2
			byte[] a2 = new byte[16];
			md.reset();
			md.update(method.getBytes());
			md.update(sep);
			md.update(uri.getBytes());
			a2 = md.digest();
			//hash it so we can display it as 32 chars
			byte[] ha2 = new byte[32];
			binToChar(a2, ha2);
			// end step2
			
			//step3
			md.reset();
			md.update(ha1);
			md.update(sep);
			md.update(encNonce.getBytes());
			md.update(sep);
			if (nc != null) {
				md.update(nc.getBytes());
			}
			md.update(sep);
			if (cnonce != null) {
				md.update(cnonce.getBytes());
			}
			md.update(sep);
			md.update(qop.getBytes());
			md.update(sep);
			md.update(ha2);
			digest = md.digest();
			
			// end step3
		} catch (NoSuchAlgorithmException e) {
			fail("can't find MD5 algorithm to create digest");
		}
		
		byte[] digestChar = new byte[32];
		binToChar(digest, digestChar);
        String response = new String(digestChar);
		
		String authHeader = 
		      		  "Digest username=\""  + user 
							+ "\", realm=\"" + realm 
					        + "\", nonce=\"" + encNonce 
					         + "\", uri=\"" + uri 
					    + "\", response=\"" + response 
					       + "\", algorithm=\"MD5\""
					        + "\", cnonce=\"" + cnonce
						       + "\", qop=\"" + qop 
						        + "\", nc=" + nc;
		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
		    mc.setMessage(MessageFactory.newInstance().createMessage());
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (!mc.getUsername().equals("jdoe")) {
	            fail ("PPMAuthHandler did not set username in MessageContext");
	        }
		} catch (AxisFault af) {
		    af.printStackTrace();
        	String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			fail ("unexpected fault for Digest with good user: " + fc + ", " + fs);
		} catch (Exception e) {
		    fail ("Unexpected fault for Digest with good user: " + e);
        }

	}
	
    //User Name for Digest is good and non-primary w/ Domain
    public void testDigestNonPrimaryUserAtDomain() {

        // Non-primary handle with a domain. The operation is set on the request from the start as
        // getVolumeSettings, which must raise NotPrimaryHandle, then switched to getHomeServer,
        // where the context username must be "5550123" without the domain.
        setupDB();
        preparePublicAddress();
        prepareContactSet();
        prepareSubscriber();
        prepareSysParam();
        
        MessageContext mc = new MessageContext((AxisEngine)null);
        mc.setProperty ("PPMnonceAge", "666");
        
        String method = "POST";
        String user = "5550123@voice.example";
        String realm = "voice.example";
        String dpwd = "abc123";
        String uri = "http://voice.example";
        String qop = "auth";
        String cnonce = "xyxyx12399";
        String nc = "000001";

        long curTime = System.currentTimeMillis()/1000;
        curTime = curTime-9; //just inside of nonceAge
        String curTimeString = curTime + "";
        String nonce = curTimeString + ":test";
        String encNonce = Base64.encode(nonce.getBytes());
        byte[] digest = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            byte sep = ':';
            //step 1
            byte[] a1 = new byte[16];
            md.reset();
            md.update(user.getBytes());
            md.update(sep);
            md.update(realm.getBytes());
            md.update(sep);
            md.update(dpwd.getBytes());
            a1 = md.digest();
            
            //hash it so we can display it as 32 chars
            byte[] ha1 = new byte[32];
            binToChar(a1, ha1);
            // end step 1

            //step 2
            byte[] a2 = new byte[16];
            md.reset();
            md.update(method.getBytes());
            md.update(sep);
            md.update(uri.getBytes());
            a2 = md.digest();
            //hash it so we can display it as 32 chars
            byte[] ha2 = new byte[32];
            binToChar(a2, ha2);
            // end step2
            
            //step3
            md.reset();
            md.update(ha1);
            md.update(sep);
            md.update(encNonce.getBytes());
            md.update(sep);
            if (nc != null) {
                md.update(nc.getBytes());
            }
            md.update(sep);
            if (cnonce != null) {
                md.update(cnonce.getBytes());
            }
            md.update(sep);
            md.update(qop.getBytes());
            md.update(sep);
            md.update(ha2);
            digest = md.digest();
            
            // end step3
        } catch (NoSuchAlgorithmException e) {
            fail("can't find MD5 algorithm to create digest");
        }
        
        byte[] digestChar = new byte[32];
        binToChar(digest, digestChar);
        String response = new String(digestChar);
        
        String authHeader = 
                          "Digest username=\""  + user 
                                + "\", realm=\"" + realm 
                                + "\", nonce=\"" + encNonce 
                                 + "\", uri=\"" + uri 
                            + "\", response=\"" + response 
                               + "\", algorithm=\"MD5\""
                                + "\", cnonce=\"" + cnonce
                                   + "\", qop=\"" + qop 
                                    + "\", nc=" + nc;
        
        PPMRequest pRequest = new PPMRequest(12345678);        
        PPMAuthentication ppmAuth = new PPMAuthentication();
        ppmAuth.setAuthHeader(authHeader);
        ppmAuth.processAuthHeader(authHeader);
        ppmAuth.setType("Digest");
        pRequest.setAuthentication(ppmAuth);
        pRequest.setTransportType("https");
        pRequest.setOperation("getVolumeSettings");
        mc.setProperty ("PPM_REQUEST", pRequest);
        
        try {
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            fail ("did not throw fault for non-primary handle");
        } catch (PPMOperationFault pof) {
            if (pof.getFault() != PPMFaultCodes.NotPrimaryHandle) {
                fail ("unexpected PPMOperationFault " + pof.getFault().toString());
            }
        } catch (Exception e) {
            fail ("unexpected Exception: " + e);
        }

        // now check that non-primary OK with getHomeServer
        
        pRequest.setOperation("getHomeServer");
        
        try {
            mc.setMessage(MessageFactory.newInstance().createMessage());
            PPMAuthHandler pa = new PPMAuthHandler();
            pa.invoke(mc);
            if (!mc.getUsername().equals("5550123")) {
                fail ("did not set username in MessageContext for non-primary");
            }
        } catch (AxisFault af) {
        	af.printStackTrace();
            String fc = af.getFaultCode().getLocalPart();
            String fs = af.getFaultString();
            fail ("unexpected fault for Digest with good user: " + fc + ", " + fs);
        } catch (Exception e) {
            fail ("Unexpected exception for Digest with good user: " + e);
        }
        
    }
    
	// User Name for Digest is good w/ cnonce = nc = null
	public void testDigestGoodUserShort() {

		// Digest without nc and cnonce: the header omits both, and the handler must accept a
		// response computed with empty nc and cnonce fields.
		setupDB();
		preparePublicAddress();
		prepareContactSet();
		prepareSubscriber();
		prepareSysParam();
		
		MessageContext mc = new MessageContext((AxisEngine)null);
		OperationDesc operation = new OperationDesc();
		operation.setName("getVolumeSettings");
		mc.setOperation(operation);
		mc.setProperty ("PPMnonceAge", "666");
		
		String method = "POST";
		String user = "jdoe";
		String realm = "voice.example";
		String dpwd = "abc123";
		String uri = "http://voice.example";
		String qop = "auth"; 
		// Both are null, so step 3 below writes only their ':' separators.
		String cnonce = null;
		String nc = null;

		long curTime = System.currentTimeMillis()/1000;
		curTime = curTime-9; //just inside of nonceAge
		String curTimeString = curTime + "";
		String nonce = curTimeString + ":test";
		String encNonce = Base64.encode(nonce.getBytes());
		byte[] digest = new byte[16];
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			byte sep = ':';
			//step 1
			byte[] a1 = new byte[16];
			md.reset();
			md.update(user.getBytes());
			md.update(sep);
			md.update(realm.getBytes());
			md.update(sep);
			md.update(dpwd.getBytes());
			a1 = md.digest();
			
			//hash it so we can display it as 32 chars
			byte[] ha1 = new byte[32];
			binToChar(a1, ha1);
			// end step 1

			//step 2
			byte[] a2 = new byte[16];
			md.reset();
			md.update(method.getBytes());
			md.update(sep);
			md.update(uri.getBytes());
			a2 = md.digest();
			//hash it so we can display it as 32 chars
			byte[] ha2 = new byte[32];
			binToChar(a2, ha2);
			// end step2
			
			//step3
			md.reset();
			md.update(ha1);
			md.update(sep);
			md.update(encNonce.getBytes());
			md.update(sep);
			if (nc != null) {
				md.update(nc.getBytes());
			}
			md.update(sep);
			if (cnonce != null) {
				md.update(cnonce.getBytes());
			}
			md.update(sep);
			md.update(qop.getBytes());
			md.update(sep);
			md.update(ha2);
			digest = md.digest();
			
			// end step3
		} catch (NoSuchAlgorithmException e) {
			fail("can't find MD5 algorithm to create digest");
		}
		
		byte[] digestChar = new byte[32];
		binToChar(digest, digestChar);
        String response = new String(digestChar);
		
		// This header closes qop with a quote and ends there, with no cnonce or nc parameters.
		String authHeader = 
		      		  "Digest username=\""  + user 
							+ "\", realm=\"" + realm 
					        + "\", nonce=\"" + encNonce 
					         + "\", uri=\"" + uri 
					    + "\", response=\"" + response 
					       + "\", algorithm=\"MD5\""
						       + "\", qop=\"" + qop + "\"";
		
		PPMRequest pRequest = new PPMRequest(12345678);		
		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(authHeader);
		ppmAuth.processAuthHeader(authHeader);
    	ppmAuth.setType("Digest");
    	pRequest.setAuthentication(ppmAuth);
    	pRequest.setTransportType("https");
		mc.setProperty ("PPM_REQUEST", pRequest);
		
		try {
		    mc.setMessage(MessageFactory.newInstance().createMessage());
	        PPMAuthHandler pa = new PPMAuthHandler();
	        pa.invoke(mc);
	        if (!mc.getUsername().equals("jdoe")) {
	            fail ("PPMAuthHandler did not set username in MessageContext");
	        }
		} catch (AxisFault af) {
			String fc = af.getFaultCode().getLocalPart();
			String fs = af.getFaultString();
			fail ("unexpected fault for Digest with good user: " + fc + ", " + fs);
		} catch (Exception e) {
            fail ("Unexpected exception for Digest with good user: " + e);
        }

	}
	
	//helper functions
	public void binToChar (byte[] from, byte[] to) {
		// Converts exactly the first 16 bytes of from into 32 lowercase hex characters in to; from
		// needs at least 16 bytes and to at least 32, or ArrayIndexOutOfBoundsException follows.
		// Example: (byte)0xA3 is -93, shifting right by 4 sign-extends to 0xFFFFFFFA, and masking
		// with 0xf leaves 10, written as 'a'; the low nibble 3 is written as '3', giving "a3".
		for (int i=0; i < 16; i++) {
			//top half
			int temp = ((int)from[i] >> 4) & 0xf;
			// Nibbles 0 to 9 map onto '0' to '9'; 10 to 15 map onto 'a' to 'f' by adding 'a' minus
			// 10, so 12 gives 'c'.
			if (temp <= 9) {
				temp = temp + '0';
			} else {
				temp = temp + 'a' - 10;
			}
			to[i*2] = (byte)temp;
			//bottom half
			temp = ((int)from[i]) & 0xf;
			if (temp <= 9) {
				temp = temp + '0';
			} else {
				temp = temp + 'a' - 10;
			}
			to[i*2 + 1] = (byte)temp;

		}
	}

	/**
	 * Loads a public address row for primary handle jdoe (primary_handle "t") and a second for
	 * 5550123 (primary_handle "f"), both at domain voice.example with csid 1, scope "*" and
	 * public_address_id 77.
	 */
	public void preparePublicAddress() {
    	 MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

         StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();
            // Non-exact, case-insensitive matching lets a registered SQL fragment such as "select
            // csid" answer longer queries that contain it, in any letter case.
            statementHandler.setExactMatch(false);
            statementHandler.setCaseSensitive(false);
    	
    	Integer pid = new Integer(77);
    	MockResultSet pubAddr = statementHandler.createResultSet();
    	pubAddr.addColumn("handle",new String[]{"jdoe"});
    	pubAddr.addColumn("sip_domain",new String[]{"voice.example"});
    	pubAddr.addColumn("csid",new String[]{"1"});
    	pubAddr.addColumn("scope",new String[]{"*"});
    	pubAddr.addColumn("public_address_id",new Integer[]{pid});
    	pubAddr.addColumn("primary_handle",new String[]{"t"});
    	// Each result set is registered twice: by SQL text on the statement handler, and through
    	// PreparedQueries.prepare with the parameterised query and, where given, its bound values.
    	statementHandler.prepareResultSet("select csid", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
    	statementHandler.prepareResultSet("select sip_domain", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    	// The primary_handle lookups are registered separately per handle, which is how the same
    	// query yields "t" for jdoe and "f" for 5550123.
    	statementHandler.prepareResultSet("select primary_handle from public_address where handle='jdoe'", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", pubAddr, new Object[] {"jdoe"});
    	
    	MockResultSet secHdl = statementHandler.createResultSet();
    	secHdl.addColumn("handle",new String[]{"5550123"});
    	secHdl.addColumn("sip_domain",new String[]{"voice.example"});
    	secHdl.addColumn("csid",new String[]{"1"});
    	secHdl.addColumn("scope",new String[]{"*"});
    	secHdl.addColumn("public_address_id",new Integer[]{pid});
    	secHdl.addColumn("primary_handle",new String[]{"f"});
    	statementHandler.prepareResultSet("select primary_handle from public_address where handle='5550123'", secHdl);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", secHdl, new Object[] {"5550123"});

	}

	/**
	 * Registers the same jdoe queries as preparePublicAddress but with column names only and no
	 * rows, so each lookup finds nothing; nothing is registered for 5550123.
	 */
	public void prepareNoPublicAddress() {
    	 MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

         StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();
            statementHandler.setExactMatch(false);
            statementHandler.setCaseSensitive(false);
    	
    	MockResultSet pubAddr = statementHandler.createResultSet();
    	pubAddr.addColumn("handle");
    	pubAddr.addColumn("sip_domain");
    	pubAddr.addColumn("csid");
    	pubAddr.addColumn("scope");
    	pubAddr.addColumn("public_address_id");
    	pubAddr.addColumn("primary_handle");
    	statementHandler.prepareResultSet("select csid", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
    	statementHandler.prepareResultSet("select sip_domain", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    	statementHandler.prepareResultSet("select primary_handle from public_address where handle='jdoe'", pubAddr);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select primary_handle from public_address where handle=?", pubAddr, new Object[] {"jdoe"});

	}

	/**
	 * One contact set row, csid 1, sid 1, ordering "sequential", replace_uri "t", returned for any
	 * query containing "select sid".
	 */
	public void prepareContactSet() {
    	 MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

         StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();
            statementHandler.setExactMatch(false);
            statementHandler.setCaseSensitive(false);
    	
    	MockResultSet cs = statementHandler.createResultSet();
    	cs.addColumn("csid");
    	cs.addColumn("sid");
    	cs.addColumn("ordering");
    	cs.addColumn("replace_uri");
    	
    	String[] row1 = {"1","1","sequential","t"};
    	cs.addRow(row1);
    	statementHandler.prepareResultSet("select sid", cs);		
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);

	}
	
	/**
	 * Same columns as prepareContactSet with no rows, so a contact set lookup returns an empty
	 * result.
	 */
	public void prepareNoContactSet() {
    	 MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

         StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();
            statementHandler.setExactMatch(false);
            statementHandler.setCaseSensitive(false);
    	
    	MockResultSet cs = statementHandler.createResultSet();
    	cs.addColumn("csid");
    	cs.addColumn("sid");
    	cs.addColumn("ordering");
    	cs.addColumn("replace_uri");
    	
    	statementHandler.prepareResultSet("select sid", cs);		
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);

	}

	/**
	 * One subscriber row for sid 1, user_id jdoe, s_type home and auth_type md5 with a stored
	 * s_password string; it is registered without any handle key, so it answers every query
	 * containing "select s_password".
	 */
	public void prepareSubscriber() {
    	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler =
                connection.getStatementResultSetHandler();
           statementHandler.setExactMatch(false);
           statementHandler.setCaseSensitive(false);
    	
    	MockResultSet sub = statementHandler.createResultSet();
    	sub.addColumn("sid");
    	sub.addColumn("user_id");
    	sub.addColumn("s_type");
    	sub.addColumn("auth_type");
    	sub.addColumn("s_password");
    	sub.addColumn("active");
    	sub.addColumn("licensed");
    	
    	String[] row1 = {"1","jdoe","home","md5","2fb60f5260b822c920a96e378dd8f6401dc5e8823bf5714979efe45da38f6618efc7"};
    	sub.addRow(row1);
    	statementHandler.prepareResultSet("select s_password", sub);		
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);

	}
	
	/**
	 * Same subscriber columns with no rows, so every password lookup returns an empty result and
	 * the user is unknown.
	 */
	public void prepareNoSubscriber() {
    	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler =
                connection.getStatementResultSetHandler();
           statementHandler.setExactMatch(false);
           statementHandler.setCaseSensitive(false);
    	
    	MockResultSet sub = statementHandler.createResultSet();
    	sub.addColumn("sid");
    	sub.addColumn("user_id");
    	sub.addColumn("s_type");
    	sub.addColumn("auth_type");
    	sub.addColumn("s_password");
    	sub.addColumn("active");
    	sub.addColumn("licensed");
    	
    	statementHandler.prepareResultSet("select s_password", sub);		
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);

	}

	/**
	 * Registers four system parameter result sets: realm voice.example for application mvssproxy,
	 * the admin user name and password under application ccs, and node_type "home". Each is keyed
	 * by its full literal query and by the parameterised query with its bound values.
	 */
	public void prepareSysParam() {
    	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler =
                connection.getStatementResultSetHandler();
           statementHandler.setExactMatch(false);
           statementHandler.setCaseSensitive(false);
    	
    	MockResultSet sysParam = statementHandler.createResultSet();
    	sysParam.addColumn("application");
    	sysParam.addColumn("scope");
    	sysParam.addColumn("name");
    	sysParam.addColumn("value");
    	
    	String[] row1 = {"mvssproxy", "AuthenticationComponent","realm", "voice.example"};
    	sysParam.addRow(row1);
    	String query = "select value from system_parameters where application='mvssproxy'";
    	statementHandler.prepareResultSet(query, sysParam);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
    	
    	//local admin user and password
    	MockResultSet sysParam2 = statementHandler.createResultSet();
    	sysParam2.addColumn("application");
    	sysParam2.addColumn("scope");
    	sysParam2.addColumn("name");
    	sysParam2.addColumn("value");
    	
    	// testBasicAdminOK sends "admin" with exactly the EdgePassword string below, and
    	// testBasicWrongAdminPwd sends the same user with another password.
    	String[] row2 = {"ccs", "master_admin","EdgeUsername", "admin"};
    	sysParam2.addRow(row2);
    	query = "select value from system_parameters where application='ccs' and name='EdgeUsername'";
    	statementHandler.prepareResultSet(query, sysParam2);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam2, new Object[] {"ccs", "EdgeUsername"});
    	
    	MockResultSet sysParam3 = statementHandler.createResultSet();
    	sysParam3.addColumn("application");
    	sysParam3.addColumn("scope");
    	sysParam3.addColumn("name");
    	sysParam3.addColumn("value");
    	
    	String[] row3 = {"ccs", "master_admin","EdgePassword", "ac0b3c6f46e200436f6e634e9fa0c225982f233938b682"};
    	sysParam3.addRow(row3);
    	query = "select value from system_parameters where application='ccs' and name='EdgePassword'";
    	statementHandler.prepareResultSet(query, sysParam3);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam3, new Object[] {"ccs", "EdgePassword"});
    	
    	//local home or edge
    	MockResultSet sysParam4 = statementHandler.createResultSet();
    	sysParam4.addColumn("application");
    	sysParam4.addColumn("scope");
    	sysParam4.addColumn("name");
    	sysParam4.addColumn("value");
    	
    	// node_type "home" is the only value that differs from prepareLocalSysParam, which
    	// registers "home/edge".
    	String[] row4 = {"ccs", "system","node_type", "home"};
    	sysParam4.addRow(row4);
    	query = "select value from system_parameters where application='ccs' and scope='system' and name='node_type'";
    	statementHandler.prepareResultSet(query, sysParam4);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam4, new Object[] {"ccs", "system", "node_type"});

	}
	
	/**
	 * Same four system parameters as prepareSysParam, used by the local getHomeServer tests; only
	 * node_type differs.
	 */
	public void prepareLocalSysParam() {
    	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler =
                connection.getStatementResultSetHandler();
           statementHandler.setExactMatch(false);
           statementHandler.setCaseSensitive(false);
    	
    	MockResultSet sysParam = statementHandler.createResultSet();
    	sysParam.addColumn("application");
    	sysParam.addColumn("scope");
    	sysParam.addColumn("name");
    	sysParam.addColumn("value");
    	
    	String[] row1 = {"mvssproxy", "AuthenticationComponent","realm", "voice.example"};
    	sysParam.addRow(row1);
    	String query = "select value from system_parameters where application='mvssproxy'";
    	statementHandler.prepareResultSet(query, sysParam);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
    	
    	//local admin user and password
    	MockResultSet sysParam2 = statementHandler.createResultSet();
    	sysParam2.addColumn("application");
    	sysParam2.addColumn("scope");
    	sysParam2.addColumn("name");
    	sysParam2.addColumn("value");
    	
    	String[] row2 = {"ccs", "master_admin","EdgeUsername", "admin"};
    	sysParam2.addRow(row2);
    	query = "select value from system_parameters where application='ccs' and name='EdgeUsername'";
    	statementHandler.prepareResultSet(query, sysParam2);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam2, new Object[] {"ccs", "EdgeUsername"});
    	
    	MockResultSet sysParam3 = statementHandler.createResultSet();
    	sysParam3.addColumn("application");
    	sysParam3.addColumn("scope");
    	sysParam3.addColumn("name");
    	sysParam3.addColumn("value");
    	
    	String[] row3 = {"ccs", "master_admin","EdgePassword", "ac0b3c6f46e200436f6e634e9fa0c225982f233938b682"};
    	sysParam3.addRow(row3);
    	query = "select value from system_parameters where application='ccs' and name='EdgePassword'";
    	statementHandler.prepareResultSet(query, sysParam3);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam3, new Object[] {"ccs", "EdgePassword"});
    	
    	//local home or edge
    	MockResultSet sysParam4 = statementHandler.createResultSet();
    	sysParam4.addColumn("application");
    	sysParam4.addColumn("scope");
    	sysParam4.addColumn("name");
    	sysParam4.addColumn("value");
    	
    	// "home/edge" is the node type that marks the node as local in the two *LocalGetHS tests.
    	String[] row4 = {"ccs", "system","node_type", "home/edge"};
    	sysParam4.addRow(row4);
    	query = "select value from system_parameters where application='ccs' and scope='system' and name='node_type'";
    	statementHandler.prepareResultSet(query, sysParam4);
    	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=? and name=?", sysParam4, new Object[] {"ccs", "system", "node_type"});

	}
	
    /**
     * One empty result set keyed by the fragment "select value from system_parameters", which
     * every system parameter query above contains, so the realm, admin and node type lookups all
     * return no rows.
     */
    public void prepareNoSysParam() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();

        StatementResultSetHandler statementHandler =
                connection.getStatementResultSetHandler();
           statementHandler.setExactMatch(false);
           statementHandler.setCaseSensitive(false);
        
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        
        statementHandler.prepareResultSet("select value from system_parameters", sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
        
    }
	
    /**
     * Chooses the database connection interface from the first line of
     * testTools/testSupport/Junit.ini, resolved against the working directory.
     */
    public void setupDB() {
    	String databaseConnectionInterface = null;
    	String filename = "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        
        // Any exception while reading or configuring is caught and dropped, including the
        // NullPointerException an empty file causes when readLine returns null, so setupDB never
        // fails a test by itself.
        try {
            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);
            int index = 0;
            String line = in.readLine();
            // Everything after the first '=' is taken as the class name and trimmed, so "x =
            // com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" selects the SES branch; with no '=',
            // indexOf returns -1 and substring(0) keeps the whole line.
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index+1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
            // The SES branch builds a DBCP pool for the PostgreSQL database mvss, with at most 30
            // active connections and a 1000 ms wait, and hands it to the interface under the name
            // SipDbDataSource with a MockDataSourceLocator; any other value selects the LSS
            // interface, configured only by driver and URL settings on PPMUtils.
            if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(
                    databaseConnectionInterface)) {
                BasicDataSource ds = new BasicDataSource();
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
                ds.setDriverClassName("org.postgresql.Driver");
                ds.setUrl("jdbc:postgresql:mvss");
                ds.setUsername("username");
                ds.setPassword("password");
                ds.setMaxActive(30);
                ds.setMaxWait(1000L);
                DatabaseConnectionInterface dci = 
                        DatabaseConnectionSource.getInstance().getInterface();
                dci.setupDataSource(ds, new MockDataSourceLocator(),
                        "SipDbDataSource");
            } else {  
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
                PPMUtils.setDriverName("org.postgresql.Driver");
                PPMUtils.setSipDbUrl("/build.xml");
                PPMUtils.setLfsDbUrl("/build.xml");
            }
        } catch (Exception e) {
        } finally {
            // Closing the BufferedReader also closes the FileReader beneath it, so the FileReader
            // is closed directly only when the BufferedReader was never created.
            try {
                if (in != null) {
                    in.close();
                } else if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            }
        }
      
    }

    private void prepareLogging() {
        
        // Level.toLevel parses the level name and falls back to DEBUG for an unknown name, so the
        // package logger and its children end up at DEBUG either way.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
        
    }
    
	//junit methods

	/**
	 * Preparations before each method: enables debug logging.
	 */
	public void setUp() throws Exception {
		super.setUp();
		// Turns on debug logging for the com.jaltatia.ccs.ppm logger and its children before every
		// test.
		prepareLogging();
	}

	/**
	 * Returns this TestCase class as a Junit TestSuite.
	 * @return a Junit TestSuite
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(TestPPMAuth.class);
		return suite;
	}
	

	/**
	 * Invokes this class as a java application using the textui. 
	 * @param args command line arguments, ignored
	 */
	public static void main(String[] args) {
		TestRunner.run(suite());
	}

}
