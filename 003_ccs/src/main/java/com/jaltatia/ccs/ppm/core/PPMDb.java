package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
     * This class implements the superclass which is used as a base class
     * by the ppm classess. It contains the common methods used by the other
     * ppm classes.
     *
     */

public class PPMDb {

    
    protected Log log = LogFactory.getLog(PPMDb.class.getName());

    //Database specific info
    public static final String DB_DRIVER_NAME = "org.postgresql.Driver";
    /**
     * The URL names no host, so the PostgreSQL driver connects to localhost on its default port
     * and opens the database mvss.
     */
    public static final String DB_MVSS_URL = "jdbc:postgresql:mvss";

    //------- Mvss database table and column info --------//

    //mvss database table names
    protected static final String SUBSCRIBER_TBL = "subscriber";
    protected static final String PUBLIC_ADDRESS_TBL = "public_address";
    protected static final String HOST_INFO_TBL = "host_info";
    protected static final String DEVICE_TBL = "users_device";
    protected static final String DEVICE_DATA_TBL = "users_device_data";
    protected static final String TERMINAL_INFO_TBL = "terminal_info";
    protected static final String USER_TERMINAL_SETUP = "user_terminal_setup";
    protected static final String USERS_DEVICE_LOG = "users_device_log";
    protected static final String CONTACT_SET_TBL = "contact_set";
    protected static final String CONTACT_TBL = "contact";
    protected static final String NODE_TBL = "node";

    //Set table names
    protected static final String RINGER_SET_TBL = "ringer_set";
    protected static final String ONE_TOUCH_DIAL_TBL = "one_touch_dial";

    //SQL Sequence for the Buddy list group ID
    protected static final String GID_SEQUENCE = "buddy_list_group_group_id_seq";

    protected static final String LINE_RES_TIMER = "line_reservation_timer";
    protected static final String EXPIRED_TIMER = "expired_timer";
    protected static final String ENDPOINT_STATUS_TBL = "endpoint_status";
    protected static final String CCS_USERS_TBL = "ccs_users";
    protected static final String BUDDY_LIST_TBL = "buddy_list";
    protected static final String BUDDY_LIST_DETAIL_TBL = "buddy_list_detail";
    protected static final String BUDDY_PHONE_TBL = "buddy_phone";
    protected static final String BUDDY_LIST_GROUP_TBL = "buddy_list_group";
    protected static final String ACP_TBL = "acp";
    protected static final String SYSPARAM_TBL = "system_parameters";
    protected static final String EXTENSION_TBL = "extension";
    protected static final String EVENT_WATCHER_TBL = "event_watchers";
    protected static final String CCS_USER_PREF_TBL = "ccs_user_pref";
    protected static final String ACCESS_CONTROL_LIST_TBL = "access_control_list";
    protected static final String LOCAL_PARAMS_TBL = "local_parameters";

    //Database constants
    protected static final String SEP = "','";
    protected static final String EOS = ";";

    protected static final String TOP_GROUP = "top";

    // Database Connection Interface handle
    private DatabaseConnectionInterface dci = null;

    /**
     * Constructor
     *
     */
    public PPMDb() {
    	
        // A lookup failure is logged, not thrown, so the object is still created and dci stays
        // null.
        try {
            dci = DatabaseConnectionSource.getInstance().getInterface();
        } catch (PPMOperationFault pof) {
            log.error("PPMDb: unable to instantiate DatabaseConnectionInterface:",pof);
        }       
    }
    
    
    /**
     * To be called from sub-classes to open a connection to the MVSS database
     *
     */
    protected final Connection openMvssDbConnection()
    throws PPMOperationFault {
        try {
            // The fault is logged through logDbError and the same fault object is rethrown, so the
            // caller sees the original fault code.
            return dci.openMvssDbConnection();
        } catch (PPMOperationFault e) {
            PPMUtils.logDbError("Database is not accessible (PPMDb:openMvssDbConnection). ",
                                e,
                                "logDBError");
            throw e;
        }
    }

    /**
     * To be used by subclasses to close a database connection to the MVSS database
     *
     */
    protected final void closeMvssDbConnection() {
        dci.closeMvssDbConnection();
    }

