/*
 * Exercises the DeviceDAO obtained from DAOFactory against Mockrunner's mock JDBC layer. For each
 * DAO call it checks the SQL text prepared, the values bound to its placeholders and the rows
 * mapped back into transfer objects. It also checks that result sets, statements and the
 * connection are closed on both the success path and the SQLException path. setUp creates a fresh
 * DAO before every test, and read tests first call a prepare helper that registers canned
 * MockResultSet rows with the inherited PreparedStatementResultSetHandler under SQL keys, then
 * call the DAO. Exception tests instead tell the handler to throw for matching SQL; the constants
 * below are the text all assertions match against.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.DeviceDAO;
import com.jaltatia.ccs.ppm.dao.to.DeviceTransferObject;
import com.jaltatia.ccs.ppm.dao.to.IdentityTransferObject;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides JUnit testing for the DeviceDAO interface.
 * It makes use of the Mockrunner library and PPMDatabaseTestCase
 * to help facilitate testing.
 * <p>
 * The general format of the tests for methods follows:
 * <ul>
 * <li> call dao.method
 * <li> verify that the correct SQL was executed
 * <li> verify that all Exceptions expected are thrown
 * <li> verify all parameters called with statement
 * <li> verify all result sets were closed
 * <li> verify all statements were closed
 * <li> verify jdbc connection was closed
 * </ul>
 *
 */
public class TestDeviceDAO extends PPMDatabaseTestCase
{
    /**
     * This is the DeviceDAO class to test
     */
    private DeviceDAO dao;

    // SQL constants used in tests
    private static String DELETE_DEVICE_DATA_STATEMENT = "DELETE FROM users_device_data WHERE " +
    "device_id = ? AND data_category = ?";
    /**
     * The delete constants differ only in their WHERE clause, one per deleteDeviceData overload:
     * _3 takes the id only, the base form adds the category, _2 adds category and name, and _4
     * adds the name without a category.
     */
    private static String DELETE_DEVICE_DATA_STATEMENT_2 = "DELETE FROM users_device_data WHERE " +
    "device_id = ? AND data_category = ? AND data_name = ?";
    private static String DELETE_DEVICE_DATA_STATEMENT_3 = "DELETE FROM users_device_data WHERE " +
    "device_id = ?";
    private static String DELETE_DEVICE_DATA_STATEMENT_4 = "DELETE FROM users_device_data WHERE " +
    "device_id = ? AND data_name = ?";
    private static String DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT = "DELETE FROM users_device_data " +
    "WHERE data_id = ?";
    /**
     * All four GET_DEVICE_DATA variants are given one shared five-row result set in
     * prepareDeviceDataTable, so whichever variant the DAO prepares, it receives the same rows.
     */
    private static String GET_DEVICE_DATA_STATEMENT = "SELECT * FROM users_device_data WHERE " +
    "device_id = ?";
    private static String GET_DEVICE_DATA_STATEMENT_2 = "SELECT * FROM users_device_data WHERE " +
    "device_id = ? AND data_category = ?";
    private static String GET_DEVICE_DATA_STATEMENT_3 = "SELECT * FROM users_device_data WHERE " +
    "device_id = ? AND data_category = ? AND data_name = ?";
    private static String GET_DEVICE_DATA_STATEMENT_4 = "SELECT * FROM users_device_data WHERE " +
    "device_id = ? AND data_name = ?";
    private static String GET_OLD_DEVICE_DATA_STATEMENT = "SELECT data_id, device_id " +
    "FROM users_device_data WHERE data_timestamp < ?";
    private static String DELETE_DEVICE_STATEMENT = "DELETE FROM users_device WHERE device_id = ?";
    private static String GET_DEVICE_DATA_COUNT_STATEMENT = "SELECT count(data_id) as rowcount " +
    "FROM users_device_data WHERE device_id = ?";

