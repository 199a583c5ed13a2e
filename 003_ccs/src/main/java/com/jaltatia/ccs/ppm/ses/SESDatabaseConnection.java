package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.DataSourceLocator;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
  * This class allows to manage the database connection to the SIP DB.  
  * This class is responsible for opening and closing the connection.
  */
public class SESDatabaseConnection implements DatabaseConnectionInterface
{
    protected Log log = LogFactory.getLog(SESDatabaseConnection.class.getName());
	/*
     * The handle of the database connection to the SIP DB
     */
    private Connection m_MvssDbConnection = null;
    private int m_nMvssDbConnCnt = 0;
    /**
     * Static, so setupDataSource on any instance changes the lookup for all instances.
     */
    private static DataSourceLocator dsLocator = null;

    // Retrieve a data source that has been registered in the data source locator.
    // Throws ClassNotFoundException if no locator is set or the name is not the SIP DB one.
    public DataSource getDataSource(String dsName) throws ClassNotFoundException {
    	// Only the name "SipDbDataSource" is served. Any other name, or no locator yet, throws
    	// ClassNotFoundException.
    	if (dsLocator!=null && "SipDbDataSource".equals(dsName) )
        	return dsLocator.lookup(dsName);
        else {
            ClassNotFoundException e = new ClassNotFoundException();
            e.fillInStackTrace();
            throw e;
        }
    } 
    // Register a data source implementation with the data source locator
    public void setupDataSource(DataSource ds, DataSourceLocator dsl, String dsName) {    	
    	// Other names or a null locator are ignored without error, and the previous locator stays
    	// in place.
    	if (dsl!=null && "SipDbDataSource".equals(dsName)) {
    		dsLocator = dsl;
        	dsLocator.bind(dsName, ds);  		
    	}
    } 
   
	public SESDatabaseConnection()
    {

    }
    /**
     * This method allows to get the database connection with the MVSS database
     * @return	the connection object that will be used to perform DB operation
     * 		against the MVSS	
     */
	public Connection openMvssDbConnection() throws PPMOperationFault
    {
        try
        {
        	// Each call returns a new connection that is not stored in m_MvssDbConnection.
        	// closeMvssDbConnection does not close it, so the caller must.
        	return this.getDataSource("SipDbDataSource").getConnection();
        }
        catch(Exception e)
        {
            // Every failure becomes a DatabaseNotAccessible fault. The original cause is only
            // logged.
            PPMUtils.logDbError("Database is not accessible (SESDatabaseConnection:openMvssDbConnection). ", e, "logDBError");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.DatabaseNotAccessible);
            throw pof;
        }
    }

    /**
     * This method allows to close the database connection with the SIP.
     */
    public final void closeMvssDbConnection()
	{
    	// The count is clamped at zero. The held connection is closed only when the count is zero.
    	this.m_nMvssDbConnCnt--;
		if (this.m_nMvssDbConnCnt<0)
			this.m_nMvssDbConnCnt = 0;
        
		if ((this.m_MvssDbConnection!=null) && (this.m_nMvssDbConnCnt==0))
        {
            try
            {
                this.m_MvssDbConnection.close();
            }
            catch (Exception e)
            {
                log.warn("SESDatabaseConnection: Exception in opening MVSS connection. ", e);
            }

            this.m_MvssDbConnection = null;
        }
	}
}
