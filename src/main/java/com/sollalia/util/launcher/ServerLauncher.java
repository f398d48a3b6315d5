/*
 * Boots an RMI server process: boot sets RMI system properties, calls getValues, setup,
 * registerDataSource, configureServer and startServer in that order, and on every exit path
 * reports an error to stderr, plus a dialog where a display exists, before ending the JVM with -1.
 * startServer runs the subclass registerServer(args), writes the registry and shutdown ports in
 * effect back into configuration under runtime keys, and starts a ShutdownHandler whose only
 * action exits with 0. registerServer(authImpl, authenticator) binds the remote object into an RMI
 * registry, creating one in this JVM if none answers, and then starts JMX on the same URI. All
 * configuration keys are built from the subclass-set static serverPrefixParameter. The SSL flag
 * and the restricted-host setting decide which socket factories are used.
 */
package com.sollalia.util.launcher;

import org.apache.commons.dbcp.SQLNestedException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.platform.SollaliaPlatformUtil;
import com.sollalia.util.platform.vo.UpdateVO;
import com.sollalia.util.errorprinter.DialogErrorPrinter;
import com.sollalia.util.errorprinter.ErrorPrinter;
import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.management.MBeansManager;
import com.sollalia.util.management.ProductInfo;
import com.sollalia.util.security.SollaliaRMISocketFactory;
import com.sollalia.util.security.SollaliaServerRMISocketFactory;
import com.sollalia.util.security.SollaliaSslRMIServerSocketFactory;
import com.sollalia.util.security.SSLStoreTester;
import com.sollalia.util.security.SSLSystemPropertiesLoader;
import com.sollalia.util.shutdown.ShutdownAction;
import com.sollalia.util.shutdown.ShutdownHandler;
import com.sollalia.util.sql.ComplexDataSource;
import com.sollalia.util.sql.DataSourceLocator;
import com.sollalia.util.system.OSUtil;

import java.awt.GraphicsEnvironment;
import java.awt.TrayIcon;
import java.io.IOException;
import java.net.BindException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.management.remote.JMXAuthenticator;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.sql.DataSource;

/**
 * The base class to create server components. In its method boot, it starts the
 * server.
 */
public abstract class ServerLauncher<A extends Remote> {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.launcher.ServerLauncher");

    /**
     * boot writes the start line to serverStartLog, and the shutdown action writes the stop line
     * to serverStopLog.
     */
    private static final Logger serverStartLog = LogManager.getLogger("server.start");
    private static final Logger serverStopLog = LogManager.getLogger("server.stop");

    /**
     * Prefix of most error texts boot builds from an exception; for example, a RemoteException
     * with message m yields "Unexpected error.\n" followed by m.
     */
    private static final String UNEXPECTED_ERROR_MSG = "Unexpected error.\n";

    // default port constants
    private static final int DEFAULT_REGISTRY_PORT = 2099;

    /**
     * Used when the shutdownPort key is missing. It is package-private because ServerShutdown
     * falls back to the same port when the runtime key is missing or unparsable.
     */
    static final int DEFAULT_SHUTDOWN_PORT = 2100;

    // parameter constants
    private static final String REMOTE_URL_PARAMETER = "url";

    /**
     * Package-private so ServerShutdown can build the same keys. Every parameter name here is only
     * a suffix that getServerProperty appends to serverPrefixParameter.
     */
    static final String REGISTRY_URL_PARAMETER = "registryURL";
    /**
     * Property to restrict the address of the RMI interfaces on the registry url
     */
    static final String RESTRICTED_REGISTRY_URL = "registryURL.restricted";

    /**
     * Read by getRegistryPort, which falls back to DEFAULT_REGISTRY_PORT.
     */
    private static final String REGISTRY_PORT_PARAMETER = "registryPort";

