package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.DataSourceLocator;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * This interface specifies the methods that a database connection provider
 * implementation must provide.
 *
 *
 */
public interface DatabaseConnectionInterface
{
    /**
     * Implementations are created through Class.newInstance by DatabaseConnectionSource, so they
     * need a public no-argument constructor. Opening failures are reported as PPMOperationFault.
     */
    public Connection openMvssDbConnection()
	throws PPMOperationFault;

    /**
     * closeMvssDbConnection
     *
     * Close the database connection.
     *
     */
    public void closeMvssDbConnection();

    /**
     * getDataSource
     *
     * obtain the datasource for the given provider URL
     *
     */
    public DataSource getDataSource(String providerURL) throws ClassNotFoundException;

    /**
     * setupDataSource
     *
     * Invoke the implementation method to set up the datasource
     *
     */
    public void setupDataSource(DataSource ds, DataSourceLocator dsl, String user);
}
