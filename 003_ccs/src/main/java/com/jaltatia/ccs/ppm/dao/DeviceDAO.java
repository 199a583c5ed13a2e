/*
 * Stores and reads device identities (table users_device) and the category/name/value entries kept
 * for each device (table users_device_data), which are linked by device_id. Every method runs the
 * same cycle: it calls the inherited openConnection, prepares one of the static SQL strings, binds
 * parameters in placeholder order, and executes. Query methods copy rows into DeviceTransferObject
 * or IdentityTransferObject lists. In finally, the ResultSet, the statement, a null Statement and
 * the connection go to closeConnection. An SQLException is logged and rethrown as a
 * PPMOperationFault with code DatabaseError. Apart from the logger, each call keeps no state of
 * its own, so methods can be called in any order.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.to.DeviceTransferObject;
import com.jaltatia.ccs.ppm.dao.to.IdentityTransferObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * DeviceDAO is an implementation of the Device interface.  All methods needed to
 * add, remove or modify contact information to a user are included.
 */
public class DeviceDAO extends CommonDAO implements Device {

	/**
	 * Logger for this instance. getDataId also writes debug output to it, and every failing method
	 * writes to it before throwing.
	 */
	private Log log = LogFactory.getLog(DeviceDAO.class.getName());

	/** deleteDeviceData SQL statment */
	private static String DELETE_DEVICE_DATA_STATEMENT = "DELETE FROM users_device_data WHERE device_id = ? AND data_category = ?;";

	/** deleteDeviceData SQL statment */
	private static String DELETE_DEVICE_DATA_STATEMENT_2 = "DELETE FROM users_device_data WHERE device_id = ? AND data_category = ? AND data_name = ?;";

	/** deleteDeviceData SQL statment */
	private static String DELETE_DEVICE_DATA_STATEMENT_3 = "DELETE FROM users_device_data WHERE device_id = ?;";

	/** deleteDeviceData SQL statment */
	private static String DELETE_DEVICE_DATA_STATEMENT_4 = "DELETE FROM users_device_data WHERE device_id = ? AND data_name = ?;";

	/** deleteDeviceDataByDataId SQL statment */
	private static String DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT = "DELETE FROM users_device_data WHERE data_id = ?;";

	/** getDeviceData SQL Statement */
	private static String GET_DEVICE_DATA_STATEMENT = "SELECT * FROM users_device_data WHERE device_id = ?;";

	/** getDeviceData SQL Statement */
	private static String GET_DEVICE_DATA_STATEMENT_2 = "SELECT * FROM users_device_data WHERE device_id = ? AND data_category = ?;";

	/** getDeviceData SQL Statement */
	private static String GET_DEVICE_DATA_STATEMENT_3 = "SELECT * FROM users_device_data WHERE device_id = ? AND data_category = ? AND data_name = ?;";

	/** getDeviceData SQL Statement */
	private static String GET_DEVICE_DATA_STATEMENT_4 = "SELECT * FROM users_device_data WHERE device_id = ? AND data_name = ?;";

	/** getOldDeviceDataEntries SQL statement */
	private static String GET_OLD_DEVICE_DATA_STATEMENT = "SELECT data_id, device_id FROM users_device_data WHERE data_timestamp < ?;";

	/** deleteDevice SQL statement */
	private static String DELETE_DEVICE_STATEMENT = "DELETE FROM users_device WHERE device_id = ?;";

	/** getDeviceDataCount SQL Statement */
	private static String GET_DEVICE_DATA_COUNT_STATEMENT = "SELECT count(data_id) as rowcount FROM users_device_data WHERE device_id = ?;";

	/** addDeviceData SQL Statement */
	private static String ADD_DEVICE_DATA_STATEMENT = "INSERT INTO users_device_data (device_id, data_category, data_name, data_value, data_timestamp) values(?, ?, ?, ?, ?);";

