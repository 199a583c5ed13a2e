/*
 * Authenticates each request in an Axis handler chain, using the PPMRequest that an earlier stage
 * stored under the "PPM_REQUEST" context property. invoke picks Basic or Digest from the
 * credential type. It screens the handle taken from the user URI, loads the stored encrypted
 * password through a PPMGeneral instance, decrypts it with PPMUtils, and then either compares it
 * directly or hands it to the digest hash check. Digest requests must first pass checkNonce, which
 * reads a seconds timestamp out of the Base64 nonce. On success invoke sets the context username,
 * calls validateUser with the sid that dbHandle reports, and writes that sid back onto the
 * request; every failure ends in an AxisFault or a PPMOperationFault.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.Base64;
import org.apache.axis.handlers.BasicHandler;
import org.apache.commons.logging.Log;

/**
 * As a BasicHandler it only overrides invoke. A normal return lets the request continue down the
 * chain, and any thrown fault stops it.
 */
public class PPMAuthHandler extends BasicHandler {

    /**
     * One static logger shared by all calls; each method samples the info and debug flags from it
     * once on entry.
     */
    protected static Log log = LogFactory.getLog(PPMAuthHandler.class.getName());

    // Method: invoke
    public void invoke(MessageContext msgContext) throws AxisFault {

        boolean isInfo  = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        // The request object must already be in the context, because every later check reads its
        // operation and credentials; without it a Server.error fault is thrown.
        PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");

        if (pRequest == null) {
            log.error("Message context does not contain a PPMRequest");
            throw new AxisFault("Server.error","try again",null,null);
        }
        String operation = pRequest.getOperation();

        if (isInfo) {
            String remoteAddr = msgContext.getStrProp("remoteaddr");
            log.info("invoke: enter to authenticate " + operation
                + " request from " + remoteAddr);
        }

        // When PPMbypass is true, the handler returns before any credential check. No username or
        // sid is set on the context. A service parameter gives it as a String.
        Object bypass = msgContext.getProperty("PPMbypass");
        // Boolean.valueOf on the string form accepts only a case-insensitive "true", so a value
        // such as "yes" or "1" falls through to the normal checks.
        if (bypass != null && Boolean.valueOf(bypass.toString()).booleanValue()) {
            log.info("invoke: skipped authentication due to configuration");
            return;
        }

        String password     = null;
        boolean isPrimary   = false;
        String myRealm      = null;

        // A new PPMGeneral is made per call. Its getSid result is what invoke later passes to
        // validateUser and stores on the request.
        PPMGeneral dbHandle = new PPMGeneral();

        PPMAuthentication ppmAuth = pRequest.getAuthentication();

        if (ppmAuth == null || ppmAuth.getType() == null) {
            // no Authorization header or no auth type (!)
            throw new AxisFault("Server.Unauthenticated","challenge",null,null);
        }

        // Any type other than the exact string "Digest" takes the Basic branch, including a
        // lower-case "digest".
        if (!ppmAuth.getType().equals("Digest")) {

            // we have to be careful with Basic Auth, because it's
            // sent in the clear

            if (isDebug) {
                log.debug("invoke: found Basic authentication in Auth header");
            }

            if (ppmAuth.getUser() == null || ppmAuth.getPassword() == null) {
                if (isInfo) {
                    log.info("invoke: no password in Basic auth credentials");
                }
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // A user made only of spaces trims to empty and is rejected here as well.
            if (ppmAuth.getUser().trim().equals("")) {
                if (isInfo) {
                    log.info("invoke: no credentials in Basic auth header");
                }
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // screenHandle never returns null; it either yields a usable handle or throws
            // User.Unauthenticated before any transport or DB work.
            String handle = screenHandle(
                PPMUtils.getHandleFromURI(ppmAuth.getUser()));

            String url = pRequest.getTransportType(); // get protocol
            if (url == null) {
                log.warn("invoke: no URL found in message context");
                throw new AxisFault("Server.error","try again",null,null);
            }

            // For a non-https transport, getBasicAuthPolicy decides the outcome: true throws a
            // Server.Redirect fault, false lets Basic auth proceed over the plain transport.
            if (!url.equalsIgnoreCase("https")) {
                if (PPMUtils.getBasicAuthPolicy()) {
                    if (isInfo) {
                        log.info("invoke: Basic auth, but not https - redirect");
                    }
                    throw new AxisFault("Server.Redirect","HTTPS expected",null,null);
                } else {
                    if (isInfo) {
                        log.info("Skipping HTTP Basic Auth HTTPS Enforcement");
                    }
                }
            }

            // In this branch the password is looked up by the raw user value, while isPrimary
            // below is checked against the screened handle; the Digest branch uses the handle for
            // both.
            try {
                // get the password from mvss (it's encrypted)
                password = dbHandle.getPassword(ppmAuth.getUser());
                if (password == null) {
                    // password is null, but that's okay for getHomeServer
                    // also, check and see if it's the EdgeUsername
                    // parameter and (if so) check against the EdgePassword
                    if (operation == null) {
                        log.warn("invoke: operation name is null");
                    }
                    else {
                        // getHomeServer with an unknown user returns at once, leaving no username
                        // on the context and no sid on the request.
                        if (operation.equals("getHomeServer")) {
                            if (isDebug) {
                                log.debug("invoke: basic auth bypass for "
                                    + operation);
                            }
                            return;
                        }
                    }
                    String adminUser = dbHandle.getSystemParameter(
                        "ccs","EdgeUsername");
                    // The edge account is checked against two system parameters. Its password is
                    // compared as stored, with no decrypt step, and on success the request returns
                    // without the sid being set on pRequest.
                    if (ppmAuth.getUser().equals(adminUser)) {
                        password = dbHandle.getSystemParameter(
                            "ccs","EdgePassword");
                        if (password.equals(ppmAuth.getPassword())) {
                            if (isInfo) {
                                log.info("invoke: authenticated admin user for "
                                    + operation);
                            }
                            msgContext.setUsername(ppmAuth.getUser());
                            validateUser(msgContext,dbHandle.getSid());
                            return;
                        } else {
                            if (isInfo) {
                                log.info("invoke: unauthenticated admin user for "
                                    + operation);
                            }
                            throw new AxisFault("Server.Unauthenticated","try again",null,null);
                        }
                    }

                    if (isInfo) {
                        log.info("invoke: for Basic auth, null password for user "
                            + ppmAuth.getUser());
                    }
                    throw new AxisFault("Server.Unauthenticated","try again",null,null);
                }
                // isPrimary is only read once a stored password exists; the null case above always
                // returns or throws first.
                isPrimary = dbHandle.isPrimaryHandle(handle);
            } catch (ClassNotFoundException e) {
                // Both DB error types surface to the client as the same Unauthenticated "try
                // again" fault that bad credentials produce.
                PPMUtils.logDbError("Database is not accessible (PPMAuthHandler). ",e,"logDBError");
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            } catch (java.sql.SQLException e) {
                log.warn("invoke: error accessing DB for Basic auth: ",e);
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            String dpwd = null;

            try {
                // The decrypted password is compared with compareTo, which is exact and
                // case-sensitive; any nonzero result counts as a mismatch.
                dpwd = PPMUtils.decrypt(password);
            } catch (java.security.GeneralSecurityException e) {
                log.warn("invoke: for Basic auth, exception in decrypt");
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // can finally check if password is correct/incorrect
            if (dpwd.compareTo(ppmAuth.getPassword()) != 0) {

                if (isDebug) {
                    log.debug("invoke: password mismatch");
                }
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // if we're still here, then the password is correct, but we have to check the operation
            if ("sendCommandAll".equals(operation)) {
                if (isDebug) {
                    log.debug("invoke: "
                        + handle
                        + " is not authorized to request this operation");
                }

                // sendCommandAll is refused for every Basic caller, even one with a correct
                // password. method starts as sendCommandAll and is replaced only if fromString
                // succeeds, so the fault always carries a method.
                PPMMethodNames method = PPMMethodNames.sendCommandAll;
                try {
                    method = PPMMethodNames.fromString(operation);
                } catch (Exception e) {
                    log.debug("invoke: cannot set MethodName to sendCommandAll");
                }
                throw new PPMOperationFault(method,PPMFaultCodes.UserNotAuthorized);
            }

            // if we're still here, we have to allow getHomeServer from any PPM

            if (!isPrimary) {
                // A non-primary handle may only call getHomeServer. Any other operation, including
                // a null one, ends with a NotPrimaryHandle fault.
                if (operation == null
                    || !"getHomeServer".equals(operation)) {
                    if (isInfo) {
                        log.info("invoke: "
                            + handle
                            + " is not a primary handle");
                    }
                    // Same fallback as above: the preset getHomeServer stays when fromString
                    // throws, for example on a null operation.
                    PPMMethodNames method = PPMMethodNames.getHomeServer;
                    try {
                        method = PPMMethodNames.fromString(operation);
                    } catch (Exception e) {}

                    throw new PPMOperationFault(method,PPMFaultCodes.NotPrimaryHandle);
                }
            }

            // The context username becomes the screened handle, not the raw URI user. validateUser
            // can still throw, so the sid is only set on the request after it passes.
            msgContext.setUsername(handle);
            validateUser(msgContext,dbHandle.getSid());
            pRequest.setSid(dbHandle.getSid());
            // The request is stored back under the same key so that later handlers read it with
            // the sid already set.
            msgContext.setProperty("PPM_REQUEST",pRequest);

            if (isDebug) {
                log.debug("invoke: user = "
                    + ppmAuth.getUser()
                    + " - authenticated via Basic");
            }
            return;
        }
        else {
            // got Digest in the Authorization header
            // make sure it has required elements
            if (!ppmAuth.isCompleteDigest()) {
                if (isInfo) {
                    log.info("invoke: incomplete Authorization header");
                }
                // When isCompleteDigest reports false, this fault names the missing elements
                // instead of giving the generic retry text.
                throw new AxisFault("Server.Unauthenticated",
                    "required elements missing from Authorization header",null,null);
            }

            // the nonce needs to be checked out for age or bad data

            checkNonce(ppmAuth.getNonce(),msgContext);

            // checkNonce has already run at this point, so a stale or malformed nonce fails before
            // any handle screening or DB access.
            String handle = screenHandle(
                PPMUtils.getHandleFromURI(ppmAuth.getUser()));

            // The realm comes from a three-key system parameter. isPrimary is only looked up when
            // a stored password exists for the handle.
            try {
                // get the password from mvss (it's encrypted)
                password = dbHandle.getPassword(handle);
                // get the realm we use
                myRealm = dbHandle.getSystemParameter("mvssproxy", "AuthenticationComponent", "Realm");
                if (password != null) {
                    isPrimary = dbHandle.isPrimaryHandle(handle);
                }
            } catch (java.lang.ClassNotFoundException e) {
                PPMUtils.logDbError("Database is not accessible (PPMAuthHandler). ",e,"logDBError");
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            } catch (java.sql.SQLException e) {
                log.warn("invoke: error accessing DB: ",e);
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // null password is okay with getHomeServer
            if (password == null) {
                // As in Basic, getHomeServer with an unknown user returns with nothing set. A null
                // operation is logged and then falls through to the Unauthenticated fault.
                if (operation == null) {
                    log.warn("invoke: operation name is null");
                }
                else {
                    if (operation.equals("getHomeServer")) {
                        if (isDebug) {
                            log.debug("invoke: digest auth bypass for "
                                + operation);
                        }
                        return;
                    }
                }

                if (isInfo) {
                    log.info("invoke: no password found for user "
                        + ppmAuth.getUser());
                }
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // now verify that the Realms match...

            if (!ppmAuth.getRealm().equals(myRealm)) {

                if (isDebug) {
                    log.debug("invoke: realms do not match");
                }
                // Realms must match exactly. A null myRealm from the DB never matches, because
                // equals(null) is false.
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            String dpwd = null;

            try {
                dpwd = PPMUtils.decrypt(password);
            } catch (java.security.GeneralSecurityException e) {
                log.warn("invoke: decrypt threw exception");
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }

            // setDpwd must come before validateHash, because the hash check uses the decrypted
            // password stored on ppmAuth.
            ppmAuth.setDpwd(dpwd);
            boolean match = ppmAuth.validateHash();

            if (!match) {
                if (isDebug) {
                    log.debug("invoke: digest mismatch");
                }
                // Unlike the other credential failures, this fault text says "digest mismatch"
                // instead of "try again".
                throw new AxisFault("Server.Unauthenticated","digest mismatch",null,null);
            } else {
                // This applies the same primary-handle rule as the Basic branch. There is no
                // sendCommandAll refusal in this branch.
                if (!isPrimary) {
                    if (operation == null
                        || !"getHomeServer".equals(operation)) {
                        if (isInfo) {
                            log.info("invoke: "
                                + handle
                                + " is not a primary handle");
                        }
                        PPMMethodNames ppmop = PPMMethodNames.getHomeServer;
                        try {
                            ppmop = PPMMethodNames.fromString(operation);
                        } catch (Exception e) {
                        }

                        throw new PPMOperationFault(ppmop,PPMFaultCodes.NotPrimaryHandle);
                    }
                }
                // The success steps match the Basic branch: username, validateUser, sid, then the
                // request is stored back.
                msgContext.setUsername(handle);
                validateUser(msgContext,dbHandle.getSid());
                pRequest.setSid(dbHandle.getSid());
                msgContext.setProperty("PPM_REQUEST",pRequest);

                if (isDebug) {
                    log.debug("invoke: authenticated "
                        + ppmAuth.getUser());
                }
                return;
            }
        }
    }

    private void checkNonce(String nonce,MessageContext msgContext)
        throws AxisFault {

        // Rejects a nonce whose embedded timestamp is later than now or older than the allowed
        // age. The nonce is Base64 text that decodes to decimal seconds, a colon, and then further
        // data that is ignored here.
        boolean isInfo  = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        // default nonce age in seconds
        int nonceAge = 15;

        // The PPMnonceAge context property overrides the 15-second default; a non-numeric value
        // falls back to 15. A zero value accepts only nonces stamped in the current second.
        String nonceAgeStr = msgContext.getStrProp("PPMnonceAge");
        if (nonceAgeStr != null) {
            try {
                nonceAge = Integer.parseInt(nonceAgeStr);
            } catch (NumberFormatException e) {
                nonceAge = 15;
            }
        }

        // 666 tells us to skip all these nonce checks...
        if (nonceAge == 666) {
            if (isDebug) {
                log.debug("checkNonce: skipping nonce checks...");
            }
            return;
        }

        // The decoded bytes become a String using the platform default charset.
        byte[] decoded = Base64.decode(nonce);
        String nonceString = new String(decoded);

        if (isDebug) {
            log.debug("checkNonce: B64-decoded nonce="
                + nonceString);
        }

        // end > 0 requires at least one character before the first colon. A leading colon (end 0)
        // or no colon at all (-1) is treated as badly formed.
        int end = nonceString.indexOf(":");
        long timestamp = 0L;

        if (end > 0) {
            try {
                timestamp = Long.parseLong(nonceString.substring(0,end));
            } catch (NumberFormatException e) {
                if (isInfo) {
                    log.info("checkNonce: bad data in nonce - sending challenge");
                }
                throw new AxisFault("Server.Unauthenticated","try again",null,null);
            }
        } else {
            if (isInfo) {
                log.info("checkNonce: badly formed nonce - sending challenge");
            }
            throw new AxisFault("Server.Unauthenticated","try again",null,null);
        }

        // Times are in whole seconds. With timestamp 1000 and age 15, curTime 1010 gives 10 and
        // passes, curTime 1016 gives 16 and is stale, and curTime 999 is in the future and also
        // stale.
        long curTime = System.currentTimeMillis() / 1000;
        String curTimeString = curTime + "";

        if (isDebug) {
            log.debug("checkNonce: curTime="
                + curTimeString);
        }

        // check and see if the nonce is too old...

        if (curTime < timestamp || (curTime - timestamp) > nonceAge) {
            if (isInfo) {
                log.info("checkNonce: nonce is stale - sending challenge");
            }
            throw new AxisFault("Server.Unauthenticated","nonce is stale",null,null);
        }
    }
    // Method: validateUser
    // get the handle (username) from the SOAP envelope
    // and check that it is authorized and a subscriber
    private void validateUser(MessageContext msgContext, String sid) throws PPMOperationFault {
        // Runs after the credentials pass. It reads the handle from the first SOAP body child,
        // checks its format and policy, and when no sid was supplied it looks the handle up in the
        // mvss DB. Every fault is tagged with the request's method.
        log.debug("validateUser: enter");
        PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");

        String operation = null;
        if(pRequest != null)
            operation = pRequest.getOperation();

        // sendCommandAll skips every check here; in invoke only the edge-account path can reach
        // this with that operation.
        if ("sendCommandAll".equals(operation)) {
            return;
        }

        String user = null;
        PPMMethodNames method = null;

        try {
            SOAPFactory factory = SOAPFactory.newInstance();
            SOAPBody body = msgContext.getRequestMessage().getSOAPEnvelope().getBody();
            Iterator i = body.getChildElements();
            if(i.hasNext()) {

                SOAPBodyElement methodElement = (SOAPBodyElement)i.next();
                // after retrieving the method name, we look for 'handle' or 'Handle'

                Name name = factory.createName("Handle");
                // "Handle" is tried first, then "handle", both without a namespace; only the first
                // matching child's value is used.
                Iterator i2 = methodElement.getChildElements(name);
                if(i2.hasNext()) {
                    SOAPElement handleElement = (SOAPElement)i2.next();
                    user = handleElement.getValue();
                }
                else {
                    name = factory.createName("handle");
                    i2 = methodElement.getChildElements(name);
                    if(i2.hasNext()) {
                        SOAPElement handleElement = (SOAPElement)i2.next();
                        user = handleElement.getValue();
                    }
                    else {
                        // An empty user skips all validation below and returns normally.
                        user = "";
                        log.debug("validateUser: unable to obtain handle");
                    }
                }
            }
            else {
                user = "";
                log.debug("validateUser: unable to retrieve the handle");
            }
        } catch(Exception ex) {
            // Unable to get username from SOAP Body
            log.warn("validateUser: Unable to get username from SOAP Body",ex);
            // Any exception while reading the body becomes a ServiceError fault. method has not
            // been assigned yet at this point, because operation is parsed after this try.
            throw new PPMOperationFault(method, PPMFaultCodes.ServiceError);
        }

        if (operation != null) {
            method = PPMMethodNames.fromString(operation);
        }

        // Checks run only when both a non-empty handle and a method are known; otherwise the
        // method just logs and returns.
        if (user != null && !user.equals("") && method != null) {

            String handle = null;

            // validate the handle
            try {
                // A format fault from validateHandle is re-tagged with this request's method
                // before it is rethrown.
                handle = PPMUtils.validateHandle(user);
            } catch (PPMOperationFault pof) {
                log.debug("validateUser: exit because handle is bad");
                pof.setPPMMethod(method);
                throw pof;
            }
            // authorize the handle
            PPMPolicy policy = PPMPolicy.getInstance();

            // Policy authorization uses the normalized handle that validateHandle returned, not
            // the raw body value.
            if (!policy.authorize(handle)) {
                log.debug("validateUser: handle "
                    + handle
                    + " not authorized");
                PPMOperationFault pof = new PPMOperationFault(method,
                    PPMFaultCodes.UserNotAuthorized);
                throw pof;
            }

            // A non-null sid from invoke skips the DB lookup. A sid found here only decides
            // subscriber status and is not passed back to invoke.
            if (sid == null) {
                // open connection
                PPMDb ppmDb = new PPMDb();
                Connection db = null;
                Statement sql = null;
                try {
                    db  = ppmDb.openMvssDbConnection();
                    sql = db.createStatement();
                    // determine if user is a subscriber
                    sid = ppmDb.getSid(sql, handle);
                    if (sid == null) {
                        log.info("validateUser: handle "
                            + handle
                            + " is not a subscriber");
                        PPMOperationFault pof = new PPMOperationFault(method,
                            PPMFaultCodes.NotIMUser);
                        // This NotIMUser fault is caught by the PPMOperationFault clause below,
                        // which logs it and sets the method again before rethrowing.
                        throw pof;
                    }

                } catch (SQLException e) {
                    log.warn("validateUser: SQLException: ",e);
                    PPMOperationFault pof = new PPMOperationFault(method,
                        PPMFaultCodes.DatabaseError);
                    throw pof;
                } catch (PPMOperationFault pof) {
                    log.warn("validateUser: PPMOperationFault for handle "
                        + handle);
                    pof.setPPMMethod(method);
                    throw pof;
                } finally {
                    // close all open connections
                    PreparedStatement ps = null;
                    // Runs on every path, so the statement and connection are released whether the
                    // lookup succeeds, finds no sid or throws.
                    ppmDb.releaseDbConnections(null,ps,sql,db);
                    sql = null;
                }
            }
        } else {
            log.debug("validateUser: no handle to validate");
        }

        log.debug("validateUser: exit for user "
            + user);
        return;
    }

    // Method: screenHandle
    // make sure the handle is valid
    private String screenHandle(String user) throws AxisFault {

        // Returns the handle only when validateHandle accepts it and isHandleValidChars passes on
        // the result. Both failures become a User.Unauthenticated fault, unlike the Server.* codes
        // used in invoke.
        log.debug("screenHandle: enter, user = " + user);

        String handle = null;

        try {

            handle = PPMUtils.validateHandle(user);

            if (PPMUtils.isHandleValidChars(handle)) {
                return handle;
            }

        } catch (PPMOperationFault pof) {
            // if the handle is bad, we must throw an AxisFault

            log.debug("screenHandle: caught PPMOperationFault, re-throwing as AxisFault");

            throw new AxisFault("User.Unauthenticated","try again",null,null);
        }

        // Reached only when the character check rejects an otherwise valid handle; it logs that
        // handle and then throws.
        log.debug("screenHandle: exit, outputHandle = " + handle);

        throw new AxisFault("User.Unauthenticated","try again",null,null);
    }

}