    private static final String SHUTDOWN_PORT_PARAMETER = "shutdownPort";
    /**
     * The runtime keys are written by startServer with the ports actually in use, so
     * ServerShutdown reads what the server chose rather than recomputing defaults.
     */
    private static final String RUNTIME_REGISTRY_PORT_PARAMETER =
            "runtimeRegistryPort";
    static final String RUNTIME_SHUTDOWN_PORT_PARAMETER =
            "runtimeShutdownPort";
    
    /**
     * Optional. setup reads it into factoryPort, which is then passed to every socket factory
     * created here.
     */
    private static final String FACTORY_PORT_PARAMETER = "factoryPort";
    
    /**
     * Directory prefix for the tray image. It is concatenated directly with serverStartupImage, so
     * it must end with its own separator.
     */
    private static final String ICON_ROUTE =
            "iconRoute";

    
    // protected properties set when a child class extends this class
    protected static String dataSourceNameParameter;

    /**
     * Set by the subclass. It appears in tray messages, console output, log lines and the error
     * dialog title.
     */
    protected static String serverName;
    protected static String serverStartupImage;
    protected static String serverShutdownImage;
    /**
     * Must be set by the subclass before any configuration lookup, since getServerProperty
     * prepends it to every key. If left null, string concatenation makes every key start with the
     * text null.
     */
    protected static String serverPrefixParameter;

    // Windows service system property
    private static final String WINDOWS_SERVICE = "WINDOWS_SERVICE";
    /**
     * Fallback for the user and OS system properties read in getSystemInfo.
     */
    private static final String UNKNOWN = "unknown";
    
    /**
     * Stays 0 when factoryPort is not configured. It is set by setup and read later by
     * registerServer, so setup must run first.
     */
    private int factoryPort = 0;
    
    /**
     * Fixed at class load from the WINDOWS_SERVICE system property. When true, boot never shows
     * the error dialog.
     */
    private static boolean isWindowsService = false;
	
    /** Whether TLS is enabled in this JVM or not (for incoming connections) */
    private static boolean sslEnabled = false;

	
    /**
     * Supplies the product info values that startMBean publishes through JMX.
     */
    protected CommonUtilManager commonUtilManager;

    static {

        // server start and stop messages are logged at INFO level
        Configurator.setLevel(serverStartLog.getName(), Level.INFO);
        Configurator.setLevel(serverStopLog.getName(), Level.INFO);

        SollaliaLogger.existsLog("");

        // Run headless outside Windows.
        if (!OSUtil.IS_WINDOWS) {
            // The headless property is set before any AWT use. On these systems
            // GraphicsEnvironment.isHeadless is therefore true, and boot's error dialog is never
            // shown.
            System.setProperty("java.awt.headless", "true");
        }

        // Running as a Windows service only when the system property is "true".
        final String value = System.getProperty(WINDOWS_SERVICE);
        // For example, a value of TRUE counts, while yes or a missing property leaves the flag
        // false.
        isWindowsService = Boolean.TRUE.toString().equalsIgnoreCase(value);

        // The flag is fixed once at class load, before the server and client property loaders run.
        // Every later SSL decision in this class reads this flag.
        sslEnabled = SSLSystemPropertiesLoader.isServerSSLEnabled();
        SSLSystemPropertiesLoader.loadServerProperties();
        SSLSystemPropertiesLoader.loadClientProperties();
    }

    public ServerLauncher(CommonUtilManager commonUtilManager) {
        this.commonUtilManager = commonUtilManager;
    }

    /**
     * Registers the server's datasource in the DataSourceLocator.
     *
     * @throws InternalErrorException
     */
    public void registerDataSource() throws InternalErrorException {
        // The name is read from the key held in dataSourceNameParameter, used as a full key
        // without the server prefix. A missing key becomes InternalErrorException, which boot
        // reports as an unexpected error because it does not wrap an SQLNestedException.
        try {
            DataSource ds = new ComplexDataSource();
            DataSourceLocator.addDataSource(
                    ConfigurationParametersManager
                    .getParameter(dataSourceNameParameter), ds);
        } catch (final MissingConfigurationParameterException e) {
            throw new InternalErrorException(e);
        }
    }


