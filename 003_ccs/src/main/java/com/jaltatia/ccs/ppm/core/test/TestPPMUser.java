/*
 * JUnit 3 tests for PPMUser's password change, watcher list and registration lookups, run against
 * a Mockrunner JDBC mock connection instead of a live database. Apart from testNothing, each test
 * first calls prepareDB, which reads Junit.ini to pick the SES or LSS database connection
 * interface. It then stacks prepare* helpers that register canned result sets on the mock
 * connection's statement handler and, through PreparedQueries, for the parameterised form of the
 * same queries. PPMPolicy is initialised once the fixtures are in place, and then a PPMUser is
 * built and exercised. Assertions check returned counts and values, PPMOperationFault codes, which
 * SQL ran with which parameters, and that all statements and result sets were closed.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.ListOfRegistrations;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.WatcherListInfo;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.ppmmaws.test.MockMawsClient;
import com.jaltatia.ccs.ppm.core.NatFilter;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUser;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.AxisFault;
import org.apache.commons.dbcp.BasicDataSource;

/**
 * Extends Mockrunner's JDBCTestCaseAdapter, which supplies the mock object factory and connection
 * used by every prepare* helper, along with the verifySQLStatementExecuted and verifyAll*Closed
 * checks used in the tests.
 */
public class TestPPMUser extends JDBCTestCaseAdapter {

    /**
     * Endpoint values used only by prepareAcp: sms1 and sms2 fill sms_address_1, addr1 and addr2
     * fill sip_trunk_address, and addr3 and addr4 fill server_ipaddress, one value per mock row.
     */
    private String sms1 = "https://proxy1.corp.example/saw/SystemManagementService.php";
    private String sms2 = "http://proxy2.corp.example/saw/SystemManagementService.php";
    private String addr1 = "203.0.113.20";
    private String addr2 = "203.0.113.22";
    private String addr3 = "203.0.113.21";
    private String addr4 = "203.0.113.23";
    
    //JUnit methods
    /**
     * a dummy test to have valid tests for debugging
     * for individual test and to validate database and Junit TestCase
     */
    public void testNothing() {
	assertTrue("nothing", true);
    }

