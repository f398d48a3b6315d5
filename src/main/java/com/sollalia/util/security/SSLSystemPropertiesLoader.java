package com.sollalia.util.security;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.crypt.tools.ToolsUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Loads the SSL configuration parameters into the JVM system properties.
 */
public final class SSLSystemPropertiesLoader {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.security.SSLSystemPropertiesLoader");

    private static final String TRUSTSTORE_PROPERTY = "com.sollalia.security.ssl.trustStore";

    private static final String TRUSTSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.trustStorePassword";

    private static final String KEYSTORE_PROPERTY = "com.sollalia.security.ssl.keyStore";

    private static final String KEYSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.keyStorePassword";

    private static final String SSL_ENABLED_PROPERTY = "com.sollalia.security.ssl.enabled";

    private static final String SUFFIX = ".encrypted";


    /**
     * Static helpers only; no instances.
     */
    private SSLSystemPropertiesLoader() {
    }

    public static boolean isServerSSLEnabled() {
        // Defaults to false when the parameter is absent.
        boolean value = ConfigurationParametersManager.getBooleanParameter(SSL_ENABLED_PROPERTY, false);
        if (log.isInfoEnabled()) {
            log.info("Is SSL enabled: " + value);
        }
        return value;
    }

    /**
     * Decrypts the value if the property is marked as encrypted through the
     * parameter or system property named after it with the suffix {@value #SUFFIX}.
     * @see ToolsUtil#deCrypt(String)
     * @param property name of the property
     * @param value value of the property
     * @return the decrypted value, or the given value if it is not encrypted
     */
    public static String processValueEnv(String property, String value) {
        if (checkConfiguration(property)) {
            return processValue(property, value);
        }
        return value;
    }

    private static boolean checkConfiguration(final String property) {
        // Either source can mark a value as encrypted, e.g.
        // "com.sollalia.security.ssl.keyStorePassword.encrypted=true". A missing system property
        // parses as false.
        return ConfigurationParametersManager.getBooleanParameter(property + SUFFIX, false) ||
                Boolean.parseBoolean(System.getProperty(property + SUFFIX));
    }

    public static String processValue(final String property, String value) {
        // A null result means decryption failed. It becomes an exception so the still-encrypted
        // text is never used as the value.
        value = ToolsUtil.deCrypt(value);
        if (value == null) {
            String message = property + " could not be decrypted";
            log.error(message);
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Sets the key store system properties used by the server.
     */
    public static void loadServerProperties() {
        String value = ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PROPERTY);
        // Only null is skipped here, so an empty key store path is still set. The trust store
        // branch also skips blank values.
        if (value != null) {
            System.setProperty("javax.net.ssl.keyStore", value);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.keyStore = '" + value + "'");
            }
        }

        value = ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PASSWORD_PROPERTY);
        if (value != null) {
            // Without the marker the configured password is set as given.
            if (checkConfiguration(KEYSTORE_PASSWORD_PROPERTY)) {
                value = processValue(KEYSTORE_PASSWORD_PROPERTY, value);
            }
            System.setProperty("javax.net.ssl.keyStorePassword", value);
            if (log.isDebugEnabled()) {
                // Only the property name is logged, never the password.
                log.debug("Set property javax.net.ssl.keyStorePassword");
            }
        }
    }

    /**
     * Sets the trust store system properties used by clients.
     */
    public static void loadClientProperties() {
        String trustStore = ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PROPERTY);
        // Blank or whitespace-only values are skipped, leaving any existing system property
        // untouched.
        if (trustStore != null && !trustStore.trim().isEmpty()) {
            System.setProperty("javax.net.ssl.trustStore", trustStore);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStore = '" + trustStore + "'");
            }
        }

        String trustStorePass = ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PASSWORD_PROPERTY);
        if (trustStorePass != null && !trustStorePass.trim().isEmpty()) {
            // Decryption happens before setProperty so the JVM only ever sees the plain password.
            if (checkConfiguration(TRUSTSTORE_PASSWORD_PROPERTY)) {
                trustStorePass = processValue(TRUSTSTORE_PASSWORD_PROPERTY, trustStorePass);
            }
            System.setProperty("javax.net.ssl.trustStorePassword", trustStorePass);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStorePassword");
            }
        }
    }
}
