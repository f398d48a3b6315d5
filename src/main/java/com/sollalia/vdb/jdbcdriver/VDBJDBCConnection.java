/*
 * Implements a JDBC connection that hands all server work to a DAO, which getConnection creates
 * and connects; getConnection must run first, since the DAO stays null until then. getConnection
 * derives the server URL from the JDBC URL and records per-connection settings: an i18n query
 * filter, the autoCommit mode, and the ping query with its timeout. The transaction methods and
 * isValid later read those settings. Classes of the same package reach the DAO and the filters
 * through package-private getters. Only forward-only, read-only, close-at-commit cursors are
 * accepted, and most optional JDBC features throw SQLFeatureNotSupportedException.
 */
package com.sollalia.vdb.jdbcdriver;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilterPair;
import com.sollalia.vdb.jdbcdriver.conversion.filter.QueryFilter;
import com.sollalia.vdb.jdbcdriver.dao.DAO;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection of the JDBC driver to the server, through a {@link DAOVDBProxy}. It reads the
 * properties that {@link VDBJDBCDriver} gathers: the URL (dataSourceURL), the credentials, and
 * autoCommit, i18n, pingQuery, pingQueryTimeout, reuseRegistrySocket and those that the client of
 * the server reads itself (queryTimeout, chunkSize, chunkTimeout, ssl...).
 */
