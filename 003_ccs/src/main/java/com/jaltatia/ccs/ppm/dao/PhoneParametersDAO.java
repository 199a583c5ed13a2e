package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Implement the data access object for phone parameters.
 * 
 */
public class PhoneParametersDAO extends CommonDAO
	implements PhoneParameters {
	/**
	 * The log interface for all logging messages.
	 */
	protected Log log =	LogFactory.getLog(PhoneParametersDAO.class.getName());
	
	/**
	 * Constructor - using the connection of the DAOSession used to obtain this DAO object.
	 */
	public PhoneParametersDAO(Connection connection)
	{
		super( connection );
	}

	/**
	 * Dummy Constructor.
	 */
	public PhoneParametersDAO()
	{
		super();
	}

	
	/**
	 * @param scope the value of the param_scope field, "default" if null or empty
	 * @return an ArrayList of MaintenanceData that contains all phone parameters for the scope
	 */
	public ArrayList findByScope(String scope) throws PPMOperationFault {
		log.debug("getPhoneParametersByScope: enter for scope " + scope);
		
		// Validation happens before any connection is opened, so an invalid scope costs no
		// database access.
		scope = validateScope(scope);

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		ArrayList returnValues = new ArrayList();

		try {
			con = openConnection();
			ps = con.prepareStatement(
				"SELECT param_scope, param_name, param_value FROM phone_default_parameters WHERE param_scope = ?;" );
			ps.setString(1, scope);
			result = ps.executeQuery();

			// Rows come back in whatever order the database returns them; no match yields an empty
			// list rather than null.
			while (result.next()) {
				MaintenanceData md = new MaintenanceData();
				md.setMDScope(result.getString("param_scope"));
				md.setMDName(result.getString("param_name"));
				md.setMDValue(result.getString("param_value"));
				returnValues.add(md);
			}
		} catch (SQLException sqle) {
			log.warn("getPhoneParametersByScope: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("getPhoneParametersByScope: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		} finally {
			Statement st = null;
			closeConnection(result, ps, st, con);
			ps = null;
			result = null;
			con = null;
		}
		
		log.debug("getPhoneParametersByScope: exit for scope " + scope);
		return returnValues;
	}

	
	/**
	 * @param scope the value of the scope field, "default" if null or empty
	 * @return proper scope (default or user supplied) if it is valid, else throw InvalidValue
	 */
	private String validateScope(String scope) throws PPMOperationFault {
		log.debug("validateScope: enter for scope = " + scope);
		
		// Both null and "" map to "default", so callers cannot query an empty scope.
		if (scope == null || "".equals(scope)) {
			log.debug("getPhoneParametersByScope: scope is null");
			scope = "default";
		}			
		// The limit is counted in Java chars. With 16 characters the scope is accepted; with 17
		// the method throws InvalidValue.
		if (scope.length() > 16) {
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.InvalidValue);
			throw pof;
		}			
		
		log.debug("validateScope: exit for scope = " + scope);
		return scope;
	}

}
