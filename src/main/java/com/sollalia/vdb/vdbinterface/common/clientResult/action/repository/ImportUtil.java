/*
 * A static, non-instantiable helper that loads an exported repository file into memory in full and
 * decodes it as UTF-8 text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helper utilities for the import side of the repository actions: the counterpart of ExportUtil.
 */
public class ImportUtil {

    private ImportUtil() {
    }

    /**
     * Reads the whole content of a file written by the export, as UTF-8 text.
     *
     * @param file the file to read
     * @return the content of the file
     * @throws IOException if the file cannot be read
     */
    public static CharSequence readFile(final File file) throws IOException {
        // All bytes are read at once, so the file size is bounded by memory. Malformed UTF-8
        // sequences become replacement characters rather than errors.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