    /**
     * Launches the server and enables the shutdown mode.
     *
     * @param args
     * @param systemTray
     *
     * @throws RemoteException
     * @throws AlreadyBoundException
     * @throws InternalErrorException
     */
    public void startServer(final String[] args, final Tray systemTray)
            throws RemoteException, AlreadyBoundException, InternalErrorException {
        /* SERVER START CODE */
        // Create the server and start it
        String returnedMessage = null;
        try {
            // Subclass hook. A MalformedURLException from it is caught below and not rethrown, so
            // startServer then returns normally.
            registerServer(args);

            if (systemTray != null) {
                systemTray.displayMessage(ServerLauncher.serverName
                        + " is online", ServerLauncher.serverName
                        + " started successfully", TrayIcon.MessageType.INFO);
            }

            // Records the registry port in effect, configured or 2099, under the runtime key.
            final int registryPort = getRegistryPort();
            ConfigurationParametersManager.setIntParameter(
                    getServerProperty(RUNTIME_REGISTRY_PORT_PARAMETER),
                    registryPort);
            // The shutdown port is the configured value or 2100. It is also written under the
            // runtime key that ServerShutdown.stopServer reads to find this server.
            final int shutdownPort = ConfigurationParametersManager
                    .getIntParameter(
                            getServerProperty(SHUTDOWN_PORT_PARAMETER),
                            DEFAULT_SHUTDOWN_PORT);
            ConfigurationParametersManager.setIntParameter(
                    getServerProperty(RUNTIME_SHUTDOWN_PORT_PARAMETER),
                    shutdownPort);

            final ShutdownHandler sh = new ShutdownHandler();
            // The only registered action: it logs the stop line and exits the JVM with status 0,
            // so its return statement is never reached.
            sh.addShutdownAction(new ShutdownAction() {

                @Override
                public boolean execute() {
                    serverStopLog
                            .info("Stopping " + ServerLauncher.getSystemInfo());
                    System.exit(0);
                    return true;
                }
            });
            
            // With a restricted host, the shutdown listener is given that same host the RMI
            // sockets use; otherwise it gets only the port.
            if (isHostRestricted()) {
                sh.start(getHostRestricted(), shutdownPort);
            }
            else {
                sh.start(shutdownPort);
            }
        } catch (final MalformedURLException mue) {

            log.fatal("ExporterServer.: MalformedURLException: "
                    + mue.getMessage(), mue);
            returnedMessage = "MalformedURLException";

        } finally {

            // After a MalformedURLException the message becomes "Unexpected SHUTDOWN:
            // MalformedURLException."; otherwise it is "Unexpected SHUTDOWN.".
            if (returnedMessage == null) {
                returnedMessage = "";
            } else {
                returnedMessage = ": " + returnedMessage;
            }
            returnedMessage = "Unexpected SHUTDOWN" + returnedMessage + ".";
        }
    }