public class VDBJDBCConnection implements Connection {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VDBJDBCConnection.class);

    /**
     * getConnection falls back to this when the autoCommit property is absent, so a connection
     * opened without that property ignores commit, rollback and setAutoCommit.
     */
    public static final String PARAM_AUTO_COMMIT_DEFAULT_VALUE = "true";

    public static final String PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE = "false";

    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE = "false";

    /**
     * Removed from the start of dataSourceURL when present; a URL without this prefix is passed on
     * unchanged apart from its query part.
     */
    private static final String URL_PREFIX = "jdbc:vdb:";

    /**
     * Null until getConnection runs, so every method that uses it needs getConnection to have been
     * called first.
     */
    private DAO dao = null;

    /**
     * getConnection appends an i18n filter to this list on each call when the i18n property is
     * set, and nothing in this class removes entries.
     */
    private final List<QueryFilter> queryFilters = new ArrayList<QueryFilter>();

    /** With the property autoCommit = true, the transaction methods are ignored. */
    private boolean ignoreTransactions = true;

    /**
     * When null or blank, isValid pings the server instead of running a query.
     */
    private String pingQuery = null;

    /**
     * In milliseconds. isValid uses it only when called with timeout 0, and a value of 0 here
     * means wait with no limit. An unparsable property leaves it unchanged.
     */
    private long pingQueryTimeout = 0;

    /**
     * Kept only so isReadOnly can return it; it is never passed to the DAO.
     */
    private boolean readOnly = false;

    /**
     * Stored locally only; nothing in this class sends these values to the server.
     */
    private final Properties clientInfo = new Properties();

    /**
     * Volatile, so isValid and isClosed running on another thread see a close at once; once true,
     * it never goes back to false.
     */
    private volatile boolean closed = false;

    public VDBJDBCConnection() {
    }

    /**
     * Opens the connection.
     *
     * @param info the properties of the connection, with the URL in "dataSourceURL"
     * @return this connection
     */
    public Connection getConnection(Properties info, VDBJDBCDriver driver) throws SQLException {
        // The client of the server reads the URL as //host[:port][/database]
        String url = info.getProperty(ConnectionConstants.PARAM_DATASOURCE_URL);
        String serverUrl = url.startsWith(URL_PREFIX) ? url.substring(URL_PREFIX.length()) : url;
        if (serverUrl.indexOf('?') >= 0) {
            serverUrl = serverUrl.substring(0, serverUrl.indexOf('?'));
        }
        // Written into the caller's Properties, so the object passed in carries the derived server
        // URL, and any reuse-sockets value, after this call.
        info.setProperty(ConnectionConstants.PARAM_SERVER_URL, serverUrl);
        String reuseRegistrySocket = info.getProperty(ConnectionConstants.PARAM_REUSE_REGISTRY_SOCKET);
        // A non-blank reuseRegistrySocket overwrites the reuse-sockets key with the same text; a
        // blank or missing one leaves that key as it was.
        if (StringUtils.isNotBlank(reuseRegistrySocket)) {
            info.setProperty(ConnectionConstants.PARAM_REUSE_SOCKETS, reuseRegistrySocket);
        }

        // connect receives the whole info, including the keys set above, and runs before any
        // setting below. If it throws, no filter is added and the transaction and ping settings
        // keep their defaults.
        this.dao = new DAOVDBProxy();
        this.dao.connect(info);

        String i18n = info.getProperty(ConnectionConstants.PARAM_I18N);
        // The i18n value goes both to the DAO and into a ContextFilter that pairs the i18n key
        // with it; a blank value adds neither.
        if (StringUtils.isNotBlank(i18n)) {
            this.dao.setI18n(i18n);
            ContextFilter i18nFilter = new ContextFilter();
            i18nFilter.addContextFilterPair(new ContextFilterPair(ConnectionConstants.PARAM_I18N, i18n));
            this.queryFilters.add(i18nFilter);
        }
        // Boolean.parseBoolean gives true only for "true" in any case. Any other text, such as
        // "yes" or "1", turns transaction handling on, while a missing property falls back to the
        // default "true".
        this.ignoreTransactions = Boolean.parseBoolean(
                info.getProperty(ConnectionConstants.PARAM_AUTOCOMMIT, PARAM_AUTO_COMMIT_DEFAULT_VALUE));
        this.pingQuery = info.getProperty(ConnectionConstants.PARAM_PING_QUERY);
        try {
            // A value such as "5s" fails to parse; the warning is logged and the timeout keeps its
            // previous value, which is 0 on a new connection.
            this.pingQueryTimeout = Long.parseLong(info.getProperty(ConnectionConstants.PARAM_PING_QUERY_TIMEOUT, "0"));
        } catch (NumberFormatException e) {
            _log.warn("Invalid pingQueryTimeout: " + info.getProperty(ConnectionConstants.PARAM_PING_QUERY_TIMEOUT));
        }
        return this;
    }

    /**
     * Package-private access to the server session; null before getConnection.
     */
    DAO getDAO() {
        return this.dao;
    }

    /**
     * Returns the live list, not a copy, so changes made to it apply to this connection.
     */
    List<QueryFilter> getQueryFilters() {
        return this.queryFilters;
    }

    /**
     * Not every method calls this check: nativeSQL and the isolation, holdability, type map,
     * client info and wrapper methods still answer after close.
     */
    private void checkClosed() throws SQLException {
        if (this.closed) {
            throw new SQLException("The connection is closed");
        }
    }

    private static void checkResultSetType(int resultSetType, int resultSetConcurrency) throws SQLException {
        // Only TYPE_FORWARD_ONLY combined with CONCUR_READ_ONLY passes; for example,
        // TYPE_SCROLL_INSENSITIVE throws SQLFeatureNotSupportedException whatever the concurrency.
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY || resultSetConcurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLFeatureNotSupportedException();
        }
    }

    private static void checkHoldability(int holdability) throws SQLException {
        if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLFeatureNotSupportedException();
        }
    }

    @Override
    public Statement createStatement() throws SQLException {
        checkClosed();
        return new VDBJDBCStatement(this);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        // The options are checked before the closed state, so an unsupported type on a closed
        // connection reports the feature error, not the closed one.
        checkResultSetType(resultSetType, resultSetConcurrency);
        return createStatement();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // Through the chained overloads, holdability is checked first, then type and concurrency,
        // then the closed state.
        checkHoldability(resultSetHoldability);
        return createStatement(resultSetType, resultSetConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        checkClosed();
        return new VDBJDBCPreparedStatement(this, sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        checkResultSetType(resultSetType, resultSetConcurrency);
        return prepareStatement(sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        checkHoldability(resultSetHoldability);
        return prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    /**
     * The keys that the server generates are always returned.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return prepareStatement(sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        // Returns the text unchanged, without a closed check.
        return sql;
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        checkClosed();
        // While transactions are ignored this call does nothing, so autoCommit cannot be turned
        // off on a connection opened with autoCommit=true.
        if (!this.ignoreTransactions) {
            this.dao.setAutoCommit(autoCommit);
        }
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        checkClosed();
        // Always true while transactions are ignored; otherwise it reports the DAO's current mode.
        return this.ignoreTransactions || this.dao.isAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        checkClosed();
        // Ignored transactions make commit a no-op rather than an error; rollback below behaves
        // the same way.
        if (!this.ignoreTransactions) {
            this.dao.commit();
        }
    }

    @Override
    public void rollback() throws SQLException {
        checkClosed();
        if (!this.ignoreTransactions) {
            this.dao.rollback();
        }
    }

    /**
     * Releases the session of the server.
     */
    @Override
    public void close() throws SQLException {
        // closed is set before dao.close, so even if dao.close throws, the connection counts as
        // closed and a later close does not call the DAO again.
        if (!this.closed) {
            this.closed = true;
            this.dao.close();
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        return this.closed;
    }

    /**
     * Runs the ping query (property pingQuery) on a thread of its own
     * ({@link QueryExecutionThread}) and waits for it at most the given time (0: the property
     * pingQueryTimeout, in milliseconds; 0 there for no limit). Without a ping query, pings the
     * server.
     */
    @Override
    public boolean isValid(int timeout) throws SQLException {
        // Checked before the closed state, so a negative timeout throws even on a closed
        // connection.
        if (timeout < 0) {
            throw new SQLException("Invalid timeout: " + timeout);
        }
        if (this.closed) {
            return false;
        }
        // Without a ping query the DAO ping decides: a VQLException means the connection is not
        // valid, while any other exception propagates to the caller.
        if (StringUtils.isBlank(this.pingQuery)) {
            try {
                this.dao.ping();
                return true;
            } catch (VQLException e) {
                return false;
            }
        }
        // The timeout argument is in seconds, so 5 gives 5000 ms. An argument of 0 falls back to
        // pingQueryTimeout, which is already in milliseconds, for example 2000.
        long millis = timeout > 0 ? timeout * 1000L : this.pingQueryTimeout;
        // The query runs on its own thread, which receives the current thread. The select flag
        // comes from VDBJDBCStatement.isSelectStatement applied to the ping text.
        QueryExecutionThread thread = new QueryExecutionThread(Thread.currentThread(), this, this.pingQuery,
                VDBJDBCStatement.isSelectStatement(this.pingQuery));
        thread.start();
        try {
            // When no limit is set anywhere the sleep is Long.MAX_VALUE, so only an interrupt ends
            // the wait.
            Thread.sleep(millis > 0 ? millis : Long.MAX_VALUE);
            // Reaching this line means the whole wait passed without an interrupt: the thread is
            // told its time is up and the connection is reported as not valid.
            thread.timeoutExpired();
            return false;
        } catch (InterruptedException e) {
            // The thread ended the query
            return thread.isFinished() && !thread.isError();
        }
    }

    /**
     * No DatabaseMetaData: not supported.
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        checkClosed();
        this.readOnly = readOnly;
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        checkClosed();
        return this.readOnly;
    }

    /**
     * @return the database of the connection
     */
    @Override
    public String getCatalog() throws SQLException {
        checkClosed();
        // The catalog is the DAO's database name; setCatalog throws, so the catalog cannot be
        // changed through this connection.
        return this.dao.getDatabaseName();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getSchema() throws SQLException {
        checkClosed();
        // No schema is tracked, so an open connection always returns null here.
        return null;
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        // Only TRANSACTION_READ_COMMITTED is accepted, which is also what getTransactionIsolation
        // always reports; no closed check is made.
        if (level != TRANSACTION_READ_COMMITTED) {
            throw new SQLFeatureNotSupportedException();
        }
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return TRANSACTION_READ_COMMITTED;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        checkClosed();
        // No warnings are ever kept: this always returns null, and clearWarnings only checks the
        // closed state.
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException {
        checkClosed();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        // Each call returns a new empty map, so changes made to it are not kept; setTypeMap
        // throws.
        return new HashMap<String, Class<?>>();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        checkHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // Stored only in the local Properties; the last value set for a name wins.
        this.clientInfo.setProperty(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // Replaces every entry, so names that are not in the given Properties are dropped.
        this.clientInfo.clear();
        this.clientInfo.putAll(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return this.clientInfo.getProperty(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        // Returns a copy, so callers cannot change the stored entries through it.
        Properties copy = new Properties();
        copy.putAll(this.clientInfo);
        return copy;
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // True for this class and its supertypes, such as Connection.class or AutoCloseable.class;
        // unwrap then returns this same object, and any other interface throws.
        return iface.isAssignableFrom(getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }
}
