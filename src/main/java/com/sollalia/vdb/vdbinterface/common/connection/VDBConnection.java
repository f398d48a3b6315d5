/*
 * Opens a client session to the server as soon as it is built, through the proxy set up from the
 * properties, and keeps the time the opening took for whoever records it.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.util.Properties;

/**
 * A connection to the server, opened when it is built. The properties are those of
 * {@link ConnectionConstants}: "serverUrl" ({@code //host[:port][/database]}), "user",
 * "password" and so on.
 */
public class VDBConnection extends VDBProxy {

    private long connectionTime;

    public VDBConnection(Properties properties) throws VDBConnectionException {
        super(properties);
        try {
            // Any VQLException while opening becomes a VDBConnectionException that carries only
            // its message, so callers handle a single checked exception.
            openClientConnection();
        } catch (final VQLException e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

    /**
     * @return the milliseconds it took to open this connection
     */
    public long getConnectionTime() {
        return this.connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }
}
