package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A class that maintains the interface to the CCS-DB
 */
public class DAOSessionImpl implements DAOSession {
	
	
	/**
	 * Logging variable
	 */
	private static Logger log = Logger.getLogger(DAOSessionImpl.class.getName());
	/**
	 * Maps DAO type names to implementation class names
	 */
	private static Map impls = new HashMap();

	/**
	 * The core database connection interface
	 */
	private DatabaseConnectionInterface dci = null;
	
	/**
	 * Simply the JDBC connection
	 */
	private Connection connection = null;
	
	/**
	 * Constructor
	 */
	public DAOSessionImpl() {
		try {
			// If this fails, dci stays null and the session is still built; getConnection then
			// fails and reports DatabaseNotAccessible.
			dci = DatabaseConnectionSource.getInstance().getInterface();
		} catch (PPMOperationFault pof) {
			log.error("Unable to instantiate DatabaseConnectionInterface: ", pof);

		}
	}
	
	// Connect the DAO implementations to interface names.
	static {
		// Keys are the type names accepted by create; values must name classes with a public
		// constructor that takes a java.sql.Connection.
		impls.put("PublicAddressDAO", "com.jaltatia.ccs.ppm.dao.PublicAddressDAO");
		impls.put("ContactDAO", "com.jaltatia.ccs.ppm.dao.ContactDAO");
		impls.put("PhoneParametersDAO", "com.jaltatia.ccs.ppm.dao.PhoneParametersDAO");
		impls.put("SystemParametersDAO", "com.jaltatia.ccs.ppm.dao.SystemParametersDAO");
		impls.put("LocalParametersDAO", "com.jaltatia.ccs.ppm.dao.LocalParametersDAO");
		impls.put("CCSUserDAO", "com.jaltatia.ccs.ppm.dao.CcsUserDAO");
		impls.put("NodeDAO", "com.jaltatia.ccs.ppm.dao.NodeDAO");
		impls.put("SurvivableCallProcessorsDAO", "com.jaltatia.ccs.ppm.dao.SurvivableCallProcessorsDAO");
		impls.put("DeviceDAO", "com.jaltatia.ccs.ppm.dao.DeviceDAO");
	}
	
	/**
	 * Creates a named typed individual object with the connection used by this session.
	 */
	public Object create(String type) throws PPMOperationFault {
		// An unknown type and a failed reflective build both surface as ServiceError, and the
		// original cause is not attached.
		String c = (String) impls.get(type);
		if (c != null) {
			try {
				Class obj = Class.forName(c);
				Class[] params = new Class[1];
				params[0] = Connection.class;
				Constructor ct = obj.getConstructor(params);
				Object[] arglist = new Object[1];
				// The field is passed as it stands, so the DAO receives null unless getConnection
				// has already run on this session.
				arglist[0] = connection;
				return (ct.newInstance(arglist));
			} catch (Exception e) {
				PPMOperationFault pof = new PPMOperationFault();
				pof.setFault(PPMFaultCodes.ServiceError);
				throw pof;
			}
		} else {
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.ServiceError);
			throw pof;
		}
	}
	
	/**
	 * Obtain the connection associated with the session
	 * @return The Database connection associated with the session.
	 */
	public Connection getConnection() throws PPMOperationFault {
		try {
			// Opened lazily and reused for every later call until close clears it.
			if (connection == null) {
				connection = dci.getDataSource("SipDbDataSource").getConnection();
			}
		} catch (Exception e) {
			PPMUtils.logDbError("Database is not accessible (DAOTransactionImpl). ", e, "logDBError");

			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseNotAccessible);
			throw pof;
		}
		return connection;
	}
	
	/**
	 * begins a database transaction.
	 */
	public void beginTransaction() throws PPMOperationFault {
		log.debug("Starting a transaction");
		try {
			getConnection().setAutoCommit(false);
		} catch (SQLException e) {
			log.error("Unable to start transaction", e);
			throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
		}
	}
	
	/**
	 * Commit the transaction begun by beginTransaction
	 */
	public void commit() throws PPMOperationFault {
		log.debug("Committing a transaction");
		try {
			this.getConnection().commit();
			// Runs only if commit succeeded; a failed commit leaves auto-commit off.
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			log.error("Unable to commit transaction!", e);
			throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
		}
	}
	
	/**
	 * Rollback a session
	 */
	public void rollback() throws PPMOperationFault {
		log.debug("Rolling back a transaction");
		try {
			// Auto-commit is left off after a rollback; only commit turns it back on.
			getConnection().rollback();
		} catch (SQLException e) {
			log.error("Unable to rollback transaction!", e);
			throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
		}
	}
	
	/**
	 * Closes the connection associated with the session.
	 */
	public void close() throws PPMOperationFault {
		if (connection != null) {
			try {
				log.debug("Closing session connection");
				connection.close();
			} catch (SQLException e) {
				log.warn("Exception thrown while trying to close connection", e);
			} finally {
				// Cleared even when close throws, so the next getConnection opens a fresh
				// connection.
				connection = null;
			}
		}
	}
	
	/**
	 * Set the implementation class for the type
	 */
	public void setImplementation(String type, String impl) {
		impls.put(type, impl);
	}

}
