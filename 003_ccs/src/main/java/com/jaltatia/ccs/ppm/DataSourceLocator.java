package com.jaltatia.ccs.ppm;

import javax.sql.DataSource;

/**
* A pluggable dataSource locator.
*/
public interface DataSourceLocator {
    /**
    * Bind a dataSource in the locator facility
    *
    */
    void bind( String dataSourceName, DataSource dataSource );

    /**
    * Lookup a dataSource through the locator
    *
    */
    DataSource lookup( String dataSourceName );
}
