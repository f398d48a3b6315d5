/*
 * Resolves the installation's home folder from SOLLALIA_HOME, checks that the folder can be
 * written, reads the platform version from a classpath resource, and reads the last installed
 * update from a properties file in that folder. Every lookup reads afresh on each call; nothing is
 * cached. Read failures are logged and turned into null results, so callers must treat null as
 * unknown.
 */
package com.sollalia.util.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.platform.vo.UpdateVO;

/**
 * Information about the platform installation: its version, the last update installed in its
 * home folder and the access to that folder.
 */
public final class SollaliaPlatformUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.platform.SollaliaPlatformUtil");

    /** Resource holding the platform version, key {@value #VERSION_KEY}. */
    private static final String VERSION_RESOURCE = "version.properties";
    private static final String VERSION_KEY = "version";

    /** File of the home folder describing the last update installed, keys "id" and "depends". */
    private static final String UPDATE_FILE = "updates/update.properties";

    /**
     * The variables (system property, else environment variable) naming an installation folder.
     */
    public enum SollaliaHomeVariable {
        SOLLALIA_HOME;

        /**
         * @return the folder named by this variable, or the working folder if it is not set
         */
        public File getFolder() {
            // A system property wins over the environment variable of the same name. For example,
            // -DSOLLALIA_HOME on the command line overrides an exported variable. When neither is
            // set, the relative folder "." (the working folder) is used.
            final String home = System.getProperty(name(), System.getenv(name()));
            return new File(home == null ? "." : home);
        }
    }

    private SollaliaPlatformUtil() {
    }

    /**
     * Checks that the folder named by the variable exists and can be written.
     *
     * @param serverName name of the server shown in the message
     * @param homeVariable the variable naming the folder
     * @param printError whether a failure is printed to the standard error
     * @return true if the folder can be written
     */
    public static boolean checkWritePrivilegesOnSollaliaHome(String serverName,
            SollaliaHomeVariable homeVariable, boolean printError) {
        final File home = homeVariable.getFolder();
        // Both checks are needed: a missing folder fails isDirectory, and an existing read-only
        // folder fails isWritable.
        if (home.isDirectory() && Files.isWritable(home.toPath())) {
            return true;
        }
        // The absolute path is printed because the folder may be the relative working folder,
        // which would otherwise show only as ".".
        final String message = serverName + " could not be started: the folder "
                + home.getAbsolutePath() + " (" + homeVariable.name() + ") must exist and be writable";
        log.error(message);
        if (printError) {
            System.err.println(message);
        }
        return false;
    }

    /**
     * @return the platform version, or null if it is unknown
     */
    public static String getPlatformVersion() {
        final Properties properties = new Properties();
        // The resource name is relative, so it is looked up in this class's package. A missing
        // resource leaves the properties empty, and the method returns null.
        try (InputStream in = SollaliaPlatformUtil.class.getResourceAsStream(VERSION_RESOURCE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // A read error is only logged. The method still returns whatever was loaded, which is
            // usually null.
            log.error("Unable to read the platform version", e);
        }
        return properties.getProperty(VERSION_KEY);
    }

    /**
     * @return the last update installed in the home folder, or null if there is none
     */
    public static UpdateVO getLastUpdate() {
        final File file = new File(SollaliaHomeVariable.SOLLALIA_HOME.getFolder(), UPDATE_FILE);
        // No update file means that no update has been installed.
        if (!file.isFile()) {
            return null;
        }
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            log.error("Unable to read " + file, e);
            return null;
        }
        // trimToNull makes a blank id count as absent, giving null, and a blank depends count as
        // not a hotfix. For example, id=u7 with no depends gives an update whose depends is null.
        final String id = StringUtils.trimToNull(properties.getProperty("id"));
        return id == null ? null : new UpdateVO(id, StringUtils.trimToNull(properties.getProperty("depends")));
    }
}