    /**
     * Helper method to get a users CSID given URI/AOR from the PUBLIC_ADDRESS_TBL
     *
     * @param userHandle The user handle to get the csid for.
     * @param sql Statement used to compose an SQL statement.
     *
     * @returns csid - ContactSetId to which the user registers.
     */
    protected final String getCsid(Statement sql, String userHandle)
    throws SQLException {
        ResultSet result = null;
        PreparedStatement pstmt = null;
        String csid = null;
        boolean isDebug = log.isDebugEnabled();
        if(isDebug) log.debug("getCsid: enter for user "+userHandle);
        try {
            String handle = PPMUtils.getHandleFromURI(userHandle);
            // The domain comes from the full userHandle, while the handle comes from
            // getHandleFromURI. A userHandle without '@' costs one extra query to find its domain.
            String domain = getDomainFromURI(sql, userHandle);
            if(isDebug) log.debug("getCsid: Handle ="+handle+", Domain ="+domain);
            pstmt = sql.getConnection().prepareStatement("select csid from "+PUBLIC_ADDRESS_TBL
                         +" where handle=?"
                         +" and sip_domain=?"
                         +EOS);
            pstmt.setString(1, handle);
            // A null domain never equals a column value in SQL, so an unknown domain yields no row
            // and a null csid.
            pstmt.setString(2, domain);
            result = pstmt.executeQuery();
            if (result != null && result.next()) {
                csid = result.getString("csid");
	        if(isDebug) log.debug("getCsid: done for user "+userHandle);
            } else {
	        if(isDebug) log.debug("getCsid: no csid for user "+userHandle);
            }
        } finally {
            releaseDbConnections(result, pstmt, null, null);
            result = null;
            pstmt = null;
        }
        return csid; //will be null if no data is found
    }

    /**
     * Helper method to get a SID for the user from  CONTACT_SET_TBL table.
     *
     * @param userHandle The user handle to get the sid for.
     * @param sql Statement used to compose an SQL statement.
     *
     * @returns sid - SubscriberId of the user
     */
    protected String getSid(Statement sql, String userHandle) 
    throws SQLException {
	String sid = null;
        ResultSet result = null;
        PreparedStatement pstmt = null;
        if (log.isDebugEnabled()) log.debug("getSid: enter for user "+userHandle);
        try {
            String handle = PPMUtils.getHandleFromURI(userHandle);
            // The subquery matches on handle only, not on domain. If it returns more than one row,
            // PostgreSQL rejects the scalar subquery and an SQLException is thrown.
            pstmt = sql.getConnection().prepareStatement("select sid from " +CONTACT_SET_TBL
				 +" where csid=(select csid from "+PUBLIC_ADDRESS_TBL
			         +" where handle=?)"
				 +EOS);
            pstmt.setString(1, handle);
            result = pstmt.executeQuery();
            if (result != null && result.next()) {
                sid = result.getString("sid");
            } else {
                log.debug("getSid: no sid or csid");
            }
        } finally {
            releaseDbConnections(result, pstmt, null, null);
            result = null;
            pstmt = null;
        }
        if (log.isDebugEnabled()) log.debug("getSid: done for user "+userHandle);
        return sid; //will be null if no data is found
    }

    /**
     * Helper method to get a user's buddy list name given a sid from the BUDDY_LIST_TBL
     *
     * @param sql Statement used to compose an SQL statement.
     * @param sid SubscriberId of the requester for the list name.
     * 
     * @returns listName - Name of the buddy list.
     */
    protected final String getListName(Statement sql, String sid) 
    throws SQLException{
        String listName=null;
        ResultSet result = null; 
        PreparedStatement pstmt = null;
        try {
            // The list is found through the user_id of the ccs_users row for this sid. The result
            // is null when the sid has no user or the user has no list.
            pstmt = sql.getConnection().prepareStatement("select buddy_list_name from "+BUDDY_LIST_TBL
                                 +" where user_id="
                                 +"(select user_id from "+CCS_USERS_TBL
                                 +" where sid=?)"+EOS);
            pstmt.setString(1, sid);
            result = pstmt.executeQuery();
            if (result.next()) {
                listName = result.getString("buddy_list_name");
            }
        } finally {
            releaseDbConnections(result, pstmt, null, null);
            result= null;
            pstmt = null;
        }
        return listName; //will be null if no data is found
    }
    
