package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.CommonDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests CommonDAO
 */
public class TestCommonDAO extends PPMDatabaseTestCase {

    /**
     * Tests ensures that releaseDbConnections can close all the connection resources
     */
    public void testReleaseDbConnections() {

        Connection con = null;
        Statement st = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            MockCommonDAO dao = new MockCommonDAO();
            con = dao.openMockConnection();
            st = con.createStatement();
            // " " is the SQL text mockrunner records this prepared statement under.
            // verifyPreparedStatementClosed(" ") looks it up by the same string.
            ps = con.prepareStatement(" ");
            rs = st.getResultSet();

            // Arguments follow closeConnection's order (result set, prepared statement, statement,
            // connection), not the order they were opened.
            dao.closeMockConnection(rs, ps, st, con);

        } catch (Exception e) {
            fail("releaseDbConnections: Caught an exception closing connections " + e.toString());
            e.printStackTrace();
        }
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyPreparedStatementClosed(" ");
        verifyConnectionClosed();
    }

    /**
     * Tests that a connection is successfully opened
     */
    public void testOpenConnection_goodConnection() {

        // The SES interface is set here so this test does not depend on what Junit.ini selected
        // during setUp.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");

        Connection con = null;

        MockCommonDAO mock = new MockCommonDAO();
        try {
            con = mock.openMockConnection();
        } catch (PPMOperationFault pof) {
            fail("testOpenConnection_goodConnection: failed to open a connection " + pof.dumpToString());
        }
        if (con == null) {
            fail("testOpenConnection_goodConnection: connection is null");
        }
        // Only the connection is passed, so closeConnection has to accept null for the other three
        // resources.
        mock.closeMockConnection(null, null, null, con);
        verifyConnectionClosed();

    }

    /**
     * Test that the openConnection method can detect that a database is not
     * accessible.
     */
    public void testOpenConnection_DatabaseNotAccessible() {

        // This interface is expected to refuse connections, so openConnection must report
        // DatabaseNotAccessible.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");

        MockCommonDAO mock = new MockCommonDAO();
        try {
            mock.openMockConnection();
            fail("testOpenConnection_DatabaseNotAccessible: should have thrown DatabaseNotAccessible");
        } catch (PPMOperationFault pof) {
            if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible)) {
                fail("testAddContactDb: Wrong Fault in PPMOperationFault, should be " + PPMFaultCodes.DatabaseNotAccessible
                        + ", but got " + pof.getFault());
            }
        }
    }

    /**
     * @throws Exception
     *             If something bad happens
     */
    public void setUp() throws Exception {
        super.setUp();
    }

    /**
     * A static method to run the tests in this suite.
     *
     * @return a TestSuite to run all the tests, if this is done statically it
     *         is only run once
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(TestCommonDAO.class);
        return suite;
    }

    /**
     * This class is used to expose CommonDAO's methods for use in the testing
     * of this class
     */
    class MockCommonDAO extends CommonDAO {
        /**
         * Exposes a method of CommonDAO as a public method, allowing for
         * easier tests.
         */
        public void closeMockConnection(ResultSet rs, PreparedStatement ps, Statement st, Connection con) {
            // Only forwards to CommonDAO so the tests can call it directly.
            closeConnection(rs, ps, st, con);
        }

        /**
         * Exposes a method of CommonDAO as a public method, allowing for
         * easier tests.
         */
        public Connection openMockConnection() throws PPMOperationFault {
            return openConnection();
        }
    }

    /**
     * A static main method for directly running the test suite as an
     * application
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
