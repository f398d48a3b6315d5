/*
 * Checked exception for failures to open or use a server connection, carrying only a message.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * A connection to the server could not be opened or used.
 */
public class VDBConnectionException extends Exception {

    protected static final long serialVersionUID = -1306744069931616127L;

    public VDBConnectionException(String message) {
        super(message);
    }
}
