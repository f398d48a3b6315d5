/*
 * Adapts the generic server launcher to this server by filling in its static settings and three
 * hooks. configureServer finds the DataSource, registerServer builds the engine on it and hands it
 * to the base class to bind, and getValues does nothing. main creates one launcher and hands
 * control to boot in the base class.
 */
package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.util.launcher.CommonUtilManager;
import com.sollalia.util.launcher.ServerLauncher;
import com.sollalia.util.launcher.Tray;
import com.sollalia.util.platform.SollaliaPlatformUtil;
import com.sollalia.util.sql.DataSourceLocator;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;

import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Starts the server: reads its settings (parameters prefixed with
 * {@value VDBManagerImpl#PARAMETER_PREFIX}), registers its DataSource, builds the query engine
 * over it and binds the engine as "VQLServer" in the RMI registry, then serves the shutdown port
 * until {@link VDBServerShutdown} stops it.
 */
public final class VDBServerLauncher extends ServerLauncher<IVDBManager> {

    private static final String PRODUCT_NAME = "VDB Server";

    static {
        // The base class reads these static fields, so they are set when this class loads, before
        // main builds an instance.
        serverName = PRODUCT_NAME;
        serverPrefixParameter = VDBManagerImpl.PARAMETER_PREFIX;
        dataSourceNameParameter = VDBManagerImpl.PARAMETER_PREFIX + "dataSourceName";
        serverStartupImage = "vdb.png";
    }

    private DataSource dataSource;

    public VDBServerLauncher() {
        super(new CommonUtilManager() {
            @Override
            public String[] getInfoValues() {
                // The product name followed by four version numbers, each "0" unless the platform
                // version supplies it. For example, "8.1.2" gives {name, "8", "1", "2", "0"};
                // parts beyond the fourth are dropped, and a null version leaves all zeros.
                String[] values = { PRODUCT_NAME, "0", "0", "0", "0" };
                String version = SollaliaPlatformUtil.getPlatformVersion();
                String[] numbers = version == null ? new String[0] : version.split("\\.");
                System.arraycopy(numbers, 0, values, 1, Math.min(numbers.length, 4));
                return values;
            }
        });
    }

    @Override
    protected void getValues() {
        // The engine reads its parameters when it is built.
    }

    /**
     * Takes the DataSource registered for the server.
     */
    @Override
    protected void configureServer(String[] args, Tray systemTray) {
        // registerServer builds the engine on the field set here, so it depends on this lookup
        // having run first.
        this.dataSource = DataSourceLocator.getDataSource(ConfigurationParametersManager.getParameter(dataSourceNameParameter));
    }

    /**
     * Builds the engine over the DataSource, which exports it, and binds it.
     */
    @Override
    protected void registerServer(String[] args)
            throws AlreadyBoundException, RemoteException, MalformedURLException, InternalErrorException {
        try {
            registerServer(new VDBManagerImpl(this.dataSource), null);
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        }
    }

    public static void main(String[] args) {
        new VDBServerLauncher().boot(args);
    }
}
