/*
 * Opens the key store and trust store named by the standard javax.net.ssl system properties, as a
 * TLS server would. A wrong path, type or password then shows up as an exception at start-up
 * rather than at the first connection. The stores are only read; no property or global TLS setting
 * is changed.
 */
package com.sollalia.util.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;

/**
 * Checks the key and trust stores named by the javax.net.ssl system properties before a server
 * accepts TLS connections with them.
 */
public final class SSLStoreTester {

    private SSLStoreTester() {
    }

    /**
     * Checks that the key store is set, opens with its password and holds a key that the password
     * recovers, and that the trust store, if set, opens with its password.
     *
     * @throws IOException if a store cannot be read or its password is wrong
     * @throws GeneralSecurityException if the key store is missing or holds no usable key
     */
    public static void testSSLConfiguration() throws IOException, GeneralSecurityException {
        final String keyStorePath = System.getProperty("javax.net.ssl.keyStore");
        // A blank path counts as unset, because there is no default key store to fall back on.
        if (keyStorePath == null || keyStorePath.trim().isEmpty()) {
            throw new KeyStoreException("TLS is enabled but no key store is configured");
        }
        // A missing password property gives null, which is passed on as it is.
        final char[] keyStorePassword = password("javax.net.ssl.keyStorePassword");
        final KeyStore keyStore = load(keyStorePath, keyStorePassword, "javax.net.ssl.keyStoreType");
        boolean hasKey = false;
        // Any key entry is enough. A store holding only certificates fails the check below.
        for (String alias : Collections.list(keyStore.aliases())) {
            // |= keeps scanning every alias; the result becomes true once any alias is a key
            // entry.
            hasKey |= keyStore.isKeyEntry(alias);
        }
        if (!hasKey) {
            throw new KeyStoreException("The key store " + keyStorePath + " holds no key");
        }
        // Initialising a key manager recovers the keys with the store password, so a key whose own
        // password differs fails here with UnrecoverableKeyException. The factory itself is then
        // discarded.
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).init(keyStore, keyStorePassword);

        final String trustStorePath = System.getProperty("javax.net.ssl.trustStore");
        // The trust store is optional; when it is unset, nothing is checked for it.
        if (trustStorePath != null && !trustStorePath.trim().isEmpty()) {
            load(trustStorePath, password("javax.net.ssl.trustStorePassword"), "javax.net.ssl.trustStoreType");
        }
    }

    private static char[] password(String property) {
        final String password = System.getProperty(property);
        return password == null ? null : password.toCharArray();
    }

    private static KeyStore load(String path, char[] password, String typeProperty)
            throws IOException, GeneralSecurityException {
        // The type property falls back to KeyStore.getDefaultType(). An unknown type throws
        // KeyStoreException.
        final KeyStore keyStore = KeyStore.getInstance(System.getProperty(typeProperty, KeyStore.getDefaultType()));
        try (InputStream in = new FileInputStream(path)) {
            // A wrong password usually surfaces here as an IOException whose cause is
            // UnrecoverableKeyException.
            keyStore.load(in, password);
        }
        return keyStore;
    }
}
