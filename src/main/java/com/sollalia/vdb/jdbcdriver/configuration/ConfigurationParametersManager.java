/*
 * Loads a properties resource from this class's package once, at class initialization, into a
 * shared static table, and returns trimmed values by name. A missing resource or read error is
 * only logged and leaves the table empty, so every lookup then throws.
 */
package com.sollalia.vdb.jdbcdriver.configuration;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The configuration of the JDBC driver: its defaults and versions, read from the resource
 * {@code jdbcdriver.properties} of this package, which ships inside the driver.
 */
public final class ConfigurationParametersManager {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(ConfigurationParametersManager.class);

    private static final String CONFIGURATION_RESOURCE = "jdbcdriver.properties";

    private static final Properties parameters = new Properties();

    static {
        try (InputStream in = ConfigurationParametersManager.class.getResourceAsStream(CONFIGURATION_RESOURCE)) {
            if (in != null) {
                parameters.load(in);
            } else {
                _log.error("Resource not found: " + CONFIGURATION_RESOURCE);
            }
        } catch (IOException e) {
            _log.error("Unable to read " + CONFIGURATION_RESOURCE, e);
        }
    }

    private ConfigurationParametersManager() {
    }

    /**
     * Throws instead of returning null for an absent key, but a blank value is still returned, as
     * "".
     */
    public static String getParameter(String name) throws MissingConfigurationParameterException {
        String value = parameters.getProperty(name);
        if (value == null) {
            throw new MissingConfigurationParameterException(name);
        }
        // Properties keeps trailing whitespace in a value, so "5 " comes back as "5".
        return value.trim();
    }
}
