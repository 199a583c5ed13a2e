/*
 * Looks up one string value in the local_parameters table by application, scope and name. The
 * lookup opens a connection through the inherited openConnection and runs the parameterized query.
 * Whether it returns or throws, the result set, statement and connection are passed to
 * closeConnection.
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

/**
 * Implement the data access object for Local Parameters.
 * 
 */
public class LocalParametersDAO extends CommonDAO
	implements LocalParameters {
	/**
	 * The log interface for all logging messages.
	 */
	protected Log log =	LogFactory.getLog(LocalParametersDAO.class.getName());
	
	/**
	 * The parameter query.
	 */
	private String parameterQuery =
		"SELECT value FROM local_parameters WHERE application = ? AND scope = ? AND name = ?;";

	/**
	 * Constructor - using the connection of the DAOSession used to obtain this DAO object.
	 */
	public LocalParametersDAO(Connection connection)
	{
		super( connection );
	}

	/**
	 * Dummy Constructor.
	 */
	public LocalParametersDAO()
	{
		super();
	}

	
	/**
	 * @see com.jaltatia.ccs.ppm.dao.LocalParameters#findByApplicationAndScopeAndName( java.lang.String, java.lang.String, java.lang.String )
	 */
	public String findByApplicationAndScopeAndName(String application, String scope, String name)
		throws PPMOperationFault {
		if (log.isDebugEnabled())
			log.debug("findByApplicationAndScopeAndName for: application = " + application + ", scope = " + scope + ", name = " + name);

		// Stays null when no row matches, so callers get null for "not found" rather than a fault.
		String value = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;

		try {
			con = openConnection();
			ps = con.prepareStatement(parameterQuery);
			ps.setString(1, application);
			ps.setString(2, scope);
			ps.setString(3, name);
			result = ps.executeQuery();
			// Only the first matching row is read, so duplicate entries for one key resolve to
			// whichever row the database returns first.
			if ( result != null && result.next() ) {
				value = result.getString("value");
			} else {
				if (log.isDebugEnabled()) 
					log.debug("findByApplicationAndScopeAndName: no value for (" + application + "," + scope + "," + name + ")");	
			}

		} catch (PPMOperationFault pof) {
			// Faults raised inside the try, such as from openConnection, pass through with their
			// own fault code instead of becoming DatabaseError.
			log.debug("re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		} catch (SQLException e) {
			log.warn("findByApplicationAndScopeAndName: caught sql exception", e);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			// Runs after success and after either fault, so the connection is handed back even
			// when the query fails.
			closeConnection(result, ps, null, con);
			ps = null;
			result = null;
			con = null;
		}
		
		return value;
	}

}
