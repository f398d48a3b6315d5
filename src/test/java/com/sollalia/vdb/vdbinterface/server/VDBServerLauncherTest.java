/*
 * Starts a server in a separate process and checks that it answers a ping. It then runs the
 * launcher again on the same home folder and expects it to refuse to start. Finally it stops the
 * server and checks that a query can no longer reach it.
 */
package com.sollalia.vdb.vdbinterface.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;

import org.junit.jupiter.api.Test;

/**
 * The start and the stop of the server, each in a process of its own.
 */
class VDBServerLauncherTest {

    @Test
    void theServerStartsRefusesASecondStartAndStops() throws Exception {
        try (TestServer server = TestServer.start()) {
            VDBProxy.ping(server.url());

            // The second launcher uses the running server's home folder, so it must fail on the
            // port instead of starting. Its whole output comes back so it can be searched.
            String output = TestServer.run(server.home, VDBServerLauncher.class);
            assertTrue(output.contains("Server could not be started: port already in use"), output);

            // 0 is the exit code expected when the server stops cleanly.
            assertEquals(0, server.stop());
            assertTrue(server.getOutput().contains("server.stop - Stopping"), server.getOutput());

            VDBResultSetIterator iterator = new VDBResultSetIterator("admin", "admin", server.url(), "SELECT 1", 0, 0,
                    new StandardRowConverter());
            // When the connection fails, execute returns false instead of throwing, and getError
            // holds the reason.
            assertFalse(iterator.execute());
            assertEquals(ErrorCodes.UNABLE_TO_CONNECT, iterator.getError().getErrorCode());
        }
    }
}