    /**
     * Registers the server in the RMI registry.
     *
     * @param authImpl
     *
     * @throws AlreadyBoundException
     * @throws RemoteException
     * @throws MalformedURLException
     */
    protected void registerServer(final A authImpl,
            final JMXAuthenticator passwordAuthenticator) throws AlreadyBoundException,
    RemoteException, MalformedURLException {

        String remoteURL = null;
        try {
            // The bind name comes from the prefixed url key. If it is missing, the
            // IllegalArgumentException is thrown before the inner try, so it is not wrapped here
            // and reaches boot's generic Exception handler.
            remoteURL = ConfigurationParametersManager
                    .getParameter(getServerProperty(REMOTE_URL_PARAMETER));
        } catch (MissingConfigurationParameterException mcpe) {
            throw new IllegalArgumentException("Undefined configuration parameter '"
                    + getServerProperty(REMOTE_URL_PARAMETER) + "'");
        }

        final int registryPort = getRegistryPort();
        try {
            // A non-blank restricted host replaces registryURL as both the registry host and the
            // host the server sockets are tied to.
            final String registryURL = isHostRestricted() ? getHostRestricted() : getRegistryURL();
            log.debug("Looking for register:" + registryURL + ':'
                    + registryPort);


            RMIClientSocketFactory csf = null;
            RMIServerSocketFactory ssf = null;
            // With SSL, both sides use TLS factories, and the server factory is tied to the
            // restricted host when there is one. Without SSL, only a restricted host needs a
            // custom server factory. Otherwise both factories stay null and RMI uses the global
            // factory installed by setup.
            if (sslEnabled) {

                // Runs the store check before any TLS socket is created. Anything it throws is
                // rewrapped as RemoteException by the last catch below.
                SSLStoreTester.testSSLConfiguration();

                csf = new SslRMIClientSocketFactory();

                final String hostName = isHostRestricted() ? getHostRestricted() : null;
                ssf = new SollaliaSslRMIServerSocketFactory(hostName, factoryPort);
            } else if (isHostRestricted()) {
                ssf = new SollaliaServerRMISocketFactory(false, registryURL, factoryPort);
            }

            // register to the registry specified by registryURL and
            // registryPort, if for any reason the registry is not active we
            // activate it and use it.
            Registry r = exportObject(registryURL, registryPort, remoteURL, ssf, csf, authImpl);

            if (log.isInfoEnabled()) {
                log.info("Server started on '" + registryURL + ":" + registryPort + "/" + remoteURL + "'");
            }

            if (log.isDebugEnabled()) {
                log.debug("Registry information ... " + r);
            }
            
            // The JMX connector is published under the same //host:port/name URI; for example,
            // host srvhost, port 2099 and name App give //srvhost:2099/App.
            final String serverURI = "//" + registryURL + ":" + registryPort + "/" + remoteURL;
            if (sslEnabled) {
                // Se arranca el servidor JMX sobre TLS
                startMBean(serverURI, r, csf, ssf, passwordAuthenticator);
            }
            else {
                // Se arranca el servidor JMX
                startMBean(serverURI, ssf, passwordAuthenticator);
            }

        } catch (final MissingConfigurationParameterException mcpe) {
            // uses local registry
            log.info("Starting Server ... '" + remoteURL + "'");
            // Reached only if a MissingConfigurationParameterException escapes the try block. The
            // bare name makes Naming.bind use the registry on localhost at RMI's default port
            // 1099, and JMX is not started on this path.
            Naming.bind(remoteURL, authImpl);
        } catch (final Throwable e) {
            // Everything else is rewrapped as RemoteException, including AlreadyBoundException
            // from exportObject, TLS failures and bad product info in startMBean. boot then
            // searches the cause chain for a BindException.
            throw new RemoteException(e.getLocalizedMessage(), e);
        }

        log.info("Server is ready.");
        System.out.println(ServerLauncher.serverName + " is working ...");
    }
    
