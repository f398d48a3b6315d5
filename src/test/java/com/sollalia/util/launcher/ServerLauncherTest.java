package com.sollalia.util.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.security.KeyStore;
import java.util.List;

import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.ForkedJvm;

/**
 * Boots {@link TestServerLauncher} in its own JVM and home folder on free ports, without
 * registryURL, and stops it with {@link TestServerShutdown}.
 */
class ServerLauncherTest {

    @TempDir
    Path home;

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private List<String> configure(int registryPort, String databaseUrl, String... more) throws Exception {
        ForkedJvm.writeConfiguration(this.home, "test.url=Echo\n"
                + "test.registryPort=" + registryPort + "\n"
                + "test.shutdownPort=" + freePort() + "\n"
                + "test.factoryPort=" + freePort() + "\n"
                + "test.dataSourceName=testDS\n"
                + "com.sollalia.util.sql.ComplexDataSource.driverClassName=org.h2.Driver\n"
                + "com.sollalia.util.sql.ComplexDataSource.url=" + databaseUrl + "\n" + String.join("\n", more));
        return List.of("-DSOLLALIA_HOME=" + this.home);
    }

    @Test
    void bootServesRegistryJmxAndShutdownPort() throws Exception {
        final int registryPort = freePort();
        final List<String> options = configure(registryPort, "jdbc:h2:mem:test");
        final ForkedJvm server = new ForkedJvm(options, TestServerLauncher.class);
        try {
            server.waitForOutput("Test Server is working ...");

            final TestServerLauncher.Echo echo =
                    (TestServerLauncher.Echo) LocateRegistry.getRegistry("localhost", registryPort).lookup("Echo");
            assertEquals("hello", echo.echo("hello"));

            try (JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL(
                    "service:jmx:rmi:///jndi/rmi://localhost:" + registryPort + "/jmxrmi"))) {
                final ObjectName name = new ObjectName("com.sollalia:type=ProductInfo,name=\"Test Server\"");
                assertEquals(2, jmx.getMBeanServerConnection().getAttribute(name, "MinorVersion"));
            }

            final String runtime = Files.readString(this.home.resolve("conf/sollalia.runtime.properties"));
            assertTrue(runtime.contains("test.runtimeShutdownPort="), runtime);

            ForkedJvm.run(options, TestServerShutdown.class);
            assertEquals(0, server.waitFor(), server.output());
            assertTrue(server.output().contains("server.stop - Stopping Sollalia Platform 1.0"), server.output());
        } finally {
            server.kill();
        }
    }

    @Test
    void databaseThatCannotBeReachedStopsTheBootWithItsCause() throws Exception {
        final List<String> options = configure(freePort(), "jdbc:h2:/nonexistent/dir/db;IFEXISTS=TRUE");
        final ForkedJvm server = new ForkedJvm(options, TestServerLauncher.class);
        assertEquals(255, server.waitFor());
        assertTrue(server.output().contains("Server could not be started:\nDatabase \"/nonexistent/dir/db\" not found"),
                server.output());
    }

    @Test
    void registryPortInUseIsReported() throws Exception {
        try (ServerSocket busy = new ServerSocket(0)) {
            final Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        busy.accept().close();
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            closer.setDaemon(true);
            closer.start();
            final ForkedJvm server = new ForkedJvm(configure(busy.getLocalPort(), "jdbc:h2:mem:test"), TestServerLauncher.class);
            assertEquals(255, server.waitFor());
            assertTrue(server.output().contains("Server could not be started: port already in use"), server.output());
        }
    }

    @Test
    void tlsBootChecksTheKeyStoreAndServesTheRegistryOverTls() throws Exception {
        ForkedJvm.makeStores(this.home);
        final String keyStore = "com.sollalia.security.ssl.enabled=true\ncom.sollalia.security.ssl.keyStore=" + this.home.resolve("key.p12");
        ForkedJvm server = new ForkedJvm(configure(freePort(), "jdbc:h2:mem:test", keyStore,
                "com.sollalia.security.ssl.keyStorePassword=wrong"), TestServerLauncher.class);
        assertEquals(255, server.waitFor());
        assertTrue(server.output().contains("Unexpected error."), server.output());

        final int registryPort = freePort();
        server = new ForkedJvm(configure(registryPort, "jdbc:h2:mem:test", keyStore,
                "com.sollalia.security.ssl.keyStorePassword=secret1"), TestServerLauncher.class);
        try {
            server.waitForOutput("Test Server is working ...");
            final KeyStore trustStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(this.home.resolve("trust.p12"))) {
                trustStore.load(in, "secret2".toCharArray());
            }
            final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trustStore);
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("localhost", registryPort)) {
                socket.startHandshake();
                assertEquals("CN=localhost", socket.getSession().getPeerPrincipal().getName());
            }
        } finally {
            server.kill();
        }
    }
}
