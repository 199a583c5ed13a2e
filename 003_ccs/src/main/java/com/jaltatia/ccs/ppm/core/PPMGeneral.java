/*
 * Reads subscriber, system-parameter, call-manager and extension data from the database for the
 * PPM service. Each public lookup opens its own connection through openMvssDbConnection and hands
 * its statement, result sets and connection to releaseDbConnections in a finally block. The
 * instance caches one subscriber id: the constructor takes it from the PPM_REQUEST property of the
 * current Axis message context, and getPassword and handleToExtension fill it from getSid only
 * while it is still null, then reuse it for their queries. getCMInfo and handleToExtension both
 * turn acp rows into PPMCMDescriptor objects, with the same column mapping and the same localhost
 * default for an empty SMS address. Database-access faults are logged through PPMUtils.logDbError
 * and then either rethrown or turned into a null or false result, depending on the method.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Helpers called below without a definition here, such as openMvssDbConnection, getSid(Statement,
 * String), releaseDbConnections and getRegistrationsDb, are inherited through PPMDb.
 */
public class PPMGeneral extends PPMDb {

    // Logging
    protected static Log log = LogFactory.getLog(PPMGeneral.class.getName());

    /**
     * Subscriber id used as the key for the subscriber and extension queries; it stays null until
     * the request context, setSid or a getSid lookup supplies it, and once set it is not looked up
     * again by this instance.
     */
    private String sid = null;

