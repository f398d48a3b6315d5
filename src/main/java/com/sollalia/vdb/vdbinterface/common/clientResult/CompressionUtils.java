/*
 * Static helpers that turn a byte array into ZLIB-compressed bytes and back, each in one pass.
 * Both work through an 8 KB scratch buffer into a growing output stream. The Deflater or Inflater
 * is ended in finally, so its native memory is released even when an exception escapes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses the data that server and client exchange (ZLIB format).
 */
public final class CompressionUtils {

    private CompressionUtils() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        // The first capacity guess is half the input plus 16 bytes; the stream grows if the output
        // is larger.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16)) {
            deflater.setInput(data);
            deflater.finish();
            byte[] buffer = new byte[8192];
            // deflate fills at most one buffer per call, so the loop runs until finish() has
            // flushed every byte.
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
        Inflater inflater = new Inflater();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16)) {
            inflater.setInput(data);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // A zero count while the inflater still wants input or a preset dictionary means
                // the data stopped before its end; without this check the loop would never end.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Truncated compressed data");
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }
}
