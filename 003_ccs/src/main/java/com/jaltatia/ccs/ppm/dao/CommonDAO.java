/*
 * Provides the connection handling shared by the DAO subclasses. A DAO built without a connection
 * gets a fresh one from the SipDbDataSource data source on each openConnection call, and
 * closeConnection closes it afterwards. A DAO built with a caller's connection gets that same
 * connection back every time, and closeConnection leaves it open, so several DAOs can work on one
 * connection. The data source interface is looked up once per instance in either constructor.
 * Table-name constants and two string fragments are kept here for subclass SQL.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Base class for the other Data Access Objects
 */
public class CommonDAO {
  private static Log log = LogFactory.getLog(CommonDAO.class.getName());
  
  // defines for table names
  protected static final String SUBSCRIBER_TBL = "subscriber";
  /**
   * Table and sequence names are kept here so subclasses build SQL text from one shared set of
   * names.
   */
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
  protected static final String RINGER_SET_TBL = "ringer_set";
  protected static final String ONE_TOUCH_DIAL_TBL = "one_touch_dial";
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
  protected static final String PHONE_PARAMETERS_TBL = "phone_default_parameters";
  protected static final String LOCAL_PARAMETERS_TBL = "local_parameters";
  protected static final String SURVIVABLE_CALL_PROCESSORS_TBL = "survivable_call_processors";
  protected static final String SURVIVABLE_CALL_PROCESSOR_USERS_TBL = "survivable_call_processor_users";
  protected static final String PRIVATE_ID_TBL = "private_id";
  
  /**
   * SEP is the three characters quote, comma, quote and EOS a statement terminator, for subclasses
   * that assemble SQL text.
   */
  protected static final String SEP = "','";
  protected static final String EOS = ";";

  /**
   * Source of named data sources; it stays null if the constructor's lookup fails.
   */
  protected DatabaseConnectionInterface dci = null;
  /**
   * Non-null only when a caller supplied a connection; it decides both what openConnection returns
   * and whether closeConnection closes.
   */
  protected Connection connection = null;

  /**
   * Constructor
   */
  public CommonDAO() {
    try {
      // A lookup failure is only logged, so the object is still built and the problem surfaces
      // later when openConnection needs dci.
      this.dci = DatabaseConnectionSource.getInstance().getInterface();
    }
    catch (PPMOperationFault pof) {
      log.error("CommonDAO: unable to instantiate DatabaseConnectionInterface:", pof);
    }
  }
  
  public CommonDAO(Connection connection) {
    // The caller keeps ownership of this connection, and no method here closes it.
    this.connection = connection;
    try {
      this.dci = DatabaseConnectionSource.getInstance().getInterface();
    }
    catch (PPMOperationFault pof) {
      log.error("CommonDAO: unable to instantiate DatabaseConnectionInterface:", pof);
    }
  }
  
  protected final Connection openConnection ()
  throws PPMOperationFault
  {
    if (connection == null) {
      try {
        // Each call returns a new connection, so every method that opens one must hand it to
        // closeConnection.
        return this.dci.getDataSource("SipDbDataSource").getConnection();
      }
      catch (Exception e) {
        // Any exception, including a NullPointerException when dci was never set, is logged and
        // reported as DatabaseNotAccessible.
        PPMUtils.logDbError(
            "Database is not accessible (CommonDAO:openDbConnection). ",
            e,"logDBError");
        PPMOperationFault pof = new PPMOperationFault();
        pof.setFault(PPMFaultCodes.DatabaseNotAccessible);
        throw pof;
      }
    }
    else {
      log.debug("Using existing connection");
      // The same supplied connection is returned on every call; this class never changes its
      // commit settings.
      return connection;
    }
  }

  protected final void closeConnection (ResultSet rs, PreparedStatement ps, Statement st, Connection con)
  {
    log.debug("closeConnection: enter");
    // Each close has its own try, so a failure closing one resource still lets the rest be closed;
    // failures are only logged.
    if (null != rs) { try { rs.close(); } catch (Exception ex) { log.warn("closeConnection: Exception thrown in closing sql ResultSet rs. ", ex); }}
    if (null != ps) { try { ps.close(); } catch (Exception ex) { log.warn("closeConnection: Exception thrown in closing sql PreparedStatement", ex); }} 
    if (null != st) { try { st.close(); } catch (Exception ex) { log.warn("closeConnection: Exception thrown in closing Statement", ex); }} 
    // a connection handed in from outside is left open for its owner
    if (null != con && connection == null) { try { con.close(); } catch (Exception ex) { log.warn("closeConnection: Exception thrown in Closing Connection", ex); }}
    log.debug("closeConnection: done. ");
  }
  
}
