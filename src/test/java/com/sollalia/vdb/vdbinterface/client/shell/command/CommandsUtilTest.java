/*
 * Checks that a VQL script is split into statements at semicolons, except inside single-quoted
 * literals (with '' or \' escapes) and double-quoted names, and that lines starting with # are
 * dropped, including one after a statement.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CommandsUtilTest {

    @Test
    void splitsAtSemicolonsOutsideQuotesAndDropsComments() throws Exception {
        String vql = "# Generated with Sollalia Platform 9.\n\nCONNECT DATABASE db;\n"
                + "CREATE VIEW v AS SELECT 'a;b', 'it''s; ok', 'x\\';y' FROM \"t;1\";\n"
                + "  # a comment; with a semicolon\nCLOSE; # trailing\nSET 'k' = 'v'";
        List<String> statements = CommandsUtil.parseVQLString(vql, null);
        assertEquals(Arrays.asList("CONNECT DATABASE db",
                "CREATE VIEW v AS SELECT 'a;b', 'it''s; ok', 'x\\';y' FROM \"t;1\"",
                "CLOSE", "SET 'k' = 'v'"), statements);
        // This call throws unless the returned list can be modified, so the test also requires a
        // mutable list.
        statements.add(0, "ENTER SINGLE USER MODE");
    }
}
