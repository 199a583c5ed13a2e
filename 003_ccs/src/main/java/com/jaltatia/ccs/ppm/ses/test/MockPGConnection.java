/*
 * Stands in for a PostgreSQL JDBC connection in tests. Only notification polling behaves: a test
 * queues arrays with setupNotificiatons, and each getNotifications call hands them back in that
 * same order. Every other PGConnection and Connection method calls notImplemented, so code under
 * test that touches anything beyond notifications fails at once instead of working on invented
 * data. The queue is the only state, and it is filled by the test and drained by the code under
 * test.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.mockobjects.MockObject;
import com.mockobjects.ReturnObjectList;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.postgresql.PGConnection;
import org.postgresql.PGNotification;
import org.postgresql.copy.CopyManager;
import org.postgresql.core.Encoding;
import org.postgresql.fastpath.Fastpath;
import org.postgresql.largeobject.LargeObjectManager;

/**
 * Object mock for PGConnection. Only the notification methods are implemented.
 */
public class MockPGConnection extends MockObject implements PGConnection, Connection {

	/**
	 * Holds the queued notification arrays in first-in, first-out order. Each getNotifications
	 * call takes one entry, so a test that expects three polls must queue three arrays, even if
	 * some are empty.
	 */
	private ReturnObjectList notifications = new ReturnObjectList("notifications");

	/**
	 * Every unsupported method calls notImplemented from MockObject, which throws, so an
	 * unexpected call stops the test at the point where it happened.
	 */
	public void addDataType(String type, String className) {
		notImplemented();
	}

	/**
	 * The return after notImplemented is never reached. It is there only because the method must
	 * return a value to compile.
	 */
	public Encoding getEncoding() throws SQLException {
		notImplemented();
		return null;
	}

	public Fastpath getFastpathAPI() throws SQLException {
		notImplemented();
		return null;
	}

	public LargeObjectManager getLargeObjectAPI() throws SQLException {
		notImplemented();
		return null;
	}

	/**
	 * Takes the next queued entry and casts it back to a notification array. For example, after
	 * queuing arrays A and then B, the first call returns A and the second returns B. Polling more
	 * times than the test queued makes ReturnObjectList report that it has run out of objects.
	 */
	public PGNotification[] getNotifications() {
		return (PGNotification[])notifications.nextReturnObject();
	}

	/**
	 * Appends one array per call. Queuing null makes the matching poll return null, which lets a
	 * test drive the no-notifications branch of the code under test.
	 */
	public void setupNotificiatons(PGNotification[] data) {
		notifications.addObjectToReturn(data);
	}

	public Object getObject(String type, String value) throws SQLException {
		notImplemented();
		return null;
	}

	public String getPGType(int oid) throws SQLException {
		notImplemented();
		return null;
	}

	public int getPGType(String typeName) throws SQLException {
		notImplemented();
		return 0;
	}

	public int getSQLType(String typeName) throws SQLException {
		notImplemented();
		return 0;
	}

	public int getSQLType(int oid) throws SQLException {
		notImplemented();
		return 0;
	}

	/**
	 * From here on the standard Connection methods are declared. None of them connects, commits or
	 * closes anything, so tests cannot use this mock for statements or transactions.
	 */
	public void clearWarnings() throws SQLException {
		notImplemented();
	}

	/**
	 * Even close is unsupported, so code under test that closes its connection during a test will
	 * throw here.
	 */
	public void close() throws SQLException {
		notImplemented();
	}

	public void commit() throws SQLException {
		notImplemented();
	}

	public Statement createStatement() throws SQLException {
		notImplemented();
		return null;
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		notImplemented();
		return null;
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		notImplemented();
		return null;
	}

	public boolean getAutoCommit() throws SQLException {
		notImplemented();
		return false;
	}

	public String getCatalog() throws SQLException {
		notImplemented();
		return null;
	}

	public int getHoldability() throws SQLException {
		notImplemented();
		return 0;
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		notImplemented();
		return null;
	}

	public int getTransactionIsolation() throws SQLException {
		notImplemented();
		return 0;
	}

	public Map getTypeMap() throws SQLException {
		notImplemented();
		return null;
	}

	public SQLWarning getWarnings() throws SQLException {
		notImplemented();
		return null;
	}

	public boolean isClosed() throws SQLException {
		notImplemented();
		return false;
	}

	public boolean isReadOnly() throws SQLException {
		notImplemented();
		return false;
	}

	public String nativeSQL(String sql) throws SQLException {
		notImplemented();
		return null;
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		notImplemented();
		return null;
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		notImplemented();
		return null;
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		notImplemented();
		return null;
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		notImplemented();
		return null;
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		notImplemented();
	}

	public void rollback() throws SQLException {
		notImplemented();
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		notImplemented();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		notImplemented();
	}

	public void setCatalog(String catalog) throws SQLException {
		notImplemented();
	}

	public void setHoldability(int holdability) throws SQLException {
		notImplemented();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		notImplemented();
	}

	public Savepoint setSavepoint() throws SQLException {
		notImplemented();
		return null;
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		notImplemented();
		return null;
	}

	public void setTransactionIsolation(int level) throws SQLException {
		notImplemented();
	}

	public void setTypeMap(Map map) throws SQLException {
		notImplemented();
	}

	/**
	 * This overload takes a Class instead of a class name, and it is rejected like the other
	 * type-registration methods.
	 */
	public void addDataType(String type, Class klass) throws SQLException {
		notImplemented();
	}

	public CopyManager getCopyAPI() throws SQLException {
		notImplemented();
		return null;
	}

	/**
	 * This method and setPrepareThreshold declare no SQLException, so the error from
	 * notImplemented surfaces as an unchecked failure.
	 */
	public int getPrepareThreshold() {
		notImplemented();
		return 0;
	}

	public void setPrepareThreshold(int threshold) {
		notImplemented();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		notImplemented();
		return null;
	}

	public Blob createBlob() throws SQLException {
		notImplemented();
		return null;
	}

	public Clob createClob() throws SQLException {
		notImplemented();
		return null;
	}

	public NClob createNClob() throws SQLException {
		notImplemented();
		return null;
	}

	public SQLXML createSQLXML() throws SQLException {
		notImplemented();
		return null;
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		notImplemented();
		return null;
	}

	public Properties getClientInfo() throws SQLException {
		notImplemented();
		return null;
	}

	public String getClientInfo(String name) throws SQLException {
		notImplemented();
		return null;
	}

	/**
	 * This method and the other setClientInfo overload declare only SQLClientInfoException to
	 * match the interface, and they still fail through notImplemented.
	 */
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		notImplemented();
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		notImplemented();
	}

	public boolean isValid(int timeout) throws SQLException {
		notImplemented();
		return false;
	}

	/**
	 * The wrapper methods are not supported either, so code that unwraps the connection to reach a
	 * driver-specific type cannot use this mock.
	 */
	public Object unwrap(Class iface) throws SQLException {
		notImplemented();
		return null;
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		notImplemented();
		return false;
	}

	/**
	 * Schema and network-timeout methods exist only to satisfy the newer Connection interface.
	 * Calling any of them fails in the same way.
	 */
	public String getSchema() throws SQLException {
		notImplemented();
		return null;
	}

	public void setSchema(String schema) throws SQLException {
		notImplemented();
	}

	public void abort(Executor executor) throws SQLException {
		notImplemented();
	}

	public int getNetworkTimeout() throws SQLException {
		notImplemented();
		return 0;
	}

	/**
	 * This is the last unsupported method. The queue above is the mock's only working behaviour.
	 */
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		notImplemented();
	}
}
