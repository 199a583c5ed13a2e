package com.jaltatia.ccs.ppm;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
* A jndi based dataSource locator. Where no naming provider takes the binding (outside a JNDI
* container), the dataSource is kept in this class and found there.
*/
public class JndiDataSourceLocator implements DataSourceLocator {
	private static final java.util.Map local = new java.util.Hashtable();

	public JndiDataSourceLocator() {
	}

    /**
    * Bind a dataSource in the locator facility
    *
    */
    public void bind( String dataSourceName, DataSource dataSource ) {
        try {
            InitialContext ctx = new InitialContext();
            // rebind replaces any existing binding under that name.
            ctx.rebind( dataSourceName, dataSource );
        } catch ( NamingException e ) {
            local.put( dataSourceName, dataSource );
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
            // not bound in a naming provider: the local binding, if any
            datasource = ( DataSource ) local.get( dataSourceName );
        }

        return datasource;
    }
}
