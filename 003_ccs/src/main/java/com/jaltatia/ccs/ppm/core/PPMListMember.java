/*
 * Manages the entries of a user's contact list in the database: adding, deleting and updating a
 * contact together with its phone rows, reading a contact's profile, and checking list and speed
 * dial limits against a per-device limit. Each write method cleans the user handle, validates
 * input (validateContact for add and update), resolves the handle to a sid, a user id and a list
 * name, runs its read-only checks, and then makes its table changes between plain-SQL begin and
 * commit statements sent on one Statement. A rollback is attempted on SQLException,
 * IllegalStateException (delete and update) or PPMOperationFault, but only after begin has been
 * issued. When the user's policy type is AllowOnList, the permission list is changed through
 * PPMUser on the same connection before commit. After commit, a new event client is built and a
 * contact list event is sent, plus an access control list event if permissions changed.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.ContactProfile;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Description: This class handles all contact list member operations.
 * 
 */


public class PPMListMember extends PPMDb
{

  /**
   * Logger for this class and subclasses
   */
  protected static Log log =
      LogFactory.getLog(PPMListMember.class.getName());

 /**
 * Calls corresponding method to add new contact from contact list for a user
 * @param String IM user handle. Cannot be null or empty string.
 * @param ContactData details of contact to add.  
 * @return PPMResponse with successful completion.
 * @throws PPMOperationFault 
 */

  public PPMResponse addContactDb(String user, ContactData contact) throws PPMOperationFault {

  // The log level flags are read once at entry and reused by the guarded log calls below; a few
  // later checks still query the logger directly.
  boolean isDebug = log.isDebugEnabled();
  boolean isInfo = log.isInfoEnabled();
  if (isInfo) 
      log.info("addContact: enter for handle " + user);
      // The user handle is normalised before lookup, and the contact is validated before any
      // connection is opened, so bad input faults without touching the database; validateContact
      // also defaults the group and parent group to top when they are blank.
      String handle = PPMUtils.cleanHandle(user);
      contact = validateContact(contact, PPMMethodNames.addContact);
      // All JDBC resources start as null so the finally block can release whichever ones were
      // actually created. bRollBack stays false until begin has been issued, so faults from the
      // read-only checks skip the rollback.
      Connection db				= null;
      Statement sql             = null;
      PreparedStatement pstmt	= null;
      PreparedStatement grpStmt = null;
      ResultSet result          = null;
      boolean bRollBack         = false;
      int userId				= 0;
    
      try {
		      // openMvssDbConnection can throw ClassNotFoundException, which the first catch maps
		      // to DatabaseNotAccessible.
		      db = openMvssDbConnection();
		      sql = db.createStatement();
		      // A null sid is the only case treated as "not a subscriber" and is reported as
		      // NotIMUser before anything else is read.
		      String sid = getSid(sql, handle);
		      if (sid == null) {
		        if (isInfo)
		        log.info("addContact: handle " + handle + " is not a subscriber");
		        throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.NotIMUser);
		      }
				// userId is later passed to the device limit check and to the policy type lookup.
				userId			= getUserId(sid, db);
				if (log.isDebugEnabled())
					log.debug("addContactDb :UserId ="+userId);				
		      
		      // A subscriber without a list name is treated as database corruption: the condition
		      // is logged through logDbError with the logDBCorrupt key and reported to the caller
		      // as DatabaseError.
		      String listName = getListName(sql, sid);
		      if (listName == null) {
		        log.warn("addContact: no listname or userid for sid " + sid);
		        PPMUtils.logDbError("Database corruption detected (PPMListMember" +
		                                              ":addContactDb). ", null, "logDBCorrupt");
		        throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.DatabaseError);
		      }
		
		      // make sure that top group exists
		      grpStmt = db.prepareStatement(" select group_id "
		                                                      + "from buddy_list_group "
		                                                      + "where "
		                                                      + "buddy_list_name=? and "
		                                                      + "group_name=?"
		                                                      );
		      // grpStmt is reused for two lookups: first the top group, then the contact's own
		      // group. If top is missing it is inserted with lineage 0 before the explicit begin,
		      // so a later rollback does not undo it.
		      grpStmt.setString(1,listName);
		      grpStmt.setString(2,"top");
		      result = grpStmt.executeQuery();
		      if (!result.next()) {
		        if (isDebug)
		        log.debug("addContactDb: adding top group");
		        try {
		            sql.executeUpdate("insert into "
		                              + "buddy_list_group ("
		                              + "buddy_list_name, "
		                              + "group_name, "
		                              + "lineage) "
		                              + " values("
		                              +"'"+listName +"','"
		                              +"top"+"','"
		                              +"0"+"')"
		                               +";"
		            	                                               );
		          } catch (SQLException e) {
		          // The SQLException from the insert is caught here rather than by the outer
		          // handler, so a failure to create top is reported as ServiceError instead of
		          // DatabaseError.
		          log.warn("addContact:cannot create a top group.");
		          throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.ServiceError);
		        }
		      }
		      // The same prepared lookup is rebound with the contact's group, which
		      // validateContact has already defaulted to top when it was blank.
		      grpStmt.setString(1,listName);
		      grpStmt.setString(2,contact.getGroup());
		      result = grpStmt.executeQuery();
		      // The group must already exist in this list; adding a contact never creates a group
		      // other than top. Its group_id (gid) keys both the detail row and every phone row
		      // written below.
		      if (!result.next()) {
		        if (isInfo)
		        log.info("addContact: group does not exist");
		        throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.InvalidGroup);
		      }
		      int gid = result.getInt(1);
		      String contactUri = null;
		      try {
		        // formContactHandle turns the given address into the URI stored in buddy_uri, and
		        // the contact's address is then replaced with the validated form of that URI. Any
		        // fault from either step is relabelled InvalidContact under addContact before it
		        // is re-thrown.
		        contactUri = formContactHandle(sql, contact.getAddress());
		        contact.setAddress(PPMUtils.performCommonContactValidation(
		                             contactUri, 256, true));
		      } catch (PPMOperationFault pof) {
		        if (isInfo)
		        log.info("addContact: cannot form contact handle");
		        pof.setPPMMethod(PPMMethodNames.addContact);
		        pof.setFault(PPMFaultCodes.InvalidContact);
		        throw pof;
		      }
		      // The duplicate check matches list name and uri only, not group, so the same contact
		      // cannot appear twice in a list even in different groups; a match faults with
		      // DuplicateContact.
		      pstmt = db.prepareStatement("select "
		                                + "buddy_uri "
		                                + "from buddy_list_detail "
		                                + "where "
		                                + " buddy_list_name=? and "
		                                + "buddy_uri = ?"+";"
		                               );
		      pstmt.setString(1, listName);
		      pstmt.setString(2, contactUri);
		      result = pstmt.executeQuery();
		
		      if (result.next()) {
		        if (isInfo)
		        log.info("addContact: duplicate contact");
		        throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.DuplicateContact);
		      }
		      // pstmt is closed before being reassigned; only the statement left in pstmt at the
		      // end reaches the finally block.
		      pstmt.close();
		
		      String isBuddy = null;
		      // Only OptionalBoolean.value1 stores 't'; null and every other value store 'f'.
		      if ((contact.getIsBuddy() != null) &&
		          (contact.getIsBuddy() == OptionalBoolean.value1)) {
		        isBuddy = "t";
		      }
		      else {
		        isBuddy = "f";
		      }
		      // Absent optional text fields become empty strings, because the insert below binds
		      // all eight columns by position and has no column list to leave them out.
		      String alias = contact.getAlias();
		      if (alias == null) {alias = "";}
		      String name = contact.getName();
		      if (name == null) {name = "";}
		      String email = contact.getEmail();
		      if (email == null) {email = "";}
		      String note = contact.getNotes();
		      if (note == null) {note = "";}
		      
		      
		      //This method will check if addition of a entry to a list crosses that particular device limit
		      validateAddContactSpeedDialList(listName, userId, db, contact);
		        
		            
		      
		      // begin and commit are sent as plain SQL on the shared Statement, so the detail
		      // insert, the phone inserts and the permission update (which is handed the same
		      // connection) are committed or rolled back together. bRollBack is set immediately
		      // afterwards so any catch block knows a rollback is due.
		      sql.executeUpdate("begin;");
		      bRollBack = true;
		      // With no column list, the values bind in the table's column order, which must
		      // therefore be group id, list name, uri, alias, name, email, note, isbuddy, matching
		      // the setter order below.
		      pstmt = db.prepareStatement("insert into buddy_list_detail " +
		                                  " values(?,?,?,?,?,?,?,?);");
		      pstmt.setInt(1, gid);
		      pstmt.setString(2, listName);
		      pstmt.setString(3, contactUri);
		      pstmt.setString(4, alias);
		      pstmt.setString(5, name);
		      pstmt.setString(6, email);
		      pstmt.setString(7, note);
		      pstmt.setString(8, isBuddy);
		      pstmt.executeUpdate();
		      pstmt.close();
		      
		      // add contact phone data if available
		      if (isDebug) {
		        log.debug("addContactDb: preparing buddy phone table statement");
		        log.debug("addContactDb: current listName: " + listName);
		        log.debug("addContactDb: current gid: " + gid);
		      }
		      // One prepared insert is reused for each phone entry. Entries that are null, or
		      // whose number is null or empty, are skipped, so a request with no usable numbers
		      // adds only the detail row.
		      pstmt = db.prepareStatement("insert into buddy_phone values(" +
		                                  "?,?,?,?,?,?,?,?,?,?" +
		                                  ");");
		      String speedDialBit = null;
		      ContactPhoneData arrPhoneData[] = contact.getContactPhones();
		      if (arrPhoneData != null) {
		        for (int i = 0; i < arrPhoneData.length; i++) {
		          if ((arrPhoneData[i] != null) &&
		              (arrPhoneData[i].getPhoneNumber() != null) &&
		              (!arrPhoneData[i].getPhoneNumber().equals(""))) {
		            // speed_dial follows the same rule as isBuddy: 't' for value1 only, 'f' for
		            // null and anything else.
		            if ((arrPhoneData[i].getSpeedDialEnable() != null) &&
		                (arrPhoneData[i].getSpeedDialEnable() == OptionalBoolean.value1))
		                {speedDialBit = "t";}
		            else {speedDialBit = "f";}
		            // The ten positional values must follow buddy_phone's column order: uri, group
		            // id, number, type, list name, label 1, label 2, prefix, speed dial flag,
		            // category.
		            pstmt.setString(1, contactUri);
		            pstmt.setInt(2, gid);
		            pstmt.setString(3, arrPhoneData[i].getPhoneNumber());
		            pstmt.setString(4, arrPhoneData[i].getType());
		            pstmt.setString(5, listName);
		            pstmt.setString(6, arrPhoneData[i].getLabel_1());
		            pstmt.setString(7, arrPhoneData[i].getLabel_2());
		            pstmt.setString(8,arrPhoneData[i].getPrefixTelNum());
		            pstmt.setString(9, speedDialBit);
		            pstmt.setString(10,arrPhoneData[i].getCategory());		            
		            pstmt.execute();  
		            if (isDebug)
		              log.debug("addContactDb: contact added to dB");
		          } // endif phone data elements non-null
		        } // end iterate over phone array
		      } // endif phone array non-null
		      // The policy type and default permission area are looked up for the user; only when
		      // the type equals AllowOnList, ignoring case, is the contact added to the user's
		      // permission list. This happens before commit, so a failure rolls back the contact
		      // rows as well.
		      boolean bPermissionUpdate = false;
		      PPMUser pUser= new PPMUser();
		      String pType = null;
		      String pArea = null;
		      pType = getPolicyType(handle, sid, userId); 
		      pArea =  getDefaultPermissionArea(sid, handle);
		      if (pType.equalsIgnoreCase("AllowOnList")) {
		    	  pUser.addToList(db,pType, handle, contactUri, pArea,sid);
		    	  bPermissionUpdate = true;
		      }
		      // Events are sent only after commit succeeds, so listeners never see a contact that
		      // could still be rolled back; the access control event is sent only when the
		      // permission list was touched.
		      sql.executeUpdate("commit;");
		      if (isDebug)
		      log.debug("addContactDb: add contact complete, invoking"
		                + " PPMESClient.");
		      // A new event client is created for each call, using the timer supplied by
		      // PPMUtils.getEsTimer.
		      PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
		      // send event to ES to inform to add contact.
		      PPMUtils.sendEventContactList(listName, es,handle);
		      if (bPermissionUpdate)
		    	  PPMUtils.sendEventAccessControlList(handle, es);
    } catch (ClassNotFoundException e) {
        // This path is logged with logDBError and mapped to DatabaseNotAccessible without trying a
        // rollback.
        PPMUtils.logDbError("Database is not accessible (PPMListMember" +
                                              ":addContactDb). ", e, "logDBError");
        throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.DatabaseNotAccessible);
    } catch (SQLException e) {
      // The rollback runs only if begin was issued. A failure of the rollback itself is swallowed
      // so that the original SQLException decides the fault, DatabaseError, and is the one logged.
      try {
        if (sql != null && bRollBack)
           sql.executeUpdate("rollback;");
      } catch (SQLException e2) {}
      log.warn("addContact: SQLException: ", e);
      throw new PPMOperationFault(PPMMethodNames.addContact, PPMFaultCodes.DatabaseError);
    } 
    catch (PPMOperationFault pof) {
      // Faults raised inside the try, from validation, the lookups or the limit checks, keep their
      // own fault code after any needed rollback; only the method name is reset to addContact.
      if (log.isInfoEnabled())
        log.info("addContact: PPMOperationFault for handle " + handle);
      try {
        if (sql != null && bRollBack)
          sql.executeUpdate("rollback;");
      } catch (SQLException e) {}
      pof.setPPMMethod(PPMMethodNames.addContact);
      throw pof;

    } finally {
      // Only the last result set and the current pstmt and grpStmt are handed over; result sets
      // replaced earlier in the variable are not passed to releaseDbConnections.
      releaseDbConnections(new ResultSet[] {result}, new PreparedStatement[] {pstmt, grpStmt}, sql, db);
      result           = null;
      pstmt            = null;
      sql              = null;
    }

    if (isInfo)
    log.info("addContact: done for handle = " + handle);
    // Reached only when no exception escaped, after the finally block has released the resources.
    return PPMResponse.PPM_Success;
  }
 
