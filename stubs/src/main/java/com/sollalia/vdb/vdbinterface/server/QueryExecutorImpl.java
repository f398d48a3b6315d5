package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo.State;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.Account;

import java.nio.charset.StandardCharsets;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * STAND-IN for a session of the query engine (see {@link VDBManagerImpl}). It runs one request at
 * a time ({@link Request}) and pages its results. The arguments mean what its only client,
 * VDBProxy, sends: timeouts in milliseconds and chunk sizes in rows, not statement ids, offsets and
 * limits.
 */
public class QueryExecutorImpl extends UnicastRemoteObject implements IQueryExecutor {

    protected static final long serialVersionUID = 1L;

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.server.QueryExecutorImpl");

    private static final CompositeType REQUEST_TYPE;

    private static final String[] REQUEST_ITEMS = { "id", "user", "database", "query", "state", "elapsedTime" };

    static {
        try {
            REQUEST_TYPE = new CompositeType("ActiveRequest", "A request in progress", REQUEST_ITEMS, REQUEST_ITEMS,
                    new OpenType<?>[] { SimpleType.LONG, SimpleType.STRING, SimpleType.STRING, SimpleType.STRING,
                            SimpleType.STRING, SimpleType.LONG });
        } catch (OpenDataException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final VDBManagerImpl manager;

    /** The account that opened the session, restored by closeSession. */
    private final Account openingAccount;

    private volatile Account account;

    private final boolean compress;

    private volatile Request request = null;

    private long chunkSize;

    /** The connection of the transaction in progress (BEGIN), or null. */
    private volatile Connection transaction = null;
    /** The accounts the session was on before each CONNECT DATABASE not yet closed, last first. */
    private final Deque<Account> connects = new ArrayDeque<>();

    /** The password that encrypts the metadata the session writes, null for the server's. */
    private volatile String metadataPassword = null;

    QueryExecutorImpl(VDBManagerImpl manager, Account account, boolean compress) throws RemoteException {
        super();
        this.manager = manager;
        this.openingAccount = account;
        this.account = account;
        this.compress = compress;
        this.chunkSize = manager.getDefaultChunkSize();
    }

    /**
     * Signs another user in on this session: (domain, user, password, clientIp, userAgent,
     * accessInterface, webServiceDatabase, webServiceName). The session works on the web service
     * database when one is given.
     */
    @Override
    public void createSession(String domain, String user, String password, String clientIp, String userAgent,
            String accessInterface, String webServiceDatabase, String webServiceName) throws RemoteException {
        try {
            this.account = this.manager.authenticate(user, password, database(webServiceDatabase));
        } catch (VDBServerException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Works as another user with no password, which only an administrator may do: (domain, user,
     * clientIp, userAgent, accessInterface, webServiceDatabase).
     */
    @Override
    public void impersonateUser(String domain, String user, String clientIp, String userAgent, String accessInterface,
            String webServiceDatabase) throws RemoteException {
        try {
            if (!this.account.admin) {
                throw new VDBServerException(0,
                        ExceptionSubType.AUTHENTICATION_INSUFFICIENT_PRIVILEGES,
                        "user '" + this.account.user + "' cannot impersonate other users");
            }
            this.account = this.manager.findAccount(user, database(webServiceDatabase));
        } catch (VDBServerException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    private String database(String database) {
        return database == null || database.isEmpty() ? this.account.database : database;
    }

    /**
     * Ends the session opened by createSession or impersonateUser: the session works again as the
     * user that opened it.
     */
    @Override
    public void closeSession() {
        this.account = this.openingAccount;
    }

    Account getAccount() {
        return this.account;
    }

    Connection getTransaction() {
        return this.transaction;
    }

    /**
     * Called when a request ends with the connection it ran on: the session keeps it while a
     * transaction is in progress on it, else it goes back to the pool.
     */
    void keepTransaction(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            if (connection.getAutoCommit()) {
                this.transaction = null;
                connection.close();
            } else {
                this.transaction = connection;
            }
        } catch (SQLException e) {
            this.transaction = null;
            logger.warn("Unable to release a connection of the store: " + e.getMessage());
        }
    }

    /**
     * CONNECT DATABASE: the session goes on the account of another database.
     */
    synchronized void connect(Account connected) {
        this.connects.push(this.account);
        this.account = connected;
    }

    /**
     * CLOSE: the session goes back to the account it was on before the last CONNECT DATABASE.
     *
     * @return that account, or null if there is no CONNECT DATABASE to close
     */
    synchronized Account disconnect() {
        if (this.connects.isEmpty()) {
            return null;
        }
        this.account = this.connects.pop();
        return this.account;
    }

    void setMetadataPassword(String metadataPassword) {
        this.metadataPassword = metadataPassword;
    }

    @Override
    public void executeStatement(long queryTimeout, byte[] statement, Map<String, Object> parameterValues) {
        start(Arrays.asList(new String(statement, StandardCharsets.UTF_8)), parameterValues, queryTimeout, null);
    }

    @Override
    public void executeStatement(long queryTimeout, byte[] statement, Map<String, Object> parameterValues,
            Properties extendedParams) {
        start(Arrays.asList(new String(statement, StandardCharsets.UTF_8)), parameterValues, queryTimeout, extendedParams);
    }

    @Override
    public PartialResult executeStatement(byte[] statement, Map<String, Object> parameterValues, long queryTimeout,
            long chunkTimeout, long chunkSize) {
        return executeStatement(statement, parameterValues, queryTimeout, chunkTimeout, chunkSize, null);
    }

    @Override
    public PartialResult executeStatement(byte[] statement, Map<String, Object> parameterValues, long queryTimeout,
            long chunkTimeout, long chunkSize, Properties extendedParams) {
        start(Arrays.asList(new String(statement, StandardCharsets.UTF_8)), parameterValues, queryTimeout, extendedParams);
        return getNextResult(queryTimeout, chunkTimeout, chunkSize);
    }

    @Override
    public void executeStatements(List<String> statements) {
        start(statements, null, 0, null);
    }

    @Override
    public void executeStatements(List<String> statements, Properties extendedParams) {
        start(statements, null, 0, extendedParams);
    }

    /**
     * Starts a request, in place of the last one, once the statement of that one ended. The extended
     * properties may give its "queryTimeout" and the "database" to run it on.
     */
    private synchronized void start(List<String> statements, Map<String, Object> parameters, long queryTimeout,
            Properties extendedParams) {
        if (this.request != null) {
            this.request.close();
            this.request.awaitEnd();
        }
        String database = null;
        if (extendedParams != null) {
            database = extendedParams.getProperty(ConnectionConstants.PARAM_DATABASE);
            try {
                queryTimeout = Math.max(queryTimeout, Long.parseLong(extendedParams.getProperty("queryTimeout", "0")));
            } catch (NumberFormatException e) {
                // The timeout of the call stays.
            }
        }
        this.request = new Request(this.manager, this, this.manager.nextRequestId(), statements, parameters, queryTimeout,
                database, this.compress);
        this.request.start();
    }

    @Override
    public void ping() {
        // Answering is all it takes.
    }

    /**
     * @param queryTimeout not used: the store applies the timeout given when the request started
     * @param chunkTimeout the milliseconds to wait for a chunk to fill, 0 for no limit
     * @param chunkSize the rows of a chunk
     */
    @Override
    public PartialResult getNextResult(long queryTimeout, long chunkTimeout, long chunkSize) {
        Request current = this.request;
        if (current == null) {
            return new ErrorResult("There is no request in progress", ErrorCodes.ERROR_GETTING_RESULTS);
        }
        if (chunkSize > 0) {
            this.chunkSize = chunkSize;
        }
        return current.next(chunkTimeout, this.chunkSize);
    }

    /**
     * The next chunk with the chunk size of the last call (at first the server's) and no chunk
     * timeout.
     */
    @Override
    public PartialResult getNextResult() {
        return getNextResult(0, 0, 0);
    }

    @Override
    public PartialResult tryGetNextResult() {
        return getNextResult(0, 1, 0);
    }

    @Override
    public void cancelExecution() {
        Request current = this.request;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void notifyEndRequest() {
        Request current = this.request;
        if (current != null) {
            current.close();
        }
        synchronized (this) {
            if (this.request == current) {
                this.request = null;
            }
        }
    }

    Request getRequest() {
        return this.request;
    }

    @Override
    public void setConfiguration(Map<String, String> newConfiguration) {
        this.manager.getConfiguration().putAll(newConfiguration);
    }

    @Override
    public void setParameter(String key, String value) {
        this.manager.getConfiguration().put(key, value);
    }

    @Override
    public void setParameters(Map<String, String> values) {
        this.manager.getConfiguration().putAll(values);
    }

    @Override
    public Map<String, String> getConfiguration() {
        return this.manager.copyConfiguration(null);
    }

    @Override
    public Map<String, String> getConfigurationParametersByPrefix(String prefix) {
        return this.manager.copyConfiguration(prefix);
    }

    @Override
    public String getParameter(String key) {
        return this.manager.getConfiguration().get(key);
    }

    /**
     * @return the value of each key, null for a key that is not set
     */
    @Override
    public Map<String, String> getParameter(List<String> keys) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            values.put(key, this.manager.getConfiguration().get(key));
        }
        return values;
    }

    /**
     * @return the value of each key that is set
     */
    @Override
    public Map<String, String> getOptionalParameter(List<String> keys) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            String value = this.manager.getConfiguration().get(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return values;
    }

    @Override
    public void removeParameter(String key) {
        this.manager.getConfiguration().remove(key);
    }

    @Override
    public void removeParameters(List<String> keys) {
        this.manager.getConfiguration().keySet().removeAll(keys);
    }

    /**
     * Cancels the request in progress and ends the session.
     */
    @Override
    public void destroy() {
        cancelExecution();
        notifyEndRequest();
        Connection held = this.transaction;
        if (held != null) {
            try {
                held.rollback();
                held.setAutoCommit(true);
            } catch (SQLException e) {
                logger.warn("Unable to roll back the transaction of a session: " + e.getMessage());
            }
            keepTransaction(held);
        }
        this.manager.closed(this);
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (NoSuchObjectException e) {
            // Already ended.
        }
    }

    @Override
    public ProgressInfo getProgressInfo() {
        Request current = this.request;
        return new ProgressInfo(current == null ? State.READY : current.getState());
    }

    /**
     * The requests in progress on the server: id, user, database, query, state and elapsed time,
     * of the requests whose user is the filter or whose query contains it (all for an empty
     * filter).
     *
     * @param unit the unit of the elapsed time, an ordinal of {@link TimeUnit}
     */
    @Override
    public CompositeDataSupport[] getActiveRequestList(int unit, String filter) throws RemoteException {
        TimeUnit timeUnit = TimeUnit.values()[Math.max(0, Math.min(unit, TimeUnit.values().length - 1))];
        List<CompositeDataSupport> list = new ArrayList<>();
        try {
            for (Request active : this.manager.getActiveRequests()) {
                if (filter == null || filter.isEmpty() || active.getUser().equalsIgnoreCase(filter)
                        || active.getQuery().toLowerCase().contains(filter.toLowerCase())) {
                    list.add(new CompositeDataSupport(REQUEST_TYPE, REQUEST_ITEMS, new Object[] { active.getId(),
                            active.getUser(), active.getDatabase(), active.getQuery(), active.getState().name(),
                            timeUnit.convert(active.getElapsedMillis(), TimeUnit.MILLISECONDS) }));
                }
            }
        } catch (OpenDataException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        return list.toArray(new CompositeDataSupport[0]);
    }

    @Override
    public String cancelRequest(long requestIdentifier) {
        for (Request active : this.manager.getActiveRequests()) {
            if (active.getId() == requestIdentifier) {
                if (!this.account.admin && !active.getUser().equalsIgnoreCase(this.account.user)) {
                    return "User '" + this.account.user + "' cannot cancel request " + requestIdentifier;
                }
                active.cancel();
                return "Request " + requestIdentifier + " cancelled";
            }
        }
        return "Request " + requestIdentifier + " not found";
    }
}
