package com.sollalia.util.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the startup banner, which is built from the product name, the home folder's update file
 * and JVM and operating system properties.
 */
class ServerStartupLoggerTest {

    @TempDir
    Path home;

    @Test
    void bannerShowsVersionAndLastUpdateOfTheHomeFolder() throws Exception {
        Files.createDirectories(this.home.resolve("updates"));
        // The banner shows the depends value as the base and the first eight digits of id as the
        // hotfix.
        Files.writeString(this.home.resolve("updates/update.properties"), "id=202401150930\ndepends=20231201\n");
        final String previous = System.getProperty("SOLLALIA_HOME");
        // The home folder is read from this system property, so it is set for the call and
        // restored afterwards, leaving other tests in the same JVM unaffected.
        System.setProperty("SOLLALIA_HOME", this.home.toString());
        try {
            assertEquals("Test Server 1.0 20231201 hotfix 20240115 - Operating system: " + System.getProperty("os.name")
                    + " (" + System.getProperty("os.arch") + ") - " + System.getProperty("java.runtime.name")
                    + " (build " + System.getProperty("java.runtime.version") + ") - " + System.getProperty("java.vm.name")
                    + " (build " + System.getProperty("java.vm.version") + ", " + System.getProperty("java.vm.info") + ")",
                    ServerStartupLogger.getStartupMessage("Test Server"));
        } finally {
            if (previous == null) {
                System.clearProperty("SOLLALIA_HOME");
            } else {
                System.setProperty("SOLLALIA_HOME", previous);
            }
        }
    }
}