    /**
     * Helper method to get the domain from the uri. The Uri can be <user@domain> or <userPart>. 
     * If userPart only then do a database look up to get the domain along with the user.
     *
     * @param sql Statement used to compose an SQL statement.
     * @param uri address of record.
     * 
     * @returns String - domain 
     */
    protected final String getDomainFromURI(Statement sql, String uri)
    throws SQLException {
        String domain = null;
        ResultSet result = null;
        PreparedStatement pstmt = null;
	try {
            // A null or empty uri returns null without any database access.
            if (uri != null && !uri.equals("")) {
                int index = uri.indexOf("@");
                if (index != -1) {
                    domain = uri.substring(index + 1);
                } else {
                    //domain is not present so do an db lookup for domain
                    pstmt = sql.getConnection().prepareStatement("select sip_domain from "+PUBLIC_ADDRESS_TBL 
                        +" where handle=?" +EOS);
                    // A bare user part is looked up by handle alone. If the handle exists in
                    // several domains, the first row returned is used. If it exists in none, the
                    // result is null.
                    pstmt.setString(1, uri);
                    result = pstmt.executeQuery();
                    if (result != null && result.next()) {
                        domain = result.getString("sip_domain");		
                    }
                }			
            }
        } finally {
            releaseDbConnections(result, pstmt, null, null);
            result = null;
            pstmt = null;
        }			
        return domain;
    }


    /**
     * This method looks up the terminal info of a user in the database based on the user_id.
     *
     * @param con an <code>Connection</code> object.
     * @param user_id a <code>int</code> user id.
     * @param existingData a <code>TerminalInfo</code> filled with the data retrieved from the database.
     * @return a <code>true</code> if a record is present, <code>false</code> if a record is not present.
     * @exception SQLException if an error occurs.
     */
    public boolean isTerminalEntryPresent(Connection con, int user_id, TerminalInfo existingData) 
    throws SQLException {
        ResultSet res = null;
        if(log.isDebugEnabled()) log.debug("isTerminalEntryPresent: Enter");
        PreparedStatement pstmt = null;
        try {
            pstmt = con.prepareStatement("SELECT * FROM " +USERS_DEVICE_LOG
                                         +" WHERE user_id = ? ");
            pstmt.setInt(1, user_id);
            res = pstmt.executeQuery();
            // Only the first matching row is copied into existingData. With no row, existingData
            // is left untouched. The early return still runs the finally block.
            if(res.next()) {
	        existingData.setPhoneType(res.getString("phone_type"));
                existingData.setVendor(res.getString("vendor"));
                existingData.setProgramVersion(res.getString("program_version"));
                existingData.setMacAddress(res.getString("mac_address"));
                return true;
            }
        } finally {
            releaseDbConnections(res, pstmt, null, null);
            res = null;
            pstmt = null;
        }
        if(log.isDebugEnabled()) log.debug("isTerminalEntryPresent: Done");
        return false;
    }

    /**
     * This method checks if a user_id is present in a particular table.
     *
     * @param tableName a <code>String</code> defining the table name.
     * @param con an <code>Connection</code> object.
     * @param user_id a <code>int</code> user id.
     * @return a <code>true</code> if a record is present, <code>false</code> otherwise.
     * @exception SQLException if an error occurs.
     */
    public boolean isEntryPresent(String tableName, Connection con, int user_id) 
    throws SQLException {
        ResultSet res = null;
        if(log.isDebugEnabled()) log.debug("isEntryPresent: Enter");
        PreparedStatement pstmt = null;
        try {
            // tableName is placed into the SQL text as is. It must be one of the table name
            // constants of this class, and the table must have a user_id column.
            pstmt = con.prepareStatement("SELECT user_id FROM " +tableName+ " WHERE user_id = ? ");
            pstmt.setInt(1, user_id);
            res = pstmt.executeQuery();
            if(res.next()) {
                return true;
            }
        } finally {
            releaseDbConnections(res, pstmt, null, null);
            res = null;
            pstmt = null;
        }
        if(log.isDebugEnabled()) log.debug("isEntryPresent: Done");
        return false;
    }

    /**
     * This method gets the user id matching the specified sid
     *
     * @param sid A <code> String</code> SID of the user to get the user_id.
     * @param con an <code>Connection</code> object.
     * @return user id     
     * @exception SQLException if an error occurs.
     */
    public int getUserId(String sid, Connection con) 
    throws SQLException {
        if(log.isDebugEnabled()) log.debug("getUserId: enter for sid "+sid);
        ResultSet rs = null;
        // 0 is returned when no ccs_users row has this sid.
        int user_id = 0;
        PreparedStatement pstmt = null;
        try {
            pstmt = con.prepareStatement("SELECT user_id FROM " +CCS_USERS_TBL+" WHERE sid =?");
            pstmt.setString(1, sid);
            rs = pstmt.executeQuery();
            if(rs.next()) {
	        user_id = rs.getInt("user_id");
	        if(log.isDebugEnabled()) log.debug("getUserId: userId = "+user_id);
            }
        } finally {
            releaseDbConnections(rs, pstmt, null, null);
            rs = null;
            pstmt = null;
        }
	if(log.isDebugEnabled()) log.debug("getUserId: done for sid "+sid);
        return user_id;
    }