	/** getIdentities SQL statement */
    private static String GET_IDENTITIES_STATMENT = "SELECT * FROM users_device WHERE user_id = ?;";

    /** getIdentities SQL statement */
    private static String GET_IDENTITIES_STATMENT_2 = "SELECT * FROM users_device WHERE user_id = ? AND device_id = ?;";

    /** getContactURIData SQL Statement */
	private static String GET_CONTACT_URI_STATEMENT = "SELECT users_device.user_id, users_device.device_id, users_device_data.data_value "
    + " FROM users_device_data, users_device WHERE users_device.device_id = users_device_data.device_id  AND "
		+ "users_device_data.data_category = 'public' AND users_device_data.data_name = 'contactURI';";

	/** addIdentity SQL Statement */
	private static String ADD_IDENTITY_STATEMENT = "INSERT INTO users_device "
			+ "(user_id, device_handle, device_type, device_model, device_vendor, device_version) VALUES (?, ?, ?, ?, ?, ?);";

	/** getIdentityId SQL Statement */
	private static String GET_IDENTITY_ID_STATEMENT = "SELECT device_id FROM users_device WHERE user_id = ? AND device_handle = ? AND device_type= ? "
			+ "AND device_vendor = ? AND device_model = ? AND device_version = ?;";

	/** getDataId SQL Statement */
	private static String GET_DATA_ID_STATEMENT = "SELECT data_id FROM users_device_data WHERE device_id = ? AND data_category = ? AND data_name = ?;";

	/** updateDeviceData SQL Statement */
	private static String UPDATE_DEVICE_DATA_STATEMENT = "UPDATE users_device_data SET data_category = ?, data_name = ?, data_value = ?, data_timestamp = ? WHERE data_id = ?;";

	/**
	 * No parameter contructor.
	 */
	public DeviceDAO() {
		// Leaves connection setup to CommonDAO; each method below still obtains its connection
		// through openConnection.
		super();
	}

