/*
 * Asks a running server to stop by contacting its shutdown listener. stopServer builds keys from
 * the subclass-set serverPrefixParameter plus ServerLauncher's key names. It picks the host as the
 * restricted host if non-blank, else registryURL, else localhost, and takes the port from the
 * runtime key that ServerLauncher.startServer records. Both are handed to
 * ShutdownHandler.shutdown, and any exception is logged as fatal and swallowed, so callers get no
 * failure signal.
 */
package com.sollalia.util.launcher;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.shutdown.ShutdownHandler;

/**
 * This class is used to create a shutdown process for every server, sending
 * the shutdown request to the host and shutdown port configured for it.
 */
public abstract class ServerShutdown {

    private static final SollaliaLog log = SollaliaLogger
            .getSollaliaLogger("com.sollalia.util.launcher.ServerShutdown");

    // ****************************** ATTRIBUTES ***********************************/

    protected static String serverPrefixParameter;

    // *****************************************************************************/
    // ****************************** SHUTDOWN METHOD ******************************/

    /**
     * Sends the shutdown request to the server.
     *
     */
    public void stopServer() {

        try {

            // Optional lookups yield null for absent keys, which getHost and getShutdownPort turn
            // into defaults.
            final String remoteUrl = ConfigurationParametersManager
                    .getOptionalParameter(ServerShutdown.serverPrefixParameter
                            + ServerLauncher.REGISTRY_URL_PARAMETER);
            final String restrictedHost = ConfigurationParametersManager
                    .getOptionalParameter(ServerShutdown.serverPrefixParameter
                        + ServerLauncher.RESTRICTED_REGISTRY_URL);
			// The runtime key holds the port the server wrote when it started; the configured
			// shutdownPort key is not read here.
			final String shutdownPort = ConfigurationParametersManager
					.getOptionalParameter(ServerShutdown.serverPrefixParameter
							+ ServerLauncher.RUNTIME_SHUTDOWN_PORT_PARAMETER);

			final String host = getHost(StringUtils.isNotBlank(restrictedHost) ? restrictedHost : remoteUrl);
            final int iShutdownPort = getShutdownPort(shutdownPort);
			if (log.isDebugEnabled()) {
				log.debug("Shutdown received for server "
						+ ServerShutdown.serverPrefixParameter + " to " + host
						+ ':' + iShutdownPort);
			}
			new ShutdownHandler().shutdown(host, iShutdownPort);
		} catch (final Exception e) {
			log.fatal(e);
        }

    }

    private static String getHost(String shutdownHost) {
        if (shutdownHost != null) {
			return shutdownHost;
        } else {
            return "localhost";
        }
    }

    /**
     * A missing key gives 2100, and a non-numeric value such as abc is logged as a warning and
     * also gives 2100.
     */
    private static int getShutdownPort(String shutdownPort) {
        int iShutdownPort = ServerLauncher.DEFAULT_SHUTDOWN_PORT;
        if (shutdownPort != null) {
            try {
                iShutdownPort = Integer.parseInt(shutdownPort);
            } catch (final NumberFormatException e) {
                log.warn("Error processing shutdown port: "
                        + e.getLocalizedMessage());
            }
        }
        return iShutdownPort;
    }
}