    /**
     * Converts a URI to a Handle.
     * 
     * A leading "sip:", "sips:" or "tel:" is removed. If the URI has
     * no domain part, the home domain from the system parameters is
     * appended. The resulting handle is then validated.
     *
     * @param contactString A <code>String</code> containing Uri.
     *
     */
    protected final String formContactHandle(Statement sql, String contactString) 
    throws SQLException, ClassNotFoundException, PPMOperationFault {
        String handle = null;
        boolean isDebug = log.isDebugEnabled();
        int len = 0;
        if(contactString.startsWith("sip:")) {
            len = 4;
        } else {
            if(contactString.startsWith("sips:")) {
                len = 5;
            } else {
                if(contactString.startsWith("tel:")) {
                    len = 4;
                } else {
                    len = 0;
                }
            }
        }
        handle = contactString.substring(len);
        // Testing the unstripped string gives the same answer as testing the handle, since none of
        // the prefixes contains '@'.
        if(contactString.indexOf("@") != -1) {
            if(isDebug) log.debug("formContactHandle: uri matches pattern handle@domain");
        } else {
            if(isDebug) log.debug("formContactHandle: handle only - append the home domain");
            PPMGeneral ppmgen = new PPMGeneral();
            String domain = ppmgen.getSystemParameter("mvssproxy", "AuthenticationComponent", "Domain");
            // Without a home domain in the system parameters, a bare handle cannot be completed.
            // This is reported as ServiceError.
            if(domain != null) {
                handle += "@"+domain;
            } else {
                log.warn("formContactHandle: No home domain entry in DB");
                PPMOperationFault pf = new PPMOperationFault();
                pf.setFault(PPMFaultCodes.ServiceError);
                throw pf;
            }
        }
        try {
            handle = PPMUtils.performCommonContactValidation(handle,256,true);
            return handle;
        } catch(PPMOperationFault pof) {
           // Whatever fault code the validation set is replaced by InvalidValue. The validated
           // value, not the input, is what gets returned.
           if(isDebug) log.debug("formContactHandle: handle failed commonContactValidation");
           PPMOperationFault pf = new PPMOperationFault();
           pf.setFault(PPMFaultCodes.InvalidValue);
           throw pf;
        }
    }

    /**
     * Forms a user handle with a domain part.
     * 
     * The two possible formats accepted:
     * userpart@domain
     * userpart
     *
     * If there is a match to the first then that is the handle.
     * If there is a match to the second then the home domain is added.
     *
     * @param handle A <code>String</code> containing handle.
     *
     */
    protected final String formUserHandle(String handle) 
    throws PPMOperationFault,
           SQLException, 
           ClassNotFoundException {
        String objectHandle = null; 
        // Unlike formContactHandle, no scheme prefix is removed and no validation is run. A handle
        // containing '@' is returned exactly as given.
        if(handle.indexOf("@") == -1) {
            PPMGeneral ppmgen = new PPMGeneral();
            String domain = ppmgen.getSystemParameter("mvssproxy", "AuthenticationComponent", "Domain");
            if(domain != null) {
                objectHandle = PPMUtils.addDomainToHandle(handle, domain);
            } else {
                log.warn("formUserHandle: No home domain entry in DB");
                PPMOperationFault pf = new PPMOperationFault();
                pf.setFault(PPMFaultCodes.ServiceError);
                throw pf;
            }
        } else {         
            objectHandle = handle;
        }
        return objectHandle;
    }

    /**
     * Helper method to get the nodeID of a user when sid is given
     *
     * @param sid Subscriber id of the requester.
     * @param con an <code>Connection</code> object.
     *
     * @returns nodeID - node id of the user
     * @exception SQLException if an error occurs.
     */
    protected final String getNodeID(Connection con, String sid) 
    throws SQLException {
	boolean isDebug = log.isDebugEnabled();
        if(isDebug) log.debug("getNodeID: enter for sid "+sid);
        String nodeID = null;
        ResultSet result = null;
	// The statement is prepared before the try, so if preparing fails there is nothing to release.
	// From here on, the finally block closes it.
	PreparedStatement pstmt = con.prepareStatement("select node_id from " +CCS_USERS_TBL
                                 +" where sid=?"+EOS);
        try {
            pstmt.setString(1, sid);
            result = pstmt.executeQuery();
            if(result != null && result.next()) {
                nodeID = result.getString("node_id");
            } else {
                if(isDebug) log.debug("getNodeID: no nodeID for the sid");
            }
        } catch(SQLException e) {
	    throw e;
	} finally {
            releaseDbConnections(result, pstmt, null, null);
            result = null;
	    pstmt = null;
        }
	if(isDebug) log.debug("getNodeID: exit, nodeId is "+nodeID);
        return nodeID;
   }