	/**
	 * DeviceDAO allocates a new Device DAO object.
	 * 
	 * @param connection
	 *            A connection to use for this DAO operation.
	 */
	public DeviceDAO(Connection connection) {
		// Hands the given connection to CommonDAO. Whether the methods below reuse or close it
		// depends on CommonDAO's openConnection and closeConnection.
		super(connection);
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDeviceData(int device_id, String category)
			throws PPMOperationFault {
		// Removes every data row of the device in the given category, whatever its name. The
		// result of execute is ignored, so zero matching rows is not an error.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		// Called outside the try, so if openConnection throws, neither the catch nor the finally
		// below runs for this call.
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(DELETE_DEVICE_DATA_STATEMENT);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, category);
			pstmt.execute();
		} catch (SQLException sqle) {
			log
					.error(
							"deleteDeviceData: failed to remove device_id "
									+ device_id, sqle);
			// The SQLException is written only to the log. The fault thrown to callers carries
			// just the DatabaseError code, not the cause.
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			// Only a PreparedStatement is used, so the plain Statement slot of closeConnection is
			// passed as null.
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDeviceData(int device_id, String category, String name)
			throws PPMOperationFault {
		// Narrows the delete to one category and name pair. If duplicate rows share that pair for
		// the device, all of them are removed.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(DELETE_DEVICE_DATA_STATEMENT_2);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, category);
			pstmt.setString(3, name);
			pstmt.execute();
		} catch (SQLException sqle) {
			log
					.error(
							"deleteDeviceData: failed to remove device_id "
									+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDeviceData(int device_id) throws PPMOperationFault {
		// Removes all data rows of the device across every category. The users_device row itself
		// is left in place; deleteDevice removes that.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(DELETE_DEVICE_DATA_STATEMENT_3);
			pstmt.setInt(1, device_id);
			pstmt.execute();
		} catch (SQLException sqle) {
			log
					.error(
							"deleteDeviceData: failed to remove device_id "
									+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDeviceData(String name, int device_id) throws PPMOperationFault {
		// The (String, int) parameter order is what separates this overload from
		// deleteDeviceData(int, String). Here the String is a data name matched across all
		// categories, not a category.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			// Although device_id is the second parameter, it binds to placeholder 1 because the
			// SQL lists device_id first.
			pstmt = con.prepareStatement(DELETE_DEVICE_DATA_STATEMENT_4);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, name);
			pstmt.execute();
		} catch (SQLException sqle) {
			log
					.error(
							"deleteDeviceData: failed to remove device_id "
									+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDeviceDataByDataId(int data_id) throws PPMOperationFault {
		// Deletes at most one row, chosen by its data_id. This pairs with the ids returned by
		// getOldDeviceDataEntries and getDataId.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(DELETE_DEVICE_DATA_BY_DATA_ID_STATEMENT);
			pstmt.setInt(1, data_id);
			pstmt.execute();
		} catch (SQLException sqle) {
			log.error(
					"deleteDeviceDataByDataId: failed to remove data_id "
									+ data_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void deleteDevice(int device_id) throws PPMOperationFault {
		// Touches only users_device. Rows in users_device_data with the same device_id are removed
		// by deleteDeviceData(int), not by this statement.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(DELETE_DEVICE_STATEMENT);
			pstmt.setInt(1, device_id);
			pstmt.execute();
		} catch (SQLException sqle) {
			log.error("deleteDevice: failed to remove device_id "
									+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}
	
	/**
	 * This method is designed to get a list of data values for all contact uri
	 * contacts for all devices.
	 * 
	 * @return A List of of all contact uri values stored in the database for all
	 *         users.
	 * 
	 * @exception PPMOperationFault
	 *                Thrown when an error occurs while obtain the list of
	 *                contact uris. This error will hold the following possible
	 *                error codes: DatabaseError.
	 */
	public List getContactURIData() throws PPMOperationFault {
		// Joins users_device to users_device_data on device_id. It keeps only rows whose category
		// is 'public' and whose name is 'contactURI', across every user, so no parameters are
		// bound.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con
					.prepareStatement(GET_CONTACT_URI_STATEMENT);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			// A null ResultSet yields an empty list. A query with no rows also ends with an empty
			// list, so callers never receive null.
			if (result == null) {
				return list;
			}

			while (result.next()) {
				// Each object carries only user_id, device_id and data_value. Its data id,
				// category and name keep whatever defaults DeviceTransferObject gives them.
				DeviceTransferObject to = new DeviceTransferObject();
				// Despite its name, idStr holds the integer user_id column.
				int idStr = result.getInt("user_id");
				to.setUser_id(idStr);
				int dids = result.getInt("device_id");
				to.setDeviceId(dids);
				to.setDataValue(result.getString("data_value"));
				list.add(to);				
			}
			
			return list;
		} catch (SQLException sqle) {
			// Failures here are logged at warn level, whereas the delete and insert methods log at
			// error.
			log
					.warn(
							"getContactURIData: failed to get device data", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}	
	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getDeviceData(int device_id) throws PPMOperationFault {
		// Returns every data row of the device. The data_timestamp column is read by the query but
		// not copied into the transfer objects.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con
					.prepareStatement(GET_DEVICE_DATA_STATEMENT);
			pstmt.setInt(1, device_id);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			// The null check sits in the loop condition, so a null ResultSet and an empty one both
			// produce an empty list.
			while (result != null && result.next()) {
				DeviceTransferObject to = new DeviceTransferObject();
				to.setDataId(result.getInt("data_id"));
				to.setDeviceId(result.getInt("device_id"));
				to.setDataValue(result.getString("data_value"));
				to.setCategory(result.getString("data_category"));
				to.setDataName(result.getString("data_name"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.warn(
					"getDeviceData: failed to get device data for device_id: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getDeviceData(int device_id, String category) throws PPMOperationFault {
		// Same mapping as getDeviceData(int), restricted to one category.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con
					.prepareStatement(GET_DEVICE_DATA_STATEMENT_2);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, category);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			while (result != null && result.next()) {
				DeviceTransferObject to = new DeviceTransferObject();
				to.setDataId(result.getInt("data_id"));					
				to.setDeviceId(result.getInt("device_id"));
				to.setDataValue(result.getString("data_value"));
				to.setCategory(result.getString("data_category"));
				to.setDataName(result.getString("data_name"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.warn(
					"getDeviceData: failed to get device data for device_id: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getDeviceData(int device_id, String category, String name)
			throws PPMOperationFault {
		// Returns a list rather than one object, so if the device has several rows with this
		// category and name, all of them appear.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con
					.prepareStatement(GET_DEVICE_DATA_STATEMENT_3);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, category);
			pstmt.setString(3, name);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			while (result != null && result.next()) {
				DeviceTransferObject to = new DeviceTransferObject();
				to.setDataId(result.getInt("data_id"));
				to.setDeviceId(result.getInt("device_id"));
				to.setDataValue(result.getString("data_value"));
				to.setCategory(result.getString("data_category"));
				to.setDataName(result.getString("data_name"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.warn("getDeviceData: failed to get device data for device_id: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getDeviceData(String name, int device_id) throws PPMOperationFault {
		// The String parameter is the data name, matched in any category. device_id still binds to
		// placeholder 1, as the SQL requires.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con
					.prepareStatement(GET_DEVICE_DATA_STATEMENT_4);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, name);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			while (result != null && result.next()) {
				DeviceTransferObject to = new DeviceTransferObject();
				to.setDataId(result.getInt("data_id"));
				to.setDeviceId(result.getInt("device_id"));
				to.setDataValue(result.getString("data_value"));
				to.setCategory(result.getString("data_category"));
				to.setDataName(result.getString("data_name"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.warn("getDeviceData: failed to get device data for device_id: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void addIdentity(int user_id, DeviceIdentity identity)
			throws PPMOperationFault {
		// Inserts a new identity row. device_id is absent from the column list, so its value comes
		// from the database, and this method does not return it; getIdentityId can look it up
		// afterwards.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(ADD_IDENTITY_STATEMENT);
			pstmt.setInt(1, user_id);
			// Values bind in the INSERT's column order: handle, type, model, vendor, version. A
			// null identity throws NullPointerException here, which the SQLException catch does
			// not handle.
			pstmt.setString(2, identity.getDeviceHandle());
			pstmt.setString(3, identity.getDeviceType());
			pstmt.setString(4, identity.getDeviceModel());
			pstmt.setString(5, identity.getDeviceVendor());
			pstmt.setString(6, identity.getDeviceVersion());
			pstmt.execute();
		} catch (SQLException sqle) {
			log.error("addIdentity: failed to add identity " + user_id,
					sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public int getIdentityId(int user_id, DeviceIdentity identity)
			throws PPMOperationFault {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		// 0 is returned when no row matches, so a caller cannot tell "not found" apart from a
		// stored device_id of 0.
		int device_id = 0;
		con = this.openConnection();
		try {
			// This SELECT lists vendor before model, the reverse of ADD_IDENTITY_STATEMENT, so
			// placeholders 4 and 5 take vendor and model in that order.
			pstmt = con.prepareStatement(GET_IDENTITY_ID_STATEMENT);
			pstmt.setInt(1, user_id);
			pstmt.setString(2, identity.getDeviceHandle());
			pstmt.setString(3, identity.getDeviceType());
			pstmt.setString(4, identity.getDeviceVendor());
			pstmt.setString(5, identity.getDeviceModel());
			pstmt.setString(6, identity.getDeviceVersion());
			result = pstmt.executeQuery();
			// Only the first matching row is read. If the same user has several identical
			// identities, the device_id of whichever row the database returns first is used.
			if (result != null && result.next()) {
				device_id = result.getInt("device_id");
			}
			return device_id;
		} catch (SQLException sqle) {
			log.error(
					"getIdentityId: failed to get identity id" + user_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getIdentities(int user_id) throws PPMOperationFault {
		// Lists every device identity registered for the user. A user with none gets an empty
		// list.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(GET_IDENTITIES_STATMENT);
			pstmt.setInt(1, user_id);
			result = pstmt.executeQuery();
			List list = new ArrayList();
			// A null ResultSet returns the empty list at once instead of failing on next().
			if (result == null) {
				return list;
			}

			while (result.next()) {
				// The transfer objects carry the device description and device_id; user_id is not
				// copied.
				IdentityTransferObject to = new IdentityTransferObject();
				to.setDeviceHandle(result.getString("device_handle"));
				to.setDeviceType(result.getString("device_type"));
				to.setDeviceModel(result.getString("device_model"));
				to.setDeviceVendor(result.getString("device_vendor"));
				to.setDeviceVersion(result.getString("device_version"));
				to.setDeviceId(result.getInt("device_id"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.error(
					"getIdentities: failed to get identities for user_id: "
							+ user_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getIdentities(int user_id, int device_id) throws PPMOperationFault {
		// Filters by both user and device. A device_id that belongs to a different user therefore
		// yields an empty list rather than that device.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(GET_IDENTITIES_STATMENT_2);
			pstmt.setInt(1, user_id);
			pstmt.setInt(2, device_id);
			
			result = pstmt.executeQuery();
			List list = new ArrayList();
			if (result == null) {
				return list;
			}

			// Same column-to-field mapping as getIdentities(int), including device_id but not
			// user_id.
			while (result.next()) {
				IdentityTransferObject to = new IdentityTransferObject();
				to.setDeviceHandle(result.getString("device_handle"));
				to.setDeviceType(result.getString("device_type"));
				to.setDeviceModel(result.getString("device_model"));
				to.setDeviceVendor(result.getString("device_vendor"));
				to.setDeviceVersion(result.getString("device_version"));
				to.setDeviceId(result.getInt("device_id"));
				list.add(to);
			}
			return list;
		} catch (SQLException sqle) {
			log.error(
					"getIdentities: failed to get identities for user_id: "
							+ user_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public int getDataId(int device_id, String category, String name)
			throws PPMOperationFault {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		// Stays 0 when no row has this device, category and name, so 0 signals "no such entry" to
		// callers.
		int data_id = 0;
		// The guard keeps the message string from being built when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("getDataId: Entering with device_id=" + device_id
					+ " category=" + category + " name=" + name);
		}
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(GET_DATA_ID_STATEMENT);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, category);
			pstmt.setString(3, name);
			result = pstmt.executeQuery();
			// Only the first match is read. Duplicate category and name rows for one device yield
			// a single data_id, chosen by the database's row order.
			if (result != null && result.next()) {
				data_id = result.getInt("data_id");
			}
			return data_id;
		} catch (SQLException sqle) {
			log.error(
					"getDataId: failed to get data id for device: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see
	 * Device
	 */
	public void addDeviceData(int device_id, DeviceData data)
			throws PPMOperationFault {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		// The timestamp is taken before the connection opens, so the stored time is when the call
		// began, not when the insert ran.
		Date currentDate = new Date();
		// get the time in seconds by dividing by 1000
		long currentTime = currentDate.getTime() / 1000l;
		con = this.openConnection();
		try {
			// Nothing here checks for an existing row with the same category and name. Repeated
			// calls add duplicate rows, which the getDeviceData and delete overloads then see
			// together.
			pstmt = con.prepareStatement(ADD_DEVICE_DATA_STATEMENT);
			pstmt.setInt(1, device_id);
			pstmt.setString(2, data.getDataCategory());
			pstmt.setString(3, data.getDataName());
			pstmt.setString(4, data.getDataValue());
			// Stores whole seconds. Integer division truncates, so 12,345 ms becomes 12.
			// getOldDeviceDataEntries compares against this column, so its argument must use the
			// same seconds unit.
			pstmt.setLong(5, currentTime);
			pstmt.execute();
		} catch (SQLException sqle) {
			log.error(
					"addDeviceData: failed to add device data for data_id: "
							+ device_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public void updateDeviceData(int data_id, DeviceData data)
			throws PPMOperationFault {
		// Rewrites category, name, value and timestamp of one row chosen by data_id. An unknown
		// data_id matches nothing, and execute's result is ignored, so no error follows.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		Date currentDate = new Date();
		// get the time in seconds by dividing by 1000
		long currentTime = currentDate.getTime() / 1000l;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(UPDATE_DEVICE_DATA_STATEMENT);
			pstmt.setString(1, data.getDataCategory());
			pstmt.setString(2, data.getDataName());
			pstmt.setString(3, data.getDataValue());
			// Refreshes the timestamp to the current second, which moves the row out of reach of
			// an earlier getOldDeviceDataEntries cutoff.
			pstmt.setLong(4, currentTime);
			// data_id binds last because the WHERE clause follows the four SET placeholders.
			pstmt.setInt(5, data_id);
			pstmt.execute();
		} catch (SQLException sqle) {
			log
					.error(
							"updateDeviceData: failed to update device data id for data_id: "
									+ data_id, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(result, pstmt, st, con);
			result = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public List getOldDeviceDataEntries(long timestamp) throws PPMOperationFault {
		// Selects data rows whose data_timestamp is strictly less than the argument, in seconds.
		// With a cutoff of 100, a row at 99 is returned and a row at 100 is not.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet results = null;
		con = this.openConnection();
		try {
			pstmt = con.prepareStatement(GET_OLD_DEVICE_DATA_STATEMENT);
			pstmt.setLong(1, timestamp);
			results = pstmt.executeQuery();
			List list = new ArrayList();
			
			// A null ResultSet is skipped, so the method returns an empty list rather than
			// failing.
			if (results != null) {
				while (results.next()) {
					// Only device_id and data_id are filled, which is enough to pass each entry to
					// deleteDeviceDataByDataId.
					DeviceTransferObject to = new DeviceTransferObject();
					to.setDeviceId(results.getInt("device_id"));
					to.setDataId(results.getInt("data_id"));
										
					list.add(to);					
				}
			}
			return list;

		} catch (SQLException sqle) {
			log.error("getOldDeviceDataEntries: failed to access old device entries", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			Statement st = null;
			this.closeConnection(results, pstmt, st, con);
			results = null;
			pstmt = null;
			con = null;
		}
	}

	/*
	 * This method is part of the Device interface, for docs see Device
	 */
	public int getDeviceDataCount(int device_id) throws PPMOperationFault
	{
		// Counts the device's data rows using the aggregate's alias rowcount.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		con=openConnection();
		try 
		{
			pstmt = con.prepareStatement(GET_DEVICE_DATA_COUNT_STATEMENT);
			// The int device_id is widened and bound with setLong, while every other method binds
			// device_id with setInt.
			pstmt.setLong(1,device_id);
			result = pstmt.executeQuery();
			int count = 0;
			// An aggregate query returns one row even when nothing matches, giving 0. The null and
			// next() checks still default count to 0 if no row comes back.
			if (result != null && result.next()) {
				count = result.getInt("rowcount");
			}
			return count;
		} catch (SQLException sqle)
		{
			log.error("getDeviceDataCount: failed to get a row count of the device data table", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally 
		{
			Statement st = null;
			this.closeConnection(result, pstmt,st, con);
			pstmt = null;
			result = null;
			con = null;
		}
	}
}
