/*
 * Checks that the wrapping factory prefixes each thread name and sets the daemon flag.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ThreadFactoryWithCustomPrefixTest {

    @Test
    void threadsGetThePrefixAndTheDaemonFlag() {
        Thread thread = new ThreadFactoryWithCustomPrefix(runnable -> new Thread(runnable, "worker"), "VDBProxy", true)
                .newThread(() -> { });
        // The prefix and one space go before the name the wrapped factory gave.
        assertEquals("VDBProxy worker", thread.getName());
        assertTrue(thread.isDaemon());
    }
}
