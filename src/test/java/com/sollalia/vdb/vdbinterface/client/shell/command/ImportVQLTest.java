/*
 * Runs ImportVQL the way a caller does, against test servers, and checks its progress reports,
 * output and the state it leaves on the servers. Listener records every message level and server
 * number reported and can ask for cancellation after a set number of jobs. Every connection goes
 * into opened so teardown can destroy it before the servers close. query reads results back
 * through VDBResultSetIterator to confirm what the imports created.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.server.TestServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

/**
 * ImportVQL as a caller uses it, against servers started in processes of their own.
 */
class ImportVQLTest {

    private static TestServer first;
    private static TestServer second;
    /**
     * Collected so stopServers can destroy every connection, including those opened inside tests,
     * before the servers are closed.
     */
    private static final List<VDBConnection> opened = new ArrayList<>();

    @BeforeAll
    static void startServers() throws Exception {
        first = TestServer.start();
        second = TestServer.start();
    }

    @AfterAll
    static void stopServers() throws Exception {
        for (VDBConnection connection : opened) {
            connection.destroyClientConnection();
        }
        first.close();
        second.close();
    }

    private static VDBConnection connect(TestServer server) throws Exception {
        VDBConnection connection = new VDBConnection(server.connectionProperties());
        opened.add(connection);
        return connection;
    }

    /** Keeps what the import reports; cancels once cancelAfter statements ran on the first server. */
    static class Listener implements ImportVQL.ImportProgressListener {
        /**
         * Every published message, concatenated without separators.
         */
        final StringBuilder output = new StringBuilder();
        final Set<Integer> levels = new TreeSet<>();
        final Set<Integer> servers = new TreeSet<>();
        /**
         * -1 means never cancel.
         */
        int cancelAfter = -1;
        ImportProgressInfo progress;

        @Override
        public void updateProgress(ImportProgressInfo progressInfo) {
            this.progress = progressInfo;
            // Server numbers as reported by the import; the two-server test expects 1 and 2 here.
            this.servers.add(progressInfo.getCurrentServerNumber());
        }

        @Override
        public boolean isCancel() {
            // Counts only jobs run on server index 0. With cancelAfter = 1, the import is stopped
            // once its first job there has run.
            return cancelAfter >= 0 && progress != null && progress.getnumOfExecutedJobsByServer(0) >= cancelAfter;
        }

        @Override
        public void publishOutputMessage(String message, int messageType) {
            output.append(message);
            levels.add(messageType);
        }
    }

    private static String query(VDBConnection connection, String sql) {
        VDBResultSetIterator iterator = new VDBResultSetIterator(connection, sql);
        iterator.executeQuery();
        StringBuilder rows = new StringBuilder();
        while (iterator.hasNext()) {
            rows.append(Arrays.toString((Object[]) iterator.next()));
        }
        // On error, the error code replaces the rows, so the caller can compare either with one
        // string.
        return iterator.getError() != null ? "ERROR " + iterator.getError().getErrorCode() : rows.toString();
    }

    @Test
    void importsAFileWithPropertiesIntoTwoServersRetryingDelayedStatements(@TempDir File dir) throws Exception {
        File vql = new File(dir, "shop.vql");
        // The first line asks for a properties file, and ${db} and ${a} are filled from it. The
        // view reads t before t is created, so it is delayed and retried in a second pass.
        Files.write(vql.toPath(), ("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n"
                + "# Generated with Sollalia Platform 1.0.\n\n"
                + "CREATE SCHEMA ${db};\n"
                + "CONNECT DATABASE ${db};\nCREATE VIEW v AS SELECT a FROM t;\nCLOSE;\n"
                + "CONNECT DATABASE ${db};\nCREATE TABLE t (a INT);\nINSERT INTO t VALUES (${a});\n"
                + "CREATE TABLE k (id INT PRIMARY KEY, name VARCHAR(50));\nINSERT INTO k VALUES (1, 'Widget');\nCLOSE;\n"
                + "SET 'java.env.SOLLALIA_OPTS_START' = '-Xmx512m';\n").getBytes(StandardCharsets.UTF_8));
        File properties = new File(dir, "shop.properties");
        // Written as ISO-8859-1, matching the encoding the test later uses to read
        // scripts.properties.
        Files.write(properties.toPath(), "db=shop\na=7\n".getBytes(StandardCharsets.ISO_8859_1));

        Map<String, String> errors = new HashMap<>();
        // The script asks for properties, so building the import without a properties file fails
        // right away.
        assertThrows(MissingImportPropertiesException.class, () -> new ImportVQL(vql, null, errors, true));

        ImportVQL importVQL = new ImportVQL(vql, properties, errors, true, ImportVQL.VER, "pa'ss");
        assertTrue(errors.isEmpty(), errors.toString());
        Listener listener = new Listener();
        VDBConnection one = connect(first);
        VDBConnection two = connect(second);
        ImportProgressInfo info = importVQL.execute(Arrays.asList(one, two), listener);

        // Both servers must have been reported while the import ran.
        assertTrue(listener.servers.containsAll(Arrays.asList(1, 2)), listener.servers.toString());
        assertTrue(listener.output.toString().contains("Command #4\nStatement: CREATE VIEW v AS SELECT a FROM t\nQUERY DELAYED"), listener.output.toString());
        assertTrue(listener.output.toString().contains("\nPASS #2\n"), listener.output.toString());
        for (TestServer server : Arrays.asList(first, second)) {
            // Each server reports 13 of 13 runs with no errors or warnings.
            assertTrue(info.getResultsMessage().contains("[JobStatistics [" + server.url() + "?admin] #Runs: 13/13 #Errors: 0 #Warnings: 0]"),
                    info.getResultsMessage());
            // The SET on the java.env key must also be written to that server's
            // conf/scripts.properties.
            assertTrue(new String(Files.readAllBytes(new File(server.home, "conf/scripts.properties").toPath()),
                    StandardCharsets.ISO_8859_1).contains("java.env.SOLLALIA_OPTS_START=-Xmx512m"));
        }
        // The value 7 from the properties file reached both servers through the delayed view.
        assertEquals("[7]", query(one, "SELECT a FROM shop.v"));
        assertEquals("[7]", query(two, "SELECT a FROM shop.v"));
        assertEquals("[1, Widget]", query(two, "SELECT id, name FROM shop.k"));
        assertEquals("-Xmx512m", two.getParameter("java.env.SOLLALIA_OPTS_START"));
    }

