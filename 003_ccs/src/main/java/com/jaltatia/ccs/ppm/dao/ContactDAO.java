/*
 * Queries the contact table in two ways: it collects every address for a csid and permanent flag,
 * and it tests whether any contact_header contains a given value. Both methods get a connection
 * from CommonDAO.openConnection and release everything through closeConnection in finally. A
 * connection supplied to the constructor is therefore reused and left open. SQLExceptions become a
 * PPMOperationFault with DatabaseError, and faults from openConnection pass through unchanged.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * <code>Contact</code> bean data access implementation
 */
public class ContactDAO extends CommonDAO implements Contact {
  protected Log log = LogFactory.getLog(ContactDAO.class.getName());

  // sql
  private final String FIND_ADDRESSES_STATEMENT = "SELECT address FROM contact where csid = ? AND permanent  = ?;";
  /**
   * ILIKE is PostgreSQL's case-insensitive LIKE, and the value is wrapped in % on both sides, so
   * this is a substring match.
   */
  private final String CONTACT_EXISTS_STATEMENT =
    "SELECT contact_header FROM contact WHERE contact_header ILIKE ?";
  
  //	 constructors

  /** Creates a new instance of ContactDAO */
  public ContactDAO() {
  }

  public ContactDAO(Connection connection) {
    super(connection);
  }

  // methods
  public String[] findAddressesByCsidAndPermanent (int csid, char permanent)
  throws PPMOperationFault {

    if (log.isDebugEnabled()) { log.debug("findAddressesByCsidAndPermanent: enter for csid " + csid + " and permanent " + permanent); }

    // Starts as an empty array so a query with no rows, or a null result set, returns length 0
    // rather than null.
    String[] addresses = new String[0];
    ArrayList entries = new ArrayList();
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet result = null;
    try {
      con = openConnection();
        ps = con.prepareStatement(FIND_ADDRESSES_STATEMENT);
        ps.setInt(1, csid);
        // The char flag is bound as a one-character string, e.g. 'Y' becomes "Y", to compare with
        // the permanent column.
        ps.setString(2, String.valueOf(permanent));
        result = ps.executeQuery();
        if (null != result) {
          int i = 0;
          while (result.next()) {
            // Every matching row is kept in result order, including any null address values.
            entries.add(result.getString("address"));
            i += 1;
          }
          // Passing the zero-length array makes toArray allocate a String array sized to the list,
          // e.g. three rows give length 3.
          addresses =  (String[])entries.toArray(addresses);
        }
        else {
          if (log.isDebugEnabled()) { log.debug("findAddressesByCsidAndPermanent: no address for csid " + csid + " and permanent " + permanent); }
        }
    }
    catch (SQLException sqle) {
      log.warn("findAddressesByCsidAndPermanent: caught sql exception", sqle);
      PPMOperationFault pof = new PPMOperationFault();
      pof.setFault(PPMFaultCodes.DatabaseError);
      throw pof;
    }
    catch (PPMOperationFault pof) {
      log.debug("findAddressesByCsidAndPermanent: re-throwing PPMOperationFault " + pof.toString());
      throw pof;
    }
    finally {
      Statement st = null;
      closeConnection(result, ps, st, con);
      ps = null;
      result = null;
      con = null;				
    }

    log.debug("findAddressesByCsidAndPermanent: exit");
    return addresses;
  }

  /**
   * Check for the existence of a contact_header value in the contact table
   * @param dataValue The value to be checked
   * @return boolean 'true' if the contact_header exists; 'false' if not
   * @exception PPMOperationFault
   */
  public boolean contactExists(String dataValue) throws PPMOperationFault {
    // A null value returns false without touching the database.
    if (null == dataValue) { return false; }

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet result = null;
    try {
      con = openConnection();
        ps = con.prepareStatement(CONTACT_EXISTS_STATEMENT);
        // Example: dataValue "abc" becomes the pattern "%abc%", which also matches a header
        // containing "xABCy".
        ps.setString(1, "%" + dataValue + "%");
        result = ps.executeQuery();
        if (null != result) {
          if (result.next()) {
           // Returning inside try still runs the finally block, so the resources are closed before
           // the caller sees true.
           return true;
          }
        }
    }
    catch (SQLException sqle) {
      log.warn("contactExists: caught sql exception", sqle);
      PPMOperationFault pof = new PPMOperationFault();
      pof.setFault(PPMFaultCodes.DatabaseError);
      throw pof;
    }
    catch (PPMOperationFault pof) {
      log.debug("contactExists: re-throwing PPMOperationFault " + pof.toString());
      throw pof;
    }
    finally {
      Statement st = null;
      closeConnection(result, ps, st, con);
      ps = null;
      result = null;
      con = null;				
    }
    // Reached only when no row matched.
    return false;
  }

}
