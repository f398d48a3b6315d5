package com.sollalia.vdb.vdbinterface.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server on TLS, and a client connecting with ssl=true. The client runs in a process of its
 * own, as the TLS settings of a JVM are global.
 */
class VDBServerTlsTest {

    private static final String SSL = "com.sollalia.security.ssl.";

    @Test
    void aClientConnectsToTheServerOnTls(@TempDir File folder) throws Exception {
        String keyStore = new File(folder, "server.p12").getPath();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "vdb", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore, "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());

        try (TestServer server = TestServer.start(SSL + "enabled", "true", SSL + "keyStore", keyStore,
                SSL + "keyStorePassword", "secret", SSL + "trustStore", keyStore, SSL + "trustStorePassword", "secret")) {
            Process client = TestServer.launch(server.home, TlsClient.class, server.url(), keyStore, "secret");
            String output = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(client.waitFor(60, TimeUnit.SECONDS));
            assertTrue(output.contains("row: tls"), output + server.getOutput());
            assertEquals(0, server.stop());
        }
    }

    /**
     * Connects with ssl=true to the URL, trusting the key store, and prints the row of a query.
     */
    public static final class TlsClient {
        public static void main(String[] args) throws Exception {
            System.setProperty("javax.net.ssl.trustStore", args[1]);
            System.setProperty("javax.net.ssl.trustStorePassword", args[2]);
            Properties properties = new Properties();
            properties.setProperty("serverUrl", args[0]);
            properties.setProperty("user", "admin");
            properties.setProperty("password", "admin");
            properties.setProperty("ssl", "true");
            VDBResultSetIterator rows = new VDBResultSetIterator(new VDBConnection(properties), "SELECT 'tls'");
            rows.executeQuery();
            System.out.println("row: " + (rows.hasNext() ? ((Object[]) rows.next())[0] : rows.getError().getMessage()));
            System.exit(0);
        }
    }
}
