/*
 * Each test starts LoggingMain in a new JVM, passes the logging settings as system properties and
 * counts marker lines in the output or log file. Expecting exactly one occurrence checks that no
 * handler writes a line twice.
 */
package com.sollalia.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.ForkedJvm;

/**
 * Runs {@link LoggingMain} in fresh JVMs, as the log implementation and configuration are fixed
 * when the classes load.
 */
class SollaliaLoggerTest {

    @TempDir
    Path folder;

    /**
     * No program arguments are passed; everything is set through JVM options.
     */
    private static String run(String... options) throws Exception {
        return ForkedJvm.run(List.of(options), LoggingMain.class);
    }

    @Test
    void julLogWritesEachLineOnceToTheConsoleFromItsLevel() throws Exception {
        // At FINE, debug lines pass and trace lines do not, until the level is set to FINER by
        // name.
        final String out = run("-DSOLLALIA_LOGGING=true", "-DSOLLALIA_LOG_LEVEL=FINE");
        assertTrue(out.contains("impl=JULSollaliaLogImpl exists=true debug=true"), out);
        assertEquals(1, StringUtils.countMatches(out, "warn-line"), out);
        assertEquals(1, StringUtils.countMatches(out, "debug-line"), out);
        assertFalse(out.contains("trace-line"), out);
        assertEquals(1, StringUtils.countMatches(out, "trace-after-level"), out);
    }

    @Test
    void withALogFileTheConsoleIsOffUnlessAskedFor() throws Exception {
        final Path file = this.folder.resolve("test.log.0"); // the first of the rotating files
        String out = run("-DSOLLALIA_LOGGING=true", "-DSOLLALIA_LOG_LEVEL=WARNING", "-DSOLLALIA_LOG_FILE=" + this.folder.resolve("test.log"));
        assertFalse(out.contains("warn-line"), out);
        // With a file configured, the console shows nothing, while the file holds the warning
        // once.
        assertEquals(1, StringUtils.countMatches(Files.readString(file), "warn-line"));

        out = run("-DSOLLALIA_LOGGING=true", "-DSOLLALIA_LOG_LEVEL=WARNING", "-DSOLLALIA_LOG_FILE=" + this.folder.resolve("test.log"),
                "-DSOLLALIA_LOG_CONSOLE=true");
        assertEquals(1, StringUtils.countMatches(out, "warn-line"), out);
        // The second run appends to the same file, so it now holds two warnings, while the console
        // option adds one more on the console.
        assertEquals(2, StringUtils.countMatches(Files.readString(file), "warn-line"));
    }

    @Test
    void configurationFileOnTheClassPathSetsTheLevels() throws Exception {
        Files.writeString(this.folder.resolve("sollalia-logging.properties"),
                "handlers=java.util.logging.ConsoleHandler\njava.util.logging.ConsoleHandler.level=ALL\ntest.log.level=FINE\n");
        // Putting the folder first on the class path lets the child find the properties file,
        // whose FINE level for test.log overrides the SEVERE level given as an option.
        final String out = run("-DSOLLALIA_LOGGING=true", "-DSOLLALIA_LOG_LEVEL=SEVERE",
                "-Djava.class.path=" + this.folder + java.io.File.pathSeparator + System.getProperty("java.class.path"));
        assertTrue(out.contains("debug=true"), out);
        assertEquals(1, StringUtils.countMatches(out, "debug-line"), out);
    }

    @Test
    void unknownLevelTurnsTheLogOff() throws Exception {
        // DEBUG is not a java.util.logging level, so the log is turned off and even the warning is
        // not written.
        final String out = run("-DSOLLALIA_LOGGING=true", "-DSOLLALIA_LOG_LEVEL=DEBUG");
        assertTrue(out.contains("Incorrect logging level, using OFF as default. Bad level \"DEBUG\""), out);
        assertFalse(out.contains("warn-line"), out);
    }

    @Test
    void withoutSollaliaLoggingNothingIsWritten() throws Exception {
        final String out = run();
        // Without the logging switch the no-op implementation is used, no log exists and no marker
        // line appears.
        assertTrue(out.contains("impl=NoopSollaliaLogImpl exists=false debug=false"), out);
        assertFalse(out.contains("-line"), out);
    }
}
