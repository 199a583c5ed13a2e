/*
 * Stands in for the maintenance interface in tests: every method is a no-op or returns a fixed
 * value, except initialize, which builds a pooled data source and registers it with the shared
 * database connection source.
 */
package com.jaltatia.ccs.ppm.test;

import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.common.PPMTrigger;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;

/**
 * Maintenance stub that does nothing beyond setting up a test data source.
 *
 */
public class DummyPPMMaintenance
    implements PPMMaintenance
{
    public ButtonListInfo buttonAssignments(String handleWithDomain)
    {
        // Returns null for any handle, so callers get no button data from this stub.
        return null;
    }
    public boolean initialize(String[] stringParameters,
            		      int[] intParameters)
    {
    	
    	/**
    	 * Populate the DatabaseConnectionSource instance with a test data source.
    	 */
        BasicDataSource ds = new BasicDataSource();
        // Names the database connection interface class before the shared source is asked for its
        // interface below.
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUrl("jdbc:postgresql:mvss");
		ds.setUsername("user");
		ds.setPassword("password");
		ds.setMaxActive(100);
		try {
			DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface(); 
			// The data source is registered under the name SipDbDataSource through a mock locator;
			// any exception here is discarded, and initialize still returns true.
			dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
		}catch (Exception e) {}
        
        return true;
    }
    public void buildCache(boolean skipWaitCheck, boolean clearSMSWait)
    	throws PPMOperationFault
    {
    }
    public void buildCache(boolean skipWaitCheck)
    	throws PPMOperationFault
    {
    }

	public void shutdown(DataSource dataSource, PPMTrigger trigger) {
	}

	public void logging(HttpServletRequest req, Level level) {
	}
    
    public void setCacheReloadWaitTime(int time){}

    public void removeElementFromCache() {
    }
}
