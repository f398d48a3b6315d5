package com.sollalia.util.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Set;

import javax.rmi.ssl.SslRMIClientSocketFactory;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * The RMI socket factory of the programs. Client sockets are plain or TLS, as set with
 * {@link #setSsl(boolean, boolean, Set)}; TLS sockets come from the TLS client factory given, else
 * from {@link SslRMIClientSocketFactory}. Without socket reuse, TLS sockets to the hosts whose
 * "host:port" id is listed get a proxy socket around them ({@link ProxySocketUtil}). Server
 * sockets are plain, bound to the host name if one is set.
 */
public class SollaliaRMISocketFactory extends RMISocketFactory {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.security.SollaliaRMISocketFactory");

    protected volatile boolean ssl = false;
    private volatile boolean reuseSockets;
    private volatile Set<String> hostSocketIds;
    private final RMIClientSocketFactory tlsClientFactory;
    protected volatile String hostName;

    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds) {
        this(reuseSockets, hostSocketIds, new SslRMIClientSocketFactory());
    }

    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds,
            RMIClientSocketFactory tlsClientFactory) {
        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;
        this.tlsClientFactory = tlsClientFactory;
    }

    /**
     * Sets whether client sockets use TLS, whether they are reused and the "host:port" ids whose
     * TLS sockets get a proxy socket when they are not.
     */
    public void setSsl(boolean ssl, boolean reuseSockets, Set<String> hostSocketIds) {
        this.ssl = ssl;
        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;
    }

    /**
     * Sets the host name server sockets are bound to (null: every interface).
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        if (log.isTraceEnabled()) {
            log.trace("Enter method createSocket(" + host + ", " + port + ")");
        }
        if (!this.ssl) {
            return new Socket(host, port);
        }
        // Entries in hostSocketIds must use exactly this form, e.g. host "db1" and port 9999 give
        // "db1:9999".
        if (!this.reuseSockets && this.hostSocketIds.contains(host + ":" + port)) {
            Socket s;
            // The class lock serializes proxy socket creation across every factory.
            synchronized (SollaliaRMISocketFactory.class) {
                s = ProxySocketUtil.instantiateProxySocket(this.tlsClientFactory.createSocket(host, port));
                log.trace("Created proxy socket over ssl" + s);
            }
            return s;
        }
        return this.tlsClientFactory.createSocket(host, port);
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port, 0, getBindAddress());
    }

    protected InetAddress getBindAddress() throws IOException {
        return this.hostName == null ? null : InetAddress.getByName(this.hostName);
    }
}
