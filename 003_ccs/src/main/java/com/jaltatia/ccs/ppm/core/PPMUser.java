/*
 * Reads and changes one subscriber's presence data through the database connection that PPMDb
 * provides: contact groups and contacts, speed dials, watchers, access-control entries and the
 * default permission policy, the password, and registrations. It also reports where a user's home
 * PPM and SIP servers are. Most methods open a connection and resolve the subscriber id from the
 * handle with getSid, then run their queries and release every statement and the connection in a
 * finally block; the instance-based reads cache the sid and user id on the object. Database and
 * lookup failures become PPMOperationFault values tagged with the calling operation's name, while
 * credential rejections from the master admin web service become Axis Server.Unauthenticated
 * faults. Access-control changes are followed by an event to the event server, and a password
 * change is mirrored to the master admin service and reversed locally if that call fails.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port;
import com.jaltatia.ccs.ppm.AccessEntry;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactGroupData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.PermissionAction;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TransportData;
import com.jaltatia.ccs.ppm.TransportListInfo;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClient;
import com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClientImpl;
import com.jaltatia.ccs.ppm.dao.CcsUser;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.LocalParameters;
import com.jaltatia.ccs.ppm.dao.Node;
import com.jaltatia.ccs.ppm.dao.SystemParameters;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl;

import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This class contains a collection of interfaces to procedures
 * that deal with data kept in the Presence DataBase for a specific user.
 */
public class PPMUser extends PPMDb {


    protected static Log log = LogFactory.getLog(PPMUser.class.getName());

    /**
     * Optional port supplied through setMawsPort and read only by getHomeServer, which hands it to
     * the MAWS client it creates; while it is null the client is used as constructed.
     */
    private HttpXmlJaltatiaComServiceSipMasterAdminService092004Port mawsPort = null;
    /**
     * Cleaned user handle used by the instance-based reads (contacts, speed dials, watchers,
     * permission type, registrations); the default constructor leaves it null, so those reads need
     * the handle-taking constructor.
     */
    private String handle = null;
    /**
     * Subscriber id, seeded from the current request by the constructors or resolved lazily with
     * getSid by the instance-based reads, then reused by later calls on the same object.
     */
    private String sid = null;
    /**
     * Database user id, cached the same way as sid; 0 means not yet looked up, and a lookup that
     * still yields 0 is reported as NotIMUser by the speed dial and permission-type reads.
     */
    private int userId = 0;


