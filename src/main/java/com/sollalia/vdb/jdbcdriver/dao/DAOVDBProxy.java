/*
 * Runs the JDBC driver's statements over one server connection and turns the server's results into
 * JDBC values through a JDBCPrinter per statement. Every entry point that talks to the server is
 * synchronized and first drains whatever the previous statement has not yet read, so the
 * connection serves one request at a time. A query starts with execDeferred and is then advanced
 * chunk by chunk until a result set appears or the request ends. Any later chunks are pulled by
 * fetch, which only the newest printer may use. Auto-commit, the i18n cache and the identifier
 * case are connection state kept here.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSetMetaData;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.JDBCPrinter;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.GetVDBObjectPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

/**
 * The {@link DAO} over the client of the server ({@link VDBConnection}). A statement runs with a
 * {@link JDBCPrinter}: it starts with the first piece of its results, and the rows of a result
 * set come chunk by chunk as they are read. The connection runs one statement at a time: before
 * another one starts, the rows that the last one has not brought yet are read.
 */
public class DAOVDBProxy implements DAO {

    /**
     * The logger for problems that do not stop the current call, such as errors while draining
     * earlier results or reading an i18n.
     */
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(DAOVDBProxy.class);

    /** The converter of the date and time values, shared by every connection. */
    private static final JDBCDateTimeManager dateTimeManager = new JDBCDateTimeManager();

    /**
     * The server connection, set by connect; every other method uses it, so connect must run
     * first.
     */
    private VDBConnection proxy = null;

    /**
     * Read once in connect and handed to each new JDBCPrinter, which then upper-cases column
     * names.
     */
    private boolean identifiersUppercase = false;

    /**
     * The JDBC auto-commit state; it changes only after the matching COMMIT or BEGIN has
     * succeeded.
     */
    private boolean autoCommit = true;

    /** The i18n of the connection, or null for the one of the database. */
    private String i18n = null;

    /**
     * A cache of the i18n details. It is cleared by setI18n and filled on demand by getI18n.
     */
    private MapVO i18nMap = null;

    /** The printer of the last statement. */
    private JDBCPrinter current = null;

    public static JDBCDateTimeManager getDateTimeManager() {
        return dateTimeManager;
    }

    @Override
    public void connect(Properties prop) throws SQLException {
        try {
            this.proxy = new VDBConnection(prop);
        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        }
        // Boolean.parseBoolean is true only for "true" in any case, so a missing or misspelled
        // property leaves identifiers as the server sends them.
        this.identifiersUppercase = Boolean.parseBoolean(prop.getProperty("identifiersUppercase"));
    }

    @Override
    public Object execute(String query, VDBJDBCStatement vdbJDBCStatement, long timeoutMillis) throws SQLException {
        // The timeout is already in milliseconds, and the statement's own maxRows caps the rows of
        // any result set.
        return run(query, vdbJDBCStatement, timeoutMillis, vdbJDBCStatement.getMaxRows());
    }

    @Override
    public ResultSet executeDeferred(String query, VDBJDBCStatement stmt, long maxRows) throws SQLException {
        // It falls back to the connection's current chunk size, so the fetch size is left
        // unchanged.
        return executeDeferred(query, stmt, maxRows, getChunkSize());
    }

    /**
     * Runs a query whose result set is read chunk by chunk.
     *
     * @param query the query
     * @param fetchSize the rows of each chunk
     */
    @Override
    public ResultSet executeDeferred(String query, VDBJDBCStatement stmt, long maxRows, long fetchSize) throws SQLException {
        // A fetch size of zero or less leaves the chunk size alone. A positive one is set on the
        // connection itself, so later statements use it too.
        if (fetchSize > 0) {
            setChunkSize(fetchSize);
        }
        // The statement's timeout is in seconds and is converted to milliseconds, so 30 becomes
        // 30000. A statement timeout of 0 gives 0, and run then uses the connection's query
        // timeout.
        return runQuery(query, stmt, stmt.getQueryTimeout() * 1000L, maxRows, "a result set");
    }

    /**
     * @return the columns of the result set of a query, as DESC &lt;query&gt; describes them
     */
    @Override
    public Field[] executeDescSelect(VDBJDBCStatement vdbJDBCStatement, String query) throws SQLException {
        // The query is run as given, with no row limit and the connection's timeout. Only the
        // metadata of its result set is kept: the Field array is read and the result set is then
        // closed.
        ResultSet description = runQuery(query, vdbJDBCStatement, 0, 0, "the description of a query");
        Field[] fields = ((VDBJDBCResultSetMetaData) description.getMetaData()).getFields();
        description.close();
        return fields;
    }

