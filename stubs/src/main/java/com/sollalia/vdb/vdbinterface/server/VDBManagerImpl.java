package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.launcher.ServerStartupLogger;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.sql.DataSource;

/**
 * STAND-IN for the query engine of the server: it is not the real engine. It keeps its data in an
 * embedded H2 database reached through the server's DataSource, and maps the engine's notions onto
 * H2's: a database is an H2 schema, a user an H2 user (an administrator when H2 says so), a role an
 * H2 role whose rights on a schema give access to that database. Sessions are
 * {@link QueryExecutorImpl}s; the statements they run are dispatched by {@link Commands}.
 */
public class VDBManagerImpl extends UnicastRemoteObject implements IVDBManager {

    protected static final long serialVersionUID = 1L;

    /** Prefix of the parameters of the server. */
    public static final String PARAMETER_PREFIX = "com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.";

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.server.VDBManagerImpl");

    static final String SCHEMAS_QUERY =
            "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME <> 'INFORMATION_SCHEMA' ORDER BY SCHEMA_NAME";

    private static final String USER_QUERY =
            "SELECT USER_NAME, IS_ADMIN FROM INFORMATION_SCHEMA.USERS WHERE UPPER(USER_NAME) = UPPER(?)";

    /** Schemas where the user, a role granted to it or PUBLIC holds a right. */
    private static final String ACCESS_QUERY = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.RIGHTS r WHERE r.TABLE_SCHEMA = ? "
            + "AND (r.GRANTEE = ? OR r.GRANTEE = 'PUBLIC' OR r.GRANTEE IN (SELECT g.GRANTEDROLE FROM INFORMATION_SCHEMA.RIGHTS g "
            + "WHERE g.GRANTEE = ? AND g.GRANTEETYPE = 'USER'))";

    /** The roles granted to the user, with the schemas where each holds a right. */
    private static final String ROLES_QUERY = "SELECT DISTINCT r.TABLE_SCHEMA, g.GRANTEDROLE FROM INFORMATION_SCHEMA.RIGHTS g "
            + "JOIN INFORMATION_SCHEMA.RIGHTS r ON r.GRANTEE = g.GRANTEDROLE AND r.GRANTEETYPE = 'ROLE' "
            + "WHERE g.GRANTEE = ? AND g.GRANTEETYPE = 'USER' AND r.TABLE_SCHEMA IS NOT NULL ORDER BY 1, 2";

    private static final String TABLES_QUERY = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ?";

    private final DataSource dataSource;

    private final String storeURL;

    private final String defaultDatabase;

    private final long defaultChunkSize;

    /** The configuration parameters set by the clients. */
    private final Map<String, String> configuration = new ConcurrentHashMap<>();

    private final Set<QueryExecutorImpl> sessions = ConcurrentHashMap.newKeySet();

    private final AtomicLong requestIds = new AtomicLong();

    /** The session in single user mode, or null. */
    private final AtomicReference<QueryExecutorImpl> singleUserSession = new AtomicReference<>();

    private final ExternalSignIn externalSignIn = new ExternalSignIn();

