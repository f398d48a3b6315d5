package com.sollalia.util.launcher;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.SQLException;

import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.util.sql.DataSourceLocator;

/**
 * The shortest server: "Echo" answers its argument; configureServer opens a connection of the
 * registered DataSource.
 */
public class TestServerLauncher extends ServerLauncher<TestServerLauncher.Echo> {

    public interface Echo extends Remote {
        String echo(String text) throws RemoteException;
    }

    static class EchoImpl extends UnicastRemoteObject implements Echo {
        protected static final long serialVersionUID = 1L;

        EchoImpl() throws RemoteException {
            super();
        }

        @Override
        public String echo(String text) {
            return text;
        }
    }

    static {
        serverName = "Test Server";
        serverPrefixParameter = "test.";
        dataSourceNameParameter = "test.dataSourceName";
    }

    public TestServerLauncher() {
        super(() -> new String[] {"Test Server", "1", "2", "3", "4"});
    }

    @Override
    protected void getValues() {
    }

    @Override
    protected void configureServer(String[] args, Tray systemTray) throws InternalErrorException {
        try (Connection connection = DataSourceLocator.getDataSource("testDS").getConnection()) {
            connection.createStatement().execute("SELECT 1");
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    protected void registerServer(String[] args) throws RemoteException, java.net.MalformedURLException,
            java.rmi.AlreadyBoundException {
        registerServer(new EchoImpl(), null);
    }

    public static void main(String[] args) {
        new TestServerLauncher().boot(args);
    }
}
