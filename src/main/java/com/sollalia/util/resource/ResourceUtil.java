/*
 * Reads a whole file from the file system, not from the classpath, into memory. A path that is not
 * absolute is resolved against the working folder.
 */
package com.sollalia.util.resource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Access to the contents of resource files.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The bytes of the file at the given path.
     */
    public static byte[] getResourceContent(final String localFile) throws IOException {
        // A null path fails as an IOException, like an unreadable file, rather than as a
        // NullPointerException.
        if (localFile == null) {
            throw new IOException("No resource file given");
        }
        return Files.readAllBytes(Paths.get(localFile));
    }
}