    /**
     * Prepares the store: creates the default database (parameter "defaultDatabase", "admin") if it
     * does not exist.
     */
    public VDBManagerImpl(DataSource dataSource) throws RemoteException, SQLException {
        super();
        this.dataSource = dataSource;
        this.defaultDatabase = ConfigurationParametersManager.getParameter(PARAMETER_PREFIX + "defaultDatabase", "admin");
        this.defaultChunkSize = ConfigurationParametersManager.getIntParameter(PARAMETER_PREFIX + "chunkSize", 1000);
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            this.storeURL = connection.getMetaData().getURL();
            if (findSchema(connection, this.defaultDatabase) == null) {
                statement.execute("CREATE SCHEMA " + Commands.quote(this.defaultDatabase.toUpperCase()));
            }
        }
    }

    @Override
    public ConnectionResultData open705(Properties properties) throws VDBServerException, RemoteException {
        QueryExecutorImpl session = openSession(properties);
        try {
            return new ConnectionResultData(null, (IQueryExecutor) RemoteObject.toStub(session)).compress();
        } catch (IOException e) {
            session.destroy();
            throw new RemoteException("Unable to send the session data", e);
        }
    }

    @Override
    public byte[] open70(Properties properties) throws VDBServerException, RemoteException {
        return open705(properties).getCompressedData();
    }

    private QueryExecutorImpl openSession(Properties properties) throws VDBServerException, RemoteException {
        String database = properties.getProperty(ConnectionConstants.PARAM_DATABASE);
        Account account = signIn(properties, database == null || database.isEmpty() ? this.defaultDatabase : database);
        QueryExecutorImpl session = new QueryExecutorImpl(this, account,
                Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_COMPRESS)));
        this.sessions.add(session);
        if (logger.isDebugEnabled()) {
            logger.debug("Session opened for " + account);
        }
        return session;
    }

    /**
     * Checks the login of the properties: the user that a Kerberos token, a SAML response or an
     * OAuth2 access token names (see {@link ExternalSignIn}), else the user and its password.
     */
    private Account signIn(Properties properties, String database) throws VDBServerException, RemoteException {
        String user = this.externalSignIn.findUser(properties);
        if (user != null) {
            return findAccount(user, database);
        }
        return authenticate(properties.getProperty(ConnectionConstants.PARAM_USER),
                properties.getProperty(ConnectionConstants.PARAM_PASSWORD), database);
    }

    /**
     * The signed-in user of a session and the database it works on.
     */
    static final class Account {
        final String user;
        final String storeUser;
        final boolean admin;
        final String database;
        final String schema;

        Account(String user, String storeUser, boolean admin, String database, String schema) {
            this.user = user;
            this.storeUser = storeUser;
            this.admin = admin;
            this.database = database;
            this.schema = schema;
        }

        @Override
        public String toString() {
            return this.user + "@" + this.database;
        }
    }

    /**
     * Checks the user, its password and its access to the database.
     */
    Account authenticate(String user, String password, String database) throws VDBServerException, RemoteException {
        Account account = findAccount(user, database);
        try {
            DriverManager.getConnection(this.storeURL, account.storeUser, password == null ? "" : password).close();
        } catch (SQLException e) {
            throw new VDBServerException(0, ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD,
                    "invalid password for user '" + user + "'");
        }
        return account;
    }

    /**
     * Checks that the user exists and may access the database, with no password.
     */
    Account findAccount(String user, String database) throws VDBServerException, RemoteException {
        try (Connection connection = getConnection()) {
            String storeUser = null;
            boolean admin = false;
            try (PreparedStatement statement = connection.prepareStatement(USER_QUERY)) {
                statement.setString(1, user == null ? "" : user);
                try (ResultSet users = statement.executeQuery()) {
                    if (users.next()) {
                        storeUser = users.getString(1);
                        admin = users.getBoolean(2);
                    }
                }
            }
            if (storeUser == null) {
                throw new VDBServerException(0, ExceptionSubType.AUTHENTICATION_USER_NOT_FOUND,
                        "user '" + user + "' not found");
            }
            String schema = findSchema(connection, database);
            if (schema == null) {
                throw new VDBServerException(0,
                        ExceptionSubType.AUTHENTICATION_DATABASE_NOT_FOUND, "database '" + database + "' not found");
            }
            if (!admin && !hasAccess(connection, storeUser, schema)) {
                throw new VDBServerException(0,
                        ExceptionSubType.AUTHENTICATION_INSUFFICIENT_PRIVILEGES,
                        "user '" + user + "' has no privileges on database '" + database + "'");
            }
            return new Account(user, storeUser, admin, schema.toLowerCase(), schema);
        } catch (SQLException e) {
            throw new RemoteException("Error reading the users: " + e.getMessage(), e);
        }
    }

    private static boolean hasAccess(Connection connection, String storeUser, String schema) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(ACCESS_QUERY)) {
            statement.setString(1, schema);
            statement.setString(2, storeUser);
            statement.setString(3, storeUser);
            try (ResultSet count = statement.executeQuery()) {
                return count.next() && count.getLong(1) > 0;
            }
        }
    }

    /**
     * @return the schema of the database (names compare ignoring case), or null if there is none
     */
    static String findSchema(Connection connection, String database) throws SQLException {
        for (String schema : listSchemas(connection)) {
            if (schema.equalsIgnoreCase(database)) {
                return schema;
            }
        }
        return null;
    }

    private static List<String> listSchemas(Connection connection) throws SQLException {
        List<String> schemas = new ArrayList<>();
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(SCHEMAS_QUERY)) {
            while (rs.next()) {
                schemas.add(rs.getString(1));
            }
        }
        return schemas;
    }

    /**
     * @return the roles of the user by database, for the databases where a role of it holds a right
     */
    private Map<String, List<String>> getRoles(String storeUser) throws RemoteException {
        Map<String, List<String>> roles = new TreeMap<>();
        try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(ROLES_QUERY)) {
            statement.setString(1, storeUser);
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    roles.computeIfAbsent(rs.getString(1).toLowerCase(), k -> new ArrayList<>()).add(rs.getString(2).toLowerCase());
                }
            }
        } catch (SQLException e) {
            throw new RemoteException("Error reading the roles: " + e.getMessage(), e);
        }
        return roles;
    }

    @Override
    public UserInfo getUserInfo(Properties properties) throws VDBServerException, RemoteException {
        Account account = signIn(properties, properties.getProperty(ConnectionConstants.PARAM_DATABASE));
        List<String> roles = getRoles(account.storeUser).get(account.database);
        return new UserInfo(account.user, account.admin, roles == null ? new ArrayList<>() : roles);
    }

    @Override
    public DatabaseRoles getDatabaseRoles(Properties properties) throws VDBServerException, RemoteException {
        Account account = signIn(properties, properties.getProperty(ConnectionConstants.PARAM_DATABASE));
        return new DatabaseRoles(getRoles(account.storeUser));
    }

    @Override
    public void ping() {
        // Answering is all it takes.
    }

    @Override
    public void close() {
        // The sessions are released one by one when their clients destroy them.
    }

    @Override
    public String getUpdateName() {
        return ServerStartupLogger.getServerUpdate();
    }

    @Override
    public byte[] getServerInformation(String database) throws VDBServerException, RemoteException {
        Properties information = new Properties();
        try (Connection connection = getConnection()) {
            String schema = findSchema(connection, database);
            if (schema == null) {
                throw new VDBServerException(0,
                        ExceptionSubType.AUTHENTICATION_DATABASE_NOT_FOUND, "database '" + database + "' not found");
            }
            information.setProperty("version", getUpdateName());
            information.setProperty("database", schema.toLowerCase());
            information.setProperty("store", connection.getMetaData().getDatabaseProductName() + " "
                    + connection.getMetaData().getDatabaseProductVersion());
            try (PreparedStatement statement = connection.prepareStatement(TABLES_QUERY)) {
                statement.setString(1, schema);
                try (ResultSet count = statement.executeQuery()) {
                    count.next();
                    information.setProperty("tables", count.getString(1));
                }
            }
            information.setProperty("sessions", String.valueOf(this.sessions.size()));
            StringWriter text = new StringWriter();
            information.store(text, null);
            return text.toString().getBytes(StandardCharsets.UTF_8);
        } catch (SQLException | IOException e) {
            throw new RemoteException("Error reading the server information: " + e.getMessage(), e);
        }
    }

    @Override
    public String getServerKerberosPrincipal() {
        return ConfigurationParametersManager.getOptionalParameter(PARAMETER_PREFIX + "kerberosPrincipal");
    }

    @Override
    public SamlOptions getServerSamlOptions() {
        String metadata = ConfigurationParametersManager.getOptionalParameter(PARAMETER_PREFIX + "saml.idpMetadataURI");
        if (metadata == null) {
            return null;
        }
        return new SamlOptions(metadata,
                ConfigurationParametersManager.getOptionalParameter(PARAMETER_PREFIX + "saml.idpEntityId"),
                ConfigurationParametersManager.getOptionalParameter(PARAMETER_PREFIX + "saml.spEntityId"),
                ConfigurationParametersManager.getOptionalParameter(PARAMETER_PREFIX + "saml.assertionConsumerURL"));
    }

    /**
     * @return a connection to the store, from the server's DataSource
     */
    Connection getConnection() throws SQLException {
        return this.dataSource.getConnection();
    }

    Map<String, String> getConfiguration() {
        return this.configuration;
    }

    AtomicReference<QueryExecutorImpl> getSingleUserSession() {
        return this.singleUserSession;
    }

    long getDefaultChunkSize() {
        return this.defaultChunkSize;
    }

    long nextRequestId() {
        return this.requestIds.incrementAndGet();
    }

    void closed(QueryExecutorImpl session) {
        this.sessions.remove(session);
        this.singleUserSession.compareAndSet(session, null);
    }

    /**
     * @return the requests in progress, of every session
     */
    List<Request> getActiveRequests() {
        List<Request> requests = new ArrayList<>();
        for (QueryExecutorImpl session : this.sessions) {
            Request request = session.getRequest();
            if (request != null && !request.isEnded()) {
                requests.add(request);
            }
        }
        return requests;
    }

    Map<String, String> copyConfiguration(String prefix) {
        Map<String, String> copy = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : new TreeMap<>(this.configuration).entrySet()) {
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }
}
