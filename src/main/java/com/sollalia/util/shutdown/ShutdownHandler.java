package com.sollalia.util.shutdown;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Serves the shutdown port of a server and sends shutdown requests to it. The request is the line
 * {@value #SHUTDOWN_REQUEST}; any other connection is ignored.
 */
public class ShutdownHandler {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.shutdown.ShutdownHandler");

    private static final String SHUTDOWN_REQUEST = "SHUTDOWN";

    private final List<ShutdownAction> actions = new ArrayList<>();

    public void addShutdownAction(ShutdownAction action) {
        this.actions.add(action);
    }

    /**
     * Listens on the port of every interface until a shutdown request is served.
     *
     * @throws RemoteException if the port cannot be listened on
     */
    public void start(int port) throws RemoteException {
        start(null, port);
    }

    /**
     * Listens on the port of the given host (every interface if it is null) until a shutdown
     * request is served, running the actions for each request received.
     *
     * @throws RemoteException if the port cannot be listened on
     */
    public void start(String host, int port) throws RemoteException {
        try (ServerSocket serverSocket = new ServerSocket(port, 50, host == null ? null : InetAddress.getByName(host))) {
            log.info("Listening for shutdown requests on port " + serverSocket.getLocalPort());
            boolean stopped = false;
            while (!stopped) {
                try (Socket socket = serverSocket.accept()) {
                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    if (SHUTDOWN_REQUEST.equals(reader.readLine())) {
                        log.info("Shutdown request received from " + socket.getInetAddress());
                        stopped = runActions();
                    }
                } catch (IOException e) {
                    log.warn("Error reading a shutdown request: " + e.getMessage());
                }
            }
        } catch (IOException e) {
            throw new RemoteException("Unable to listen for shutdown requests on port " + port, e);
        }
    }

    private boolean runActions() {
        boolean done = true;
        for (ShutdownAction action : this.actions) {
            done &= action.execute();
        }
        return done;
    }

    /**
     * Sends a shutdown request to the server listening on the host and port, and waits until the
     * server closes the connection.
     *
     * @throws IOException if the server cannot be reached
     */
    public void shutdown(String host, int port) throws IOException {
        try (Socket socket = new Socket(host, port)) {
            final OutputStream out = socket.getOutputStream();
            out.write((SHUTDOWN_REQUEST + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            final InputStream in = socket.getInputStream();
            while (in.read() != -1) {
                // the server closes the connection once the request is served
            }
        }
    }
}