    /**
     * Binds authImpl into an existing registry at registryURL:registryPort, or creates a registry
     * on registryPort if that fails. getRegistry only builds a stub without contacting anything,
     * so bind is the first remote call and is what fails when no registry runs. The
     * RemoteException handler then creates a registry in this JVM with the chosen factories and
     * binds again. An AlreadyBoundException from either bind is not caught here.
     */
    private Registry exportObject(final String registryURL,
			final int registryPort, final String remoteURL,
			RMIServerSocketFactory ssf, RMIClientSocketFactory csf, final A authImpl) throws AlreadyBoundException, RemoteException {
    	
    	Registry r = null;
    	try {
	    	// The global factory installed in setup is reconfigured in place before binding, but
	    	// only when it is a SollaliaRMISocketFactory; any other global factory is left alone.
	    	RMISocketFactory rmisf = RMISocketFactory.getSocketFactory();
	        if (ServerLauncher.sslEnabled) {
	            // With SSL, the registry stub connects through csf, so an existing registry must
	            // itself accept TLS.
	            r = LocateRegistry.getRegistry(registryURL, registryPort, csf);
	            if (rmisf instanceof SollaliaRMISocketFactory) {
					((SollaliaRMISocketFactory) rmisf).setSsl(true, true, new HashSet<>());	            	
	            }
	        } else {
	        	r = LocateRegistry.getRegistry(registryURL, registryPort);
	            if (rmisf instanceof SollaliaRMISocketFactory) {
					((SollaliaRMISocketFactory) rmisf).setSsl(false, true, new HashSet<>());
	            }
	        }
	        if (isHostRestricted()) {
	        	if (rmisf instanceof SollaliaRMISocketFactory) {
	        		((SollaliaRMISocketFactory) rmisf).setHostName(registryURL);
	        	}
	        }
	
            // try to register
            log.info("Starting Server: " + registryURL + ":" + registryPort);
            /* METODO DE RMI */
            r.bind(remoteURL, authImpl);
    	}
		catch (RemoteException rex) {
            log.info("Creating register on port " + registryPort);
            /* METODO DE RMI */
            // Cuando se crea el registro, luego se registra
            r = LocateRegistry.createRegistry(registryPort, csf, ssf);
			
			log.info("Starting Server: " + registryURL + ":" + registryPort + "/" + remoteURL);
			r.bind(remoteURL, authImpl);
		}
    	
        // The result is either the stub of an existing registry or the registry created here. The
        // caller only logs it and passes it to JMX.
        return r;        
	}
	
    

    /**
     * Reads the factory port and installs the RMI socket factory before the
     * server is launched.
     */
    public void setup() {

	    try {
	    	// A missing factoryPort only logs a warning and leaves factoryPort at 0, which is then
	    	// what the factories receive.
	    	this.factoryPort = ConfigurationParametersManager.getIntParameter(getServerProperty(FACTORY_PORT_PARAMETER));
	    } catch (final MissingConfigurationParameterException e) {
			log.warn(e);
		}
        
        String host = isHostRestricted() ? getHostRestricted() : null;  
		try {
			// RMISocketFactory.setSocketFactory can be set only once per JVM. A second call
			// throws, which is just logged, and the first factory stays in place.
			RMISocketFactory.setSocketFactory(new SollaliaServerRMISocketFactory(sslEnabled, host, factoryPort));
		} catch (IOException e) {
			log.error(e);
		}
    }

    /**
     * Configure the server setting the data of the connection to the database,
     * map ...
     *
     * @throws InternalErrorException
     * @throws ServerLauncherException
     */
    protected abstract void configureServer(String[] args, Tray systemTray) throws ServerLauncherException, InternalErrorException;

    /**
     * Overload without a registry. Passing a null registry makes the main overload use the
     * MBeansManager init that takes no registry or client factory.
     */
    private void startMBean(String serverURI, RMIServerSocketFactory ssf, JMXAuthenticator passwordAuthenticator) {
    	startMBean(serverURI, null, null, ssf, passwordAuthenticator);
    }
    
    private void startMBean(String serverURI, Registry r, RMIClientSocketFactory csf, RMIServerSocketFactory ssf, JMXAuthenticator passwordAuthenticator) {
        // Product information published through JMX
        final String[] data = this.commonUtilManager.getInfoValues();
        final Collection<ProductInfo> products = new LinkedList<>();
        products.add(new ProductInfo(data[0], Integer.parseInt(data[1]),
                Integer.parseInt(data[2]), Integer.parseInt(data[3]),
                Integer.parseInt(data[4])));
        
        MBeansManager.getInstance().setJmxAuthenticator(passwordAuthenticator);

        // A registry and client factory are passed only on the SSL path; the other overload passes
        // null for both.
        if(r != null) {
            MBeansManager.getInstance().init(serverURI, products, r, csf,
                    ssf);        	
        }
        else {
            MBeansManager.getInstance().init(serverURI, products,
                    ssf);        	
        }
        
    }

