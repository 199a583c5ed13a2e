/*
 * Exercises PPMListMember's contact-list operations against Mockrunner's mock JDBC connection:
 * adding, deleting and updating contacts, reading a contact profile, validating contact data and
 * checking speed-dial and contact-list capacity. setUp resets the policy singleton, picks the
 * database connection interface from an ini file, sets both statement handlers to loose matching,
 * builds a default contact for the user "ppmuser" and records in queries the SQL text the code is
 * expected to run. Most tests then call a chosen set of prepare helpers, which register canned
 * result sets, update counts or forced SQLExceptions, and call one PPMListMember method. They then
 * check the fault code, and in most tests the method name, on any PPMOperationFault, and which
 * statements ran, including begin, commit and rollback. The prepare helpers must run after setUp
 * and before a test alters the contact, because several copy the contact's current values into
 * their rows.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMDeviceCapacities;
import com.jaltatia.ccs.ppm.core.PPMListMember;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockPreparedStatement;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * JUnit tests for the PPMListMember class
 */
public class TestPPMListMember extends JDBCTestCaseAdapter {

    /** Mock connection to DB**/
    private MockConnection connection;
    /**
     * Handler of the mock connection for plain Statement SQL. setUp sets it to case-insensitive,
     * non-exact matching, so a registered fragment such as "select buddy_uri" answers the longer
     * queries that begin with it. Result sets, update counts and forced SQLExceptions registered
     * here apply to every plain statement of a test until the next setUp builds a new mock
     * connection.
     */
    private StatementResultSetHandler statementHandler;
    /**
     * Handler for PreparedStatement SQL, set to the same loose matching in setUp. A result set
     * registered with a parameter list answers only executions whose bound values equal that list.
     * This is how prepareNoTopGroup and prepareNoGroup give different rows for one group lookup,
     * depending on the group name bound.
     */
    private PreparedStatementResultSetHandler pstmtHandler;
    /**
     * Maps a short query name to the exact SQL text the code under test is expected to run.
     * setupQueries replaces it with a new map in every setUp, so this first map is replaced before
     * any test reads it.
     */
    private HashMap queries = new HashMap();
    /** The parameter values each query in queries is expected to run with, where it is prepared. */
    private HashMap queryParams = new HashMap();
    private String userHandle;
    /**
     * Default contact from getDefaultContactData, rebuilt in each setUp, so a test may change its
     * address, group, isBuddy flag or phones freely. setupQueries and the prepare helpers read its
     * values when they run, so a change made after those calls is not seen in the expected
     * parameters or the canned rows.
     */
    private ContactData contact;