    /**
     * @return the plan of a query, as DESC QUERYPLAN &lt;query&gt; gives it: a row per node
     */
    @Override
    public ResultSet executeDescQueryPlan(VDBJDBCStatement vdbJDBCStatement, String query, long mode) throws SQLException {
        // The plan arrives as an ExecutionPlanVO message, which JDBCPrinter turns into rows
        // through ExecutionPlanHandler.
        return runQuery("DESC QUERYPLAN " + query, vdbJDBCStatement, 0, 0, "a query plan");
    }

    /**
     * Runs a statement that returns a result set.
     *
     * @param expected what the result set is, for the error when the statement returns none
     */
    private ResultSet runQuery(String query, VDBJDBCStatement statement, long timeout, long maxRows, String expected)
            throws SQLException {
        // run may return batch counts, an AffectedRowsVO or null. Anything other than a result set
        // becomes an SQLException that names what was expected.
        Object result = run(query, statement, timeout, maxRows);
        if (!(result instanceof ResultSet)) {
            throw new SQLException("The statement did not return " + expected);
        }
        return (ResultSet) result;
    }

    /**
     * Starts a statement and reads its results until it returns a result set or ends.
     *
     * @param timeout milliseconds, 0 for the query timeout of the connection
     */
    private synchronized Object run(String query, VDBJDBCStatement statement, long timeout, long maxRows) throws SQLException {
        // Draining first makes sure the previous statement's unread rows reach its own printer
        // before this request takes over the connection.
        finishCurrent();
        long queryTimeout = timeout > 0 ? timeout : getQueryTimeout();
        JDBCPrinter printer = new JDBCPrinter(statement, this, maxRows, this.identifiersUppercase);
        // The new printer becomes current before the request starts, so its result set can call
        // fetch as soon as it exists.
        this.current = printer;
        try {
            this.proxy.execDeferred(query, printer, null, queryTimeout);
            // Chunks are pulled only until the result set's metadata arrives. The rest is left for
            // fetch, so a large result set is not read in full here.
            while (!printer.isFinished() && !printer.hasResultSet()) {
                this.proxy.getNextResult(printer, getChunkSize(), queryTimeout);
            }
        } catch (VQLException e) {
            throw sqlException(e);
        }
        // An error that the server reported inside the results becomes an SQLException here, even
        // when it arrived after some rows.
        checkError(printer);
        return printer.getClientResult();
    }

    /**
     * Brings the next chunk of results of the last statement.
     */
    public synchronized void fetch(JDBCPrinter printer) throws SQLException {
        // A printer that is not current is skipped. finishCurrent has already read all of its
        // rows, so there is nothing left for it to fetch.
        if (printer == this.current && !printer.isFinished()) {
            try {
                this.proxy.getNextResult(printer);
            } catch (VQLException e) {
                throw sqlException(e);
            }
            checkError(printer);
        }
    }

    /**
     * Reads the results that the last statement has not brought yet, unless they are no longer
     * read: its result set keeps them.
     */
    private void finishCurrent() {
        JDBCPrinter printer = this.current;
        // current is cleared before draining, so fetch ignores this printer from now on even if
        // draining fails.
        this.current = null;
        try {
            // A closed printer is skipped because close has already cancelled its request. The
            // loop stops once an EndResult or an ErrorResult finishes the printer.
            while (printer != null && !printer.isFinished() && !printer.isClosed()) {
                this.proxy.getNextResult(printer);
            }
        } catch (VQLException e) {
            _log.warn("Error reading the results of the last statement: " + e.getMessage());
            try {
                // Its result set then ends with the error
                printer.format(e);
            } catch (VQLException ignored) {
                // A failure while recording the error is only traced, so the statement that is
                // about to run is not blocked.
                _log.trace(ignored);
            }
        }
    }

    private static SQLException sqlException(VQLException e) {
        // The error type gives both the SQLState, through ErrorMessageUtils, and the vendor code
        // of the SQLException.
        return new SQLException(e.getMessage(), ErrorMessageUtils.getSQLState(e.getType()), e.getType());
    }

    private static void checkError(Printer printer) throws SQLException {
        ErrorResult error = printer.getError();
        if (error != null) {
            // The server's own SQLState is used when it has one. When it is null or empty, it is
            // derived from the error code.
            String sqlState = error.getSqlState() == null || error.getSqlState().isEmpty()
                    ? ErrorMessageUtils.getSQLState(error.getErrorCode()) : error.getSqlState();
            throw new SQLException(error.getMessage(), sqlState, error.getErrorCode());
        }
    }

