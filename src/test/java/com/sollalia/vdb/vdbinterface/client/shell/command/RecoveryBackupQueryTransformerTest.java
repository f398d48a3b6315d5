/*
 * Feeds a restore script to the transformer and checks how it reorders it. Drops gather ahead of
 * creates and gain CASCADE. A cache status SET moves to the front as OFF, while the transformer
 * keeps a flag saying it was ON. A map drop paired with a later create collapses into CREATE OR
 * REPLACE.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RecoveryBackupQueryTransformerTest {

    @Test
    void groupsTheDropsWithCascadeAndMovesTheCacheStatus() {
        RecoveryBackupQueryTransformer transformer = new RecoveryBackupQueryTransformer();
        List<String> result = transformer.getTransformedQueries(Arrays.asList("ENTER SINGLE USER MODE",
                "DROP DATABASE a", "SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'", "CREATE DATABASE a",
                "DROP DATABASE b", "CREATE DATABASE b", "CREATE MAP I18n es ('a' = 'b')", "DROP MAP i18n es ",
                "EXIT SINGLE USER MODE"));
        assertEquals(Arrays.asList("ENTER SINGLE USER MODE", "SET 'com.sollalia.vdb.cache.cacheStatus' = 'OFF'",
                "DROP DATABASE a CASCADE", "DROP DATABASE b CASCADE", "CREATE DATABASE a", "CREATE DATABASE b",
                "CREATE OR REPLACE MAP I18n es ('a' = 'b')", "EXIT SINGLE USER MODE"), result);
        assertTrue(transformer.isCacheStatusToOn());

        // A second call on the same instance still puts the OFF setting first, but this lone drop
        // keeps its plain form.
        assertEquals(Arrays.asList("SET 'com.sollalia.vdb.cache.cacheStatus' = 'OFF'", "DROP DATABASE a"),
                transformer.getTransformedQueries(Arrays.asList("DROP DATABASE a")));
        // The flag reflects only the latest call, which had no ON setting.
        assertFalse(transformer.isCacheStatusToOn());
    }
}
