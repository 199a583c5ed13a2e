/*
 * Tests the contact data-access object, which is created by name through DAOFactory and run
 * against the mock JDBC objects that the inherited setUp installs. Each test first primes the
 * prepared-statement handler with a mock result set keyed by SQL text, and sometimes by bound
 * parameters. It then calls findAddressesByCsidAndPermanent or contactExists and checks the
 * returned values. Last, it checks that the expected SQL ran and that every result set, statement
 * and connection was closed. Error tests either make any SELECT throw or switch the connection
 * interface class so that opening a connection fails.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * The tests that ensure that the ContactDAO class is correct.
 */
public class TestContactDAO extends PPMDatabaseTestCase {

    /**
     * The verify calls compare against this text, and prepareResultSet keys the mock rows on it,
     * so it has to stay in line with the SQL the DAO prepares.
     */
    private String query = "SELECT address FROM contact where csid = ? AND permanent  = ?;";

    /**
     * This statement takes one ILIKE parameter; the tests expect the DAO to bind the searched
     * address wrapped in percent signs.
     */
    private String query2 = "SELECT contact_header FROM contact WHERE contact_header ILIKE ?";

    /**
     * The same csid is used both to prime the mock rows and to call the DAO, so a match depends on
     * the two staying equal.
     */
    private int csid = 1;

    /**
     * The mock parameter list stores this as the String "f" (String.valueOf), not as a char.
     */
    private char permanent = 'f';

    /**
     * The DAO is expected to return these in the same order, since the tests compare them element
     * by element.
     */
    private String[] addresses = new String[] { "test@company.example" };
    private String[] multipleAddresses = new String[] { "test1@company.example", "test2@company.example" };
    private String contactHdr1 = "Contact: <sip:1234@203.0.113.25;transport=tcp>;q=1;expires=86400";

    /**
     * Overloaded setUp
     */
    public void setUp() throws Exception {
        // This must run first so that the mock data source, the auth policy and the log level are
        // in place before any DAO is created.
        super.setUp();
    }

