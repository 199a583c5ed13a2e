package com.jaltatia.ccs.ppm;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
* A jndi based dataSource locator.
*/
public class JndiDataSourceLocator implements DataSourceLocator {
	public JndiDataSourceLocator() {
	}

    /**
    * Bind a dataSource in the locator facility
    *
    */
    public void bind( String dataSourceName, DataSource dataSource ) {
        try {
            InitialContext ctx = new InitialContext();
            // rebind replaces any existing binding under that name. A NamingException is dropped,
            // so a failed bind gives the caller no sign.
            ctx.rebind( dataSourceName, dataSource );
        } catch ( NamingException e ) {
        }
    }

    /**
    * Lookup a dataSource through the locator
    *
    */
    public DataSource lookup( String dataSourceName ) {
        DataSource datasource = null;

        try {
            InitialContext ctx = new InitialContext();

            if( ctx != null )
            {
                // The cast throws ClassCastException, which is not caught here, when the name is
                // bound to something other than a DataSource.
                datasource = ( DataSource ) ctx.lookup( dataSourceName );
            }
        }
        catch ( NamingException ne ) {
            // a failed lookup leaves the result null
        }

        return datasource;
    }
}
