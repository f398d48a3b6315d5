/*
 * Test helper that starts a main class in a child JVM with the current class path and gathers its
 * merged output. A daemon thread copies that output into a shared buffer, which waitForOutput and
 * output read while the child runs. waitFor, run and kill end the child, and a shutdown hook kills
 * it if the test JVM exits first. The class also writes a home folder's configuration file and
 * makes key and trust stores with keytool for TLS tests.
 */
package com.sollalia.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A main class run in a fresh JVM with the test class path, for the jobs whose state is fixed
 * when their classes load (configuration, logging, TLS files). Its output (stdout and stderr) is
 * collected as it comes.
 */
public final class ForkedJvm {

    private final Process process;
    /**
     * StringBuffer is synchronized, which matters because the reader thread appends while test
     * threads read.
     */
    private final StringBuffer output = new StringBuffer();

    /**
     * @param options JVM options, e.g. "-DSOLLALIA_HOME=..."
     */
    public ForkedJvm(List<String> options, Class<?> mainClass, String... args) throws IOException {
        // The child uses the same java executable and class path as the test JVM; the add-exports
        // option opens jdk.internal.agent to unnamed-module code.
        final List<String> command = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-exports", "jdk.management.agent/jdk.internal.agent=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path")));
        // Options go before the main class name so that the JVM takes them; args follow as program
        // arguments.
        command.addAll(options);
        command.add(mainClass.getName());
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output so that one reader captures both, in
        // order.
        this.process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Kills the child if the test JVM exits while the child is still running.
        Runtime.getRuntime().addShutdownHook(new Thread(this.process::destroyForcibly));
        final Thread reader = new Thread(() -> {
            try (InputStream in = this.process.getInputStream()) {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    this.output.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                this.output.append(e);
            }
        });
        // A daemon thread, so the reader never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** Runs the main class to its end (at most a minute) and returns its output. */
    public static String run(List<String> options, Class<?> mainClass, String... args) throws Exception {
        final ForkedJvm jvm = new ForkedJvm(options, mainClass, args);
        jvm.waitFor();
        return jvm.output();
    }

    /** Waits (at most a minute) until the output holds the text; fails if the JVM ends first. */
    public void waitForOutput(String text) throws InterruptedException {
        final long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (!this.output.toString().contains(text)) {
            // Once the child has ended, a short pause lets the reader append the last output
            // before the text is declared missing.
            if (!this.process.isAlive() && !this.output.toString().contains(text)) {
                Thread.sleep(200);
                if (!this.output.toString().contains(text)) {
                    throw new AssertionError("ended without '" + text + "':\n" + this.output);
                }
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("no '" + text + "' within a minute:\n" + this.output);
            }
            Thread.sleep(50);
        }
    }

    /** Waits (at most a minute) for the end and returns the exit code; kills the JVM on timeout. */
    public int waitFor() throws InterruptedException {
        if (!this.process.waitFor(1, TimeUnit.MINUTES)) {
            this.process.destroyForcibly();
            throw new AssertionError("still running after a minute:\n" + this.output);
        }
        // For the same reason as above, the reader may still be appending after the process ends.
        Thread.sleep(100);
        return this.process.exitValue();
    }

    public void kill() throws InterruptedException {
        // Waits up to 30 seconds for the killed process to end.
        this.process.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
    }

    public String output() {
        return this.output.toString();
    }

    /** Writes the properties text as the configuration file of a home folder. */
    public static void writeConfiguration(Path home, String properties) throws IOException {
        Files.createDirectories(home.resolve("conf"));
        Files.writeString(home.resolve("conf/sollalia.properties"), properties);
    }

    /**
     * Makes with keytool the key store key.p12 (password secret1, a key for CN=localhost) and the
     * trust store trust.p12 (password secret2, its certificate) in the folder.
     */
    public static void makeStores(Path folder) throws Exception {
        // Three steps in order: a self-signed RSA key for CN=localhost valid for two days, its
        // certificate exported to server.cer, then that certificate imported into the trust store.
        keytool(folder, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", "key.p12", "-storepass", "secret1", "-keypass", "secret1");
        keytool(folder, "-exportcert", "-alias", "server", "-keystore", "key.p12", "-storepass", "secret1", "-file", "server.cer");
        keytool(folder, "-importcert", "-noprompt", "-alias", "server", "-file", "server.cer", "-storetype", "PKCS12",
                "-keystore", "trust.p12", "-storepass", "secret2");
    }

    private static void keytool(Path folder, String... args) throws Exception {
        final List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(Arrays.asList(args));
        final Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; a
        // nonzero exit fails with that output.
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
    }
}