    // Test methods
    /**
     * Tests ensures that findAddressesByCsidAndPermanent returns addresses
     */
    public void testFindAddressesByCsidAndPermanent() {
        prepareContactTable();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;
        // The result starts as an empty array so it is definitely assigned after the try block.
        String[] result = new String[0];

        try {
            dao = (Contact) factory.create("ContactDAO");
            result = dao.findAddressesByCsidAndPermanent(csid, permanent);
        } catch (Exception e) {
            fail("Failed to get addresses " + e.toString());
        }

        // Checking the length first keeps the loop below within the bounds of addresses.
        if (result.length != addresses.length) {
            fail("Wrong number of addresses returned");
        }

        for (int i = 0; i < result.length; i++) {
            if (!result[i].equals(addresses[i])) {
                fail("Wrong addresses returned");
            }
        }

        // These checks cover the SQL that ran and the release of every JDBC resource, so the DAO's
        // cleanup is tested on the success path too.
        verifySQLStatementExecuted(query);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query);

    }

    /**
     * Tests ensures that findAddressesByCsidAndPermanent can return multiple addresses
     */
    public void testMultipleAddresses() {
        prepareMultipleContactTable();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;
        String[] result = new String[0];

        try {
            dao = (Contact) factory.create("ContactDAO");
            result = dao.findAddressesByCsidAndPermanent(csid, permanent);
        } catch (Exception e) {
            fail("Failed to get addresses " + e.toString());
        }

        if (result.length != multipleAddresses.length) {
            fail("Wrong number of addresses returned");
        }

        for (int i = 0; i < result.length; i++) {
            if (!result[i].equals(multipleAddresses[i])) {
                fail("Wrong addresses returned");
            }
        }

        verifySQLStatementExecuted(query);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query);

    }

    /**
     * Tests ensures that findAddressesByCsidAndPermanent returns no addresses if the
     * csid does not match
     */
    public void testNoCsid() {
        prepareContactTable();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;
        String[] result = new String[0];

        // The rows were registered for parameters (1, "f"), so csid 2 binds values that match
        // nothing, and the DAO should return a zero-length array.
        int badCid = 2;

        try {
            dao = (Contact) factory.create("ContactDAO");
            result = dao.findAddressesByCsidAndPermanent(badCid, permanent);
        } catch (Exception e) {
            fail("Failed to get addresses " + e.toString());
        }

        if (result.length != 0) {
            fail("Wrong number of addresses returned");
        }

        verifySQLStatementExecuted(query);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query);

    }

    /**
     * Tests ensures that findAddressesByCsidAndPermanent returns no addresses if the
     * permanent does not match
     */
    public void testNoPermanent() {
        // The result set is registered only for parameters (1, "f"), so permanent 't' matches
        // nothing and the query falls back to an empty result.
        prepareContactTable();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;
        String[] result = new String[0];

        char badPermanent = 't';

        try {
            dao = (Contact) factory.create("ContactDAO");
            result = dao.findAddressesByCsidAndPermanent(csid, badPermanent);
        } catch (Exception e) {
            fail("Failed to get addresses " + e.toString());
        }

        if (result.length != 0) {
            fail("Wrong number of addresses returned");
        }

        verifySQLStatementExecuted(query);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query);

    }

    /**
     * Tests ensures that findAddressesByCsidAndPermanent handles database errors
     */
    public void testDatabaseError() {
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;

        // A failure here is swallowed, which leaves dao null; the later call would then throw
        // NullPointerException, and the generic catch turns that into a test failure.
        try {
            dao = (Contact) factory.create("ContactDAO");
        } catch (Exception e) {
        }

        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        // From here on, preparing any SQL that matches "SELECT" makes the statement throw
        // SQLException, which the DAO is expected to report as a DatabaseError fault.
        pstmtHandler.prepareThrowsSQLException("SELECT");

        try {
            dao.findAddressesByCsidAndPermanent(csid, permanent);
            fail("Failed to throw DatabaseError");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.DatabaseError)) {
                fail("Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseError + ", but got " + pof.getFault());
            }
        } catch (Exception e) {
            fail("Should have thrown DatabaseError but" + "instead threw " + e.toString());
        }

        // The statement throws before it executes, so the query counts as not executed, yet the
        // closes are still verified to cover cleanup on the error path.
        verifySQLStatementNotExecuted(query);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query);
    }

    /**
     * Tests ensures that findAddressesByCsidAndPermanent handles connection errors
     */
    public void testPPMOperationFault() {
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;

        // With this interface class, opening a connection fails with DatabaseNotAccessible; the
        // next test's setUp sets the interface again when it reads the ini file.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");

        try {
            dao = (Contact) factory.create("ContactDAO");
        } catch (Exception e) {
        }

        try {
            dao.findAddressesByCsidAndPermanent(csid, permanent);
            fail("Failed to throw PPMOperationFault");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("testGetPhoneParametersByScope_PPMOperationFault: " + "Wrong Fault in PPMOperationFault, should be "
                        + PPMFaultCodes.DatabaseNotAccessible + ", but got " + pof.getFault());
            }
        } catch (Exception e) {
            fail("Should have thrown PPMOperationFault but instead threw " + e.toString());
        }

        verifySQLStatementNotExecuted(query);

    }

    /**
     * Tests ensures that contactExists returns true if the contact exists
     */
    public void testContactExists() throws Exception {
        prepareForContactExists();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;

        // Create an instance of ContactDao.
        try {
            dao = (Contact) factory.create("ContactDAO");
        } catch (Exception e) {
            fail("Unable to create ContactDAO from Factory");
        }

        // call contactExists with null
        boolean result = dao.contactExists(null);
        // A null address must give false without the statement ever being prepared, which the next
        // check confirms.
        assertEquals(false, result);
        verifyPreparedStatementNotPresent(query2);

        // call contactExists
        result = dao.contactExists("sip:1234@203.0.113.25");
        assertEquals(true, result);
        verifySQLStatementExecuted(query2);
        // The address is bound as "%...%", so ILIKE matches it anywhere inside the stored header;
        // the primed row contains it, so the result is true.
        verifyPreparedStatementParameter(query2, 1, "%sip:1234@203.0.113.25%");

        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query2);
    }

    /**
     * Tests ensures that contactExists returns false if the contact does not exist
     */
    public void testContactDoesNotExist() throws Exception {
        prepareForContactDoesNotExist();
        DAOFactory factory = DAOFactory.newInstance();

        Contact dao = null;

        // Create an instance of ContactDao.
        try {
            dao = (Contact) factory.create("ContactDAO");
        } catch (Exception e) {
            fail("Unable to create ContactDAO from Factory");
        }

        // call contactExists
        boolean result = dao.contactExists("sip:1234@203.0.113.25");
        assertEquals(false, result);
        verifySQLStatementExecuted(query2);
        verifyPreparedStatementParameter(query2, 1, "%sip:1234@203.0.113.25%");

        verifySQLStatementExecuted(query2);
        verifyPreparedStatementParameter(query2, 1, "%sip:1234@203.0.113.25%");

        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(query2);
    }

    /**
     * Mocks Contact table resultset
     */
    private void prepareContactTable() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        // Turning off exact and case-sensitive matching means the DAO's SQL does not have to equal
        // the query text character for character.
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("address", addresses);
        // Rows come back only when the DAO's bound parameters equal the list below: Integer 1 at
        // position one and String "f" at position two.
        result.addColumn("permanent", new String[] { String.valueOf(permanent) });
        result.addColumn("csid", new Integer[] { new Integer(csid) });

        ArrayList list = new ArrayList();
        list.add(new Integer(csid));
        list.add(String.valueOf(permanent));

        pstmtHandler.prepareResultSet(query, result, list);

    }

    /**
     * Mocks Contact table resultset with two addresses
     */
    private void prepareMultipleContactTable() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("address", multipleAddresses);
        // Every column must have the same row count, so permanent and csid each repeat for the
        // second address.
        result.addColumn("permanent", new String[] { String.valueOf(permanent), String.valueOf(permanent) });
        result.addColumn("csid", new Integer[] { new Integer(csid), new Integer(csid) });

        ArrayList list = new ArrayList();
        list.add(new Integer(csid));
        list.add(String.valueOf(permanent));

        pstmtHandler.prepareResultSet(query, result, list);

    }

    /**
     * Mocks no Contact table result
     */
    private void prepareNoContactTable() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("address");
        result.addColumn("permanent");
        result.addColumn("csid");

        pstmtHandler.prepareResultSet(query, result);

    }

    /**
     * Mocks the proprer SQL for the contactExists call.
     */
    private void prepareForContactExists() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("contact_header", new String[] { contactHdr1 });

        // This is keyed on the prefix "SELECT contact_header" with no parameter list, so whatever
        // pattern is bound gets the single header row.
        pstmtHandler.prepareResultSet("SELECT contact_header", result);
    }

    /**
     * Mocks the proprer SQL for the contactExists call, but with no contact found.
     */
    private void prepareForContactDoesNotExist() {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);
        MockResultSet result = pstmtHandler.createResultSet();

        // The column has no values, so the query returns no rows and contactExists should yield
        // false.
        result.addColumn("contact_header");

        pstmtHandler.prepareResultSet("SELECT contact_header", result);
    }

    // Construction/init

    /**
     * A static method to run the tests in this suite.
     *
     * @return a TestSuite to run all the tests, if this is done statically it
     *         is only run once
     */
    public static Test suite() {
        // JUnit 3 collects every public test method by reflection, including testNoCases inherited
        // from PPMDatabaseTestCase.
        TestSuite suite = new TestSuite(TestContactDAO.class);
        return suite;
    }

    /**
     * A static main method for directly running the test suite as an
     * application
     */
    public static void main(String[] args) {
        // This runs the suite in the text runner, which prints its results to standard output.
        TestRunner.run(suite());
    }

}
