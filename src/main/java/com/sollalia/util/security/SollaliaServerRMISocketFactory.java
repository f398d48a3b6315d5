package com.sollalia.util.security;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Objects;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * The RMI socket factory of a server: server sockets asked for on any port (port 0) listen on the
 * fixed port given instead, bound to the host if one is given, and use TLS when it is enabled.
 */
public class SollaliaServerRMISocketFactory extends SollaliaRMISocketFactory {

    private final int port;

    /**
     * @param ssl whether sockets use TLS
     * @param host the host server sockets are bound to (null: every interface)
     * @param port the port of the objects exported on any port (0: any free port)
     */
    public SollaliaServerRMISocketFactory(boolean ssl, String host, int port) {
        super(true, new HashSet<>());
        this.ssl = ssl;
        this.hostName = host;
        this.port = port;
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        final int listenPort = port == 0 ? this.port : port;
        if (this.ssl) {
            return SSLServerSocketFactory.getDefault().createServerSocket(listenPort, 0, getBindAddress());
        }
        return super.createServerSocket(listenPort);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final SollaliaServerRMISocketFactory other = (SollaliaServerRMISocketFactory) obj;
        return this.ssl == other.ssl && this.port == other.port && Objects.equals(this.hostName, other.hostName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.ssl, this.port, this.hostName);
    }
}