    /** Helper method to close database connections.
      *
      * @param rs ResultSet object to close
      * @param ps PreparedStatement object to close
      * @param st Statement object to close.
      * @param con Connection object to close
      *
      */
    protected final void releaseDbConnections(ResultSet rs, PreparedStatement ps, Statement st, Connection con) {
	boolean isDebug = log.isDebugEnabled();
        if(isDebug) log.debug("releaseDbConnections: enter with isConnection. "+con);
        // Each object is closed in its own try, so a failing close is logged and the remaining
        // ones are still closed. The order is result set, prepared statement, statement,
        // connection, and any argument may be null.
        if (null != rs){
            try {
                rs.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections: Exception thrown in closing sql ResultSet rs. ", ex);
            }
        }
        if (null != ps){
            try {
                ps.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections: Exception thrown in closing sql PreparedStatement ps. ", ex);
            }
        }
        if (null != st){
            try {
                st.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections: Exception thrown in Closing sql Statement st. ", ex);
            }
        }
        // Passing con closes that Connection object directly rather than going through
        // closeMvssDbConnection.
        if (null != con) {
            try {
               con.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections: Exception thrown closing Connection", ex);
            }
        }
        if(isDebug) log.debug("releaseDbConnections: done. ");
    }

    /** second helper method to close database connections.
      *@param rs ResultSet object array to close
      *@param ps PreparedStatement object array to close
      *@param st Statement object to close.
      *@param con Connection object to close
      *
      */
    protected final void releaseDbConnections(ResultSet[] rs, PreparedStatement[] ps, Statement st, Connection con) {
        boolean isDebug = log.isDebugEnabled();
        if(isDebug) log.debug("releaseDbConnections1: enter with isConnection. "+con);
        if (null != rs) {
            for(int i = 0; i < rs.length; i++) {
                if(null != rs[i]) {
                    try {
                         rs[i].close();
                         // An entry is set to null only after a successful close, so the caller's
                         // array still holds any object whose close failed.
                         rs[i] = null;
                    } catch (Exception ex) {
                         log.warn("releaseDbConnections1: Exception thrown in Closing sql ResultSet rs["+i+"]. ", ex);
                    }
                }
            }
        }
        if (null != ps) {
            for(int i = 0; i < ps.length; i++) {
                if(null != ps[i]) {
                    try {
                         ps[i].close();
                         ps[i] = null;
                    } catch (Exception ex) {
                         log.warn("releaseDbConnections1: Exception thrown in Closing sql PreparedStatement ps["+i+"]. ", ex);
                    }
                }
            }
        }
        if (null != st){
            try {
                st.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections1: Exception thrown in Closing sql Statement st. ", ex);
            }
        }
        if (null != con) {
            try {
                con.close();
            } catch (Exception ex) {
                log.warn("releaseDbConnections1: Exception thrown closing Connection", ex);
            }
        }
        if(isDebug) log.debug("releaseDbConnections1: done. ");
    }
    
