/*
 * Wraps an already connected socket in a Socket subclass that forwards streams, connection state,
 * addresses and common options to it. Code that expects a new Socket object can then use an
 * existing connection. Wrapping is idempotent: a socket that is already a proxy is returned as it
 * is. The proxy owns no connection of its own, so closing it closes the wrapped socket.
 */
package com.sollalia.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Creates proxy sockets: sockets that hand every operation to the socket they are created over.
 */
public final class ProxySocketUtil {

    private ProxySocketUtil() {
    }

    /**
     * @param delegate the connected socket to proxy
     * @return a proxy socket over the delegate (the delegate itself if it is a proxy socket)
     * @throws IOException if the proxy socket cannot be created
     */
    public static Socket instantiateProxySocket(Socket delegate) throws IOException {
        // Avoids stacking proxies, so wrapping twice gives back the same object.
        if (delegate instanceof ProxySocket) {
            return delegate;
        }
        return new ProxySocket(delegate);
    }

    /**
     * Methods not overridden here, such as bind, setReceiveBufferSize or getChannel, are
     * inherited. They act on the proxy's own socket state, which is never connected, rather than
     * on the delegate.
     */
    private static final class ProxySocket extends Socket {

        private final Socket delegate;

        /**
         * The no-argument superclass constructor opens no connection. A null delegate is stored as
         * given and fails only at its first use.
         */
        ProxySocket(Socket delegate) {
            this.delegate = delegate;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Returns the delegate's own stream, so reads and writes go straight to its
            // connection, and closing the stream closes the delegate.
            return this.delegate.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return this.delegate.getOutputStream();
        }

        @Override
        public void connect(SocketAddress endpoint, int timeout) throws IOException {
            // Socket's single-argument connect calls this method with timeout 0, so both overloads
            // reach the delegate.
            this.delegate.connect(endpoint, timeout);
        }

        @Override
        public synchronized void close() throws IOException {
            // Closing the proxy closes the shared connection for every other holder of the
            // delegate.
            this.delegate.close();
        }

        @Override
        public boolean isClosed() {
            // State comes from the delegate, so the proxy reports connected, bound and closed
            // exactly as the wrapped socket does.
            return this.delegate.isClosed();
        }

        @Override
        public boolean isConnected() {
            return this.delegate.isConnected();
        }

        @Override
        public boolean isBound() {
            return this.delegate.isBound();
        }

        @Override
        public void shutdownInput() throws IOException {
            this.delegate.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            this.delegate.shutdownOutput();
        }

        @Override
        public boolean isInputShutdown() {
            return this.delegate.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return this.delegate.isOutputShutdown();
        }

        @Override
        public InetAddress getInetAddress() {
            // Addresses and ports are the delegate's, so callers see the real peer and local
            // endpoint.
            return this.delegate.getInetAddress();
        }

        @Override
        public InetAddress getLocalAddress() {
            return this.delegate.getLocalAddress();
        }

        @Override
        public int getPort() {
            return this.delegate.getPort();
        }

        @Override
        public int getLocalPort() {
            return this.delegate.getLocalPort();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return this.delegate.getRemoteSocketAddress();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return this.delegate.getLocalSocketAddress();
        }

        @Override
        public void setTcpNoDelay(boolean on) throws SocketException {
            this.delegate.setTcpNoDelay(on);
        }

        @Override
        public boolean getTcpNoDelay() throws SocketException {
            return this.delegate.getTcpNoDelay();
        }

        @Override
        public void setKeepAlive(boolean on) throws SocketException {
            this.delegate.setKeepAlive(on);
        }

        @Override
        public boolean getKeepAlive() throws SocketException {
            return this.delegate.getKeepAlive();
        }

        @Override
        public synchronized void setSoTimeout(int timeout) throws SocketException {
            // The timeout is set on the delegate, so it applies to the delegate's input stream,
            // which is the stream getInputStream returns.
            this.delegate.setSoTimeout(timeout);
        }

        @Override
        public synchronized int getSoTimeout() throws SocketException {
            return this.delegate.getSoTimeout();
        }

        @Override
        public void setSoLinger(boolean on, int linger) throws SocketException {
            this.delegate.setSoLinger(on, linger);
        }

        @Override
        public int getSoLinger() throws SocketException {
            return this.delegate.getSoLinger();
        }

        @Override
        public String toString() {
            // The delegate's own text appears in the result, so logs show which connection the
            // proxy wraps.
            return "ProxySocket[" + this.delegate + "]";
        }
    }
}