    public void testAddContactDb_addGoodContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            PPMResponse response = listMember.addContactDb(userHandle, contact);
            // The add reports success through the returned PPMResponse rather than only by not
            // throwing, so a fault-free call that returns another response still fails the test.
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testAddContactDb: Failed to add well formed contact");
            }

            /*** Verify that expected query values 
                                    statement executed     ***/
            verifyQueryExecuted("selectGroupId");
            verifyQueryExecuted("selectBuddyUri");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifyQueryExecuted("insertBuddyListDetail");
            verifyQueryExecuted("insertBuddyPhone");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testAddContactDb: Failed to add well formed contact, caught PPMOperationFault " + pof);
        }
    }

    /**
     * prepareEmptyBuddyList makes the lookup of the user's list name return no rows. The add is
     * expected to fail with DatabaseError tagged addContact before any group lookup, duplicate
     * check or transaction. The test therefore pins the list name as the first thing resolved,
     * with nothing to roll back.
     */
    public void testAddContactDb_missingListName() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareEmptyBuddyList();

        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: Failed to throw DatabaseError when list_name is missing");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                     ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectGroupId"));
            verifySQLStatementNotExecuted ((String)queries.get("selectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareNoTopGroup answers the group lookup with a row for "goodGroup" but with no rows for
     * "top". The add is expected to create the top group itself, using the literal-value insert
     * stored as insertTopGroup, and then carry on to the detail and phone inserts. It should end
     * with commit and no rollback.
     */
    public void testAddContactDb_noTopGroup() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareNoTopGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            listMember.addContactDb(userHandle, contact);

            /*** Verify that expected query values 
                                    statement executed     ***/
            verifyQueryExecuted("selectGroupId");
            verifyQueryExecuted("selectBuddyUri");
            verifyQueryExecuted("insertTopGroup");
            verifyQueryExecuted("insertBuddyListDetail");
            verifyQueryExecuted("insertBuddyPhone");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testAddContactDb: Failed to add top group, caught PPMOperationFault " + pof);
        }
    }

    /**
     * Same missing top group, but prepareInsertTopGroupError makes every insert throw. The
     * expected fault is ServiceError, not DatabaseError, and no begin, commit or rollback is
     * expected. So the top-group insert is expected to run before the add's transaction opens. The
     * failed insert is also expected to be missing from the list of executed statements.
     */
    public void testAddContactDb_addTopGroupError() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareNoTopGroup();
        prepareInsertTopGroupError();
        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ServiceError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("selectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareNoGroup is the reverse of prepareNoTopGroup: "top" exists, but the contact's group
     * "goodGroup" returns no rows. The add is expected to stop with InvalidGroup right after the
     * group lookup, before the duplicate check, any insert or any transaction.
     */
    public void testAddContactDb_badGroup() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareNoGroup();
        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidGroup)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidGroup + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("selectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * Replaces the address with the 255-character string from getMaxHandle. InvalidContact is
     * expected after the group lookup but before the duplicate check, so address validation comes
     * between those two steps. prepareBuddyListDetail is registered but is expected never to be
     * reached.
     */
    public void testAddContactDb_invalidContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareBuddyListDetail();
        contact.setAddress(getMaxHandle() );
        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("selectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareBuddyListDetail makes every "select buddy_uri" query return the contact's own row, so
     * the duplicate check finds a match and DuplicateContact is expected. The check is expected to
     * run before begin, so a duplicate opens no transaction and needs no rollback.
     */
    public void testAddContactDb_duplicateContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareBuddyListDetail(); //contact already exists in DB
        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DuplicateContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DuplicateContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifyQueryExecuted("selectBuddyUri");
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * Clears isBuddy, alias, name, email and notes after setUp. The matching queryParams entry,
     * built in setupQueries from the unchanged default contact, expects these absent values bound
     * as empty strings and the missing isBuddy bound as "f". This test therefore fixes how
     * optional fields are stored when a client omits them.
     */
    public void testAddContactDb_addContactOptionalFields() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        // These are cleared after setupQueries ran, so the expected values for
        // insertBuddyListDetailOptionalFields are the hard-coded empty strings and "f", not the
        // nulls set here.
        contact.setIsBuddy(null);
        contact.setAlias(null);
        contact.setName(null);
        contact.setEmail(null);
        contact.setNotes(null);
        try {
            PPMResponse response = listMember.addContactDb(userHandle, contact);

            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testAddContactDb: Failed to add well formed contact with no optional fields set");
            }

            /*** Verify that expected query values 
                                    statement executed     ***/
            verifyQueryExecuted("selectGroupId");
            verifyQueryExecuted("selectBuddyUri");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifyQueryExecuted("insertBuddyListDetailOptionalFields");
            verifyQueryExecuted("insertBuddyPhone");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testAddContactDb: Failed to add contact without optional fields, caught PPMOperationFault " + pof);
        }
    }

    /**
     * Points PPMUtils at the MockDatabaseConnection class name before PPMListMember is built, and
     * prepares no result sets. The add must then fail with DatabaseNotAccessible and run no SQL.
     * prepareDB sets the interface again from the ini file in the next setUp.
     */
    public void testAddContactDb_ClassNotFound() {
        try {
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
            PPMListMember listMember = new PPMListMember();
            listMember.addContactDb(userHandle, contact);
            fail("TestAddContactDb: Should have thrown DatabaseNotAccessible");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseNotAccessible + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectGroupId"));
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("selectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareBuddyListError forces an SQLException on the detail insert, which comes after begin.
     * The test expects DatabaseError tagged addContact, a rollback and no commit. Neither the
     * failed detail insert nor the phone insert that would follow it should appear as executed.
     */
    public void testAddContactDb_throwsSqlException() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareBuddyListError();
        prepareUsersDeviceLog();

        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: Should have thrown SQL Exception");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifyQueryExecuted("selectBuddyUri");
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementExecuted ("rollback");
        }
    }
    
    /**
     * As the previous test, plus prepareRollbackError, so the rollback itself throws. The fault is
     * still expected to be DatabaseError tagged addContact, so a failed rollback must not replace
     * the first fault. The failed rollback is expected not to be recorded as executed.
     */
    public void testAddContactDb_sqlExceptionRollbackFailed() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareBuddyListError();
        prepareRollbackError();
        prepareUsersDeviceLog();

        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: Should have thrown SQL Exception");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifyQueryExecuted("selectBuddyUri");
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("insertBuddyPhone"));
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareEmptyCcsUserPref returns no policy row. Both inserts are expected to have run before
     * this surfaces as DatabaseError, so the policy read comes inside the transaction, after the
     * inserts. The test therefore requires a rollback and no commit.
     */
    public void testAddContactDb_throwsPPMOperationFault() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        prepareUsersDeviceLog();
        prepareEmptyCcsUserPref();
        prepareAccessControlList();

        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifyQueryExecuted("selectBuddyUri");
            verifyQueryExecuted("insertBuddyListDetail");
            verifyQueryExecuted("insertBuddyPhone");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementExecuted ("rollback");
        }
    }

    /**
     * Missing policy row and failing rollback together. The expected trail is begin and both
     * inserts, with neither commit nor rollback recorded. The fault must still be DatabaseError
     * tagged addContact, which shows that the rollback's own SQLException does not change the
     * reported fault.
     */
    public void testAddContactDb_ppmOperationFaultRollbackFails() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareEmptyBuddyListDetail();
        prepareSysParam();
        prepareUsersDeviceLog();
        prepareEmptyCcsUserPref();
        prepareAccessControlList();
        prepareRollbackError();

        try {
            listMember.addContactDb(userHandle, contact);
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.addContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.addContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectGroupId");
            verifySQLStatementNotExecuted ((String)queries.get("insertTopGroup"));
            verifyQueryExecuted("selectBuddyUri");
            verifyQueryExecuted("insertBuddyListDetail");
            verifyQueryExecuted("insertBuddyPhone");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    public void testDeleteContactDb_deleteGoodContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();
        try {
            PPMResponse response = listMember.deleteContactDb(userHandle, contact.getAddress());
            if (!response.equals(PPMResponse.PPM_Success)) {
                fail("testDeleteContactDb: Failed to delete a valid contact");
            }
            verifyQueryExecuted("selectIsBuddy");
            verifyQueryExecuted("deleteBuddyPhone");
            verifyQueryExecuted("deleteBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch (PPMOperationFault pof) {
            fail("testDeleteContactDb: Failed to delete a valid contact, caught PPMOperationFault " + pof);
        }
    }
    
    /**
     * An empty string stands for the missing address here. It is expected to be rejected as
     * ContactAddressNull, tagged deleteContact, before any query or transaction, even though every
     * lookup has rows prepared.
     */
    public void testDeleteContactDb_nullContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();

        try {
            listMember.deleteContactDb(userHandle, "");
            fail("testDeleteContactDb: should have thrownPPMOperationfault for null contact");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ContactAddressNull)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ContactAddressNull + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectIsBuddy"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * An address made of digits between '>' and '<' is expected to be rejected as InvalidContact
     * before any SQL runs, although every lookup has rows prepared.
     */
    public void testDeleteContactDb_htmlStrip() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();

        try {
            listMember.deleteContactDb(userHandle, ">123<");
            fail("testDeleteContactDb: should have thrown InvalidContact for error stripping HTML");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectIsBuddy"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * As the matching add test: with no list-name row, the delete is expected to fail with
     * DatabaseError before the isBuddy lookup, any delete or begin.
     */
    public void testDeleteContactDb_missingListName() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareEmptyBuddyList();
        try {
            listMember.deleteContactDb(userHandle, contact.getAddress());
            fail("testDeleteContactDb: Failed to throw DatabaseError when list_name is missing");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectIsBuddy"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * The 255-character handle from getMaxHandle is passed as the address to delete. The expected
     * fault is InvalidValue, not InvalidContact as in the add and update tests. No isBuddy lookup,
     * delete or transaction is expected.
     */
    public void testDeleteContactDb_formContactAddress() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();   
        prepareBuddyList();
        prepareSysParam();
        try {
            listMember.deleteContactDb(userHandle, getMaxHandle());
            fail("testDeleteContactDb: Failed to throw InvalidValue");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidValue)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidValue + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectIsBuddy"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareEmptyBuddyListDetail leaves the isBuddy lookup with no rows, so the delete is
     * expected to fail with ContactNotOnList. This happens after that lookup, but before any
     * delete or begin.
     */
    public void testDeleteContactDb_contactNotInList() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareSysParam();
        prepareEmptyBuddyListDetail(); //throws ContactNotOnList fault
        try {
            listMember.deleteContactDb(userHandle, "notOnList@ppm.example");
            fail("testDeleteContactDb: Failed to throw ContactNotOnList");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ContactNotOnList)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ContactNotOnList + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), (String) queries.get("selectIsBuddy"),
                    new Object[] {userHandle + "_list@ppm.example", "notOnList@ppm.example"});
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * Same setup as the add test of this name: with the connection interface pointed at
     * MockDatabaseConnection, the delete must fail with DatabaseNotAccessible, tagged
     * deleteContact, and run no SQL.
     */
    public void testDeleteContactDb_ClassNotFound() {
        try {
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
            PPMListMember listMember = new PPMListMember();
            listMember.deleteContactDb(userHandle, contact.getAddress());
            fail("TestDeleteContactDb: Should have thrown DatabaseNotAccessible");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseNotAccessible + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectIsBuddy"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyPhone"));
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareDeleteBuddyListDetailError makes only the detail delete throw. The phone delete is
     * expected to have run first and the detail delete not to be recorded. The test then expects
     * DatabaseError, rollback and no commit, so the phone rows removed earlier in the same
     * transaction are undone.
     */
    public void testDeleteContactDb_throwsSqlException() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareDeleteBuddyListDetailError();
        prepareCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();
        try {
            listMember.deleteContactDb(userHandle, contact.getAddress());
            fail("testDeleteContactDb: Should have thrown SQL Exception");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectIsBuddy");
            verifyQueryExecuted("deleteBuddyPhone");
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementExecuted ("rollback");
        }
    }

    /**
     * As the previous test, with a failing rollback added. DatabaseError tagged deleteContact is
     * still expected. Neither commit nor rollback should be recorded.
     */
    public void testDeleteContactDb_throwsSqlExceptionRollbackFails() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareDeleteBuddyListDetailError();
        prepareCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();
        prepareRollbackError();
        try {
            listMember.deleteContactDb(userHandle, contact.getAddress());
            fail("testDeleteContactDb: Should have thrown SQL Exception");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testDeleteContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testDeleteContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectIsBuddy");
            verifyQueryExecuted("deleteBuddyPhone");
            verifySQLStatementNotExecuted ((String)queries.get("deleteBuddyListDetail"));
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * All three delete steps are expected to run before the empty policy result from
     * prepareEmptyCcsUserPref raises DatabaseError. With prepareRollbackError also active, neither
     * commit nor rollback should be recorded, and the fault must keep the deleteContact method
     * name.
     */
    public void testDeleteContactDb_ppmOperationFaultRollbackFails() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListDetail();
        prepareEmptyCcsUserPref();
        prepareSysParam();
        prepareAccessControlList();
        prepareRollbackError();
        try {
            listMember.deleteContactDb(userHandle, contact.getAddress());
            fail("testAddContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.deleteContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.deleteContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectIsBuddy");
            verifyQueryExecuted("deleteBuddyPhone");
            verifyQueryExecuted("deleteBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    public void testUpdateContactDb_updateGoodContact(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            // Read before the address changes, because the old row prepared above and the expected
            // parameters were built from this value.
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update well formed contact, caught PPMOperationFault " + pof);
        }
    }

    /**
     * A null old handle is expected to be rejected as ContactAddressNull, tagged updateContact,
     * before any group or detail lookup and before begin.
     */
    public void testUpdateContactDb_NullOldContact(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = null;
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ContactAddressNull)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ContactAddressNull + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * A null old group is expected to be accepted, and the update should then run the same full
     * query trail as the successful update, ending in commit.
     */
    public void testUpdateContactDb_updateNullOldGroup(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = null;
            contact.setAddress("newHandle@ppm.example");
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            //a null old group is accepted
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update well formed contact, caught PPMOperationFault " + pof);
        }
    }

    public void testUpdateContactDb_InvalidOldHandle(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = getMaxHandle() + "@ppm.example";
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * An old group of 255 characters is expected to give InvalidOldGroup before any SQL runs. The
     * old group is therefore checked, although the previous test shows a null old group is
     * allowed.
     */
    public void testUpdateContactDb_InvalidOldGroup(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = getMaxHandle();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidOldGroup)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidOldGroup + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * With no list-name row, the update is expected to fail with DatabaseError, tagged
     * updateContact, before its first group lookup.
     */
    public void testUpdateContactDb_MissingListName(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareEmptyBuddyList();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * prepareEmptyBuddyListGroup makes every group lookup return no rows. The update is expected
     * to fail with InvalidGroup after that lookup, before the old-row lookup and before begin.
     */
    public void testUpdateContactDb_MissingGroupName(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareEmptyBuddyListGroup();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidGroup)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidGroup + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * Only the group changes, from "goodGroup" to "newGroup", and the address stays the same.
     * prepareNoNewBuddyListGroup returns group id 1 for "goodGroup" and no rows for "newGroup", so
     * the missing target group is expected to give InvalidGroup before the old-row lookup.
     */
    public void testUpdateContactDb_MissingNewGroup(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareNoNewBuddyListGroup();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setGroup("newGroup");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidGroup)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidGroup + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareEmptyBuddyListDetail gives no rows for the old-contact lookup. The expected trail
     * shows the group lookup and both lookups of the old row ran before InvalidContact was raised.
     * The short new address therefore got past validation, and the fault comes from the missing
     * old row, before begin.
     */
    public void testUpdateContactDb_MissingOldContact(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle"); //not a valid address, but is unique
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * A new address of 255 characters is expected to fail with InvalidContact right after the
     * group lookup, before any old-row lookup or transaction. Compare the previous test, where a
     * short new address reaches the old-row lookups.
     */
    public void testUpdateContactDb_InvalidContact(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareEmptyBuddyListDetail();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress(getMaxHandle());
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * The incoming isBuddy is cleared while the stored old row holds "t". The update is still
     * expected to succeed with the full query trail and a commit, so a missing isBuddy is accepted
     * on update.
     */
    public void testUpdateContactDb_NullIsBuddyTrue() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setIsBuddy(null);
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update well formed contact, caught PPMOperationFault " + pof);
        }
    }
    
    /**
     * Same as the previous test, but prepareBuddyListDetailIsBuddyFalse stores "f" in the old row.
     * The update is expected to succeed either way, covering both stored states for a missing
     * incoming isBuddy.
     */
    public void testUpdateContactDb_FalseIsBuddy() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareBuddyListDetailIsBuddyFalse();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setIsBuddy(null);
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update well formed contact, caught PPMOperationFault " + pof);
        }
    }
    
    /**
     * The incoming isBuddy is set to OptionalBoolean.value2 instead of the default value1. The
     * update is expected to succeed with the same trail.
     */
    public void testUpdateContactDb_isBuddyOptionalBooleanValue2() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setIsBuddy(OptionalBoolean.value2);
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update well formed contact, caught PPMOperationFault " + pof);
        }
    }
    
    /**
     * prepareBuddyListDetail returns a row for every "select buddy_uri" query, including the check
     * on the new address. The update is expected to fail with DuplicateContact after the old-row
     * lookups but before begin, so no phone work and no rollback are expected.
     */
    public void testUpdateContactDb_duplicateContact(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareBuddyPhone();
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: Failed to detect a null handle");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DuplicateContact)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DuplicateContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testAddContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }
    
    /**
     * prepareContactPhones puts six stored phones on the old contact, some equal to the contact's
     * own phones and some not. The update is expected to read them, delete them and finish with
     * commit.
     */
    public void testUpdateContactDb_updateContactWithExistingPhones(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to update contact with phones, caught PPMOperationFault " + pof);
        }
    }

    /**
     * The new contact has no phones at all, while six phones are stored. The update is expected to
     * succeed and still run the phone delete, so the stored phones are cleared rather than left in
     * place.
     */
    public void testUpdateContactDb_updateContactNilOutPhones(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setContactPhones(null);
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed to nil out phones, caught PPMOperationFault " + pof);
        }
    }

    /**
     * A null alias on update is expected to succeed with the full trail, with stored phones
     * present.
     */
    public void testUpdateContactDb_updateContactNullAlias(){
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setAlias(null);
            PPMResponse response = listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            if(!response.equals(PPMResponse.PPM_Success)) {
                fail("testUpdateContactDb: Failed to add well formed contact");
            }

            //verify all queries were executed
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifyQueryExecuted("updateBuddyListDetail");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
        catch(PPMOperationFault pof) {
            fail("testUpdateContactDb: Failed with null alias, caught PPMOperationFault " + pof);
        }
    }
    
    /**
     * Same connection-interface setup as the add and delete tests of this name. The update must
     * fail with DatabaseNotAccessible, tagged updateContact, and run none of its queries.
     */
    public void testUpdateContactDb_ClassNotFound() {
        try {
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
            PPMListMember listMember = new PPMListMember();
            String oldHandle =  contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            contact.setAlias(null);
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("TestUpdateContactDb: Should have thrown DatabaseNotAccessible");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("testUpdatessContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseNotAccessible + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testUpdateContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyGroup"));
            verifySQLStatementNotExecuted ((String)queries.get("updateSelectBuddyUri"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneSelect"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
            verifySQLStatementNotExecuted ((String)queries.get("updateBuddyListDetail"));
            verifySQLStatementNotExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareDeleteBuddyPhoneError and prepareInsertTopGroupError together make every delete and
     * every insert throw. The expected trail is both group and old-row lookups and the phone read
     * inside the transaction, then a phone delete that fails and is not recorded, then a rollback
     * with no commit.
     */
    public void testUpdateContactDb_updateThrowsSQLException() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        prepareDeleteBuddyPhoneError(); //throws SQLException
        prepareInsertTopGroupError();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("TestUpdateContactDb: Should have thrown SQLException");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testUpdatessContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testUpdateContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
        }
        // These checks run only when the fault was caught, because fail() above throws an
        // AssertionFailedError, which ends the test before this point.
        verifyQueryExecuted("updateSelectBuddyGroup");
        verifyQueryExecuted("updateSelectBuddyUri");
        verifyQueryExecuted("updateBuddyListDetail");
        verifyQueryExecuted("updateBuddyPhoneSelect");
        verifyQueryExecuted("updateBuddyListDetail");
        verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
        verifySQLStatementExecuted ("begin");
        verifySQLStatementNotExecuted ("commit");
        verifySQLStatementExecuted ("rollback");
    }

    /**
     * As the previous test, with the rollback also failing. DatabaseError tagged updateContact is
     * still expected, and neither commit nor rollback should be recorded.
     */
    public void testUpdateContactDb_updateThrowsSQLExceptionRollbackFails() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareCcsUserPref();
        prepareAccessControlList();
        prepareDeleteBuddyPhoneError(); //throws SQLException
        prepareInsertTopGroupError();
        prepareRollbackError();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("TestUpdateContactDb: Should have thrown SQLException");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testUpdatessContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testUpdateContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
        }
        verifyQueryExecuted("updateSelectBuddyGroup");
        verifyQueryExecuted("updateSelectBuddyUri");
        verifyQueryExecuted("updateBuddyListDetail");
        verifyQueryExecuted("updateBuddyPhoneSelect");
        verifyQueryExecuted("updateBuddyListDetail");
        verifySQLStatementNotExecuted ((String)queries.get("updateBuddyPhoneDelete"));
        verifySQLStatementExecuted ("begin");
        verifySQLStatementNotExecuted ("commit");
        verifySQLStatementNotExecuted ("rollback");
    }

    /**
     * With stored phones present and no policy row from prepareEmptyCcsUserPref, every update step
     * including the phone delete is expected to run before DatabaseError. Rollback and no commit
     * are expected, so the policy read comes after the writes, inside the transaction.
     */
    public void testUpdateContactDb_throwsPPMOperationFault() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareEmptyCcsUserPref();
        prepareAccessControlList();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testUpdatessContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testUpdateContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementExecuted ("rollback");
        }
    }

    /**
     * As the previous test, with a failing rollback added. The fault must stay DatabaseError
     * tagged updateContact, and neither commit nor rollback should be recorded.
     */
    public void testUpdateContactDb_throwsPPMOperationFaultSQLException() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareCcsUsers();
        prepareBuddyList();
        prepareBuddyListGroup();
        prepareSysParam();
        prepareUpdateBuddyListDetail();
        prepareUpdatedSpeedDials();
        prepareContactPhones(); //contact has phones in DB
        prepareUsersDeviceLog();
        prepareEmptyCcsUserPref();
        prepareAccessControlList();
        prepareRollbackError();
        try {
            String oldHandle = contact.getAddress();
            String oldGroup = contact.getGroup();
            contact.setAddress("newHandle@ppm.example");
            listMember.updateContactDb(userHandle, oldHandle, oldGroup, contact);
            fail("testUpdateContactDb: should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("testUpdatessContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.updateContact)) {
                fail("testUpdateContactDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.updateContact + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("updateSelectBuddyGroup");
            verifyQueryExecuted("updateSelectBuddyUri");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneSelect");
            verifyQueryExecuted("updateBuddyListDetail");
            verifyQueryExecuted("updateBuddyPhoneDelete");
            verifySQLStatementExecuted ("begin");
            verifySQLStatementNotExecuted ("commit");
            verifySQLStatementNotExecuted ("rollback");
        }
    }

    /**
     * prepareContactProfile registers one profile row under "select first_name". The lookup is
     * expected to run the query whose text embeds sid '1', the sid that the prepared subscriber
     * and contact-set rows carry. The returned data itself is not checked.
     */
    public void testGetContactProfileDb_getValidContact() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareContactProfile();
        try {
            listMember.getContactProfileDb(userHandle);
            verifyQueryExecuted("selectContactProfile");
        }
        catch(PPMOperationFault pof) {
            fail("TestGetContactProfileDb: Error getting contact profile");
        }
    }

    /**
     * prepareEmptyContactProfile registers the profile columns with no rows. No rows must give
     * ContactNoProfile, tagged getContactProfile, after the query ran.
     */
    public void testGetContactProfileDb_NoProfile() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareEmptyContactProfile();
        try {
            listMember.getContactProfileDb(userHandle);
            fail("TestGetContactProfileDb: Should have thrown PPMOperationFault");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ContactNoProfile)) {
                fail("TestGetContactProfileDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ContactNoProfile + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("TestGetContactProfileDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
            verifyQueryExecuted("selectContactProfile");
        }
    }
    
    /**
     * The profile lookup is expected to fail with DatabaseNotAccessible before its query runs when
     * the connection interface is pointed at the MockDatabaseConnection class name.
     */
    public void testGetContactProfileDb_DatabaseNotAccessible() {
        PPMUtils.setDatabaseConnectionInterface(
            "com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
        PPMListMember listMember = new PPMListMember();
        try {
            listMember.getContactProfileDb(userHandle);
            fail("TestGetContactProfileDb: Should have thrown DatabaseNotAccessible");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("TestGetContactProfileDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseNotAccessible + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("TestGetContactProfileDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectContactProfile"));
        }
    }
    
    /**
     * prepareContactProfileError makes the profile query throw. The test expects DatabaseError and
     * expects the failed query not to be recorded as executed.
     */
    public void testGetContactProfileDb_SQLException() {
        PPMListMember listMember = new PPMListMember();
        preparePublicAddress();
        prepareSubscriber();
        prepareContactSet();
        prepareContactProfileError();
        try {
            listMember.getContactProfileDb(userHandle);
            fail("TestGetContactProfileDb: Should have thrown SQLException");
        }
        catch(PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("TestGetContactProfileDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("TestGetContactProfileDb: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
            verifySQLStatementNotExecuted ((String)queries.get("selectContactProfile"));
        }
    }

    //***** validateContact() **************************//
    public void testValidateContact_nullAddress() {
        // validateContact puts the method name it is given on the fault it raises. These tests
        // pass getContactProfile as that name and expect it back, so the name comes from the
        // caller. An empty address is expected to give ContactAddressNull.
        PPMListMember listMember = new PPMListMember();
        try {
            contact.setAddress("");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ContactAddressNull)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ContactAddressNull + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /**
     * Builds eight phones from the six defaults and two blank ContactPhoneData objects. More
     * phones than validateContact allows is expected to give InvalidContact.
     */
    public void testValidateContact_TooManyPhones() {
        PPMListMember listMember = new PPMListMember();
        try {
            ContactPhoneData[] cpd = new ContactPhoneData[8];
            //this contact is already created with phones, so need to add some and test
            for (int i=0; i<6; i++) {
                cpd[i] = contact.getContactPhones()[i];
            }
            contact.getContactPhones();
            cpd[6] = new ContactPhoneData();
            cpd[7] = new ContactPhoneData();
            contact.setContactPhones(cpd);
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /**
     * An empty group together with a null parent group is expected to pass validation.
     */
    public void testValidateContact_nullGroups() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.setGroup("");
            contact.setParentGroup(null);
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            //passed if you get here without throwing exception
        }
        catch (PPMOperationFault pof) {
            fail("validateContact: should not have thrown PPMOperationFault");
        }
    }
    
    /**
     * An empty phone number on the first phone is expected to give RequiredDataMissing.
     */
    public void testValidateContact_nullPhoneAddress() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.getContactPhones()[0].setPhoneNumber("");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.RequiredDataMissing)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.RequiredDataMissing + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /**
     * The second call overwrites the first, so the phone's prefix is "9*". The test expects that
     * value to be rejected as InvalidContact, while the default prefixes "#0" to "#5" pass.
     */
    public void testValidateContact_Prefix() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.getContactPhones()[0].setPrefixTelNum("9");
            contact.getContactPhones()[0].setPrefixTelNum("9*");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidContact)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidContact + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
   
    /**
     * An empty phone type on the first phone is expected to give RequiredDataMissing, like the
     * empty phone number above.
     */
    public void testValidateContact_nullPhoneType() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.getContactPhones()[0].setType("");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.RequiredDataMissing)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.RequiredDataMissing + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /**
     * Two calls on one contact. An empty group with the default parent "top" must pass, and so
     * must the group "asdf" with an empty parent group.
     */
    public void testValidateContact_ParentGroup() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.setGroup("");
            //Correct, no exception should be thrown.
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            contact.setGroup("asdf");
            contact.setParentGroup("");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
        }
        catch (PPMOperationFault pof) {
            fail("validateContact: should not have thrown PPMOperationFault");
        }
    }
    
    /**
     * The parent group "asdf" with the default group "goodGroup" is expected to give
     * InvalidParentGroup. Only the default parent "top" or an empty parent pass in these tests.
     */
    public void testValidateContact_invalidParentGroup() {
        PPMListMember listMember = new PPMListMember();
        try {
            contact.setParentGroup("asdf");
            listMember.validateContact(contact, PPMMethodNames.getContactProfile);
            fail("validateContact: should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.InvalidParentGroup)) {
                fail("validateContact: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.InvalidParentGroup + 
                        ", but got " + pof.getFault());
            }
            if(! pof.getPPMMethod().equals(PPMMethodNames.getContactProfile)) {
                fail("validateContact: Wrong MethodName in PPMOperationFault, should be " + PPMMethodNames.getContactProfile + 
                ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /***** validateAddContactSpeedDialList tests**********/
    public void testValidateAddContactSpeedDialList_addGoodContact() {
        // Calls the capacity check directly with a literal list name, the int 1 and the test's
        // mock connection, so no list-name or subscriber lookup is involved.
        // prepareValidateAddContactSpeedDialList makes every "select count(*) as val" query return
        // 5, which must stay within both the contact-list and the speed-dial limits.
        PPMListMember listMember = new PPMListMember();
        prepareUsersDeviceLog(); //prepares a generic phone type
        prepareValidateAddContactSpeedDialList();
        try {
            listMember.validateAddContactSpeedDialList(userHandle+"_list@ppm.example", 1, connection, contact);
        }
        catch (PPMOperationFault pof) {
            fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught PPMOperationFault " + pof);
        }
        catch (SQLException sqle) {
            fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + sqle);
        }
        catch (ClassNotFoundException cnfe) {
            fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + cnfe);
        }
    }
 
    /**
     * The contact list capacity is tested by mocking up the db
     */
    public void testValidateAddContactSpeedDialList_ExceededContactList() {
      // prepareExceededContactList answers every count query with 251, which is expected to exceed
      // the contact-list capacity and give ExceededContactList.
      PPMListMember listMember = new PPMListMember();
      prepareUsersDeviceLog(); //prepares a generic phone type
      prepareExceededContactList();
      try {
          listMember.validateAddContactSpeedDialList(userHandle+"_list@ppm.example", 1, connection, contact);
          fail("testValidateAddContactSpeedDialList: Should have thrown PPMOperationFault");
      }
      catch (PPMOperationFault pof) {
          if(! pof.getFault().equals(PPMFaultCodes.ExceededContactList)) {
              fail("testValidateAddContactSpeedDialList: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ExceededContactList + 
                      ", but got " + pof.getFault());
          }
      }
      catch (SQLException sqle) {
          fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + sqle);
      }
      catch (ClassNotFoundException cnfe) {
          fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + cnfe);
      }
    }

    /**
     * The speed dial capacity list is tested by mocking up the db
     */
    public void testValidateAddContactSpeedDialList_ExceededSpeedDialList() {
      // Every count query returns 99 here. The expected fault is ExceededSpeedDialList, so 99 is
      // expected to pass the contact-list check and exceed the speed-dial capacity, while 251 in
      // the previous test fails the contact-list check.
      PPMListMember listMember = new PPMListMember();
      prepareUsersDeviceLog(); //prepares a generic phone type
      prepareExceededSpeedDialList();
      try {
          listMember.validateAddContactSpeedDialList(userHandle+"_list@ppm.example", 1, connection, contact);
          fail("testValidateAddContactSpeedDialList: Should have thrown PPMOperationFault");
      }
      catch (PPMOperationFault pof) {
          if(! pof.getFault().equals(PPMFaultCodes.ExceededSpeedDialList)) {
              fail("testValidateAddContactSpeedDialList: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ExceededSpeedDialList + 
                      ", but got " + pof.getFault());
          }
      }
      catch (SQLException sqle) {
          fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + sqle);
      }
      catch (ClassNotFoundException cnfe) {
          fail("testValidateAddContactSpeedDialList: Failed validate speed dial list, caught Exception " + cnfe);
      }
    }
    
    /**
     * For an update, the speed dials held by the contact's other entries and by the contact itself
     * are counted separately. prepareValidateUpdateSpeedDials1 returns 251 for other contacts and
     * prepareValidateUpdateSpeedDials2 returns 1 for this one. The contact's own address is passed
     * as the old address, and the total is expected to give ExceededSpeedDialList.
     */
    public void testValidateUpdateContactSpeedDialList_ExceededSpeedDialList() {
        PPMListMember listMember = new PPMListMember();
        prepareUsersDeviceLog(); //prepares a generic phone type
        prepareValidateUpdateSpeedDials1();//number of speed dials of the other contacts
        prepareValidateUpdateSpeedDials2();//number of speed dials of this contact - 1
        try {
            listMember.validateUpdateContactSpeedDialList(userHandle+"_list@ppm.example", 1, connection, contact, contact.getAddress());
            // Reached only if no fault was thrown: prints the executed SQL to standard output just
            // before fail(), showing which count queries ran.
            List list = getExecutedSQLStatements();
            for(int i=0;i<list.size();i++) {
                System.out.println(list.get(i));
            }
            fail("validateUpdateContactSpeedDialList: Should have thrown PPMOperationFault");
        }
        catch (PPMOperationFault pof) {
            if(! pof.getFault().equals(PPMFaultCodes.ExceededSpeedDialList)) {
                fail("validateUpdateContactSpeedDialList: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.ExceededSpeedDialList + 
                        ", but got " + pof.getFault());
            }
        }
        catch (SQLException sqle) {
            fail("validateUpdateContactSpeedDialList: Failed validate speed dial list, caught Exception " + sqle);
        }
        catch (ClassNotFoundException cnfe) {
            fail("validateUpdateContactSpeedDialList: Failed validate speed dial list, caught Exception " + cnfe);
        }
      }
    
    
    
    /**
     * With prepareEmptyUsersDeviceLog there is no device row for the user, and
     * prepareDeviceCapacitities loads the capacity file. getCountFrmHashMap is expected to
     * complete without any exception, so a user with no logged device is handled.
     */
    public void testGetCountFrmHashMap_NullPhoneType() {
        PPMListMember listMember = new PPMListMember();
        prepareEmptyUsersDeviceLog();
        prepareDeviceCapacitities();
        try {
            listMember.getCountFrmHashMap(1,connection);
        }
        catch (Exception e) {
            fail("GetCountFrmHashMap: Failed validate speed dial list, caught Exception " + e);
        }
        
    }
    
    //********************* HELPER METHODS ******************************
    private ContactData getDefaultContactData() {
        String address = "goodHandle@ppm.example";
        String name = "goodName";
        String alias = "goodAlias";
        String group = "goodGroup";
        String parentGroup = "top";
        String email = "good@email.com";
        String notes = "goodNotes";
        OptionalBoolean isBuddy = OptionalBoolean.value1;
        ContactPhoneData[] contactPhones = getDefaultContactPhoneData();

        ContactData cd = new ContactData();
        cd.setAddress(address);
        cd.setName(name);
        cd.setAlias(alias);
        cd.setGroup(group);
        cd.setParentGroup(parentGroup);
        cd.setEmail(email);
        cd.setNotes(notes);
        cd.setIsBuddy(isBuddy);
        cd.setContactPhones(contactPhones);
        return cd;
    }
    
    /**
     * Builds a string of 255 'a' characters by appending one at a time. The tests use it as an
     * overlong address, handle or group and expect the code under test to reject it.
     */
    private String getMaxHandle() {
        String addr = "";
        for (int i=0; i<255; i++) {
            addr += "a";
        }
        return addr;
    }
    
    /**
     * Builds six phones whose fields end in their index. Phone 0 has number "123456_0", type
     * "goodType_0" and prefix "#0", and phone 5 has "123456_5", "goodType_5" and "#5". No two
     * phones share a field value, which lets prepareContactPhones and the validation tests point
     * at one phone.
     */
    private ContactPhoneData[] getDefaultContactPhoneData() {
        String phoneNumber = "123456_";
        String label_1 = "goodLabel1_";
        String label_2 = "goodLabel2_";
        String category = "goodCategory_";
        String type = "goodType_";
        String prefix = "#";

        ContactPhoneData[] cpd = new ContactPhoneData[6];
        for (int i=0; i<6; i++) {
            ContactPhoneData pd = new ContactPhoneData();
            pd.setPhoneNumber(phoneNumber + i);
            pd.setLabel_1(label_1 + i);
            pd.setLabel_2(label_2 + i);
            pd.setCategory(category + i);
            pd.setType(type + i);
            //make unique prefixes so we can test this as well
            pd.setPrefixTelNum(prefix + i);
            // Phones 0 to 2 get speedDialEnable value2 and phones 3 to 5 get value1, so the
            // default contact has three phones of each kind.
            if(i < 3) {
                pd.setSpeedDialEnable(OptionalBoolean.value2);
            }
            else {
                pd.setSpeedDialEnable(OptionalBoolean.value1);
            }
            cpd[i] = pd;
        }
        return cpd;
    }

    /**
     * Holds the exact SQL text PPMListMember is expected to produce, keyed by a short name for the
     * verify calls, and in queryParams the values of the prepared ones (the top-group insert holds
     * its values in the text). A change to userHandle, the default contact or the list-name suffix
     * must be matched here. Otherwise the "executed" checks fail and the "not executed" checks pass
     * without checking anything.
     */
    private void setupQueries() {
        /** Speed up the process of verifying queries by storing them in the hashMap
         **/
         queries = new HashMap();
         // Both maps are rebuilt here after setUp has set contact and userHandle, because the
         // stored values copy the list name and the default contact's fields at this moment.
         queryParams = new HashMap();
         String query;
         query = "select group_id from buddy_list_group where buddy_list_name=? and group_name=?";
         queries.put("selectGroupId", query);

         // Same text as insertTopGroup below. The values are written into the SQL as literals, so
         // neither key has a queryParams entry, and verifyQueryExecuted checks them by text alone.
         query = "insert into buddy_list_group (buddy_list_name, group_name, lineage)  "+
                      "values('" + userHandle + "_list@ppm.example','top','0')";
         queries.put("insertBuddyListGroup",query);

         query = "select buddy_uri from buddy_list_detail where  buddy_list_name=? and buddy_uri = ?";
         queries.put("selectBuddyUri", query);
         queryParams.put("selectBuddyUri", new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});

         query = "insert into buddy_list_detail  values(?,?,?,?,?,?,?,?)";
         queries.put("insertBuddyListDetail", query);
         queryParams.put("insertBuddyListDetail", new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress(), contact.getAlias(), contact.getName(), contact.getEmail(), contact.getNotes(), "t"});

         query = "insert into buddy_phone values(?,?,?,?,?,?,?,?,?,?)";
         queries.put("insertBuddyPhone", query);

         query = "insert into buddy_list_group (buddy_list_name, group_name, lineage)  "+
                      "values('" + userHandle + "_list@ppm.example','top','0')";
         queries.put("insertTopGroup",query);

         // Same SQL text as insertBuddyListDetail. The key exists only to hold different expected
         // values for a contact whose optional fields were cleared.
         query = "insert into buddy_list_detail  values(?,?,?,?,?,?,?,?)";
         queries.put("insertBuddyListDetailOptionalFields", query);
         queryParams.put("insertBuddyListDetailOptionalFields", new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress(), "", "", "", "", "f"});

         query = "select buddy_uri,isbuddy from buddy_list_detail where buddy_list_name=? and buddy_uri= ?";
         queries.put("selectIsBuddy", query);
         queryParams.put("selectIsBuddy", new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});

         query = "delete from buddy_phone where buddy_list_name=? and buddy_uri=?";
         queries.put("deleteBuddyPhone", query);
         queryParams.put("deleteBuddyPhone", new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});

         query = "delete from buddy_list_detail where buddy_list_name=? and buddy_uri=?";
         queries.put("deleteBuddyListDetail", query);
         queryParams.put("deleteBuddyListDetail", new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});
         
         query = "select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail where group_id=? and buddy_list_name=? and buddy_uri=?;";
         queries.put("updateBuddyListDetail", query);
         queryParams.put("updateBuddyListDetail", new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress()});
         
         query = "select phone_number, label_1, label_2, prefix, speed_dial, category, phone_type from buddy_phone where buddy_uri=? and group_id=? and buddy_list_name=?;";
         queries.put("updateBuddyPhoneSelect", query);
         // The values follow the placeholder order of this query: address first, then group id,
         // then list name. This differs from the other update queries, which bind the group id
         // first.
         queryParams.put("updateBuddyPhoneSelect", new Object[] {contact.getAddress(), Integer.valueOf(1), userHandle + "_list@ppm.example"});
         
         // No values are stored for this delete, so it is checked by text alone whatever the test
         // binds.
         query = "delete from buddy_phone WHERE buddy_list_name=? AND buddy_uri=? AND group_id=?;";
         queries.put("updateBuddyPhoneDelete", query);
         
         query = "delete from buddy_list_detail WHERE buddy_list_name=? AND buddy_uri=? AND group_id=?;";
         queries.put("updateBuddyListDetailDelete", query);
         
         // Only the list name is checked: prepareNoNewBuddyListGroup returns different rows for the
         // group names "goodGroup" and "newGroup" under this one statement.
         query = "select group_id from buddy_list_group where buddy_list_name=? and group_name=?";
         queries.put("updateSelectBuddyGroup", query);
         queryParams.put("updateSelectBuddyGroup", new Object[] {userHandle + "_list@ppm.example"});

         query = "select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail where group_id=? and buddy_list_name=? and buddy_uri=?";
         queries.put("updateSelectBuddyUri", query);
         queryParams.put("updateSelectBuddyUri", new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress()});
         
         // sid '1' is written into the text, so this query has no queryParams entry and is checked
         // by text.
         query = "select first_name, last_name,  address_1, address_2, office_info, city, state_prov, country, zip from ccs_users where sid='1';";
         queries.put("selectContactProfile", query);         
    }

    /**
     * Verifies that the named query ran, with the values in queryParams where it is prepared.
     */
    private void verifyQueryExecuted(String name) {
        Object[] params = (Object[]) queryParams.get(name);
        if (params == null) {
            verifySQLStatementExecuted((String) queries.get(name));
        } else {
            PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), (String) queries.get(name), params);
        }
    }
    
    /** The stuff that is needed for each test case
     **/
    private void prepareDB() {
        // Chooses the database connection interface from a setting file read relative to the
        // working directory, so the tests must be run from the directory that holds testTools. It
        // runs in every setUp, which also undoes a test that pointed PPMUtils at another interface
        // class.
        String filename = "testTools/testSupport/Junit.ini";
        File ini = null;
        FileReader fr = null;
        BufferedReader in = null; 
        String type=null;
        try {
            //read the database connection interface from the junit ini
            ini = new File (filename);
            fr = new FileReader(ini);
            in = new BufferedReader (fr);
            int index = 0;
            // Only the first line is read. The value is the text after its first '=', trimmed. A
            // line without '=' gives indexOf -1, so substring(0) keeps the whole line. An empty
            // file gives a null line, and its indexOf call throws a NullPointerException into the
            // empty catch below.
            String s = in.readLine();
            index = s.indexOf("=");
            type=s.substring(index+1);
            type = type.trim();
            
            // Only this exact class name selects the pooled data source. Any other value,
            // including an empty one, falls to the else branch.
            if("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(type)){
                BasicDataSource ds = new BasicDataSource();
                PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
                ds.setDriverClassName("org.postgresql.Driver");
                ds.setUrl("jdbc:postgresql:mvss");
                ds.setUsername("username");
                ds.setPassword("password");
                ds.setMaxActive(30);
                ds.setMaxWait(1000L);
                // The interface is fetched only after setDatabaseConnectionInterface has named the
                // class, so the instance set up here is the one just selected.
                DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
                dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
            }
            else{
               // Besides the interface class, this branch sets the driver name and both database
               // URLs directly on PPMUtils instead of building a data source.
               PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
               PPMUtils.setDriverName("org.postgresql.Driver");
               PPMUtils.setSipDbUrl("/build.xml");  
               PPMUtils.setLfsDbUrl("/build.xml");      
            }
        }
        catch (Exception e) {}
        finally {
            try {
                // Closing the BufferedReader also closes the FileReader it wraps, so the
                // FileReader is closed directly only when the BufferedReader was never created.
                if (in != null) {
                    in.close();
                }
                else if (fr != null) {
                    fr.close();
                }
            }
            catch (Exception e) {}
        }
    }
    
    /**
     * Registers one subscriber row with sid "1" for any "select s_password" query, in both plain
     * and prepared form. The tests that call the DB methods prepare this before the list lookups.
     */
    private void prepareSubscriber() {
        // sid, s_type, auth_type, s_password, active, licensed, auth_user_id
        MockResultSet sub = statementHandler.createResultSet();
        sub.addColumn("sid");
        sub.addColumn("s_type");
        sub.addColumn("auth_type");
        sub.addColumn("s_password");
        sub.addColumn("active");
        sub.addColumn("licensed");
        sub.addColumn("auth_user_id");

        String[] row1 = {"1","home","md5","PruObziGa9S2M9oDMxj0BA==","t","t","ppmuser"};
        sub.addRow(row1);
        
        // Each canned result is registered twice, once for plain statements and once through
        // PreparedQueries, so the lookup finds the row whichever statement type runs it.
        statementHandler.prepareResultSet("select s_password",sub);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select s_password", sub);
    }
    
    /**
     * Registers a contact-set row with csid "1" and sid "1" for "select sid" queries, which
     * matches the subscriber row above.
     */
    private void prepareContactSet() {
        // csid, sid, ordering, replace_uri
        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");

        String[] row1 = {"1","1","sequential","t"};
        cs.addRow(row1);
        
        statementHandler.prepareResultSet("select sid",cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }
    
    /**
     * Registers the user's public address row: handle "ppmuser", domain "ppm.example" and csid
     * "1". The same row answers both the "select csid" and the "select sip_domain" lookups.
     */
    private void preparePublicAddress() {
        // handle, sip_domain, csid, scope, id
        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");

        String[] row1 = {"ppmuser","ppm.example","1","*"};
        pubAddr.addRow(row1);
        
        statementHandler.prepareResultSet("select csid",pubAddr);
        // The prepared form is registered under the full text of the csid lookup, while the plain
        // form uses only the short fragment.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain",pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }

    /**
     * Adds two prepared statements for the user lookup and gives a result set only to the "Select
     * user_id" text. It returns user_id 1, sid "1" and an empty node_id, and also registers a
     * plain "select node_id" row with the same empty node and sid "1".
     */
    private void prepareCcsUsers() {
        // user_id, sid, node_id
        MockResultSet ccsUsersRs = pstmtHandler.createResultSet();
        ccsUsersRs.addColumn("user_id",new Integer[]{new Integer(1)});
        ccsUsersRs.addColumn("sid",new String[]{"1"});
        ccsUsersRs.addColumn("node_id",new String[]{""});
        
        String sql = "Select ccs_users.user_id as user_id";
        String sql2 = "Select user_id";
        MockPreparedStatement selUserPs = new MockPreparedStatement(connection,sql);
        MockPreparedStatement selUserPs2 = new MockPreparedStatement(connection,sql2);
        
        pstmtHandler.addPreparedStatement(selUserPs);
        pstmtHandler.addPreparedStatement(selUserPs2);
        
        pstmtHandler.prepareResultSet(sql2,ccsUsersRs);


        MockResultSet node = statementHandler.createResultSet();
        node.addColumn("node_id");
        node.addColumn("sid");
        String[] row1 = {"","1"};
        node.addRow(row1);
        
        statementHandler.prepareResultSet("select node_id",node);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select node_id", node);
    }

    /**
     * The result set is created by the prepared handler but registered on the plain statement
     * handler under "select first_name". Only a plain-statement profile query receives this row.
     */
    private void prepareContactProfile() {
        // first_name, last_name, addresses, city, state, country, zip
        MockResultSet contactProfile = pstmtHandler.createResultSet();
        contactProfile.addColumn("first_name",new String[]{"First Name"});
        contactProfile.addColumn("last_name",new String[]{"Last Name"});
        contactProfile.addColumn("address_1",new String[]{"Address1"});
        contactProfile.addColumn("address_2",new String[]{"Address2"});
        contactProfile.addColumn("office_info",new String[]{"Office"});
        contactProfile.addColumn("city",new String[]{"City"});
        contactProfile.addColumn("state_prov",new String[]{"State"});
        contactProfile.addColumn("country",new String[]{"Country"});
        contactProfile.addColumn("zip",new String[]{"Zip"});
        
        statementHandler.prepareResultSet("select first_name",contactProfile);
    }

    /**
     * Registers the profile columns with no rows, so the lookup finds nothing.
     * testGetContactProfileDb_NoProfile expects this to give ContactNoProfile.
     */
    private void prepareEmptyContactProfile() {
        // first_name, last_name, addresses, city, state, country, zip
        MockResultSet contactProfile = pstmtHandler.createResultSet();
        contactProfile.addColumn("first_name");
        contactProfile.addColumn("last_name");
        contactProfile.addColumn("address_1");
        contactProfile.addColumn("address_2");
        contactProfile.addColumn("office_info");
        contactProfile.addColumn("city");
        contactProfile.addColumn("state_prov");
        contactProfile.addColumn("country");
        contactProfile.addColumn("zip");
        
         statementHandler.prepareResultSet("select first_name",contactProfile);
    }
    private void prepareBuddyList() {
        // buddy_list_name, user_id, buddy_list_id, list_type
        MockResultSet buddyList = statementHandler.createResultSet();
        buddyList.addColumn("buddy_list_name");
        buddyList.addColumn("user_id");
        buddyList.addColumn("buddy_list_id");
        buddyList.addColumn("list_type");

        String[] row1 = {"ppmuser_list@ppm.example","1","1","b"};
        buddyList.addRow(row1);
        
        statementHandler.prepareResultSet("select buddy_list_name",buddyList);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
    }

    /**
     * An empty result set with no columns or rows for the list-name lookup. Tests that use it
     * expect DatabaseError before any other list query.
     */
    private void prepareEmptyBuddyList() {
        MockResultSet buddyList = statementHandler.createResultSet();
        
        statementHandler.prepareResultSet("select buddy_list_name",buddyList);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_list_name", buddyList);
    }

    /**
     * Two group rows: "top" with id 1 and lineage 0, and "goodGroup" with id 2 and lineage 1. They
     * are registered with no parameter list, so every "SELECT group_id" lookup gets both rows
     * whatever group name is bound. The detail expectations use group id 1, the first row's value.
     */
    private void prepareBuddyListGroup() {
        // group_id, buddy_list_name, group_name, lineage
        MockResultSet buddyListGroup = pstmtHandler.createResultSet();
        buddyListGroup.addColumn("group_id",new Integer[]{new Integer(1),new Integer(2)});
        buddyListGroup.addColumn("buddy_list_name",new String[]{"ppmuser_list@ppm.example","ppmuser_list@ppm.example"});
        buddyListGroup.addColumn("group_name",new String[]{"top","goodGroup"});
        buddyListGroup.addColumn("lineage",new Integer[]{new Integer(0), new Integer(1)});
        
        MockPreparedStatement group = new MockPreparedStatement(connection, "SELECT group_id");
        pstmtHandler.addPreparedStatement(group);
        pstmtHandler.prepareResultSet("SELECT group_id",buddyListGroup); 
   }
    
    /**
     * Same columns with no rows, so every group lookup finds nothing. It is used to expect
     * InvalidGroup on update.
     */
    private void prepareEmptyBuddyListGroup() {
        // group_id, buddy_list_name, group_name, lineage
        MockResultSet buddyListGroup = pstmtHandler.createResultSet();
        buddyListGroup.addColumn("group_id");
        buddyListGroup.addColumn("buddy_list_name");
        buddyListGroup.addColumn("group_name");
        buddyListGroup.addColumn("lineage");
        MockPreparedStatement group = new MockPreparedStatement(connection, "SELECT group_id");
        pstmtHandler.addPreparedStatement(group);
        pstmtHandler.prepareResultSet("SELECT group_id",buddyListGroup); 
   }

    /**
     * Answers "goodGroup" with id 1 and "newGroup" with no rows, keyed by the bound list name and
     * group name. Moving a contact to "newGroup" therefore finds its old group but not the target
     * group.
     */
    private void prepareNoNewBuddyListGroup() {
        // group_id, buddy_list_name, group_name, lineage
        MockResultSet buddyListGroup = pstmtHandler.createResultSet();
        buddyListGroup.addColumn("group_id",new Integer[]{new Integer(1)});
        buddyListGroup.addColumn("buddy_list_name",new String[]{"ppmuser_list@ppm.example"});
        buddyListGroup.addColumn("group_name",new String[]{"goodGroup"});
        buddyListGroup.addColumn("lineage",new Integer[]{new Integer(1)});
        MockResultSet noGroup = pstmtHandler.createResultSet();
        noGroup.addColumn("group_id");
        noGroup.addColumn("buddy_list_name");
        noGroup.addColumn("group_name");
        noGroup.addColumn("lineage");
        
        // The list name and the group name are both parameters of the lookup.
        String sql = "SELECT group_id from buddy_list_group where buddy_list_name=? and group_name=?";
        MockPreparedStatement group = new MockPreparedStatement(connection, sql);
        pstmtHandler.addPreparedStatement(group);
        ArrayList list = new ArrayList();
        list.add(userHandle + "_list@ppm.example");
        list.add("goodGroup");
        pstmtHandler.prepareResultSet(sql,buddyListGroup,list); 
        list = new ArrayList();
        list.add(userHandle + "_list@ppm.example");
        list.add("newGroup");
        pstmtHandler.prepareResultSet(sql,noGroup, list); 
    }
    
    /**
     * Answers "goodGroup" with id 1 and "top" with no rows, so the contact's group exists and the
     * list's top group does not. The list name is hard-coded, which holds only while userHandle is
     * "ppmuser".
     */
    private void prepareNoTopGroup() {  
        // group_id, buddy_list_name, group_name, lineage
        MockResultSet buddyListGroup = pstmtHandler.createResultSet();
        buddyListGroup.addColumn("group_id",new Integer[]{new Integer(1)});
        buddyListGroup.addColumn("buddy_list_name",new String[]{"ppmuser_list@ppm.example"});
        buddyListGroup.addColumn("group_name",new String[]{"goodGroup"});
        buddyListGroup.addColumn("lineage",new Integer[]{new Integer(1)});
        MockResultSet noGroup = pstmtHandler.createResultSet();
        noGroup.addColumn("group_id");
        noGroup.addColumn("buddy_list_name");
        noGroup.addColumn("group_name");
        noGroup.addColumn("lineage");
        
        String sql = "SELECT group_id from buddy_list_group where buddy_list_name=? and group_name=?";
        MockPreparedStatement group = new MockPreparedStatement(connection, sql);
        pstmtHandler.addPreparedStatement(group);
        
        ArrayList list = new ArrayList();
        list.add("ppmuser_list@ppm.example");
        list.add("goodGroup");
        pstmtHandler.prepareResultSet(sql,buddyListGroup,list); 
        
        list = new ArrayList();
        list.add("ppmuser_list@ppm.example");
        list.add("top");
        pstmtHandler.prepareResultSet(sql,noGroup,list); 
    }
    
    /**
     * The reverse of prepareNoTopGroup: "goodGroup" returns no rows and "top" returns id 1, so the
     * contact's own group is the one missing.
     */
    private void prepareNoGroup() {
        // group_id, buddy_list_name, group_name, lineage
        MockResultSet buddyListGroup = pstmtHandler.createResultSet();
        buddyListGroup.addColumn("group_id",new Integer[]{new Integer(1)});
        buddyListGroup.addColumn("buddy_list_name",new String[]{"ppmuser_list@ppm.example"});
        buddyListGroup.addColumn("group_name",new String[]{"top"});
        buddyListGroup.addColumn("lineage",new Integer[]{new Integer(1)});

        MockResultSet noGroup = pstmtHandler.createResultSet();
        noGroup.addColumn("group_id");
        noGroup.addColumn("buddy_list_name");
        noGroup.addColumn("group_name");
        noGroup.addColumn("lineage");
        
        String sql = "SELECT group_id from buddy_list_group where buddy_list_name=? and group_name=?";
        MockPreparedStatement group = new MockPreparedStatement(connection, sql);
        pstmtHandler.addPreparedStatement(group);
        
        ArrayList list = new ArrayList();
        list.add("ppmuser_list@ppm.example");
        list.add("goodGroup");
        pstmtHandler.prepareResultSet(sql,noGroup,list); 
        
        list = new ArrayList();
        list.add("ppmuser_list@ppm.example");
        list.add("top");
        pstmtHandler.prepareResultSet(sql,buddyListGroup,list); 
    }
    
    /**
     * Matches every SQL text containing "insert", on plain and prepared statements. The update
     * tests use it as well, to make any insert fail alongside the delete failure.
     */
    private void prepareInsertTopGroupError() {
        //every insert statement fails
        statementHandler.prepareThrowsSQLException("insert");
        PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "insert");
    }
    
    /**
     * Only inserts into buddy_list_detail fail, so earlier steps and the top-group insert still
     * succeed and the failure happens inside the add's transaction.
     */
    private void prepareBuddyListError() {
        statementHandler.prepareThrowsSQLException("insert into buddy_list_detail");
        PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "insert into buddy_list_detail");
    }

    /**
     * Registered on the plain statement handler only. The tests check "begin", "commit" and
     * "rollback" as plain statement texts throughout.
     */
    private void prepareRollbackError() {
        statementHandler.prepareThrowsSQLException("rollback");
    }
    
    /**
     * Every statement containing "delete" fails, on both plain and prepared statements.
     */
    private void prepareDeleteBuddyPhoneError() {
        // Used with prepareInsertTopGroupError in the update failure tests, so the phone delete
        // fails after the lookups and the phone read have run.
        statementHandler.prepareThrowsSQLException("delete");
        PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "DELETE");
        pstmtHandler.prepareThrowsSQLException("delete");
    }
    
    /**
     * Makes the plain-statement profile query throw, the same path prepareContactProfile fills.
     */
    private void prepareContactProfileError() {
        statementHandler.prepareThrowsSQLException("select first_name");
    }
    
    /**
     * The count 5 is stored under both "count" and "val", so the code under test gets 5 whichever
     * column name it reads. It answers every "select count(*) as val" query.
     */
    private void prepareValidateAddContactSpeedDialList() {
      MockResultSet contact = this.statementHandler.createResultSet();
      Integer count = new Integer(5);
      contact.addColumn("count", new Integer[] {count});
      contact.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val",contact); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "select count(*) as val", contact);
    }
   
    /**
     * 251 is placed under both column names and answers every count query, including the
     * speed-dial count.
     */
    private void prepareExceededContactList() {
      MockResultSet contact = this.statementHandler.createResultSet();
      Integer count = new Integer(251); //total number of contacts which has exceeded the capacity limit
      contact.addColumn("count", new Integer[] {count});
      contact.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val",contact); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "select count(*) as val", contact);
    }
    
    /**
     * The plain form writes the list name and address into the text. Its "buddy_uri <> '...'" part
     * keeps it from matching the "buddy_uri = '...'" query of prepareValidateUpdateSpeedDials2, so
     * the other-contacts count gets 251.
     */
    private void prepareValidateUpdateSpeedDials1() {
      MockResultSet spd = this.statementHandler.createResultSet();;
      Integer count = new Integer(251); //speed dials of the other contacts
      spd.addColumn("count", new Integer[] {count});
      spd.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val from BUDDY_PHONE where buddy_list_name='" + userHandle + "_list@ppm.example'" +
                                      " and speed_dial='t' and buddy_uri <> '" + contact.getAddress() + "'",spd); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "Select count(*) as val from BUDDY_PHONE where buddy_list_name=? and speed_dial='t' and buddy_uri <> ?", spd, new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});
    }
    
    /**
     * Counts only this contact's speed dials, 1 here, so the update check sees 251 from the other
     * contacts and 1 from this contact.
     */
    private void prepareValidateUpdateSpeedDials2() {
      MockResultSet spd = this.statementHandler.createResultSet();;
      Integer count = new Integer(1); //speed dials of this contact
      spd.addColumn("count", new Integer[] {count});
      spd.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val from BUDDY_PHONE where buddy_list_name='" + userHandle + "_list@ppm.example' " +
                                        "and speed_dial='t' and buddy_uri = '" + 
                                        contact.getAddress() + "'",spd); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "Select count(*) as val from BUDDY_PHONE where buddy_list_name=? and speed_dial='t' and buddy_uri = ?", spd, new Object[] {userHandle + "_list@ppm.example", contact.getAddress()});
    }
    
    /**
     * 99 is used for both the contact count and the speed-dial count, because it answers every
     * count query.
     */
    private void prepareExceededSpeedDialList() {
      MockResultSet contact = this.statementHandler.createResultSet();
      Integer count = new Integer(99); //number of speed dials which has exceeded the capacity limit
      contact.addColumn("count", new Integer[] {count});
      contact.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val",contact); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "select count(*) as val", contact);
    }

    /**
     * Every count query returns 1, which keeps the update tests within both capacities so they
     * reach the writes.
     */
    private void prepareUpdatedSpeedDials() {
      MockResultSet contact = this.statementHandler.createResultSet();
      Integer count = new Integer(1);
      contact.addColumn("count", new Integer[] {count});
      contact.addColumn("val", new Integer[] {count});
      statementHandler.prepareResultSet("select count(*) as val",contact); 
      PreparedQueries.prepare(getJDBCMockObjectFactory(), "select count(*) as val", contact);
    }
        
    
    
    /**
     * Registers four system-parameter rows, each in plain form with literal values and in prepared
     * form with a parameter list. The domain lookup for "mvssproxy" returns "ppm.example". The
     * "ccs" lookups return the home username "admin", a home password and a system top_url. The
     * two name-based lookups share one prepared text and are told apart only by the second bound
     * value, "HomeUsername" or "HomePassword".
     */
    private void prepareSysParam() {
        // application, scope, name, value
        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");
        
        String[] row1 = {"mvssproxy","AuthenticationComponent","Domain","ppm.example"};
        sysParam.addRow(row1);
        statementHandler.prepareResultSet("select value from system_parameters where application='mvssproxy'",sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
        
        MockResultSet sysParam2 = statementHandler.createResultSet();
        sysParam2.addColumn("application");
        sysParam2.addColumn("scope");
        sysParam2.addColumn("name");
        sysParam2.addColumn("value");
                
        String[] row2 = {"ccs","master_admin","HomeUsername","admin"};
        sysParam2.addRow(row2);
        String query ="select value from system_parameters where application='ccs' and name='HomeUsername'";
        statementHandler.prepareResultSet(query,sysParam2);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam2, new Object[] {"ccs", "HomeUsername"});
        
        MockResultSet sysParam3 = statementHandler.createResultSet();
        sysParam3.addColumn("application");
        sysParam3.addColumn("scope");
        sysParam3.addColumn("name");
        sysParam3.addColumn("value");
        
        String[] row3 = {"ccs","master_admin","HomePassword","dSU8NomEMCiWV/8r+Wvcqs=="};
        sysParam3.addRow(row3);
        query ="select value from system_parameters where application='ccs' and name='HomePassword'";
        statementHandler.prepareResultSet(query,sysParam3);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam3, new Object[] {"ccs", "HomePassword"});
        
        MockResultSet sysParam4 = statementHandler.createResultSet();
        sysParam4.addColumn("application");
        sysParam4.addColumn("scope");
        sysParam4.addColumn("name");
        sysParam4.addColumn("value");
        
        String[] row4 = {"ccs","system","top_url","http://sip-proxy1.example"};
        sysParam4.addRow(row4);
        query ="select value from system_parameters where application='ccs' and scope='system'";
        statementHandler.prepareResultSet(query,sysParam4);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=?", sysParam4, new Object[] {"ccs", "system"});

    
    }
    
    /**
     * Registers empty result sets under "select buddy_uri" and "select count". The duplicate
     * check, the isBuddy lookup and the old-row lookups all find no rows: no duplicate on add,
     * ContactNotOnList on delete and a missing old contact on update.
     */
    private void prepareEmptyBuddyListDetail() {
        //empty result set to test duplicate contact condition
        MockResultSet buddyListDetail = statementHandler.createResultSet();
        statementHandler.prepareResultSet("select buddy_uri",buddyListDetail);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri", buddyListDetail);
        statementHandler.prepareResultSet("select count",buddyListDetail);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select count", buddyListDetail);
    }

    /**
     * Only deletes from buddy_list_detail fail, so the phone delete before them still runs and the
     * failure comes inside the delete's transaction.
     */
    private void prepareDeleteBuddyListDetailError() {
        statementHandler.prepareThrowsSQLException("delete from buddy_list_detail");
        PreparedQueries.prepareThrows(getJDBCMockObjectFactory(), "delete from buddy_list_detail");
    }
    
    /**
     * Copies the contact's current values into one row, with isbuddy "t" and group_id "1", and
     * answers every "select buddy_uri" query with it. The same row makes the delete and the
     * isBuddy lookup find the contact, and makes the duplicate check on add and update report a
     * duplicate.
     */
    private void prepareBuddyListDetail() {
        //contact exists in buddy list
        // buddy_list_name, buddy_uri, alias, name, email, note
        MockResultSet buddyListDetail = statementHandler.createResultSet();
        buddyListDetail.addColumn("buddy_list_name");
        buddyListDetail.addColumn("buddy_uri");
        buddyListDetail.addColumn("alias");
        buddyListDetail.addColumn("name");
        buddyListDetail.addColumn("email");
        buddyListDetail.addColumn("note");
        buddyListDetail.addColumn("isbuddy");
        buddyListDetail.addColumn("group_id");

        // Read when this helper runs, so a test must call it before changing the contact's
        // address. The update tests do, which keeps the old address in this row.
        String[] row1 = {userHandle+"_list@ppm.example",contact.getAddress(),contact.getAlias(),contact.getName(),contact.getEmail(),contact.getNotes(),"t","1"};
        buddyListDetail.addRow(row1);
        statementHandler.prepareResultSet("select buddy_uri",buddyListDetail);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri", buddyListDetail);
    }
    
    /**
     * Same layout as prepareUpdateBuddyListDetail, but the old row's isbuddy is "f".
     * testUpdateContactDb_FalseIsBuddy runs the update against a stored false flag.
     */
    private void prepareBuddyListDetailIsBuddyFalse(){
      //for testing the isBuddy flag update
      //the old contact row has its isbuddy flag set to false
        MockResultSet oldHandle = statementHandler.createResultSet();
        oldHandle.addColumn("buddy_list_name");
        oldHandle.addColumn("buddy_uri");
        oldHandle.addColumn("alias");
        oldHandle.addColumn("name");
        oldHandle.addColumn("email");
        oldHandle.addColumn("note");
        oldHandle.addColumn("isbuddy");
        oldHandle.addColumn("group_id");

        
        String[] row1 = {userHandle+"_list@ppm.example",contact.getAddress(),contact.getAlias(),contact.getName(),contact.getEmail(),contact.getNotes(),"f","1"};
       
        //used to test for duplicates
        MockResultSet newHandle = statementHandler.createResultSet();
        newHandle.addColumn("buddy_list_name");
        newHandle.addColumn("buddy_uri");
        newHandle.addColumn("alias");
        newHandle.addColumn("name");
        newHandle.addColumn("email");
        newHandle.addColumn("note");
        newHandle.addColumn("isbuddy");        
        newHandle.addColumn("group_id");
        
        oldHandle.addRow(row1);
        
        statementHandler.prepareResultSet("select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail " +
        "where group_id=1 and buddy_list_name='" + userHandle + "_list@ppm.example' and buddy_uri='" + 
        contact.getAddress() + "'",oldHandle);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail where group_id=? and buddy_list_name=? and buddy_uri=?", oldHandle, new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress()});
        //no duplicates - new email address
        statementHandler.prepareResultSet("select buddy_uri from buddy_list_detail " +
        "where buddy_list_name='" + userHandle + "_list@ppm.example' and buddy_uri='newHandle@ppm.example'",newHandle);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri from buddy_list_detail where buddy_list_name=? and buddy_uri=?", newHandle, new Object[] {userHandle + "_list@ppm.example", "newHandle@ppm.example"});
 
    }

    private void prepareUpdateBuddyListDetail() {
        //contact exists in buddy list
        // buddy_list_name, buddy_uri, alias, name, email, note
        MockResultSet oldHandle = statementHandler.createResultSet();
        oldHandle.addColumn("buddy_list_name");
        oldHandle.addColumn("buddy_uri");
        oldHandle.addColumn("alias");
        oldHandle.addColumn("name");
        oldHandle.addColumn("email");
        oldHandle.addColumn("note");
        oldHandle.addColumn("isbuddy");
        oldHandle.addColumn("group_id");

        
        String[] row1 = {userHandle+"_list@ppm.example",contact.getAddress(),contact.getAlias(),contact.getName(),contact.getEmail(),contact.getNotes(),"t","1"};
        
        //used to test for duplicates
        MockResultSet newHandle = statementHandler.createResultSet();
        newHandle.addColumn("buddy_list_name");
        newHandle.addColumn("buddy_uri");
        newHandle.addColumn("alias");
        newHandle.addColumn("name");
        newHandle.addColumn("email");
        newHandle.addColumn("note");
        newHandle.addColumn("isbuddy");        
        newHandle.addColumn("group_id");
        oldHandle.addRow(row1);
        
        statementHandler.prepareResultSet("select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail " +
        "where group_id=1 and buddy_list_name='" + userHandle + "_list@ppm.example' and buddy_uri='" + 
        contact.getAddress() + "'",oldHandle);
        // The prepared form uses the same text as the updateBuddyListDetail expectation in
        // setupQueries, which ends with a semicolon. The bound values are group 1, the list name
        // and the old address.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri, isbuddy, alias, name, email, note from buddy_list_detail where group_id=? and buddy_list_name=? and buddy_uri=?", oldHandle, new Object[] {Integer.valueOf(1), userHandle + "_list@ppm.example", contact.getAddress()});
        //no duplicates - new email address
        statementHandler.prepareResultSet("select buddy_uri from buddy_list_detail " +
        "where buddy_list_name='" + userHandle + "_list@ppm.example' and buddy_uri='newHandle@ppm.example'",newHandle);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select buddy_uri from buddy_list_detail where buddy_list_name=? and buddy_uri=?", newHandle, new Object[] {userHandle + "_list@ppm.example", "newHandle@ppm.example"});
    }
    
    /**
     * Registers one device row for user "1" under "Select PHONE_TYPE". The speed-dial and capacity
     * checks read the user's phone type from it.
     */
    private void prepareUsersDeviceLog(){
        MockResultSet device = statementHandler.createResultSet();
        device.addColumn("user_id");
        device.addColumn("PHONE_TYPE");
        device.addColumn("vendor");
        device.addColumn("program_version");
        device.addColumn("mac_address");
        device.addColumn("date_time");

        // generic phone device entry
        String[] row1 = {"1","na","jaltatia","","00:00:00:00:00:00","2007-02-19 20:52:00.119046"};
        device.addRow(row1);
        statementHandler.prepareResultSet("Select PHONE_TYPE",device);
    }
    
    /**
     * Device-log columns with no rows, so the phone-type lookup finds no device for the user. The
     * test that uses it expects getCountFrmHashMap to cope without an exception.
     */
    private void prepareEmptyUsersDeviceLog() {
        MockResultSet device = statementHandler.createResultSet();
        device.addColumn("user_id");
        device.addColumn("PHONE_TYPE");
        device.addColumn("vendor");
        device.addColumn("program_version");
        device.addColumn("mac_address");
        device.addColumn("date_time");

        statementHandler.prepareResultSet("Select PHONE_TYPE",device);
    }
        
    /**
     * Registers one user preference row with policy "AllowOnList" for user "1". Tests that
     * complete an add, delete or update rely on it.
     */
    private void prepareCcsUserPref() {
        MockResultSet pref = statementHandler.createResultSet();
        pref.addColumn("user_id");
        pref.addColumn("policy");
        String[] row1 = {"1","AllowOnList"};
        pref.addRow(row1);
        statementHandler.prepareResultSet("select policy", pref);
    }
    
    /**
     * Empty result set for the policy lookup. Every test that uses it expects DatabaseError after
     * the main writes, followed by a rollback.
     */
    private void prepareEmptyCcsUserPref() {
        MockResultSet pref = statementHandler.createResultSet();
        statementHandler.prepareResultSet("select policy", pref);
    }

    private void prepareAccessControlList() {
        MockResultSet acl = statementHandler.createResultSet();
        acl.addColumn("object");
        acl.addColumn("requester");
        acl.addColumn("application");
        acl.addColumn("state");
        acl.addColumn("access_action");
        acl.addColumn("sid");

        String[] row1 = {"ppmuser@ppm.example","goodHandle@ppm.example","presence","ACTIVE","A","1"};
        acl.addRow(row1);
        statementHandler.prepareResultSet("select application", acl);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select application", acl);
        
        statementHandler.prepareUpdateCount("DELETE FROM access_control_list", 1);
        PreparedQueries.prepareUpdateCount(getJDBCMockObjectFactory(), "DELETE FROM access_control_list", 1);
    }
    
    /**
     * Empty result for "select phone_number", so the update finds no stored phones and only the
     * incoming phones matter.
     */
    private void prepareBuddyPhone() {
        //contact has no phones in DB
        MockResultSet phone = statementHandler.createResultSet();
        statementHandler.prepareResultSet("select phone_number",phone);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select phone_number", phone);
    }
    
    /**
     * Six stored phones, one per row. Rows 1 and 2 are unrelated numbers. Row 3 equals default
     * phone 1 in every field. Rows 4 and 5 reuse the numbers of phones 2 and 3 with other labels,
     * prefixes, categories and types. Row 6 equals phone 5, but stores speed_dial "t". The update
     * therefore meets stored phones that are new, identical and changed.
     */
    private void prepareContactPhones() {
        //phones stored in DB for the contact, some matching the contact's own phones
        MockResultSet phone = statementHandler.createResultSet();
        phone.addColumn("phone_number",new String[]{
            "5381111",
            "5382222",
            contact.getContactPhones()[1].getPhoneNumber(),
            contact.getContactPhones()[2].getPhoneNumber(),
            contact.getContactPhones()[3].getPhoneNumber(),
            contact.getContactPhones()[5].getPhoneNumber(),
        });
        
        
        phone.addColumn("label_1",new String[]{
            "label1_1",
            "label1_2",
            contact.getContactPhones()[1].getLabel_1(),
            "label1",
            "asdf",
            contact.getContactPhones()[5].getLabel_1(),   
        });
        
        phone.addColumn("label_2",new String[]{ 
            "label2_1",
            "label2_2",
            contact.getContactPhones()[1].getLabel_2(), 
            "label2",
            "asdf",
            contact.getContactPhones()[5].getLabel_2(),      
        });
        
        phone.addColumn("prefix",new String[]{
            "#1",
            "9",
            contact.getContactPhones()[1].getPrefixTelNum(), 
            "99",
            "88",
            contact.getContactPhones()[5].getPrefixTelNum(),
        });
        
        phone.addColumn("speed_dial",new String[]{
            "t",
            "t", 
            "f", 
            "f",
            "f",
            "t",
        });
        
        phone.addColumn("category",new String[]{ 
            "",
            "",
            contact.getContactPhones()[1].getCategory(), 
            "cat",
            "asdf",
            contact.getContactPhones()[5].getCategory(),              
        });
        
        phone.addColumn("phone_type",new String[]{ 
            "Work",
            "Cell",
            contact.getContactPhones()[1].getType(),
            "Treo",
            "asdf",
            contact.getContactPhones()[5].getType(),
        });
        
        statementHandler.prepareResultSet("select phone_number",phone);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select phone_number", phone);
    }

    /**
     * Turns on DEBUG for the "com.jaltatia.ccs.ppm" logger so the code under test logs its SQL and
     * decisions while the tests run.
     */
    private void prepareLogging() {
        // Level.toLevel maps the name "DEBUG" to log4j's DEBUG level. Setting it on the package
        // logger also covers the loggers below it that set no level of their own.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    /**
     * Loads the device capacity file into the PPMDeviceCapacities singleton. The path is relative
     * to the working directory, like the ini file in prepareDB.
     */
    private void prepareDeviceCapacitities() {
        PPMDeviceCapacities dc = PPMDeviceCapacities.getInstance();
        dc.parseFile("conf/Devicecap");
       
    }

    /**
     * Runs before each test. The order matters: the mock factory from super.setUp must exist
     * before the connection and handlers are taken from it, and contact and userHandle must be set
     * before setupQueries copies their values.
     */
    public void setUp() throws Exception {
        super.setUp();

        // The PPMPolicy singleton is set up with init(true) before each test, so no policy state
        // from an earlier test carries over.
        PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);

        prepareDB();
        prepareLogging();
        
        // Each setUp takes a new mock connection, so statements, result sets and forced errors
        // registered by one test do not reach the next.
        connection = getJDBCMockObjectFactory().getMockConnection();
        statementHandler = connection.getStatementResultSetHandler();
        pstmtHandler = connection.getPreparedStatementResultSetHandler();
        // Loose matching lets the helpers register short fragments such as "select policy" or
        // "insert" instead of the full SQL the code builds.
        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);
        
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        
        // The contact is created before setupQueries, which reads its address, alias, name, email
        // and notes into the expected values.
        contact = getDefaultContactData();
        userHandle = "ppmuser";
        setupQueries();
    }

    /**
     * Builds a JUnit 3 suite from every public test method of this class.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(TestPPMListMember.class);
        return suite;
    }
    
    /**
     * Runs the suite with the text-mode JUnit runner when the class is started directly.
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
