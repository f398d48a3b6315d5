/*
 * Starts a Kerberos KDC on a free local port and boots a server with that principal and key tab. A
 * user created in both the KDC and the server then logs in with Kerberos, through the native
 * connection and through the JDBC driver. Each session is recognised by an error message that
 * names the user. Last, a ticket requested for a principal the server has no key for must fail
 * with an authentication error. The KDC must run before the server boots, and it is stopped in
 * finally.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.jdbcdriver.VDBJDBCDriver;
import com.sollalia.vdb.vdbinterface.client.RowsPrinter;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.server.TestServer;
import com.sollalia.vdb.vdbinterface.server.VDBManagerImpl;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Kerberos logins against an embedded KDC (Apache Kerby) and a started server that holds the key
 * tab of its principal.
 */
class KerberosLoginTest {

    private static final String PREFIX = VDBManagerImpl.PARAMETER_PREFIX;

    private static final String SERVER_PRINCIPAL = "HTTP/localhost@EXAMPLE.COM";

    @Test
    void aKerberosTokenOpensASessionAsThePrincipalsUser(@TempDir File dir) throws Exception {
        SimpleKdcServer kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir);
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm("EXAMPLE.COM");
        // Binding port 0 only finds a free port; the socket is closed at once so the KDC can bind
        // that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            kdc.setKdcTcpPort(socket.getLocalPort());
        }
        // UDP is off, so only the TCP port found above is used.
        kdc.setAllowUdp(false);
        kdc.init();
        kdc.start();
        File keyTab = new File(dir, "server.keytab");
        // Creates the server's principal and writes its key to the key tab the server is given.
        kdc.createAndExportPrincipals(keyTab, "HTTP/localhost");
        kdc.createPrincipal("alice", "alice-secret");
        // A second service principal, used at the end as a target the server holds no key for.
        kdc.createPrincipal("HTTP/elsewhere", "elsewhere-secret");
        // The server reads its principal and key tab from these settings; start returns only once
        // the server reports it is working.
        try (TestServer server = TestServer.start(PREFIX + "kerberosPrincipal", SERVER_PRINCIPAL,
                PREFIX + "kerberosKeytab", keyTab.getPath())) {
            VDBConnection admin = new VDBConnection(server.connectionProperties());
            // The principal's user must also exist on the server and be allowed to read the admin
            // schema.
            admin.exec("CREATE USER alice PASSWORD 'unused'", new RowsPrinter());
            admin.exec("GRANT SELECT ON SCHEMA admin TO alice", new RowsPrinter());
            // The server hands out its principal, which a client needs before it can request a
            // ticket.
            assertEquals(SERVER_PRINCIPAL, VDBProxy.getServerKerberosPrincipal(server.url()));

            Properties login = new Properties();
            login.setProperty("serverUrl", server.url());
            login.setProperty("useKerberos", "true");
            login.setProperty("principal", "alice@EXAMPLE.COM");
            login.setProperty("javax.security.auth.login.password", "alice-secret");
            // The Kerberos configuration file is taken from the KDC's work folder, so the client
            // finds this KDC and realm.
            login.setProperty("kerberosConfigFile", new File(dir, "krb5.conf").getPath());
            RowsPrinter printer = new RowsPrinter();
            // No user or password property is set; the SET fails, and its error shows which user
            // the session belongs to.
            new VDBConnection(login).exec("SET 'x' = 'y'", printer);
            assertTrue(printer.getError().getMessage().contains("'alice'"), printer.getError().getMessage());

            // The JDBC URL points at the same registry port and database and reuses the Kerberos
            // login properties.
            try (Connection jdbc = new VDBJDBCDriver().connect("jdbc:vdb://localhost:" + server.registryPort + "/admin", login)) {
                SQLException e = assertThrows(SQLException.class, () -> jdbc.createStatement().execute("SET 'x' = 'y'"));
                assertTrue(e.getMessage().contains("'alice'"), e.getMessage());
            }

            // Asks for a ticket to HTTP/elsewhere, whose key the server does not hold.
            login.setProperty("serverPrincipal", "HTTP/elsewhere@EXAMPLE.COM");
            // An empty anonymous subclass; its exec reports the failed login as a VQLException.
            VDBProxy wrong = new VDBProxy(login) {
            };
            VQLException e = assertThrows(VQLException.class, () -> wrong.exec("SELECT 1", new RowsPrinter()));
            assertTrue(e.getMessage().startsWith("authentication error: "), e.getMessage());
            // The failure carries the invalid-password code rather than a code of its own.
            assertEquals(ErrorCodes.AUTHENTICATION_INVALID_PASSWORD, e.getType());
            // Stops the server in an orderly way before close kills the process and deletes its
            // home folder.
            server.stop();
        } finally {
            // Runs whether or not the server started, so the KDC is never left running.
            kdc.stop();
        }
    }
}
