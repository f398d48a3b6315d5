/*
 * A client first reaches this object over RMI. The calls that need no session, such as the update
 * name, the server information, the Kerberos principal or the SAML options (null when not
 * configured), can be made before any session exists. open705 or open70 then takes a set of
 * properties, checks the credentials and returns the new session; the two differ only in whether
 * the session data travels as a ConnectionResultData or as its compressed bytes. getUserInfo and
 * getDatabaseRoles check the same kind of properties but return data instead of a session. Every
 * method can throw RemoteException, since each call crosses the network.
 */
package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote entry point of the server, bound as "VQLServer" in its RMI registry. It checks the
 * credentials of a client and opens a session for it (an {@link IQueryExecutor}), and answers the
 * calls that need no session.
 */
public interface IVDBManager extends Remote {

    /**
     * Opens a session. The properties hold the database, the credentials (user and password, or a
     * Kerberos, SAML or OAuth2 token), the access interface and the client's details.
     *
     * @return the data of the new session, compressed: its decompress() gives the session's
     *         executor
     * @throws VDBServerException type 0 when the user cannot be authenticated (see its subtypes)
     */
    ConnectionResultData open705(Properties properties) throws VDBServerException, RemoteException;

    /**
     * Same as {@link #open705(Properties)}, the session data given as compressed bytes that
     * {@code new ConnectionResultData(bytes, null)} reads.
     */
    byte[] open70(Properties properties) throws VDBServerException, RemoteException;

    /**
     * Takes and returns nothing; its only result is whether the remote call completes or throws
     * RemoteException, which tells a reachable server from an unreachable one.
     */
    void ping() throws RemoteException;

    /**
     * The client no longer uses this manager; the server keeps running.
     */
    void close() throws RemoteException;

    /**
     * @return the version and update of the server
     */
    String getUpdateName() throws RemoteException;

    /**
     * @return a description of the server and of the given database, as the text of a properties
     *         file in UTF-8
     */
    byte[] getServerInformation(String database) throws VDBServerException, RemoteException;

    /**
     * @return the Kerberos principal of the server, or null when Kerberos is not configured
     */
    String getServerKerberosPrincipal() throws VDBServerException, RemoteException;

    /**
     * @return the SAML options of the server, or null when SAML is not configured
     */
    SamlOptions getServerSamlOptions() throws VDBServerException, RemoteException;

    /**
     * Authenticates the user of the properties and describes it in the property "database".
     */
    UserInfo getUserInfo(Properties properties) throws VDBServerException, RemoteException;

    /**
     * Authenticates the user of the properties and gives its roles in each database.
     */
    DatabaseRoles getDatabaseRoles(Properties properties) throws VDBServerException, RemoteException;
}
