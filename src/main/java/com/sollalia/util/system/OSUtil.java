package com.sollalia.util.system;

/**
 * Facts about the operating system the JVM runs on.
 */
public final class OSUtil {

    public static final boolean IS_WINDOWS =
            System.getProperty("os.name", "").toLowerCase().startsWith("windows");

    private OSUtil() {
    }
}