    /**
     * @return The registry port parameter for the server.
     */
    public int getRegistryPort() {
        // Configured port under the prefixed registryPort key, or 2099 when it is absent.
        return ConfigurationParametersManager.getIntParameter(
                getServerProperty(REGISTRY_PORT_PARAMETER),
                DEFAULT_REGISTRY_PORT);
    }

    /**
     * @return The registry URL parameter for the server
     */
    public String getRegistryURL() {
        // Returns null when the key is absent, and boot then leaves java.rmi.server.hostname
        // unset.
        return ConfigurationParametersManager.getParameter(
                getServerProperty(REGISTRY_URL_PARAMETER), null);
    }

    /**
     * @return true if RESTRICTED_REGISTRY_URL is set to a non-blank value, false otherwhise
     */
    public boolean isHostRestricted() {
        // A whitespace-only value counts as not restricted; for example, " " gives false. Callers
        // use getHostRestricted only after this returns true.
        return StringUtils.isNotBlank(ConfigurationParametersManager.getParameter(getServerProperty(RESTRICTED_REGISTRY_URL), null));       
    }
    
    /**
     * @return The host to which the server binds to.
     */
    public String getHostRestricted() {
        // Returns the raw, untrimmed value; callers check isHostRestricted first.
        return ConfigurationParametersManager.getParameter(getServerProperty(RESTRICTED_REGISTRY_URL), null);
    }

