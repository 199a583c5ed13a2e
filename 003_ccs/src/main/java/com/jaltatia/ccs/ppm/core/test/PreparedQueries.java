package com.jaltatia.ccs.ppm.core.test;

import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.JDBCMockObjectFactory;
import com.mockrunner.mock.jdbc.MockResultSet;

/**
 * Registers the rows of a lookup that the PPM code sends as a prepared statement, with its values
 * as parameters, on the mock connection's prepared statement handler.
 */
public class PreparedQueries {

    /**
     * Returns rs for every prepared statement whose SQL holds sql (in any letter case) and whose
     * parameters, from the first on, equal params.
     */
    public static void prepare(JDBCMockObjectFactory factory, String sql, MockResultSet rs, Object[] params) {
        PreparedStatementResultSetHandler handler = factory.getMockConnection().getPreparedStatementResultSetHandler();
        handler.setExactMatch(false);
        handler.setCaseSensitive(false);
        handler.prepareResultSet(sql, rs, params);
    }

    public static void prepare(JDBCMockObjectFactory factory, String sql, MockResultSet rs) {
        prepare(factory, sql, rs, new Object[0]);
    }
}