    /*==============================================================================
     * NAME
     *  PPMGeneral
     *  Constructor
     *
     * FUNCTION
     *  Grab the thread local copy of the request object if it exists and take
     *  the sid from it.
     *
     * INPUTS DESCRIPTION
     * None
     *
     * CALLS
     *  getCurrentContext()
     *============================================================================*/
    public PPMGeneral() {
        // Axis binds the current context to the calling thread, so outside a web-service request
        // this is null and sid stays null.
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null) {
            // The request object is stored under the PPM_REQUEST key; a missing entry also leaves
            // sid null.
            PPMRequest pRequest = (PPMRequest) msgContext.getProperty("PPM_REQUEST");
            if (pRequest != null) {
                sid = pRequest.getSid();
            }
        }
    }

    /*==============================================================================
     * NAME
     *  public final String getPassword
     *
     * FUNCTION
     *  Return the users CM password to the client.
     *
     * INPUTS DESCRIPTION
     *  user -- The user whose password is looked up
     *
     * OUTPUTS/ASSUMPTIONS
     *  Database must be accessible.
     *
     * CALLS
     *  openMvssDbConnection, logDbError, releaseDbConnections, getSid
     *============================================================================*/
    public final String getPassword(String user) throws SQLException,
            ClassNotFoundException {
        boolean debug = log.isDebugEnabled();

        if (debug)
            log.debug("getPassword: enter for user " + user);

        String pwd = null;

        // A null or blank user returns null before any connection is opened.
        if (user == null) {
            if (debug)
                log.debug("getPassword: user param is null");
            return pwd;
        }

        if (user.trim().equals("")) {
            if (debug)
                log.debug("getPassword: user param is empty");
            return pwd;
        }

        Statement sql = null;
        PreparedStatement select = null;
        ResultSet result = null;
        Connection db = null;

        try {
            // A PPMOperationFault from here or later in the try is logged and not rethrown, so the
            // method then returns pwd, which is still null at that point.
            db = openMvssDbConnection();

            // This plain statement serves only the getSid lookup, and it is the one later passed
            // to releaseDbConnections.
            sql = db.createStatement();

            // Find out the users SID
            if (this.sid == null)
                this.sid = getSid(sql, user);
            // When sid was already set by the constructor, setSid or an earlier call, user is not
            // used to resolve it and the query below runs for that cached id; a null here means
            // getSid found no subscriber, and the early return still runs the finally cleanup.
            if (this.sid == null) {
                if (debug)
                    log.debug("getPassword: sid is null for user " + user);
                return null;
            }

            // Only the first matching subscriber row is read; no row leaves pwd null.
            select = db.prepareStatement(
                    "select s_password from subscriber where sid=?;");
            select.setString(1, this.sid);
            result = select.executeQuery();

            if (result.next()) {
                pwd = result.getString("s_password");
                // A null or whitespace-only stored password is reported as null, so callers see a
                // single value for no password.
                if (pwd == null) {
                    return null;
                }
                if (pwd.trim().equals("")) {
                    return null;
                }
            }
        } catch (PPMOperationFault pof) {
            PPMUtils.logDbError(
                    "Database is not accessible (PPMGeneral:getPassword). ",
                    pof, "logDBError");
        } finally {
            // Cleanup query and results
            closeStatement(select);
            select = null;
            // releaseDbConnections receives the createStatement statement, not select, which is
            // why select is closed on its own just above.
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (debug)
            log.debug("getPassword: done for user " + user);
        return pwd;
    }

    /*==============================================================================
     * NAME
     *  public final String getSystemParameter
     *
     * FUNCTION
     *  Return the value from the SYSTEM_PARAMETERS table with the input tuple.
     *
     * INPUTS DESCRIPTION
     *  application -- Selection criteria
     *  scope -- Selection criteria
     *  name -- Selection criteria
     *
     * OUTPUTS/ASSUMPTIONS
     *  Database must be accessible.
     *
     * CALLS
     *  openMvssDbConnection, logDbError, releaseDbConnections
     *============================================================================*/
    public final String getSystemParameter(String application, String scope,
            String name) throws SQLException, ClassNotFoundException,
            PPMOperationFault {
        boolean isDebug = log.isDebugEnabled();

        // Any null selector returns null without touching the database.
        if (application == null || scope == null || name == null) {
            if (isDebug)
                log.debug("getSystemParameter: null param on entry");
            return null;
        }

        if (isDebug)
            log.debug("getSystemParameter: get param for " + application + ", "
                    + scope + ", " + name);

        String param = null;
        Statement sql = null;
        ResultSet result = null;
        Connection db = null;

        try {
            db = openMvssDbConnection();

            PreparedStatement select = db.prepareStatement(
                    "select value from system_parameters where application=? and scope=? and name=?;");
            // The prepared statement is kept in sql so that releaseDbConnections closes it
            // together with the result set and connection.
            sql = select;
            select.setString(1, application);
            select.setString(2, scope);
            select.setString(3, name);

            result = select.executeQuery();

            // Only the first matching row is used; no match leaves param null.
            if (result.next()) {
                param = result.getString("value");
            }
        } catch (PPMOperationFault pof) {
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:getSystemParameter). ",
                            pof, "logDBError");
            // Unlike the two-argument and one-argument overloads, this one rethrows the fault
            // after logging it, so callers must handle PPMOperationFault.
            throw pof;
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (isDebug)
            log.debug("getSystemParameter: done");
        return param;
    }

    /**
     * Variant of the above for when the scope is not used.
     */
    public final String getSystemParameter(String application, String name)
            throws SQLException, ClassNotFoundException {
        boolean isDebug = log.isDebugEnabled();

        // Either selector being null returns null without a query.
        if (application == null || name == null) {
            if (isDebug)
                log.debug("getSystemParameter: null param on entry");
            return null;
        }

        if (isDebug)
            log.debug("getSystemParameter: get param for " + application + ", "
                    + name);

        String param = null;
        Statement sql = null;
        ResultSet result = null;
        Connection db = null;

        try {
            db = openMvssDbConnection();

            // Rows are matched on application and name whatever their scope, so if several scopes
            // hold the name, the value comes from whichever row the database yields first.
            PreparedStatement select = db.prepareStatement(
                    "select value from system_parameters where application=? and name=?;");
            sql = select;
            select.setString(1, application);
            select.setString(2, name);

            result = select.executeQuery();

            if (result.next()) {
                param = result.getString("value");
            }
        } catch (PPMOperationFault pof) {
            // The fault is logged and not rethrown, so an unreachable database yields a null
            // result.
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:getSystemParameter). ",
                            pof, "logDBError");
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (isDebug)
            log.debug("getSystemParameter: done");
        return param;
    }

    /*==============================================================================
     * NAME
     *  public final ArrayList getCMInfo
     *
     * FUNCTION
     *  Return the CM information from the database for every acp entry that
     *  has a server address.
     *
     * INPUTS DESCRIPTION
     *  None
     *
     * OUTPUTS/ASSUMPTIONS
     *  Database must be accessible.
     *
     * CALLS
     *  openMvssDbConnection, logDbError, releaseDbConnections
     *============================================================================*/
    public final ArrayList getCMInfo() throws SQLException,
            ClassNotFoundException, PPMOperationFault {
        if (log.isDebugEnabled())
            log.debug("getCMInfo: enter");

        // Starts empty, so a table with no usable rows yields an empty list rather than null.
        ArrayList resp = new ArrayList(0);

        Statement sql = null;
        ResultSet result = null;
        Connection db = null;

        try {
            db = openMvssDbConnection();

            sql = db.createStatement();
            // Every acp row is fetched, and the filtering is done in Java below.
            result = sql.executeQuery("select * from acp;");

            while (result.next()) {
                String server = result.getString("server_ipaddress");
                // Only null or exactly empty server addresses are skipped; the value is not
                // trimmed, so an address made of spaces is kept.
                if (server == null || "".equals(server)) {
                    // no ip address
                    continue;
                }

                String sms1 = result.getString("sms_address_1");
                // A null or blank first SMS address becomes localhost, while sms_address_2 is
                // passed through as read, possibly null.
                if (sms1 == null || "".equals(sms1.trim())) {
                    sms1 = "localhost"; // if null, the SMS is local
                }
                // Arguments are passed in the order server, login, a_password, sms1,
                // sms_address_2, ossi_protocol, ossi_timeout, ossi_port, handle; getInt returns 0
                // for a SQL NULL timeout or port.
                PPMCMDescriptor cmd = new PPMCMDescriptor(server, result
                        .getString("login"), result.getString("a_password"),
                        sms1, result.getString("sms_address_2"), result
                                .getString("ossi_protocol"), result
                                .getInt("ossi_timeout"), result
                                .getInt("ossi_port"), result.getString("handle"));

                resp.add(cmd);
            }
        } catch (PPMOperationFault pof) {
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:getCMInfo). ",
                            pof, "logDBError");
            // Rethrown after logging, as in the three-argument getSystemParameter.
            throw pof;
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (log.isDebugEnabled())
            log.debug("getCMInfo: done");
        return resp;
    }

    /*==============================================================================
     * NAME
     *  public final PPMCMUser handleToExtension
     *
     * FUNCTION
     *  Convert a given handle to a Jaltatia CM extension
     *
     * INPUTS DESCRIPTION
     *  handle -- The handle to be converted
     *
     * OUTPUTS/ASSUMPTIONS
     *  Jaltatia CM information will come from the first extension/acp entry
     *
     * CALLS
     *  openMvssDbConnection, releaseDbConnections, getSid
     *============================================================================*/
    public final PPMCMUser handleToExtension(String handle)
            throws SQLException, ClassNotFoundException, PPMOperationFault {
        boolean isDebug = log.isDebugEnabled();

        if (isDebug)
            log.debug("handleToExtension: enter for handle " + handle);

        PPMCMUser ppmu = null;

        Statement sql = null;
        PreparedStatement selectExt = null;
        ResultSet resultExt = null;
        ResultSet resultAcp = null;
        Connection db = null;

        // There is no catch block: faults from the connection and lookups, as well as
        // SQLExceptions, reach the caller after the finally cleanup.
        try {
            db = openMvssDbConnection();

            sql = db.createStatement();

            // Find out the users SID
            if (this.sid == null)
                this.sid = getSid(sql, handle);
            // An unresolved subscriber id is reported as NotIMUser.
            if (this.sid == null) {
                if (isDebug)
                    log.debug("handleToExtension: sid is null");
                PPMOperationFault pof = new PPMOperationFault();
                pof.setFault(PPMFaultCodes.NotIMUser);
                throw pof;
            }

            selectExt = db.prepareStatement(
                    "select * from extension where sid=?;");
            selectExt.setString(1, this.sid);
            resultExt = selectExt.executeQuery();

            // Only the first extension row for the subscriber is used, and any further extensions
            // are ignored.
            if (resultExt.next()) {
                String ext = resultExt.getString("extension");
                int acpid = resultExt.getInt("acp_id");

                // acpid is an int read from the row, so the concatenation inserts only a number; a
                // SQL NULL acp_id reads as 0.
                String query = "select * from acp where acp_id=" + acpid + ";";
                // Reuses the plain statement from the getSid lookup; the extension query has its
                // own prepared statement, so resultExt stays open while this runs.
                resultAcp = sql.executeQuery(query);
                if (resultAcp.next()) {
                    String server = resultAcp.getString("server_ipaddress");
                    // Same empty-server rule as getCMInfo, but here it raises a
                    // ConfigurationMismatch fault instead of skipping the row.
                    if (server == null || "".equals(server)) {
                        log.debug("handleToExtension: no server IP address for "
                                + handle);
                        PPMOperationFault pof = new PPMOperationFault();
                        pof.setFault(PPMFaultCodes.ConfigurationMismatch);
                        throw pof;
                    }

                    String sms1 = resultAcp.getString("sms_address_1");
                    if (sms1 == null || "".equals(sms1.trim())) {
                        sms1 = "localhost"; // if null, the SMS is local
                    }
                    // Same column mapping and argument order as in getCMInfo.
                    PPMCMDescriptor cmd = new PPMCMDescriptor(server, resultAcp
                            .getString("login"), resultAcp
                            .getString("a_password"), sms1, resultAcp
                            .getString("sms_address_2"), resultAcp
                            .getString("ossi_protocol"), resultAcp
                            .getInt("ossi_timeout"), resultAcp
                            .getInt("ossi_port"), resultAcp.getString("handle"));

                    ppmu = new PPMCMUser(ext, cmd);
                } else {
                    // An acp_id with no matching acp row is reported as InternalError, whereas a
                    // subscriber with no extension row is reported as ConfigurationMismatch below.
                    if (isDebug)
                        log.debug("handleToExtension: empty set from acp table");
                    PPMOperationFault pof = new PPMOperationFault();
                    pof.setFault(PPMFaultCodes.InternalError);
                    throw pof;
                }
            } else {
                if (isDebug)
                    log.debug("handleToExtension: empty set from extension table");
                PPMOperationFault pof = new PPMOperationFault();
                pof.setFault(PPMFaultCodes.ConfigurationMismatch);
                throw pof;
            }
        } finally {
            // Cleanup query and results
            ResultSet[] rs = { resultExt, resultAcp };
            // Both result sets, either of which may still be null, go to releaseDbConnections
            // together with the plain statement and the connection; the prepared extension
            // statement is closed on its own first.
            closeStatement(selectExt);
            selectExt = null;
            releaseDbConnections(rs, null, sql, db);
            resultExt = null;
            resultAcp = null;
            rs = null;
            sql = null;
        }
        if (isDebug)
            log.debug("handleToExtension: done for user " + handle);
        // Never null when reached, since each branch of the try either builds ppmu or throws.
        return ppmu;
    }

    // True if the user has at least one registration address
    protected final boolean isUserRegistered(String userHandle)
            throws SQLException, ClassNotFoundException {
        boolean isDebug = log.isDebugEnabled();

        if (isDebug)
            log.debug("isUserRegistered: enter for user " + userHandle);

        // Wrapper for the internal registration lookup
        String[] addrs = getRegistrationsDb(userHandle);

        if (isDebug)
            log.debug("isUserRegistered: done for user " + userHandle);

        // A null array and a zero-length array both count as not registered.
        if (addrs != null && addrs.length > 0)
            return true;
        else
            return false;
    }

    // Return the first value from SYSTEM_PARAMETERS for the given application
    public final String getSystemParameter(String application)
            throws SQLException, ClassNotFoundException {
        boolean isDebug = log.isDebugEnabled();

        if (isDebug)
            log.debug("getSystemParameter: Enter for " + application);

        // A null application returns null without a query.
        if (application == null) {
            if (isDebug)
                log.debug("getSystemParameter: application value is null");
            return null;
        }

        String param = null;
        Statement sql = null;
        ResultSet result = null;
        Connection db = null;
        try {
            db = openMvssDbConnection();

            PreparedStatement select = db.prepareStatement(
                    "select value from system_parameters where application = ?;");
            sql = select;
            // The application is trimmed before matching, unlike in the other overloads, and no
            // name or scope narrows the match, so the value comes from whichever matching row the
            // database returns first.
            select.setString(1, application.trim());

            result = select.executeQuery();

            if (null != result) {
                // No matching row leaves param null, and a database fault is logged and likewise
                // yields null.
                if (result.next()) {
                    param = result.getString("value");
                }
            }
        } catch (PPMOperationFault pof) {
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:getSystemParameter). ",
                            pof, "logDBError");
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (isDebug)
            log.debug("getSystemParameter: done");
        return param;
    }

    /*==============================================================================
     * NAME
     *  public final boolean isPrimaryHandle
     *
     * FUNCTION
     *  Determine if the given handle is primary
     *
     * INPUTS DESCRIPTION
     *  handle -- The handle to be checked
     *
     * CALLS
     *  openMvssDbConnection, logDbError, releaseDbConnections
     *============================================================================*/
    public final boolean isPrimaryHandle(String handle) throws SQLException,
            ClassNotFoundException {
        if (log.isDebugEnabled())
            log.debug("isPrimaryHandle: enter for handle " + handle);

        boolean resp = false;
        // A null handle returns false without a query.
        if (handle == null)
            return resp;

        Statement sql = null;
        ResultSet result = null;
        Connection db = null;

        try {
            db = openMvssDbConnection();

            PreparedStatement select = db.prepareStatement(
                    "select primary_handle from public_address where handle=?;");
            sql = select;
            select.setString(1, handle);

            result = select.executeQuery();

            // Only the first row for the handle is examined; an unknown handle gives false.
            if ((result != null) && (result.next())) {
                String flag = result.getString("primary_handle");
                // Only the exact string t counts as primary; null, T or any other value gives
                // false.
                if ("t".equals(flag)) {
                    resp = true;
                }
            }
        } catch (PPMOperationFault pof) {
            // A database fault is logged and reads as false, the same as a non-primary handle.
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:isPrimaryHandle). ",
                            pof, "logDBError");
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }

        if (log.isDebugEnabled())
            log.debug("isPrimaryHandle: done");
        return resp;
    }

    // Check the given home server for conferencing extensions
    public final boolean confExtensionsExist() throws SQLException,
            ClassNotFoundException {
        if (log.isDebugEnabled())
            log.debug("confExtensionsExist: entering");

        Statement sql = null;
        ResultSet result = null;
        Connection db = null;

        boolean homeHasConfExtensions = false;
        int confCount = 0;
        
        try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            result = sql
                    .executeQuery("select count(*) as val from extension where ext_type='c';");
            // count(*) yields one row, aliased val, holding the number of extension rows whose
            // ext_type is c.
            if (null != result) {
            	if (result.next()) { 
            				confCount = result.getInt("val");
            		
            				if (log.isDebugEnabled())
            					log.debug("confExtensionsExist: confCount " + confCount);
            	
            				// Any positive count gives true: for example, 3 conference rows give
            				// true and 0 gives false.
            				if (confCount > 0) {
            					homeHasConfExtensions = true;
            				}
            	}	
            }
        } catch (PPMOperationFault pof) {
            // A database fault is logged, and the method then reports false.
            PPMUtils
                    .logDbError(
                            "Database is not accessible (PPMDevice:confExtensionsExist). ",
                            pof, "logDBError");
        } finally {
            // Cleanup query and results
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        if (log.isDebugEnabled())
            log
                    .debug("confExtensionsExist: returning "
                            + homeHasConfExtensions);

        return homeHasConfExtensions;
    }

	/**
	 * Closes a statement that is not handed to releaseDbConnections; a null argument is ignored
	 * and a close failure is only logged, so it never throws out of a finally block.
	 */
	private static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				log.warn("closeStatement: error closing statement: " + e);
			}
		}
	}

	/**
	 * Returns the cached subscriber id, or null until the constructor, setSid or a lookup has set
	 * it.
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * Presetting sid makes getPassword and handleToExtension skip their getSid lookup and query by
	 * this value instead.
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
}