    /**
     * This method gets the default policy type from ccs_user_pref for a user.
     * If no entry exists, the policy is taken from the access_control_list entry
     * of the user's node: AllowAll or BlockAll.
     * It creates a row in ccs_user_pref with the new policy.
     *
     * @param handle handle of the user, used for the access control list event.
     * @param sid SubscriberId of the requester.
     * @param userId userId for which PolicyType is desired.
     *
     * @returns String - policy
     * @exception PPMOperationFault , SQLException, ClassNotFoundException.
     */
    protected final String getPolicyType(String handle, String sid, int userId) 
    throws SQLException , ClassNotFoundException, PPMOperationFault {
        boolean isDebug = log.isDebugEnabled();
	if(isDebug) log.debug("getPolicyType: enter for userId "+userId);
        String policy = null;
        String action = null;
        Connection db = null;
        Statement sql = null;
        String sqlQuery = null;
        ResultSet result = null;
        ResultSet resultSet = null;
	try {
            db = openMvssDbConnection();
            sql = db.createStatement();
            result = sql.executeQuery("select policy from "+CCS_USER_PREF_TBL
                                 +" where user_id ='"+userId
                                 +"'"+EOS);
            if(result != null && result.next()) {
	        policy = result.getString("policy");
                if(policy != null) policy = policy.trim();
            } else {
	        if(isDebug) log.debug("getPolicyType:default policy is not present in  "+CCS_USER_PREF_TBL+" ");
		String nodeID = getNodeID(db, sid);
        	// Both a null and a blank node_id count as corruption. The fault is raised before any
        	// access control query is run.
        	if(null == nodeID || nodeID.trim().equals("")) {
		    if(isDebug) log.debug("getPolicyType: exit because node_id is not present for sid = " + sid);
                    PPMUtils.logDbError("Database corruption detected (PPMDb:getPolicyType). ",
                                        null,
                                        "logDBCorrupt");
                    PPMOperationFault pf = new PPMOperationFault();
                    pf.setFault(PPMFaultCodes.DatabaseError);
                    throw pf;
        	}
        	sqlQuery = "select access_action from "+ACCESS_CONTROL_LIST_TBL
                                 +" where object ='"+nodeID
                                 +"'"+EOS;
        	resultSet = sql.executeQuery(sqlQuery);
        	if(resultSet != null && resultSet.next()) {
            	    action = resultSet.getString("access_action");
                    if(action != null) action = action.trim();
        	}
                // The node's action code, trimmed and compared without case, gives the policy
                // name: "A" gives AllowAll and "D" gives BlockAll. Any other code, or no row for
                // the node, is reported as DatabaseError, and nothing is inserted.
                if(action != null && action.equalsIgnoreCase("A")) {
		    policy = "AllowAll";
        	} else if(action != null && action.equalsIgnoreCase("D")) {
            	    policy = "BlockAll";
        	} else {
            	    if(isDebug) log.debug("getPolicyType: exit becauseAction is invalid. action= "+action);
                    PPMUtils.logDbError("Database corruption detected (PPMDb:getPolicyType). ",
                                        null,
                                        "logDBCorrupt");
                    PPMOperationFault pf = new PPMOperationFault();
                    pf.setFault(PPMFaultCodes.DatabaseError);
                    throw pf;
        	}
                // Storing the derived policy means later calls read it from ccs_user_pref
                // directly, so the node is consulted only once per user. The insert names no
                // columns, so it depends on the user id being the first column and the policy the
                // second.
                sqlQuery = "insert into "+CCS_USER_PREF_TBL
                                 +" values"
				 +" ('"+userId
                                 +"'"+","+"'"+policy
                                 +"')"+EOS;
                if(isDebug) log.debug("getPolicyType:Insert sqlQuery for "+CCS_USER_PREF_TBL+": "+sqlQuery);
                sql.executeUpdate(sqlQuery);
                // The access control list event is sent only when a new default was stored, never
                // when a stored policy was found.
                PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
                PPMUtils.sendEventAccessControlList(handle, es);
           }
        } finally {
            // Both result sets, the statement and the connection are closed here, on the fault
            // paths as well.
            ResultSet[] rs = new ResultSet[2];
            rs[0]=result; rs[1]=resultSet;
            releaseDbConnections(rs, null, sql, db);
            rs = null;
            result = null;
            resultSet = null;
        }
	if(isDebug) log.debug("getPolicyType: exit for userId "+userId);
        return policy;
    }

