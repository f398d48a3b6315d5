/*
 * Runs statements with positional (?1) and named (?name) placeholders against a test server
 * started once for the class. The VQLStatement is reused: each setPreparedStatement or
 * setParameters call replaces what it held, and getReplacedQuery shows the filled text.
 * executeQuery returns an iterator that carries rows, affected-row messages, warnings and errors
 * instead of throwing. Queries run either through a given connection or through one opened from
 * user, password and URL.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;
import com.sollalia.vdb.vdbinterface.server.TestServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Statements with placeholders run through a connection of a {@link VDBDataSource}.
 */
class VQLStatementTest {

    /**
     * Shared by both tests: started before any of them, then stopped and closed after all of them.
     */
    private static TestServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
        server.close();
    }

    @Test
    void placeholdersAreFilledAndRunThroughTheIterator() throws Exception {
        VDBConnection connection = new VDBDataSource(server.connectionProperties()).getConnection();
        VQLStatement statement = new VQLStatement(connection);
        statement.setPreparedStatement("CREATE TABLE notes(id INT, text VARCHAR(20))");
        assertNull(statement.executeQuery().getError());

        // ?1 appears twice, once inside an expression, so the two rows get ids 7 and 8.
        statement.setPreparedStatement("INSERT INTO notes VALUES (?1, ?2), (?1 + 1, ?2)");
        // The apostrophe in it's has to be escaped when filled in; the later select finding it's
        // shows the text came through intact.
        statement.setParameters(Arrays.asList("7", "it's"));
        VDBResultSetIterator insert = statement.executeQuery();
        assertFalse(insert.hasNext());
        assertNull(insert.getError(), () -> insert.getError().getMessage());
        // Both rows of the one INSERT are counted in a single affected-rows message.
        assertEquals(2, ((AffectedRowsVO) insert.getMessages().get(0).getObject()).getAffectedRows());

        // A value that holds the text of another placeholder is not filled in again
        statement.setPreparedStatement("SELECT ?1, ?2, ?a, ?ab");
        statement.setParameters(Arrays.asList("x", "?1"));
        // Named placeholders stay untouched while a list is set, and the value ?1 is quoted, not
        // filled in again.
        assertEquals("SELECT 'x', '?1', ?a, ?ab", statement.getReplacedQuery());
        Map<String, String> named = new LinkedHashMap<String, String>();
        named.put("a", "?ab");
        named.put("ab", "y");
        // Setting a map replaces the list, so ?1 and ?2 are left as they are. ?ab is matched
        // whole, not as ?a followed by b.
        statement.setParameters(named);
        assertEquals("SELECT ?1, ?2, '?ab', 'y'", statement.getReplacedQuery());

        statement.setPreparedStatement("SELECT id, text FROM notes WHERE text = ?text ORDER BY id CONTEXT ('i18n' = 'es_euro')");
        statement.setParameters(Collections.singletonMap("text", "it's"));
        VDBResultSetIterator select = statement.executeQuery();
        assertArrayEquals(new Object[] { 7, "it's" }, (Object[]) select.next());
        assertArrayEquals(new Object[] { 8, "it's" }, (Object[]) select.next());
        assertFalse(select.hasNext());
        assertNull(select.getError());
        // The CONTEXT clause shows up in a warning while the rows still come back.
        assertTrue(select.getWarnings().get(0).getMessage().contains("'i18n' = 'es_euro'"));

        statement.setPreparedStatement("SELECT nothing FROM notes");
        // This overload opens its own connection from user, password and URL. The unknown column
        // is reported through getError, and hasNext is false.
        VDBResultSetIterator error = statement.executeQuery("admin", "admin", server.url());
        assertFalse(error.hasNext());
        assertEquals(ErrorCodes.SEMANTIC_ERROR, error.getError().getErrorCode());
    }

    @Test
    void theIteratorSkipsAndLimitsRows() throws Exception {
        // No connection is needed, because the query runs through the credentials overload.
        VQLStatement statement = new VQLStatement((VDBConnection) null);
        statement.setPreparedStatement("SELECT X FROM SYSTEM_RANGE(1, 10)");
        // The range holds 1 to 10; rows come back starting at 3 and stop after four.
        VDBResultSetIterator iterator = statement.executeQuery("admin", "admin", server.url(), 2, 3, 4, new StandardRowConverter());
        int count = 0;
        while (iterator.hasNext()) {
            // SYSTEM_RANGE yields long values, hence 3L plus the running count.
            assertEquals(3L + count++, ((Object[]) iterator.next())[0]);
        }
        assertEquals(4, count);
    }
}