    /**
     * test the changePassword function
     */
    public void testChangePasswordPassword() {
	
	// prepareDB goes first because it selects the database connection interface that the later
	// calls depend on. The three "No" helpers then make the public address, contact set and
	// subscriber lookups return empty result sets, so handle "puser" matches no stored user.
	prepareDB();
	prepareSysParam();
	prepareNoPublicAddress();
	prepareNoContactSet();
	prepareNoSubscriber();
	
	// The policy is initialised only after the mock result sets are registered, so any queries it
	// issues during init see the prepared rows rather than unmatched statements.
	PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
        
	PPMUser user = new PPMUser();
	String handle = "puser";
	// Each validation case below has the same shape: the call must throw PPMOperationFault with
	// InvalidValue. If it returns normally, fail() runs; a different fault code fails; any other
	// exception is caught by the generic handler and fails the test.
	String password = null;
	// Null and invalid passwords
	// null
	try { 
	    user.changePasswordDb(handle, password);
	    fail("changePassword failed to detect null password");
	} catch (PPMOperationFault pof) {
	    // Fault codes are compared by reference against the PPMFaultCodes constants, not with
	    // equals().
	    if (pof.getFault()!=PPMFaultCodes.InvalidValue) {
		fail("changePassword returned wrong fault for null password: "+pof.getFault().toString());
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception");
	}
	// all spaces
	password = "   ";
	try { 
	    user.changePasswordDb(handle, password);
	    fail("changePassword failed to detect spacy password");
	} catch (PPMOperationFault pof) {
	    if (pof.getFault()!=PPMFaultCodes.InvalidValue) {
		fail("changePassword returned wrong fault for spacy password");
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception");
	}
	// too short
	password = "test1";
	try { 
	    user.changePasswordDb(handle, password);
	    fail("changePassword failed to detect short password");
	} catch (PPMOperationFault pof) {
	    if (pof.getFault()!=PPMFaultCodes.InvalidValue) {
		fail("changePassword returned wrong fault for short password");
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception");
	}
	// too long
	password = "test567890123";
	try { 
	    user.changePasswordDb(handle, password);
	    fail("changePassword failed to detect long password");
	} catch (PPMOperationFault pof) {
	    if (pof.getFault()!=PPMFaultCodes.InvalidValue) {
		fail("changePassword returned wrong fault for long password: "+pof.getFault().toString());
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception");
	}
	// invalid chars
	password = "test12<";
	try { 
	    user.changePasswordDb(handle, password);
	    fail("changePassword failed to detect bad characters");
	} catch (PPMOperationFault pof) {
	    if (pof.getFault()!=PPMFaultCodes.InvalidValue) {
		fail("changePassword returned wrong fault for bad characters");
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception");
	}
	// all should be good now but it is not an IM user so catch NotIMUser fault
	password = "test.,;:&?!";
	try { 
	    user.changePasswordDb(handle, password);
	} catch (PPMOperationFault pof) {
	    if (pof.getFault()!=PPMFaultCodes.NotIMUser) {
		fail("changePassword returned wrong fault for good chars: "+pof.getFault().toString());
	    }
	} catch (Exception e) {
	    fail("changePassword threw unexpected Exception "+e);
	}    
    }

    /**
     * test the getHomeServer function
     * 
     */
    public void testGetHomeServerNoParent() {
	
	// Builds the home-server fixture: system parameters whose system-scope set is empty, a node id
	// for sid 1, three public addresses and two contact sets. The test passes as long as fixture
	// setup, policy init and PPMUser construction complete without throwing.
	prepareDB();
	prepareSysParamWOParent();
	prepareNodeId();
	preparePublicAddress();
	prepareContactSet();
	PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(false);
        PPMUser user = new PPMUser();
	String handle = "huser";
    }
    
    /**
     * test the getHomeServer function
     * First part test for errors
     * 
     */
    public void testGetHomeServerFEError() {
	
	// Only the database and system parameters are prepared here. The public address lookup returns
	// no rows, so handle "huser" cannot be resolved from the database.
	prepareDB();
	prepareSysParam();
	prepareNoPublicAddress();
	
	
	PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(false);
        // The mock MAWS client is injected through setMawsPort, so the user never needs a real
        // remote port.
        MockMawsClient mport = new MockMawsClient();
	PPMUser user = new PPMUser();
	user.setMawsPort(mport);
	String handle = "huser";
    }
    /**
     * test the getHomeServer function
     * Second part test for returning host
     * depending on database connection interface implementation
     * 
     */
    public void testGetHomeServerFESuccess() {
	
	prepareDB();
	// The interface name is the one prepareDB just stored from Junit.ini. With the LSS setting
	// this block is skipped and the test passes without exercising anything further.
	if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(PPMUtils.getDatabaseConnectionInterface()))
	{
	    
	    prepareSysParam();
	    prepareNodeId();
	    preparePublicAddress();
	    prepareContactSet();
	  
	    PPMPolicy pol = PPMPolicy.getInstance();
	    pol.init(false);
	    MockMawsClient mport = new MockMawsClient();
	    PPMUser user = new PPMUser();
	    user.setMawsPort(mport);
	    // "a1" is the third public-address row (csid 3). prepareContactSet maps csid 3 to sid 2,
	    // and sid 2 is the "a1" subscriber row in prepareSubscriber.
	    String handle = "a1";
	}
    }
    /**
     * test getting watchers List
     * 
     * @throws PPMOperationFault 
     */
    public void testGetWatchersMany() throws PPMOperationFault, AxisFault {
	
	// prepareEventWatcher supplies two watcher rows. The other helpers provide the domain, address
	// and contact-set lookups that user construction and policy init may read.
	prepareDB();
	preparePublicAddress();
	prepareEventWatcher();
	prepareSysParam();
	prepareContactSet();
	
	PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
	
	// The handle is given with its domain, and the watcher key verified below is built from this
	// full string.
	PPMUser user = new PPMUser("4401@corp.example");
	WatcherListInfo info = user.getWatchersDb();
	// Checks that the prepared query ran with presentitykey bound to "presence#" followed by the
	// full handle, i.e. "presence#" + "4401@..." as shown, and that the watcherstate filter 0 is
	// part of the SQL text itself.
	PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select distinct watcheridentity from event_watchers where presentitykey =? and watcherstate = 0", new Object[] {"presence#4401@corp.example"});
	// Mockrunner fails these checks if getWatchersDb left any result set or statement open, so
	// every exit path of that method must close what it opened.
	verifyAllResultSetsClosed();
	verifyAllStatementsClosed();
	
	// The two prepared rows have distinct watcher identities (4401 and 4402), so a count of 2
	// means each row became one element.
	assertTrue("Wrong number of results",info.getNoOfElements()==2);
	// A second call on the same user must run the query again and give the same count. This shows
	// the result is not left in a state that changes repeated calls, and that the second query
	// also closes its resources.
	info = user.getWatchersDb();
	PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select distinct watcheridentity from event_watchers where presentitykey =? and watcherstate = 0", new Object[] {"presence#4401@corp.example"});
	verifyAllResultSetsClosed();
	verifyAllStatementsClosed();
	assertTrue("Wrong number of results", info.getNoOfElements()==2);
    }
    /**
     * test getting watchers List
     * 
     * @throws PPMOperationFault 
     */
    public void testGetWatchersNone() throws PPMOperationFault, AxisFault {
	
	    prepareDB();
	    preparePublicAddress();
	    // The empty watcher fixture makes the distinct-watcher query return no rows.
	    prepareEventWatcherEmpty();
	    prepareSysParam();
	    prepareContactSet();
	
	    PPMPolicy pol = PPMPolicy.getInstance();
            pol.init(true);
	
	    PPMUser user = new PPMUser("4401@corp.example");
	    WatcherListInfo info = user.getWatchersDb();
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select distinct watcheridentity from event_watchers where presentitykey =? and watcherstate = 0", new Object[] {"presence#4401@corp.example"});
	    verifyAllResultSetsClosed();
	    verifyAllStatementsClosed();
	    
	    // With no rows the list must report zero elements rather than failing or returning null; a
	    // null info would throw here and fail the test.
	    assertTrue("Wrong number of results",info.getNoOfElements()==0);
	    info = user.getWatchersDb();
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select distinct watcheridentity from event_watchers where presentitykey =? and watcherstate = 0", new Object[] {"presence#4401@corp.example"});
	    verifyAllResultSetsClosed();
	    verifyAllStatementsClosed();
	    // Repeats the empty case to confirm a second lookup also yields zero and closes its
	    // statement and result set.
	    assertTrue("Wrong number of results", info.getNoOfElements()==0);
    }

    /**
     * TestGetRegistrations_None
     * this method tests the		getRegistrations()
     * under the following conditions:
     *    No : database returns no data for call to PublicAddress
     */
    public void testGetRegistrationsNone_1() {
		
	// With empty public address and contact result sets the handle cannot be resolved. The test
	// accepts either an empty registration list or a NotIMUser fault.
	prepareDB();
	prepareNoPublicAddress();
	prepareNoContact();
	
	PPMUser user = null;
	
	String handle = "4401@corp.example";
	
	try {
	    // If construction throws, fail() ends the test. Without it, user would stay null and the
	    // next block would hit a NullPointerException.
	    user = new PPMUser( handle );
	} catch( PPMOperationFault e1 ) {
	    fail("Unable to create PPMUser");
	}
	
	try {
	    ListOfRegistrations lor = user.getRegistrations();
	
	    assertTrue("Wrong number of results",lor.getNoOfElements()==0);
	} catch( PPMOperationFault pof ) {
	    // Only NotIMUser is an acceptable fault; any other code fails with the code's name in the
	    // message.
	    if( pof.getFault() != PPMFaultCodes.NotIMUser ) {
		fail("getRegistrations returned wrong fault, "+
		     "expected NotIMUser, got "+pof.getFault().toString());
	    }
	} catch( Exception e ) {
	    fail("getRegistrations threw unexpected Exception "+e);
	} finally {
	    // The finally block runs on both the success and the fault path. The bound handle is
	    // "4401" even though the user was built from "4401@...", so the test expects only the part
	    // before '@' to be used as the handle.
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select csid from public_address where handle=?", new Object[] {"4401"});
	    verifyAllResultSetsClosed();
	    verifyAllStatementsClosed();
	}
    }
    
    /**
     * TestGetRegistrations_None
     * this method tests the		getRegistrations()
     * under the following conditions:
     *    No : database returns no data for call to PublicAddress
     */
    public void testGetRegistrationsNone_2() {
	
	prepareDB();
	prepareNoPublicAddress();
	prepareNoContact();
	
	PPMUser user = null;
	try {
	    // Same scenario as the previous test, but the user is built from the bare handle with no
	    // domain. The same csid query with "4401" is expected.
	    user = new PPMUser("4401");
	} catch( PPMOperationFault e1 ) {
	    fail("Unable to create PPMUser object");
	}
	
	try {
	    ListOfRegistrations lor = user.getRegistrations();
	
	    assertTrue("Wrong number of results",lor.getNoOfElements()==0);
	} catch( PPMOperationFault pof ) {
	    if( pof.getFault() != PPMFaultCodes.NotIMUser ) {
		fail("getRegistrations returned wrong fault, "+
		     "expected NotIMUser, got "+pof.getFault().toString());
	    }
	} catch( Exception e ) {
	    fail("getRegistrations threw unexpected Exception "+e);
	} finally {
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select csid from public_address where handle=?", new Object[] {"4401"});
	    verifyAllResultSetsClosed();
	    verifyAllStatementsClosed();
	}
    }
    
    /**
     * TestGetRegistrations_None
     * this method tests the		getRegistrations()
     * under the following conditions:
     *    Yes : database returns data for call to PublicAddress
     *    Terminating condition:
     *    returned Contact data does not actually contain SIP addresses
     */
    public void testGetRegistrationsNone_3() {
	
	// The public address lookup now finds handle 4401 with csid 2, but prepareNoContact leaves the
	// address query empty. The contact-set rows cover csid 1 and 3, not 2.
	prepareDB();
	preparePublicAddressForGetRegistrations();
	prepareNoContact();
	prepareContactSet();
	
	PPMUser user = null;
	try {
	    user = new PPMUser("4401");
	} catch( PPMOperationFault e1 ) {
	    fail("Unable to create PPMUser object");
	}
	
	try {
	    ListOfRegistrations lor = user.getRegistrations();
	    
	    // Here an empty list is the only passing outcome. Any exception, including NotIMUser,
	    // fails the test because the user does resolve.
	    assertTrue("Wrong number of results",lor.getNoOfElements()==0);	
	} catch( Exception e ) {
	    fail("getRegistrations throws exception "+e);
	} finally {
	    // The domain is looked up first by handle, and the result is then used as the second
	    // parameter of the csid query. Both queries must have run in that form.
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select sip_domain from public_address where handle=?", new Object[] {"4401"});
	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", new Object[] {"4401", "corp.example"});
	    verifyAllResultSetsClosed();
	    verifyAllStatementsClosed();
	}
    }
    
    /**
     * TestGetRegistrations_Many
     * this method tests the		getRegistrations()
     * under the following conditions:
     *    Yes : database returns data for call to PublicAddress
     */
    public void testGetRegistrationsMany() {    
    	
    	// Like the previous test, but prepareContactForGetRegistrations supplies two contact
    	// addresses for csid 2. It is registered after prepareContactSet, and the two use
    	// different SQL fragments, so neither replaces the other.
    	prepareDB();
    	preparePublicAddressForGetRegistrations();
    	prepareContactSet();
    	prepareContactForGetRegistrations();
    	
    	PPMUser user = null;
    	try {
    	    user = new PPMUser("4401");
    	} catch( PPMOperationFault e1 ) {
    	    fail("Unable to create PPMUser object");
    	}
    	
    	try {
    	    ListOfRegistrations lor = user.getRegistrations();
    	    // Two contact rows produce exactly two registrations.
    	    assertTrue("Wrong number of results",lor.getNoOfElements()==2);
    	    String[] addList = lor.getRegistrationsList();
    	    // Each stored address carries ";transport=tls", but the expected entries end before
    	    // the ';'. For example, "sip:4401@...;transport=tls" becomes "sip:4401@...". So the
    	    // parameters must be stripped and the row order kept. The sips scheme passes through
    	    // unchanged.
    	    assertEquals("Wrong address 1",addList[0],"sip:4401@corp.example");
    	    assertEquals("Wrong address 2",addList[1],"sips:4401@203.0.113.99");
    	} catch( Exception e ) {
    	    // Any exception, including an AssertionFailedError from the asserts above, is caught
    	    // here and turned into a failure. The verification in finally still runs.
    	    fail("getRegistrations throws exception");
    	} finally {
    	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select sip_domain from public_address where handle=?", new Object[] {"4401"});
    	    PreparedQueries.verifyExecuted(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", new Object[] {"4401", "corp.example"});
    	    // The contact query is checked as literal SQL with csid '2', the csid taken from the
    	    // public-address row, and permanent 'f'. It is checked on the statement handler rather
    	    // than through PreparedQueries.
    	    String query3 = "select address from contact where csid='2' and permanent = 'f'";
    	    verifySQLStatementExecuted(query3);
    	    verifyAllResultSetsClosed();
    	    verifyAllStatementsClosed();
    	}
        }
    
    /**
     * PrepareNoContact()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void prepareNoContact() {
	
	// The factory hands back the same mock connection on each call within a test, so helpers
	// called one after another add to one shared statement handler.
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	// Non-exact, case-insensitive matching lets a short fragment such as "select address" stand
	// for the full statement the code under test builds.
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet ct = statementHandler.createResultSet();
	ct.addColumn("address");
	ct.addColumn("csid");
	ct.addColumn("permanent");
	
	// The result set has columns but no rows, so any contact address query yields nothing.
	statementHandler.prepareResultSet("select address",ct);
	
    }

    /**
     * PrepareContactForGetRegistrations()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void prepareContactForGetRegistrations() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet ct = statementHandler.createResultSet();
	ct.addColumn("address");
	ct.addColumn("csid");
	ct.addColumn("permanent");
	
	// Both rows belong to csid 2, matching the 4401 public-address row, and are not permanent
	// ('f'), which fits the query filter verified in testGetRegistrationsMany.
	String[] row1 = {"sip:4401@corp.example;transport=tls","2","f"};
	String[] row2 = {"sips:4401@203.0.113.99;transport=tls","2","f"};
	ct.addRow(row1);
	ct.addRow(row2);
	
	// Uses the same fragment as prepareNoContact. Within one test the later registration for an
	// identical fragment replaces the earlier one.
	statementHandler.prepareResultSet("select address",ct);
	
    }

    /**
     * PreparePublicAddressForGetRegistration()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void preparePublicAddressForGetRegistrations() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet pubAddr = statementHandler.createResultSet();
	pubAddr.addColumn("handle");
	pubAddr.addColumn("sip_domain");
	pubAddr.addColumn("csid");
	pubAddr.addColumn("scope");
	pubAddr.addColumn("id");
	  
	// One row: handle 4401, the domain and csid 2, plus scope "*". It supplies values for the
	// first four of the five declared columns.
	String[] row1 = {"4401", "corp.example", "2","*"};
	
	pubAddr.addRow(row1);
	
	// The same one-row result set answers both the csid lookup and the sip_domain lookup, so the
	// domain returned by the first query feeds the second query's parameter.
	statementHandler.prepareResultSet("select csid",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
	statementHandler.prepareResultSet("select sip_domain",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
	
    }

    /**
     * PrepareEventWatcher()
     * this method is part of getWatchers()
     * special to Junit3
     */
    
    public void prepareEventWatcher() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet eventWatcher = statementHandler.createResultSet();
	eventWatcher.addColumn("watcherstate");
	eventWatcher.addColumn("watcheridentity");
	eventWatcher.addColumn("presentitykey");
	  
	// Both rows share one presentity key and differ only in watcher identity, giving the two
	// distinct watchers counted in testGetWatchersMany.
	String[] row1 = {"0", "4401@corp.example", "presence#4401@corp.example"};
	String[] row2 = {"0", "4402@corp.example", "presence#4401@corp.example"};
	
	eventWatcher.addRow(row1);
	eventWatcher.addRow(row2);
	// Registered both for plain statements and, through PreparedQueries, under the same fragment,
	// so either way of issuing the query finds these rows.
	statementHandler.prepareResultSet("select distinct watcheridentity",eventWatcher);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select distinct watcheridentity", eventWatcher);
    }       /**
    * PrepareEventWatcherEmpty()
    * this method is part of getWatchers()
    * special to Junit3
    */
   
   public void prepareEventWatcherEmpty() {
	
	   MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	   StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	   statementHandler.setExactMatch(false);
	   statementHandler.setCaseSensitive(false);
	   // Columns only, with no rows. The third column name is unused because an empty set has no
	   // values to read.
	   MockResultSet eventWatcher = statementHandler.createResultSet();
	   eventWatcher.addColumn("watcherstate");
	   eventWatcher.addColumn("watcheridentity");
	   eventWatcher.addColumn("presentity");
	     
	   statementHandler.prepareResultSet("select distinct watcheridentity",eventWatcher);
	   PreparedQueries.prepare(getJDBCMockObjectFactory(), "select distinct watcheridentity", eventWatcher);
    }

   /**
     * PreparePublicAddress()
     * this method prepares the public address result set
     * special to Junit3
     */
    
    public void preparePublicAddress() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet pubAddr = statementHandler.createResultSet();
	pubAddr.addColumn("handle");
	pubAddr.addColumn("sip_domain");
	pubAddr.addColumn("csid");
	pubAddr.addColumn("scope");
	pubAddr.addColumn("id");
	  
	// Three users with csids 1, 2 and 3. The csids line up with prepareContactSet (1→sid 1, 3→sid
	// 2) and prepareSubscriber (sid 1 is huser, sid 2 is a1); 4401's csid 2 has no contact-set
	// row.
	String[] row1 = {"huser", "corp.example","1","*"};
	String[] row2 = {"4401", "corp.example", "2","*"};
	String[] row3 = {"a1", "corp.example", "3","*"};
	
	pubAddr.addRow(row1);
	pubAddr.addRow(row2);
	pubAddr.addRow(row3);
	
	// As in preparePublicAddressForGetRegistrations, one result set serves both the csid and
	// sip_domain queries, here with all three rows.
	statementHandler.prepareResultSet("select csid",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
	statementHandler.prepareResultSet("select sip_domain",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
	
    }
    
  
    
    
    /**
     * PrepareNoPublicAddress()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void prepareNoPublicAddress() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	// Empty counterpart of preparePublicAddress: the same columns and the same four registrations,
	// with no rows.
	MockResultSet pubAddr = statementHandler.createResultSet();
	pubAddr.addColumn("handle");
	pubAddr.addColumn("sip_domain");
	pubAddr.addColumn("csid");
	pubAddr.addColumn("scope");
	pubAddr.addColumn("id");
	  
	
	statementHandler.prepareResultSet("select csid",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
	statementHandler.prepareResultSet("select sip_domain",pubAddr);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
	
    }
    
    /**
     * PrepareContactSet()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void prepareContactSet() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet cs = statementHandler.createResultSet();
	cs.addColumn("csid");
	cs.addColumn("sid");
	cs.addColumn("ordering");
	cs.addColumn("replace_uri");
	
	// csid 1 maps to sid 1 and csid 3 to sid 2. Both use sequential ordering and replace_uri 't'.
	String[] row1 = {"1","1","sequential","t"};
	String[] row2 = {"3","2","sequential","t"};
	cs.addRow(row1);
	cs.addRow(row2);
	
	statementHandler.prepareResultSet("select sid",cs);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
	
    }
    
 
    /**
     * PrepareNoContactSet()
     * this method is part of getRegistrations()
     * special to Junit3
     */
    
    public void prepareNoContactSet() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet cs = statementHandler.createResultSet();
	cs.addColumn("csid");
	cs.addColumn("sid");
	cs.addColumn("ordering");
	cs.addColumn("replace_uri");
	
	
	// The empty contact-set result set replaces any earlier "select sid" registration made in the
	// same test.
	statementHandler.prepareResultSet("select sid",cs);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
	
    }

    /**
     * PrepareSubscriber()
     * this method prepares the subscriber result set
     * special to Junit3
     */
    
    public void prepareSubscriber() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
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
	
	// Two subscribers with sids 1 and 2 for huser and a1. Each row supplies the first five of the
	// seven declared columns, and the password values are used as given.
	String[] row1 = {"1", "huser", "home", "md5", "PruObziGa9S2M9oDMxj0BA=="};
	String[] row2 = {"2", "a1", "home", "md5", "PruObziGa9S2M9oDMxj0BA=="};
	
	sub.addRow(row1);
	sub.addRow(row2);
	
	// Registered on the statement handler only, under the "select password" fragment. No
	// PreparedQueries registration is made.
	statementHandler.prepareResultSet("select password", sub);
	
    }
    
    /**
     * PrepareNoSubscriber()
     * this method prepares an empty subscriber result set
     * special to Junit3
     */
    
    public void prepareNoSubscriber() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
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
	
	
	
	// Same columns and fragment as prepareSubscriber, but empty, so no subscriber record is found
	// for any user.
	statementHandler.prepareResultSet("select password", sub);
	
    }

    
  /**
   * this method will set the result set for the system parameters
   */
    public void prepareSysParam() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	// Four separate result sets follow, one per system_parameters query shape. Each is registered
	// as literal SQL and in its parameterised form with the matching argument values.
	MockResultSet sysParam = statementHandler.createResultSet();
	sysParam.addColumn("application");
	sysParam.addColumn("scope");
	sysParam.addColumn("name");
	sysParam.addColumn("value");
	
	// The mvssproxy Domain entry supplies the SIP domain value used by the domain-qualified
	// lookups.
	String[] row1 = {"mvssproxy","AuthenticationComponent","Domain","corp.example"};
	
	sysParam.addRow(row1);
	
	String query = "select value from system_parameters where application='mvssproxy'";
	statementHandler.prepareResultSet(query,sysParam);
	// The parameterised form binds "mvssproxy" to the single application placeholder, mirroring
	// the literal query just above.
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
	
	MockResultSet sysParam2 = statementHandler.createResultSet();
	sysParam2.addColumn("application");
	sysParam2.addColumn("scope");
	sysParam2.addColumn("name");
	sysParam2.addColumn("value");
	
	String[] row2 = {"ccs","master_admin","HomeUsername","admin"};
	
	sysParam2.addRow(row2);
	query = "select value from system_parameters where application='ccs' and name='HomeUsername'";
	statementHandler.prepareResultSet(query,sysParam2);
	// The two ccs name lookups share the same parameterised SQL text and differ only in their
	// bound argument, HomeUsername here and HomePassword below.
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam2, new Object[] {"ccs", "HomeUsername"});

	MockResultSet sysParam3 = statementHandler.createResultSet();
	sysParam3.addColumn("application");
	sysParam3.addColumn("scope");
	sysParam3.addColumn("name");
	sysParam3.addColumn("value");
	
	// The stored password value is returned unchanged as the query result.
	String[] row3 = {"ccs","master_admin","HomePassword","dSU8NomEMCiWV/8r+Wvcqs=="};
	
	sysParam3.addRow(row3);
	query = "select value from system_parameters where application='ccs' and name='HomePassword'";
	statementHandler.prepareResultSet(query,sysParam3);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam3, new Object[] {"ccs", "HomePassword"});