    /**
     * Helper method to get the default permission area from access_control_list
     * for the handle of a user.
     * If it is not present then a row is created in access_control_list with the
     * permission area and action of the user's node.
     *
     * @param sid Subscriber id of the requester.
     * @param handle handle for which the default permission area is desired.
     *
     * @returns String - pArea
     * @exception PPMOperationFault , SQLException, ClassNotFoundException.
     */
    protected final String getDefaultPermissionArea(String sid, String handle) 
    throws SQLException , ClassNotFoundException, PPMOperationFault {
        boolean isDebug = log.isDebugEnabled();
	if(isDebug) log.debug("getDefaultPermissionArea: enter for handle "+handle);
        String pArea = null;
        ResultSet result = null;
        ResultSet retryResult = null;
        Connection db = null;
        Statement sql = null;
        String sqlQuery = null;
        ResultSet resultSet = null;
        String action = null;
        String objectHandle = null;
        // Slot 0 holds the first select, slot 1 the insert and slot 2 the re-read after a
        // duplicate key. The array form of releaseDbConnections closes whichever of them were
        // created.
        PreparedStatement[] ps = new PreparedStatement[3];
	try {
            // The home domain is added before the lookup, so "bob" and "bob@" plus the home domain
            // address the same row.
            objectHandle = formUserHandle(handle);
            if(isDebug) log.debug("getDefaultPermissionArea: object handle formed is "+objectHandle);
            db = openMvssDbConnection();
            sql = db.createStatement();
            ps[0] = db.prepareStatement("select application from "+ACCESS_CONTROL_LIST_TBL
                                                                 +" where object =?"
                                                                 +" and requester ='"+"*"+"'"+EOS);
            ps[0].setString(1, objectHandle);
            result = ps[0].executeQuery();
            if(result != null && result.next()) {
	        pArea = result.getString("application");
                if(pArea != null) pArea = pArea.trim();
            } else {
	        if(isDebug) log.debug("getDefaultPermissionArea:default policy is not present");
		String nodeID = getNodeID(db, sid);
        	if(null == nodeID || nodeID.trim().equals("")) {
		    if(isDebug) log.debug("getDefaultPermissionArea: exit because node_id is not present for sid = " + sid);
                    PPMUtils.logDbError("Database corruption detected (PPMDb:getDefaultPermissionArea). ",
                                        null,
                                        "logDBCorrupt");
                    PPMOperationFault pf = new PPMOperationFault();
                    pf.setFault(PPMFaultCodes.DatabaseError);
                    throw pf;
        	}
        	sqlQuery = "select application,access_action from "+ACCESS_CONTROL_LIST_TBL
                                 +" where object ='"+nodeID
                                 +"'"+EOS;
        	resultSet = sql.executeQuery(sqlQuery);
        	if(resultSet != null && resultSet.next()) {
            	    action = resultSet.getString("access_action");
		    pArea = resultSet.getString("application");
        	}
        	if(pArea == null || action == null) {
            	    if(isDebug) log.debug("getDefaultPermissionArea: exit because node has no access control entry. nodeID= "+nodeID);
                    PPMUtils.logDbError("Database corruption detected (PPMDb:getDefaultPermissionArea). ",
                                        null,
                                        "logDBCorrupt");
                    PPMOperationFault pf = new PPMOperationFault();
                    pf.setFault(PPMFaultCodes.DatabaseError);
                    throw pf;
        	}
                // The new row copies the application and access_action of the node's row and uses
                // "*" as requester. That is the same key the first select reads, so the next call
                // finds it without consulting the node.
                sqlQuery = "insert into "+ACCESS_CONTROL_LIST_TBL
                                 +" (object, requester, application, access_action, state, sid)"
                                 +" values (?,'"+"*"+"',?,?,'"+"ACTIVE"+"',?)"+EOS;
                if(isDebug) log.debug("getDefaultPermissionArea:Insert sqlQuery for "+ACCESS_CONTROL_LIST_TBL+": "+sqlQuery);
                ps[1] = db.prepareStatement(sqlQuery);
                ps[1].setString(1, objectHandle);
                ps[1].setString(2, pArea.trim());
                ps[1].setString(3, action.trim());
                ps[1].setString(4, sid);
                ps[1].executeUpdate();
		// The event goes out only after the insert succeeded. A duplicate key jumps to the catch
		// and sends no event.
		PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
        	PPMUtils.sendEventAccessControlList(handle, es);
            }
        } catch(SQLException e1) {
            // On a unique constraint violation (23505) read the entry again.
            if(!e1.getSQLState().trim().equals("23505")) {
	    	log.warn("getDefaultPermissionArea: found a SQL exception other than the one we were looking for - rethrow this exception.");
	   	throw e1;
            } else {
	   	log.warn("getDefaultPermissionArea: caught the SQL exception we were looking for so try and get the info we need and proceed.", e1);
		try {
                    // Same query as ps[0]. It uses slot 2 of ps so the finally block closes it
                    // along with the first select and the insert.
                    ps[2] = db.prepareStatement("select application from "+ACCESS_CONTROL_LIST_TBL
					+" where object =?"
					+" and requester ='"+"*"+"'"+EOS);
                    ps[2].setString(1, objectHandle);
                    retryResult = ps[2].executeQuery();
		    if(retryResult!=null && retryResult.next()) {
                    	pArea = retryResult.getString("application");
                    	if(isDebug) log.debug("getDefaultPermissionArea: this time from pArea "+pArea);
		    } else {
                        /* something is wrong with the database table */
                        PPMOperationFault pf = new PPMOperationFault();
                        // The insert was rejected as a duplicate, yet no row is found, so the
                        // table contents do not agree. This is reported as DatabaseError.
                        pf.setFault(PPMFaultCodes.DatabaseError);
                        throw pf;
		    }
		} catch(SQLException e2) {
		    log.warn("getDefaultPermissionArea: threw SQL exception on the ACL select");
		    throw e2;
		}   
            } // end caught e1
        } finally {
            ResultSet[] rs = new ResultSet[2];
            rs[0]=result; rs[1]=resultSet;
            releaseDbConnections(rs, ps, sql, db);
            rs = null;
            result = null;
            resultSet = null;
        }
	if(isDebug) log.debug("getDefaultPermissionArea: exit for handle "+handle);
        return pArea;
    }

