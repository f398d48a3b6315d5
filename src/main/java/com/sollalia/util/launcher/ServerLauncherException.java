/*
 * Checked exception whose message alone explains why a server could not start.
 */
package com.sollalia.util.launcher;

/**
 * A server cannot be launched; its message tells why.
 */
public class ServerLauncherException extends Exception {

    protected static final long serialVersionUID = 1L;

    public ServerLauncherException(String message) {
        super(message);
    }
}