    /**
     * There are five placeholders in column order, but the add test checks only the first four;
     * data_timestamp at index 5 is never asserted.
     */
    private static String ADD_DEVICE_DATA_STATEMENT = "INSERT INTO users_device_data " +
    "(device_id, data_category, data_name, " +
    "data_value, data_timestamp) values(?, ?, ?, ?, ?)";
    private static String GET_IDENTITIES_STATMENT = "SELECT * FROM users_device " +
    "WHERE user_id = ?";
    private static String GET_IDENTITIES_STATMENT_2 = "SELECT * FROM users_device " +
    "WHERE user_id = ? AND device_id = ?";
    /**
     * The category and name filters are SQL literals rather than placeholders, so no parameter
     * checks exist for this query; prepareForContactURI registers its rows under a key that
     * matches the start of this text.
     */
    private static String GET_CONTACT_URI_STATEMENT = "SELECT users_device.user_id, users_device.device_id, " +
    "users_device_data.data_value  FROM users_device_data, " +
    "users_device WHERE users_device.device_id = users_device_data.device_id  " +
    "AND users_device_data.data_category = 'public' AND users_device_data.data_name = 'contactURI'";

    /**
     * Placeholder order is user_id, handle, type, model, vendor, version, which differs from the
     * setter order in testAddIdentity; the parameter checks there follow this column order.
     */
    private static String ADD_IDENTITY_STATEMENT = "INSERT INTO users_device (" +
    "user_id, device_handle, device_type, " +
    "device_model, device_vendor, device_version) " +
    "VALUES (?, ?, ?, ?, ?, ?)";
    private static String GET_IDENTITY_ID_STATEMENT = "SELECT device_id FROM users_device " +
    "WHERE user_id = ? AND device_handle = ? AND " +
    "device_type= ? AND device_vendor = ? AND " +
    "device_model = ? AND device_version = ?";
    private static String GET_DATA_ID_STATEMENT = "SELECT data_id FROM " +
    "users_device_data WHERE " +
    "device_id = ? AND data_category = ? AND " +
    "data_name = ?";
    /**
     * The four SET values take indexes 1 to 4, and data_id, which selects the row, is the last
     * placeholder at index 5.
     */
    private static String UPDATE_DEVICE_DATA_STATEMENT = "UPDATE users_device_data SET data_category = ?, " +
    "data_name = ?, data_value = ?, data_timestamp = ? " +
    "WHERE data_id = ?";

    /**
     * Sets up the test case. Will instantiate the DeviceDAO.
     */
    protected void setUp() throws Exception
    {
        // JUnit runs setUp before every test method, so each test gets its own DAO, created after
        // the inherited test case has finished its own setup.
        super.setUp();
        DAOFactory factory = DAOFactory.newInstance();
        // The factory picks the implementation by string name. The cast fails setUp with a
        // ClassCastException if that name yields an object that does not implement DeviceDAO.
        dao = (DeviceDAO)factory.create("DeviceDAO");
    }