    /**
     * Helper method to get the registrations from the database, using
     * the address of record
     *
     * @param userHandle address of record for the user.
     * @return a String array containing the address contacts, empty if none are found
     */
    protected final String [] getRegistrationsDb(String userHandle)
    throws SQLException {
        boolean isDebug = log.isDebugEnabled();
        if(isDebug) log.debug("getRegistrationsDb: enter for user "+userHandle);
        Statement sql = null;
        ResultSet result = null;
        Connection db = null;
        ArrayList addrArray = new ArrayList();
        try {
            db = openMvssDbConnection();
            sql = db.createStatement();
            String csid = getCsid(sql, userHandle);
            // An unknown user yields a null csid and therefore an empty array. Only contacts with
            // permanent = 'f' are read, so permanently stored contacts are not returned as
            // registrations.
            if(csid != null) {
                /* get the registrations out of the contacts database table */
                result = sql.executeQuery("select address from "
                                          +CONTACT_TBL
                                          +" where csid='"+csid+"'"
                                          +" and permanent = 'f'"
                                          +EOS);
                if (result != null) {
                    while (result.next()) {
                        String addr = result.getString("address");
                        if (addr != null) {
                            addr = addr.trim();
                            int pos =  addr.indexOf(';');
                            if(pos != -1) {
                                addr = addr.substring(0, pos);
                            }
                            if(addr.length() != 0 ) {
                                addrArray.add(addr);
                            }
                        }
                    }
                }
                if(isDebug) log.debug("getRegistrationsDb: done for user "+userHandle);
            }
        } catch(PPMOperationFault pof) {
            // A connection failure is logged at debug level only, and the caller gets an empty
            // array, the same as for a user with no registrations. SQL errors still propagate.
            if(log.isDebugEnabled()) log.debug("getRegistrationsDb: failed to connect to database");
        } finally {
            releaseDbConnections(result, null, sql, db);
            result = null;
            sql = null;
        }
        String [] addrs  = (String [])addrArray.toArray(new String[0]);
        return addrs;
    }


    /**
     * This method gets the user id given a handle 
     *
     * @param handle A <code> String</code> handle of the user.
     *
     * @returns user id
     * @exception PPMOperationFault if the database is not accessible or a database error occurs.
     */
    public int getUserIdByHandle(String handle) 
    throws PPMOperationFault {
        if(log.isDebugEnabled()) log.debug("getUserIdByHandle: enter for handle "+handle);
        Connection con = null;
        ResultSet rs = null;
        // 0 is returned when the handle matches no user.
        int user_id = 0;
        PreparedStatement pstmt = null;
        try {
            String userHandle = PPMUtils.getHandleFromURI(handle);
            con = openMvssDbConnection();
            // The join goes from public_address.csid to contact_set.csid to ccs_users.sid. Only
            // the handle is matched, not the domain, and the first row returned wins.
            pstmt = con.prepareStatement("SELECT ccs_users.user_id as user_id "
                           +"FROM " +CCS_USERS_TBL+ ", " +CONTACT_SET_TBL
                           +", " +PUBLIC_ADDRESS_TBL+ " "
                           +"WHERE public_address.csid = contact_set.csid "
                           +"AND contact_set.sid = ccs_users.sid "
                           +"AND public_address.handle=?");
            pstmt.setString(1, userHandle);
            rs = pstmt.executeQuery();
            if(rs.next()) {
                user_id = rs.getInt("user_id");
                if(log.isDebugEnabled()) log.debug("getUserIdByHandle: userId = "+user_id);
            }
        } catch(PPMOperationFault e) {
            // A connection failure becomes DatabaseNotAccessible and any SQL failure becomes
            // DatabaseError. The caught fault or exception is not attached to the new fault.
            if(log.isDebugEnabled()) log.debug("getUserIdByHandle: failed to connect to database");
            PPMOperationFault pf = new PPMOperationFault();
            pf.setFault(PPMFaultCodes.DatabaseNotAccessible);
            throw pf;
        } catch(SQLException e) {       
            if(log.isDebugEnabled()) log.debug("getUserIdByHandle: database exception");
            PPMOperationFault pf = new PPMOperationFault();
            pf.setFault(PPMFaultCodes.DatabaseError);
	    throw pf;
	} finally {
            releaseDbConnections(rs, pstmt, null, con);
            rs = null;
            pstmt = null;
        }
	if(log.isDebugEnabled()) log.debug("getUserIdByHandle: done for handle "+handle);
        return user_id;
    }

    
}
