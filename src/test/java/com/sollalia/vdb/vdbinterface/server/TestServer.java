/*
 * Starts and stops servers for tests in separate processes. boot writes the settings into a new
 * home folder and forks the process, and start adds the wait for the server to report it is ready.
 * stop asks the server to exit through a separate forked program and waits for it, while close
 * kills the process and deletes the home folder. Tests use try-with-resources so close runs even
 * after stop, which is needed to remove the folder.
 */
package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.ForkedJvm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

/**
 * A server started in a process of its own from {@link VDBServerLauncher}, on free loopback ports,
 * with a temporary home folder holding its settings: those of conf/sollalia.properties with the
 * ports replaced and the given ones added. Tests reach it as {@link #url()} with the user "admin"
 * and the password "admin".
 */
public final class TestServer implements AutoCloseable {

    private static final String PREFIX = VDBManagerImpl.PARAMETER_PREFIX;

    public final File home;

    /**
     * Also names the in-memory database and the URLs built by url and the JDBC tests.
     */
    public final int registryPort;

    /** The process of the server. */
    public final ForkedJvm jvm;

    /**
     * Constructing ForkedJvm launches the server, so the home folder must already hold its
     * configuration at this point.
     */
    private TestServer(File home, int registryPort) throws IOException {
        this.home = home;
        this.registryPort = registryPort;
        this.jvm = new ForkedJvm(options(home), VDBServerLauncher.class);
    }

    /**
     * Starts a server and waits until it is working.
     *
     * @param settings settings added to the default ones: name, value, name, value...
     */
    public static TestServer start(String... settings) throws Exception {
        TestServer server = boot(settings);
        try {
            // Blocks until the output contains "is working". An AssertionError from the wait makes
            // the server close, killing the process and deleting the folder, before the error is
            // rethrown.
            server.jvm.waitForOutput("is working");
        } catch (AssertionError e) {
            server.close();
            throw e;
        }
        return server;
    }

    /**
     * Boots a server, as {@link #start(String...)} does, without waiting for it.
     */
    public static TestServer boot(String... settings) throws Exception {
        Properties properties = new Properties();
        // The path is relative, so tests must run with the project folder as the working
        // directory.
        try (InputStream in = Files.newInputStream(Path.of("conf/sollalia.properties"))) {
            properties.load(in);
        }
        int registryPort;
        // Three free ports are found by binding port 0; they are released when the block ends so
        // the server can bind them.
        try (ServerSocket registry = new ServerSocket(0); ServerSocket factory = new ServerSocket(0);
                ServerSocket shutdown = new ServerSocket(0)) {
            registryPort = registry.getLocalPort();
            properties.setProperty(PREFIX + "registryPort", String.valueOf(registryPort));
            properties.setProperty(PREFIX + "factoryPort", String.valueOf(factory.getLocalPort()));
            properties.setProperty(PREFIX + "shutdownPort", String.valueOf(shutdown.getLocalPort()));
        }
        // Each server gets its own in-memory H2 database named after its registry port;
        // DB_CLOSE_DELAY=-1 keeps it alive with no open connection.
        properties.setProperty("com.sollalia.util.sql.ComplexDataSource.url", "jdbc:h2:mem:vdb" + registryPort + ";DB_CLOSE_DELAY=-1");
        // Settings come in name and value pairs and override both the defaults and the ports; a
        // trailing name without a value is skipped by the i + 1 bound.
        for (int i = 0; i + 1 < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        StringWriter text = new StringWriter();
        // Written in properties-file format with no header comment.
        properties.store(text, null);
        // A new temporary folder per server, so parallel servers never share settings.
        File home = Files.createTempDirectory("vdb-home").toFile();
        ForkedJvm.writeConfiguration(home.toPath(), text.toString());
        return new TestServer(home, registryPort);
    }

    /**
     * Runs a program of this project to its end with the home folder and arguments given.
     *
     * @return its output
     */
    public static String run(File home, Class<?> mainClass, String... arguments) throws Exception {
        return ForkedJvm.run(options(home), mainClass, arguments);
    }

    private static List<String> options(File home) {
        // Every forked program gets the home folder and localhost as its RMI host name, so remote
        // references use the loopback address.
        return List.of("-DSOLLALIA_HOME=" + home.getPath(), "-Djava.rmi.server.hostname=localhost");
    }

    /**
     * @return the URL of the default database: {@code //localhost:port/admin}
     */
    public String url() {
        return "//localhost:" + this.registryPort + "/admin";
    }

    /**
     * @return the properties of a connection as the administrator to the default database
     */
    public Properties connectionProperties() {
        Properties properties = new Properties();
        properties.setProperty("serverUrl", url());
        properties.setProperty("user", "admin");
        properties.setProperty("password", "admin");
        return properties;
    }

    public String getOutput() {
        return this.jvm.output();
    }

    /**
     * Stops the server with {@link VDBServerShutdown} and waits until it exits.
     *
     * @return the exit code of the server
     */
    public int stop() throws Exception {
        // The shutdown program runs with the same home folder, so it reads the same shutdown port.
        run(this.home, VDBServerShutdown.class);
        // waitFor gives the exit code once the process ends.
        return this.jvm.waitFor();
    }

    @Override
    public void close() throws Exception {
        // Kills the process whether or not stop ran first, then removes the home folder.
        this.jvm.kill();
        deleteAll(this.home);
    }

    /**
     * Deletes depth-first, because a folder must be empty before it can be deleted. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