    /**
     * Tests deletion of device data by device id
     *
     */
    public void testDeleteDeviceById()
    {
        // Any exception from the DAO becomes a test failure with this message; the verifications
        // below run only after a normal return.
        try {
            dao.deleteDeviceData(1);
        } catch (Exception e) {
            fail("Failed to delete device by device id");
        }

        // Confirms the id-only variant ran with device id 1 at index 1, then that every JDBC
        // resource was closed, even though a DELETE opens no result set.
        verifySQLStatementExecuted(DELETE_DEVICE_DATA_STATEMENT_3);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_3, 1, new Integer(1));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_3);
    }

    /**
     * Tests deletion of device data by device id and category
     *
     */
    public void testDeleteDeviceByIdAndCategory()
    {
        try {
            dao.deleteDeviceData(1, "public");
        } catch (Exception e) {
            fail("Failed to delete device by device id and category");
        }

        verifySQLStatementExecuted(DELETE_DEVICE_DATA_STATEMENT);
        // Parameter indexes count from 1 as in JDBC: the device id comes first and the category
        // second, matching the WHERE clause order.
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT, 2, "public");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT);
    }

    /**
     * Tests exceptions on deletion of device data by device id
     *
     */
    public void testDeleteDeviceByIdExceptions()
    {
        // The handler throws a SQLException for any statement whose SQL matches "DELETE", so every
        // delete variant fails. This test relies on the handler's current matching settings,
        // unlike the id-and-category test that sets them.
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.prepareThrowsSQLException("DELETE");

        try {
            dao.deleteDeviceData(1);
            // fail throws a JUnit assertion error, which is not an Exception. The empty catch
            // therefore swallows only the DAO's exception, and a call that returns normally still
            // fails the test.
            fail("deleteDeviceData failed to throw an exception");
        } catch (Exception e) {
        }

        // Checks that the statement was prepared and its parameter bound before the failure. The
        // close checks then show the DAO releases its statement and connection on the error path
        // too.
        verifyPreparedStatementPresent(DELETE_DEVICE_DATA_STATEMENT_3);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_3, 1, new Integer(1));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_3);
    }

    /**
     * Tests exceptions on deletion of device data by device id and category
     *
     */
    public void testDeleteDeviceByIdAndCategoryExceptions()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.prepareThrowsSQLException("DELETE");
        // Matching is set explicitly here to non-exact and case-insensitive, so the key "DELETE"
        // can match the longer delete statement text.
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        try {
            dao.deleteDeviceData(1, "public");
            fail("deleteDeviceData failed to throw an exception");
        } catch (Exception e) {
        }

        verifyPreparedStatementPresent(DELETE_DEVICE_DATA_STATEMENT);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT, 2, "public");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT);
    }

    /**
     * Tests deletion of device data by a combination of device id, category,
     * and name
     *
     */
    public void testDeleteDeviceByIdCategoryAndName()
    {
        try {
            // The three-argument overload maps to DELETE_DEVICE_DATA_STATEMENT_2, with id,
            // category and name bound at indexes 1, 2 and 3.
            dao.deleteDeviceData(1, "public", "contactURI");
        } catch (Exception e) {
            fail("Failed to delete device by device id, category, and name");
        }

        verifySQLStatementExecuted(DELETE_DEVICE_DATA_STATEMENT_2);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 2, "public");
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 3, "contactURI");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_2);
    }

    /**
     * Tests exceptions on deletion of a combination of device id, category, and name
     */
    public void testDeleteDeviceByIdCategoryAndNameExceptions()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.prepareThrowsSQLException("DELETE");

        try {
            dao.deleteDeviceData(1, "public", "contactURI");
            fail("deleteDeviceData failed to throw an exception");
        } catch (Exception e) {
        }

        verifyPreparedStatementPresent(DELETE_DEVICE_DATA_STATEMENT_2);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 2, "public");
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_2, 3, "contactURI");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_2);
    }

    /**
     * Tests deletion of device data by device id and data name
     *
     */
    public void testDeleteDeviceByIdAndName()
    {
        try {
            // This overload takes the name first and the id second, yet the SQL binds device_id at
            // index 1 and data_name at index 2, so argument order and placeholder order differ.
            dao.deleteDeviceData("contactURI", 1);
        } catch (Exception e) {
            fail("Failed to delete device by device id and category");
        }

        verifySQLStatementExecuted(DELETE_DEVICE_DATA_STATEMENT_4);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_4, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_4, 2, "contactURI");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_4);
    }

    /**
     * Tests exceptions on deletion of device data by device id and name
     *
     */
    public void testDeleteDeviceByIdAndNameExceptions()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.prepareThrowsSQLException("DELETE");

        try {
            dao.deleteDeviceData("contactURI", 1);
            fail("deleteDeviceData failed to throw an exception");
        } catch (Exception e) {
        }

        verifyPreparedStatementPresent(DELETE_DEVICE_DATA_STATEMENT_4);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_4, 1, new Integer(1));
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_STATEMENT_4, 2, "contactURI");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_STATEMENT_4);
    }

    /**
     * Tests deletion of device data by device data id
     *
     */
    public void testDeleteDeviceByDataId()
    {
        try {
            // The data id 10000021 is expected back as an Integer at index 1 of the data_id
            // delete.
            dao.deleteDeviceDataByDataId(10000021);
        } catch (Exception e) {
            fail("Failed to delete device by data id");
        }

        verifySQLStatementExecuted(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT, 1, new Integer(10000021));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT);
    }

    /**
     * Tests exceptions on deletion of device data by device data id
     *
     */
    public void testDeleteDeviceByDataIdExceptions()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.prepareThrowsSQLException("DELETE");

        try {
            dao.deleteDeviceDataByDataId(10000021);
            fail("deleteDeviceDataByDataId failed to throw an exception");
        } catch (Exception e) {
        }

        verifyPreparedStatementPresent(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT);
        verifyPreparedStatementParameter(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT, 1,
        new Integer(10000021));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT);
    }

    /**
     * Tests getting the device data
     *
     */
    public void testGetDeviceData()
    {
        // Registers the five canned rows before the call. The mock does not filter on parameter
        // values, so the DAO receives all five rows for device 1000000028.
        prepareDeviceDataTable();

        List list = null;

        try {
            list = dao.getDeviceData(1000000028);
        } catch (Exception e) {
            fail("Failed to retrieve get device data");
        }

        // A size of five means one transfer object per row with none skipped. Only the first
        // element is inspected, so the list must keep row order: row1 holds data_id 1000000118,
        // name deviceVendor and category public.
        assertEquals(5, list.size());

        Iterator i = list.iterator();

        DeviceTransferObject results = (DeviceTransferObject)i.next();

        assertEquals(1000000118, results.getDataId());
        assertEquals(1000000028, results.getDeviceId());
        assertEquals("deviceVendor", results.getDataName());
        assertEquals("public", results.getCategory());

        verifySQLStatementExecuted(GET_DEVICE_DATA_STATEMENT);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_DEVICE_DATA_STATEMENT);
    }

    /**
     * Test getting device data by device id and category
     *
     */
    public void testGetDeviceDataByIdAndCategory()
    {
        prepareDeviceDataTable();

        List list = null;

        try {
            // The same five rows come back despite the category argument, because all
            // GET_DEVICE_DATA variants share one result set; the size check confirms mapping, not
            // filtering.
            list = dao.getDeviceData(1000000028, "public");
        } catch (Exception e) {
            fail("Failed to retrieve get device data");
        }

        assertEquals(5, list.size());

        Iterator i = list.iterator();

        DeviceTransferObject results = (DeviceTransferObject)i.next();

        assertEquals(1000000118, results.getDataId());
        assertEquals(1000000028, results.getDeviceId());
        assertEquals("deviceVendor", results.getDataName());
        assertEquals("public", results.getCategory());

        verifySQLStatementExecuted(GET_DEVICE_DATA_STATEMENT);
        verifyPreparedStatementParameter(GET_DEVICE_DATA_STATEMENT, 1, new Integer(1000000028));
        verifyPreparedStatementParameter(GET_DEVICE_DATA_STATEMENT, 2, "public");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_DEVICE_DATA_STATEMENT);
    }

    /**
     * Tests getting an Identity list
     *
     */
    public void testGetIdentities()
    {
        // prepareDeviceTable yields a single row with user_id 1 and handle "00:00:00:00:00:00",
        // which is what the assertions below expect.
        prepareDeviceTable();

        List list = null;

        try {
            list = dao.getIdentities(1);
        } catch (Exception e) {
            fail("Failed to retrieve get identities");
        }

        assertEquals(1, list.size());

        Iterator i = list.iterator();

        IdentityTransferObject results = (IdentityTransferObject)i.next();

        assertEquals("00:00:00:00:00:00", results.getDeviceHandle());

        verifySQLStatementExecuted(GET_IDENTITIES_STATMENT);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_IDENTITIES_STATMENT);
    }

    /**
     * Tests getting an Identity by Device Id
     *
     */
    public void testGetIdentitiesByDeviceId()
    {
        prepareDeviceTable();

        List list = null;

        try {
            // Device id 2 does not equal the mock row's device_id 1000000028, but the mock ignores
            // parameter values, so one row still returns. What this test pins down is the SQL and
            // the two bound ids.
            list = dao.getIdentities(1, 2);
        } catch (Exception e) {
            fail("Failed to retrieve get identities");
        }

        assertEquals(1, list.size());

        Iterator i = list.iterator();

        IdentityTransferObject results = (IdentityTransferObject)i.next();

        assertEquals("00:00:00:00:00:00", results.getDeviceHandle());

        verifySQLStatementExecuted(GET_IDENTITIES_STATMENT_2);
        verifyPreparedStatementParameter(GET_IDENTITIES_STATMENT_2, 1, new Integer(1));
        verifyPreparedStatementParameter(GET_IDENTITIES_STATMENT_2, 2, new Integer(2));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_IDENTITIES_STATMENT_2);
    }

    /**
     * Test adding the device identity
     *
     */
    public void testAddIdentity()
    {
        // The checks below follow the INSERT's column order, not the order of these setter calls:
        // type "123" at index 3, model "ABC" at 4 and vendor at 5.
        DeviceIdentity identity = new DeviceIdentity();

        identity.setDeviceHandle("00:00:00:00:00:00");
        identity.setDeviceModel("ABC");
        identity.setDeviceType("123");
        identity.setDeviceVendor("ExampleVendor");
        identity.setDeviceVersion("1.0");

        try {
            dao.addIdentity(1, identity);
        } catch (Exception e) {
            fail("Failed to add the device identity");
        }

        verifySQLStatementExecuted(ADD_IDENTITY_STATEMENT);
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 1, new Integer(1));
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 2, "00:00:00:00:00:00");
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 3, "123");
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 4, "ABC");
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 5, "ExampleVendor");
        verifyPreparedStatementParameter(ADD_IDENTITY_STATEMENT, 6, "1.0");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(ADD_IDENTITY_STATEMENT);
    }

    /**
     * Test get data id
     *
     */
    public void testGetDataId()
    {
        // Registers a one-row result whose data_id is 1000000120, so the DAO's lookup gets that
        // value whatever category and name it passes.
        prepareForDataId();

        int result = 0;

        try {
            result = dao.getDataId(1, "public", "contactURI");
        } catch (Exception e) {
            fail("Failed to retrieve get data id");
        }

        // The expected value comes straight from prepareForDataId. Only the device id at index 1
        // is verified; the category and name bindings are not.
        assertEquals(1000000120, result);

        verifySQLStatementExecuted(GET_DATA_ID_STATEMENT);
        verifyPreparedStatementParameter(GET_DATA_ID_STATEMENT, 1, new Integer(1));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_DATA_ID_STATEMENT);
    }

    /**
     * Test adding device data
     *
     */
    public void testAddDeviceData()
    {
        // The data_id result set is registered as in testGetDataId, so any id lookup during the
        // insert finds a row; the assertions themselves cover only the INSERT.
        prepareForDataId();

        DeviceData data = new DeviceData();

        data.setDataCategory("public");
        data.setDataName("deviceVendor");
        data.setDataValue("ExampleVendor");

        try {
            dao.addDeviceData(1000000021, data);
        } catch (Exception e) {
            fail("Failed to retrieve add device data");
        }

        verifySQLStatementExecuted(ADD_DEVICE_DATA_STATEMENT);
        // Device id 1000000021 goes to index 1 and the DeviceData fields to 2 through 4.
        // data_timestamp at index 5 is not checked, so the test does not depend on its value.
        verifyPreparedStatementParameter(ADD_DEVICE_DATA_STATEMENT, 1, new Integer(1000000021));
        verifyPreparedStatementParameter(ADD_DEVICE_DATA_STATEMENT, 2, "public");
        verifyPreparedStatementParameter(ADD_DEVICE_DATA_STATEMENT, 3, "deviceVendor");
        verifyPreparedStatementParameter(ADD_DEVICE_DATA_STATEMENT, 4, "ExampleVendor");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(ADD_DEVICE_DATA_STATEMENT);
    }

    /**
     * Test updating device data
     *
     */
    public void testUpdateDeviceData()
    {
        // Registers the same one-row data_id result as the add test before the update call.
        prepareForDataId();

        DeviceData data = new DeviceData();

        data.setDataCategory("public");
        data.setDataName("deviceVendor");
        data.setDataValue("ExampleVendor");

        try {
            dao.updateDeviceData(1000000021, data);
        } catch (Exception e) {
            fail("Failed to retrieve add device data");
        }

        verifySQLStatementExecuted(UPDATE_DEVICE_DATA_STATEMENT);
        // Only the three SET values at indexes 1 to 3 are checked; data_timestamp at 4 and data_id
        // at 5 are left unverified.
        verifyPreparedStatementParameter(UPDATE_DEVICE_DATA_STATEMENT, 1, "public");
        verifyPreparedStatementParameter(UPDATE_DEVICE_DATA_STATEMENT, 2, "deviceVendor");
        verifyPreparedStatementParameter(UPDATE_DEVICE_DATA_STATEMENT, 3, "ExampleVendor");
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(UPDATE_DEVICE_DATA_STATEMENT);
    }

    /**
     * Test getting contact URI data
     *
     */
    public void testGetContactURIData()
    {
        // Registers two joined rows, user 4 with device 10000007 and user 5 with device 10000008,
        // for the contact URI query.
        prepareForContactURI();

        Collection c = null;

        try {
            c = dao.getContactURIData();
        } catch (Exception e) {
            fail("Failed to retrieve contact URI data");
        }

        // Two elements correspond one to one with the two mock rows, so each row became exactly
        // one transfer object.
        assertEquals(2, c.size());

        DeviceTransferObject results1 = null;
        DeviceTransferObject results2 = null;
        Iterator i = c.iterator();

        // The loop gives the first element to results1 and any later one to results2. With exactly
        // two elements, the assertions below assume the collection yields rows in the order
        // prepareForContactURI added them.
        while (i.hasNext()) {
            Object obj = i.next();
            // The type check runs before the cast, so an unexpected element fails with this
            // message instead of a ClassCastException.
            if (!(obj instanceof DeviceTransferObject)) {
                fail("Unexpected object in results");
            }

            if (results1 == null) {
                results1 = (DeviceTransferObject)obj;
            } else {
                results2 = (DeviceTransferObject)obj;
            }
        }

        // results1 must come from row1: user 4, device 10000007 and its data_value.
        assertEquals(4, results1.getUser_id());
        assertEquals(10000007, results1.getDeviceId());
        assertEquals("2004@203.0.113.1", results1.getDataValue());

        assertEquals(5, results2.getUser_id());
        assertEquals(10000008, results2.getDeviceId());
        assertEquals("2005@203.0.113.1", results2.getDataValue());

        // No parameter checks follow, because this statement binds nothing.
        verifySQLStatementExecuted(GET_CONTACT_URI_STATEMENT);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_CONTACT_URI_STATEMENT);
    }

    /**
     * Test getting contact URI data exceptions
     *
     */
    public void testGetContactURIDataExceptions()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        // The full statement text is the key here. The matching settings are set after it and
        // apply when the handler later compares the DAO's SQL.
        pstmtHandler.prepareThrowsSQLException(GET_CONTACT_URI_STATEMENT);
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        try {
            dao.getContactURIData();
            fail("Failed generate exception on call to getContactURIData()");
        } catch (Exception e) {
        }

        // Even though the query throws, the result set, statement and connection must all end up
        // closed.
        verifyPreparedStatementPresent(GET_CONTACT_URI_STATEMENT);
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(GET_CONTACT_URI_STATEMENT);
    }

    /**
     * Test deleting a device
     *
     */
    public void testDeleteDevice()
    {
        try {
            // deleteDevice targets users_device, not users_device_data; only that single statement
            // and its id at index 1 are verified.
            dao.deleteDevice(1);
        } catch (Exception e) {
            fail("Failed to delete device by device id");
        }

        verifySQLStatementExecuted(DELETE_DEVICE_STATEMENT);
        verifyPreparedStatementParameter(DELETE_DEVICE_STATEMENT, 1, new Integer(1));
        verifyAllResultSetsClosed();
        verifyAllStatementsClosed();
        verifyConnectionClosed();
        verifyPreparedStatementClosed(DELETE_DEVICE_STATEMENT);
    }

    /**
     * Builds a six-column mock of users_device_data with five rows for device 1000000028, all in
     * category public and differing in data_name and value, then registers it under all four
     * GET_DEVICE_DATA keys.
     */
    private void prepareDeviceDataTable()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        // Non-exact, case-insensitive matching lets a registered key match the DAO's SQL without
        // identical text or case.
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        MockResultSet result = pstmtHandler.createResultSet();

        // Each row list is positional, so its values must be added in the same order as these
        // columns are declared.
        result.addColumn("data_id");
        result.addColumn("device_id");
        result.addColumn("data_category");
        result.addColumn("data_name");
        result.addColumn("data_timestamp");
        result.addColumn("data_value");

        List row1 = new ArrayList();
        row1.add(new Integer(1000000118));
        row1.add(new Integer(1000000028));
        row1.add("public");
        row1.add("deviceVendor");
        // data_timestamp is stored as an Integer and no test asserts it.
        row1.add(new Integer(1185475951));
        row1.add("ExampleVendor");

        List row2 = new ArrayList();
        row2.add(new Integer(1000000119));
        row2.add(new Integer(1000000028));
        row2.add("public");
        row2.add("deviceType");
        row2.add(new Integer(1185475951));
        row2.add("one-X Emulator");

        List row3 = new ArrayList();
        row3.add(new Integer(1000000120));
        row3.add(new Integer(1000000028));
        row3.add("public");
        row3.add("deviceModel");
        row3.add(new Integer(1185475951));
        row3.add("EMUL");

        List row4 = new ArrayList();
        row4.add(new Integer(1000000121));
        row4.add(new Integer(1000000028));
        row4.add("public");
        row4.add("deviceVersion");
        row4.add(new Integer(1185475951));
        row4.add("2.0.1.14 (44)");

        List row5 = new ArrayList();
        row5.add(new Integer(1000000122));
        row5.add(new Integer(1000000028));
        row5.add("public");
        row5.add("contactURI");
        row5.add(new Integer(1185475951));
        row5.add("2004@203.0.113.2");

        result.addRow(row1);
        result.addRow(row2);
        result.addRow(row3);
        result.addRow(row4);
        result.addRow(row5);

        // One MockResultSet object is shared by all four keys, so each read test sees the same
        // five rows.
        pstmtHandler.prepareResultSet(GET_DEVICE_DATA_STATEMENT, result);
        pstmtHandler.prepareResultSet(GET_DEVICE_DATA_STATEMENT_2, result);
        pstmtHandler.prepareResultSet(GET_DEVICE_DATA_STATEMENT_3, result);
        pstmtHandler.prepareResultSet(GET_DEVICE_DATA_STATEMENT_4, result);

    }

    /**
     * Builds a seven-column users_device mock with one row (device 1000000028, user 1 and a
     * handle) and registers it under both identity queries.
     */
    private void prepareDeviceTable()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("device_id");
        result.addColumn("user_id");
        result.addColumn("device_handle");
        result.addColumn("device_type");
        result.addColumn("device_vendor");
        result.addColumn("device_model");
        result.addColumn("device_version");

        List row1 = new ArrayList();
        row1.add(new Integer(1000000028));
        row1.add(new Integer(1));
        row1.add("00:00:00:00:00:00");
        // Among the string columns only device_handle is asserted by the identity tests.
        row1.add("");
        row1.add("");
        row1.add("");
        row1.add("");

        result.addRow(row1);

        pstmtHandler.prepareResultSet(GET_IDENTITIES_STATMENT, result);
        pstmtHandler.prepareResultSet(GET_IDENTITIES_STATMENT_2, result);
    }

    /**
     * Prepares the result for the data_id lookup used by the get, add and update tests.
     */
    private void prepareForDataId()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        MockResultSet result = pstmtHandler.createResultSet();

        // addColumn with an array creates the column and its rows in one call; one value here
        // means exactly one row.
        result.addColumn("data_id", new Integer[] {new Integer(1000000120)});

        // It is registered only under GET_DATA_ID_STATEMENT, so other queries in the same test get
        // no rows from this helper.
        pstmtHandler.prepareResultSet(GET_DATA_ID_STATEMENT, result);
    }

    /**
     * Builds the three columns the join selects (user_id, device_id, data_value) with two rows.
     */
    private void prepareForContactURI()
    {
        PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
        pstmtHandler.setExactMatch(false);
        pstmtHandler.setCaseSensitive(false);

        MockResultSet result = pstmtHandler.createResultSet();

        result.addColumn("user_id");
        result.addColumn("device_id");
        result.addColumn("data_value");

        List row1 = new ArrayList();
        // Values follow the addColumn order. These are what testGetContactURIData asserts, with
        // user 4 and device 10000007 first.
        row1.add(new Integer(4));
        row1.add(new Integer(10000007));
        row1.add("2004@203.0.113.1");

        List row2 = new ArrayList();
        row2.add(new Integer(5));
        row2.add(new Integer(10000008));
        row2.add("2005@203.0.113.1");

        result.addRow(row1);
        result.addRow(row2);

        // non-exact matching: this prefix matches GET_CONTACT_URI_STATEMENT
        pstmtHandler.prepareResultSet("SELECT users_device.user_id", result);
    }
}
