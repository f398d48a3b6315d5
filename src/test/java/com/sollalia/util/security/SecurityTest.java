/*
 * Checks the TLS settings by running SecurityMain in a fresh JVM, so that system properties set in
 * one case never leak into another. The first case writes a configuration under a temporary home
 * and expects the key and trust store parameters to appear as javax.net.ssl properties. It also
 * expects an encrypted password to come out decrypted, and a password wrongly flagged as encrypted
 * to raise an error. The second case writes a JMX TLS config file and changes its POSIX
 * permissions, expecting client factories only while the file is readable by its owner alone.
 */
package com.sollalia.util.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.ForkedJvm;
import com.sollalia.util.crypt.tools.ToolsUtil;

/**
 * The TLS settings: the configuration parameters copied to the JVM, and the client socket
 * factories of the JMX TLS config file. Each runs {@link SecurityMain} in a fresh JVM.
 */
class SecurityTest {

    /**
     * A new empty directory for each test, used both as SOLLALIA_HOME and as the place for the
     * stores and the config file.
     */
    @TempDir
    Path home;

    /**
     * Produces the Base64 text of a random 16-byte IV followed by the AES/CBC/PKCS5 ciphertext of
     * the UTF-8 value under ToolsUtil.KEY; the first test shows the loader turns this back into
     * the plain value.
     */
    private static String encrypt(String value) throws Exception {
        final byte[] iv = new byte[16];
        // A new IV each call makes two encryptions of the same value differ; it is stored in front
        // of the ciphertext so a reader can take the first 16 bytes back out.
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, so init throws unless the ASCII form of
        // ToolsUtil.KEY has one of those lengths.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ToolsUtil.KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        final byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        return Base64.encodeBase64String(data);
    }

    @Test
    void parametersBecomeSystemPropertiesWithEncryptedPasswordsDecrypted() throws Exception {
        // Only the key store password carries the encrypted flag; the trust store password is
        // plain text.
        ForkedJvm.writeConfiguration(this.home, "com.sollalia.security.ssl.enabled=true\n"
                + "com.sollalia.security.ssl.keyStore=/stores/key.p12\n"
                + "com.sollalia.security.ssl.keyStorePassword=" + encrypt("key secret") + "\n"
                + "com.sollalia.security.ssl.keyStorePassword.encrypted=true\n"
                + "com.sollalia.security.ssl.trustStore=/stores/trust.p12\n"
                + "com.sollalia.security.ssl.trustStorePassword=trust secret\n");
        String out = ForkedJvm.run(List.of("-DSOLLALIA_HOME=" + this.home), SecurityMain.class, "ssl");
        // Both passwords come out as plain text: the key store one decrypted, the trust store one
        // copied unchanged.
        assertTrue(out.contains("enabled=true\nkeyStore=/stores/key.p12\nkeyStorePassword=key secret\n"
                + "trustStore=/stores/trust.p12\ntrustStorePassword=trust secret\n"), out);

        // the system property marks the plain trust store password as encrypted: it cannot be decrypted
        out = ForkedJvm.run(List.of("-DSOLLALIA_HOME=" + this.home,
                "-Dcom.sollalia.security.ssl.trustStorePassword.encrypted=true"), SecurityMain.class, "ssl");
        // The key store settings and the trust store path are still copied, but the trust store
        // password stays unset after the decryption fails.
        assertTrue(out.contains("error=com.sollalia.security.ssl.trustStorePassword could not be decrypted\n"
                + "keyStore=/stores/key.p12\nkeyStorePassword=key secret\ntrustStore=/stores/trust.p12\ntrustStorePassword=null"), out);
    }

    @Test
    void tlsConfigFileGivesClientFactoriesOnlyWhenOwnerOnly() throws Exception {
        ForkedJvm.makeStores(this.home);
        final Path config = this.home.resolve("tls.properties");
        Files.writeString(config, "javax.net.ssl.keyStore=" + this.home.resolve("key.p12") + "\n"
                + "javax.net.ssl.keyStorePassword=secret1\n"
                + "javax.net.ssl.trustStore=" + this.home.resolve("trust.p12") + "\n"
                + "javax.net.ssl.trustStorePassword=secret2\n");
        // The key store options give the echo server in SecurityMain its key, while the config
        // file reaches the factories only through the JMX remote property.
        final List<String> options = List.of("-DSOLLALIA_HOME=" + this.home,
                "-Dcom.sun.management.jmxremote.ssl.config.file=" + config,
                "-Djavax.net.ssl.keyStore=" + this.home.resolve("key.p12"), "-Djavax.net.ssl.keyStorePassword=secret1");

        // Owner read and write only: the permissions the factories accept.
        Files.setPosixFilePermissions(config, PosixFilePermissions.fromString("rw-------"));
        String out = ForkedJvm.run(options, SecurityMain.class, "tls");
        // Both sockets get the reply 42, but only the one built without reuse has a class name
        // containing ProxySocket.
        assertTrue(out.contains("never null=true\nreuse=false reply=42 proxy=true\nreuse=true reply=42 proxy=false\n"), out);

        // Group read access is enough for both client factories to come back null, while the other
        // builder still returns an object.
        Files.setPosixFilePermissions(config, PosixFilePermissions.fromString("rw-r-----"));
        out = ForkedJvm.run(options, SecurityMain.class, "tls");
        assertTrue(out.contains("never null=true\nfactory=null\nfactory=null\n"), out);
    }
}
