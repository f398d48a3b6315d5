/*
 * Checks how a resource becomes VQL in three cases: content read from a local file, content set
 * already encrypted, and a local file that does not exist, which must fail.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class Resource2VQLConverterTest {

    @Test
    void resourceFromFileEncryptedContentOrMissingFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("lib.jar");
        // Three ASCII bytes; with no encrypted content set, the converter reads this file and
        // writes its bytes into the CREATE statement as the final quoted literal 'YWJj'.
        Files.write(file, "abc".getBytes(StandardCharsets.US_ASCII));
        ResourceVO resource = new ResourceVO("jar", "lib");
        resource.setVersion("1.0");
        resource.setLocalFile(file.toString());

        // Drop on and replace off gives a DROP plus a plain CREATE; the DROP lists type, version
        // and name inside parentheses.
        assertEquals(Arrays.asList("DROP RESOURCES IF EXISTS (JAR VERSION = '1.0' NAME = 'lib')",
                "CREATE RESOURCE JAR VERSION = '1.0' NAME = 'lib' 'YWJj'"), VDBObject2VQLConverterUtil.toVQL(resource, true, false, false, null));

        // Once encrypted content is set it is used in place of the file and the statement ends
        // with ENCRYPTED; the description follows the name after two spaces.
        resource.setEncContent("ZW5j");
        resource.setDescription("d");
        assertEquals(Collections.singletonList("CREATE OR REPLACE RESOURCE JAR VERSION = '1.0' NAME = 'lib'  DESCRIPTION 'd' 'ZW5j' ENCRYPTED"),
                VDBObject2VQLConverterUtil.toVQL(resource, false, true, false, null));

        ResourceVO missing = new ResourceVO("file", "m");
        missing.setLocalFile(dir.resolve("missing").toString());
        // The one-argument toVQL rejects a local file path that does not exist with
        // InvalidVDBObjectException.
        assertThrows(InvalidVDBObjectException.class, () -> VDBObject2VQLConverterUtil.toVQL(missing));
    }
}