    @Test
    void verbosityErrShowsOnlyTheErrors() throws Exception {
        Listener listener = new Listener();
        // With ERR verbosity, only ERR-level messages reach the listener. Both statements still
        // run, and only the missing table counts as an error.
        ImportProgressInfo info = new ImportVQL("SELECT 1;\nSELECT * FROM missing;\n", null, false, ImportVQL.ERR, null)
                .execute(Arrays.asList(connect(first)), listener);
        assertEquals(new TreeSet<>(Arrays.asList(ImportVQL.ERR)), listener.levels);
        assertTrue(listener.output.toString().contains("ERRORS SUMMARY:\n\nCommand: SELECT * FROM missing\nERROR:"), listener.output.toString());
        assertEquals(1, info.getNumOfErrorJobsByServer(0));
        assertEquals(2, info.getnumOfExecutedJobsByServer(0));
    }

    @Test
    void aConnectLeftOpenByOneImportDoesNotFailTheNext() throws Exception {
        // The second import uses a fresh connection to the same server, so anything the first
        // import left behind would have to be on the server side to affect it.
        new ImportVQL("CONNECT DATABASE nosuch;\nCONNECT DATABASE admin;\nSELECT 1;\n", null, false, ImportVQL.ERR, null)
                .execute(Arrays.asList(connect(first)), new Listener());
        ImportProgressInfo info = new ImportVQL("CLOSE;\nSELECT 2;\n", null, false, ImportVQL.ERR, null)
                .execute(Arrays.asList(connect(first)), new Listener());
        // only the CLOSE fails
        assertEquals(1, info.getNumOfErrorJobsByServer(0));
    }

    @Test
    void cancelLeavesSingleUserMode() throws Exception {
        VDBConnection connection = connect(second);
        Listener listener = new Listener();
        listener.cancelAfter = 1;
        // Two statements are queued, but cancellation after the first leaves the executed count at
        // 1.
        ImportProgressInfo info = new ImportVQL(new ArrayList<>(Arrays.asList("SELECT 1", "SELECT 2")), true)
                .execute(Arrays.asList(connection), listener);
        assertEquals(1, info.getnumOfExecutedJobsByServer(0));
        // another session may run statements again: the import left single user mode
        assertEquals("[1]", query(connect(second), "SELECT 1"));
    }

    @Test
    void anUnreachableServerAbortsTheImport() throws Exception {
        VDBConnection lost;
        // The server is stopped before the try block closes it, so lost points at a server that is
        // no longer there.
        try (TestServer third = TestServer.start()) {
            lost = connect(third);
            third.stop();
        }
        Listener listener = new Listener();
        // The unreachable server comes first in the list, and its one attempt is counted as both
        // executed and failed.
        ImportProgressInfo info = new ImportVQL(new ArrayList<>(Arrays.asList("SELECT 1", "SELECT 2", "SELECT 3")), false)
                .execute(Arrays.asList(lost, connect(first)), listener);
        assertEquals(1, info.getnumOfExecutedJobsByServer(0));
        assertEquals(1, info.getNumOfErrorJobsByServer(0));
        // the abort holds for the rest of the import
        assertEquals(1, info.getnumOfExecutedJobsByServer(1));
    }

    @Test
    void recoveryBackupSwitchesTheCacheOffAndOnAgain() throws Exception {
        VDBConnection connection = connect(second);
        Listener listener = new Listener();
        // The transformer turns the cache SET into OFF, runs the statements and switches the cache
        // ON again. The two given statements become four runs, with OFF as command #2 and ON as
        // command #5.
        ImportProgressInfo info = new ImportVQL("SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON';\nCREATE TABLE restored (a INT);\n",
                null, true, ImportVQL.VER, null, new RecoveryBackupQueryTransformer()).execute(Arrays.asList(connection), listener);
        String output = listener.output.toString();
        assertTrue(output.contains("Command #2\nStatement: SET 'com.sollalia.vdb.cache.cacheStatus' = 'OFF'\n"), output);
        assertTrue(output.contains("Command #5\nStatement: SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'\n"), output);
        assertFalse(output.contains("ERROR"), output);
        assertTrue(info.getResultsMessage().contains("#Runs: 4/4 #Errors: 0"), info.getResultsMessage());
        // The cache setting ends up ON on the server after the import.
        assertEquals("ON", connection.getParameter("com.sollalia.vdb.cache.cacheStatus"));
    }
}
