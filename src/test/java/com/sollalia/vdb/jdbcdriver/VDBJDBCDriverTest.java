/*
 * Drives the JDBC driver only through java.sql against one TestServer started for the whole class.
 * Each test opens its own connection through connect. It covers driver lookup and properties,
 * plain and prepared statements, batches, metadata, LOB and interval values, timeouts and cancel,
 * and transactions. It also covers URL parameters such as chunkSize, pingQuery, autoCommit and
 * i18n, and checks that closing a connection ends its server session. Tables created in one test
 * stay in the shared database, so every test uses table names of its own.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.server.TestServer;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the JDBC driver, through java.sql, against a started server.
 */
class VDBJDBCDriverTest {

    /**
     * A cross join of two million-row ranges, 10^12 rows to sum, so it runs until a timeout or
     * cancel stops it.
     */
    private static final String LONG_QUERY = "SELECT SUM(a.X * b.X) FROM SYSTEM_RANGE(1, 1000000) a, SYSTEM_RANGE(1, 1000000) b";

    private static TestServer server;

    private static String url;

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start();
        url = "jdbc:vdb://localhost:" + server.registryPort + "/admin";
    }

    @AfterAll
    static void stopServer() throws Exception {
        // The server is stopped before its resources are closed.
        server.stop();
        server.close();
    }

    private static Connection connect(String parameters) throws SQLException {
        // The credentials come first, so extra parameters must begin with "&"; the empty string
        // adds none.
        return DriverManager.getConnection(url + "?user=admin&password=admin" + parameters);
    }

    @Test
    void driverManagerFindsTheDriverAndItsProperties() throws Exception {
        Driver driver = DriverManager.getDriver(url);
        assertTrue(driver instanceof VDBJDBCDriver);
        assertEquals(1, driver.getMajorVersion());
        assertEquals(0, driver.getMinorVersion());
        DriverPropertyInfo[] info = driver.getPropertyInfo(url, new Properties());
        // The driver reports 22 properties; their default values are collected by name.
        assertEquals(22, info.length);
        Properties defaults = new Properties();
        for (DriverPropertyInfo property : info) {
            defaults.setProperty(property.name, property.value);
        }
        assertEquals("1000", defaults.getProperty("chunkSize"));
        assertEquals("SELECT 1", defaults.getProperty("pingQuery"));
        assertEquals("true", defaults.getProperty("autoCommit"));
        // Only the fourth property is checked for true/false choices, so this depends on the order
        // in which the driver lists them.
        assertArrayEquals(new String[] { "true", "false" }, info[3].choices);
    }

    @Test
    void connectsWithPropertiesOrUrlParameters() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("user", "admin");
        properties.setProperty("password", "admin");
        try (Connection connection = DriverManager.getConnection(url, properties)) {
            assertEquals("admin", connection.getCatalog());
        }
        try (Connection connection = connect("&chunkSize=10")) {
            assertTrue(connection.isValid(10));
        }
        // Unknown URL parameters are refused, with the name quoted in the message.
        SQLException unknown = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "?foo=bar", properties));
        assertTrue(unknown.getMessage().contains("'foo'"), unknown.getMessage());
        // A parameter with an empty value makes the whole URL malformed.
        SQLException malformed = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "?chunkSize=", properties));
        assertTrue(malformed.getMessage().startsWith("Malformed URL"), malformed.getMessage());
        assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "?user=admin&password=wrong"));
    }

    @Test
    void statementsReturnRowsCountsKeysAndBatches() throws Exception {
        try (Connection connection = connect("")) {
            Statement statement = connection.createStatement();
            // DDL gives no result set, so execute returns false.
            assertFalse(statement.execute("CREATE TABLE items(id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20))"));
            assertEquals(1, statement.executeUpdate("INSERT INTO items(name) VALUES ('a')"));
            ResultSet keys = statement.getGeneratedKeys();
            assertTrue(keys.next());
            assertEquals(1, keys.getInt("ID"));
            statement.addBatch("INSERT INTO items(name) VALUES ('b')");
            statement.addBatch("UPDATE items SET name = 'c' WHERE name <> 'z'");
            // The insert adds one row; the update changes both 'a' and 'b', since neither is 'z',
            // so it counts 2.
            assertArrayEquals(new int[] { 1, 2 }, statement.executeBatch());
            PreparedStatement insert = connection.prepareStatement("INSERT INTO items(name) VALUES (?)");
            insert.setString(1, "d");
            insert.addBatch();
            insert.setString(1, "e");
            insert.addBatch();
            assertArrayEquals(new int[] { 1, 1 }, insert.executeBatch());
            // The batch sent starts again empty
            assertArrayEquals(new int[0], insert.executeBatch());

            assertTrue(statement.execute("SELECT name FROM items ORDER BY id"));
            assertEquals(-1, statement.getUpdateCount());
            ResultSet rs = statement.getResultSet();
            StringBuilder names = new StringBuilder();
            while (rs.next()) {
                names.append(rs.getString(1));
            }
            // Both earlier rows now read c, then come d and e: "ccde".
            assertEquals("ccde", names.toString());
            assertFalse(statement.execute("DELETE FROM items WHERE name = 'c'"));
            // Two rows held 'c', so two are deleted and two remain.
            assertEquals(2, statement.getUpdateCount());
            assertNull(statement.getResultSet());
            rs = statement.executeQuery("SELECT COUNT(*) FROM items");
            assertTrue(rs.next());
            assertEquals(2, rs.getLong(1));
        }
    }

    @Test
    void preparedStatementsSendEachKindOfParameter() throws Exception {
        try (Connection connection = connect("")) {
            connection.createStatement().execute("CREATE TABLE params(s VARCHAR(20), i INT, l BIGINT, d DOUBLE, bd DECIMAL(10,3), "
                    + "b BOOLEAN, n VARCHAR(5), bytes VARCHAR(5), stream VARCHAR(5), c CLOB, dt DATE, tm TIME, ts TIMESTAMP, tc TIMESTAMP, o BIGINT)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO params VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            Timestamp timestamp = Timestamp.valueOf("2022-02-03 04:05:06.789");
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            // The value holds a quote and a question mark, which the driver must send as data, not
            // as a placeholder.
            insert.setString(1, "it's ?");
            insert.setInt(2, 3);
            insert.setLong(3, 4L);
            insert.setDouble(4, 1.5);
            insert.setBigDecimal(5, new BigDecimal("1.234"));
            insert.setBoolean(6, true);
            insert.setNull(7, Types.VARCHAR);
            insert.setBytes(8, "xyz".getBytes());
            insert.setAsciiStream(9, new ByteArrayInputStream("abc".getBytes()));
            insert.setClob(10, new StringReader("clob"));
            insert.setDate(11, Date.valueOf("2022-02-03"));
            insert.setTime(12, Time.valueOf("04:05:06"));
            insert.setTimestamp(13, timestamp);
            insert.setTimestamp(14, timestamp, calendar);
            insert.setObject(15, 77L);
            assertEquals(1, insert.executeUpdate());

            // The insert has 15 placeholders, so index 16 is refused at once, before anything
            // runs.
            SQLException range = assertThrows(SQLException.class, () -> insert.setInt(16, 1));
            assertEquals("Parameter out of range in PreparedStatement: 16. Index must be between 1 and 15", range.getMessage());
            // The quoted '?' pairs are literals, so this query has only two parameters.
            PreparedStatement query = connection.prepareStatement("SELECT * FROM params WHERE s = ? AND '?' = '?' AND i = ?");
            query.setString(1, "it's ?");
            SQLException unset = assertThrows(SQLException.class, query::executeQuery);
            assertEquals("The value for the parameter 2 has not been set", unset.getMessage());
            // setObject with an Integer fills the int parameter i.
            query.setObject(2, 3);
            ResultSet rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals(4L, rs.getLong("L"));
            assertEquals(1.5, rs.getDouble("D"));
            assertEquals(new BigDecimal("1.234"), rs.getBigDecimal("BD"));
            assertTrue(rs.getBoolean("B"));
            assertNull(rs.getString("N"));
            assertTrue(rs.wasNull());
            assertEquals("xyz", rs.getString("BYTES"));
            assertEquals("abc", rs.getString("STREAM"));
            assertEquals("clob", rs.getClob("C").getSubString(1, 4));
            assertEquals(Date.valueOf("2022-02-03"), rs.getDate("DT"));
            assertEquals(Time.valueOf("04:05:06"), rs.getTime("TM"));
            assertEquals(timestamp, rs.getTimestamp("TS"));
            // Written and read with the same GMT-03:00 calendar, the instant comes back unchanged.
            assertEquals(timestamp.getTime(), rs.getTimestamp("TC", calendar).getTime());
            assertEquals(77, rs.getInt("O"));
            assertFalse(rs.next());

            // A stream that gives its bytes in two reads, and a null BigDecimal
            PreparedStatement pieces = connection.prepareStatement("INSERT INTO params (s, bd, stream) VALUES ('pieces', ?, ?)");
            pieces.setBigDecimal(1, null);
            // The declared length of 3 is spread over two streams, so the driver must keep reading
            // after the first gives only two bytes.
            pieces.setAsciiStream(2, new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()),
                    new ByteArrayInputStream("c".getBytes())), 3);
            assertEquals(1, pieces.executeUpdate());
            rs = connection.createStatement().executeQuery("SELECT bd, stream FROM params WHERE s = 'pieces'");
            assertTrue(rs.next());
            assertNull(rs.getBigDecimal(1));
            assertEquals("abc", rs.getString(2));
        }
    }

    @Test
    void metadataDescribesColumnsAndParameters() throws Exception {
        try (Connection connection = connect("")) {
            connection.createStatement().execute("CREATE TABLE described(id INT AUTO_INCREMENT, name VARCHAR(20), amount DECIMAL(10,2))");
            PreparedStatement query = connection.prepareStatement("SELECT id, name, amount FROM described WHERE name = ?");
            ParameterMetaData parameters = query.getParameterMetaData();
            assertEquals(1, parameters.getParameterCount());
            assertEquals(ParameterMetaData.parameterModeIn, parameters.getParameterMode(1));
            // Only one parameter exists, so asking for the second fails.
            assertThrows(SQLException.class, () -> parameters.getParameterMode(2));
            query.setString(1, "x");
            // Described by the server before the query runs
            ResultSetMetaData described = query.getMetaData();
            assertEquals(3, described.getColumnCount());
            assertEquals("NAME", described.getColumnName(2));

            ResultSetMetaData md = query.executeQuery().getMetaData();
            assertEquals(Types.INTEGER, md.getColumnType(1));
            // The AUTO_INCREMENT column is reported as auto-increment.
            assertTrue(md.isAutoIncrement(1));
            assertEquals("VARCHAR", md.getColumnTypeName(2));
            assertEquals("java.lang.String", md.getColumnClassName(2));
            assertEquals(20, md.getPrecision(2));
            assertEquals(Types.DECIMAL, md.getColumnType(3));
            assertEquals("java.math.BigDecimal", md.getColumnClassName(3));
            assertEquals(10, md.getPrecision(3));
            assertEquals(2, md.getScale(3));
        }
    }

    @Test
    void blobsDatesAndIntervalsReadBack() throws Exception {
        try (Connection connection = connect("")) {
            ResultSet rs = connection.createStatement().executeQuery("SELECT X'0A141E2832' AS b, DATE '2020-01-02' AS d, "
                    + "TIME '10:11:12' AS t, TIMESTAMP '2020-01-02 10:11:12.345' AS ts, "
                    + "TIMESTAMP WITH TIME ZONE '2020-01-02 10:00:00+05:00' AS tz, "
                    + "INTERVAL '-1 02:03:04.5' DAY TO SECOND AS ds, INTERVAL '1-2' YEAR TO MONTH AS ym");
            assertTrue(rs.next());
            Blob blob = rs.getBlob("B");
            assertEquals(5, blob.length());
            // Blob positions start at 1, so getBytes(2, 2) returns the second and third bytes.
            assertArrayEquals(new byte[] { 20, 30 }, blob.getBytes(2, 2));
            assertEquals(50, blob.getBinaryStream(5, 1).read());
            assertEquals(3, blob.position(new byte[] { 30 }, -1));
            // Searching from position 2 finds the two bytes starting at position 4.
            assertEquals(4, blob.position(new byte[] { 40, 50 }, 2));
            blob.truncate(2);
            assertEquals(2, blob.length());

            Calendar plusTwo = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
            assertEquals("2020-01-02", rs.getDate("D").toString());
            assertEquals("10:11:12", rs.getTime("T").toString());
            // The same wall clock in the calendar's zone: 08:11:12 UTC
            assertEquals((8 * 3600 + 11 * 60 + 12) * 1000L, rs.getTime("T", plusTwo).getTime());
            assertEquals(Timestamp.valueOf("2020-01-02 10:11:12.345"), rs.getTimestamp("TS"));
            // A timestamp with time zone is an instant: no calendar changes it
            assertEquals(Instant.parse("2020-01-02T05:00:00Z").toEpochMilli(), rs.getTimestamp("TZ", plusTwo).getTime());

            // DAY TO SECOND reads as signed milliseconds: 1 day 02:03:04.5 is 26 h 3 min 4 s plus
            // 500 ms, which is 93784500, and the sign makes the whole value negative.
            assertEquals(-((((24 + 2) * 60 + 3) * 60 + 4) * 1000L + 500), rs.getObject("DS"));
            assertEquals("INTERVAL '-1 02:03:04.5' DAY TO SECOND", rs.getString("DS"));
            // YEAR TO MONTH reads as a month count: 1 year 2 months is 12 + 2 = 14.
            assertEquals(14L, rs.getObject("YM"));
            assertEquals("INTERVAL '1-2' YEAR TO MONTH", rs.getString("YM"));
            assertEquals("INTERVAL_DAY_SECOND", rs.getMetaData().getColumnTypeName(6));
        }
    }

    @Test
    void queryTimeoutAndCancelStopALongQuery() throws Exception {
        try (Connection connection = connect("")) {
            Statement statement = connection.createStatement();
            // One second is far shorter than LONG_QUERY needs, so the query must time out.
            statement.setQueryTimeout(1);
            SQLException timeout = assertThrows(SQLException.class, () -> statement.executeQuery(LONG_QUERY).next());
            assertEquals(ErrorCodes.ERROR_GETTING_RESULTS, timeout.getErrorCode());
            // A timeout of 0 turns the limit off, so only the cancel can end the second run.
            statement.setQueryTimeout(0);
            CompletableFuture<Void> cancel = CompletableFuture.runAsync(() -> {
                try {
                    // The half-second pause lets the query start before cancel is called.
                    Thread.sleep(500);
                    statement.cancel();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            long start = System.nanoTime();
            assertThrows(SQLException.class, () -> statement.executeQuery(LONG_QUERY).next());
            // The cancel must end the query well under 20 seconds, far short of its full run.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(20));
            // get rethrows any failure from the cancel thread, so a failed cancel fails the test
            // here.
            cancel.get();
            // After the cancel, the same statement still runs new queries.
            ResultSet rs = statement.executeQuery("SELECT 1");
            assertTrue(rs.next());
        }
    }

    @Test
    void pingQueryAndTransactions() throws Exception {
        // With autoCommit=false in the URL, commit and rollback take effect: 1 is rolled back, 2
        // is committed, and 3 is kept.
        try (Connection connection = connect("&autoCommit=false")) {
            assertTrue(connection.isValid(10));
            Statement statement = connection.createStatement();
            statement.execute("CREATE TABLE accounts(id INT)");
            connection.setAutoCommit(false);
            statement.executeUpdate("INSERT INTO accounts VALUES (1)");
            connection.rollback();
            statement.executeUpdate("INSERT INTO accounts VALUES (2)");
            connection.commit();
            statement.executeUpdate("INSERT INTO accounts VALUES (3)");
            connection.setAutoCommit(true);
        }
        // The ping query names a missing table, so isValid returns false instead of throwing.
        try (Connection connection = connect("&pingQuery=SELECT%20*%20FROM%20nothere")) {
            assertFalse(connection.isValid(10));
            // By default the transaction methods are ignored
            Statement statement = connection.createStatement();
            connection.setAutoCommit(false);
            // The request to turn auto-commit off is ignored, so the insert of 4 is kept and
            // rollback undoes nothing: 2 + 3 + 4 = 9.
            assertTrue(connection.getAutoCommit());
            statement.executeUpdate("INSERT INTO accounts VALUES (4)");
            connection.rollback();
            ResultSet rs = statement.executeQuery("SELECT SUM(id) FROM accounts");
            assertTrue(rs.next());
            assertEquals(9, rs.getInt(1));
        }
    }

    @Test
    void i18nContextFilterMaxRowsAndChunks() throws Exception {
        try (Connection connection = connect("&chunkSize=2")) {
            Statement statement = connection.createStatement();
            statement.execute("CREATE MAP I18N plus_five ('timezone' = 'GMT+05:00', 'language' = 'en')");
            // A limit of 3 cuts the seven rows to three.
            statement.setMaxRows(3);
            ResultSet rs = statement.executeQuery("SELECT X FROM SYSTEM_RANGE(1, 7)");
            int rows = 0;
            while (rs.next()) {
                rows++;
            }
            assertEquals(3, rows);
            statement.setMaxRows(0);
            // Chunks of two rows, read while another statement runs
            rs = statement.executeQuery("SELECT X FROM SYSTEM_RANGE(1, 7)");
            assertTrue(rs.next());
            ResultSet other = connection.createStatement().executeQuery("SELECT 42");
            assertTrue(other.next());
            assertEquals(42, other.getInt(1));
            long sum = rs.getLong(1);
            while (rs.next()) {
                sum += rs.getLong(1);
            }
            // Every row arrives in spite of the other statement: 1 + 2 + … + 7 = 28.
            assertEquals(28, sum);
        }
        try (Connection connection = connect("&i18n=plus_five")) {
            PreparedStatement query = connection.prepareStatement("SELECT ? AS t");
            query.setTimestamp(1, new Timestamp(0));
            // The epoch instant, shown in the map's GMT+05:00 zone, becomes a literal with time
            // zone reading 05:00; inProgress returns the statement text with the parameter filled
            // in.
            assertEquals("SELECT TIMESTAMP WITH TIME ZONE '1970-01-01 05:00:00.000' AS t", ((VDBJDBCPreparedStatement) query).inProgress());
            assertTrue(query.executeQuery().next());
            // The stand-in engine reports the CONTEXT clause that the filter added
            assertEquals("CONTEXT clause not applied: 'i18n' = 'plus_five'", query.getWarnings().getMessage());
            // A literal holding the word trace is no TRACE clause
            Statement statement = connection.createStatement();
            statement.executeQuery("SELECT 'trace' AS t");
            assertEquals("CONTEXT clause not applied: 'i18n' = 'plus_five'", statement.getWarnings().getMessage());
        }
    }

    @Test
    void errorsAndClosingReleaseTheSession() throws Exception {
        VDBConnection admin = new VDBConnection(server.connectionProperties());
        // The admin connection counts sessions through the server information, apart from the JDBC
        // connection under test.
        int sessions = sessions(admin);
        Connection connection = connect("");
        assertEquals(sessions + 1, sessions(admin));
        Statement statement = connection.createStatement();
        SQLException error = assertThrows(SQLException.class, () -> statement.executeQuery("SELECT * FROM nothere"));
        assertEquals(ErrorCodes.OBJECT_NOT_FOUND, error.getErrorCode());
        // A missing table gives OBJECT_NOT_FOUND and the SQLState 42S02.
        assertEquals("42S02", error.getSQLState());
        // Closed after one row of 100000, so closing must work while the result is still being
        // read.
        ResultSet rs = statement.executeQuery("SELECT X FROM SYSTEM_RANGE(1, 100000)");
        assertTrue(rs.next());
        rs.close();
        assertTrue(rs.isClosed());
        statement.close();
        assertTrue(statement.isClosed());
        connection.close();
        assertTrue(connection.isClosed());
        // Closing the connection ends its session, so the count is back where it started.
        assertEquals(sessions, sessions(admin));
        // A closed connection refuses to create statements.
        assertThrows(SQLException.class, connection::createStatement);
        admin.destroyClientConnection();
    }

    private static int sessions(VDBConnection admin) throws Exception {
        Properties information = new Properties();
        information.load(new ByteArrayInputStream(admin.getServerInformation("admin")));
        // The server information is properties text; parseInt throws if the sessions entry is
        // missing.
        return Integer.parseInt(information.getProperty("sessions"));
    }
}
