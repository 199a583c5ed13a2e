package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.Identity;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Reads and writes the single private ID kept per user in the private_id table. Each public call
 * opens and closes its own connection.
 */
public class PrivateIdDAO extends CommonDAO implements PrivateId {

	/**
	 * The logger is named after this class.
	 */
	private Log log = LogFactory.getLog(PrivateIdDAO.class.getName());

	public PrivateIdDAO() {
		super();
	}

	public PrivateIdDAO(Connection connection) {
		super(connection);
	}

	private static String FIND_PRIVATEID_STATEMENT = "SELECT privateId FROM private_id WHERE user_id = ?;";
	private static String UPDATE_PRIVATEID_STATEMENT = "UPDATE private_id set privateId = ? WHERE user_id = ? ;";
	private static String INSERT_PRIVATEID_STATEMENT = "INSERT INTO private_id (user_id, privateId) VALUES (?, ?) ;";

	/**
	 * Builds an Identity of type "PrivateId" from the first matching row only. Returns null when
	 * the user has no row, and turns any SQL error into a DatabaseError fault.
	 */
	public Identity findPrivateIdByUserId(int user_id) throws PPMOperationFault {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		Identity identity = null;
		try {
			con = openConnection();

			ps = con.prepareStatement(FIND_PRIVATEID_STATEMENT);
			ps.setInt(1, user_id);
			result = ps.executeQuery();
			if (result != null) {
				// get the first one
				if (result.next()) {
					identity = new Identity();
					identity.setType("PrivateId");
					identity.setAddress(result.getString("privateId"));
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("no private ID Found for " + user_id);
				}
			}
		} catch (SQLException sqle) {
			log.warn("findPrivateIdByUserId: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		}
		finally {
			closeConnection(result,ps,null,con);
			ps=null;
			result = null;
			con = null;
		}
		log.debug("findPrivateIdByUserId: exit");
		return identity;
	}

	/**
	 * Writes only when the value differs. An existing row is overwritten; when the user has no
	 * row a new one is inserted. private_id must be non-null whenever a stored address
	 * exists, because equals is called on it.
	 */
	public void updatePrivateId(int iUser_id, String private_id) throws PPMOperationFault {
		log.debug("updatePrivateId: enter for " + iUser_id);

		boolean update = false;

		Identity currentPrivateId = findPrivateIdByUserId(iUser_id);
		if (currentPrivateId != null) {
			if (currentPrivateId.getAddress() != null) {
				// An equal value returns before any connection is opened, so an unchanged ID costs
				// one read and no write.
				if (private_id.equals(currentPrivateId.getAddress())) {
					//no need to do anything, the private id is already correct
					return;
				} 
			}
			update = true;
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = openConnection();
			if (update) {
				ps = con.prepareStatement(UPDATE_PRIVATEID_STATEMENT);
				ps.setString(1, private_id);
				ps.setInt(2, iUser_id);
			} else {
				// it's not there at all, insert it
				ps = con.prepareStatement(INSERT_PRIVATEID_STATEMENT);
				ps.setInt(1, iUser_id);
				ps.setString(2, private_id);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			if (log.isDebugEnabled()) {
				log.debug("updatePrivateId: database exception", e);
			}
			PPMOperationFault pf = new PPMOperationFault();
			pf.setFault(PPMFaultCodes.DatabaseError);
			throw pf;
		}
		finally {
			closeConnection(null,ps,null,con);
			ps=null;
			con = null;
		}
	}

}
