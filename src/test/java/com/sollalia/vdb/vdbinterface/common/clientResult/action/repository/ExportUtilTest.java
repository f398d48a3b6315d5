/*
 * Checks how repository paths of exported elements turn into the element references used in VQL,
 * and how properties files are named and written per element and per environment. It also checks
 * how a script body is wrapped in single user mode after its header comments. The path helpers
 * return a fragment with a leading space, or null for paths they do not map.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class ExportUtilTest {

    @Test
    void elementReferencesFromRepositoryPaths() {
        // The database's own file gives the database reference padded with spaces on both sides.
        assertEquals(" database db ", ExportUtil.getElementVQLFromPath("/databases/db/db.vql", "db"));
        assertEquals(" view v", ExportUtil.getElementVQLFromPath("/databases/db/views/v.vql", "db"));
        // Folders between the database and views do not show up, and a name with a space is
        // double-quoted.
        assertEquals(" view \"my view\"", ExportUtil.getElementVQLFromPath("/databases/db/f1/f2/views/my view.vql", "db"));
        // A path with no .vql file is a folder, given relative to the database in single quotes.
        assertEquals(" FOLDER '/f1/f2' ", ExportUtil.getElementVQLFromPath("/databases/db/f1/f2", "db"));
        // The directory under datasources supplies the source type; without it, as two lines
        // below, the result is null.
        assertEquals(" datasource jdbc ds", ExportUtil.getElementVQLFromPath("/databases/db/datasources/jdbc/ds.vql", "db"));
        assertEquals(" WRAPPER itp w", ExportUtil.getElementVQLFromPath("/databases/db/wrappers/itp/w.vql", "db"));
        // Listeners get jms as their type even though the path has no type directory.
        assertEquals(" listener jms l", ExportUtil.getElementVQLFromPath("/databases/db/listeners/l.vql", "db"));
        assertEquals(" map simple m", ExportUtil.getElementVQLFromPath("/databases/db/maps/m.vql", "db"));
        assertEquals(" PROCEDURE p", ExportUtil.getElementVQLFromPath("/databases/db/storedprocedures/p.vql", "db"));
        assertNull(ExportUtil.getElementVQLFromPath("/databases/db/webcontainer/widgets/w.vql", "db"));
        assertNull(ExportUtil.getElementVQLFromPath("/databases/db/datasources/ds.vql", "db"));

        // User paths need no database, so null is passed.
        assertEquals(" users u", ExportUtil.getElementVQLFromPath("/users/u.vql", null));
        assertNull(ExportUtil.getGlobalElementVQL(null, "/databases/db.vql"));
        // %20 and %25 are decoded either way; the flag only decides whether single quotes are
        // added.
        assertEquals(" JAR 'a b'", ExportUtil.getJarVQL("/extensions/jars/a%20b", true));
        assertEquals(" JAR a%b", ExportUtil.getJarVQL("/extensions/jars/a%25b", false));
        assertEquals(" MAP I18N \"es\"", ExportUtil.getMapVQL("/maps/i18n/es", true));
        // The database segment of a listener path is not part of the reference.
        assertEquals(" LISTENER JMS l", ExportUtil.getListenerVQL("/listeners/jms/db/l", false));
        assertEquals(" VIEW db v", ExportUtil.getElementVQL("v", "VIEW", "db"));
    }

    @Test
    void propertiesFilesPerElementAndPerEnvironment(@TempDir File dir) throws Exception {
        assertEquals("views/v.properties", ExportUtil.getPropertiesFileName("views/v.vql"));
        // The environment goes in lowercase between the name and the extension. Null gives
        // default, and a name without .vql is accepted.
        assertEquals("views/v.prod.properties", ExportUtil.getPropertiesFileName("views/v.vql", "PROD"));
        assertEquals("v.default.properties", ExportUtil.getPropertiesFileName("v", null));

        VQLPropertiesVO properties = new VQLPropertiesVO();
        properties.addProperty("databases/db/views/V", "databases.db.views.v.x", "1");
        properties.addProperty("config", "config.y", "2");
        new File(dir, "databases/db/views").mkdirs();
        new File(dir, "config").mkdirs();

        // Storing for PROD writes each element's properties both to its environment file and to
        // its default file.
        ExportUtil.storeVQLPropertiesForRepository(properties, dir.getPath(), "PROD");
        for (String name : Arrays.asList("databases/db/views/v.prod.properties", "databases/db/views/v.default.properties")) {
            assertEquals("databases.db.views.v.x=1\n", read(new File(dir, name)));
        }
        // The config path's file is named after its own last segment.
        assertEquals("config.y=2\n", read(new File(dir, "config/config.default.properties")));

        File vql = new File(dir, "export.vql");
        // All properties go together into one file beside the script, named by swapping .vql for
        // .properties.
        ExportUtil.storeVQLProperties(properties, vql.getPath());
        String all = read(new File(dir, "export.properties"));
        assertTrue(all.contains("databases.db.views.v.x=1") && all.contains("config.y=2"), all);
    }

    @Test
    void singleUserModeWrapsTheBodyAfterTheHeaders() {
        String content = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n"
                + "# Generated with Sollalia Platform 9.\n\nCREATE VIEW v AS SELECT 1;\n";
        // The extra statements, then ENTER SINGLE USER MODE and a separator, go after the leading
        // comment lines and the blank line. The body is closed by a separator and EXIT.
        String result = ExportUtil.addSingleUserIfNecessary(true, content, "SET 'a' = 'b';\n").toString();
        assertEquals("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n"
                + "# Generated with Sollalia Platform 9.\n\nSET 'a' = 'b';\n"
                + "ENTER SINGLE USER MODE;\n" + ExportUtil.SEPARATOR + "\n\n"
                + "CREATE VIEW v AS SELECT 1;\n"
                + "\n\n" + ExportUtil.SEPARATOR + "\nEXIT SINGLE USER MODE;\n", result);
        // With the flag off, the content comes back unchanged and a null extra is accepted.
        assertEquals("DROP VIEW v;", ExportUtil.addSingleUserIfNecessary(false, "DROP VIEW v;", null).toString());
    }

    /**
     * Reads the whole stored file as ISO-8859-1 text so it can be compared with the expected
     * lines.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }
}