    /**
     * Runs statements that return no rows, in one request.
     */
    private synchronized void runCommand(String... statements) throws SQLException {
        // Draining keeps a pending result set's rows intact before the connection is used for
        // these statements.
        finishCurrent();
        GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
        try {
            // All statements go in one exec call in the given order, so "COMMIT", "BEGIN" ends one
            // transaction and opens the next together.
            this.proxy.exec(Arrays.asList(statements), printer);
        } catch (VQLException e) {
            throw sqlException(e);
        }
        checkError(printer);
    }

    @Override
    public void resetExecution() {
        this.proxy.resetExecution();
    }

    @Override
    public void close() throws SQLException {
        this.proxy.destroyClientConnection();
    }

    @Override
    public void cancel() throws SQLException {
        this.proxy.cancel();
    }

    @Override
    public String getUserName() {
        return this.proxy.getUserName();
    }

    @Override
    public String getDatabaseName() {
        return VDBProxy.getURLDatabase(this.proxy.getDbURI());
    }

    @Override
    public String getServerUpdateName() throws SQLException {
        try {
            return this.proxy.getServerUpdateName();
        } catch (VQLException e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public long getChunkSize() {
        return this.proxy.getChunkSize();
    }

    @Override
    public long getChunkTimeout() {
        return this.proxy.getChunkTimeout();
    }

    @Override
    public long getQueryTimeout() {
        return this.proxy.getQueryTimeout();
    }

    /**
     * @return the i18n of the connection, null if it has none
     */
    @Override
    public MapVO getI18n() {
        // The map is read only when an i18n is set and not yet cached. A failed read leaves the
        // cache null, so the next call tries again.
        if (this.i18n != null && this.i18nMap == null) {
            this.i18nMap = getI18nDetails(this.i18n);
        }
        return this.i18nMap;
    }

    /**
     * @return the i18n map of the server with that name, null if it cannot be read
     */
    @Override
    public synchronized MapVO getI18nDetails(String i18n) {
        // getI18nDetails talks to the server, so it drains the pending statement and holds the
        // same lock as the other requests.
        finishCurrent();
        GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
        try {
            // The name passes through UtilConverter.getIdentifier before it is put into the DESC
            // MAP I18N statement.
            Object map = this.proxy.exec("DESC MAP I18N " + UtilConverter.getIdentifier(i18n, false), printer);
            if (map instanceof MapVO) {
                return (MapVO) map;
            }
            // Logging the printer shows its error message, or the unexpected object, through
            // GetVDBObjectPrinter.toString.
            _log.warn("Unable to read the i18n '" + i18n + "': " + printer);
        } catch (VQLException e) {
            _log.warn("Unable to read the i18n '" + i18n + "': " + e.getMessage());
        }
        return null;
    }

    /**
     * Not known to the driver: 0.
     */
    @Override
    public int getIdentifiersMaxLength() {
        return 0;
    }

    @Override
    public void setChunkSize(long size) {
        this.proxy.setChunkSize(size);
    }

    @Override
    public void setChunkTimeout(long millis) {
        this.proxy.setChunkTimeout(millis);
    }

    @Override
    public void setQueryTimeout(long millis) {
        this.proxy.setQueryTimeout(millis);
    }

    @Override
    public void setI18n(String locale) {
        this.i18n = locale;
        // The cached map belongs to the previous i18n, so it is dropped. getI18n reads the new one
        // lazily, or returns null when the locale is null.
        this.i18nMap = null;
    }

    @Override
    public void ping() throws VQLException {
        this.proxy.test();
    }

    /**
     * Out of auto-commit mode the statements run in a transaction of the server (BEGIN), which
     * {@link #commit()} and {@link #rollback()} end and start again; back in auto-commit mode it is
     * committed.
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Setting the same mode again sends nothing. Turning auto-commit off sends BEGIN, and
        // turning it on sends COMMIT.
        if (autoCommit != this.autoCommit) {
            runCommand(autoCommit ? "COMMIT" : "BEGIN");
            // The flag is updated only after runCommand succeeds. If the command fails, the
            // previous mode stays in force.
            this.autoCommit = autoCommit;
        }
    }

    @Override
    public boolean isAutoCommit() {
        return this.autoCommit;
    }

    @Override
    public void commit() throws SQLException {
        // In auto-commit mode, commit does nothing, because there is no open transaction to end.
        if (!this.autoCommit) {
            runCommand("COMMIT", "BEGIN");
        }
    }

    @Override
    public void rollback() throws SQLException {
        // Like commit, this also sends BEGIN, so that after a rollback the connection is again
        // inside a transaction.
        if (!this.autoCommit) {
            runCommand("ROLLBACK", "BEGIN");
        }
    }
}
