package com.sollalia.util.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ShutdownHandlerTest {

    @Test
    void startServesThePortUntilAShutdownRequestRunsTheActions() throws Exception {
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final AtomicInteger runs = new AtomicInteger();
        final ShutdownHandler handler = new ShutdownHandler();
        handler.addShutdownAction(() -> runs.incrementAndGet() > 0);
        final Thread server = new Thread(() -> {
            try {
                handler.start("localhost", port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server.start();

        Socket other = null;
        for (int i = 0; other == null; i++) {
            try {
                other = new Socket("localhost", port);
            } catch (java.net.ConnectException e) {
                assertTrue(i < 100, "the shutdown port never opened");
                Thread.sleep(50);
            }
        }
        try (OutputStream out = other.getOutputStream()) {
            out.write("HELLO\n".getBytes());
            assertEquals(-1, other.getInputStream().read());
        }
        assertTrue(server.isAlive());
        assertEquals(0, runs.get());

        new ShutdownHandler().shutdown("localhost", port);
        server.join(TimeUnit.SECONDS.toMillis(10));
        assertEquals(1, runs.get());
        assertTrue(!server.isAlive(), "start returns once the request is served");
    }
}
