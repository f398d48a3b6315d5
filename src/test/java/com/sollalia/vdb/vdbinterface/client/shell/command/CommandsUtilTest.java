package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class CommandsUtilTest {

    private static final String MARKER = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";

    @Test
    void splitsAtSemicolonsOutsideQuotesAndDropsComments() throws Exception {
        String vql = "# Generated with Sollalia Platform 9.\n\nCONNECT DATABASE db;\n"
                + "CREATE VIEW v AS SELECT 'a;b', 'it''s; ok', 'x\\';y' FROM \"t;1\";\n"
                + "  # a comment; with a semicolon\nCLOSE; # trailing\nSET 'k' = 'v'";
        List<String> statements = CommandsUtil.parseVQLString(vql, null);
        assertEquals(Arrays.asList("CONNECT DATABASE db",
                "CREATE VIEW v AS SELECT 'a;b', 'it''s; ok', 'x\\';y' FROM \"t;1\"",
                "CLOSE", "SET 'k' = 'v'"), statements);
        statements.add(0, "ENTER SINGLE USER MODE");
    }

    @Test
    void replacesVariablesFromTheProperties(@TempDir File dir) throws Exception {
        File file = new File(dir, "x.vql");
        Files.write(file.toPath(), (MARKER + "CREATE DATASOURCE JDBC ds URI = '${databases.db.datasources.jdbc.ds.URI}';\n")
                .getBytes(StandardCharsets.UTF_8));
        Properties p = new Properties();
        p.setProperty("databases.db.datasources.jdbc.ds.URI", "jdbc:h2:mem:$x");
        assertEquals(Arrays.asList("CREATE DATASOURCE JDBC ds URI = 'jdbc:h2:mem:$x'"), CommandsUtil.parseVQLFile(file, p));

        MissingImportPropertiesException noFile = assertThrows(MissingImportPropertiesException.class,
                () -> CommandsUtil.parseVQLFile(file));
        assertNull(noFile.getMissingProperties());
        MissingImportPropertiesException missing = assertThrows(MissingImportPropertiesException.class,
                () -> CommandsUtil.parseVQLFile(file, new Properties()));
        assertEquals(Arrays.asList("databases.db.datasources.jdbc.ds.URI"), missing.getMissingProperties());
    }
}
