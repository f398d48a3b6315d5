/*
 * Declares the remote operations a client calls on a query service through Java RMI: opening,
 * impersonating and closing a session, running statements, fetching results in pages, reading and
 * changing configuration parameters, and listing or cancelling active requests. Every method
 * declares RemoteException. Single-statement executions come in two forms: one that takes a
 * caller-chosen statementId and returns nothing, and one that takes offset, limit and fetchSize
 * and returns a PartialResult directly.
 */
package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.openmbean.CompositeDataSupport;

public interface IQueryExecutor extends Remote {

    /**
     * All connection values, including the port, are passed as strings.
     */
    void createSession(String user, String password, String server, String port, String database, String domain,
            String label, String defaultResultsSerialization) throws java.rmi.RemoteException;
    void impersonateUser(String user, String domain, String server, String port, String database,
            String defaultResultsSerialization) throws java.rmi.RemoteException;

    void closeSession() throws java.rmi.RemoteException;

    /**
     * The statement text arrives as raw bytes, with its parameters bound by name in
     * parameterValues.
     */
    void executeStatement(long statementId, byte[] statement, Map<String, Object> parameterValues) throws java.rmi.RemoteException;
    /**
     * Same as the overload above, plus an extra Properties bag for execution options.
     */
    void executeStatement(long statementId, byte[] statement, Map<String, Object> parameterValues, Properties extendedParams) throws java.rmi.RemoteException;
    PartialResult executeStatement(byte[] statement, Map<String, Object> parameterValues, long offset, long limit, long fetchSize) throws java.rmi.RemoteException;
    PartialResult executeStatement(byte[] statement, Map<String, Object> parameterValues, long offset, long limit, long fetchSize, Properties extendedParams) throws java.rmi.RemoteException;

    void executeStatements(List<String> statement) throws java.rmi.RemoteException;
    void executeStatements(List<String> statement, Properties extendedParams) throws java.rmi.RemoteException;

    void ping() throws java.rmi.RemoteException;

    /**
     * Takes the same statementId used with the void executeStatement overloads, along with a
     * paging window.
     */
    PartialResult getNextResult(long statementId, long offset, long limit) throws java.rmi.RemoteException;
    PartialResult getNextResult() throws java.rmi.RemoteException;
    PartialResult tryGetNextResult() throws java.rmi.RemoteException;

    void cancelExecution() throws java.rmi.RemoteException;

    /**
     * Takes the whole configuration map, while setParameter and setParameters take individual
     * keys.
     */
    void setConfiguration(Map<String, String> newConfiguration) throws java.rmi.RemoteException;
    void setParameter(String key, String value) throws java.rmi.RemoteException;
    void setParameters(Map<String, String> values) throws java.rmi.RemoteException;
    Map<String, String> getConfiguration() throws java.rmi.RemoteException;
    Map<String, String> getConfigurationParametersByPrefix(String prefix) throws java.rmi.RemoteException;
    String getParameter(String key) throws java.rmi.RemoteException;
    Map<String, String> getParameter(List<String> key) throws java.rmi.RemoteException;
    /**
     * Has the same signature as getParameter(List), under a separate name for optional keys.
     */
    Map<String, String> getOptionalParameter(List<String> key) throws java.rmi.RemoteException;
    void removeParameter(String key) throws java.rmi.RemoteException;
    void removeParameters(List<String> keys) throws java.rmi.RemoteException;

    void destroy() throws java.rmi.RemoteException;

    ProgressInfo getProgressInfo() throws java.rmi.RemoteException;
    void notifyEndRequest() throws java.rmi.RemoteException;

    /**
     * Returns JMX CompositeDataSupport records filtered by an int type and a user name.
     */
    CompositeDataSupport[] getActiveRequestList(int type, String user) throws java.rmi.RemoteException;
    String cancelRequest(long requestIdentifier) throws java.rmi.RemoteException;
}
