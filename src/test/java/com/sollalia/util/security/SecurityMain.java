/*
 * Runs inside a freshly forked JVM for SecurityTest, which matches the printed lines. With "ssl"
 * it reports whether server SSL is enabled, then loads the server and the client properties, and
 * prints the four javax.net.ssl properties whatever was set before any failure. Any other argument
 * starts a local TLS echo server from the JVM's default SSL server socket factory. For reuse false
 * and then true, it asks TlsConfigFileUtil for a client factory, sends the byte 41, and prints the
 * reply and whether the socket's class name contains ProxySocket.
 */
package com.sollalia.util.security;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.util.Collections;
import java.util.Set;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * "ssl": loads the TLS configuration parameters and prints the javax.net.ssl system properties.
 * "tls": builds the client factories of the TLS config file and sends a byte over TLS to an echo
 * server using the javax.net.ssl key store.
 */
public class SecurityMain {

    public static void main(String[] args) throws Exception {
        if ("ssl".equals(args[0])) {
            System.out.println("enabled=" + SSLSystemPropertiesLoader.isServerSSLEnabled());
            try {
                // One try holds both loads, so an IllegalArgumentException from the server load
                // skips the client load; the error is printed rather than thrown so the property
                // lines still follow.
                SSLSystemPropertiesLoader.loadServerProperties();
                SSLSystemPropertiesLoader.loadClientProperties();
            } catch (IllegalArgumentException e) {
                System.out.println("error=" + e.getMessage());
            }
            for (String name : new String[] {"keyStore", "keyStorePassword", "trustStore", "trustStorePassword"}) {
                System.out.println(name + "=" + System.getProperty("javax.net.ssl." + name));
            }
            return;
        }
        // Built with an empty set, only to show that this builder returns an object even when the
        // config file is refused.
        System.out.println("never null=" + (TlsConfigFileUtil.buildTlsConfigFileSollaliaRMISocketFactory(true, Collections.emptySet()) != null));
        // Port 0 lets the system pick a free port, and the default factory takes its key from the
        // javax.net.ssl key store properties given to this JVM.
        try (ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket(0)) {
            // The "localhost:port" id is the only member of the set handed to the client factory
            // builder.
            final String id = "localhost:" + server.getLocalPort();
            final Thread echo = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket socket = server.accept()) {
                            // Each connection answers one byte with that byte plus one, so 41
                            // comes back as 42; at end of stream read gives -1, and 0 is written.
                            socket.getOutputStream().write(socket.getInputStream().read() + 1);
                        }
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // The loop ends only when accept throws, so the thread is a daemon and cannot keep the
            // JVM alive after main returns.
            echo.setDaemon(true);
            echo.start();
            for (boolean reuse : new boolean[] {false, true}) {
                final RMIClientSocketFactory factory = TlsConfigFileUtil.buildTlsConfigFileRmiClientSocketFactory(reuse, Set.of(id));
                if (factory == null) {
                    System.out.println("factory=null");
                    continue;
                }
                try (Socket socket = factory.createSocket("localhost", server.getLocalPort())) {
                    socket.getOutputStream().write(41);
                    final InputStream in = socket.getInputStream();
                    System.out.println("reuse=" + reuse + " reply=" + in.read()
                            + " proxy=" + socket.getClass().getName().contains("ProxySocket"));
                }
            }
        }
    }
}
