/*
 * Implements the database connection interface so that every data access fails: getDataSource
 * throws ClassNotFoundException, openMvssDbConnection throws a PPMOperationFault with the
 * DatabaseNotAccessible code, and setup and close do nothing.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.DataSourceLocator;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class MockDatabaseConnection implements DatabaseConnectionInterface {
	
    protected Log log = LogFactory.getLog(MockDatabaseConnection.class.getName());
	
	public DataSource getDataSource(String dbMode) throws ClassNotFoundException {
		throw new ClassNotFoundException();
	}
	
	public void setupDataSource(DataSource ds, DataSourceLocator lookupInstance,
                                String dbHost) {
	}

	public Connection openMvssDbConnection() throws PPMOperationFault {
			// The first argument is null, so only the fault code tells callers why the open
			// failed.
			throw new PPMOperationFault(null, PPMFaultCodes.DatabaseNotAccessible);
	}

	/**
	 * Declared final, so subclasses cannot change closing; nothing is released because no
	 * connection is ever opened.
	 */
	public final void closeMvssDbConnection()  {
	}
	
}
