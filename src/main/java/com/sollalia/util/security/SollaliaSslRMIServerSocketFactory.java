package com.sollalia.util.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Objects;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Creates TLS server sockets (with the key store of the javax.net.ssl system properties) bound to
 * a host; those asked for on any port (port 0) listen on the fixed port given instead.
 */
public class SollaliaSslRMIServerSocketFactory implements RMIServerSocketFactory {

    private final String host;
    private final int port;

    /**
     * @param host the host server sockets are bound to (null: every interface)
     * @param port the port used when any port is asked for (0: any free port)
     */
    public SollaliaSslRMIServerSocketFactory(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        return SSLServerSocketFactory.getDefault().createServerSocket(port == 0 ? this.port : port, 0,
                this.host == null ? null : InetAddress.getByName(this.host));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final SollaliaSslRMIServerSocketFactory other = (SollaliaSslRMIServerSocketFactory) obj;
        return this.port == other.port && Objects.equals(this.host, other.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.host, this.port);
    }
}
