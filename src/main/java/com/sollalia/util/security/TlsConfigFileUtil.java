/*
 * Builds a TLS-enabled RMI client socket factory from a properties file whose path is read once,
 * at class load, from the system property com.sun.management.jmxremote.ssl.config.file. The public
 * builders hand off to doBuildTlsConfigFileRmiClientSocketFactory. It first checks the file's
 * existence, readability and owner-only access, then loads the key store and trust store from the
 * paths in the file, initialises the key and trust manager factories and an SSLContext, and wraps
 * that context's socket factory in a SollaliaRMISocketFactory. Every failure becomes a logged
 * null, so callers must handle the absence of a factory.
 */
package com.sollalia.util.security;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import jdk.internal.agent.FileSystem;

public final class TlsConfigFileUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(
            "com.sollalia.util.security.TlsConfigFileUtil");

    /**
     * Null when the system property is unset. Every builder then returns null without touching the
     * file system, which is why checkRestrictedFile can dereference it without a null check.
     */
    private static final File TLS_CONFIG_FILE;

    static {
        final String tlsConfigFilePath = System.getProperty("com.sun.management.jmxremote.ssl.config.file");
        TLS_CONFIG_FILE = tlsConfigFilePath == null ? null : new File(tlsConfigFilePath);
    }

    public static SollaliaRMISocketFactory buildTlsConfigFileSollaliaRMISocketFactory(
            final boolean reuseSockets,
            final Set<String> hostSocketIds) {

        final RMIClientSocketFactory configFileRmiClientSocketFactory =
                buildTlsConfigFileRmiClientSocketFactory(reuseSockets, hostSocketIds);

        final SollaliaRMISocketFactory rmiSocketFactory;
        // A null result means there is no config file, the file failed the checks, or an exception
        // was logged. In each of these cases the two-argument constructor is used, without a
        // client socket factory.
        if (configFileRmiClientSocketFactory == null) {
            rmiSocketFactory =
                    new SollaliaRMISocketFactory(reuseSockets, hostSocketIds);
        } else {
            rmiSocketFactory =
                    new SollaliaRMISocketFactory(reuseSockets, hostSocketIds, configFileRmiClientSocketFactory);
        }
        return rmiSocketFactory;
    }

    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory() {
        // Convenience overload that turns socket reuse off and passes an empty host socket id set.
        return buildTlsConfigFileRmiClientSocketFactory(false, Collections.<String>emptySet());
    }

    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory(
            final boolean reuseSockets,
            final Set<String> hostSocketIds) {

        RMIClientSocketFactory factory = null;
        if (TLS_CONFIG_FILE != null) {
            log.debug("Configuring TLS RMI client socket factory with the parameters found in "
                    + TLS_CONFIG_FILE.getAbsolutePath());
            try {
                // Checked exceptions from reading the file or initialising the stores are caught
                // below and only logged. A caller therefore sees null rather than the exception.
                factory = doBuildTlsConfigFileRmiClientSocketFactory(reuseSockets, hostSocketIds);
            } catch (IOException
                    | KeyStoreException
                    | CertificateException
                    | NoSuchAlgorithmException
                    | UnrecoverableKeyException
                    | KeyManagementException e) {

                log.error("Error configuring TLS RMI client socket factory: " + e.getMessage(), e);
            }
        }
        return factory;
    }

    private static RMIClientSocketFactory buildCustomRmiSocketFactory(final SSLContext context,
            final boolean reuseSockets, final Set<String> hostSocketIds) {
        final SSLSocketFactory sslsf = context.getSocketFactory();
        // The TLS socket factory's createSocket is passed as the function that opens sockets.
        // setSsl then marks the wrapper as SSL with the same reuse flag and id set.
        final SollaliaRMISocketFactory csf =
                new SollaliaRMISocketFactory(reuseSockets, hostSocketIds, sslsf::createSocket);
        csf.setSsl(true, reuseSockets, hostSocketIds);
        return csf;
    }

    private static RMIClientSocketFactory doBuildTlsConfigFileRmiClientSocketFactory(
            final boolean reuseSockets,
            final Set<String> hostSocketIds) throws IOException,
            KeyStoreException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyManagementException {

        // A file that fails the checks is skipped by returning null instead of throwing, so the
        // outer builder returns null and its caller falls back.
        if (!checkRestrictedFile()) {
            log.error("File " + TLS_CONFIG_FILE.getAbsolutePath() +
                    " does not comply with the required access restrictions: " +
                    "it will not be used for configuring the TLS RMI client socket factory");
            return null;
        }

        final Properties properties = new Properties();
        try (final InputStream in = new BufferedInputStream(new FileInputStream(TLS_CONFIG_FILE))) {
            properties.load(in);
        }

        final String keyStorePath = properties.getProperty("javax.net.ssl.keyStore");
        final String keyStorePasswordString =
                properties.getProperty("javax.net.ssl.keyStorePassword", StringUtils.EMPTY);

        // A missing property and an empty one both become a null password. KeyStore.load accepts
        // null and then skips the integrity check.
        final char[] keyStorePassword =
                StringUtils.isEmpty(keyStorePasswordString) ? null : keyStorePasswordString.toCharArray();

        final String trustStorePath = properties.getProperty("javax.net.ssl.trustStore");
        final String trustStorePasswordString =
                properties.getProperty("javax.net.ssl.trustStorePassword", StringUtils.EMPTY);

        final char[] trustStorePassword =
                StringUtils.isEmpty(trustStorePasswordString) ? null : trustStorePasswordString.toCharArray();

        final KeyManagerFactory keyManagerFactory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // buildKeyStore returns null when the path property is absent. That null store is handed
        // to both factories' init calls unchanged.
        keyManagerFactory.init(buildKeyStore(keyStorePath, keyStorePassword), keyStorePassword);

        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(buildKeyStore(trustStorePath, trustStorePassword));

        // The protocol comes first from the configuration parameter. If it is missing, the
        // same-named system property is used, and if that is also unset, "TLS". For example, with
        // neither set, SSLContext.getInstance("TLS") is used.
        String tlsVersion;
        try {
            tlsVersion =
                    ConfigurationParametersManager.getParameter("com.sollalia.rmi.connection.tlsProtocol");
        } catch (MissingConfigurationParameterException e1) {
            tlsVersion =
                    System.getProperty("com.sollalia.rmi.connection.tlsProtocol",
                            "TLS");
        }

        if (log.isDebugEnabled()) {
            log.debug("TLS version for RMI connections was set to " + tlsVersion);
        }

        final SSLContext context = SSLContext.getInstance(tlsVersion);
        // Passing null as the SecureRandom makes the context use its default source of randomness.
        context.init(keyManagerFactory.getKeyManagers(),
                trustManagerFactory.getTrustManagers(), null);

        return buildCustomRmiSocketFactory(context, reuseSockets, hostSocketIds);
    }

    private static KeyStore buildKeyStore(final String keyStorePath, final char[] keyStorePassword)
            throws KeyStoreException,
            IOException,
            NoSuchAlgorithmException,
            CertificateException {
        KeyStore keyStore = null;
        // A null path yields a null store rather than an empty one.
        if (keyStorePath != null) {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // If the file is not found, the error is only logged and the created store is returned
            // without having been loaded. Any other failure while loading propagates to the
            // caller.
            try (FileInputStream fis = new FileInputStream(keyStorePath)) {
                keyStore.load(fis, keyStorePassword);
            } catch (FileNotFoundException e) {
                log.error("KeyStore file could not be found at " + keyStorePath);
            }
        }
        return keyStore;
    }

    private static boolean checkRestrictedFile() {

        // Existence and readability are checked before the permission check, so each problem gets
        // its own log message.
        if (!TLS_CONFIG_FILE.exists()) {
            log.error("File " + TLS_CONFIG_FILE.getAbsolutePath() + " does not exist");
            return false;
        }

        if (!TLS_CONFIG_FILE.canRead()) {
            log.error("File " + TLS_CONFIG_FILE.getAbsolutePath() + " cannot be read");
            return false;
        }

        @SuppressWarnings("deprecation")
        final FileSystem fs = FileSystem.open();
        try {
            // If the file system cannot report file security, the file is accepted. Otherwise it
            // must be accessible to the current user only. An IOException from these checks counts
            // as failure.
            if (!fs.supportsFileSecurity(TLS_CONFIG_FILE)
                    || fs.isAccessUserOnly(TLS_CONFIG_FILE)) {
                return true;
            }

            log.error("Access to " + TLS_CONFIG_FILE.getAbsolutePath() + " must be restricted to the current user only");
            return false;
        } catch (IOException e) {
            log.error("File " + TLS_CONFIG_FILE.getAbsolutePath() + " could not be read: " + e.getMessage(), e);
            return false;
        }
    }
}
