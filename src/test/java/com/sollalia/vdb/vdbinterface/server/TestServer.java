package com.sollalia.vdb.vdbinterface.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * A server started in a process of its own from {@link VDBServerLauncher}, on free loopback ports,
 * with a temporary home folder holding its settings: those of conf/sollalia.properties with the
 * ports replaced and the given ones added. Tests reach it as {@link #url()} with the user "admin"
 * and the password "admin".
 */
public final class TestServer implements AutoCloseable {

    private static final String PREFIX = VDBManagerImpl.PARAMETER_PREFIX;

    public final File home;

    public final int registryPort;

    private final Process process;

    private final StringBuffer output = new StringBuffer();

    private TestServer(File home, int registryPort) throws IOException {
        this.home = home;
        this.registryPort = registryPort;
        this.process = launch(home, VDBServerLauncher.class);
        Runtime.getRuntime().addShutdownHook(new Thread(this.process::destroyForcibly));
        Thread reader = new Thread(() -> copy(this.process.getInputStream(), this.output));
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Starts a server and waits until it is working.
     *
     * @param settings settings added to the default ones
     */
    public static TestServer start(String... settings) throws Exception {
        File home = Files.createTempDirectory("vdb-home").toFile();
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(new File("conf/sollalia.properties").toPath())) {
            properties.load(in);
        }
        int[] ports = freePorts(3);
        properties.setProperty(PREFIX + "registryPort", String.valueOf(ports[0]));
        properties.setProperty(PREFIX + "factoryPort", String.valueOf(ports[1]));
        properties.setProperty(PREFIX + "shutdownPort", String.valueOf(ports[2]));
        properties.setProperty("com.sollalia.util.sql.ComplexDataSource.url", "jdbc:h2:mem:vdb" + ports[0] + ";DB_CLOSE_DELAY=-1");
        for (int i = 0; i + 1 < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        new File(home, "conf").mkdirs();
        try (OutputStream out = new FileOutputStream(new File(home, "conf/sollalia.properties"))) {
            properties.store(out, null);
        }
        TestServer server = new TestServer(home, ports[0]);
        long deadline = System.currentTimeMillis() + 60_000;
        while (!server.getOutput().contains("is working") && server.process.isAlive() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        if (!server.getOutput().contains("is working")) {
            server.process.destroyForcibly();
            throw new IllegalStateException("The server did not start:\n" + server.getOutput());
        }
        return server;
    }

    private static int[] freePorts(int count) throws IOException {
        List<ServerSocket> sockets = new ArrayList<>();
        try {
            int[] ports = new int[count];
            for (int i = 0; i < count; i++) {
                sockets.add(new ServerSocket(0));
                ports[i] = sockets.get(i).getLocalPort();
            }
            return ports;
        } finally {
            for (ServerSocket socket : sockets) {
                socket.close();
            }
        }
    }

    /**
     * Starts a program of this project in a process with the home folder and arguments given.
     */
    public static Process launch(File home, Class<?> mainClass, String... arguments) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "jdk.management.agent/jdk.internal.agent=ALL-UNNAMED",
                "-DSOLLALIA_HOME=" + home.getPath(), "-Djava.rmi.server.hostname=localhost",
                "-cp", System.getProperty("java.class.path"), mainClass.getName()));
        command.addAll(Arrays.asList(arguments));
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    private static void copy(InputStream in, StringBuffer buffer) {
        byte[] bytes = new byte[4096];
        try {
            for (int count = in.read(bytes); count >= 0; count = in.read(bytes)) {
                buffer.append(new String(bytes, 0, count, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The process ended.
        }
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
        return this.output.toString();
    }

    /**
     * Stops the server with {@link VDBServerShutdown} and waits until it exits.
     *
     * @return the exit code of the server
     */
    public int stop() throws Exception {
        Process stop = launch(this.home, VDBServerShutdown.class);
        stop.getInputStream().transferTo(OutputStream.nullOutputStream());
        stop.waitFor(60, TimeUnit.SECONDS);
        if (!this.process.waitFor(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("The server did not stop:\n" + getOutput());
        }
        return this.process.exitValue();
    }

    @Override
    public void close() throws Exception {
        if (this.process.isAlive()) {
            this.process.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
        }
        deleteAll(this.home);
    }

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