    /**
     * @param args
     */
    public void boot(final String[] args) {

        serverStartLog.info("Starting " + getSystemInfo());
        serverStartLog.info(sslEnabled ? "TLS is enabled on incoming connections" : "TLS is disabled on incoming connections");

        // Revisar permisos de escritura en la carpeta Sollalia
        if (!SollaliaPlatformUtil.checkWritePrivilegesOnSollaliaHome(serverName,
        		SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME, true)) {
            // This check runs before the try block, so exiting here skips the error reporting in
            // the finally block.
            System.exit(-1);
        }

        // this error message have to be send to the GUI
        String error = null;

        // Create the system tray icon
        Tray systemTray = null;
        // A tray is created only when createTrayIcon is true after trimming, ignoring case; for
        // example, " TRUE " enables it.
        final String createTray = System.getProperty("createTrayIcon");
        if (createTray != null && Boolean.TRUE.toString().equalsIgnoreCase(createTray.trim())) {
        	systemTray = ServerLauncher.createSystemTray();
        }

        try {

            if (systemTray != null) {
                systemTray.displayMessage("Starting " + ServerLauncher.serverName, ServerLauncher.serverName + " is starting, please wait...", TrayIcon.MessageType.INFO);
            }

            String registryURL =
                    isHostRestricted() ? getHostRestricted() : getRegistryURL();
            if (registryURL != null && (!"localhost".equalsIgnoreCase(registryURL))
                    && (!"127.0.0.1".equals(registryURL))) {
                System.setProperty("java.rmi.server.hostname", registryURL);
            }
            // useCodebaseOnly stops RMI from loading classes from codebases announced by peers.
            // randomIDs makes RMI generate exported object identifiers with a cryptographically
            // secure random generator.
            System.setProperty("java.rmi.server.useCodebaseOnly", "true");
            System.setProperty("java.rmi.server.randomIDs", "true");

            // The order is fixed. Subclass values come first, then the global socket factory and
            // factoryPort, then the datasource and subclass configuration, and finally export and
            // the shutdown listener. registerServer relies on the factoryPort and global factory
            // set by setup.
            getValues();

            setup();

            registerDataSource();
            configureServer(args, systemTray);

            // If startServer returns, normally or after its own MalformedURLException handling,
            // the finally block still runs with error null, reports "Unexpected error." and exits
            // with -1.
            startServer(args, systemTray);
        } catch (final ServerLauncherException le) {

            error = le.getMessage();
            log.error("Scheduler license error: " + error);

        } catch (final RemoteException re) {

            log.error(ServerLauncher.serverName + ": RemoteException: "
                    + re.getMessage(), re);
            // RMI reports a taken port as a BindException somewhere below the RemoteException,
            // possibly several wrappers deep, so the whole cause chain is searched.
            if (ExceptionUtils.indexOfType(re, BindException.class) != -1) {
                error = "Server could not be started: port already in use";
            } else {
                error = UNEXPECTED_ERROR_MSG + re.getMessage();
            }

        } catch (final AlreadyBoundException abe) {
            log.fatal("AlreadyBoundException: error registering the server");
            error =
                    UNEXPECTED_ERROR_MSG
                    + "Error registering the server - "
                    + abe.getMessage();

        } catch (final InternalErrorException iee) {
            final Exception ee = iee.getEncapsulatedException();
            // Only an SQLNestedException gets its root-cause message reported; other wrapped
            // exceptions use the wrapper's message.
            if ((ee) instanceof SQLNestedException) {

                // Walks the chain below ee. For example, ee caused by B, and B caused by C with no
                // cause, ends with finalCause C, so C's message is reported. If ee has no cause,
                // or a cause refers to itself, finalCause stays null and iee's message is used.
                Throwable cause = ee.getCause();
                Throwable finalCause = null;

                // Looking for the root cause

                while ((cause != null) && !cause.equals(cause.getCause())) {
                    if (cause.getCause() == null) {
                        finalCause = cause;
                    }

                    cause = cause.getCause();

                }
                error =
                        "Server could not be started:\n"
                                + (finalCause == null ? iee.getMessage()
                                        : finalCause.getMessage());
                log.error("Scheduler Server: server could not be started: "
                        + (finalCause == null ? iee.getMessage()
                                : finalCause.getMessage()));
            } else {
                error = UNEXPECTED_ERROR_MSG + iee.getMessage();
                log.error("Scheduler Server: Internal Error: "
                        + iee.getMessage(), iee);
            }
        } catch (final Exception e) {

            log.error(ServerLauncher.serverName + ": Unexpected Shutdown: "
                    + e.getMessage(), e);
            error = UNEXPECTED_ERROR_MSG + e.getMessage();

        } catch (final OutOfMemoryError oome) {

            // Errors bypass the Exception handler. OutOfMemoryError is caught before the generic
            // Throwable handler so that it gets a fixed message.
            log.fatal(ServerLauncher.serverName + ": OutOfMemoryError: "
                    + oome.getMessage(), oome);
            error = UNEXPECTED_ERROR_MSG + "OutOfMemory.";

        } catch (final Throwable t) {

            log.fatal(
                    ServerLauncher.serverName
                    + ": Application Error: Unexpected shutdown: "
                    + t.getMessage(), t);
            error = UNEXPECTED_ERROR_MSG + t.getMessage();

        } finally {

            if (error == null) {
                error = "Unexpected error.";
            }

            System.err.println(error);

            // shows an error dialog entry
            if (!isWindowsService && !GraphicsEnvironment.isHeadless()) {
                // The dialog appears only when not running as a Windows service and a display
                // exists. Because the static block forces headless mode outside Windows, only
                // non-service Windows runs can see it.
                final ErrorPrinter errorPrinter =
                        new DialogErrorPrinter(ServerLauncher.serverName,
                                "Accept");
                errorPrinter.printMessage(error);
            }

            /* SERVER STOP */
            System.exit(-1);
        }
    }