/** Calls corresponding method to delete contact from list.
 * 
 * @param user
 *            The IM handle of the user to delete the contact.
 * @param contactAddress
 *            IMPS handle of the contact to delete.
 * @return PPMResponse PPM_Success on successful completion.
 * @throws PPMOperationFault
 */

public final PPMResponse deleteContactDb(String user, String contactAddress)
		throws PPMOperationFault {

	// The level flags, the user id and bRollBack serve the same purposes as in addContactDb;
	// bRollBack guards each rollback below.
	boolean isInfo = log.isInfoEnabled();
	boolean isDebug = log.isDebugEnabled();
	int userId = 0;
	boolean bRollBack = false;
	if (isInfo)
		log.info("deleteContact: enter for handle " + user);
	// Only the user handle goes through cleanHandle; the contact address is reduced to a stored
	// uri later by formContactHandle.
	String uHandle = PPMUtils.cleanHandle(user);

	// The address is checked before any database work: a null or blank address faults with
	// ContactAddressNull, and any exception from stripHTMLTags is reported as InvalidContact.
	if ((contactAddress == null) || contactAddress.trim().equals("")) {
		if (isInfo)
			log.info("deleteContact: contact address to delete is null");
		throw new PPMOperationFault(PPMMethodNames.deleteContact,
				PPMFaultCodes.ContactAddressNull);
	} else {
		try {
			contactAddress = PPMUtils.stripHTMLTags(contactAddress);
		} catch (Exception e) {
			if (isInfo)
				log.info("deleteContact: contact address to delete is bad");
			throw new PPMOperationFault(PPMMethodNames.deleteContact,
					PPMFaultCodes.InvalidContact);
		}
	}
	Connection db = null;
	Statement sql = null;
	PreparedStatement pstmt = null;
	ResultSet result = null;
	try {
		// Same lookup chain as add: connection, then sid (null means NotIMUser), user id, and list
		// name (null is logged as corruption and reported as DatabaseError).
		db = openMvssDbConnection();
		sql = db.createStatement();
		String sid = getSid(sql, uHandle);
		if (sid == null) {
			if (isInfo)
				log.info("deleteContact: handle " + uHandle
						+ " is not a subscriber");
			throw new PPMOperationFault(PPMMethodNames.deleteContact,
					PPMFaultCodes.NotIMUser);
		}
		userId = getUserId(sid, db);
		if (isDebug)
			log.debug("deleteContactDb :UserId =" + userId);

		String listName = getListName(sql, sid);
		if (listName == null) {
			log.warn("deleteContact: no listname for sid " + sid);
			PPMUtils.logDbError("Database corruption detected (PPMListMember" +
                                              ":deleteContactDb). ", null, "logDBCorrupt");
			throw new PPMOperationFault(PPMMethodNames.deleteContact,
					PPMFaultCodes.DatabaseError);
		}
		String handle = null;
		try {
			// Unlike add and update, a fault from formContactHandle keeps its own fault code here;
			// only the method name is changed.
			handle = formContactHandle(sql, contactAddress);
		} catch (PPMOperationFault pof) {
			if (isInfo)
				log.info("deleteContact: cannot form contact handle");
			pof.setPPMMethod(PPMMethodNames.deleteContact);
			throw pof;
		}

		// The existence check matches list name and uri regardless of group; a missing contact
		// faults with ContactNotOnList before any transaction is started.
		String query = "select "
				+ "buddy_uri,isbuddy "
				+ "from buddy_list_detail "
				+ "where "
				+ "buddy_list_name=?"
				+ " and buddy_uri= ?"
				+ ";";

		pstmt = db.prepareStatement(query);
		pstmt.setString(1, listName);
		pstmt.setString(2, handle);
		result = pstmt.executeQuery();
		if (!result.next()) {
			if (isInfo)
				log.info("deleteContact: contact is not in user's contact list");
			throw new PPMOperationFault(PPMMethodNames.deleteContact,
					PPMFaultCodes.ContactNotOnList);
		}
		pstmt.close();

		// Phone rows are deleted before the detail row, both within one transaction and both keyed
		// only by list name and uri, so the contact's rows in every group of the list are removed.
		sql.executeUpdate("begin;");
		bRollBack = true;

		// delete phone data if available
		query = "delete from buddy_phone where " + "buddy_list_name=?"
				+ " and " + "buddy_uri=?" + ";";
		pstmt = db.prepareStatement(query);
		pstmt.setString(1, listName);
		pstmt.setString(2, handle);
		pstmt.executeUpdate();
		pstmt.close();

		query = "delete from buddy_list_detail " + "where "
				+ "buddy_list_name=?" + " and " + "buddy_uri=?"
				+ ";";
		pstmt = db.prepareStatement(query);
		pstmt.setString(1, listName);
		pstmt.setString(2, handle);
		pstmt.executeUpdate();
		boolean bPermissionUpdate = false;
		
		PPMUser pUser= new PPMUser();
		String pType = null;
		String permissionArea = null;
		// When the policy type is AllowOnList, the default area string is converted with
		// PermissionArea.fromString and the contact is removed from the user's permission list on
		// the same connection before commit.
		pType = getPolicyType(handle, sid, userId);
		permissionArea = getDefaultPermissionArea(sid, uHandle);
	    if (pType.equalsIgnoreCase("AllowOnList")) {
	    	PermissionArea pArea = PermissionArea.fromString(permissionArea);
	    	pUser.deleteUserFromList(db, uHandle, handle, pArea);
	    	bPermissionUpdate = true;
	    }
	    // Commit first, then events: the contact list event is always sent after a successful
	    // delete, and the access control event only when the permission list was changed.
	    sql.executeUpdate("commit;");
		PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
		// send event to ES to inform to delete contact.
		PPMUtils.sendEventContactList(listName, es, uHandle);
		if (bPermissionUpdate) {
		  PPMUtils.sendEventAccessControlList(uHandle, es);
		}

	}
	catch (ClassNotFoundException e)
    {
        // Logged with logDBError and mapped to DatabaseNotAccessible, with no rollback attempted.
        PPMUtils.logDbError("Database is not accessible (PPMListMember" +
                                              ":deleteContactDb). ", e, "logDBError");
        throw new PPMOperationFault(PPMMethodNames.deleteContact, PPMFaultCodes.DatabaseNotAccessible);
    }
	catch (SQLException e) {
		// Rollback only after begin; rollback errors are ignored so the fault reported is
		// DatabaseError from the original exception.
		try {
			if (sql != null && bRollBack)
				sql.executeUpdate("rollback;");
		} catch (SQLException e2) {
		}
		log.warn("deleteContact: SQLException: ", e);
		throw new PPMOperationFault(PPMMethodNames.deleteContact,
				PPMFaultCodes.DatabaseError);
	} catch (IllegalStateException iEx) {
		// An IllegalStateException raised anywhere in the try is rolled back when begin was issued
		// and reported as InvalidValue.
		try {
			if (sql != null && bRollBack)
				sql.executeUpdate("rollback;");
		} catch (SQLException e2) {
		}
		log.warn("deleteContact: IllegalStateException: ", iEx);
		throw new PPMOperationFault(PPMMethodNames.deleteContact,
				PPMFaultCodes.InvalidValue);
	} 
	catch (PPMOperationFault pof) {
		if (isInfo)
			log.info("deleteContact: PPMOperationFault");
		// Faults keep their own code; the rollback runs only if the transaction had started, and
		// the method name is reset to deleteContact.
		try {
			if (sql != null && bRollBack)
				sql.executeUpdate("rollback;");
		} catch (SQLException e) {
		}
		pof.setPPMMethod(PPMMethodNames.deleteContact);
		throw pof;

	} 
	finally {
		// Releases the last result set and statement together with the Statement and the
		// connection.
		releaseDbConnections(result, pstmt, sql, db);
		result = null;
		pstmt = null;
		sql = null;
	}

	if (isInfo)
		log.info("deleteContact: done for handle " + uHandle);
	return PPMResponse.PPM_Success;
}
  
  /**
   * Calls corresponding method to update contact in list.
   *  
   * @param String user.  IM user handle. Cannot be null or empty string
   * @param String oldAddress.  IMPS handle of the contactAddress to be updated.Cannot be null or empty string
   * @param String oldGroupName Old contact group name, if contactAddress becomes part of a new group.
   * @param ContactData contact.  New contact details.
   * @return PPMResponse
   * @throws PPMOperationFault
   */
	
  public final PPMResponse updateContactDb(String user, String oldAddress,
          String oldGroup, ContactData contact)
          throws PPMOperationFault {
      boolean isDebug = log.isDebugEnabled();
      boolean isInfo = log.isInfoEnabled();
      if (isInfo)
          log.info("updateContact: enter for handle " + user);
      String handle = PPMUtils.cleanHandle(user);
      
      // oldAddress is required and a blank value faults with ContactAddressNull, while a blank
      // oldGroup defaults to top, so callers that omit it refer to a contact in the top group.
      if ((oldAddress == null) || (oldAddress.trim().equals(""))) {
          if (isInfo)
              log.info("updateContact: OldAddress parameter is null");
          throw new PPMOperationFault(PPMMethodNames.updateContact,
                  PPMFaultCodes.ContactAddressNull);
      }
      if ((oldGroup == null) || oldGroup.trim().equals("")) {
          oldGroup = "top";
      }
      try {
          // The old address and old group go through the same validation used for contact
          // addresses and group names in validateContact; their faults are relabelled
          // InvalidContact and InvalidOldGroup respectively.
          oldAddress = PPMUtils.performCommonContactValidation(
                  oldAddress, 256, true);
      } catch (PPMOperationFault e) {
          if (isInfo)
              log.info("updateContact: invalid OldAddress parameter");
          e.setFault(PPMFaultCodes.InvalidContact);
          e.setPPMMethod(PPMMethodNames.updateContact);
          throw e;
      }
      try {
          oldGroup = PPMUtils.performCommonContactValidation(
                  oldGroup, 32, false);
      } catch (PPMOperationFault e) {
          if (isInfo)
              log.info("updateContact: invalid OldGroupName parameter");
          e.setFault(PPMFaultCodes.InvalidOldGroup);
          e.setPPMMethod(PPMMethodNames.updateContact);
          throw e;
      }
      // The new contact data is validated after the old values, so an invalid old value is
      // reported first.
      contact = validateContact(contact, PPMMethodNames.updateContact);
      // Each statement has its own variable so the finally block can release all of them no matter
      // at which step the method stops.
      Connection db					= null;
      Statement sql                 = null;
      PreparedStatement pstmt		= null;
      PreparedStatement grppstmt    = null;
      PreparedStatement pstmtDeleteBuddyPhone = null;
      PreparedStatement pstmtDeleteBuddyListDetail = null;
      PreparedStatement pstmtInsertBuddyListDetail = null;
      PreparedStatement pstmtInsertBuddyPhone = null;
      ResultSet result              = null;
      boolean bRollBack             = false;
      boolean bUpdateGroup          = false;
      int userId = 0;
		try {
		      db = openMvssDbConnection();
		      sql = db.createStatement();
		      // oldGid locates the existing rows to delete, and newGid is the group the rewritten
		      // rows are inserted under.
		      int oldGid = 0;
		      int newGid = 0;
		      String sid = getSid(sql, handle);
		      if (sid == null) {
		          if (isInfo)
		              log.info("updateContact: handle " + handle +
		                      " is not a subscriber");
		
		          throw new PPMOperationFault(PPMMethodNames.updateContact,
		                  PPMFaultCodes.NotIMUser);
		      }
		      userId			= getUserId(sid, db);
				if (isDebug)
					log.debug("updateContact: UserId =" + userId);		      
		      
		      String listName = getListName(sql, sid);
		      if (listName == null) {
		          log.warn("updateContact: no ListName for sid " + sid);
		          PPMUtils.logDbError("Database corruption detected (PPMListMember" +
                                      ":updateContactDb). ", null, "logDBCorrupt");
		          throw new PPMOperationFault(PPMMethodNames.updateContact,
		                  PPMFaultCodes.DatabaseError);
		      }
		      // The old group must exist in this list. When the new group name equals it, the same
		      // gid is reused with no second query; otherwise the new group is looked up with the
		      // same statement and must exist too, else InvalidGroup.
		      grppstmt = db.prepareStatement("select group_id from buddy_list_group" +
		                  " where buddy_list_name=?"
		                  + " and group_name=?" + ";");
		      grppstmt.setString(1,listName);
		      grppstmt.setString(2,oldGroup);
		      result = grppstmt.executeQuery();
		      if (!result.next()) {
		          if (isInfo)
		              log.info("updateContact: OldGroupName " + oldGroup +
		                      " does not exist");
		
		          throw new PPMOperationFault(PPMMethodNames.updateContact,
		                  PPMFaultCodes.InvalidGroup);
		      }
		      oldGid = result.getInt("group_id");
		      if (oldGroup.equals(contact.getGroup())) {
		          bUpdateGroup = false;
		          newGid = oldGid;
		      }
		      else {
		          bUpdateGroup = true;
		          grppstmt.setString(2,contact.getGroup());
		          result = grppstmt.executeQuery();
		          if (!result.next()) {
		              if (isInfo)
		                  log.info("updateContact: group for contact does not exist");
		              throw new PPMOperationFault(PPMMethodNames.updateContact,
		                      PPMFaultCodes.InvalidGroup);
		          }
		          newGid = result.getInt("group_id");
		      }
		      String oldHandle = null;
		      String newHandle = null;
		      try {
		          // Both the old and the new address are turned into stored uris and then
		          // validated; a fault from any of the four calls becomes InvalidContact.
		          oldHandle = formContactHandle(sql, oldAddress);
		          oldHandle = PPMUtils.performCommonContactValidation(
		                  oldHandle, 256, true);
		          newHandle = formContactHandle(sql, contact.getAddress());
		          newHandle = PPMUtils.performCommonContactValidation(
		                  newHandle, 256, true);
		      } catch (PPMOperationFault pof) {
		          if (isInfo)
		              log.info("updateContact: Problem forming contact handle");
		
		          pof.setPPMMethod(PPMMethodNames.updateContact);
		          pof.setFault(PPMFaultCodes.InvalidContact);
		          throw pof;
		      }
		      if (isDebug) {
		          log.debug("updateContactDb: oldHandle = " + oldHandle +
		                  ", updateContactDb: oldGid = " + oldGid);
		          log.debug("updateContactDb: newHandle = " + newHandle +
		                  ", updateContactDb: newGid = " + newGid);
		      }
		      //  make sure that the contact to update is in the user's list.
		      pstmt = db.prepareStatement("select "
		              + "buddy_uri, isbuddy, alias, name, email, note"
		              + " from buddy_list_detail "
		              + "where "
		              + "group_id=?" +
		              " and buddy_list_name=?"
		              + " and " + "buddy_uri=?"
		              + ";");
		      pstmt.setInt(1, oldGid);
		      pstmt.setString(2, listName);
		      pstmt.setString(3, oldHandle);
		      result = pstmt.executeQuery();
		      String dbAlias = null;
		
		      if (!result.next()) {
		          if (isInfo)
		              log.info("updateContact: the contact to change is not in " +
		                      "the user's contact list");
		
		          throw new PPMOperationFault(PPMMethodNames.updateContact,
		                  PPMFaultCodes.InvalidContact);
		      }
		      else {
		          dbAlias = result.getString("alias");
		      }
		      // use isbuddy from db, if it isn't being updated.
		      String isBuddy = null;
		      // isBuddy rule: null or value3 keeps the stored flag ('t' stays 't', anything else
		      // becomes 'f'), value1 sets 't', and any other value sets 'f'. For example, a stored
		      // 't' with value3 in the request stays 't'.
		      if (contact.getIsBuddy() == null || 
		    		  contact.getIsBuddy() == OptionalBoolean.value3) {
		          if ("t".equals(result.getString("isbuddy")))
		              isBuddy = "t";
		          else   isBuddy = "f";
		      }
		      else if (contact.getIsBuddy() == OptionalBoolean.value1)
		          isBuddy = "t";
		      else   isBuddy = "f";
		      
		      // The duplicate check runs only when the uri changes; with an unchanged uri the
		      // contact's own row would match and wrongly fault with DuplicateContact.
		      if (!newHandle.equals(oldHandle)) {
		          //  check to see if the new contact handle is already in the user's list.
		          pstmt.close();
		          pstmt = db.prepareStatement("select " + "buddy_uri from buddy_list_detail "
		                  + "where " + "buddy_list_name=?" +
		                  " and " + "buddy_uri=?" + ";");
		          pstmt.setString(1, listName);
		          pstmt.setString(2, newHandle);
		          result = pstmt.executeQuery();
		          if (result.next()) {
		              if (isInfo)
		                  log.info("updateContact: new contact address already present"
		                          + " in the user's list");
		
		              throw new PPMOperationFault(PPMMethodNames.updateContact,
		                      PPMFaultCodes.DuplicateContact);
		          }
		      }
		      
		      //This method will check if update crosses that particular device limit
		      validateUpdateContactSpeedDialList(listName, userId, db, contact, oldHandle);
		      
		      
		      //Get from DB and fill in dbPhoneData array.
		      ResultSet buddyPhoneResult = null;
		      pstmt.close();
		      // The existing phone rows for the old uri in the old group are loaded into
		      // dbPhoneData, with i counting how many were read.
		      pstmt = db.prepareStatement("select "
		              + "phone_number, label_1, label_2, prefix, speed_dial, category, phone_type"
		              + " from buddy_phone "
		              + "where "
		              + "buddy_uri=?" + " and "
		              + "group_id=?" + " and "
		              + "buddy_list_name=?" + ";");
		      pstmt.setString(1, oldHandle);
		      pstmt.setInt(2, oldGid);
		      pstmt.setString(3, listName);
		      buddyPhoneResult = pstmt.executeQuery();
		
		      String speedDialEnable = "";
		      int i = 0;
		      // dbPhoneData has fixed room for 12 entries: loaded rows fill it from index 0, and
		      // new request entries are later appended from index i onward.
		      ContactPhoneData dbPhoneData[] = new ContactPhoneData[12];
		          while (buddyPhoneResult.next()) {
		              ContactPhoneData contactPhoneData = new ContactPhoneData();
		              contactPhoneData.setPhoneNumber(buddyPhoneResult.getString("phone_number"));
		              contactPhoneData.setLabel_1(buddyPhoneResult.getString("label_1"));
		              contactPhoneData.setLabel_2(buddyPhoneResult.getString("label_2"));
		              contactPhoneData.setPrefixTelNum(buddyPhoneResult.getString("prefix"));
		              // A stored 't' becomes value1; anything else, including null, becomes
		              // value2.
		              speedDialEnable = buddyPhoneResult.getString("speed_dial");
		                if ("t".equals(speedDialEnable))
		                    contactPhoneData.setSpeedDialEnable(OptionalBoolean.value1);
		                else
		                    contactPhoneData.setSpeedDialEnable(OptionalBoolean.value2);
		                contactPhoneData.setCategory(buddyPhoneResult.getString("category"));
		                contactPhoneData.setType(buddyPhoneResult.getString("phone_type"));
		                if (isDebug)
		                log.debug("updateContactDb: Add DB entry to dbPhoneData: " + 
		                        contactPhoneData.getPhoneNumber() + ", " + 
		                        contactPhoneData.getLabel_1() + ", " +
		                        contactPhoneData.getLabel_2() + ", " +
		                        contactPhoneData.getSpeedDialEnable() + ", " +
		                        contactPhoneData.getPrefixTelNum() + ", " +
		                        contactPhoneData.getType());
		                dbPhoneData[i] = contactPhoneData;
		                i++;
		          } // end while from buddy_phone
		
		      //Create a new array indicating all the changes based on GUI inputs.
		      ContactPhoneData[] newPhoneData = contact.getContactPhones();
		
		      // Merge GUI data to DB data, overwrite if phone number and type are the same.
		      if (dbPhoneData != null) {
		          // The loop stops at i, the number of rows loaded; the null test ends it early
		          // only if a slot before i is empty.
		          for(int k = 0; k < i && dbPhoneData[k] != null; k++ ) {
		              String phoneNumber = dbPhoneData[k].getPhoneNumber();
		              String type = dbPhoneData[k].getType();
		              boolean foundInNewPhoneData = false;
		
		              if (newPhoneData != null) {
		                  int j = 0;
		                  String label_1 = null;
		                  String label_2 = null;
		                  String prefix = null;
		                  String category = null;
		
		                  // Each stored row takes the first matching request entry;
		                  // validateContact has already rejected request entries with a blank
		                  // number or type.
		                  for(j = 0; j < newPhoneData.length; j++) {
		                      if (newPhoneData[j] == null) {
		                          continue;
		                      }
		                      if (newPhoneData[j].getPhoneNumber().equals(phoneNumber) &&
		                    	  newPhoneData[j].getType().equals(type)) {
		    	                	  foundInNewPhoneData = true;
				                      //Copy changes from newPhoneData entry.
				                      dbPhoneData[k].setPhoneNumber(newPhoneData[j].getPhoneNumber());                      
				                      // Request fields overwrite stored ones only when they are
				                      // non-null, and speed dial changes only for value1 or
				                      // value2, so a partial entry keeps the stored labels,
				                      // prefix, category and flag.
				                      label_1 = newPhoneData[j].getLabel_1();
				                      if (label_1 != null)
				                          dbPhoneData[k].setLabel_1(label_1);
				                      label_2 = newPhoneData[j].getLabel_2();
				                      if (label_2 != null)
				                          dbPhoneData[k].setLabel_2(label_2);
				                      prefix = newPhoneData[j].getPrefixTelNum();
				                      if (prefix != null)
				                          dbPhoneData[k].setPrefixTelNum(prefix);
				                      if (newPhoneData[j].getSpeedDialEnable() == OptionalBoolean.value1)
				                          dbPhoneData[k].setSpeedDialEnable(OptionalBoolean.value1);
				                      else if (newPhoneData[j].getSpeedDialEnable() == OptionalBoolean.value2) 
				                          dbPhoneData[k].setSpeedDialEnable(OptionalBoolean.value2);
				                      category = newPhoneData[j].getCategory();
				                      if (category != null)
				                          dbPhoneData[k].setCategory(category);
				                      dbPhoneData[k].setType(type);
				                      if (isDebug)
				  		              log.debug("updateContactDb: Update dbPhoneData: " + 
				  		                      dbPhoneData[k].getPhoneNumber() + ", " + 
				  		                      dbPhoneData[k].getLabel_1() + ", " +
				  		                      dbPhoneData[k].getLabel_2() + ", " +
				  		                      dbPhoneData[k].getSpeedDialEnable() + ", " +
				  		                      dbPhoneData[k].getPrefixTelNum() + ", " +
				  		                      dbPhoneData[k].getType());
				                      //Set to null after copying, so it does not get added again.
				                      newPhoneData[j] = null;
				                      // The matched request entry was set to null just before, so
				                      // it is not appended again, and the break ensures one
				                      // request entry updates at most one stored row.
				                      break;
		                      }
		                  } // end iterate over phone array
		                  // A stored row with no matching request entry is set to null and so is
		                  // not written back; when the request has no phone array at all, every
		                  // stored row is dropped this way.
		                  if (foundInNewPhoneData == false)
		                	  dbPhoneData[k] = null;
		              } else {
		                  dbPhoneData[k] = null;
		              }
		          } // end iterate over dbPhoneData array
		      } // endif DBphone array non-null
		
		      // add new contact phone data entries from GUI array if available (ie newPhoneData[j] != NULL).
		      if (newPhoneData != null) {
		          // Remaining request entries are appended after the stored rows; their speed dial
		          // becomes value1 unless it is null, value2 or value3, which all become value2.
		          for (int j = 0; j < newPhoneData.length; j++) {
		              if (newPhoneData[j] != null) {
		                  ContactPhoneData contactPhoneData = new ContactPhoneData();
		                  contactPhoneData.setPhoneNumber(newPhoneData[j].getPhoneNumber());
		                  contactPhoneData.setLabel_1(newPhoneData[j].getLabel_1());
		                  contactPhoneData.setLabel_2(newPhoneData[j].getLabel_2());
		                  contactPhoneData.setPrefixTelNum(newPhoneData[j].getPrefixTelNum());
		                  if ((newPhoneData[j].getSpeedDialEnable() != null) &&
		                      (newPhoneData[j].getSpeedDialEnable() != OptionalBoolean.value2) &&
		                      (newPhoneData[j].getSpeedDialEnable() != OptionalBoolean.value3))
		                      contactPhoneData.setSpeedDialEnable(OptionalBoolean.value1);
		                  else
		                      contactPhoneData.setSpeedDialEnable(OptionalBoolean.value2);
		                  contactPhoneData.setCategory(newPhoneData[j].getCategory());
		                  contactPhoneData.setType(newPhoneData[j].getType());
		                  if (isDebug)
		    		      log.debug("updateContactDb: Add GUI entry to dbPhoneData: " + 
		    		              contactPhoneData.getPhoneNumber() + ", " + 
		                          contactPhoneData.getLabel_1() + ", " +
		                          contactPhoneData.getLabel_2() + ", " +
		                          contactPhoneData.getSpeedDialEnable() + ", " +
		                          contactPhoneData.getPrefixTelNum() + ", " +
		                          contactPhoneData.getType());
		                  dbPhoneData[i] = contactPhoneData;
		                  i++;
		              } // endif phone data elements non-null
		          } // end iterate over rest of phone array
		      } // endif phone array non-null
		      // The rewrite is delete then insert: the old phone rows and the old detail row for
		      // the old uri in the old group are removed and new rows inserted under newGid and
		      // newHandle, which handles address, group and field changes alike.
		      sql.executeUpdate("begin");
		      bRollBack = true;
		
		      
		      //Delete phone data first.
		      String deleteBuddyPhoneSql = "delete from buddy_phone WHERE " +
		                  "buddy_list_name=? AND "
		                  + "buddy_uri=? AND "
		                  + "group_id=?;";
		      
		      pstmtDeleteBuddyPhone = db.prepareStatement(deleteBuddyPhoneSql);
		      pstmtDeleteBuddyPhone.setString(1,listName);
		      pstmtDeleteBuddyPhone.setString(2,oldHandle);
		      pstmtDeleteBuddyPhone.setInt(3,oldGid);
		      pstmtDeleteBuddyPhone.execute();
		
		      // Delete existing contact information even if group doesn't change
		       String deleteBuddyListDetailSql = "delete from buddy_list_detail WHERE " +
		                                "buddy_list_name=? AND "
		                                + "buddy_uri=? AND "
		                                + "group_id=?;";
		       
		      pstmtDeleteBuddyListDetail = db.prepareStatement(deleteBuddyListDetailSql);
		      pstmtDeleteBuddyListDetail.setString(1,listName);
		      pstmtDeleteBuddyListDetail.setString(2,oldHandle);
		      pstmtDeleteBuddyListDetail.setInt(3,oldGid);
		      pstmtDeleteBuddyListDetail.execute();
		
		
		      boolean bAlias = false;
		      boolean bName = false;
		      boolean bEmail = false;
		      boolean bNote = false;
		      // The column list and placeholders are built in step: optional columns appear only
		      // when their value is non-null, so omitted ones take the table's default. Alias
		      // falls back to the stored alias; name, email and note are not carried over from the
		      // stored row.
		      String insertBuddyListDetailQuery = "INSERT into buddy_list_detail " +
		                                          "(group_id, buddy_uri, ";
		      String insertBuddyListDetailValues = "values(?,?,";
		      String alias = contact.getAlias();
		      if (alias != null) {
		    	  insertBuddyListDetailQuery =  insertBuddyListDetailQuery +"alias, ";
		    	  insertBuddyListDetailValues = insertBuddyListDetailValues + "?," ;
		          bAlias = true;
		      }
		      else if (dbAlias != null) {
		          alias = dbAlias;
		          insertBuddyListDetailQuery =  insertBuddyListDetailQuery +"alias, ";
		    	  insertBuddyListDetailValues = insertBuddyListDetailValues + "?," ;
		          bAlias = true;
		      }
		      String name = contact.getName();
		      if (name != null) {
		    	  insertBuddyListDetailQuery =  insertBuddyListDetailQuery +"name, ";
		    	  insertBuddyListDetailValues = insertBuddyListDetailValues + "?," ;
		          bName = true;
		      }
		      String email = contact.getEmail();
		      if (email != null) {
		    	  insertBuddyListDetailQuery =  insertBuddyListDetailQuery +"email, ";
		    	  insertBuddyListDetailValues = insertBuddyListDetailValues + "?," ;
		          bEmail = true;
		      }
		      String note = contact.getNotes();
		      if (note != null) {
		    	  insertBuddyListDetailQuery =  insertBuddyListDetailQuery +"note, ";
		    	  insertBuddyListDetailValues = insertBuddyListDetailValues + "?," ;
		          bNote = true;
		      }
		      insertBuddyListDetailQuery = insertBuddyListDetailQuery + "isBuddy, buddy_list_name) ";
		      insertBuddyListDetailValues = insertBuddyListDetailValues +  "?,?)";
		      insertBuddyListDetailQuery = insertBuddyListDetailQuery +
		     	 								insertBuddyListDetailValues + ";";
		      pstmtInsertBuddyListDetail = db.prepareStatement(insertBuddyListDetailQuery);
		      
		      // argCount walks the placeholders in the order they were appended, from 3. With only
		      // alias and note set, the statement has six placeholders: alias binds to 3, note to
		      // 4, isBuddy to 5 and the list name to 6.
		      pstmtInsertBuddyListDetail.setInt(1,newGid);
		      pstmtInsertBuddyListDetail.setString(2,newHandle);
		      int argCount = 3;
		      if (bAlias) 
		      {
		    	  pstmtInsertBuddyListDetail.setString(argCount++,alias);
		      }
		      if (bName)
		      {
		    	  pstmtInsertBuddyListDetail.setString(argCount++,name);
		      }
		      if (bEmail)
		      {
		    	  pstmtInsertBuddyListDetail.setString(argCount++,email);
		      }
		      if (bNote)
		      {
		    	  pstmtInsertBuddyListDetail.setString(argCount++,note);
		      }
		      pstmtInsertBuddyListDetail.setString(argCount++,isBuddy);
		      pstmtInsertBuddyListDetail.setString(argCount++,listName);
		      pstmtInsertBuddyListDetail.execute();
		      if (isDebug)
		      log.debug("updateContactDb: buddy_list_detail statement is " +
		              insertBuddyListDetailQuery);
		
		      // now add data back to buddy_phone table if available
		      pstmtInsertBuddyPhone = db.prepareStatement("insert into buddy_phone values(" +
		              "?,?,?,?,?,?,?,?,?,?" +
		              ");");
		      
		      if (dbPhoneData != null) {
		          for (int k = 0; k < dbPhoneData.length; k++) {
		              if (dbPhoneData[k] != null) {
		                  pstmtInsertBuddyPhone.setString(1, newHandle);
		                  pstmtInsertBuddyPhone.setInt(2, newGid);
		                  pstmtInsertBuddyPhone.setString(3, dbPhoneData[k].getPhoneNumber());
		                  pstmtInsertBuddyPhone.setString(4, dbPhoneData[k].getType());
		                  pstmtInsertBuddyPhone.setString(5, listName);
		                  pstmtInsertBuddyPhone.setString(6, dbPhoneData[k].getLabel_1());
		                  pstmtInsertBuddyPhone.setString(7, dbPhoneData[k].getLabel_2());
		                  pstmtInsertBuddyPhone.setString(8, dbPhoneData[k].getPrefixTelNum());
		                  // Only value1 is written as 't'; the merge and append steps produce
		                  // value1 or value2 for every kept entry.
		                  if (dbPhoneData[k].getSpeedDialEnable() == OptionalBoolean.value1)
		                    pstmtInsertBuddyPhone.setString(9, "t");
		                  else
		                    pstmtInsertBuddyPhone.setString(9, "f");
		                  pstmtInsertBuddyPhone.setString(10, dbPhoneData[k].getCategory());
		                  if (isDebug)
				              log.debug("updateContactDb: Insert into buddy_phone: " +
				                      newHandle + ", " + newGid + ", " + listName + ", " +
				                      dbPhoneData[k].getPhoneNumber() + ", " + 
				                      dbPhoneData[k].getLabel_1() + ", " +
				                      dbPhoneData[k].getLabel_2() + ", " +
				                      dbPhoneData[k].getSpeedDialEnable() + ", " +
				                      dbPhoneData[k].getPrefixTelNum() + ", " +
				                      dbPhoneData[k].getType());
		                  pstmtInsertBuddyPhone.execute();
		              } // endif display
		          } // end iterate over phone array
		      } // endif phone array non-null
		      boolean bPermissionUpdate = false;		      
		      PPMUser pUser= new PPMUser();
		      String pType = null;
		      String pArea = null;
		      // When the policy type is AllowOnList, the permission list entry is moved from the
		      // old uri to the new one inside the same transaction, using the area converted by
		      // PermissionArea.fromString.
		      pType = getPolicyType(handle, sid, userId); 
		      pArea =  getDefaultPermissionArea(sid, handle);
		      if (pType.equalsIgnoreCase("AllowOnList")) {
		    	  pUser.updateList(db, handle, oldHandle, newHandle, PermissionArea.fromString(pArea), sid);
		    	  bPermissionUpdate = true;
		      }
		      
		      // Commit, then the contact list event, and the access control event only if the
		      // permission list was updated.
		      sql.executeUpdate("commit");
		      PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
		      PPMUtils.sendEventContactList(listName, es, handle);
		      if (bPermissionUpdate)
		    	  PPMUtils.sendEventAccessControlList(handle, es);
		  }
		  catch (ClassNotFoundException e)
		  {
		      PPMUtils.logDbError("Database is not accessible (PPMListMember" +
                                    ":updateContactDb). ", e, "logDBError");
		      throw new PPMOperationFault(PPMMethodNames.updateContact, PPMFaultCodes.DatabaseNotAccessible);
		  } 
		  catch (SQLException e) {
		      // Rollback only after begin; a failing rollback is ignored and the fault is
		      // DatabaseError.
		      try {
		          if (sql != null && bRollBack)
		              sql.executeUpdate("rollback;");
		      } catch (SQLException e2) {}
		      log.warn("updateContact: SQLException: ", e);
		      throw new PPMOperationFault(PPMMethodNames.updateContact,
		              PPMFaultCodes.DatabaseError);
		  } 
		  catch (IllegalStateException iEx) {
		        // An IllegalStateException from anywhere in the try is rolled back if needed and
		        // reported as InvalidValue.
		        try {
		            if (sql != null && bRollBack)
		                sql.executeUpdate("rollback;");
		        } catch (SQLException e2) {}
		        log.warn("updateContact: IllegalStateException: ", iEx);
		        throw new PPMOperationFault(PPMMethodNames.updateContact,
		                PPMFaultCodes.InvalidValue);
		  } 
		  catch (PPMOperationFault pof) {
		      if (isInfo)
		          log.info("updateContact: PPMOperationFault for handle " + handle);
		      // Faults keep their own code; the rollback runs only once the transaction had begun,
		      // and the method name is set to updateContact.
		      try {
		          if (sql != null && bRollBack)
		              sql.executeUpdate("rollback;");
		      } catch (SQLException e) {}
		
		      pof.setPPMMethod(PPMMethodNames.updateContact);
		      throw pof;
		  }
		  finally {
		      // All six prepared statements are handed over together, including those never
		      // created, which are still null.
		      releaseDbConnections(new ResultSet[] {result}, new PreparedStatement[] {
		                           pstmt, grppstmt, pstmtDeleteBuddyPhone,pstmtDeleteBuddyListDetail,
		                           pstmtInsertBuddyListDetail, pstmtInsertBuddyPhone}, 
		                           sql, db);
		      result           = null;
		      pstmt            = null;
		      sql              = null;
		      grppstmt         = null;
		      pstmtDeleteBuddyPhone = null;
		      pstmtDeleteBuddyListDetail = null;
		      pstmtInsertBuddyListDetail = null;
		      pstmtInsertBuddyPhone = null;
		
		  }
		
		if (isInfo)
		    log.info("updateContact: done for handle " + handle);
		return PPMResponse.PPM_Success;
  }
  /**
   * Get profile of a contact on a user's contact list
   * 
   * @param String
   *            contactHandle. Handle of the contact to get profile from. Cannot be null or empty string.
   * @return ContactProfile
   * @throws PPMOperationFault
   */

  public final ContactProfile getContactProfileDb(String contactHandle)
	throws PPMOperationFault 
  {
  boolean isDebug = log.isDebugEnabled();
  boolean isInfo = log.isInfoEnabled();
  if (isInfo)
    log.info("getContactProfile: enter for handle " + contactHandle);

  // A null or blank handle faults with InvalidUser before any database access; the handle is
  // cleaned only after this check.
  if ((contactHandle == null) || (contactHandle.trim().equals(""))) {
    if (isInfo)
      log.info("getContactProfile: contactHandle is null");
    throw new PPMOperationFault(PPMMethodNames.getContactProfile,
                                        PPMFaultCodes.InvalidUser);
  }
  String handle = PPMUtils.cleanHandle(contactHandle);
  Connection db = null;
  Statement sql = null;
  ResultSet result = null;
  ContactProfile contactProfile = new ContactProfile();

  try 
  {
    db = this.openMvssDbConnection();
    sql = db.createStatement();
    // The contact must be a subscriber (NotIMUser otherwise), and its profile is read from
    // ccs_users by sid; no row faults with ContactNoProfile.
    String sid = getSid(sql, handle);
    if (sid == null) {
      if (isInfo)
        log.info("getContactProfile: the contact "
                 + handle + " is not a subscriber");
      throw new PPMOperationFault(PPMMethodNames.getContactProfile,
                                          PPMFaultCodes.NotIMUser);
    }
    result = sql.executeQuery("select "
                              + "first_name, last_name,  address_1, "
                              + "address_2, office_info, city, "
                              + "state_prov, country, zip "
                              + "from ccs_users "
                              + "where "
                              + "sid='" + sid + "'" + ";"
                             );

    if (!result.next()) {
      if (isInfo)
        log.info("getContactProfile: could not obtain contact profile");
      throw new PPMOperationFault(PPMMethodNames.getContactProfile,
                                          PPMFaultCodes.ContactNoProfile);
    }
    // contact has the same properties as user
    contactProfile.setFirstName(result.getString("first_name"));
    contactProfile.setLastName(result.getString("last_name"));
    contactProfile.setAddressLine1(result.getString("address_1"));
    contactProfile.setAddressLine2( result.getString("address_2") );
    contactProfile.setOfficeLocation(result.getString("office_info"));
    contactProfile.setCity(result.getString("city"));
    contactProfile.setState(result.getString("state_prov"));
    contactProfile.setCountry(result.getString("country"));
    contactProfile.setZip(result.getString("zip"));
}
catch (PPMOperationFault pof) 
{
	// Faults whose code is DataNotAvailable are also logged as database errors; every fault is
	// re-thrown with the getContactProfile method name.
	if(pof.getFault() == PPMFaultCodes.DataNotAvailable)
		PPMUtils.logDbError("Database is not accessible (PPMListMember" +
				":getContactProfileDb). ", pof, "logDBError");
	pof.setPPMMethod(PPMMethodNames.getContactProfile);
	throw pof;
}
catch (SQLException e) 
{
  log.warn("getContactProfile: SQLException: ", e);
  throw new PPMOperationFault(PPMMethodNames.getContactProfile,
                                      PPMFaultCodes.DatabaseError);
}
finally 
{
  // No prepared statement is used here, so null is passed in its place.
  releaseDbConnections(result, null, sql, db);
  result           = null;
  sql              = null;
}

if (isInfo)
  log.info("getContactProfile: done for handle " + handle);
return contactProfile;
  }
  
  /**
   * Normalises and checks a ContactData in place and returns the same object; every fault it
   * raises carries the invoker's method name so callers can re-throw it directly.
   */
  public ContactData validateContact (ContactData contact, 
          PPMMethodNames invokerMethod)
  throws PPMOperationFault
  {
	  boolean isInfo = log.isInfoEnabled();
	  String missingParameter = null; 
	  // The address is the only required field and a blank one faults with ContactAddressNull; the
	  // other fields go through validation even when null.
	  if ((contact.getAddress() == null) 
	          || (contact.getAddress().trim().equals("")))
	  {
	      if (isInfo)
	          log.info(invokerMethod.toString() + ": contact Address is Null");
	      throw new PPMOperationFault(invokerMethod,
	              PPMFaultCodes.ContactAddressNull);
	  }
	  
	  try
	  {
	      // Each field is replaced with the result of performCommonContactValidation; any fault
	      // from these calls is relabelled in the catch below.
	      contact.setAddress(PPMUtils.performCommonContactValidation(
	              contact.getAddress(), 256, true));
	      contact.setGroup(PPMUtils.performCommonContactValidation(
	              contact.getGroup(), 32, false));
	      contact.setParentGroup(PPMUtils.performCommonContactValidation(
	              contact.getParentGroup(), 32, false));
	      contact.setAlias(PPMUtils.performCommonContactValidation(
	              contact.getAlias(), 32, false));
	      contact.setName(PPMUtils.performCommonContactValidation(
	              contact.getName(), 64, false));
	      contact.setEmail(PPMUtils.performCommonContactValidation(
	              contact.getEmail(), 256, true));
	      contact.setNotes(PPMUtils.performCommonContactValidation(
	              contact.getNotes(), 1024, false));
	
	      //Add contact phone data if available.
	      ContactPhoneData phoneArray[] = contact.getContactPhones();
	      if (phoneArray != null) {
	    	  // More than 6 phone entries fault with InvalidContact before any entry is examined.
	    	  if (phoneArray.length > 6) {
    			  if (log.isDebugEnabled())
	    			  log.debug(invokerMethod.toString()+
	    					  ": phone array beyond limit.Length is " + phoneArray.length);
	    	      throw new PPMOperationFault(invokerMethod,PPMFaultCodes.InvalidContact);
	    	  }
	        for (int i = 0; i < phoneArray.length; i++) {
	          // Null entries are skipped and stay null in the array, and the callers skip them as
	          // well.
	          if (phoneArray[i] != null) {
	            phoneArray[i].setLabel_1(PPMUtils.performCommonContactValidation(
	            		                            phoneArray[i].getLabel_1(), 16, false));
	            phoneArray[i].setLabel_2(PPMUtils.performCommonContactValidation(
	                                                      phoneArray[i].getLabel_2(), 16, false));
	            //phoneNumber and type are mandatory.
	            if((null == phoneArray[i].getPhoneNumber()) || 
	          		  (phoneArray[i].getPhoneNumber().trim().equals(""))) 
	            {
	          	// missingParameter records which required value was absent, so the catch reports
	          	// RequiredDataMissing instead of InvalidContact; the bare fault thrown here gets
	          	// its code and method there.
	          	missingParameter = "phone number"; throw new PPMOperationFault();
	            }
	            phoneArray[i].setPhoneNumber(PPMUtils.performCommonContactValidation(
	                                phoneArray[i].getPhoneNumber(), 256, true));
	            phoneArray[i].getPhoneNumber();
	            phoneArray[i].setPrefixTelNum(PPMUtils.performCommonContactValidation(
	                                          phoneArray[i].getPrefixTelNum(), 4, true));
	            // Prefix may start with * or #, the rest must be digits.
	            String prefix = phoneArray[i].getPrefixTelNum(); 
	            // The first character may be # or *, and every other character must parse through
	            // Integer.parseInt on a one-character substring. For example, *12 passes, 1#2
	            // fails at index 1, and a lone # passes because nothing follows it.
	            if ((prefix != null) && (!prefix.trim().equals(""))) {
	              try {
	            	 for (int j = 0; j < prefix.length(); j++) {
	                  if ((j == 0) &&
	                      ((prefix.charAt(j) == '#') || (prefix.charAt(j) == '*'))) {
	                    if (j < (prefix.length() - 1)) {
	                    	j++;// increment as we either have * or # at 1st place and rest digits following that.
	                    	Integer.parseInt(prefix.substring(j, j+1));
	                    }
	                  }
	                  else
	                    Integer.parseInt(prefix.substring(j, j+1));
	            	  }
	              }
	              catch (NumberFormatException e) {
	            	if (log.isDebugEnabled())
	                	log.debug(invokerMethod.toString()+": Invalid Prefix"+ prefix);
	                // missingParameter is still null at this point, so the catch turns this bare
	                // fault into InvalidContact.
	                throw new PPMOperationFault();
	              }
	            } // endif prefix valid
	            
	            phoneArray[i].setCategory(PPMUtils.performCommonContactValidation(
	                                          phoneArray[i].getCategory(), 32, true));
	            //phoneNumber and type are mandatory.
	            if((null == phoneArray[i].getType()) || 
	            		(phoneArray[i].getType().trim().equals("")))
	            {
	            	missingParameter = "phone type"; throw new PPMOperationFault();
	            }
	            phoneArray[i].setType(PPMUtils.performCommonContactValidation(
	                                          phoneArray[i].getType(), 32, true));
	          } // end phone data elements non-null
	        } // end iterate over phone array
	      } // endif phone array non-null
	  } // end try
	  catch (PPMOperationFault e)
	  {
		  // The fault code is chosen here for every validation failure: RequiredDataMissing for an
		  // absent number or type, InvalidContact for everything else, including faults thrown by
		  // performCommonContactValidation.
		  if (missingParameter != null)
		  {
			  if (isInfo)
			      log.info(invokerMethod.toString()+ 
			  			": missing required parameter " + 
			  			missingParameter);
			  e.setFault(PPMFaultCodes.RequiredDataMissing);
		  }
		  else
		  {
			  if (isInfo)
			      log.info(invokerMethod.toString()+ 
			  			": invalid contact parameter");
			  e.setFault(PPMFaultCodes.InvalidContact);
		  }
		  e.setPPMMethod(invokerMethod);
		  throw e;
	  }
	  
	  // A blank group takes the parent group if one is set; otherwise both become top. A set group
	  // with a blank parent gets top as its parent. For example, an empty group with parent work
	  // becomes group work, parent work, and then faults below.
	  if ((contact.getGroup() == null) || contact.getGroup().equals(""))
	  {
	      if (contact.getParentGroup() != null && 
	              !contact.getParentGroup().equals(""))
	          contact.setGroup(contact.getParentGroup());
	      else
	      {
	    	  contact.setParentGroup("top");
	          contact.setGroup("top");
	      }
	  }
	  else if ((contact.getParentGroup() == null) || 
	          contact.getParentGroup().equals(""))
	  {
	      contact.setParentGroup("top");
	  }
	  // Only top is accepted as the parent, so nested groups are refused with InvalidParentGroup.
	  if(!contact.getParentGroup().equals("top"))
	  {
	      log.info(invokerMethod.toString()+ ": ParentGroup not Top.");
	      throw new PPMOperationFault(invokerMethod,
	              PPMFaultCodes.InvalidParentGroup);                                          
	  }                            
	  return contact;
  }

  /**
   * Checks that adding the contact keeps the list and the speed dial entries
   * within the device limit; faults with ExceededContactList or ExceededSpeedDialList otherwise.
   * 
   * @param listName
   * @param user_id
   * @param db
   * @param contact
   * @throws PPMOperationFault
   * @throws SQLException
   * @throws ClassNotFoundException
   * 
   */

  public void validateAddContactSpeedDialList(String listName, int user_id, Connection db,
		  	  ContactData contact) throws PPMOperationFault, SQLException, ClassNotFoundException{
	  
	  boolean isDebug = log.isDebugEnabled();
	  if (isDebug)
		  log.debug("validateAddContactSpeedDialList: enter ");

	  Statement sql = null;
      ResultSet result          = null;
      // One buffer is reused for both queries and cleared after each one.
      StringBuffer strBuf = new StringBuffer();
      strBuf.delete(0,strBuf.length());
      int count_buddylist = 0;
      int count_speeddiallist = 0;
      try {
          sql = db.createStatement();
          
          // Counts all detail rows in the list, across every group.
          strBuf.append("Select count(*) as val from BUDDY_LIST_DETAIL where " +
                  "buddy_list_name='"+listName+"'"+";");
          
          result = sql.executeQuery(strBuf.toString());

          if ( result.next()) 
              count_buddylist = result.getInt("val");
          strBuf.delete(0,strBuf.length()); 
          result = null;
          
          int valHashMap = getCountFrmHashMap(user_id,db);
          
          // The list is full once the current count reaches the limit, because the add would go
          // one past it; 100 rows against a limit of 100 faults with ExceededContactList.
          if (count_buddylist >= valHashMap)
          {
        	  if ( isDebug)
        		  log.debug("validateAddContactSpeedDialList:"+
        				  " count_buddylist/"+count_buddylist + " >= valHashMap/" + valHashMap);
        	  // The fault is created without a method name; the caller's PPMOperationFault handler
        	  // sets it before re-throwing.
        	  PPMOperationFault fop = new PPMOperationFault(); 
        	  fop.setFault(PPMFaultCodes.ExceededContactList); 
        	  throw fop; 
          }
           

          // The same limit applies to speed dial entries: stored rows with 't' plus the request's
          // count must not exceed it. With a limit of 100 and 98 stored, a request with 3 gives
          // 101 and faults with ExceededSpeedDialList, while 2 gives exactly 100 and passes.
          strBuf.append("Select count(*) as val from BUDDY_PHONE where " +
              "buddy_list_name='"+listName+"'"+ " and speed_dial='t'" +";");
          result = sql.executeQuery(strBuf.toString());

          if ( result.next()) 
              count_speeddiallist = result.getInt("val");
          strBuf.delete(0,strBuf.length()); 
          result = null;
          
          int speeddialListcount = 0;
           speeddialListcount = getInputSpeedDialListCnt(contact);
          count_speeddiallist = count_speeddiallist + speeddialListcount;
       
          if (count_speeddiallist > valHashMap)
          {
        	  if ( isDebug)
        		  log.debug("validateAddContactSpeedDialList:"+
        				  " count_speeddiallist/"+count_speeddiallist + " > valHashMap/" + valHashMap);
        	  PPMOperationFault fop = new PPMOperationFault(); 
        	  fop.setFault(PPMFaultCodes.ExceededSpeedDialList); 
        	  throw fop; 
          }
          
          
      } finally {
          // Null is passed for the connection, so only this method's Statement and result set are
          // released and the caller's connection stays open for the transaction.
          releaseDbConnections(result, null, sql, null);
          result           = null;
          sql              = null;
      }
      if (isDebug) 
          log.debug("validateAddContactSpeedDialList: exit ");
      
      return;
  }
  
  /*
   * Checks that updating the contact keeps the speed dial entries within the device limit.
   * If the limit would be exceeded, the update is only refused when it asks for more speed
   * dial entries than the contact already has.
   */

  public void validateUpdateContactSpeedDialList(String listName, int user_id, Connection db,
		  	                                  ContactData contact, String oldHandle)
		  	                    throws PPMOperationFault, SQLException, ClassNotFoundException
  {
	  boolean isDebug = log.isDebugEnabled();
	  if (isDebug)
		  log.debug("validateUpdateContactSpeedDialList: enter ");

	  PreparedStatement sql = null;
      ResultSet result          = null;
      StringBuffer strBuf = new StringBuffer();
      strBuf.delete(0,strBuf.length());
      int count_buddylist = 0;
      int count_speeddiallist = 0;
      try {
          // The list count is not checked on update, since an update does not add a contact.
          int valHashMap = getCountFrmHashMap(user_id, db);
          // Only the speed dial count is checked for update,
          // the list count is not queried.
          strBuf.append("Select count(*) as val from BUDDY_PHONE where " +
              "buddy_list_name=?"+ 
              " and speed_dial='t' and buddy_uri <> ?" +";");
          sql = db.prepareStatement(strBuf.toString());
          sql.setString(1, listName);
          sql.setString(2, oldHandle);
          result = sql.executeQuery();

          if ( result.next()) 
              count_speeddiallist = result.getInt("val");
          strBuf.delete(0,strBuf.length()); 
          result = null;
          
          int speeddialListcount = 0;
          speeddialListcount = getInputSpeedDialListCnt(contact);
          count_speeddiallist = count_speeddiallist + speeddialListcount;
       
          // With a limit of 10, 8 entries in other contacts and 3 requested, the total 11 is over.
          // The update then passes if the contact already has 3 or more speed dial rows and faults
          // with ExceededSpeedDialList if it has 2 or fewer.
          if (count_speeddiallist > valHashMap)
          {
        	  //Now we know the speeddial_buddiurilist count exceeds the max limit
        	  //Hence get for this contact and see if it's exceeding the count further.
        	  // get the speed_dial count for current handle only.
        	  int count_buddy_speeddiallist = 0;
        	  strBuf.append("Select count(*) as val from BUDDY_PHONE where " +
                  "buddy_list_name=?"+ 
                  " and speed_dial='t' and buddy_uri = ?" +";");
        	  // The first statement is closed before sql is reassigned to the per-contact query.
        	  sql.close();
        	  sql = db.prepareStatement(strBuf.toString());
        	  sql.setString(1, listName);
        	  sql.setString(2, oldHandle);
        	  result = sql.executeQuery();
        	  
        	  if ( result.next()) 
                  count_buddy_speeddiallist = result.getInt("val");
              strBuf.delete(0,strBuf.length()); 
              result = null;
        	  
        	  if(speeddialListcount > count_buddy_speeddiallist)
        	  {
        		if (isDebug)  
        			log.debug("validateUpdateContactSpeedDialList: FaultExceededSpeedDialList " +
        					"for updateContactList");
          	  PPMOperationFault fop = new PPMOperationFault(); 
          	  fop.setFault(PPMFaultCodes.ExceededSpeedDialList); 
          	  throw fop; 
        	  }
          }
   
      } finally {
          // As in the add check, the connection is not passed, so only this method's own resources
          // are released.
          releaseDbConnections(result, null, sql, null);
          result           = null;
          sql              = null;
      }
      if (isDebug) 
          log.debug("validateUpdateContactSpeedDialList: exit ");
      
      return;
      
  }
  
  /**
   * Returns the list limit configured for the user's device type; 100 if none is found.
   *
   */

  public int getCountFrmHashMap(int user_id, Connection db) throws SQLException, ClassNotFoundException
  {
	  boolean isDebug = log.isDebugEnabled();
	  if (isDebug)
	  {
		  log.debug("getCountFrmHashMap: enter user_id "+user_id);
	  }
	  Statement sql = null;
      ResultSet result          = null;
      // 100 also remains when the configured value is not an integer, because
      // NumberFormatException is ignored below.
      int valHashMap = 100;
      StringBuffer strBuf = new StringBuffer();
      strBuf.delete(0,strBuf.length());
      try { 
          sql = db.createStatement();
      
          // Only the first row returned for the user is used, so a user with several device rows
          // gets whichever row the database returns first.
          strBuf.append("Select PHONE_TYPE from USERS_DEVICE_LOG " +
              "where USER_ID='"+user_id+"'"+";");
          result = sql.executeQuery(strBuf.toString());

          String phone_type = null;
          if ( result.next() ) 
        	  phone_type= result.getString("PHONE_TYPE");
          // A user with no device row, or a null phone type, is looked up under the key
          // NoDeviceFound, so a limit configured for that key applies to such users.
          if ( phone_type == null)
              phone_type = "NoDeviceFound";
          
          // The limit comes from the PPMDeviceCapacities singleton's value for the phone type; a
          // null value keeps the default.
          PPMDeviceCapacities objDC = PPMDeviceCapacities.getInstance();
          String  limit = objDC.getListValue(phone_type);
          if (limit != null)
          {      
        	  try 
        	  {
        		  valHashMap =Integer.parseInt(limit);
        	  }
        	  catch (NumberFormatException e)
        	  {
        		  
        	  }
          }
          strBuf.delete(0,strBuf.length()); 
          result = null;
          
      } finally {
          releaseDbConnections(result, null, sql, null);
          result           = null;
          sql              = null;
      }

      if (isDebug)
    	  log.debug("getCountFrmHashMap: exit HashMap value "+valHashMap);
      return valHashMap;
  }
  
  /**
   * Counts request phone entries whose speed dial flag is set and is neither value2 nor value3;
   * null entries count as zero, so a contact with no phone array gives 0.
   */
  public int getInputSpeedDialListCnt(ContactData contact)
  {
	  boolean isDebug = log.isDebugEnabled();
	  if (isDebug)
		  log.debug("getInputSpeedDialListCnt: enter ");
	  
	  ContactPhoneData phoneArray[] = contact.getContactPhones();
      int speedDialCount=0;
      if (phoneArray != null) 
      {
    	  
          for (int i = 0; i < phoneArray.length; i++) 
          {
        	  if ((phoneArray[i] != null) && (phoneArray[i].getSpeedDialEnable()!= null) && 
        			  (phoneArray[i].getSpeedDialEnable() != OptionalBoolean.value2) &&
        			  (phoneArray[i].getSpeedDialEnable() != OptionalBoolean.value3))
        	  {
        		  speedDialCount++;
        	  }
          }
      }
      if (isDebug)
	      log.debug("getInputSpeedDialListCnt: exit speed dial count " +speedDialCount );
      return speedDialCount;
  }
}
