/*
 * Turns configuration values that were stored encrypted back into text. It returns null instead of
 * throwing when the input is absent, is not Base64, is too short or fails to decrypt. After
 * decoding, the first 16 bytes are the IV and the remaining bytes are the ciphertext.
 */
package com.sollalia.util.crypt.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Decrypts the values that the configuration holds encrypted (e.g. passwords). An encrypted value
 * is the Base64 text of a 16-byte initialisation vector followed by the AES/CBC/PKCS5Padding
 * encryption of the UTF-8 value, made with the ASCII bytes of the key {@link #KEY}.
 */
public final class ToolsUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.crypt.tools.ToolsUtil");

    public static final String KEY = "SollaliaConfigK1";

    private static final int IV_LENGTH = 16;

    private ToolsUtil() {
    }

    /**
     * @param value the encrypted value
     * @return the decrypted value, or null if it cannot be decrypted
     */
    public static String deCrypt(String value) {
        // The value is trimmed before the Base64 check and before decoding, so whitespace around
        // it in a properties file is ignored.
        if (value == null || !Base64.isBase64(value.trim())) {
            return null;
        }
        final byte[] data = Base64.decodeBase64(value.trim());
        // At least one byte must follow the IV. CBC needs a whole 16-byte block, so 17 to 31
        // decoded bytes pass this check but make doFinal throw IllegalBlockSizeException, which
        // the catch below turns into null.
        if (data.length <= IV_LENGTH) {
            return null;
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes. Any other length makes init throw
            // InvalidKeyException, and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
            // Decrypts only the bytes after the IV, without copying them out. A wrong key or
            // altered data usually ends in BadPaddingException and a null result.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            log.debug("Unable to decrypt a value: " + e.getMessage());
            return null;
        }
    }
}