    /**
     * Creates the System Tray.
     *
     * @return
     */
    private static Tray createSystemTray() {

        // Returns null when the iconRoute key is missing or when Tray construction throws
        // anything; boot then runs without tray messages.
        Tray systemTray = null;
        // getting images
        String iconRoute = null;

        try {
            iconRoute = ConfigurationParametersManager.getParameter(getServerProperty(ICON_ROUTE));
        } catch (final MissingConfigurationParameterException mcpe) {
            if (log.isWarnEnabled()) {
                log.warn(mcpe.getMessage(), mcpe);
            }
        }

        if (iconRoute != null) {
            try {
                // The image path is iconRoute followed directly by serverStartupImage; for
                // example, icons/ plus start.png gives icons/start.png.
                systemTray = new Tray(ServerLauncher.serverName, SollaliaPlatformUtil.getPlatformVersion(), iconRoute + ServerLauncher.serverStartupImage);
            } catch (Throwable t) {
                log.warn("Unable to create system tray icon: " + t.getLocalizedMessage());
            }
        }

        return systemTray;
    }

    /**
     * Retrieves sever specific configuration values from property files.
     *
     * @throws ServerLauncherException
     * @throws InternalErrorException
     */
    protected abstract void getValues() throws ServerLauncherException, InternalErrorException;

    /**
     * Registers the concrete server.
     *
     * @param args
     */
    protected abstract void registerServer(String[] args) throws MalformedURLException, AlreadyBoundException,
            InternalErrorException, RemoteException;


    /**
     * Builds a full configuration key; for example, prefix srv. with registryPort gives
     * srv.registryPort.
     */
    private static String getServerProperty(String property) {
        return ServerLauncher.serverPrefixParameter + property;
    }

    /**
     * Get system information parameters
     *
     * @return
     */
    private static String getSystemInfo() {

        // One-line description for the start and stop logs. An absent user, OS name or
        // architecture shows as unknown, while absent java.* properties are appended as the text
        // null.
        final StringBuilder info = new StringBuilder();
        info.append("Sollalia Platform ").append(getServerUpdate());

        info.append(" - Process owner: ").append(
                System.getProperty("user.name", ServerLauncher.UNKNOWN));

        info.append(" - Operating system: ")
			.append(System.getProperty("os.name", ServerLauncher.UNKNOWN))
			.append(" (")
			.append(System.getProperty("os.arch", ServerLauncher.UNKNOWN))
			.append(")");

		info.append(" - ").append(System.getProperty("java.runtime.name"))
				.append(" (build ")
				.append(System.getProperty("java.runtime.version"))
				.append(")");
		
		info.append(" - ").append(System.getProperty("java.vm.name"))
				.append(" (build ")
				.append(System.getProperty("java.vm.version"))
				.append(", ").append(System.getProperty("java.vm.info"))
				.append(")");

        return info.toString();
    }

    /* devuelve la version + update con el hotfix del ultimo update */
    private static String getServerUpdate() {

        // A 12-character id keeps only its first 8 characters, and a dependency turns the result
        // into "<depends> hotfix <id>". For example, id abcdefgh1234 with depends base gives "base
        // hotfix abcdefgh"; with no update, the result is just the trimmed version. Exceptions
        // from these lookups propagate, unlike in ServerStartupLogger.
        final UpdateVO lastUpdate = SollaliaPlatformUtil.getLastUpdate();
		String updateName = "";
		if (lastUpdate != null) {
			updateName = lastUpdate.getId();

			// 12-character ids are cut to their first 8 characters
			if (updateName.length() == 12) {
				updateName = updateName.substring(0, 8);
			}

			if (lastUpdate.getDepends() != null) {
				updateName = lastUpdate.getDepends() + " hotfix " + updateName;
			}
		}

		final String version = SollaliaPlatformUtil.getPlatformVersion();

        return StringUtils.trim(version + " " + updateName);

    }

}
