/*
 * Registers one ProductInfo MBean per product in the platform MBean server, exports a JMX RMI
 * connector over that server, and binds the connector's stub in an RMI registry. The string form
 * of init parses the host and port from the server URI and looks up that registry. The other form
 * does the work under a lock, with optional client and server socket factories. An authenticator
 * only takes effect if it is set before init, because init copies it into the connector's
 * environment. Errors while starting are logged and not rethrown.
 */
package com.sollalia.util.management;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Publishes the management beans of a server (its product information) and starts the JMX RMI
 * connector that serves them. The connector is bound as {@value #JMX_NAME} in the server's RMI
 * registry, so clients reach it at {@code service:jmx:rmi:///jndi/rmi://host:port/jmxrmi}. It
 * listens on the registry port when the registry runs in this process, else on any port.
 */
public final class MBeansManager {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.management.MBeansManager");

    public static final String JMX_NAME = "jmxrmi";

    /** "//host:port/name", host "null" when none is set */
    private static final Pattern SERVER_URI = Pattern.compile("//(.*):(\\d+)/.*");

    /**
     * Eagerly created singleton. The authenticator it holds applies to every later init call.
     */
    private static final MBeansManager instance = new MBeansManager();

    private JMXAuthenticator jmxAuthenticator;

    private MBeansManager() {
    }

    public static MBeansManager getInstance() {
        return instance;
    }

    /**
     * @param jmxAuthenticator the authenticator of the JMX clients (null: none)
     */
    public void setJmxAuthenticator(JMXAuthenticator jmxAuthenticator) {
        this.jmxAuthenticator = jmxAuthenticator;
    }

    /**
     * Starts the connector with the server socket factory, binding it in the registry of the
     * server URI.
     */
    public void init(String serverURI, Collection<ProductInfo> products, RMIServerSocketFactory ssf) {
        // The matcher is created before the try, so a null URI throws NullPointerException to the
        // caller instead of being logged.
        final Matcher matcher = SERVER_URI.matcher(serverURI);
        try {
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Invalid server URI " + serverURI);
            }
            // Example: "//null:1099/server" gives host null, which LocateRegistry treats as the
            // local host, and port 1099. The greedy group reads "//a:b:2000/x" as host "a:b" and
            // port 2000.
            final String host = "null".equals(matcher.group(1)) ? null : matcher.group(1);
            // getRegistry only builds a stub and does not contact the registry. An unreachable
            // registry therefore shows up later, at bind, and is logged by the other init.
            init(serverURI, products, LocateRegistry.getRegistry(host, Integer.parseInt(matcher.group(2))), null, ssf);
        } catch (IOException | RuntimeException e) {
            log.error("Unable to start the JMX connector of " + serverURI, e);
        }
    }

    /**
     * Registers the product information and starts the connector with the socket factories,
     * binding it in the registry.
     */
    public synchronized void init(String serverURI, Collection<ProductInfo> products, Registry registry,
            RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
        try {
            final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            for (ProductInfo product : products) {
                // ObjectName.quote keeps names containing commas, colons or equals signs valid. A
                // product already registered under the same name is skipped, so it is not
                // registered twice.
                final ObjectName name = new ObjectName("com.sollalia:type=ProductInfo,name=" + ObjectName.quote(product.getName()));
                if (!mbs.isRegistered(name)) {
                    mbs.registerMBean(product, name);
                }
            }

            final Map<String, Object> env = new HashMap<>();
            if (this.jmxAuthenticator != null) {
                env.put(JMXConnectorServer.AUTHENTICATOR, this.jmxAuthenticator);
            }
            final Matcher matcher = SERVER_URI.matcher(serverURI);
            // The port is taken from the URI again. If the URI does not match, port 0 asks the
            // system for any free port.
            final int registryPort = matcher.matches() ? Integer.parseInt(matcher.group(2)) : 0;
            RMIJRMPServerImpl server;
            try {
                // with the registry's port and factories, the registry's listener is shared
                server = start(registryPort, csf, ssf, env, mbs);
            } catch (IOException e) {
                // Falling back to port 0 lets the system choose a free port. The stub bound below
                // carries that port, so clients still find the connector through the registry.
                log.debug("The JMX connector cannot listen on the registry port: " + e.getMessage());
                server = start(0, csf, ssf, env, mbs);
            }
            // bind fails with AlreadyBoundException if jmxrmi is already bound in that registry,
            // for example on a second init. The failure is only logged.
            registry.bind(JMX_NAME, server.toStub());
            log.info("JMX connector of " + serverURI + " started");
        } catch (Exception e) {
            log.error("Unable to start the JMX connector of " + serverURI, e);
        }
    }

    private RMIJRMPServerImpl start(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf,
            Map<String, Object> env, MBeanServer mbs) throws IOException {
        // Starting the connector exports this server object on the given port, which throws
        // IOException if it cannot listen there. The caller relies on that exception to retry on
        // port 0.
        final RMIJRMPServerImpl server = new RMIJRMPServerImpl(port, csf, ssf, env);
        new RMIConnectorServer(new JMXServiceURL("rmi", null, port), env, server, mbs).start();
        return server;
    }
}
