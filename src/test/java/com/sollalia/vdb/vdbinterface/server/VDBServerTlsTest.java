/*
 * Makes a key store and a trust store in a temporary folder and starts a server with its TLS
 * parameters pointing at them. It then runs TlsClient as a separate process with the server's URL
 * and the trust store. The test passes when the client's output holds the row the server sent back
 * over the encrypted connection.
 */
package com.sollalia.vdb.vdbinterface.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.util.ForkedJvm;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server on TLS, and a client connecting with ssl=true. The client runs in a process of its
 * own, as the TLS settings of a JVM are global.
 */
class VDBServerTlsTest {

    /**
     * Prefix of the server's TLS parameters; each key passed to the server is this plus a name.
     */
    private static final String SSL = "com.sollalia.security.ssl.";

    @Test
    void aClientConnectsToTheServerOnTls(@TempDir File folder) throws Exception {
        // The paths below assume the stores are named key.p12 and trust.p12. The passwords given
        // to the server must be the ones the stores were written with.
        ForkedJvm.makeStores(folder.toPath());
        String keyStore = new File(folder, "key.p12").getPath();
        String trustStore = new File(folder, "trust.p12").getPath();
        try (TestServer server = TestServer.start(SSL + "enabled", "true", SSL + "keyStore", keyStore,
                SSL + "keyStorePassword", "secret1", SSL + "trustStore", trustStore, SSL + "trustStorePassword", "secret2")) {
            // These arguments become args[0], args[1] and args[2] of TlsClient.main, in that
            // order.
            String output = TestServer.run(server.home, TlsClient.class, server.url(), trustStore, "secret2");
            // The server's output is added to the failure message, so a failed handshake shows up
            // from both sides.
            assertTrue(output.contains("row: tls"), output + server.getOutput());
            assertEquals(0, server.stop());
        }
    }

    /**
     * Connects with ssl=true to the URL, trusting the trust store, and prints the row of a query.
     */
    public static final class TlsClient {
        public static void main(String[] args) throws Exception {
            // These are set before any connection is made, so the TLS context the client builds
            // trusts the test's store.
            System.setProperty("javax.net.ssl.trustStore", args[1]);
            System.setProperty("javax.net.ssl.trustStorePassword", args[2]);
            Properties properties = new Properties();
            properties.setProperty("serverUrl", args[0]);
            properties.setProperty("user", "admin");
            properties.setProperty("password", "admin");
            properties.setProperty("ssl", "true");
            VDBResultSetIterator rows = new VDBResultSetIterator(new VDBConnection(properties), "SELECT 'tls'");
            rows.executeQuery();
            // Prints the query's single value, or else the error message, so a failure shows its
            // reason in the test's message.
            System.out.println("row: " + (rows.hasNext() ? ((Object[]) rows.next())[0] : rows.getError().getMessage()));
            // Exits with 0 either way; the test decides from the printed line.
            System.exit(0);
        }
    }
}