	MockResultSet sysParam4 = statementHandler.createResultSet();
	sysParam4.addColumn("application");
	sysParam4.addColumn("scope");
	sysParam4.addColumn("name");
	sysParam4.addColumn("value");
	
	// The system-scope set carries the top_url row. prepareSysParamWOParent leaves this set empty.
	String[] row4 = {"ccs","system","top_url","http://proxy1.corp.example"};
	
	sysParam4.addRow(row4);
	query = "select value from system_parameters where application='ccs' and scope='system'";
	statementHandler.prepareResultSet(query,sysParam4);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=?", sysParam4, new Object[] {"ccs", "system"});
    }

    
  /**
   * this method will set the result set for the system parameters
   */
    public void prepareSysParamWOParent() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet sysParam = statementHandler.createResultSet();
	sysParam.addColumn("application");
	sysParam.addColumn("scope");
	sysParam.addColumn("name");
	sysParam.addColumn("value");
	
	// Differs from prepareSysParam in two places: this row's name is "realm" instead of "Domain",
	// and the system-scope result set further down has no rows.
	String[] row1 = {"mvssproxy","AuthenticationComponent","realm","corp.example"};
	
	sysParam.addRow(row1);
	
	String query = "select value from system_parameters where application='mvssproxy'";
	statementHandler.prepareResultSet(query,sysParam);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=?", sysParam, new Object[] {"mvssproxy"});
	
	MockResultSet sysParam2 = statementHandler.createResultSet();
	sysParam2.addColumn("application");
	sysParam2.addColumn("scope");
	sysParam2.addColumn("name");
	sysParam2.addColumn("value");
	
	String[] row2 = {"ccs","master_admin","HomeUsername","admin"};
	
	sysParam2.addRow(row2);
	query = "select value from system_parameters where application='ccs' and name='HomeUsername'";
	statementHandler.prepareResultSet(query,sysParam2);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam2, new Object[] {"ccs", "HomeUsername"});

	MockResultSet sysParam3 = statementHandler.createResultSet();
	sysParam3.addColumn("application");
	sysParam3.addColumn("scope");
	sysParam3.addColumn("name");
	sysParam3.addColumn("value");
	
	String[] row3 = {"ccs","master_admin","HomePassword","dSU8NomEMCiWV/8r+Wvcqs=="};
	
	sysParam3.addRow(row3);
	query = "select value from system_parameters where application='ccs' and name='HomePassword'";
	statementHandler.prepareResultSet(query,sysParam3);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and name=?", sysParam3, new Object[] {"ccs", "HomePassword"});

	MockResultSet sysParam4 = statementHandler.createResultSet();
	sysParam4.addColumn("application");
	sysParam4.addColumn("scope");
	sysParam4.addColumn("name");
	sysParam4.addColumn("value");
	
	// The system-scope query is registered with an empty result set, so no top_url value is
	// available.
	query = "select value from system_parameters where application='ccs' and scope='system'";
	statementHandler.prepareResultSet(query,sysParam4);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters where application=? and scope=?", sysParam4, new Object[] {"ccs", "system"});
    }

    /**
     * this method will set the result set for the system parameters to be empty
     */
    	
    public void prepareNoSysParam() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet sysParam = statementHandler.createResultSet();
	sysParam.addColumn("application");
	sysParam.addColumn("scope");
	sysParam.addColumn("name");
	sysParam.addColumn("value");
	
	// The broad fragment covers every value query on system_parameters, so all of them return
	// empty.
	statementHandler.prepareResultSet("select value from system_parameters",sysParam);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);

    }
    
    
    /**
     *PrepareAcp()
     * this method is part of getHomeServer() in the PPMUser class
     * special to Junit3
     */
    
    public void prepareAcp() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet acp = statementHandler.createResultSet();
	
        Integer one = new Integer(1);
        Integer two = new Integer(2);
        
	// Columns are built column by column: index 0 of each array forms the first row and index 1
	// the second. The result is two acp rows, acp_id 1 and 2, both on node_id 1.
	acp.addColumn("acp_id", new Integer[]{one,two});
	acp.addColumn("sid",new String[]{"1","2"});
	acp.addColumn("node_id",new String[]{"1","1"});
	acp.addColumn("handle",new String[]{"handle1","handle2"});
	acp.addColumn("login",new String[]{"init","inads"});
	acp.addColumn("a_password",new String[]{"7HaP53X5DAbhphv9zrYr4C==", "rbYesEi9M0+U/wmh8nhhUQ=="});
	acp.addColumn("sip_trunk_address",new String[]{addr1,addr2});
	acp.addColumn("link_type",new String[]{"tcp","tcp"});
	acp.addColumn("sms_address_1",new String[]{sms1, sms2});
	acp.addColumn("server_ipaddress",new String[]{addr3,addr4});
	acp.addColumn("sms_address_2", new String[]{"1","2"});
	  
	
	// Registered only as a plain statement under "select * from acp". No parameterised form is
	// registered.
	statementHandler.prepareResultSet("select * from acp",acp);
	
    }
    
    /**
     * prepareNoAcp()
     * this method is part of getHomeServer() in the PPMUser class
     * special to Junit3
     */
    
    public void prepareNoAcp() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet acp = statementHandler.createResultSet();
	
        // Same eleven columns as prepareAcp, but no rows, so any acp lookup comes back empty.
        acp.addColumn("acp_id");
        acp.addColumn("sid");
        acp.addColumn("node_id");
        acp.addColumn("handle");
        acp.addColumn("login");
        acp.addColumn("a_password");
        acp.addColumn("sip_trunk_address");
        acp.addColumn("link_type");
        acp.addColumn("sms_address_1");
        acp.addColumn("server_ipaddress");
        acp.addColumn("sms_address_2");
  
	
	statementHandler.prepareResultSet("select * from acp",acp);
	
    }
    
    /**
     * PrepareExtension()
     * this method is part of getHomeServer() in the PPMUser class
     * special to Junit3
     */
    
    public void prepareExtension() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet ext = statementHandler.createResultSet();
	
	Integer one = new Integer(1);
    	Integer two = new Integer(2);
    	
	// A single extension row that links to acp_id 1 through its paid, cid and acp_id values of 1.
	ext.addColumn("extension",new String[]{"82899"});
	ext.addColumn("uid",new String[]{"1"});
	ext.addColumn("paid",new Integer[]{one});
	ext.addColumn("cid",new Integer[]{one});
	ext.addColumn("acp_id",new Integer[]{one});
	  
	
	statementHandler.prepareResultSet("select * from extension",ext);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
	
    }
    
    /**
     * PrepareNodeId()
     * this method is part of getHomeServer() in the PPMUser class
     * special to Junit3
     */
    
    public void prepareNodeId() {
	
	MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
	StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
	statementHandler.setExactMatch(false);
	statementHandler.setCaseSensitive(false);
	MockResultSet ccsUsersRs = statementHandler.createResultSet();

    	// A single row that ties sid 1 to node_id 1. It is registered below both as literal SQL
    	// with sid '1' and as the parameterised query with "1" bound.
    	ccsUsersRs.addColumn("sid", new String[] { "1" });
	ccsUsersRs.addColumn("node_id", new String[] { "1" });

	statementHandler.prepareResultSet("select node_id from ccs_users where sid='1'", ccsUsersRs);
	PreparedQueries.prepare(getJDBCMockObjectFactory(), "select node_id from ccs_users where sid=?", ccsUsersRs, new Object[] {"1"});
	
    }
    
  
    
    /**
     * initial preparation of database queue
     */
    public void prepareDB() {

		// The path is relative, so it resolves against the working directory the tests are started
		// from.
		String filename = "testTools/testSupport/Junit.ini";
		File ini = null;
		FileReader fr = null;
		BufferedReader in = null;
		
		String line;
		String databaseConnectionInterface = null;
		try{
		    ini = new File( filename );
		    fr = new FileReader( ini );
		    in = new BufferedReader( fr );
		    int index = 0;
		    line = in.readLine();
		    // Only the first line is read. The interface name is whatever follows the first '='.
		    // For example, "interface = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" yields the
		    // SES class name after the trim. If the line has no '=', indexOf gives -1 and
		    // substring(0) keeps the whole line.
		    index = line.indexOf("=");
		    databaseConnectionInterface = line.substring(index+1);
		    databaseConnectionInterface = databaseConnectionInterface.trim();
		    // The SES name selects a DBCP pooled data source. Any other value, including an
		    // unrecognised one, falls through to the LSS settings.
		    if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface))
		    {
				    
				    BasicDataSource ds = new BasicDataSource();
				    PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
				    ds.setDriverClassName("org.postgresql.Driver");
				    ds.setUrl("jdbc:postgresql:mvss");
				    ds.setUsername("username");
				    ds.setPassword("password");
				    // At most 30 active connections, and a caller waits at most 1000 ms for a free
				    // one.
				    ds.setMaxActive( 30 );
				    ds.setMaxWait( 1000 );
				    DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
				    // The data source is handed to whichever connection interface
				    // DatabaseConnectionSource now reports, together with a MockDataSourceLocator
				    // and the name "SipDbDataSource". The interface setter above must therefore
				    // run before this call.
				    dci.setupDataSource( ds, new MockDataSourceLocator(), "SipDbDataSource" );
		    } else {
				    // The LSS branch sets the driver name and the two database URLs through static
				    // PPMUtils setters instead of building a data source.
				    PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
				    PPMUtils.setDriverName("org.postgresql.Driver");
					PPMUtils.setSipDbUrl("/build.xml");
					PPMUtils.setLfsDbUrl("/build.xml");
		    }
		    
		} catch(Exception e){
			// a missing or unreadable ini file leaves the defaults in place
		} finally {
		    try {
			// Closing the BufferedReader also closes the FileReader it wraps, so fr is closed
			// directly only when the BufferedReader was never created.
			if (in != null) in.close(); else if (fr != null) fr.close();
		    } catch (Exception e) {
			// nothing more to release
		    }
		}
	
    }

	@Override
    public void setUp() throws Exception {
		// The adapter's own setUp must run first so that the mock JDBC factory used by the prepare
		// helpers is in place.
		super.setUp();
		// Each test starts with a new NatFilter that has NAT mode switched off and is installed
		// through PPMUtils before any PPMUser is created.
		NatFilter natFilter = new NatFilter();
		natFilter.setNatMode(false);
	    PPMUtils.setNatFilter(natFilter);
    }  

    public static Test suite() {
      // Builds the suite from every public void test* method of the class, as JUnit 3 does.
      return new TestSuite(TestPPMUser.class);
    }

    public static void main(String[] args) {
	// Lets the tests be run from the command line with the JUnit text runner.
	TestRunner.run(suite());
    }
}
