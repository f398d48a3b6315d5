/*
 * Holds a static helper for client-written VQL that returns a stored secret's text exactly as
 * given. The class cannot be instantiated.
 */
package com.sollalia.vdb.util;

/**
 * Helpers for the VQL that clients write.
 */
public final class VQLClientUtil {

    /**
     * The private constructor leaves only the static helper to call.
     */
    private VQLClientUtil() {
    }

    /**
     * Gives the text to write before the ENCRYPTED keyword for a secret stored in a description
     * object. The server keeps secrets in the form it reads back with ENCRYPTED, so the stored text
     * is written as it is; null stays null.
     */
    public static String resetVQL(final String value) {
        return value;
    }
}
