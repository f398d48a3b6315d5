package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.server.TestServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * DESC VQL VIEW through java.sql: the VQL of a table of the started server, from its catalog.
 */
class DescVqlViewTest {

    @Test
    void describesATableAsTheVqlOfItsBaseView() throws Exception {
        try (TestServer server = TestServer.start();
                Connection connection = DriverManager.getConnection(
                        "jdbc:vdb://localhost:" + server.registryPort + "/admin", "admin", "admin");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE items (id INT, name VARCHAR(20) NOT NULL, price DECIMAL(10, 2), "
                    + "CONSTRAINT items_pk PRIMARY KEY (id))");
            statement.execute("CREATE INDEX items_name ON items (name DESC, price)");
            try (ResultSet rs = statement.executeQuery("DESC VQL VIEW items")) {
                assertEquals("result", rs.getMetaData().getColumnLabel(1));
                assertTrue(rs.next());
                String vql = rs.getString(1);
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
            assertEquals(ErrorCodes.OBJECT_NOT_FOUND, unknown.getErrorCode());
        }
    }
}
