/*
 * Reads single values from the system_parameters table. findByApplicationAndScopeAndName matches
 * application, scope and name. findByApplicationAndName matches only application and name, so it
 * can see rows from several scopes. Each method opens a connection, runs one prepared query,
 * returns the value of the first row or null, and closes everything in finally. An SQLException
 * becomes a PPMOperationFault carrying DatabaseError.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class SystemParametersDAO extends CommonDAO implements SystemParameters {

	protected Log log = LogFactory.getLog(SystemParametersDAO.class.getName());

	public SystemParametersDAO() {
		super();
	}

	public SystemParametersDAO(Connection connection) {
		super(connection);
	}

	/**
	 * Parameters are bound in the order application, scope, name.
	 */
	private String query = "SELECT value FROM system_parameters WHERE application = ? AND scope = ? and name = ?;";

	/**
	 * Leaves scope open and has no ORDER BY, so when a name exists in several scopes the database
	 * decides which row comes first and so which value is returned.
	 */
	private String query2 = "SELECT value FROM system_parameters WHERE application = ? and name = ?;";

	public String findByApplicationAndScopeAndName(String application, String scope, String name) throws PPMOperationFault {
		if (log.isDebugEnabled()) {
			log.debug("findByApplicationAndScopeAndName: enter for application = " + application + ", " + "scope = " + scope + ", " + "name = " + name);
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		// Null when no row matches. A row whose value column is SQL NULL also gives null, so the
		// two cases are not told apart.
		String value = null;
		try {
			con = openConnection();
			ps = con.prepareStatement(query);
			ps.setString(1, application);
			ps.setString(2, scope);
			ps.setString(3, name);
			result = ps.executeQuery();
			if (result != null && result.next()) {
				value = result.getString("value");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("findByApplicationAndScopeAndName: no value for application = " + application + ", " + "scope = " + scope + ", " + "name = " + name);
				}
			}
		} catch (SQLException sqle) {
			log.warn("findByApplicationAndScopeAndName: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("findByApplicationAndScopeAndName: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		}
		finally {
			closeConnection(result,ps,null,con);
			ps=null;
			result = null;
			con = null;
		}
		log.debug("findByApplicationAndScopeAndName: exit for value " + value);
		return value;
	}
	
	public String findByApplicationAndName(String application, String name) throws PPMOperationFault {
		if (log.isDebugEnabled()) {
			log.debug("findByApplicationAndName: enter for application = " + application + ", " + "name = " + name);
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		String value = null;
		try {
			con = openConnection();
			ps = con.prepareStatement(query2);
			ps.setString(1, application);
			ps.setString(2, name);
			result = ps.executeQuery();
			// Reads just the first row, whatever its scope.
			if (result != null && result.next()) {
				value = result.getString("value");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("findByApplicationAndScopeAndName: no value for application = " + application + ", " + "name = " + name);
				}
			}
		} catch (SQLException sqle) {
			log.warn("findByApplicationAndName: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("findByApplicationAndName: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		}
		finally {
			closeConnection(result,ps,null,con);
			ps=null;
			result = null;
			con = null;
		}
		log.debug("findByApplicationAndName: exit for value " + value);
		return value;
	}

}
