package com.sollalia.util.launcher;

/**
 * The stop command of {@link TestServerLauncher}.
 */
public class TestServerShutdown extends ServerShutdown {

    static {
        serverPrefixParameter = "test.";
    }

    public static void main(String[] args) {
        new TestServerShutdown().stopServer();
    }
}