    /**
     * Constructor for this class.
     */
    public PPMUser() {
        // Takes the subscriber id that is already attached to the current Axis request under
        // PPM_REQUEST, so later calls can skip the getSid query; outside a request, or when that
        // property is absent, sid stays null and is resolved on first use.
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null) {
            PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");
            if (pRequest != null) {
                this.sid = pRequest.getSid();
            }
        }
    } // end of default constructor


    /**
     * Constructor for this class.
     *
     * @param handle String handle for this user.
     *
     * @exception PPMOperationFault If handle is invalid format.
     */
    public PPMUser(String handle) throws PPMOperationFault {
        // The handle is normalised before anything else, and cleanHandle is where the declared
        // PPMOperationFault for a malformed handle can come from; the sid lookup that follows is
        // the same as in the default constructor.
        this.handle = PPMUtils.cleanHandle(handle);
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null) {
            PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");
            if (pRequest != null) {
                this.sid = pRequest.getSid();
            }
        }
    } // end of constructor

    /**
     * Builds the contact list of this user's buddy list: one ContactData per contact in each
     * group, with that contact's phones attached, and a group-only entry for each group without
     * contacts. When the list has no top group yet, one is created and a single placeholder entry
     * for it is returned instead.
     */
    public final ContactListInfo getContactListDb() throws PPMOperationFault {
        boolean isInfo = log.isInfoEnabled();

        if (isInfo) {
            log.info("getContactList: enter for handle " + this.handle);
        }

        ContactListInfo contactInfo = new ContactListInfo();

        Connection db = null;
        Statement sql = null;
        ResultSet result = null,contactResult = null;
        PreparedStatement buddyStmt = null,phoneStmt = null;
        PreparedStatement pgstmt = null;
        ResultSet phoneResult = null;
        try {
            // All queries below share this one connection and plain statement; both are released
            // together with the prepared statements in the finally block.
            db = openMvssDbConnection();
            sql = db.createStatement();

            // The sid is queried only when the constructor did not find one in the request, and
            // the result is kept on the object for later calls.
            if (this.sid == null) {
                this.sid = getSid(sql,this.handle);
            }
            if (this.sid == null) {
                if (isInfo) {
                    log.info("getContactList: handle " + this.handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.NotIMUser);
            }
            // The sid maps to a buddy list name; a subscriber without a list is treated as
            // database corruption and reported as DatabaseError rather than as an unknown user.
            String listName = getListName(sql,this.sid);

            if (listName == null){
                log.warn("getContactList: ListName not found for Sid " + this.sid);
                PPMUtils.logDbError("Database corruption detected (PPMUser:getContactListDb). ",null,"logDBCorrupt");
                throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.DatabaseError);
            }

            //Check for top group
            pgstmt = db.prepareStatement("select group_id from buddy_list_group where group_name='top' "+
                    " and buddy_list_name=?"+";");
            pgstmt.setString(1, listName);
            result = pgstmt.executeQuery();
            // No top group yet: one is inserted with lineage '0', which formBuddyGroupArray reads
            // as having no parent, and the method returns early with just that group instead of
            // running the group and contact queries.
            if (!result.next())
            {
                PreparedStatement insertStmt = null;
                try{
                    insertStmt = db.prepareStatement("insert into buddy_list_group (buddy_list_name, group_name, lineage) values("+
                            "?,'top','0')"+";");
                    insertStmt.setString(1, listName);
                    insertStmt.executeUpdate();
                } catch(SQLException e) {
                    log.warn("getContactList: cannot create a top group.");
                    throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.ServiceError);
                } finally {
                    releaseDbConnections(null, insertStmt, null, null);
                }
                // The placeholder entry carries only the group name, so the client sees the new,
                // empty top group and a count of 1.
                ContactData contact = new ContactData();
                contact.setGroup("top");
                ContactData[] arrContact = new ContactData[1];
                arrContact[0] = contact;
                contactInfo.setNoOfElements(1);
                contactInfo.setContactInfo(arrContact);
                if (isInfo) {
                    log.info("getContactList: done for handle " + this.handle +
                            " - no members yet, Top group added");
                }

                return contactInfo;
            }

            ArrayList arrGroupData = new ArrayList(0);
            // Fills arrGroupData with every group of the list, each with its id, name and parent
            // group name; it faults with DatabaseError if the list has no groups at all.
            formBuddyGroupArray(db, listName, arrGroupData);    // see below

            ArrayList contactList = new ArrayList(0);
            // Both statements are prepared once and reused for every group and contact. The list
            // name parameters never change, so they are bound once here; JDBC keeps bound values
            // across executions, and only the group id and the uri are rebound inside the loop.
            buddyStmt = db.prepareStatement(
                    "select buddy_uri, alias, name, email,note, isbuddy from buddy_list_detail " +
                    "where group_id=? and buddy_list_name=?"+" order by alias, name, buddy_uri"+";");
            buddyStmt.setString(2, listName);
            phoneStmt = db.prepareStatement("select phone_number, label_1, label_2, prefix," +
                    "speed_dial, category, phone_type from buddy_phone " +
                    "where buddy_uri=? and group_id=? " +
                    "and buddy_list_name=? order by phone_number"+";");
            phoneStmt.setString(3, listName);


            // Groups are visited in the order formBuddyGroupArray returned them, so contacts come
            // out grouped by group in lineage order, and within a group by alias, name and uri.
            for (int i=0;i<arrGroupData.size();i++) {
                ContactGroupData grpData = (ContactGroupData)(arrGroupData.get(i));

                buddyStmt.setInt(1, grpData.getGroupId());
                contactResult = buddyStmt.executeQuery();
                // The first next() only tests whether the group has any contacts and consumes a
                // row in doing so, so the query is executed again to iterate from the first row.
                if (contactResult.next()) {

                    contactResult = buddyStmt.executeQuery();
                    while (contactResult.next()) {

                        // get contact information
                        ContactData contact = new ContactData();
                        // Each contact records the group and parent group it was found in, which
                        // lets the client rebuild the group tree from the flat array.
                        contact.setGroup(grpData.getGroupName());
                        contact.setParentGroup(grpData.getParentGroupName());
                        contact.setAddress(contactResult.getString("buddy_uri"));
                        contact.setAlias(contactResult.getString("alias"));
                        contact.setName(contactResult.getString("name"));
                        contact.setEmail(contactResult.getString("email"));
                        contact.setNotes(contactResult.getString("note"));
                        // Flags are stored as text: exactly 't' gives value1, and anything else,
                        // null included, gives value2; the speed_dial flag below follows the same
                        // rule.
                        if ("t".equals(contactResult.getString("isbuddy"))){
                            contact.setIsBuddy(OptionalBoolean.value1);
                        }
                        else{
                            contact.setIsBuddy(OptionalBoolean.value2);
                        }

                        // Phones are matched by uri, group id and list name, so a uri that appears
                        // in two groups gets each group's own phones.
                        phoneStmt.setString(1,contactResult.getString("buddy_uri"));
                        phoneStmt.setInt(2, grpData.getGroupId());
                        phoneResult = phoneStmt.executeQuery();
                        ArrayList phoneList = new ArrayList(0);
                        while (phoneResult.next()) {

                            // get phone information
                            ContactPhoneData phone = new ContactPhoneData();
                            phone.setPhoneNumber(phoneResult.getString("phone_number"));
                            phone.setLabel_1(phoneResult.getString("label_1"));
                            phone.setLabel_2(phoneResult.getString("label_2"));
                            if ("t".equals(phoneResult.getString("speed_dial"))){
                                phone.setSpeedDialEnable(OptionalBoolean.value1);
                            }
                            else{
                                phone.setSpeedDialEnable(OptionalBoolean.value2);
                            }
                            phone.setPrefixTelNum(phoneResult.getString("prefix"));
                            phone.setCategory(phoneResult.getString("category"));
                            phone.setType(phoneResult.getString("phone_type"));
                            phoneList.add(phone);
                        }
                        // A contact without phones gets a null phone array rather than an empty
                        // one.
                        if (phoneList.size() > 0) {

                            // save phone information for each contact
                            ContactPhoneData tempArray[] = new ContactPhoneData[0];
                            ContactPhoneData[] arrPhoneData =
                                    (ContactPhoneData[]) phoneList.toArray(tempArray);
                            contact.setContactPhones(arrPhoneData);
                        }
                        else{
                            contact.setContactPhones(null);
                        }


                        contactList.add(contact);
                    }
                }
                else {    // does not contain any Contact information
                    // Group with no contacts: an entry holding only the group and parent names
                    // keeps the empty group visible to the client.
                    ContactData contact = new ContactData();
                    contact.setGroup(grpData.getGroupName());
                    contact.setParentGroup(grpData.getParentGroupName());
                    contactList.add(contact);
                }
            }

            // The element count always equals the length of the array set here; the array is set
            // to null when nothing was collected.
            int size = contactList.size();
            ContactData[] tmpContactArray = new ContactData[0];
            contactInfo.setNoOfElements(size);
            if (size > 0) {
                contactInfo.setContactInfo((ContactData[])contactList.toArray(tmpContactArray));
            }
            else {
                contactInfo.setContactInfo(null);
            }

            if (log.isDebugEnabled()) {
                log.debug("getContactListDb:number of elements returned=" + contactList.size());
            }

        }
        catch(PPMOperationFault e) {
            // A DatabaseNotAccessible fault is also written to the database error log. Every PPM
            // fault, including those from formBuddyGroupArray and getListName, is retagged with
            // getContactList before it is rethrown.
            if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
		PPMUtils.logDbError("Database is not accessible (PPMUser:getContactListDb). ",e,"logDBError");
            }
            e.setPPMMethod(PPMMethodNames.getContactList);
            throw e;
        }
        catch(SQLException e) {
            log.warn("getContactList: SQLException: ",e);
            throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.DatabaseError);
        }
        finally {
            // Releases the three result sets, the three prepared statements, the plain statement
            // and the connection on every path; the top-group insert statement was already closed
            // in its own finally.
            ResultSet[] rs ={result, contactResult, phoneResult};
            PreparedStatement[] ps = {pgstmt,phoneStmt,buddyStmt};

            releaseDbConnections(rs,ps,sql,db);

            rs = null;
            ps = null;
            sql = null;
            result = null;
            contactResult = null;
            phoneResult = null;
            pgstmt = null;
            phoneStmt = null;
            buddyStmt = null;
        }

        if (isInfo) {
            log.info("getContactList: done for handle " + this.handle);
        }

        return contactInfo;
    } // end of getContactList

    /**
     * Used the change the password associated with the user.
     *
     * @param userHandle The user handle whose password is to be changed.
     * @param newPassword String containing the new password.
     *
     * @exception PPMOperationFault Thrown if error occurs.
     * @exception AxisFault Thrown if authentication fails.
     */
    public PPMResponse changePasswordDb(String userHandle, String newPassword)
            throws PPMOperationFault, AxisFault {

        // Both log levels are read once so each later message costs only a flag test.
        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();

        if (isInfo) {
            log.info("changePassword: enter for handle " + userHandle); 
        }

        // The cleaned handle and the local sid below shadow the fields of the same names: this
        // method works only from its argument and neither reads nor updates the object's cached
        // sid.
        final String handle = PPMUtils.cleanHandle(userHandle);

        // A null password is rejected before trimming; InvalidValue is used for every validation
        // failure so the client gets one kind of error.
        if (newPassword == null) {
            if (isInfo) {
                log.info("changePassword: exit because password param is null");
            }
            throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.InvalidValue); 
        }
        // Only outer whitespace is trimmed. The length and character checks apply to the trimmed
        // text, and that trimmed text is what gets encrypted and stored.
        String password = newPassword.trim();

        // The trimmed length must be 6 to 12 inclusive: a five-character password is rejected and
        // a twelve-character one accepted.
        if (password.length() < 6 || password.length() > 12) {
            if (isInfo) {
                log.info("changePassword: exit because password param is not 6 - 12 characters");
            }
            throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.InvalidValue); 
        } else {
            // Every character must be a letter or digit as Character.isLetterOrDigit defines it,
            // or one of the listed punctuation marks. For example 'abc12!' passes, while 'abc 123'
            // fails on its inner space.
            char[] pwd = password.toCharArray();
            for (int ctr = 0; ctr < pwd.length; ctr++) {
                if(!Character.isLetterOrDigit(pwd[ctr]) &&
                        (((int) pwd[ctr] != 46) &&  ((int) pwd[ctr] != 44) &&   // . and ,
                        ((int) pwd[ctr] != 59) && ((int) pwd[ctr] != 58) &&  // ; and :
                        ((int) pwd[ctr] != 38) && ((int) pwd[ctr] != 63) &&  // & and ?
                        ((int) pwd[ctr] != 33) && ((int) pwd[ctr] != 40) &&  // ! and (
                        ((int) pwd[ctr] != 41))) {                  // )
                    if (isInfo) {
                        log.info("changePassword: exit because password param contains invalid characters");
                    }
                    throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.InvalidValue); 
                }
            }
        }

        Connection db = null;
        Statement sql = null;
        ResultSet rset = null;
        PreparedStatement selectStmt = null, updateStmt = null;
        String oldPassword = null, masterAdmin = null, username = null, adminPassword = null, sid = null, epwd = null;
        // isException starts true and is cleared only after the local update succeeds. On success
        // the connection and the update statement are deliberately left open, so the MAWS step
        // below can reuse them to restore the old password.
        boolean isException = true;
        try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            // The subscriber must exist locally before anything is encrypted or written; otherwise
            // the call fails with NotIMUser.
            sid = getSid(sql,handle);
            if (sid == null) {
	        if (isInfo) {
		    log.info("changePassword: handle " + handle + 
		             " is not a subscriber");
		}
                isException = true;
                throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.NotIMUser);
            }

            try {
                // The encrypted value, not the plain text, is what is stored locally and later
                // sent to MAWS. An encryption failure is written to the server error log and
                // reported as InternalError.
                epwd = PPMUtils.encrypt(password);
            } catch (GeneralSecurityException e) {
                log.warn("changePassword: GeneralSecurityException in encrypt");
                isException = true;
                PPMUtils.logServerError("Security exception processing changePassword",e,"logInitSpecLib");
                throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.InternalError);
            }

            // The MAWS address and credentials come from system parameters: the top_url address,
            // the HomeUsername value, and that user's HomePassword.
            DAOFactory factory = DAOFactory.newInstance();
            SystemParameters sysDao = (SystemParameters)factory.create("SystemParametersDAO");
            masterAdmin = sysDao.findByApplicationAndScopeAndName("ccs", "system", "top_url"); 
            username = sysDao.findByApplicationAndName("ccs", "HomeUsername"); 
            adminPassword = sysDao.findByApplicationAndScopeAndName("ccs", username, "HomePassword"); 

            // Without a parent address the change cannot be mirrored, so the method stops with
            // ServiceError before it touches the subscriber row.
            if (masterAdmin == null) {
                log.warn("changePassword: master admin parent not in DB");
                isException = true;
                throw new PPMOperationFault (PPMMethodNames.changePassword,
					     PPMFaultCodes.ServiceError);
            }
            String nodeType = sysDao.findByApplicationAndScopeAndName("ccs", "system", "node_type");
            if (nodeType != null && nodeType.equalsIgnoreCase("home/edge")) {
                int localMawsPort = PPMUtils.getLocalMawsPort();
                if (localMawsPort != 0)
                    masterAdmin = masterAdmin + ":" + localMawsPort;
            }

            // The current encrypted password is read first so it can be written back if the MAWS
            // call fails; if no row matches, oldPassword stays null.
            selectStmt = db.prepareStatement("select s_password from subscriber where sid =?;");
            selectStmt.setString(1, sid);
            rset = selectStmt.executeQuery();
            if (rset.next()) {
                oldPassword= rset.getString("s_password");
                if (isDebug) {
                    log.debug("changePassword: encrypted Old Password retrieved");
                }
            }

            // The local change is written before MAWS is told, and no transaction is involved; the
            // compensating update in the MAWS catch block is what undoes it.
            updateStmt = db.prepareStatement("update subscriber set s_password=? where sid=?;");
            updateStmt.setString(1, epwd);
            updateStmt.setString(2, sid);
            updateStmt.executeUpdate();
            // From here on the local row holds the new password, and resources are handed over to
            // the second try.
            isException = false;
        } catch (SQLException e) {
            log.warn("changePassword: SQL Exception: ",e);
            isException = true;
            throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.DatabaseError);
        } finally {
            // Resources are released here only on the failure path; the success path keeps them
            // for the MAWS step, whose finally releases them.
            if (isException) {
                releaseDbConnections(new ResultSet[] { rset },
                                     new PreparedStatement[] { selectStmt, updateStmt }, sql, db);
                rset = null;
                sql = null;
            }
        }

        try {
            // strip any scheme prefix from the master admin address
            int index = masterAdmin.indexOf("://");
            if (index > 0) {
                masterAdmin = masterAdmin.substring(index + 3);
            }
            if (isDebug) {
                log.debug("changePasswordDb: getting MAWS client"); 
            }
            PPMMawsClient maws = new PPMMawsClientImpl(masterAdmin,username,
	    adminPassword, PPMUtils.getMawsTimer());
            if (isDebug) {
                log.debug("changePasswordDb: calling MAWS"); 
            }
            // Sends the same encrypted password for the cleaned handle to the master admin
            // service, so the local copy and the parent's copy agree.
            maws.changePwd(handle, epwd);
        } catch (PPMOperationFault e1) {
            if (isDebug) {
                log.debug("changePasswordDb: error in MAWS access ",e1); 
            }
            // Compensation: the still-open update statement writes the previous encrypted password
            // back for this sid; if that also fails, the result is DatabaseError instead of the
            // MAWS fault.
            try {
                updateStmt.setString(1, oldPassword);
                updateStmt.setString(2, sid);
                updateStmt.executeUpdate();
            } catch (SQLException e2) {
                log.warn("changePassword: SQLException: ",e2);
                throw new PPMOperationFault(PPMMethodNames.changePassword,PPMFaultCodes.DatabaseError);
            }
            // An InvalidUser answer from MAWS becomes an Axis Server.Unauthenticated fault, which
            // challenges the client to authenticate again; any other MAWS fault is rethrown tagged
            // as changePassword.
            if (e1.getFault() == PPMFaultCodes.InvalidUser) {
                throw new AxisFault("Server.Unauthenticated",
                                "try again", null, null);
            }
            e1.setPPMMethod(PPMMethodNames.changePassword);
            throw e1;
        } finally {
            // This block is reached only after the local update succeeded, so this is the single
            // release on that path, whether MAWS succeeds or fails.
            releaseDbConnections(new ResultSet[] { rset },
                                 new PreparedStatement[] { selectStmt, updateStmt }, sql, db);
            rset = null;
            sql = null;
        }
        
        if (isInfo) {
            log.info("changePassword: done for handle " + handle); 
        }
        // Success means both the local row and the master admin service now hold the new encrypted
        // password.
        return PPMResponse.PPM_Success;     // Normal processing   
    } // end of changePassword

    /**
     * Fills the given list with the contact groups of a buddy list,
     * each with its parent group name.
     *
     * @param db Connection to the database.
     * @param listName String name of the buddy list to be used.
     * @param arrgroups  ArrayList of ContactGroupData objects
     *                that map id's to names.
     *
     * @exception PPMOperationFault Thrown if error occurs.
     */
    protected final void formBuddyGroupArray(Connection db, String listName, ArrayList arrgroups)
                 throws PPMOperationFault {

        // Works on the caller's open connection and adds to the caller's list, so the caller
        // controls both the lifetime and the collected result.
        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("fromBuddyGroupArray: Entering");
        }

        ResultSet result = null,pg_result = null;
        PreparedStatement pgstmt = null, groupStmt = null;

        try {
            // The parent-name lookup is prepared once with the list name bound, and only the
            // parent id is rebound for each group.
            pgstmt = db.prepareStatement(" select group_name from buddy_list_group where group_id=?"+
                    " and buddy_list_name=?"+";");
            pgstmt.setString(2, listName);

            // Groups come back ordered by their lineage text, so the top group's '0' sorts ahead
            // of any lineage that begins with it.
            String query="select group_id, lineage, group_name from buddy_list_group where "+
                    "buddy_list_name=? order by lineage"+";";
            groupStmt = db.prepareStatement(query);
            groupStmt.setString(1, listName);

            result = groupStmt.executeQuery();
            // The list must have at least one group. The next() used for this test consumes a row,
            // so the query is executed again before the loop.
            if (!result.next()){
                log.warn("formBuddyGroupArray: no group present for this list");
                throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.DatabaseError);
            }
            // reinitialize result set
            result = groupStmt.executeQuery();

            while (result.next()){
                ContactGroupData grpData = new ContactGroupData();
                grpData.setGroupId(result.getInt("group_id"));
                grpData.setGroupName(result.getString("group_name"));

                // Lineage holds ancestry as ids joined by '-', and the text after the last '-' is
                // the parent group id. For example '0-7' gives parent id 7, a bare '7' gives 7,
                // and null or '0' means the group has no parent.
                String lineage = result.getString("lineage");
                if (lineage==null || lineage.equals("0")){
                    grpData.setParentGroupName(null);
                }
                else{
                    String strParent = null;
                    int sepIndex = lineage.lastIndexOf('-');
                    if (sepIndex != -1){
                        strParent=lineage.substring(sepIndex+1);
                    }
                    else{
                        strParent=lineage;
                    }

                    // The parent id is parsed from the lineage text and bound as an int for the
                    // name lookup within the same buddy list.
                    Integer pgid = new Integer(strParent);
                    pgstmt.setInt(1, pgid.intValue());
                    pg_result = pgstmt.executeQuery();
                    // If no group has that id, the parent name is simply left unset instead of
                    // failing the whole list.
                    if (pg_result.next()){
                        grpData.setParentGroupName(pg_result.getString("group_name"));
                    }
                }
                arrgroups.add(grpData);
            }
        } catch(SQLException e) {
            log.warn("formBuddyGroupArray: SQLException: ",e);
            // Faults are tagged getContactList, the operation this helper serves; a calling
            // operation may retag them.
            throw new PPMOperationFault(PPMMethodNames.getContactList,PPMFaultCodes.DatabaseError);
        } finally {

            ResultSet[] rs ={ result, pg_result };
            PreparedStatement[] ps = { pgstmt, groupStmt };

	    // Only the two statements and their result sets are closed here; the connection belongs to
	    // the caller.
	    releaseDbConnections(rs,ps,null,null);

            rs = null;
            ps = null;
            result = null;
            pg_result = null;
            pgstmt = null;
            groupStmt = null;
	}

        if (isDebug) {
            log.debug("formBuddyGroupArray: done");
        }

        return;

    } // end of formBuddyGroupArray



    /**
     * Returns the user's speed dial list.
     *
     * @return SpeedDialListInfo object containing all speed dial
     *         entries for this user.
     *
     * @exception PPMOperationFault Thrown if error occurs.
     */
    public final SpeedDialListInfo getSpeedDialListDb(boolean isRequestedMethod)
                 throws PPMOperationFault {

        SpeedDialEntry[] speedDialList = null;

        SpeedDialListInfo speedDialInfo = new SpeedDialListInfo();
        ArrayList tmpArray = new ArrayList();

        // isRequestedMethod picks the log level for the entry, exit and non-subscriber messages:
        // info when true, debug when false.
        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getSpeedDialList: enter for handle " + this.handle);
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("getSpeedDialList: enter for handle " + this.handle);
            }
        }

        Connection db = null;
        Statement sql = null;
        ResultSet result = null;
        String buddyListName = null;
        PreparedStatement speedStmt = null;
        ResultSet speedResult = null;

        try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            // The sid is resolved once per object and reused; a handle with no subscriber row
            // fails with NotIMUser.
            if (this.sid == null) {
                this.sid = getSid(sql,this.handle);
            }
            if (this.sid == null) {
		if (isRequestedMethod) {
		    if (log.isInfoEnabled()) {
		        log.info("getSpeedDialList: handle " + this.handle +
		                 " is not a subscriber");
		    }
	        } else {
		    if (log.isDebugEnabled()) {
		        log.debug("getSpeedDialList: handle " + this.handle +
		                 " is not a subscriber");
		    }
		}
                throw new PPMOperationFault(PPMMethodNames.getSpeedDialList,
                                            PPMFaultCodes.NotIMUser);
            }
            // The database user id is looked up once from the sid; 0 after the lookup means there
            // is no user row, which is also reported as NotIMUser.
            if (this.userId == 0) {
                this.userId = getUserId(this.sid, db);
            }
            if (this.userId == 0) {
                log.warn("getSpeedDialList: could not get userID for Sid " + this.sid);
                throw new PPMOperationFault(PPMMethodNames.getSpeedDialList,
                                            PPMFaultCodes.NotIMUser);
            }

            // Joins contacts with their phones on uri and list name and keeps only phones flagged
            // 't' for speed dial; the list name is the only parameter.
            String query= "select buddy_phone.label_1, buddy_phone.label_2, buddy_list_detail.buddy_uri, "+
                          "buddy_phone.prefix, buddy_phone.phone_number from buddy_list_detail, buddy_phone where "+
                          "buddy_list_detail.buddy_list_name = ? and " + 
                          "buddy_list_detail" + "." + "buddy_uri" + " = " +
                          "buddy_phone" + "." + "buddy_uri" +
                          " and " + "buddy_phone" + "." + "speed_dial" + " = 't'" + " and " +
                          "buddy_list_detail" + "." + "buddy_list_name" + "=" + "buddy_phone" + "." + "buddy_list_name" + ";";
            speedStmt = db.prepareStatement(query);
            // first get the buddy list_names from buddy list for this user id
            result=sql.executeQuery("select buddy_list_name from buddy_list where user_id ='" + this.userId + "'" + ";");
            // now get the details from buddy_phone for the list names
            while (result.next()) {
              buddyListName = result.getString("BUDDY_LIST_NAME");
              speedStmt.setString(1, buddyListName);
              speedResult=speedStmt.executeQuery(); 
              while (speedResult.next()) {
              // get speed dial information
                SpeedDialEntry sd = new SpeedDialEntry();
                // Label 1 becomes the entry name and label 2 its alias; the contact uri is the
                // handle, and the phone number is the dialled address.
                sd.setName(speedResult.getString("LABEL_1"));
                sd.setAlias(speedResult.getString("LABEL_2"));
                sd.setPrefixTelNum(speedResult.getString("PREFIX"));
                // Numbers run 1, 2, 3 across all lists in the order the rows arrive: lists holding
                // two and one speed-dial phones give 1, 2 and 3. The value is cast to short, so a
                // count above 32767 wraps to a negative number.
                sd.setNumber((short)(tmpArray.size()+1));
                sd.setHandle(speedResult.getString("BUDDY_URI"));
                sd.setAddress(speedResult.getString("PHONE_NUMBER"));
                tmpArray.add(sd);

              }
            }
            try {
            	// An empty result gives a zero-length array and a count of 0; both conversion
            	// failures caught below are reported as InternalError.
            	speedDialList = (SpeedDialEntry[])tmpArray.toArray(new SpeedDialEntry[0]);
            } catch (ArrayStoreException ase) {
                log.warn("getSpeedDialList: ArrayStoreException: ",ase);
                throw new PPMOperationFault(PPMMethodNames.getSpeedDialList,
                                            PPMFaultCodes.InternalError);
            } catch (NullPointerException npe) {
                log.warn("getSpeedDialList: NullPointerException: ",npe);
                throw new PPMOperationFault(PPMMethodNames.getSpeedDialList,
                                            PPMFaultCodes.InternalError);
            }
            
            speedDialInfo.setSpeedDialList(speedDialList);
            speedDialInfo.setNoOfElements(tmpArray.size()); 
        } catch(PPMOperationFault e) {
            // As in the contact list, DatabaseNotAccessible is also logged, and every PPM fault is
            // retagged getSpeedDialList.
            if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMUser:getSpeedDialListDb). ",e,"logDBError");
            }
            e.setPPMMethod(PPMMethodNames.getSpeedDialList);
            throw e;
        } catch(SQLException e) {
            log.warn("getSpeedDialList: SQLException: ",e);
            throw new PPMOperationFault(PPMMethodNames.getSpeedDialList,
                                            PPMFaultCodes.DatabaseError);
        } finally {
            // Releases the result sets of both queries, the join statement, the plain statement
            // and the connection on every path.
            releaseDbConnections(new ResultSet[] { result, speedResult },
                                 new PreparedStatement[] { speedStmt }, sql, db);
            speedResult = null;
            result = null;
            sql = null;
        }

        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getSpeedDialList: done for handle " + this.handle);
        }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("getSpeedDialList: done for handle " + this.handle);
            }
        }
        return speedDialInfo;

    } // end of getSpeedDialList


    /**
     * Used to get the address of the PPM service on the system where the
     * user's presence data is stored. This method also returns the address of the
     * SIP proxy where the user is currently registered. The user is authenticated unless
     * authentication is disabled via PPMPolicy.
     *
     * @param userHandle String containing the user for which home data is
     *                    to be returned.
     * @return HomeServerInfo for the user.
     *
     * @exception AxisFault Thrown if user authentication fails.
     * @exception PPMOperationFault Thrown if error retrieving data.
     */
    public HomeServerInfo getHomeServer(String userHandle)
           throws PPMOperationFault, AxisFault {

        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("getHomeServer: enter for handle " + userHandle);
        }

        boolean hasAuthenticated = false;
        boolean authDisabled = false;
        boolean needMawsCheck = false;
        boolean localFault = false;
        HomeServerInfo response = new HomeServerInfo();
        String nodeType = "home";  // Used if ppm in service before boot runs

        final String handle = PPMUtils.cleanHandle(userHandle);
        // The NAT filter is applied to every server address this method hands back, both the local
        // ones and those returned by the parent.
        NatFilter natFilter = PPMUtils.getNatFilter();
        MessageContext msgContext = MessageContext.getCurrentContext();
        // hasAuthenticated is true when Axis holds a username for the current request.
        // authDisabled comes from PPMPolicy, and when it is true the local authorize check is
        // skipped.
        if (msgContext != null && msgContext.getUsername() != null) {
            hasAuthenticated = true;
        }
        PPMPolicy pol = PPMPolicy.getInstance();
        authDisabled = pol.getAuthPolicy();

        DAOFactory factory = DAOFactory.newInstance();  
        LocalParameters localDao = null;
        SystemParameters sysDao = null;
        Node nodeDao = null;
        CcsUser userDao = null;

        try {
            // All four DAOs come from one factory instance. A failure to create them falls into
            // the generic Exception catch and becomes InternalError.
            localDao = (LocalParameters)factory.create("LocalParametersDAO");
            sysDao = (SystemParameters)factory.create("SystemParametersDAO");
            nodeDao = (Node)factory.create("NodeDAO");
            userDao = (CcsUser)factory.create("CCSUserDAO");
            // The node type is read from the local boot parameters; without it the node is treated
            // as a home node and a warning is logged.
            nodeType = localDao.findByApplicationAndScopeAndName("boot",
                                                                 "system", "node_type"); 
            if (nodeType == null) {
                log.warn("PPM in service before bootstrap has run");
                nodeType = "home";
            }
            // Home and home/edge nodes answer from local data when the user is homed here. Edge
            // nodes, and home nodes that do not hold the user, ask the master admin service
            // instead. Any other node type takes neither branch and returns the empty
            // HomeServerInfo, apart from the debug override at the end.
            if (nodeType.equals("home") || 
	        nodeType.equals("home/edge")) {

                // The authorize check runs only for authenticated requests while authentication is
                // enabled. A denial sets localFault, so the catch below rethrows it unchanged
                // instead of treating it like a MAWS fault.
                if (hasAuthenticated && !authDisabled) {
                    if (!pol.authorize(handle)) {
                        if (isInfo) {
	   		    log.info("getHomeServer: handle " + 
			             handle + " not authorized");
		        }
	                localFault = true;
                        throw new PPMOperationFault(PPMMethodNames.getHomeServer,
                                  PPMFaultCodes.UserNotAuthorized);
                    } 
                }

                // If official home, user will be in local CCS_USER table
                if (userDao.findNodeIdByHandle(handle) > 0) {

                    // In the locator's PPM address the first 'localhost' is replaced by this
                    // server's NAT-filtered address. The SIP server is that same filtered address,
                    // and the domain is the proxy's authentication domain.
                    PPMService service = new PPMServiceLocator(); 
                    String ppmAddress = service.getPPMAddress();
                    ppmAddress =ppmAddress.replaceFirst("localhost", 
                        natFilter.filterAddress(PPMUtils.getServerIpAddress()));
	  
                    response.setPpmServer(ppmAddress);
                    response.setSipServer(natFilter.filterAddress(PPMUtils.getServerIpAddress()));
                    String domain = sysDao.findByApplicationAndScopeAndName(
		                    "mvssproxy", 
				    "AuthenticationComponent", 
				    "Domain");
                    response.setSipDomain(domain);
	      
                    // Add transport list information
                    ArrayList transports = nodeDao.findTransports();
                    // One TransportData is built for each transport name from the node table:
                    // 'tls' gets 5061 and every other name gets 5060, the standard SIP ports for
                    // TLS and for the other transports.
                    TransportData[] td = new TransportData[transports.size()];
                    for (int i=0; i<transports.size(); i++) {
                         td[i] = new TransportData();
                         String type = (String)transports.get(i);
                         td[i].setTransportName(type);
                         if (type.equals("tls")) {
                             td[i].setTransportPort(5061);
                         } else {
                             td[i].setTransportPort(5060);
                         }
                    }
                    TransportListInfo tl = new TransportListInfo();
                    // The transport count equals the array length, and both are zero when the node
                    // lists no transports.
                    tl.setNoOfElements(transports.size());
                    tl.setTransportList(td);
                    response.setTransportDataInfo(tl);
		    
                } else {
		    needMawsCheck = true;
                }
                
            }
	    
            // Reached on edge nodes, and on home and home/edge nodes when the user is not in the
            // local CCS_USER table.
            if (nodeType.equals("edge") || needMawsCheck) {

                // non-official home. Get data from parent
                String masterAdmin = sysDao.findByApplicationAndScopeAndName("ccs", "system", "top_url"); 
                String username = sysDao.findByApplicationAndName("ccs", "HomeUsername"); 
                String password = sysDao.findByApplicationAndScopeAndName("ccs", username, "HomePassword"); 
                // Without a parent address there is nobody to ask, so the request fails with
                // ServiceError.
                if (masterAdmin == null) {
                    log.warn("getHomeServer: no master admin parent in DB");
                    throw new PPMOperationFault (PPMMethodNames.getHomeServer,
                                                 PPMFaultCodes.ServiceError);
                }

                // strip off any http:// or https:// from front
                // of address
                int index = masterAdmin.indexOf("://");
                if (index > 0) {
                    masterAdmin = masterAdmin.substring(index + 3);
                }

                PPMMawsClient maws = new PPMMawsClientImpl(masterAdmin,username,password, PPMUtils.getMawsTimer());
                // When setMawsPort supplied a port, the client is given that port before any call
                // is made.
                if (this.mawsPort != null) {
                    maws.setMawsPort(this.mawsPort);
                }
                // The caller's Authorization header, if any, is forwarded so the master admin
                // service can authenticate the user; an InvalidUser answer comes back as a fault
                // handled below.
                MessageContext mc = MessageContext.getCurrentContext(); 
		String authHdr = null;
		if (mc != null) {
		   authHdr = mc.getStrProp("Authorization");
		}
                response = maws.getServerInfo(handle, authHdr);

                if (response != null) {
                    PPMService service = new PPMServiceLocator();
                    String ppmAddress = service.getPPMAddress();
                    // The parent reports its own PPM server. After NAT filtering, that address
                    // replaces 'localhost' in this node's PPM address pattern.
                    String ppmServer = natFilter.filterAddress(response.getPpmServer());                
		    ppmAddress =ppmAddress.replaceFirst("localhost", ppmServer);
		    response.setPpmServer(ppmAddress);
		    
                    // On a pure home node the user is only visiting, so the SIP server is replaced
                    // by this server's address; home/edge and edge nodes keep the SIP server the
                    // parent returned.
                    if (nodeType.equals("home")) {
                        log.debug("getHomeServer: " + handle + " is visiting");
                        response.setSipServer(natFilter.filterAddress(PPMUtils.getServerIpAddress()));
		    }
                }
            }
        } catch (PPMOperationFault e) {
	    // A local authorization denial keeps its UserNotAuthorized code and its method name and is
	    // rethrown as is.
	    if (localFault) {
	        throw e;
            }
            if (isDebug) {
                log.debug("getHomeServer: PPMOperationFault " + 
			  e.getFault().toString());
            }
            // The parent rejecting the forwarded credentials becomes an Axis
            // Server.Unauthenticated fault, which asks the client to authenticate again; other
            // faults are retagged getHomeServer.
            if (e.getFault() == PPMFaultCodes.InvalidUser) {
                if (isInfo) {
	            log.info("getHomeServer: sending auth challenge for handle " + handle); 
                }
                throw new AxisFault("Server.Unauthenticated", "try again", null, null);
            } else {
                if (isInfo) {
                    log.info("getHomeServer: request denied for handle " + handle);
                }
                e.setPPMMethod(PPMMethodNames.getHomeServer);
                throw e;
            }
        } catch (Exception e) {
            log.warn("getHomeServer: Exception: ",e);
            throw new PPMOperationFault(PPMMethodNames.getHomeServer,
                                        PPMFaultCodes.InternalError);
        } finally {
            localDao = null;
            sysDao = null;
            nodeDao = null;
            userDao = null;
        }
        log.debug("getHomeServer: done for handle " + handle);	
	// A configured debug SIP server overrides the SIP address on every path that reaches this
	// point, again through the NAT filter.
	String debugSipServer = PPMUtils.getDebugSipServer();
	if (debugSipServer != null) {
           log.debug("Using debugSipServer for getHomeServer" + debugSipServer);
           response.setSipServer(natFilter.filterAddress(debugSipServer));
	}
        return response;
    } // end of getHomeServer

    /**
     * Sets the MAWS port to be used by the MAWS client.
     */
    public void setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port) {
            // Takes effect only for getHomeServer calls made after it on this object.
            this.mawsPort = port;
    }

    /**
     * Used to get an array of the addresses of all watchers of this user.
     *
     * @return WatcherListInfo which contains an array of String
     *         containing watchers of the user
     *         whose presence information is of interest to the user.
     *
     * @exception PPMOperationFault Thrown if error occurs.
     */
    public WatcherListInfo getWatchersDb() throws PPMOperationFault {
        WatcherListInfo watcherInfo = new WatcherListInfo();
        ArrayList tmpArray = new ArrayList();
        boolean isInfo = log.isInfoEnabled();
        PreparedStatement watcherStmt = null;

        if (isInfo) {
            log.info("getWatchers: enter for handle " + this.handle);
        }

        Connection db = null;
        Statement sql = null;
        ResultSet result = null;
        try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            // Same lazy sid resolution as the other instance-based reads; a handle with no
            // subscriber row fails with NotIMUser.
            if (this.sid == null) {
                this.sid = getSid(sql,this.handle);
            }
            if (this.sid == null) {
            	if (isInfo) {
                	log.info("getWatchers: handle " + this.handle +
                    	         " is not a subscriber");
            	}
                throw new PPMOperationFault(PPMMethodNames.getWatchers,PPMFaultCodes.NotIMUser);
            }
            // Watchers are stored under a presence key. A handle without '@' gets '@' and the
            // proxy authentication domain appended when that domain is non-empty, and then
            // 'presence#' is prefixed. For example 'user1' with domain 'dom' becomes
            // 'presence#user1@dom', and with no domain it becomes 'presence#user1'.
            String presKey = this.handle;
            if (this.handle.indexOf("@") == -1) {
                PPMGeneral gendb = new PPMGeneral();
                String domain = gendb.getSystemParameter("mvssproxy", 
			       "AuthenticationComponent", "Domain");
		// If no domain specified, use current presence key
		if (domain != null && !domain.equals("")) {
		    presKey = presKey + "@" + domain;
		}
	    } 
	    presKey = "presence#" + presKey;
	    if (log.isDebugEnabled()) {
	        log.debug("presKey = " + presKey);
	    }
            // Each watcher identity is returned once, and only from rows whose watcher state is 0.
            watcherStmt = db.prepareStatement("select distinct watcheridentity from " +
                                     "event_watchers where presentitykey =?" + 
                                     " and watcherstate = 0" + ";");
            watcherStmt.setString(1, presKey);
            result= watcherStmt.executeQuery();
	    if (result == null) {
	        log.warn("getWatchers: null result set returned from DB");
	        throw new PPMOperationFault(PPMMethodNames.getWatchers,
                                            PPMFaultCodes.InternalError);
	    }
	    while (result.next()) {
                String watcher = result.getString("watcheridentity");
		tmpArray.add(watcher);
	    }

            String watcherList[];
	    try {
	        // An empty result gives a zero-length array and a count of 0; conversion failures
	        // become InternalError.
	        watcherList = (String[])tmpArray.toArray(new String[0]);
	    } catch (ArrayStoreException ase) {
                log.warn("getWatchers: ArrayStoreException: ",ase);
                throw new PPMOperationFault(PPMMethodNames.getWatchers,
                                            PPMFaultCodes.InternalError);
            } catch (NullPointerException npe) {
                log.warn("getWatchers: NullPointerException: ",npe);
                throw new PPMOperationFault(PPMMethodNames.getWatchers,
                                            PPMFaultCodes.InternalError);
            }
	    watcherInfo.setWatchers(watcherList);
	    watcherInfo.setNoOfElements(tmpArray.size());
        } 
        catch(ClassNotFoundException e) {
	    // A ClassNotFoundException from the try is logged as a database access failure and
	    // reported as DatabaseNotAccessible; SQL errors become DatabaseError.
	    PPMUtils.logDbError("Database is not accessible ( PPMUser:getWatchersDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.getWatchers,PPMFaultCodes.DatabaseNotAccessible);
	}
        catch(SQLException e) {
	    log.warn("getWatchers: SQLException: ",e);
            throw new PPMOperationFault(PPMMethodNames.getWatchers,PPMFaultCodes.DatabaseError);
        } finally {
	    releaseDbConnections(result,watcherStmt,sql,db);
	    result = null;
	    sql = null;
	}
        
        if (isInfo) {
            log.info("getWatchers: done for handle " + this.handle); 
        }
        return watcherInfo;
    } // end of getWatchers


    /**
     * Used to set the default permission of the, for a specified Type of object
     * handle. This defined whether all users are allowed by default to perform the
     * default action or all users are denied by default.
     *
     * @param userHandle : Since a handle is not required, overrides handle for user
     * @param defaultPolicy - The type of permission.
     * @param area - The area for which permission is defined.
     *
     * @exception PPMOperationFault Thrown if invalid handle or invalid parameter or any
     * unknown error occurred
    */
    public PPMResponse setPermissionsTypeDb(String userHandle,
                                            PermissionsType defaultPolicy,
                                            PermissionArea area)
            throws PPMOperationFault {

        PreparedStatement pstmt = null;
        Statement stmt = null;
        Connection con = null;
        String sid = null;
        String initialPolicy = null;
        ResultSet resQuery = null;
        ResultSet buddyResult = null;
        PreparedStatement areaRestoreStmt = null;
        PreparedStatement policyUpdateStmt = null;
        PreparedStatement areaChangeStmt = null;
        PreparedStatement allowListCopyStmt = null;
        PreparedStatement buddyStmt = null;
        PreparedStatement deleteStmt = null;
	boolean bRollBack = false;

        if (log.isInfoEnabled()) {
            log.info("setPermissionsType: enter for handle " + userHandle);
        }

        // Works from the handle argument and a freshly resolved sid; only userId is read from the
        // object and cached on it.
        final String handle = PPMUtils.cleanHandle(userHandle);

        // Both parameters are checked before any database work; only the 'presence' area is
        // accepted.
        if (null == defaultPolicy) {
            if (log.isInfoEnabled()) {
                log.info("setPermissionsType: exit because permission defaultPolicy parameter is NULL");
            }
            throw new PPMOperationFault(PPMMethodNames.setPermissionsType,PPMFaultCodes.InvalidValue); 
        }
         if (null == area || !area.getValue().equals("presence")) { 
             if (log.isInfoEnabled()) {
                 log.info("setPermissionsType: exit because permission area parameter is NULL or not 'presence'");
             }
             throw new PPMOperationFault(PPMMethodNames.setPermissionsType,PPMFaultCodes.InvalidValue); 
         }

        try {
            con = this.openMvssDbConnection();
            stmt = con.createStatement();

            sid = getSid(stmt,handle);
            if (sid == null) {
                if (log.isInfoEnabled()) {
                     log.info("setPermissionsType: handle " + handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.setPermissionsType,PPMFaultCodes.NotIMUser);
            }

            if (log.isDebugEnabled()) {
                log.debug("setPermissionsTypeDb: Got Sid " + sid);
            }

            // A cached userId is reused; otherwise it is looked up from the sid and kept on the
            // object for later calls.
            if (0 == this.userId) {
                this.userId = getUserId(sid, con);
            }
            if (log.isDebugEnabled()) {
                log.debug("setPermissionsDb: UserId =" + userId);
            }

            // objectHandle is the form of the user's handle that is stored in the object column of
            // access_control_list.
            String objectHandle = formUserHandle(handle);
            if (log.isDebugEnabled()) {
                log.debug("setPermissionsType: objectHandle = " + objectHandle);
            }

            // The policy in force before this call decides, further down, whether buddy-derived
            // entries are deleted or whether explicit entries are retained and then restored.
            initialPolicy = getPolicyType(handle, sid, userId);
	    // Remove spaces from the stored policy value.
            if (initialPolicy != null) {
	        initialPolicy = initialPolicy.trim();
	    }

            if (log.isDebugEnabled()) {
                log.debug("setPermissionsTypeDb: initial Policy = " + initialPolicy);
            }

            // Looked up only for logging; the statements below bind area.getValue() instead.
            String permissionsArea = getDefaultPermissionArea(sid,handle);

            if (log.isDebugEnabled()) {
                log.debug("setPermissionsTypeDb: permissions area = " + permissionsArea);
            }

            // Everything from here up to the commit runs in one transaction, and bRollBack records
            // that a rollback is due if an SQLException follows.
            stmt.execute("begin;");
            bRollBack = true;

            // The stored policy is set to the requested value whatever it is; the branches below
            // then adjust the access-control rows to match.
            pstmt = con.prepareStatement("UPDATE ccs_user_pref SET policy = ? WHERE user_id = ?");
            pstmt.setString(1,defaultPolicy.getValue());
            pstmt.setInt(2,userId);
            pstmt.executeUpdate();
            if (log.isDebugEnabled()) {
                log.debug("setPermissionsTypeDb: Executed Prepared Statement for ccs_user_pref");
            }

            // policyUpdateStmt sets the action on the wildcard requester '*' row of this user,
            // area and sid; that row holds the default for everyone who is not listed.
            policyUpdateStmt = con.prepareStatement("UPDATE access_control_list SET access_action=? " +
                    "where object=? and requester='*' "+
                    "and application=? and sid = ?;");
            // areaRestoreStmt brings RETAINED explicit entries back to ACTIVE and areaChangeStmt
            // does the reverse. allowListCopyStmt inserts one entry, and deleteStmt removes the
            // ACTIVE explicit entries for this object and area.
            areaRestoreStmt = con.prepareStatement("UPDATE access_control_list SET state='ACTIVE' where "+
                    "state='RETAINED' "+
                    "and object=? "+
                    "and application=? and requester!='*' "
                    + "and sid = ?" + ";");
            areaRestoreStmt.setString(1, objectHandle);
            areaRestoreStmt.setString(2, area.getValue());
            areaRestoreStmt.setString(3, sid);
            areaChangeStmt = con.prepareStatement("UPDATE access_control_list SET state='RETAINED' where "+
                    "state='ACTIVE' "+
                    "and application=? " +
                    "and object=? "+
                    "and requester!= '*' "+
                    "and sid = ?" + ";");
            areaChangeStmt.setString(1, area.getValue());
            areaChangeStmt.setString(2, objectHandle);
            areaChangeStmt.setString(3, sid);
            allowListCopyStmt = con.prepareStatement("INSERT INTO access_control_list "+
                    "(object, requester, application, access_action, state, sid) VALUES(?,?,?,?,?,?);");
            deleteStmt = con.prepareStatement("delete from access_control_list where "+
                    "state='ACTIVE'" +
                    " and object=?"+
                    " and"+ " application =?" + " and "+
                    "requester" +" !='*'"+";");
            deleteStmt.setString(1, objectHandle);
            deleteStmt.setString(2, area.getValue());

            // AllowAll sets the wildcard row to A and BlockAll sets it to D. A value that matches
            // none of the three names changes only ccs_user_pref.
            if (defaultPolicy.getValue().equalsIgnoreCase("AllowAll")) {
                if (log.isDebugEnabled()) {
                    log.debug("setPermissionsTypeDb: Permissions Type is Allow All");
                }

                policyUpdateStmt.setString(1,"A");
                policyUpdateStmt.setString(2,objectHandle);
                policyUpdateStmt.setString(3,area.getValue());
                policyUpdateStmt.setString(4,sid);
                policyUpdateStmt.executeUpdate();
                if (log.isDebugEnabled()) {
                    log.debug("policyUpdateStmt executed for Allow All");
                }
            }
            if (defaultPolicy.getValue().equalsIgnoreCase("BlockAll")) {
                if (log.isDebugEnabled()) {
                    log.debug("setPermissionsTypeDb: Permissions Type is BlockAll");
                }
                policyUpdateStmt.setString(1,"D");
                policyUpdateStmt.setString(2,objectHandle);
                policyUpdateStmt.setString(3,area.getValue());
                policyUpdateStmt.setString(4,sid);
                policyUpdateStmt.executeUpdate();
                if (log.isDebugEnabled()) {
                    log.debug("policyUpdateStmt executed for Block All");
                }
            }
            if (defaultPolicy.getValue().equalsIgnoreCase("AllowOnList")) {
                if (log.isDebugEnabled()) {
                    log.debug("setPermissionsTypeDb: Permissions Type is Allow On List");
                }
                // AllowOnList denies everyone by default through the wildcard row, and then allows
                // only the buddies inserted below.
                policyUpdateStmt.setString(1, "D");
                policyUpdateStmt.setString(2, objectHandle);
                policyUpdateStmt.setString(3, area.getValue());
                policyUpdateStmt.setString(4, sid);
                policyUpdateStmt.executeUpdate();
                if (log.isDebugEnabled()) {
                    log.debug("policyUpdateStatment executed");
                }

                // Entering AllowOnList moves the user's explicit ACTIVE entries to RETAINED. Only
                // the buddy-derived allow entries inserted next are then in force, and the earlier
                // entries can be brought back later. When the policy is already AllowOnList, the
                // earlier buddy-derived entries are deleted instead, before being inserted again.
                if ("AllowOnList".equalsIgnoreCase(initialPolicy)) {
                    deleteStmt.executeUpdate();
                } else {
                    areaChangeStmt.executeUpdate();
                }
                if (log.isDebugEnabled()) {
                    log.debug("areaChangeStmt executed");
                }

                // Check if Buddy List is present for this user
                // Get ListName
                if (log.isDebugEnabled()) {
                    log.debug("Retrieving Buddy list for user :" + handle);
                }

                // The buddies come from the user's buddy list. A missing list name is logged as
                // corruption and raised as a PPM fault, which the catch below retags
                // setPermissionsType.
                String listName = getListName(stmt, sid);
                if (log.isDebugEnabled()) {
                    log.debug("listName is :" + listName);
                }

                if (listName == null) {
                    if (log.isInfoEnabled()) {
                        log.info("setPermissionType: No ListName for Sid " + sid);
                    }
                    PPMUtils.logDbError("Database corruption detected (PPMUser:setPermissionTypeDb). ",null,"logDBCorrupt");
                    throw new PPMOperationFault(PPMMethodNames.getContactList, PPMFaultCodes.DatabaseError);
                }

                buddyStmt = con.prepareStatement("SELECT buddy_uri,isbuddy from buddy_list_detail where " +
                        "buddy_list_name =?" + ";");
                buddyStmt.setString(1, listName);
                buddyResult = buddyStmt.executeQuery();
                ArrayList buddyArray = new ArrayList(0);
                String buddyAddress = null;

                // Every contact in the list is collected, whatever its isbuddy value.
                while (buddyResult.next()) {
                    buddyAddress = buddyResult.getString("buddy_uri");
                    buddyArray.add(buddyAddress);
                }

                int buddyListCount = buddyArray.size();
                if (log.isDebugEnabled()) {
                    log.debug("buddyListCount is " + buddyListCount);
                }

                //Set the Allow Access action for Buddy List Members
                if (buddyListCount > 0) {
                    // The fixed columns are bound once and only the requester is rebound for each
                    // buddy. Null or blank uris are skipped, so a list of three with one blank uri
                    // yields two inserts.
                    String tempArray[] = new String[0];
                    String[] buddyList = (String[])buddyArray.toArray(tempArray);
                    allowListCopyStmt.setString(1, objectHandle);
                    allowListCopyStmt.setString(3, area.getValue());
                    allowListCopyStmt.setString(4, "A");
                    allowListCopyStmt.setString(5, "ACTIVE");
                    allowListCopyStmt.setString(6, sid);

                    if (log.isDebugEnabled())
                        log.debug("setPermissions: " + buddyListCount + " buddies present in the user " + handle + " buddy list");
                    for (int i = 0; i < buddyListCount; i++) {
                        if (buddyList[i] != null && !buddyList[i].trim().equals("")) {
                            allowListCopyStmt.setString(2, buddyList[i]);
                            allowListCopyStmt.execute();

                            if (log.isDebugEnabled()) {
                                log.debug("areaChangeStmt executed" + i + " time");
                            }
                        } else {
                            if (log.isDebugEnabled()) {
                                log.debug("setPermissions: No members in user " + handle + " buddy list");
                            }
                        }
                    }
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("setPermissionType: initialPolicy is " + initialPolicy + " DefaultPolicy is:" + defaultPolicy.getValue());
            }
            // When leaving AllowOnList for AllowAll or BlockAll, the buddy-derived ACTIVE entries
            // are deleted first and only then are the RETAINED entries restored; in the reverse
            // order the delete would also remove the restored entries.
            if ("AllowOnList".equalsIgnoreCase(initialPolicy) &&
		(defaultPolicy.getValue().equalsIgnoreCase("AllowAll")
                    || defaultPolicy.getValue().equalsIgnoreCase("BlockAll"))) {

                deleteStmt.executeUpdate();

                areaRestoreStmt.executeUpdate();
                if (log.isDebugEnabled()) {
                    log.debug("setPermissionTypeDb: Executed areaRestoreStmt");
                }
            }
            // The access-control event is sent only after the commit has succeeded, with a new
            // event-server client made for this call.
            stmt.execute("commit;");
            PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
            PPMUtils.sendEventAccessControlList(handle,es);
        } catch(ClassNotFoundException e) {
	    PPMUtils.logDbError("Database is not accessible ( PPMUser:setPermissionsTypeDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.setPermissionsType,PPMFaultCodes.DatabaseNotAccessible); 
	} catch (SQLException e1) {
            log.warn("setPermissionsType: SQLException: ",e1);
	    try {
                if (null != stmt && true == bRollBack) {
                    stmt.executeUpdate("rollback;");
                }
	    } catch(SQLException e2) {
                 log.warn("setPermissionsType: SQLException: ",e2);
            }
            throw new PPMOperationFault(PPMMethodNames.setPermissionsType,PPMFaultCodes.DatabaseError);
        } catch (PPMOperationFault pof) {
            if (log.isInfoEnabled()) {
	        log.info("setPermissionsType: throwing PPMOperationFault");
	    }
            pof.setPPMMethod(PPMMethodNames.setPermissionsType);
            throw pof;
        } finally {
            // Releases all seven prepared statements, the buddy result set, the plain statement
            // and the connection on every path.
            ResultSet[] rs = { resQuery , buddyResult };
            PreparedStatement[] ps = { areaRestoreStmt, policyUpdateStmt,
                                       areaChangeStmt, allowListCopyStmt, pstmt,
                                       buddyStmt, deleteStmt };
            releaseDbConnections(rs,ps,stmt,con);

            rs = null;
            ps = null;
            stmt = null;
            resQuery = null;
            buddyResult = null;
            areaRestoreStmt = null;
            policyUpdateStmt = null;
            areaChangeStmt = null;
            allowListCopyStmt = null;
            pstmt = null;
            buddyStmt = null;
            deleteStmt = null;
        }

        if (log.isInfoEnabled()) {
            log.info("setPermissionsType: done for handle " + userHandle);
        }
        return PPMResponse.PPM_Success;
    }

    /**
     * This function allows to set the access control list  of the user
     * with specified "to be authorized" address.
     * This gives the "to be authorized" user access to the user's presence.
     * An exception is thrown if the Address is NULL or if the Permission type
     * is not valid or for invalid handle or any unknown error.
     *@param userHandle: The user handle for which Access control list is to be set
     *@param address	 : The Address of whom the user wants to authorize to access his
     * presence information
     *@param area	: The permission area for which access control list is to be set
    */
    public PPMResponse authorizeUserDb(String userHandle,
                 String address, PermissionArea area)
                 throws PPMOperationFault {
        Statement stmt = null;
        Connection con = null;
        
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        if (isInfo) {
            log.info("authorizeUser: enter for handle " + userHandle);
        }

        final String handle = PPMUtils.cleanHandle(userHandle);

        // The area must be 'presence' and the address must be non-blank; both are checked before
        // the database is opened.
        if (null == area || !area.getValue().equals("presence")) { 
            if (isInfo) {
                log.info("authorizeUserDb: exit because permission area parameter is NULL or not 'presence'");
            }
            throw new PPMOperationFault(PPMMethodNames.authorizeUser,PPMFaultCodes.InvalidValue); 
        } else if (null == address || "".equals(address.trim())) {
            if (isInfo) {
                log.info("authorizeUserDb: exit because contact address is NULL");
            }
            throw new PPMOperationFault(PPMMethodNames.authorizeUser,PPMFaultCodes.InvalidValue); 
        }

        try {
            con = this.openMvssDbConnection();
            stmt = con.createStatement();

            // The sid is resolved from the cleaned argument, not from the object's cached value.
            String sid = getSid(stmt,handle);
            if (sid == null) {
                if (isInfo) {
                    log.info("authorizeUser: handle " + handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.authorizeUser,PPMFaultCodes.NotIMUser);
            }            

            // Looked up only so it can be logged.
            String permissionsArea = getDefaultPermissionArea(sid,handle);

            if (isDebug) {
                log.debug("authorizeUserDb:permissions area is " + permissionsArea);
            }

            String contactHandle = null;
            try {
                // The address is turned into the stored requester form by formContactHandle; a
                // fault there is retagged authorizeUser.
                contactHandle = formContactHandle(stmt, address);
            } catch (PPMOperationFault pof) {
                if (isInfo) {
                    log.info("authorizeUser: Problem forming contactHandle");
                }
                pof.setPPMMethod(PPMMethodNames.authorizeUser);
                throw pof;
            }
            if (isDebug) {
                log.debug("authorizeUserDb:contactHandle = " + contactHandle);
            }

            // With ALLOW, addToList sets an existing entry to A or inserts a new ACTIVE A entry.
            // The event server is then told that the user's list changed.
            addToList(con, "ALLOW", handle,
                      contactHandle, area.getValue(), sid);
            PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
            PPMUtils.sendEventAccessControlList(handle,es);
        } catch(ClassNotFoundException e) {
	    PPMUtils.logDbError( "Database is not accessible (PPMUser:authorizeUserDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.authorizeUser,PPMFaultCodes.DatabaseNotAccessible);
	}
        catch (SQLException e1) {
	    log.warn("authorizeUser: Exception: ",e1);
            throw new PPMOperationFault(PPMMethodNames.authorizeUser,PPMFaultCodes.DatabaseError);
        } catch (PPMOperationFault pof) {
            if (isInfo) {
	        log.info("authorizeUser: throwing PPMOperationFault");
	    }
            pof.setPPMMethod(PPMMethodNames.authorizeUser);
            throw pof;
        } finally {
	    // Only the plain statement and the connection are closed here; the prepared statements
	    // live and are closed inside addToList.
	    PreparedStatement ps = null;
	    releaseDbConnections(null,ps,stmt,con);
	    stmt = null;
	}

        if (isInfo) {
            log.info("authorizeUser: done for handle " + handle);
        }
        
        return PPMResponse.PPM_Success;
    } // end of authorizeUserDb


    /**
     * This function allows to set the access control list of the user
     * with specified "to be Blocked" address.
     * This makes the "to be Blocked" user to always stay OFFLINE
     * to this user and does not have access to check the user's presence.
     * The exception is thrown if the Address is NULL or if the Permission type
     * is not valid or for invalid handle or any unknown error.
     *@param userHandle	: The user handle for which Access control list is
     * to be set
     *@param address	: The Address of the user whom has to be blocked
     *@param area	: The permission area for which access control list is
     * to be set
    */
    public PPMResponse blockUserDb(String userHandle, String address,
                    PermissionArea area)
           throws PPMOperationFault {

        Statement stmt = null;
        Connection con = null;
        
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        if (isInfo) {
            log.info("blockUser: enter for handle " + userHandle);
        }

        final String handle = PPMUtils.cleanHandle(userHandle);

        // The same two checks as authorizeUserDb, reported with the blockUser method name.
        if (null == area || !area.getValue().equals("presence")) { 
            if (isInfo) {
                log.info("blockUserDb: exit because permission area parameter is NULL or not 'presence'");
            }
            throw new PPMOperationFault(PPMMethodNames.blockUser,PPMFaultCodes.InvalidValue); 
        } else if (null == address || "".equals(address.trim())) {
            if (isInfo) {
                log.info("blockUserDb: exit because contact address is NULL");
            }
            throw new PPMOperationFault(PPMMethodNames.blockUser,PPMFaultCodes.InvalidValue); 
        }

        try {
            con = this.openMvssDbConnection();
            stmt = con.createStatement();

            String sid = getSid(stmt,handle);
            if (sid == null) {
                if (isInfo) {
                    log.info("blockUser: handle " + handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.blockUser,PPMFaultCodes.NotIMUser);
            }

            String permissionsArea = getDefaultPermissionArea(sid,userHandle);

            if (isDebug) {
                log.debug("blockUserDb:permissions area is" + permissionsArea);
            }

            String contactHandle = null;
            try {
                contactHandle = formContactHandle(stmt, address);
            } catch (PPMOperationFault pof) {
                if (isInfo) {
                    log.info("blockUser: cannot form contactHandle, throwing PPMOperationFault");
                }
                pof.setPPMMethod(PPMMethodNames.blockUser);
                throw pof;
            }
            if (isDebug) {
                log.debug("blockUserDb: contactHandle = " + contactHandle);
            }

            // With BLOCK, addToList sets an existing entry to D or inserts a new ACTIVE D entry,
            // so blocking an address that was allowed changes its action instead of adding a
            // second row.
            addToList(con, "BLOCK", handle,
                      contactHandle, area.getValue(), sid);
            // As after authorizing, the event server is told that the user's access-control list
            // changed.
            PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
            PPMUtils.sendEventAccessControlList(handle,es);
        } catch(ClassNotFoundException e) {
	    PPMUtils.logDbError("Database is not accessible (PPMUser:blockUserDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.blockUser,PPMFaultCodes.DatabaseNotAccessible);
	}
        catch (SQLException e1) {
	    log.warn("blockUser: Exception: ",e1);
            throw new PPMOperationFault(PPMMethodNames.blockUser,PPMFaultCodes.DatabaseError);
        } catch (PPMOperationFault pof) {
            if (isInfo) {
	        log.info("blockUser: throwing PPMOperationFault");
	    }
            pof.setPPMMethod(PPMMethodNames.blockUser);
            throw pof;
        } finally {
	    PreparedStatement ps = null;
            releaseDbConnections(null,ps,stmt,con);
	    stmt = null;
	}

        if (isInfo) {
            log.info("blockUser: done for handle " + handle);
        }
        return PPMResponse.PPM_Success;
    } // end of blockUserDb


     /**
      * This function removes the user's entry with specified address and permission area
      * from the access control list.
      * This removes the "to be deleted" user from the entry which has
      * effect of making the user OFFLINE.
      * The exception is thrown if Address is NULL or if the Permission type
      * is not valid or for invalid handle or any unknown error.
      *@param userHandle	: Handle of the user from whose access control list
      * Address has to be deleted
      * @param address	: The Address of the user whom has to be deleted
      * @param area	: The permission area for which Address has to be deleted.
      */
    public PPMResponse removeUserFromListDb(String userHandle, String address,
                         PermissionArea area)
                throws PPMOperationFault {
        Statement stmt = null;
        Connection con = null;
        
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        if (isInfo) {
            log.info("removeUserFromList: enter for handle " + userHandle);
        }

        final String handle = PPMUtils.cleanHandle(userHandle);

        // The same two checks as authorizeUserDb, reported with the removeUserFromList method
        // name.
        if (null == area || !area.getValue().equals("presence")) { 
            if (isInfo) {
                log.info("removeUserFromList: exit because permission area parameter is NULL or not 'presence'");
            }
            throw new PPMOperationFault(PPMMethodNames.removeUserFromList,PPMFaultCodes.InvalidValue); 
        } else if (null == address || "".equals(address.trim())) {
            if (isInfo) {
                log.info("removeUserFromListDb: exit because contact address is NULL");
            }
            throw new PPMOperationFault(PPMMethodNames.removeUserFromList,PPMFaultCodes.InvalidValue); 
        }

        try {
            con = this.openMvssDbConnection();
            stmt = con.createStatement();

            String sid = getSid(stmt,handle);
            if (sid == null) {
                if (isInfo) {
                    log.info("removeUserFromListDb: handle " + handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.removeUserFromList,PPMFaultCodes.NotIMUser);
            }

            String permissionsArea = getDefaultPermissionArea(sid,userHandle);

            if (isDebug) {
                log.debug("removeUserFromListDb:permissions area is" + permissionsArea);
            }

            String contactHandle = null;
            try {
                contactHandle = formContactHandle(stmt, address);
            } catch (PPMOperationFault pof) {
                if (isInfo) {
                    log.info("removeUserFromListDb: Problem forming contactHandle");
                }
                pof.setPPMMethod(PPMMethodNames.removeUserFromList);
                throw pof;
            }
            if (isDebug) {
                log.debug("contactHandle = " + contactHandle);
            }
            // deleteUserFromList removes only ACTIVE entries; when none matched it raises
            // NoEntryFound, which the catch below tags with this method's name.
            deleteUserFromList(con, handle, contactHandle, area);

            // The event is sent only when a row was actually deleted, since the NoEntryFound fault
            // skips this line.
            PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
            PPMUtils.sendEventAccessControlList(handle,es);
        } catch(PPMOperationFault pof) {
            if (isInfo) {
	        log.info("removeUserFromList: throwing PPMOperationFault");
	    }
            pof.setPPMMethod(PPMMethodNames.removeUserFromList);
            throw pof;
        } catch(ClassNotFoundException e) {
	    PPMUtils.logDbError("Database is not accessible (PPMUser:removeUserFromListDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.removeUserFromList,PPMFaultCodes.DatabaseNotAccessible);
	} catch(SQLException e) {
	    log.warn("removeUserFromList: SQLException: ",e);
            throw new PPMOperationFault(PPMMethodNames.removeUserFromList,PPMFaultCodes.DatabaseError);
        } finally {
	    PreparedStatement ps = null;
	    releaseDbConnections(null,ps,stmt,con);
	    stmt = null;
	}

        if (isInfo) {
            log.info("removeUserFromList: done for handle " + handle);
        }
        return PPMResponse.PPM_Success;

    } // end of removeUserFromListDb


    /**
     * This function removes the user's entry with specified address and permission area
     * from the access control list.
     * This removes the "to be deleted" user from the entry which has
     * effect of making the user OFFLINE.
     * The exception is thrown if Address is NULL or if the Permission type
     * is not valid or for invalid handle or any unknown error.
     *@param con	: Handle of the db connection
     *@param handle	: Handle of the user from whose access control list
     * Address has to be deleted
     *@param address	: The Address of the user whom has to be deleted
     *@param area	: The permission area for which Address has to be deleted.
     */
    protected PPMResponse deleteUserFromList(Connection con, String handle,
                                             String address, PermissionArea area)
                          throws ClassNotFoundException, SQLException, PPMOperationFault {
        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("deleteUserFromList: enter for handle " + handle);
        }

        PreparedStatement stmt = null;

        try {
            // Matches requester, object and area and deletes only ACTIVE rows, so entries set
            // aside as RETAINED by AllowOnList survive.
            stmt = con.prepareStatement("DELETE FROM access_control_list where "+
                    "requester=?"+
                    " and object=?"  +
                    " and application=?"+
                    " and state='ACTIVE'"+
                    ";");

            // The object column holds the user's handle in the form formUserHandle produces, the
            // same form the other access-control methods store.
            String objectHandle = formUserHandle(handle);
            if (isDebug) {
                log.debug("deleteUserFromList: object handle formed is " + objectHandle);
            }

            stmt.setString(1, address);
            stmt.setString(2, objectHandle);
            stmt.setString(3, area.getValue());
            int userDeleted = stmt.executeUpdate();

            // The fault is created without a method name; the calling operation sets that before
            // rethrowing.
            if (userDeleted == 0) {
                if (isDebug) {
                    log.debug("deleteUserFromList: exit because user to be deleted is not ACTIVE in access control list");
                }
                PPMOperationFault fault = new PPMOperationFault();
                fault.setFault(PPMFaultCodes.NoEntryFound);
                throw fault;
            }
        } catch(PPMOperationFault pof) {
            if (isDebug) {
                log.debug("deleteUserFromList: throwing PPMOperationFault");
            }
            throw pof;
        } finally {
            PreparedStatement ps = null;
	    // Only this statement is closed; the connection belongs to the caller.
	    releaseDbConnections(null,ps,stmt,null);
	    stmt = null;
	}

        if (isDebug) {
            log.debug("deleteUserFromList: done for handle " + handle);
        }
        return PPMResponse.PPM_Success;

    } // end of deleteUserFromList


    /**
     * This function will add the Address specified with the "permissionsType" to the
     * access control list of the user with the "userHandle".
     * The exception is thrown if the Address is NULL or if the Permission type
     * is not valid or for invalid handle or any unknown error.
     *@param con	: Handle of the db connection 
     *@param permissionsType: Permission type may be BLOCK to block or ALLOW
     * to allow presence information of  the handle to address.
     *@param userHandle	: The handle of the user for whom the user wants to ALLOW/BLOCK
     * to access user's presence information.
     *@param contact	: The Address of the user whom has to be authorized
     *@param permissionsArea : The area for which access control list will be formed
     *@param sid   : The Subscriber Identifier
     */
    protected PPMResponse addToList(Connection con,
                                    String permissionsType,
                                    String userHandle,
                                    String contact,
                                    String permissionsArea,
                                    String sid)
        throws SQLException, ClassNotFoundException, PPMOperationFault {

        PreparedStatement pstmt = null, updateStmt = null;

        if (log.isDebugEnabled()) {
            log.debug("addToList enter for user " + userHandle);
        }

        try {
            String objectHandle = formUserHandle(userHandle);
            if (log.isDebugEnabled()) {
                log.debug("addToList: object handle formed is " + objectHandle + "for sid: " + sid);
            }

            // pstmt inserts a new ACTIVE row. updateStmt changes the action of an existing row
            // with the same object, requester, area and sid, whatever that row's state.
            pstmt = con.prepareStatement("INSERT INTO access_control_list " +
                                "(object, requester, application, "+
                                "access_action, state, sid) VALUES(?,?,?,?,?,?)");
            updateStmt = con.prepareStatement("UPDATE access_control_list "+
                                "SET access_action=? "+
                                "where object=?"+
                                " and requester=?"+
                                " and application=?"+
                                " and sid=?"+";");
            updateStmt.setString(2, objectHandle);
            updateStmt.setString(3, contact);
            updateStmt.setString(4, permissionsArea);
            updateStmt.setString(5, sid);
    
            // ALLOW maps to A and BLOCK maps to D for the update.
            if (permissionsType.equals("ALLOW")) {
                updateStmt.setString(1, "A");
            }

            if (permissionsType.equals("BLOCK")) {
                updateStmt.setString(1, "D");
            }
                
            // AllowOnList always inserts an A row and never looks for an existing one.
            if (permissionsType.equals("AllowOnList")) {
                pstmt.setString(1, objectHandle);
                pstmt.setString(2, contact);
                pstmt.setString(3, permissionsArea);
                pstmt.setString(4, "A");
                pstmt.setString(5, "ACTIVE");
                pstmt.setString(6, sid);

                pstmt.execute();
                if (log.isDebugEnabled()) {
                    log.debug("addToList:AddContact in access_control_list done for user "
                              +  userHandle);
                }
            }

            // For ALLOW and BLOCK this is an update-or-insert: the update runs first, and only
            // when it touched no row is a new row inserted. The && keeps the update from running
            // at all for AllowOnList.
            if (!permissionsType.equals("AllowOnList") &&
                                updateStmt.executeUpdate() == 0 ) {
                pstmt.setString(1, objectHandle);
                pstmt.setString(2, contact);
                pstmt.setString(3, permissionsArea);
                pstmt.setString(5, "ACTIVE");
                pstmt.setString(6, sid);

                if (permissionsType.equals("ALLOW")) {
                   pstmt.setString(4, "A");
                }

                if (permissionsType.equals("BLOCK")) {
                   pstmt.setString(4, "D");
                }
                pstmt.execute();
                if (log.isDebugEnabled()) {
                    log.debug("addToList:Authorize / block done for user " + userHandle);
                }
            }
        } catch (PPMOperationFault pof) {
            if (log.isDebugEnabled()) {
                log.debug("addToList: PPMOperationFault thrown ");
            }
            throw pof;
        } finally {
	    // Both prepared statements are closed; the connection belongs to the caller.
	    releaseDbConnections(null,updateStmt,pstmt,null);
	    updateStmt = null;
	    pstmt = null;
	}
        return PPMResponse.PPM_Success;
    } // end of addToList


    /**
     * Replaces the requester of the user's ACTIVE access-control entries that match the old
     * address, the area and the sid with the new address. The area is bound through
     * String.valueOf, and the method reports success even when no row matched. It works on the
     * caller's connection and closes only its own statement.
     */
    protected PPMResponse updateList(Connection con, String userHandle, String oldAddress,
                                     String newAddress, PermissionArea permissionArea, String sid)
                   throws SQLException, ClassNotFoundException, PPMOperationFault{
        PreparedStatement pstmt = null;

        if (log.isDebugEnabled()){
            log.debug("updateList enter for user " + userHandle);
        }

        if (log.isDebugEnabled()) {
            log.debug("updateList: oldAddress = " + oldAddress + " newAddress = " +
                       newAddress + " permissionArea = " + permissionArea.getValue()
                        + " sid = " + sid);
        }

        try {
            String objectHandle = formUserHandle(userHandle);

            if (log.isDebugEnabled()) {
                log.debug("updateList: object handle formed is "+ objectHandle);
            }

            String sqlQuery = "UPDATE access_control_list "+
                    "SET requester=? " +
                    "where object=?"+
                    " and requester=?" +
                    " and application=?"+
                    " and state='ACTIVE' and sid=?"+";";

            if (log.isDebugEnabled()) {
                log.debug("updateList: sqlQuery is " + sqlQuery);
            }

            pstmt = con.prepareStatement(sqlQuery);
            pstmt.setString(1, newAddress);
            pstmt.setString(2, objectHandle);
            pstmt.setString(3, oldAddress);
            pstmt.setString(4, String.valueOf(permissionArea));
            pstmt.setString(5, sid);
            pstmt.executeUpdate();

            if (log.isDebugEnabled()) {
                log.debug("updateList done for user " + userHandle);
            }

        } catch (PPMOperationFault pof) {
            if (log.isDebugEnabled()) {
                log.debug("updateList: PPMOperationFault thrown ");
            }
            throw pof;
        } finally {
	    releaseDbConnections(null,pstmt,null,null);
	    pstmt = null;
	}
        return PPMResponse.PPM_Success;
    } // end of updateList

    /**
     * Method to get the permissions type and the permissions list for a particular type.
     *
     * @param pArea Permission area
     *
     * @return ListPermissionInfo holding the permission type (AllowAll, BlockAll or AllowOnList)
     *         and its access entries.
     *
     * @exception PPMOperationFault if invalid handle or invalid parameter or any
     * unknown error occurred
     */
    public  ListPermissionInfo getPermissionsTypeDb(PermissionArea pArea)
                      throws PPMOperationFault {

        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        ListPermissionInfo permissionInfo = new ListPermissionInfo();
        AccessEntry accessEntry = null;
        ArrayList accessList = new ArrayList();
        String requester = null, sqlQuery = null;
	String actionType = null, defaultPolicy = null;
	String objectHandle = null;

        ResultSet actionResultSet = null;
        PreparedStatement actionStmt = null;
	boolean bRollBack = false;

        if (isInfo) {
            log.info("getPermissionsType: enter for handle " + this.handle);
        }

        // Only the 'presence' area is accepted, and it is checked before the database is opened.
        if (null == pArea || !pArea.getValue().equals("presence")) {
            if (isInfo) {
                log.info("getPermissionsType: exit because permission area parameter is NULL or not 'presence'");
            }
            throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.InvalidValue); 
        }

        Connection db = null;
        Statement sql = null;
        try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            if (this.sid == null) {
                this.sid = getSid(sql,this.handle);
            }
            if (this.sid == null) {
            	if (isInfo) {
                        log.info("getPermissionsType: handle " + this.handle + " is not a subscriber");
                }
                throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.NotIMUser);
            }
            // Uses the same cached-or-lookup user id as the speed dial read; 0 after the lookup is
            // reported as NotIMUser.
            if (this.userId == 0) {
                this.userId = getUserId(this.sid, db);
            }
            if (this.userId == 0) {
	        if (isInfo) {
	            log.info("getPermissionsType: cannot get userID for Sid " + this.sid);
	        }
                throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.NotIMUser);
            }

	    objectHandle = formUserHandle(this.handle);
            if (isDebug) {
                log.debug("getPermissionsTypeDb: object handle formed is " + objectHandle);
            }

            // check the policy field for user
            defaultPolicy = getPolicyType(this.handle, this.sid, this.userId);
            if (isDebug) {
                log.debug("getPermissionsType: policy defined against user is " + defaultPolicy);
            }

            String permissionsArea = getDefaultPermissionArea(this.sid,this.handle);

            if (isDebug) {
                log.debug("getPermissionsTypeDb: area defined against user is " + permissionsArea);
            }

            PermissionsType pt = null;
            // AllowAll and BlockAll report the explicit ACTIVE entries without the wildcard row.
            // AllowOnList reports the RETAINED entries, which are the explicit ones set aside
            // while buddy-derived entries are in force. Any other stored value is logged as
            // corruption and fails with DatabaseError.
            if (defaultPolicy.equalsIgnoreCase("AllowAll") ||
                defaultPolicy.equalsIgnoreCase("BlockAll")) {

                sqlQuery = "select * from access_control_list where "+
                    "object" +" =?" +
                    " and " + "application"+" =?"+
                    " and "+"requester" +" !='*'"+
                    " and " + "state"  + " ='ACTIVE'"+";";
                if (isDebug) {
                    log.debug("getPermissionsTypeDb:sqlquery " + sqlQuery);
                }
                actionStmt = db.prepareStatement(sqlQuery);
                actionStmt.setString(1, objectHandle);
                actionStmt.setString(2, pArea.getValue());
                actionResultSet = actionStmt.executeQuery();
                if ( null != actionResultSet ) {
                    while ( actionResultSet.next() ) {
                        // The stored requester and action text are trimmed, and the action text is
                        // converted to a PermissionAction with fromString.
                        requester = actionResultSet.getString("requester").trim();
                        actionType = actionResultSet.getString("access_action").trim();
                        accessEntry = new AccessEntry();
                        accessEntry.setAddress(requester);
                        accessEntry.setAction(PermissionAction.fromString(actionType));
                        accessList.add(accessEntry);
                    }
                }
                if (defaultPolicy.equalsIgnoreCase("AllowAll")) {
                    pt = PermissionsType.AllowAll;
                } else {
                    pt = PermissionsType.BlockAll;
                }
            } else if (defaultPolicy.equalsIgnoreCase("AllowOnList")) {
                if (isDebug) {
                    log.debug("getPermissionsTypeDb:defaultPolicy is AllowOnList");
                }
                sqlQuery = "select * from access_control_list where " +
                    "object" +" =?"+
                    " and " + "application" + " =?" +
                    " and " + "requester" + " !='*" +
		    "'" +
                    " and " + "state" + " ='RETAINED'" +
                    ";";
                if (isDebug) {
                    log.debug("getPermissionsTypeDb:sqlquery "  + sqlQuery);
                }
                actionStmt = db.prepareStatement(sqlQuery);
                actionStmt.setString(1, objectHandle);
                actionStmt.setString(2, pArea.getValue());
                actionResultSet = actionStmt.executeQuery();
                if ( null != actionResultSet ) {
                    while ( actionResultSet.next() ) {
                        requester = actionResultSet.getString("requester").trim();
                        actionType = actionResultSet.getString("access_action").trim();
                        accessEntry = new AccessEntry();
                        accessEntry.setAddress(requester);
                        accessEntry.setAction(PermissionAction.fromString(actionType));
                        accessList.add(accessEntry);
                    }
                }
                pt = PermissionsType.AllowOnList;
            } else {
                if (isInfo) {
                    log.info("getPermissionsType: exit because policyType is invalid");
		}
		PPMUtils.logDbError("Database corruption detected (PPMUser:getPermissionsTypeDb). ",null,"logDBCorrupt");
		throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.DatabaseError);
            }

            if (isDebug) {
                log.debug("getPermissionsTypeDb: No of elements in the list: " + accessList.size());
                log.debug("getPermissionsTypeDb:PolicyType: " + defaultPolicy);
            }

	    permissionInfo.setDefaultPolicy(pt);
	    permissionInfo.setNoOfElements(accessList.size());
	    // The array always exists, zero-length when there are no entries, and its length always
	    // matches the count.
	    AccessEntry[] accessEntryList = new AccessEntry[accessList.size()];
	    if (accessList.size() > 0) {
		for (int i=0; i<accessList.size(); i++) {
			accessEntryList[i] = (AccessEntry)accessList.get(i);
		}
	    }
	    permissionInfo.setAccessControlList(accessEntryList);
	} catch(ClassNotFoundException e) {
	    PPMUtils.logDbError("Database is not accessible (PPMUser:getPermissionsTypeDb). ",e,"logDBError");
	    throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.DatabaseNotAccessible); 
	} catch (SQLException e1) {
            log.warn("getPermissionsType: SQLException: ",e1);
            try {
                if (null != sql && true == bRollBack) {
                    sql.executeUpdate("rollback;");
                }
            } catch(SQLException e2) {
                log.warn("getPermissionsType: SQLException: ",e2);
            }
            throw new PPMOperationFault(PPMMethodNames.getPermissionsType,PPMFaultCodes.DatabaseError);
        } catch (PPMOperationFault pof) {
            if (isInfo) {
	        log.info("getPermissionsType: throwing PPMOperationFault");
	    }
            pof.setPPMMethod(PPMMethodNames.getPermissionsType);
            throw pof;
        } finally {
	    releaseDbConnections(actionResultSet,actionStmt,sql,db);
	    actionResultSet = null;
	    sql = null;
	}

        if (isInfo) {
            log.info("getPermissionsType: done for handle " + this.handle);
        }

        return permissionInfo;
    }

    /**
     * This method is used to return the registrar data for this user as a String array.
     *
     * @return ListOfRegistrations Returns a list of registrar server IP addresses, names, and expiry.
     *
     * @exception PPMOperationFault Thrown if error occurs
     */
    public ListOfRegistrations getRegistrations()
                 throws PPMOperationFault {

        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();

        if (isInfo) {
            log.info("getRegistrations: enter for user " + this.handle);
        }

	Connection db = null;
	Statement sql = null;
	try {
            db = openMvssDbConnection();
            sql = db.createStatement();

            // This first phase only confirms that the user is a subscriber; its connection is
            // released before the registrations are read.
            if (this.sid == null) {
                this.sid = getSid(sql,this.handle);
            }
            if (this.sid == null) {
                if (isInfo) {
		    log.info("getRegistrations: handle " + this.handle +
		             " is not a subscriber");
		}
                throw new PPMOperationFault(PPMMethodNames.getRegistrations,PPMFaultCodes.NotIMUser);
            }
        } catch(PPMOperationFault pof) {
	    // DatabaseNotAccessible is also logged, and every fault is retagged getRegistrations, as
	    // in the other reads.
	    if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMUser:getRegistrationsDb). ",pof,"logDBError");
	    }
	    pof.setPPMMethod(PPMMethodNames.getRegistrations);
            throw pof;
	}
        catch(SQLException e) {
	    log.warn("getRegistrations: SQLException: ",e);
            throw new PPMOperationFault(PPMMethodNames.getRegistrations,PPMFaultCodes.DatabaseError);
        }
	finally {
	    releaseDbConnections(new ResultSet[0],null,sql,db);
		sql = null;
	}

	String[] addrs = null;
	try {
	    // Registration data is read by handle through getRegistrationsDb, outside the first
	    // connection; an SQLException there becomes DatabaseError.
	    addrs = getRegistrationsDb( this.handle );
	}
        catch( SQLException e ) {
	    log.warn("getRegistrations: SQLException: ",e);
	    throw new PPMOperationFault(PPMMethodNames.getRegistrations,PPMFaultCodes.DatabaseError);
        }

	ListOfRegistrations regList = new ListOfRegistrations();
	// A null result gives a count of 0 and leaves the registrations array unset; otherwise the
	// count is the array length.
	if (addrs == null ) {
	    regList.setNoOfElements(0);
	}
	else {
	    regList.setNoOfElements( addrs.length );
            regList.setRegistrationsList(addrs);
	}
	if (isDebug) {
	    log.debug("getRegistrations: NoOfElement = " + (addrs == null ? 0 : addrs.length));
	}

        if (isInfo) {
            log.info("getRegistrations: done for user " + this.handle); 
        }

        return regList;
    } // end of getRegistrations

} // end of PPMUser
