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
 * Implement the Extension data access object.
 * 
 */
public class ExtensionDAO extends CommonDAO
	implements Extension {

	/**
	 * The log interface for all logging messages.
	 */
	private Log log = LogFactory.getLog(ExtensionDAO.class.getName());


	/**
	 * statement (query) for isExtension
	 */
	private static String IS_EXTENSION_STATEMENT =
		"SELECT extension FROM extension WHERE extension = ?;";
	
	/**
	 * Constructor - using the connection of the DAOSession used to obtain this DAO object.
	 * @param connection The connection used by the data access object.
	 */
	public ExtensionDAO(Connection connection) {
		super(connection);
	}

	/**
	 * Dummy Constructor.
	 */
	public ExtensionDAO() {
		super();
	}

	/**
	 * Determines if inbound handle is an Extension. This is a
	 * performance centric method that does not
	 * need to process a full list at every call, and returns a
	 * boolean as quickly as is possible.
	 * @param handle the dialed handle to check for extension status
	 * @return true if handle is an extension, false otherwise
	 * @see com.jaltatia.ccs.ppm.dao.Extension#isExtension(java.lang.String)
	 */
	public boolean isExtension(String handle) throws PPMOperationFault {
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		// Called outside the try, so a fault raised while opening propagates directly and the
		// finally block does not run.
		con = openConnection();
		try {
			pstmt = con.prepareStatement(IS_EXTENSION_STATEMENT);
			pstmt.setString(1, handle);
			result = pstmt.executeQuery();
			// Any matching row is enough to answer true; a second row is never read.
			if (result != null && result.next() ) {
				log.debug("isExtension(): found extension for handle: " + handle);
				return true ;
			} else {
				log.debug("isExtension(): no extension for handle: " + handle);
				return false;
			}
		} catch (SQLException sqle) {
			log.error("isExtension: failed to query extension for handle: " + handle, sqle);
			PPMOperationFault pof = new PPMOperationFault();
			// Every SQL failure is reported as the same DatabaseError fault, with the cause only
			// in the log.
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		 } finally {
			// Runs after either return as well as after a throw, so resources are closed on every
			// path once the connection was opened.
			closeConnection(result, pstmt, null, con);
			pstmt = null;
			result = null;
			con = null;	 	
		 }
	}

}
