package com.jaltatia.ccs.ppm.core.test;

import com.mockrunner.base.VerifyFailedException;
import com.mockrunner.jdbc.AbstractParameterResultSetHandler;
import com.mockrunner.jdbc.ParameterSets;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.JDBCMockObjectFactory;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers what a lookup or update that the PPM code sends as a prepared statement, with its
 * values as parameters, returns or throws, on the mock connection's prepared statement handler.
 * The SQL matches every prepared statement that holds it (in any letter case) and whose
 * parameters, from the first on, equal params. As for plain statements, what is registered last
 * for the same SQL wins.
 */
public class PreparedQueries {

    private static PreparedStatementResultSetHandler handler(JDBCMockObjectFactory factory) {
        PreparedStatementResultSetHandler handler = factory.getMockConnection().getPreparedStatementResultSetHandler();
        handler.setExactMatch(false);
        handler.setCaseSensitive(false);
        return handler;
    }

    /**
     * The handler answers with the first registration that matches; this puts the one just made
     * for sql (held in the handler's field of that name) in front.
     */
    private static void lastFirst(PreparedStatementResultSetHandler handler, String field, String sql) {
        try {
            Field f = AbstractParameterResultSetHandler.class.getDeclaredField(field);
            f.setAccessible(true);
            List list = (List) ((Map) f.get(handler)).get(sql);
            list.add(0, list.remove(list.size() - 1));
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static void prepare(JDBCMockObjectFactory factory, String sql, MockResultSet rs, Object[] params) {
        handler(factory).prepareResultSet(sql, rs, params);
        lastFirst(handler(factory), "resultSetsForStatement", sql);
    }

    public static void prepare(JDBCMockObjectFactory factory, String sql, MockResultSet rs) {
        prepare(factory, sql, rs, new Object[0]);
    }

    public static void prepareThrows(JDBCMockObjectFactory factory, String sql) {
        handler(factory).prepareThrowsSQLException(sql, new Object[0]);
        lastFirst(handler(factory), "throwsSQLException", sql);
    }

    public static void prepareUpdateCount(JDBCMockObjectFactory factory, String sql, int count) {
        handler(factory).prepareUpdateCount(sql, count, new Object[0]);
        lastFirst(handler(factory), "updateCountForStatement", sql);
    }

    /**
     * Fails unless a prepared statement that holds sql (in any letter case) was executed with
     * params, from the first parameter on.
     */
    public static void verifyExecuted(JDBCMockObjectFactory factory, String sql, Object[] params) {
        Map executed = handler(factory).getExecutedStatementParameterMap();
        for (Iterator it = executed.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((String) entry.getKey()).toLowerCase().indexOf(sql.toLowerCase()) < 0) {
                continue;
            }
            ParameterSets sets = (ParameterSets) entry.getValue();
            for (int i = 0; i < sets.getNumberParameterSets(); i++) {
                Map set = sets.getParameterSet(i);
                int j = 0;
                while (j < params.length && params[j].equals(set.get(Integer.valueOf(j + 1)))) {
                    j++;
                }
                if (j == params.length) {
                    return;
                }
            }
        }
        throw new VerifyFailedException("Prepared statement " + sql + " not executed with " + Arrays.asList(params));
    }
}
