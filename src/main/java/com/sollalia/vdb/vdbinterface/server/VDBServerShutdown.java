/*
 * Entry point that stops a running server; setting the parameter prefix when the class loads makes
 * the base class read the same settings the launcher used.
 */
package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.launcher.ServerShutdown;

/**
 * Stops the server started by {@link VDBServerLauncher}, through the shutdown port it recorded in
 * the settings of the home folder.
 */
public final class VDBServerShutdown extends ServerShutdown {

    static {
        serverPrefixParameter = VDBManagerImpl.PARAMETER_PREFIX;
    }

    public static void main(String[] args) {
        new VDBServerShutdown().stopServer();
    }
}
