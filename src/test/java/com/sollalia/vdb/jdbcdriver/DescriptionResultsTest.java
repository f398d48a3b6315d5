/*
 * Checks the description statements (LIST, DESC, the VCS commands and the query plan) as seen
 * through the JDBC driver against one TestServer. All tests share a single admin connection, so
 * objects they create stay in the same database for the rest of the class. To avoid clashes, each
 * test uses names of its own. The rows helper turns any result set into lists of strings, so a
 * whole result can be compared in a single assertion.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.server.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The description results of the server as the JDBC driver gives them: rows made by the handlers
 * from the objects that the statements return.
 */
class DescriptionResultsTest {

    /**
     * Started once for the whole class; its registryPort builds the JDBC URLs and its home holds
     * the extension jars.
     */
    private static TestServer server;

    /**
     * Shared by every test and closed before the server in stop.
     */
    private static Connection connection;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start();
        connection = DriverManager.getConnection("jdbc:vdb://localhost:" + server.registryPort + "/admin", "admin", "admin");
    }

    @AfterAll
    static void stop() throws Exception {
        connection.close();
        server.close();
    }

    /** @return the rows of the statement's result set, each column as text */
    private static List<List<String>> rows(String statement) throws Exception {
        // Every column is read with getString, so a SQL NULL becomes a null entry; callers compare
        // with Arrays.asList, since List.of rejects nulls.
        List<List<String>> rows = new ArrayList<>();
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery(statement)) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * All statements run in order on one Statement, and the first failure throws and skips the
     * rest.
     */
    private static void run(String... statements) throws Exception {
        try (Statement s = connection.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    @Test
    void listsTheElementsOfTheDatabase() throws Exception {
        run("CREATE TABLE listed(id INT)", "CREATE VIEW listed_view AS SELECT id FROM listed");
        // LIST TABLES gives one single-column row per table, so a table shows up as a one-element
        // list.
        assertTrue(rows("LIST TABLES").contains(List.of("listed")));
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery("LIST VIEWS")) {
            assertEquals("name", rs.getMetaData().getColumnName(1));
            assertTrue(rs.next());
            assertEquals("listed_view", rs.getString("name"));
        }
    }

    @Test
    void describesARoleAndAUser() throws Exception {
        run("CREATE ROLE reader", "CREATE ROLE auditor", "CREATE ROLE guest", "GRANT reader TO auditor", "GRANT guest TO auditor",
                "COMMENT ON ROLE auditor IS 'reads the logs'", "CREATE USER ann PASSWORD 'pw'", "COMMENT ON USER ann IS 'Ann'");
        // One row per role granted to the described role, with its name and comment repeated on
        // each row; guest comes before reader.
        assertEquals(List.of(Arrays.asList("auditor", "reads the logs", "guest"), Arrays.asList("auditor", "reads the logs", "reader")),
                rows("DESC ROLE auditor"));
        // A role with no comment and no granted roles still gives one row: a null comment and an
        // empty role column.
        assertEquals(List.of(Arrays.asList("reader", null, "")), rows("DESC ROLE reader"));
        assertEquals(List.of(List.of("ann", "Ann", "false")), rows("DESC USER ann"));
        // The third column of DESC USER is "false" for the new user and "true" for admin.
        assertEquals("true", rows("DESC USER admin").get(0).get(2));
    }

    @Test
    void listsTheJarsAndTheirFunctions() throws Exception {
        File jars = new File(server.home, "extensions/jars");
        jars.mkdirs();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Condition-Functions", "starts_with, ends_with");
        manifest.getMainAttributes().putValue("Aggregate-Functions", "median");
        // Function names come back upper case and joined with ", ", one LIST JARS row per kind.
        new JarOutputStream(new FileOutputStream(new File(jars, "functions.jar")), manifest).close();
        // A jar with no manifest still gets one row, with null kind and functions.
        new JarOutputStream(new FileOutputStream(new File(jars, "plain.jar"))).close();

        assertEquals(List.of(List.of("functions", "CONDITION", "STARTS_WITH, ENDS_WITH"), List.of("functions", "AGGREGATE", "MEDIAN"),
                Arrays.asList("plain", null, null)), rows("LIST JARS"));
        // DESC JAR splits each kind's list into one row per function.
        assertEquals(List.of(List.of("CONDITION", "STARTS_WITH"), List.of("CONDITION", "ENDS_WITH"), List.of("AGGREGATE", "MEDIAN")),
                rows("DESC JAR functions"));
    }

    @Test
    void commitsListsShowsAndResetsRevisions() throws Exception {
        // A database of its own, which the other tests leave alone; its table reads one of admin.
        run("CREATE SCHEMA vcs", "CREATE TABLE vcs_parent(id INT PRIMARY KEY)");
        // A second connection opens the vcs database, so the VCS commands act on it and not on
        // admin.
        try (Connection vcs = DriverManager.getConnection("jdbc:vdb://localhost:" + server.registryPort + "/vcs", "admin", "admin");
                Statement s = vcs.createStatement()) {
            s.execute("CREATE TABLE child(id INT, parent_id INT REFERENCES admin.vcs_parent(id))");
            s.execute("CREATE VIEW kids AS SELECT id FROM child");

            ResultSet commit = s.executeQuery("VCS COMMIT 'first'");
            assertTrue(commit.next());
            // Both elements are committed, each as a file under views, though child is a table.
            assertEquals("child,kids", commit.getString("committed_elements"));
            assertEquals("databases/vcs/views/child.vql,databases/vcs/views/kids.vql", commit.getString("committed_files"));
            assertTrue(commit.getBoolean("is_initial_load"));
            assertFalse(commit.getBoolean("up_to_date"));
            assertFalse(commit.next());
            // A second commit with nothing changed returns one row, flagged up to date, which
            // names the revision reached.
            commit = s.executeQuery("VCS COMMIT");
            assertTrue(commit.next());
            assertTrue(commit.getBoolean("up_to_date"));
            assertEquals("Database 'vcs' is up to date with revision 1", commit.getString("up_to_date_message"));

            ResultSet revisions = s.executeQuery("VCS REVISIONS");
            assertTrue(revisions.next());
            assertTrue(revisions.getString("revision").matches("r1 \\| admin \\| [-0-9: ]+ \\| first"), revisions.getString(1));
            assertFalse(revisions.next());

            // The revision holds two files, so there are exactly two content rows.
            ResultSet contents = s.executeQuery("VCS CONTENTS REVISION 1");
            assertTrue(contents.next());
            assertTrue(contents.getString("content").startsWith("CREATE MEMORY TABLE \"VCS\".\"CHILD\""), contents.getString(1));
            assertTrue(contents.next());
            assertFalse(contents.next());

            // Without the table it reads, the table cannot come back as the revision has it.
            run("DROP TABLE vcs_parent CASCADE");
            ResultSet reset = s.executeQuery("VCS RESET");
            assertTrue(reset.next());
            // The reset reports the failing file's path, followed by the error.
            assertTrue(reset.getString("error").startsWith("databases/vcs/views/child.vql: "), reset.getString(1));
            assertFalse(reset.next());
        }
    }

    @Test
    void givesThePlanOfAQuery() throws Exception {
        run("CREATE TABLE planned(id INT PRIMARY KEY, x INT)", "CREATE TABLE detail(id INT, planned_id INT)",
                "CREATE VIEW planned_view AS SELECT id FROM planned WHERE x > 1");
        // The plan is not reached through SQL: the connection and statement are cast to the
        // driver's own classes to call the DAO directly.
        try (VDBJDBCStatement s = (VDBJDBCStatement) connection.createStatement();
                ResultSet plan = ((VDBJDBCConnection) connection).getDAO().executeDescQueryPlan(s,
                        "SELECT d.id, v.id FROM detail d JOIN planned_view v ON v.id = d.planned_id", 0)) {
            List<List<String>> rows = new ArrayList<>();
            while (plan.next()) {
                rows.add(Arrays.asList(plan.getString("level"), plan.getString("name"), plan.getString("type"), plan.getString("fields")));
            }
            // Each row's level is its depth: the join's inputs sit at 1, and the tables read under
            // them sit one level deeper per view.
            assertEquals(List.of(Arrays.asList("1", "detail", "BASE", null), Arrays.asList("2", "ADMIN.DETAIL.tableScan", "WRAPPER", null),
                    Arrays.asList("1", "planned_view", "VIEW", "id"), Arrays.asList("2", "planned", "BASE", null),
                    Arrays.asList("3", "ADMIN.PLANNED.tableScan", "WRAPPER", null)), rows.subList(1, rows.size()));
            // Only the root row's level, type and fields are checked: level 0, a JOIN, with both
            // selected ids as its fields.
            assertEquals(Arrays.asList("0", "JOIN", "id, id"), Arrays.asList(rows.get(0).get(0), rows.get(0).get(2), rows.get(0).get(3)));
        }
    }

    /** DESC VQL VIEW: the VQL of a table, from the catalog of the server. */
    @Test
    void describesATableAsTheVqlOfItsBaseView() throws Exception {
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE items (id INT, name VARCHAR(20) NOT NULL, price DECIMAL(10, 2), "
                    + "CONSTRAINT items_pk PRIMARY KEY (id))");
            statement.execute("CREATE INDEX items_name ON items (name DESC, price)");
            try (ResultSet rs = statement.executeQuery("DESC VQL VIEW items")) {
                // The whole VQL comes back in one row, in a single column labelled result.
                assertEquals("result", rs.getMetaData().getColumnLabel(1));
                assertTrue(rs.next());
                String vql = rs.getString(1);
                // The VQL uses VQL types: VARCHAR(20) becomes text and DECIMAL(10, 2) plain
                // decimal. The primary key adds NOT NULL to id, and an index column given with no
                // direction is written ASC.
                assertTrue(vql.contains("DROP VIEW IF EXISTS items CASCADE;\n\n"
                        + "CREATE TABLE items I18N \"default\" (\n"
                        + "        id:int NOT NULL, \n"
                        + "        name:text NOT NULL, \n"
                        + "        price:decimal\n"
                        + "    )\n"
                        + "    CONSTRAINT 'items_pk' PRIMARY KEY ( id )\n"
                        + "    CACHE OFF\n"
                        + "    TIMETOLIVEINCACHE DEFAULT\n"
                        + "    DECLARE VIEW BTREE INDEX items_name ON (name DESC, price ASC);"), vql);
                assertFalse(rs.next());
            }
            SQLException unknown = assertThrows(SQLException.class, () -> statement.executeQuery("DESC VQL VIEW nothing"));
            // A missing view gives OBJECT_NOT_FOUND as the SQLException's vendor error code.
            assertEquals(ErrorCodes.OBJECT_NOT_FOUND, unknown.getErrorCode());
        }
    }
}
