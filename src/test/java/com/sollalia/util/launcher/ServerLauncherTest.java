/*
 * Starts the server in a child process and checks two launcher behaviours: product information
 * published on JMX, and a boot that cannot start ending with exit code 255 and a message naming
 * the cause.
 */
package com.sollalia.util.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.ForkedJvm;
import com.sollalia.vdb.vdbinterface.server.TestServer;

/**
 * What the launcher does beside the start, the refused second start and the stop
 * (VDBServerLauncherTest) and the start on TLS (VDBServerTlsTest), through the server's own
 * launcher.
 */
class ServerLauncherTest {

    @Test
    void productInfoIsPublishedOnJmx() throws Exception {
        try (TestServer server = TestServer.start();
                JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL(
                        "service:jmx:rmi:///jndi/rmi://localhost:" + server.registryPort + "/jmxrmi"))) {
            final ObjectName name = new ObjectName("com.sollalia:type=ProductInfo,name=\"VDB Server\"");
            // The ProductInfo MBean is named after the product, and MajorVersion comes back as the
            // integer 1.
            assertEquals(1, jmx.getMBeanServerConnection().getAttribute(name, "MajorVersion"));
        }
    }

    @Test
    void bootThatCannotStartEndsWithItsCause(@TempDir Path stores) throws Exception {
        // IFEXISTS=TRUE stops H2 from creating the missing database, so opening it fails and the
        // launcher prints that cause.
        try (TestServer server = TestServer.boot("com.sollalia.util.sql.ComplexDataSource.url",
                "jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE")) {
            assertEquals(255, server.jvm.waitFor());
            assertTrue(server.getOutput().contains("Server could not be started:\nDatabase \"/nonexistent/dir/db\" not found"),
                    server.getOutput());
        }

        ForkedJvm.makeStores(stores);
        // TLS is on with a valid store but a wrong key store password; this failure shows only the
        // generic message.
        try (TestServer server = TestServer.boot("com.sollalia.security.ssl.enabled", "true",
                "com.sollalia.security.ssl.keyStore", stores.resolve("key.p12").toString(),
                "com.sollalia.security.ssl.keyStorePassword", "wrong")) {
            assertEquals(255, server.jvm.waitFor());
            assertTrue(server.getOutput().contains("Unexpected error."), server.getOutput());
        }
    }
}
