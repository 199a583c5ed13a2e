/*
 * Resolves ccs_users rows to a node_id or user_id, either directly by sid or by handle through a
 * join from public_address via contact_set to ccs_users. Each method takes a connection from
 * CommonDAO.openConnection, runs one prepared query, reads at most the first row, and calls
 * closeConnection in finally on every path. That leaves a connection passed to the constructor
 * open and closes one opened locally. SQLExceptions are replaced by a PPMOperationFault carrying
 * DatabaseError, while faults raised inside the try are rethrown unchanged. When nothing matches,
 * three lookups return -1 and findUserIdByHandle returns 0.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class CcsUserDAO extends CommonDAO implements CcsUser {
    protected Log log = LogFactory.getLog(CcsUserDAO.class.getName());
    
    /**
     * These are single-table lookups by sid: findNodeIdBySid uses this one and findUserIdBySid
     * uses queryCcsUser2.
     */
    private String queryCcsUser1 = "SELECT node_id FROM ccs_users WHERE sid = ?;";
    private String queryCcsUser2 = "SELECT user_id FROM ccs_users WHERE sid = ?;";
      
    // constructors

    /** Creates a new instance of CcsUserDAO */
    public CcsUserDAO() {
    }

    /**
     * Every query then runs on the given connection, and closeConnection leaves it open, so the
     * caller must close it.
     */
    public CcsUserDAO(Connection connection) {
      super(connection);
    }

    public int findNodeIdByHandle(String handle)
      throws PPMOperationFault
    {
      if (log.isDebugEnabled()) { log.debug("findNodeIdByHandle: enter for handle = " + handle); }

      // -1 is returned when no joined row matches the handle.
      int nodeId = -1;

      // construct query
      final String query =
        "SELECT ccs_users.node_id as node_id" +
        " FROM ccs_users, contact_set, public_address" +
        " WHERE public_address.csid = contact_set.csid AND contact_set.sid = ccs_users.sid AND public_address.handle=?";

      // get connection
      Connection con = null;
      ResultSet rs = null;
      PreparedStatement pstmt = null;

      // The join needs a public_address row, its contact_set row and the ccs_users row for that
      // sid, so a handle resolves only when all three exist.
      try {
        // extract the handle from the URI
        String userHandle = PPMUtils.getHandleFromURI(handle);

        con = openConnection();

        // search for user and domain in the public_address table
        pstmt = con.prepareStatement(query);
        // Binds the value returned by PPMUtils.getHandleFromURI, not the raw argument; the raw
        // handle only appears in log text.
        pstmt.setString(1, userHandle);
        rs = pstmt.executeQuery();
        // Only the first row is read; if a handle links to several users, which one wins depends
        // on row order, since the query has no ORDER BY.
        if (rs != null && rs.next()) {
          nodeId = rs.getInt("node_id");
          if (log.isDebugEnabled()) { log.debug("findNodeIdByHandle: nodeId = " + nodeId); }
        }
      }
      catch (PPMOperationFault pof) {
        if (log.isDebugEnabled()) { log.debug("findNodeIdByHandle: re-throwing PPMOperationFault" + pof.toString()); }
        // A fault from openConnection keeps its own code, such as DatabaseNotAccessible, instead
        // of being turned into DatabaseError.
        throw pof;
      }
      catch (SQLException e) {
        if (log.isDebugEnabled()) { log.debug("findNodeIddByHandle: database exception"); }
        // The SQL failure is logged at debug level only and the SQLException is not attached, so
        // callers see just DatabaseError.
        PPMOperationFault pf = new PPMOperationFault();
        pf.setFault(PPMFaultCodes.DatabaseError);
        throw pf;
      }
      finally {
        // close connection
        closeConnection(rs, pstmt, null, con);
        // closeConnection runs even after a throw, so the statement, the result set and any
        // locally opened connection are released.
        rs = null;
        pstmt = null;
        con = null;
      }

      log.debug("findNodeIdByHandle: exit for handle = " + handle + ", found nodeId = " + nodeId);
      return nodeId;
    }

    public int findNodeIdBySid(int sid)
      throws PPMOperationFault {

      if (log.isDebugEnabled()) { log.debug("findNodeIdBySid: enter for sid = " + sid); }

      int nodeId = -1;

      Connection con = null;
      PreparedStatement ps = null;
      ResultSet result = null;
      try {
        con = openConnection();

        ps = con.prepareStatement(queryCcsUser1);
        ps.setInt(1, sid);
        result = ps.executeQuery();
        // Extra rows for the same sid are ignored, and a missing row leaves the -1 set above.
        if (result != null && result.next()) {
          nodeId = result.getInt("node_id");
        }
        else {
          if (log.isDebugEnabled()) { log.debug("findNodeIdBySid: no nodeId for sid = " + sid); }
        }
      }
      catch (SQLException sqle) {
        // Unlike the handle lookups, this logs the SQLException at warn level with its stack trace
        // before replacing it with DatabaseError.
        log.warn("findNodeIdBySid: caught sql exception", sqle);
        PPMOperationFault pof = new PPMOperationFault();
        pof.setFault(PPMFaultCodes.DatabaseError);
        throw pof;
      }
      catch (PPMOperationFault pof) {
        log.debug("findNodeIdBySid: re-throwing PPMOperationFault " + pof.toString());
        throw pof;
      }
      finally {
        Statement st = null;
        // st is null here because the method uses only a PreparedStatement.
        closeConnection(result, ps, st, con);
        ps = null;
        result = null;
        con = null;				
      }

      log.debug("findNodeIdBySid: exit for sid = " + sid + ", found nodeId = " + nodeId);
      return nodeId;
    }

    /**
     * findUserIdBySid(int sid)
     * 
     * @param sid : value to lookup
     * @return the user_id or -1
     * @throws PPMOperationFault
     */
    public int findUserIdBySid(int sid) throws PPMOperationFault {
      if (log.isDebugEnabled()) { log.debug("findUserIdBySid: enter for sid = " + sid); }
      int userId = -1;

      Connection con = null;
      PreparedStatement ps = null;
      ResultSet result = null;
      try {
        con = openConnection();
          ps = con.prepareStatement(this.queryCcsUser2);
          ps.setInt(1, sid);
          result = ps.executeQuery();
          // Reads user_id from the first matching row; with no row the -1 set above is returned.
          if (null != result && result.next()) {
            userId = result.getInt("user_id");
          }
          else {
            if (log.isDebugEnabled()) { log.debug("findUserIdBySid: no userId for sid = " + sid); }
          }
      }
      catch (SQLException sqle) {
        log.warn("findUserIdBySid: caught sql exception", sqle);
        PPMOperationFault pof = new PPMOperationFault();
        pof.setFault(PPMFaultCodes.DatabaseError);
        throw pof;
      }
      catch (PPMOperationFault pof) {
        log.debug("findUserIdBySid: re-throwing PPMOperationFault " + pof.toString());
        throw pof;
      }
      finally {
        // Releases resources the same way as findNodeIdBySid, keeping a constructor-supplied
        // connection open.
        closeConnection(result, ps, null, con);
        ps = null;
        result = null;
        con = null;				
      }

      log.debug("findUserIdBySid: exit for sid = " + sid + ", found userId = " + userId);
      return userId;
    }

    public int findUserIdByHandle(String handle)
    throws PPMOperationFault
  {
    if (log.isDebugEnabled()) { log.debug("findUserIdByHandle: enter for handle " + handle); }

    Connection con = null;
    ResultSet rs = null;
    // This starts at 0, not -1 as in the other lookups, so a caller sees 0 when no joined row
    // matches the handle.
    int user_id = 0;
    PreparedStatement pstmt = null;

    try {
      // extract the handle from the URI
      String userHandle = PPMUtils.getHandleFromURI(handle);
      
      // construct query
      final String query =
        "SELECT ccs_users.user_id as user_id" +
        " FROM ccs_users, contact_set, public_address" +
        " WHERE public_address.csid = contact_set.csid AND contact_set.sid = ccs_users.sid AND public_address.handle=?";

      con = openConnection();
        // search for the handle in the public_address table
        pstmt = con.prepareStatement(query);
        pstmt.setString(1, userHandle);
        rs = pstmt.executeQuery();
        // Same three-table join as findNodeIdByHandle but selecting user_id, and again only the
        // first row is used.
        if (null != rs) {
          if (rs.next()) {
            user_id = rs.getInt("user_id");
            if (log.isDebugEnabled()) { log.debug("findUserIdByHandle: userId = " + user_id); }
          }
        }
    }
    catch (PPMOperationFault pof) {
      if (log.isDebugEnabled()) { log.debug("findUserIdByHandle: re-throwing PPMOperationFault" + pof.toString()); }
      throw pof;
    }
    catch (SQLException e) {
      if (log.isDebugEnabled()) { log.debug("findUserIdByHandle: database exception"); }
      PPMOperationFault pf = new PPMOperationFault();
      pf.setFault(PPMFaultCodes.DatabaseError);
      throw pf;
    }
    finally {
      closeConnection(rs, pstmt, null, con);
      rs = null;
      pstmt = null;
      con = null;
    }

    if (log.isDebugEnabled()) { log.debug("findUserIdByHandle: done for handle " + handle); }

    return user_id;
  }
}
