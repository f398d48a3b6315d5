/*
 * Checks the helpers that read a blob from a map holding the bytes under "blob" and the content
 * type under "contenttype". The string form summarizes the type and byte count instead of printing
 * the bytes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class BlobUtilTest {

    @Test
    void summarizesTheBlobInsteadOfPrintingIt() {
        Map<String, Object> blob = new HashMap<>();
        blob.put("blob", new byte[] {1, 2, 3});
        blob.put("contenttype", "image/png");
        assertEquals("[BINARY DATA:image/png] - 3 bytes", BlobUtil.getStringFromOptimSerialized(blob));
        assertEquals("image/png", BlobUtil.getContentTypeFromOptimSerialized(blob));
        // Without either key the type part is left out and the length is 0.
        assertEquals("[BINARY DATA] - 0 bytes", BlobUtil.getStringFromOptimSerialized(new HashMap<String, Object>()));
        // A null map gives an empty array rather than null.
        assertEquals(0, BlobUtil.getBytesFromOptimSerialized(null).length);
    }
}
