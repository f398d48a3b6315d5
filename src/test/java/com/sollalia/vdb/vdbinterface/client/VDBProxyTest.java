/*
 * Drives the client against one server started for the whole class and checks each job end to end:
 * plain and listed execution, deferred paging, cancellation, pings, user and role lookups,
 * configuration parameters, progress tracking, sessions, error codes and value types. Every test
 * opens its own VDBConnection from the server's properties, optionally overridden. Most statements
 * run through exec, which hands back a RowsPrinter holding rows, chunk sizes, metadata and
 * messages. Tests share the server and create named tables, users and roles, so those names must
 * stay distinct across tests.
 */
package com.sollalia.vdb.vdbinterface.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo.State;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.server.TestServer;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.management.openmbean.CompositeDataSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the client ({@link VDBProxy} through {@link VDBConnection}) against a started server.
 */
class VDBProxyTest {

    /**
     * A cross join of two one-million-row ranges, 10^12 pairs in all, so it is still running when
     * the cancel tests stop it.
     */
    private static final String LONG_QUERY = "SELECT SUM(a.X * b.X) FROM SYSTEM_RANGE(1, 1000000) a, SYSTEM_RANGE(1, 1000000) b";

    private static TestServer server;

    /**
     * Started once and shared by every test, so state one test creates on the server is visible to
     * the others.
     */
    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        // Stops the server before releasing its resources with close.
        server.stop();
        server.close();
    }

    /**
     * Settings come as key/value pairs layered over the server's defaults; with an odd count, the
     * last key is ignored because the loop needs i + 1 in range.
     */
    private static VDBConnection connect(String... settings) throws VDBConnectionException {
        Properties properties = server.connectionProperties();
        for (int i = 0; i + 1 < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        return new VDBConnection(properties);
    }

    /**
     * A fresh printer per call keeps rows and messages from mixing between statements.
     */
    private static RowsPrinter exec(VDBConnection connection, String statement) throws VQLException {
        RowsPrinter printer = new RowsPrinter();
        connection.exec(statement, printer);
        return printer;
    }

    /**
     * The INSERT's affected-row count arrives as the first message, and the SELECT's rows keep the
     * ORDER BY order.
     */
    @Test
    void execRunsAStatementThroughAPrinter() throws Exception {
        VDBConnection connection = connect();
        assertNull(exec(connection, "CREATE TABLE people(id INT, name VARCHAR(20))").getError());
        RowsPrinter insert = exec(connection, "INSERT INTO people VALUES (1, 'ann'), (2, 'bob'), (3, 'cid')");
        assertEquals(3, ((AffectedRowsVO) insert.messages.get(0)).getAffectedRows());
        RowsPrinter select = exec(connection, "SELECT id, name FROM people ORDER BY id");
        assertTrue(select.isFinished());
        assertEquals("name", select.metadata[1].getName().toLowerCase());
        assertEquals(Arrays.asList(1, 2, 3), select.rows.stream().map(row -> row[0]).collect(java.util.stream.Collectors.toList()));
        assertEquals("cid", select.rows.get(2)[1]);
    }

    /**
     * Messages from the listed statements land in one printer in order: index 1 holds the INSERT's
     * count of 2, so the CREATE before it also added a message.
     */
    @Test
    void execRunsAListOfStatements() throws Exception {
        VDBConnection connection = connect();
        RowsPrinter printer = new RowsPrinter();
        connection.exec(Arrays.asList("CREATE TABLE listed(a INT)", "INSERT INTO listed VALUES (1), (2)",
                "SELECT a FROM listed ORDER BY a"), printer);
        assertNull(printer.getError());
        assertEquals(2, ((AffectedRowsVO) printer.messages.get(1)).getAffectedRows());
        assertEquals(2, printer.rows.size());
    }

    /**
     * With chunkSize 10, 25 rows must arrive as chunks of 10, 10 and 5, whether or not
     * wanOptimized is set. execDeferred returns before everything is read, and getNextResult is
     * called until the printer reports it has finished.
     */
    @Test
    void execDeferredPagesTheResultsByChunkSize() throws Exception {
        for (String wanOptimized : new String[] { "false", "true" }) {
            VDBConnection connection = connect("chunkSize", "10", "queryTimeout", "60000", "wanOptimized", wanOptimized);
            RowsPrinter printer = new RowsPrinter();
            connection.execDeferred("SELECT X FROM SYSTEM_RANGE(1, 25)", printer);
            while (!printer.isFinished()) {
                connection.getNextResult(printer);
            }
            assertEquals(Arrays.asList(10, 10, 5), printer.chunks, "wanOptimized=" + wanOptimized);
            // The last of 25 rows holds 25, and the range values come back as Long.
            assertEquals(25L, printer.rows.get(24)[0]);
            connection.destroyClientConnection();
        }
    }

    /**
     * cancel fires from another thread 500 ms later while getNextResult is waiting on the long
     * query. The interrupted fetch reports ERROR_GETTING_RESULTS.
     */
    @Test
    void cancelStopsALongQuery() throws Exception {
        VDBConnection connection = connect();
        RowsPrinter printer = new RowsPrinter();
        connection.execDeferred(LONG_QUERY, printer);
        CompletableFuture.runAsync(connection::cancel, CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS));
        connection.getNextResult(printer);
        assertEquals(ErrorCodes.ERROR_GETTING_RESULTS, printer.getError().getErrorCode());
        // The execution state is reset before the same connection runs another statement.
        connection.resetExecution();
        assertEquals(1, exec(connection, "SELECT 1").rows.size());
    }

    /**
     * ping only needs the URL. After destroyClientConnection, test must fail, and a ping to port 1
     * must fail as well.
     */
    @Test
    void pingAndTestCheckTheServerAndTheSession() throws Exception {
        VDBProxy.ping(server.url());
        VDBConnection connection = connect();
        connection.test();
        connection.destroyClientConnection();
        assertThrows(VQLException.class, connection::test);
        assertThrows(VQLException.class, () -> VDBProxy.ping("//localhost:1/admin"));
    }

    /**
     * Grants are made through the admin connection. The lookups then authenticate as ivy with
     * properties of their own, not through that connection.
     */
    @Test
    void userInfoAndDatabaseRolesComeFromTheGrants() throws Exception {
        VDBConnection connection = connect();
        for (String statement : new String[] { "CREATE ROLE reader", "CREATE USER ivy PASSWORD 'ivy'",
                "GRANT SELECT ON SCHEMA admin TO reader", "GRANT reader TO ivy" }) {
            assertNull(exec(connection, statement).getError(), statement);
        }
        Properties properties = new Properties();
        properties.setProperty("dataSourceURL", server.url());
        properties.setProperty("user", "ivy");
        properties.setProperty("password", "ivy");
        UserInfo info = VDBProxy.getUserInfo(properties);
        assertEquals(Collections.singletonList("reader"), info.getRoles());
        assertFalse(info.isAdmin());
        DatabaseRoles roles = VDBProxy.getDatabaseRoles(properties);
        // Roles are keyed by database: admin maps to the single role reader granted on its schema.
        assertEquals(Collections.singletonMap("admin", Collections.singletonList("reader")), roles.getRoles());
    }

    /**
     * Parameters set through the API and through a SET statement end up in the same configuration.
     */
    @Test
    void configurationParametersAreSetReadAndRemoved() throws Exception {
        VDBConnection connection = connect();
        connection.setParameter("test.a", "1");
        connection.setParameters(Collections.singletonMap("test.b", "2"));
        assertEquals("1", connection.getParameter("test.a"));
        // test.c is not set yet, so only test.b comes back: missing keys are left out of the map
        // rather than mapped to null.
        assertEquals(Collections.singletonMap("test.b", "2"), connection.getOptionalParameter(Arrays.asList("test.b", "test.c")));
        // The prefix "test." matches test.a and test.b at this point, giving 2.
        assertEquals(2, connection.getConfigurationParametersParametersByPrefix("test.").size());
        connection.removeParameter("test.a");
        assertNull(connection.getParameter("test.a"));
        // The doubled quote inside the literal is the SQL escape, so the stored value is it's.
        assertNull(exec(connection, "SET 'test.c' = 'it''s'").getError());
        assertEquals("it's", connection.getConfiguration().get("test.c"));
    }

    /**
     * One connection runs the long query and a second one finds and cancels it, which shows a
     * request can be cancelled from another session by its id.
     */
    @Test
    void progressAndActiveRequestsFollowARequestThatCanBeCancelled() throws Exception {
        VDBConnection running = connect();
        VDBConnection watching = connect();
        assertEquals(State.READY, running.getProgressInfoState());
        RowsPrinter printer = new RowsPrinter();
        running.execDeferred(LONG_QUERY, printer);
        // RUNNING right after execDeferred shows the call returns while the query is still
        // executing.
        assertEquals(State.RUNNING, running.getProgressInfo().getState());
        // The first argument is the ordinal of TimeUnit.MILLISECONDS. Exactly one active request
        // is expected for the "system_range" filter.
        CompositeDataSupport[] requests = watching.getActiveRequestList(TimeUnit.MILLISECONDS.ordinal(), "system_range");
        assertEquals(1, requests.length);
        assertEquals(LONG_QUERY, requests[0].get("query"));
        assertTrue(watching.cancelRequest((Long) requests[0].get("id")).contains("cancelled"));
        running.getNextResult(printer);
        assertNotNull(printer.getError());
        // Once the error has been fetched, the connection is back to READY.
        assertEquals(State.READY, running.getProgressInfoState());
    }

    /**
     * Without a grant, joe cannot even authenticate. Once granted, a session or an impersonation
     * as joe still lacks the privilege to SET, and closing the session restores admin rights.
     */
    @Test
    void sessionsChangeTheUserOfTheConnection() throws Exception {
        VDBConnection connection = connect();
        assertNull(exec(connection, "CREATE USER joe PASSWORD 'joe'").getError());
        assertEquals(ErrorCodes.AUTHENTICATION_DATABASE_INSUFFICIENT_PRIVILEGES, openError("user", "joe", "password", "joe"));
        assertNull(exec(connection, "GRANT SELECT ON SCHEMA admin TO joe").getError());
        connection.createSession(null, "joe", "joe", null, null, null, null, null);
        assertEquals(ErrorCodes.INSUFFICIENT_PRIVILEGES, exec(connection, "SET 'x' = 'y'").getError().getErrorCode());
        connection.closeSession();
        assertNull(exec(connection, "SET 'x' = 'y'").getError());
        connection.impersonateUser(null, "joe", null, null, null, null);
        assertEquals(ErrorCodes.INSUFFICIENT_PRIVILEGES, exec(connection, "SET 'x' = 'y'").getError().getErrorCode());
        assertEquals("1.0", connection.getServerUpdateName());
        // The server information arrives as UTF-8 bytes.
        assertTrue(new String(connection.getServerInformation("admin"), StandardCharsets.UTF_8).contains("database=admin"));
        connection.destroyClientConnection();
        assertThrows(VQLException.class, connection::test);
    }

    /**
     * Authentication failures carry their own codes, and statement failures carry SYNTAX_ERROR or
     * OBJECT_NOT_FOUND.
     */
    @Test
    void errorsComeWithTheirCodes() throws Exception {
        assertEquals(ErrorCodes.AUTHENTICATION_INVALID_PASSWORD, openError("user", "admin", "password", "wrong"));
        assertEquals(ErrorCodes.AUTHENTICATION_USER_NOT_FOUND, openError("user", "nobody"));
        // Points at the real registry port but names a database the server does not have.
        assertEquals(ErrorCodes.AUTHENTICATION_DATABASE_NOT_FOUND, openError("serverUrl", "//localhost:" + server.registryPort + "/nodb"));
        assertEquals(ErrorCodes.SYNTAX_ERROR, exec(connect(), "SELEC 1").getError().getErrorCode());
        assertEquals(ErrorCodes.OBJECT_NOT_FOUND, exec(connect(), "SELECT * FROM missing").getError().getErrorCode());
    }

    /**
     * Same pair layering as connect, but it expects the first exec to fail authentication and
     * returns the exception's type so callers can compare it with ErrorCodes.
     */
    private static int openError(String... settings) {
        Properties properties = server.connectionProperties();
        for (int i = 0; i + 1 < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        // An anonymous subclass builds the proxy straight from the properties, without going
        // through VDBConnection.
        VDBProxy proxy = new VDBProxy(properties) {
        };
        VQLException e = assertThrows(VQLException.class, () -> proxy.exec("SELECT 1", new RowsPrinter()));
        assertTrue(e.getMessage().startsWith("authentication error: "), e.getMessage());
        return e.getType();
    }

    /**
     * One row carries a value of each type, and each column must come back as the matching Java
     * object.
     */
    @Test
    void everyTypeCodeCrossesTheWire() throws Exception {
        RowsPrinter printer = exec(connect(), "SELECT 'a', 1, CAST(1.5 AS REAL), CAST(2.5 AS DOUBLE PRECISION), CAST(5 AS BIGINT), "
                + "DATE '2020-01-02', TRUE, X'0102', CAST('c' AS CLOB), ROW(1, 'x'), ARRAY[ROW(2, 'y')], 12.50, "
                + "TIME '10:11:12.5', TIMESTAMP '2020-01-02 03:04:05.123', TIMESTAMP WITH TIME ZONE '2020-01-02 03:04:05+02:00', "
                + "INTERVAL '1-2' YEAR TO MONTH, INTERVAL '1 02:03:04.5' DAY TO SECOND, CAST(NULL AS INT)");
        Object[] row = printer.rows.get(0);
        // REAL, DOUBLE PRECISION and BIGINT come back as Float, Double and Long, and a DATE comes
        // back as LocalDate.
        assertEquals(Arrays.asList("a", 1, 1.5f, 2.5d, 5L, LocalDate.of(2020, 1, 2), true), Arrays.asList(row).subList(0, 7));
        // Binary data arrives as a map that holds the bytes under "blob".
        assertArrayEquals(new byte[] { 1, 2 }, (byte[]) ((Map<?, ?>) row[7]).get("blob"));
        assertEquals("c", row[8]);
        // A ROW arrives as a map whose values are compared in order, so its fields must keep their
        // declared order.
        assertEquals(Arrays.asList(1, "x"), Arrays.asList(((Map<?, ?>) row[9]).values().toArray()));
        // An array of rows arrives as a list of maps, with fields named C1 and onward.
        assertEquals(2, ((Map<?, ?>) ((List<?>) row[10]).get(0)).get("C1"));
        // INTERVAL '1-2' YEAR TO MONTH becomes Period.of(1, 2, 0). '1 02:03:04.5' DAY TO SECOND
        // becomes 24 + 2 = 26 hours, giving PT26H3M4.5S. The typed NULL stays null.
        assertEquals(Arrays.asList(new BigDecimal("12.50"), LocalTime.of(10, 11, 12, 500_000_000),
                LocalDateTime.of(2020, 1, 2, 3, 4, 5, 123_000_000), OffsetDateTime.parse("2020-01-02T03:04:05+02:00"),
                Period.of(1, 2, 0), Duration.parse("PT26H3M4.5S"), null), Arrays.asList(row).subList(11, 18));
    }
}
