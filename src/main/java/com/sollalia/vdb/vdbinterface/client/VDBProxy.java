/*
 * Wraps an RMI connection to a query server so clients can open authenticated sessions, run
 * statements and read results chunk by chunk through a Printer. Connections open lazily: public
 * operations first run checkValidConnection, which pings or reopens through openConnection. That
 * method looks up the remote manager over plain sockets, falls back to TLS, then asks the manager
 * for a query executor. Statement calls reset the printer, send the statement and feed each
 * PartialResult to it until it reports finished or cancel() was called. The JVM-wide RMI socket
 * factory, its SSL toggle and the socket id set are static and shared by all instances.
 */
package com.sollalia.vdb.vdbinterface.client;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.security.SollaliaRMISocketFactory;
import com.sollalia.util.security.TlsConfigFileUtil;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtil;
import com.sollalia.vdb.vdbinterface.client.util.ThreadFactoryWithCustomPrefix;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo.State;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosUtil;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.openmbean.CompositeDataSupport;
import javax.net.ssl.SSLHandshakeException;
import javax.security.auth.Subject;

/**
 * Instances keep the Properties object they are built from and update it in place: the constructor
 * writes default timeouts back into it, and the user, password and URL setters change it before
 * the next reconnect. One instance drives one executor at a time and holds per-request state (the
 * cancelled flag and the pending prefetch), so the getNextResult calls that read a statement's
 * results follow that statement on the same instance.
 */
public class VDBProxy {
    
    private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.VDBProxy");
    
    
    // url: //HOST[:PORT][/DATABASE]
    private static final String urlPatternText = "//([\\w|.-]+)(:\\d+)?(?:/(.*)?)?";
    
    
    /**
     * Compiled once from urlPatternText. Group 1 is the host (word characters, '|', '.' and '-'),
     * group 2 the port with its leading colon, and group 3 the text after the slash. For example
     * '//srv-1:9998/admin' gives 'srv-1', ':9998' and 'admin', while '//srv-1' leaves groups 2 and
     * 3 null.
     */
    private static final Pattern urlPattern = Pattern.compile(urlPatternText);
    
    /**
     * String forms compared against the 'ssl' property in openConnection and stored as
     * 'use_smart_connects' values by the exec and execDeferred overloads that take a timeout.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    
    /**
     * Host:port ids handed to every socket factory built here. This class adds entries only while
     * socketFactoryModified is false, and each adding block then sets it to true, so it adds just
     * the id of the first server contacted.
     */
    private static Set<String> socketIds = new HashSet<String>();
    /**
     * Checked by openClientConnection, openConnection and getIVDBManager, so the JVM-wide factory
     * is built and installed through setCustomSocketFactory only once per JVM.
     */
    private static boolean socketFactoryModified = false;
    /**
     * Compared as a string against the cause of an SSLHandshakeException, so a
     * certificate-validation failure can be reported as an untrusted server without referencing
     * that internal class.
     */
    private final static String validatorExceptionClassName = "sun.security.validator.ValidatorException";
    /**
     * Port used when a URL has none. For example, '//db1' yields the id 'db1:9999' and the lookup
     * name '//db1:9999/VQLServer'.
     */
    private static final String defaultPort = "9999";
    
    /**
     * Shared pool for the prefetch tasks that getNextResult submits when wanOptimized is on. A
     * cached pool creates threads on demand and reuses idle ones, so prefetches of different
     * proxies do not queue behind each other.
     */
    private static ExecutorService asyncExecutor = Executors.newCachedThreadPool(new ThreadFactoryWithCustomPrefix(Executors.defaultThreadFactory(),"VDBProxy", true));
    
    public static final long MAX_CHUNK_SIZE = Long.MAX_VALUE;
    
    /**
     * A query timeout of 0, or any value not above 0, makes the result loops call the untimed
     * getNextResult() instead of the variant that takes a timeout, a chunk timeout and a chunk
     * size.
     */
    private static final long defaultQueryTimeout = 0L;
    private static final long defaultChunkTimeout = 0L;
    /**
     * Used when the 'chunkSize' property is missing or not a number. The constructor writes it
     * back into the properties, so getChunkSize normally returns the stored value.
     */
    private static final long defaultChunkSize = 100;
    
    /**
     * Remote manager found by lookup. If it is non-null while queryExecutor is null, the lookup
     * worked but no executor was obtained, and exec reports that as an authentication error rather
     * than as an unreachable server.
     */
    private IVDBManager vdbManager = null;
    /**
     * Executor returned by the manager's open call. Every statement, parameter and progress call
     * goes through it, and null means no connection has been opened yet.
     */
    private IQueryExecutor queryExecutor = null;
    /**
     * Set by cancel() and read by the exec result loops so they stop after the current chunk. exec
     * clears it only when a loop completes without a RemoteException; otherwise resetExecution()
     * clears it.
     */
    private boolean cancelled = false;
    private Properties properties = null;
    /**
     * When true, checkValidConnection reopens the connection before the next operation. It is set
     * by the credential and URL setters, by configuration changes and by a failed ping when
     * autoReconnect is on.
     */
    private boolean connectionStale = false;
    
    
    /**
     * Passed to the socket factories and to each SSL toggle. The 'reuseSockets' property overrides
     * the default of true when it is non-empty.
     */
    protected boolean reuseSockets = true;
    /**
     * When false, a failed ping in checkValidConnection raises an UNABLE_TO_CONNECT error instead
     * of marking the connection stale and reopening it.
     */
    private boolean autoReconnect = true;
    /**
     * Selects the executeStatement overloads that return the first result together with the call,
     * and skips the ping in checkValidConnection. Taken from 'wanOptimizedCalls'; if that property
     * is absent, it is true only for the JDBC access interface.
     */
    private boolean wanOptimizedCalls = false;
    /**
     * Enables the background prefetch in getNextResult. buildOpenProperties also sends it as
     * 'wanOptimized', together with compression, when opening the connection.
     */
    private boolean wanOptimized = false;
    /**
     * Prefetch of the next chunk started by getNextResult. It is cleared when a statement starts
     * or the printer finishes, and it is cancelled by cancel() and destroyClientConnection().
     */
    Future<PartialResult> pendingResult = null;
    /**
     * RemoteException caught by the prefetch task, which returns null instead. getNextResult
     * rethrows it after taking the future's result, then clears it.
     */
    RemoteException asyncException = null;
    
    /**
     * Factory built by setCustomSocketFactory. It is switched directly only when no setSsl method
     * could be found on the installed JVM-wide factory.
     */
    private static SollaliaRMISocketFactory rmiSocketFactory;
    /**
     * setSsl(boolean, boolean, Set), looked up by reflection on whatever factory RMISocketFactory
     * reports as installed. That can be a factory other than rmiSocketFactory if another one was
     * set first.
     */
    private static Method setSslMethod = null;
    
    
    /**
     * Reads the socket and WAN flags and normalizes the three numeric settings. Long.parseLong
     * throws NumberFormatException for a missing (null) or non-numeric value, so such a value is
     * replaced in the caller's Properties; for example, chunkSize 'abc' becomes '100'. The object
     * is kept as given, so later getters see the normalized values.
     */
    protected VDBProxy(Properties properties) {
        
        this.properties = properties;
        String tempReuseSockets = properties.getProperty("reuseSockets");
        if (StringUtils.isNotEmpty(tempReuseSockets)) {
            reuseSockets = Boolean.parseBoolean(tempReuseSockets);
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("VDBProxy constructor: reuseSockets = "+reuseSockets);
        }
        
        String tempWanOptimizedCalls = properties.getProperty("wanOptimizedCalls");
        if (tempWanOptimizedCalls == null) {
            String accessInterface = properties.getProperty("accessInterface");
            wanOptimizedCalls = isJdbcInterface(accessInterface);
        } else {
            wanOptimizedCalls = Boolean.parseBoolean(tempWanOptimizedCalls);
        }
        
        String tempWanOptimized = properties.getProperty("wanOptimized");
        // Only a value that parses as true enables prefetch. An absent value or any other text
        // leaves it off.
        if (tempWanOptimized != null && Boolean.parseBoolean(tempWanOptimized)) {
            wanOptimized = true;
        } else {
            wanOptimized = false;
        }
        
        try{
            Long.parseLong(this.properties.getProperty("queryTimeout"));
        } catch (NumberFormatException nfe) {
            this.properties.setProperty("queryTimeout", String.valueOf(defaultQueryTimeout));
        }
        
        try{
            Long.parseLong(this.properties.getProperty("chunkTimeout"));
        } catch (NumberFormatException nfe) {
            this.properties.setProperty("chunkTimeout", String.valueOf(defaultChunkTimeout));
        }
        try{
            Long.parseLong(this.properties.getProperty("chunkSize"));
        } catch (NumberFormatException nfe) {
            this.properties.setProperty("chunkSize", String.valueOf(defaultChunkSize));
        }
    }
    
    /**
     * Fails with 'Connection error' when no connection was ever opened, instead of opening one.
     * Otherwise it checks the connection, which may reopen it, and asks the manager. Every
     * failure, including that first one, is rethrown as a VQLException carrying only the message.
     */
    public String getServerUpdateName() throws VQLException {
        try {
            if(vdbManager == null || queryExecutor == null) {
                throw new VQLException("Connection error");
            }
            checkValidConnection(null, properties);
            return this.vdbManager.getUpdateName();
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
    }
    
    /**
     * Goes straight to the manager without checkValidConnection, so a connection must already be
     * open.
     */
    public byte[] getServerInformation(String dbName) throws Exception {
        return this.vdbManager.getServerInformation(dbName);
    }
    
    public void setAutoReconnect(boolean reconnect) {
        this.autoReconnect = reconnect;
    }
    
    /**
     * Ensures a live connection using the stored properties, then opens a server-side session on
     * the executor for the given credentials and client details.
     */
    public void createSession(String domain, String user, String password, String clientIp, String userAgent, String accessInterface, String webServiceDatabase, String webServiceName) throws RemoteException, VQLException {
        checkValidConnection(null, this.properties);
        this.queryExecutor.createSession(domain, user, password, clientIp, userAgent, accessInterface, webServiceDatabase, webServiceName);
    }

    /**
     * Like createSession, but opens the session as the given user without a password, after the
     * same connection check.
     */
    public void impersonateUser(String domain, String user, String clientIp, String userAgent, String accessInterface, String webServiceDatabase) throws RemoteException, VQLException {
        checkValidConnection(null, this.properties);
        this.queryExecutor.impersonateUser(domain, user, clientIp, userAgent, accessInterface, webServiceDatabase);
    }

    /**
     * Calls the executor directly with no connection check, so an executor must already exist.
     */
    public void closeSession() throws RemoteException {
        this.queryExecutor.closeSession();
    }

    
    /**
     * Stops the current request in three ways. It asks the server to cancel (errors are only
     * logged), sets the flag that ends the exec loops after their current chunk, and cancels any
     * prefetch future with interruption. The flag stays set if no exec loop consumes it.
     */
    public void cancel() {
        logger.trace("Enter method cancel()");
        
        try {
            if (queryExecutor != null) {
                queryExecutor.cancelExecution();
            }
        } catch (Exception e) {
            logger.warn(e);
        }
        cancelled = true;
        
        if (pendingResult != null) {
            pendingResult.cancel(true);
        }
        logger.trace("Exit method cancel()");
    }
    
    
    /**
     * Passes null per-call properties, so the stored query timeout applies and no execution
     * properties go to the server.
     */
    public Object exec(String sentence, Printer printer) throws VQLException {
        return exec(sentence, printer, (Properties)null);
    }
    
    /**
     * Wraps the timeout in per-call properties. This exec overload forwards those properties to
     * the server only for the administration tool interface, so elsewhere only the timeout takes
     * effect.
     */
    public Object exec(String sentence, Printer printer, long queryTimeout) throws VQLException {
        Properties execProperties = new Properties();
        execProperties.put("queryTimeout", String.valueOf(queryTimeout));
        return exec(sentence, printer, execProperties);
    }
    
    /**
     * Runs one statement and drains all its results into the printer before returning the
     * printer's client result. A missing executor after the connection check, and a
     * RemoteException during execution, are returned as formatted errors. A VQLException from the
     * check itself propagates. Per-call properties supply the timeout and, for the administration
     * tool only, are sent with the statement.
     */
    public Object exec(String sentence, Printer printer, Properties properties) throws VQLException {
        if (logger.isDebugEnabled()) {
            logger.debug("sentence: " + sentence);
        }
        
        if((properties == null || !properties.containsKey("database")) && logger.isDebugEnabled()) {
            logger.debug("Executing sentence without creating a new session");
        }
        
        String user = this.properties.getProperty("user", "");
        String serverUrl = this.properties.getProperty("serverUrl", "");
        // The administration tool is detected from the stored properties, not from the per-call
        // ones.
        boolean isAdministrationTool = this.properties.getProperty("accessInterface", "").equals(ConnectionConstants.AccessInterfaceType.ADMIN_TOOL.getName()) ? true : false;
        
        long queryTimeout = getExecutionTimeout(properties);
        long chunkTimeout;
        long chunkSize;
        boolean executed = false;
        
        // The printer is reset and the old prefetch reference dropped before connecting, so a
        // later getNextResult will not take a future started for an earlier statement.
        printer.reset();
        pendingResult = null;
        checkValidConnection(printer, this.properties);
        // vdbManager tells the two failures apart: null means the lookup never succeeded, and
        // non-null means the manager was found but no executor came back.
        if(this.queryExecutor == null) {
            if(this.vdbManager == null) {
                return printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            } else {
                return printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
            }
        }
        printer.log("Connection: established");
        
        try {
            printer.log("Executing statement: '" + sentence + "'");
            if(sentence == null) {
                return printer.format(new Exception("sentence cannot be null"));
            }
            
            chunkTimeout = getChunkTimeout();
            chunkSize = getChunkSize();
            // Execute the sentence in the server
            if (!wanOptimizedCalls){
                executed = true;
                // Adapt the server timeouts.
                queryTimeout = queryTimeout > 0 ? queryTimeout : 0;
                if(isAdministrationTool) {
                    queryExecutor.executeStatement(queryTimeout, sentence.getBytes(StandardCharsets.UTF_8), null, properties);
                } else {
                    queryExecutor.executeStatement(queryTimeout, sentence.getBytes(StandardCharsets.UTF_8), null);
                }
                
                printer.log("Waiting for results ...");
                PartialResult partialResult = null;
                // Get the results from the server and apply the Printer to
                // get the output 
                do {
                    if (queryTimeout > 0) {
                        partialResult = queryExecutor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                    } else {
                        partialResult = queryExecutor.getNextResult();
                    }
                    partialResult.accept(printer);
                    
                } while (!printer.isFinished() && !cancelled);
            } else {
                // WAN path: executeStatement returns the first result in the same round trip, so a
                // single-chunk answer needs no further call. executed becomes true only when a
                // follow-up getNextResult is made, so the finally block sends notifyEndRequest
                // only in that case.
                PartialResult partialResult = null;
                // Adapt the server timeouts.
                long serverTimeout = Math.max(0, queryTimeout);
                
                if(isAdministrationTool) {
                    partialResult = queryExecutor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), null, serverTimeout, chunkTimeout, chunkSize, properties);
                } else {
                    partialResult = queryExecutor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), null, serverTimeout, chunkTimeout, chunkSize);
                }
                partialResult.accept(printer);
                // Get the results from the server and apply the Printer to
                // get the output
                while (!printer.isFinished() && !cancelled) {
                    executed = true;
                    partialResult = queryExecutor.getNextResult(serverTimeout, chunkTimeout, chunkSize);
                    partialResult.accept(printer);
                }
            }
            // Reached only without a RemoteException. Clearing the flag lets the next statement
            // run in full after a cancel.
            cancelled = false;
            return printer.getClientResult();
        } catch (RemoteException e) {
            logger.warn("exec:", e);
            return printer.format(e);
        } finally {
            // finalize the request
            if(printer.isFinished() && executed) {
                try {
                    queryExecutor.notifyEndRequest();
                } catch(RemoteException re) {
                    logger.error("Error notifying request finalization to the server", re);
                }
            }
        }
    }
    
    /**
     * Runs a statement list with the stored connection properties and the stored query timeout, by
     * way of exec(Properties, List, Printer).
     */
    public Object exec(List<String> statements, Printer printer) throws VQLException {
        return exec(this.properties, statements, printer);
    }
    
    /**
     * Executes the provided statement without steps to get the results.
     * @param sentence
     * @param printer
     * @throws VQLException
     */
    public void execDeferred(String sentence, Printer printer) throws VQLException {
        execDeferred(sentence, printer, (Map<String, Object>) null);
    }
    
    /**
     * Executes the provided statement without steps to get the results.
     * @param sentence
     * @param printer
     * @param inputParameters
     * @throws VQLException
     */
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParameters) throws VQLException {
        execDeferred(sentence, printer, inputParameters, (Properties) null);
    }
    
    /**
     * Sets 'use_smart_connects' to false, so the timeout is applied but these per-call properties
     * are not forwarded to the executor.
     */
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParameters, long queryTimeout) throws VQLException {
        Properties execProperties = new Properties();
        execProperties.put("use_smart_connects", FALSE);
        execProperties.put("queryTimeout", String.valueOf(queryTimeout));
        execDeferred(sentence, printer, inputParameters, execProperties);
    }
    
    /**
     * Sends the statement and returns without reading results; the caller then pulls them with
     * getNextResult. On the WAN path, the first result returned with the call is already given to
     * the printer. Errors are written to the printer rather than thrown, except VQLExceptions from
     * the connection check.
     */
    public void execDeferred(String sentence, Printer printer, Map<String, Object> inputParameters, Properties properties) throws VQLException {
        if (logger.isDebugEnabled()) {
            logger.debug("sentence: " + sentence);
        }
        
        String user = this.properties.getProperty("user", "");
        String serverUrl = this.properties.getProperty("serverUrl", "");
        
        // Execution properties are forwarded to the server only when they are non-null and
        // 'use_smart_connects' is absent or reads as true.
        boolean useSmartConnects = useSmartConnects(properties);
        long queryTimeout = getExecutionTimeout(properties);
        
        printer.reset();
        pendingResult = null;
        checkValidConnection(printer, this.properties);
        if(this.queryExecutor == null) {
            if(this.vdbManager == null) {
                printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            } else {
                printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
            }
        }
        printer.log("Connection: established");
        
        try {
            printer.log("Executing statement: '" + sentence + "'");
            
            // Execute the sentence in the server
            if(queryExecutor == null || sentence == null) {
                return;
            }
            PartialResult partialResult;
            if (wanOptimizedCalls) {
                if (useSmartConnects) {
                    partialResult = queryExecutor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), inputParameters, queryTimeout, getChunkTimeout(), getChunkSize(), properties);
                } else {
                    partialResult = queryExecutor.executeStatement(sentence.getBytes(StandardCharsets.UTF_8), inputParameters, queryTimeout, getChunkTimeout(), getChunkSize());
                }
                partialResult.accept(printer);
            } else {
                // Adapt the server timeouts.
                queryTimeout = queryTimeout > 0 ? queryTimeout : 0;
                if (useSmartConnects) {
                    queryExecutor.executeStatement(queryTimeout, sentence.getBytes(StandardCharsets.UTF_8), inputParameters, properties);
                } else {
                    queryExecutor.executeStatement(queryTimeout, sentence.getBytes(StandardCharsets.UTF_8), inputParameters);
                }
            }
            
            
        } catch (RemoteException e) {
            logger.warn("execDeferred:", e);
            printer.format(e);
        }
    }
    
    /**
     * Uses the instance's stored query timeout for a statement list.
     */
    public Object exec(Properties properties, List<String> statements, Printer printer) throws VQLException {
        
        return exec(properties, statements, printer, getQueryTimeout());
    }
    
    /**
     * Builds per-call properties with the timeout and with 'use_smart_connects' set to false, so
     * executeStatements is called without properties.
     */
    public Object exec(Properties properties, List<String> statements, Printer printer, long queryTimeout) throws VQLException {
        
        Properties execProperties = new Properties();
        execProperties.put("queryTimeout", String.valueOf(queryTimeout));
        execProperties.put("use_smart_connects", FALSE);
        return exec(properties, statements, printer, execProperties);
    }
    
    /**
     * Runs a batch of statements and drains their results like the single-statement exec. The
     * connection check, any reopen it makes, and the error messages use properties, or the stored
     * ones when null. execProperties give the timeout and, when smart connects apply, are sent to
     * the server with the batch.
     */
    public Object exec(Properties properties, List<String> statements, Printer printer, Properties execProperties) throws VQLException {
        if(properties == null) {
            properties = this.properties;
        }
        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");
        
        boolean useSmartConnects = useSmartConnects(execProperties);
        long queryTimeout = getExecutionTimeout(execProperties);
        
        printer.reset();
        pendingResult = null;
        checkValidConnection(printer, properties);
        if(this.queryExecutor == null) {
            if(this.vdbManager == null) {
                return printer.format(new Exception("unable to open connection: " + user + "@" + serverUrl));
            } else {
                return printer.format(new Exception("authentication error: " + user + "@" + serverUrl));
            }
        }
        printer.log("Connection: established");
        
        try {
            printer.log("Executing statements: '" + statements + "'");
            
            // Execute the sentence in the server
            if (useSmartConnects) {
                queryExecutor.executeStatements(statements, execProperties);
            } else {
                queryExecutor.executeStatements(statements);
            }
            
            printer.log("Waiting for results ...");
            PartialResult partialResult;
            
            long chunkTimeout = getChunkTimeout();
            long chunkSize = getChunkSize();
            // Get the results from the server and apply the Printer to
            // get the output
            do {
                if (queryTimeout > 0) {
                    partialResult = queryExecutor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
                } else {
                    partialResult = queryExecutor.getNextResult();
                }
                partialResult.accept(printer);
            } while (!printer.isFinished() && !cancelled);
            
            cancelled = false;
            return printer.getClientResult();
        } catch (RemoteException e) {
            logger.warn("exec:", e);
            return printer.format(e);
        } finally {
            try {
                queryExecutor.notifyEndRequest();
            } catch (RemoteException e) {
                logger.error("Error trying to notify to the server the result finalization", e);
            }
        }
    }
    
    /**
     * Reads the next chunk with the stored chunk size and the stored query timeout.
     */
    public Object getNextResult(Printer printer) throws VQLException
    {
        return getNextResult(printer, getChunkSize());
    }
    
    public Object getNextResult(Printer printer,long chunkSize) throws VQLException {
        return getNextResult(printer, chunkSize, this.getQueryTimeout());
    }
    
    public Object getNextResultWithTimeout(Printer printer, long queryTimeout ) throws VQLException {
        return getNextResult(printer, getChunkSize(), queryTimeout);
    }
    
    /**
     * Reads one chunk of a statement started earlier and gives it to the printer. With
     * wanOptimized on, a non-final ChunkResult also starts a background fetch of the following
     * chunk, and the next call takes that instead of calling the server. For example, chunk 1
     * arrives; chunk 2 is requested in the pool while chunk 1 is printed; the next call gets chunk
     * 2 from the future and starts chunk 3. Errors are returned formatted, not thrown.
     */
    public Object getNextResult(Printer printer, long chunkSize, long queryTimeout) throws VQLException {
        PartialResult partialResult = null;
        long chunkTimeout = getChunkTimeout();
        
        try {
            try {
                boolean getResult = true;
                
                // If the task stored a RemoteException, it is thrown here and formatted below.
                // Otherwise a null or EmptyResult from the future makes this call fetch the chunk
                // again synchronously.
                if (pendingResult != null) {
                    try {
                        partialResult = pendingResult.get();
                        pendingResult = null;
                        getResult = (partialResult == null) || (partialResult instanceof EmptyResult);
                        if (asyncException != null) {
                            throw this.asyncException;
                        }
                    } catch (ExecutionException ex) {
                        // Failures of the task arrive wrapped in ExecutionException; rethrowing
                        // the cause lets the catches below format it. A cancelled future throws
                        // CancellationException instead, which the Throwable catch formats.
                        throw ex.getCause();
                    } finally {
                        // Cleared in every case, so an exception from this prefetch is not
                        // rethrown by a later call.
                        asyncException = null;
                    }
                }
                
                if (getResult) {
                    partialResult = fetchNextResult(queryTimeout, chunkTimeout, chunkSize);
                }
            } catch (RemoteException e) {
                logger.warn("getNextResult:", e);
                return printer.format(e);
            } catch (Throwable t) {
                logger.error("getNextResult:", t);
                return printer.format(new Exception(t.getMessage()));
            }

            // Prefetches only while more chunks are expected, meaning the decorator chain holds no
            // EndResult or ErrorResult. The task reuses this call's timeouts and chunk size.
            if(wanOptimized && partialResult instanceof ChunkResult && !containsEndOrErrorResult(partialResult)) {
                pendingResult = asyncExecutor.submit(new Callable<PartialResult>() {

                    @Override
                    public PartialResult call() {
                        try {
                            return fetchNextResult(queryTimeout, chunkTimeout, chunkSize);
                        } catch (RemoteException e) {
                            // Stored for the next getNextResult call, which rethrows it. The null
                            // return tells that call no chunk was prefetched.
                            asyncException = e;
                            return null;
                        }
                    }
                });
            }

            // Apply the Printer to the result. The printer is the one who controls
            // de stop of the execution with the isFinished() method
            partialResult.accept(printer);
        } finally {
            // Once the printer is finished, the prefetch reference is dropped and the server is
            // told the request ended. This also runs on the formatted-error returns above.
            if (printer.isFinished()) {
                try {
                    pendingResult = null;
                    queryExecutor.notifyEndRequest();
                } catch (RemoteException re) {
                    logger.error("Error notifying request finalization to the server", re);
                }
            }
        }
        return printer.getClientResult();
    }

    /**
     * Check if in some partial result decorations it contains a {@link ErrorResult} or a {@link EndResult}.
     * @param partialResult the {@link PartialResult} to be checked
     * @return whether in some decorations there are error or end result.
     */
    public static boolean containsEndOrErrorResult(PartialResult partialResult) {
        // Recursion follows getDecorated() until it reaches a terminal result or the end of the
        // chain. For example, a ChunkResult decorating an EndResult returns true, and a lone
        // ChunkResult returns false.
        if(partialResult instanceof EndResult || partialResult instanceof ErrorResult) {
            return true;
        }
        if(partialResult.getDecorated() != null) {
            return containsEndOrErrorResult(partialResult.getDecorated());
        }
        return false;
    }

    /**
     * Same timeout rule as the exec loops: a positive query timeout selects the timed call with
     * chunk limits, and anything else selects the untimed one.
     */
    private PartialResult fetchNextResult(long queryTimeout, long chunkTimeout, long chunkSize) throws RemoteException{
        PartialResult partialResult ;
        if (queryTimeout > 0) {
            partialResult = queryExecutor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
        } else {
            partialResult = queryExecutor.getNextResult();
        }
        return partialResult;
    }
    
    
    
    /**
     * Builds the factory from the TLS configuration and tries to make it the JVM-wide RMI default.
     * RMISocketFactory accepts a factory only once per JVM and throws afterwards, which is logged
     * and ignored. The setSsl lookup then targets whatever factory is actually installed, leaving
     * setSslMethod null if that factory has no such method.
     */
    private static void setCustomSocketFactory(boolean reuseSockets) {
        
        if (logger.isTraceEnabled()) {
            logger.trace("Enter method setCustomSocketFactory(reuseSockets = "+reuseSockets+")");
        }
        
        rmiSocketFactory = TlsConfigFileUtil.buildTlsConfigFileSollaliaRMISocketFactory(reuseSockets, socketIds);
        
        try {
            RMISocketFactory.setSocketFactory(rmiSocketFactory);
        } catch (final Exception e) {
            logger.info("RMISocketFactory already defined", e);
        }
        
        logger.debug("setCustomSocketFactory(boolean): SollaliaRMISocketFactory set");
        
        try {
            setSslMethod = RMISocketFactory.getSocketFactory().getClass().getMethod("setSsl", boolean.class, boolean.class, Set.class);
            
        } catch (final Exception e) {
            logger.warn("RMISocketFactory setSsl method not found" , e);
        }
        
        logger.trace("Exit method setCustomSocketFactory(reuseSockets)");
    }
    
    
    /**
     * Builds the host:port id added to socketIds. A missing host becomes empty and a missing port
     * becomes 9999, so '//db1' gives 'db1:9999' and a URL the pattern rejects gives ':9999'.
     */
    private static String getHostAndPort(String serverUrl) {
        
        try {
            String host = getHostname(serverUrl);
            String port = getPort(serverUrl);
            
            if (host == null) {
                host = "";
            }
            if (port == null) {
                port = defaultPort;
            }
            
            if (logger.isTraceEnabled()) {
                logger.trace("getHostAndPortFromURL: " + "host: " + host + " port: " + port);
            }
            return host + ":" + port;
        } catch (Exception e) {
            logger.warn("getHostAndPortFromURL: Malformed URL", e);
            return "";
        }
    }
    
    /**
     * Installs the custom socket factory on the first connection from this JVM, recording this
     * server's host:port, then opens the connection from the stored properties.
     */
    protected ConnectionResultData openClientConnection() throws VQLException {
        logger.trace("Enter method openClientConnection()");
        
        if (this.properties == null){
            throw new VQLException("No values given for create a client connection");
        }
        String serverUrl = properties.getProperty("serverUrl");
        
        if (logger.isDebugEnabled()) {
            logger.debug("openClientConnection(): socketFactoryModified=" + socketFactoryModified);
        }
        
        if (!socketFactoryModified) {
            
            String socketId = getHostAndPort(serverUrl);
            
            if (logger.isDebugEnabled()) {
                logger.debug("openClientConnection(): socketId='" + socketId + "'");
            }
            
            socketIds.add(socketId);
            setCustomSocketFactory(this.reuseSockets);
            
            socketFactoryModified = true;
            logger.debug("Installed custom socket factory");
        }
        
        logger.trace("Exit method openClientConnection()");
        return openConnection(this.properties);
    }

    /**
     * Closes the manager and destroys the query executor, cancelling any pending result.
     */
    public void destroyClientConnection() {
        logger.trace("Enter method destroyClientConnection()");
        
        if (vdbManager != null) {
            try {
                vdbManager.close();
            } catch (RemoteException e) {
                logger.warn("destroyClientConnection: " + e.getMessage());
            }
        }
        if (queryExecutor != null) {
            try {
                queryExecutor.destroy();
            } catch (RemoteException e) {
                logger.warn("destroyClientConnection: " + e.getMessage());
            }
        }
        if(pendingResult != null) {
            pendingResult.cancel(true);
        }
        logger.trace("Exit method destroyClientConnection()");
    }

    /**
     * Opens a fresh connection. It clears the old manager and executor, finds the remote manager
     * (plain first, then TLS, as the 'ssl' property allows), sends the open properties and stores
     * the executor returned. Every failure becomes a VQLException whose message starts with the
     * error kind; authentication failures also carry an ErrorCodes value.
     */
    private ConnectionResultData openConnection(Properties properties) throws VQLException {
        logger.trace("Enter method openClientConnection(Properties)");
        
        if (properties == null){
            throw new VQLException("No values given for open a connection");
        }
                
        String serverUrl = properties.getProperty("serverUrl");
        // The database comes from the URL path, for example 'sales' for '//h:9999/sales'. When the
        // URL has none, the open properties carry no database.
        String database = getURLDatabase(serverUrl);
        String userName = properties.getProperty("user");
        String ssl = properties.getProperty("ssl");
        
        if (logger.isDebugEnabled()) {
            logger.debug("openClientConnection(Properties): socketFactoryModified=" + socketFactoryModified);
        }
        
        if (!socketFactoryModified) {
            
            String socketId = getHostAndPort(serverUrl);
            if (logger.isDebugEnabled()) {
                logger.debug("openClientConnection(Properties): socketId='" + socketId + "'");
            }
            
            socketIds.add(socketId);
            setCustomSocketFactory(this.reuseSockets);
            
            socketFactoryModified = true;
            logger.debug("Installed custom socket factory");
        }
        
        // Cleared first, so if anything below fails, exec and checkValidConnection see no executor
        // and a later check opens the connection again.
        vdbManager = null;
        queryExecutor = null;
        connectionStale = false;
        int port = Integer.parseInt(defaultPort);
        
        try {
            // Disable ssl for the first try
            configureSsl(false);
            String hostname = getHostname(serverUrl);
            String portText = getPort(serverUrl);
            if (null != portText) {
                port = Integer.parseInt(portText);
            }
            
            if (logger.isTraceEnabled()) {
                logger.trace("using hostname: " + hostname);
                logger.trace("using port: " + port);
            }
            
            boolean trySSLConnection = true;
            boolean tryPlainConnection = true;
            
            // 'true' allows only TLS and 'false' only plain sockets. An absent value or other text
            // tries plain sockets and then TLS.
            if (null != ssl) {
                if ( TRUE.equals(ssl) ) {
                    tryPlainConnection = false;
                } else if ( FALSE.equals(ssl) ) {
                    trySSLConnection = false;
                }
            }
            
            
            boolean lookedVDBInterface = false;
            RemoteException lastException = null;
            if( tryPlainConnection ) {
                // Try to connect
                try {
                    logger.trace("Trying no ssl connection...");
                    String lookupURL = getServerURL(serverUrl);
                    // Naming.lookup goes through the JVM-wide factory, switched to plain sockets
                    // above. Success rules out the TLS attempt.
                    vdbManager = (IVDBManager)Naming.lookup(lookupURL);
                    trySSLConnection = false;
                    
                    logger.trace("Obtained interface");
                    
                } catch(RemoteException ex) {
                    
                    logger.debug("Exception while trying no ssl connection", ex);
                    
                    lastException = ex;
                }
            }
            
            ConnectionResultData result = null;
            
            // Entered when plain sockets were not allowed or failed. TLS is attempted only if
            // plain was skipped or failed with ConnectIOException or UnmarshalException; any other
            // RemoteException from the plain lookup is rethrown.
            if( trySSLConnection ) {
                // Try to connect with SSL
                if(null == lastException || lastException instanceof ConnectIOException || lastException instanceof UnmarshalException) {
                    
                    logger.trace("Trying ssl connection...");
                    
                    configureSsl(true);
                    logger.trace("openClientConnection(Properties): after setClientSocketSSL(true); reuseSockets = " + this.reuseSockets);
                    
                    // The registry gets its own TLS client factory rather than the JVM-wide one.
                    // The manager is looked up by the fixed name 'VQLServer', the same name
                    // getServerURL appends.
                    Registry registry = LocateRegistry.getRegistry(hostname, port, createClientSocketFactory(this.reuseSockets));
                    logger.trace("Obtained Registry");
                    
                    vdbManager = (IVDBManager)registry.lookup("VQLServer");
                    
                    logger.trace("Obtained interface");
                    
                    Properties openProps = buildOpenProperties(properties, database, userName);
                    logger.trace("Before invoking doIVDBManagerOpen(...)");
                    
                    // The executor is opened here while TLS is still switched on, and
                    // lookedVDBInterface records this so the code below does not open a second
                    // one.
                    result = openExecutorData(vdbManager, openProps);
                    lookedVDBInterface = true;
                    logger.trace("Obtained executor");
                } else {
                    throw lastException;
                }
            } else if (lastException != null) {
                logger.error(lastException);
                throw lastException;
            }
            
            
            
            if (logger.isTraceEnabled()) {
                logger.trace("openClientConnection(Properties): obtainedExecutor = " + lookedVDBInterface);
            }
            // Plain path: the manager came from Naming.lookup, and the executor is opened now.
            if(!lookedVDBInterface) {
                Properties openProps = buildOpenProperties(properties, database, userName);
                
                
                result = openExecutorData(vdbManager, openProps);
                
                logger.trace("openClientConnection(Properties): Executor obtained.");
                
            }
            queryExecutor = result.getExecutor();
            logger.trace("Exit method openClientConnection(Properties)");
            return result;
            
        } catch (final NotBoundException | MalformedURLException e) {
            logger.warn("openClientConnection: " + e.getMessage(), e);
            throw new VQLException("connection error: " + e.getMessage());
        } catch (final RemoteException e) {
            logger.warn("openClientConnection: " + e.getMessage(), e);
            if(e.getCause() != null) {
                if(e.getCause() instanceof VDBServerException) {
                    VDBServerException vdbServerException = (VDBServerException)e.getCause();
                    throw new VQLException(buildErrorMessage(vdbServerException));
                } else if(e.getCause() instanceof javax.net.ssl.SSLHandshakeException) {
                    SSLHandshakeException handException = (SSLHandshakeException)e.getCause();
                    if(handException.getCause() != null && (handException.getCause().getClass().getName().equals(validatorExceptionClassName)))  {
                        throw new VQLException("connection error: Cannot trust the server to establish a SSL connection");
                    } else {
                        throw new VQLException("connection error: Cannot establish a SSL connection because of problems in the handshake");
                    }
                }
                throw new VQLException("connection error: " + e.getCause().getMessage());
            } else {
                throw new VQLException("connection error: " + e.getMessage());
            }
        } catch (final VDBServerException e) {
            // type 0: authentication error
            if(e.getType() == 0) {
                // Authentication failures are logged only at debug level with the user name. Other
                // kinds go to warn with the stack trace. Both are rethrown with the code from
                // getErrorCode.
                if (logger.isDebugEnabled()) {
                    logger.debug("User '" + userName + "': " + e.getMessage());
                }
            }
            else {
                logger.warn("Open client connection: " + e.getMessage(), e);
            }
            throw new VQLException(buildErrorMessage(e), getErrorCode(e));
        }
    }

    /**
     * Prefers the factory described by the TLS configuration file. When that yields null, a
     * default factory with SSL switched on is used.
     */
    private static RMIClientSocketFactory createClientSocketFactory(boolean reuseSockets) {
        RMIClientSocketFactory clientSocketFactory = TlsConfigFileUtil.buildTlsConfigFileRmiClientSocketFactory(reuseSockets, socketIds);
        if (clientSocketFactory == null) {
            logger.debug("Configuring default SSL RMI client socket factory ...");
            clientSocketFactory = createDefaultClientSocketFactory(reuseSockets);
        }
        
        return clientSocketFactory;
    }

    private static RMIClientSocketFactory createDefaultClientSocketFactory(boolean reuseSockets) {
        SollaliaRMISocketFactory sf = new SollaliaRMISocketFactory(reuseSockets, socketIds);
        sf.setSsl(true, reuseSockets, socketIds);
        return sf;
    }
    
    /**
     * Calls the manager's open method that matches the interface. The administration tool uses
     * open705, whose result is decompressed; all others use open70, whose bytes are wrapped in
     * ConnectionResultData. A null result, and the 'unrecognized method hash' failure RMI reports
     * when the remote object lacks the called method, both become connection-type
     * VDBServerExceptions (type 2).
     */
    private static ConnectionResultData openExecutorData(IVDBManager vdbManager, Properties openProperties)
            throws VDBServerException, RemoteException {
        try {
            byte[] compressedResult = null;
            ConnectionResultData result;
            
            if (    (openProperties != null)
                    &&
                    (ConnectionConstants.AccessInterfaceType.ADMIN_TOOL.toString().equals( openProperties.getProperty("accessInterface") ))) {
                result = vdbManager.open705(openProperties).decompress();
            } else {
                compressedResult = vdbManager.open70(openProperties);
                result = new ConnectionResultData(compressedResult, null);
            }
            if (result == null) {
                throw new VDBServerException(
                        2,
                        VDBServerException.ExceptionSubType.UNKNOWN_ERROR,
                        "Error getting the data to initialize the client"
                        );
            } else {
                return result;
            }
        } catch (final VDBServerException e) {
            // Rethrows the exception
            throw e;
        } catch (final RemoteException e) {
            if(e.getMessage() != null && e.getMessage().contains("unrecognized method hash: method not supported by remote object")) {
                throw new VDBServerException(2, VDBServerException.ExceptionSubType.UNSUPPORTED_SOLLALIA_VERSION, "Trying to connect to an unsupported Sollalia version");
            }
            throw e;
        }
    }
    
    /**
     * Builds the properties sent with the open call. Exactly one credential scheme is chosen, in
     * this order: Kerberos, SAML, OAuth2, then plain user and password. Other settings are copied
     * only when non-empty. For Kerberos without a ready token, the server principal is fetched
     * from the manager and written into the caller's properties before login, so a later reopen
     * with the same properties skips that fetch.
     */
    private Properties buildOpenProperties(Properties properties, String database, String userName) throws VDBServerException, RemoteException, VQLException {
        Properties openProperties = new Properties();
        String userPassword = properties.getProperty("password");
        String userAgent = properties.getProperty("userAgent", "");
        String clientIp = properties.getProperty("clientIp", "");
        String intermediateClientIp = properties.getProperty("intermediateClientIp", "");
        String accessInterface = properties.getProperty("accessInterface", "");
        String webServiceDatabase = properties.getProperty("webServiceDatabase", "");
        String webServiceName = properties.getProperty("webServiceName", "");
        String describeNationalCharTypesAsBasicTypes = properties.getProperty("describeNationalCharTypesAsBasicTypes", "");

        if (database != null) {
            openProperties.setProperty("database", database);
        }

        if (Boolean.parseBoolean(properties.getProperty("useKerberos", "false"))) {
            String krbClientToken = properties.getProperty("KRBClientToken");
            if (StringUtils.isEmpty(krbClientToken)) {
                // krbClientToken is not available, so we need to authenticate the user
                // into the kerberos server
                if (StringUtils.isEmpty(properties.getProperty("serverPrincipal"))) {
                    // Append serverPrincipal to properties
                    String serverPrincipal = this.vdbManager.getServerKerberosPrincipal();
                    if (!StringUtils.isNotEmpty(serverPrincipal)) {
                        throw new VQLException("Kerberos Server Principal not found in the configuration");
                    }
                    properties.setProperty("serverPrincipal", serverPrincipal);
                }
                // The token is created for the principal now held in properties. This relies on
                // vdbManager already being looked up, which openConnection does before calling
                // this method.
                krbClientToken = authenticateUsertoKerberos(properties);
            }
            openProperties.setProperty("KRBClientToken", krbClientToken);
            openProperties.setProperty("useKerberos", String.valueOf(true));
        } else if(Boolean.parseBoolean(properties.getProperty("useSAML", "false"))) {
            openProperties.setProperty("useSAML", "true");
            openProperties.setProperty("SAMLResponse", properties.getProperty("SAMLResponse"));

            String spEntityId = properties.getProperty("spEntityId");
            if (spEntityId != null) {
                openProperties.setProperty("spEntityId", spEntityId);
            }

            String assertionConsumerUrl = properties.getProperty("assertionConsumerURL");
            if (assertionConsumerUrl != null) {
                openProperties.setProperty("assertionConsumerURL", assertionConsumerUrl);
            }
        } else if(Boolean.parseBoolean(properties.getProperty("useOAuth2", "false"))) {
            openProperties.setProperty("useOAuth2", "true");
            openProperties.setProperty("accessToken", properties.getProperty("accessToken"));
        }
        else {
            // We have user authentication
            if(userName != null) {
                openProperties.setProperty("user", userName);
            }
            if(userPassword != null) {
                openProperties.setProperty("password", userPassword);
            }
        }
        if(StringUtils.isNotEmpty(accessInterface)) {
            openProperties.setProperty("accessInterface", accessInterface);
        } else {
            // By default we set the VDP Interface
            openProperties.setProperty("accessInterface", ConnectionConstants.AccessInterfaceType.VDP.getName());
        }
        if(StringUtils.isNotEmpty(clientIp)) {
            openProperties.setProperty("clientIp", clientIp);
        }
        if(StringUtils.isNotEmpty(intermediateClientIp)) {
            openProperties.setProperty("intermediateClientIp", intermediateClientIp);
        }
        if(StringUtils.isNotEmpty(webServiceDatabase)) {
            openProperties.setProperty("webServiceDatabase", webServiceDatabase);
        }
        if(StringUtils.isNotEmpty(webServiceName)) {
            openProperties.setProperty("webServiceName", webServiceName);
        }
        if(StringUtils.isNotEmpty(userAgent)) {
            openProperties.setProperty("userAgent", userAgent);
        }
        if(StringUtils.isNotEmpty(describeNationalCharTypesAsBasicTypes)) {
            openProperties.setProperty("describeNationalCharTypesAsBasicTypes", describeNationalCharTypesAsBasicTypes);
        }
        if (Boolean.parseBoolean(properties.getProperty("noAuth", "false"))) {
            openProperties.setProperty("noAuth", "true");
        }    

        // wanOptimized also turns on compression, but an explicit 'compress' property is applied
        // afterwards and wins. For example, wanOptimized=true with compress=false sends
        // compress='false'.
        if (Boolean.parseBoolean(properties.getProperty("wanOptimized"))) {
            openProperties.setProperty("wanOptimized", "true");
            openProperties.setProperty("compress", "true");
        }
        String compressProp = properties.getProperty("compress");
        if (StringUtils.isNotEmpty(compressProp)) {
            openProperties.setProperty("compress", compressProp);
        }
        String connectionResultDataProperty = properties.getProperty("connectionResultData");
        if (StringUtils.isNotEmpty(connectionResultDataProperty)) {
            openProperties.setProperty("connectionResultData", connectionResultDataProperty);
        }
        
        return openProperties;
    }
    
    /**
     * Maps authentication subtypes (type 0) to client error codes. Every other type, a null
     * subtype and any unlisted subtype give ErrorCodes.UNKNOWN.
     */
    private static int getErrorCode(VDBServerException e) {
        int errorCode;
        // type 0: authentication error
        if (e.getType() == 0) {
            if (e.getSubType() == null) {
                errorCode = ErrorCodes.UNKNOWN;
            } else {
                switch (e.getSubType()) {
                case AUTHENTICATION_DATABASE_NOT_FOUND: errorCode = ErrorCodes.AUTHENTICATION_DATABASE_NOT_FOUND; break;
                case AUTHENTICATION_INSUFFICIENT_PRIVILEGES: errorCode = ErrorCodes.AUTHENTICATION_DATABASE_INSUFFICIENT_PRIVILEGES; break;
                case AUTHENTICATION_USER_NOT_FOUND: errorCode = ErrorCodes.AUTHENTICATION_USER_NOT_FOUND; break;
                case AUTHENTICATION_INVALID_PASSWORD: errorCode = ErrorCodes.AUTHENTICATION_INVALID_PASSWORD; break;
                case AUTHENTICATION_SAML_EXPIRED: errorCode = ErrorCodes.AUTHENTICATION_SAML_EXPIRED; break;
                case AUTHENTICATION_SAML_TOO_OLD: errorCode = ErrorCodes.AUTHENTICATION_SAML_TOO_OLD; break;
                case UNSUPPORTED_SOLLALIA_VERSION: errorCode = ErrorCodes.UNABLE_TO_CONNECT; break;
                default: errorCode = ErrorCodes.UNKNOWN;                        
                }
            }
        } else {
            errorCode = ErrorCodes.UNKNOWN;
        }
        return errorCode;
    }

    /**
     * Uses this instance's reuseSockets. The SSL switch itself is static and acts on the JVM-wide
     * factory.
     */
    private void configureSsl(boolean ssl) {
        setClientSocketSsl(ssl, this.reuseSockets);
    }
    
    /**
     * Set if the internal socket factory created in this class will use ssl or not.
     * @param ssl if true the socket factory will use ssl if false won't.
     */
    private static void setClientSocketSsl(boolean ssl, boolean reuseSockets) {
        
        if (logger.isTraceEnabled()) {
            logger.trace("Enter method setClientSocketSSL(ssl = "+ssl+", reuseSockets = "+reuseSockets+")");
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("setClientSocketSSL(boolean ssl, boolean reuseSockets): setSsslMethod is NULL: "+(setSslMethod == null));
        }
        
        // The reflected method is tried first because it acts on the factory actually installed in
        // RMISocketFactory. If none was found, the factory built here is switched; with neither,
        // nothing changes. A failed invocation is only logged and does not fall back to
        // rmiSocketFactory.
        if (setSslMethod != null) {
            
            try {
                setSslMethod.invoke(RMISocketFactory.getSocketFactory(), ssl, reuseSockets, socketIds);
            } catch (final Exception e) {
                logger.error("Unable to set ssl to socket factory to false", e);
            }
            
            if (logger.isTraceEnabled()) {
                logger.trace("setClientSocketSSL(boolean ssl, boolean reuseSockets): Invoked method setSsl("+reuseSockets+", "+socketIds+") of object of class "+RMISocketFactory.getSocketFactory().getClass().getName());
            }
            
        }
        else if (rmiSocketFactory != null) {
            
            rmiSocketFactory.setSsl(ssl, reuseSockets, socketIds);
            
            if (logger.isTraceEnabled()) {
                logger.trace("setClientSocketSSL(boolean ssl, boolean reuseSockets): Invoked method rmiSocketFactory.setSsl("+ssl+", "+reuseSockets+", "+socketIds+")");
            }
            
        }
        else {
            logger.debug("setClientSocketSSL(boolean ssl, boolean reuseSockets): setSslMethod is NULL and rmiSocketFactory is null");
            
        }
        
        
        logger.trace("Exit method setClientSocketSSL(boolean ssl, boolean reuseSockets)");
    }
    
    /**
     * Produces a Base64 Kerberos token for serverPrincipal. With no password, keytab or ticket
     * cache given and no Subject on the current access-control context, the SSPI route is tried
     * first, and its token is returned if non-empty. Otherwise, login happens only when there is
     * neither an active Subject nor a GSS credential, and the client token is built from what is
     * available.
     */
    public static String authenticateUsertoKerberos (Properties properties) throws VQLException {
        if (properties == null) {
            throw new VQLException("No values given to authenticate the user with Kerberos");
        }
        
        KerberosOptions kerberosOptions = new KerberosOptions(properties, null);
        String serverPrincipal = properties.getProperty("serverPrincipal");
        if (serverPrincipal == null) {
            throw new VQLException("Kerberos Server Principal not found in the configuration");
        }
        
        boolean isExternalKerberosUser = StringUtils.isEmpty(kerberosOptions.getUserPassword()) && !kerberosOptions.isUseKeyTab() &&
                StringUtils.isEmpty(kerberosOptions.getTicketCacheName()) &&
                (Subject.getSubject(AccessController.getContext()) == null);
        
        String token;
        if (KerberosSspiUtil.isSSPIEnabled() && isExternalKerberosUser) {
            // Try to execute SSPI
            token = KerberosSspiUtil.getServiceTicketSSPI(serverPrincipal);
            if(!token.isEmpty()){
                // We have a token
                return token;
            }
            // We have an empty token, we must continue without SSPI
        }
        
        // SSPI Not enabled or given other credentials than the current ones
        Subject subject = null;
        try {
            if (    (Subject.getSubject(AccessController.getContext()) == null)
                    && (kerberosOptions.getUserGSSCredential() == null)
                    ) {
                // Without an active Subject, it is necessary to log in
                subject = KerberosUtil.authenticate(null, kerberosOptions);
            }
            
            // Need to negotiate with the server. To do that, we create a client
            // token to send to the server
            byte client_token[] = KerberosUtil.getClientToken(subject,
                    serverPrincipal,
                    kerberosOptions.getUserGSSCredential()
                    );
            // Converting the token
            byte tokenBase64[] = Base64.encodeBase64(client_token);
            // Base64 output is ASCII, so decoding with the platform charset keeps it unchanged.
            token = new String(tokenBase64);
        } catch (final PrivilegedActionException e) {
            // Login and token creation run as privileged actions. Their real failure is the
            // wrapped exception, whose message is passed on.
            logger.error("Error authenticating client with kerberos: ", e.getException());
            throw new VQLException("Error authenticating client with kerberos: " + e.getException().getMessage());
        }
        return token;
    }

    /**
     * Decides whether to reuse, test or reopen the connection. With an executor, a stale flag
     * forces a reopen; otherwise, unless wanOptimizedCalls skips the ping, a failed ping either
     * throws UNABLE_TO_CONNECT (autoReconnect off) or marks the connection stale. Without an
     * executor, the connection is marked stale. Any stale state ends in openConnection with the
     * given properties, whose VQLException propagates. printer may be null.
     */
    private void checkValidConnection(Printer printer, Properties properties) throws VQLException{
        logger.trace("Enter method checkValidConnection(Printer, Properties)");
        
        String user = properties.getProperty("user", "");
        String serverUrl = properties.getProperty("serverUrl", "");
        
        if(this.queryExecutor != null) {
            if(this.connectionStale) {
                if(printer != null) {
                    printer.log("Connection: changed");
                    printer.log("Trying to change connection to '" + user + "@" + serverUrl + "'");
                }
            } else if(!wanOptimizedCalls) {
                // Check connection
                try {
                    queryExecutor.ping();
                } catch (Exception e) {
                    if (!autoReconnect) {
                        String msg = "connection broken: " + e.getMessage();
                        if(printer != null) {
                            printer.format(new ErrorResult(msg, ErrorCodes.UNABLE_TO_CONNECT));
                        }
                        throw new VQLException(msg, ErrorCodes.UNABLE_TO_CONNECT);
                    } else {
                        if(printer != null) {
                            logger.warn("openConnection:", e);
                            printer.log("Connection: broken");
                            printer.log("Trying to reestablish connection '" + user + "@" + serverUrl + "'");
                        }
                        this.connectionStale = true;
                    }
                }
            }
        } else {
            /*
             * There is no query executor yet, so the connection has to be opened
             */
            if(printer != null) {
                printer.log("Connection: closed");
                printer.log("Trying to open connection '" + user + "@" + serverUrl + "'");
            }
            this.connectionStale = true;
        }
        if(this.connectionStale) {
            this.openConnection(properties);
        }
        logger.trace("Exit method checkValidConnection(Printer, Properties)");
    }

    
    /**
     * Pings the existing executor without reconnecting. No executor raises 'Connection closed',
     * and a failed ping raises a VQLException with its message.
     */
    public void test() throws VQLException {
        logger.trace("Enter method test()");
        
        boolean ok = false;
        
        try {
            if(this.queryExecutor != null) {
                queryExecutor.ping();
                ok = true;
            }
        } catch (Exception e) {
            throw new VQLException(e.getMessage());
        }
        
        if(!ok){
            throw new VQLException("Connection closed");
        }
        
        logger.trace("Exit method test()");
    }
    
    /**
     * Pings the VDBManager
     * @throws VQLException
     */
    
    public static void ping(String url) throws VQLException  {
        if ( logger.isTraceEnabled() ) {
            logger.trace("Enter method ping(uri = "+ url +")");
        }
        
        IVDBManager vdb=null;
        
        // Any failure, including a manager that could not be obtained, becomes a VQLException
        // carrying only the message.
        try {
            vdb = VDBProxy.getIVDBManager(url);
            
            if(vdb!=null) {
                vdb.ping();
            } else {
                throw new VQLException("IVDBManager instance cannot be obtained.");
            }
            
        } catch (Exception e) {
            throw new VQLException (e.getMessage());
        }
        
        if ( logger.isTraceEnabled() ) {
            logger.trace("Exit method ping(uri = "+ url +")");
        }
        
    }
    
    
    /**
     * Finds the remote manager for a one-off call without opening an executor. It uses the same
     * plain-then-TLS order as openConnection, but always reuses sockets and ignores the 'ssl'
     * property. TLS is tried only after ConnectIOException or UnmarshalException; other lookup
     * failures propagate. If no connection has installed the custom socket factory yet, this
     * installs it first.
     */
    private static IVDBManager getIVDBManager(String url) throws MalformedURLException, RemoteException, NotBoundException{
        
        if ( logger.isTraceEnabled() ) {
            logger.trace("Enter method getIVDBManager(uri = "+ url +")");
        }
        
        if (!socketFactoryModified) {
            
            String socketId = getHostAndPort(url);
            socketIds.add(socketId);
            setCustomSocketFactory(true);
            socketFactoryModified = true;
            logger.debug("Installed custom socket factory");
            
        }
        
        IVDBManager vdb=null;
        
        String lookupURL = getServerURL(url);
        
        boolean checkWithSSL = false;
        
        // Disables ssl for the first connection try
        setClientSocketSsl(false, true);

        try {
            vdb = (IVDBManager)Naming.lookup(lookupURL);
        } catch (final ConnectIOException | UnmarshalException e) {
            checkWithSSL = true;
            if (logger.isTraceEnabled()) {
                logger.trace("Remote object not found.", e);
            }
        }
        
        if(vdb == null && checkWithSSL) {
            
            if (logger.isTraceEnabled()) {
                logger.trace("Trying ssl connection...");
            }
            
            // Sets ssl = true
            setClientSocketSsl(true, true);
            
            String hostname = getHostname(url);
            String portText = getPort(url);
            
            // A missing port falls back to 9999, matching getServerURL.
            if (portText == null) {
                portText = defaultPort;
            }
            
            RMIClientSocketFactory clientFactory = createClientSocketFactory(true);
            logger.debug("getIVDBManager(uri): obtained Registry");
            Registry r = LocateRegistry.getRegistry(hostname, Integer.parseInt(portText), clientFactory);
            logger.debug("getIVDBManager(uri): obtained Registry");
            
            vdb = (IVDBManager) r.lookup("VQLServer");
            logger.debug("getIVDBManager(uri): obtained IVDBManager");
            
        } else {
            logger.debug("vdb is not NULL or checkWithSSL = false: checkWithSSL = "+checkWithSSL);
        }
        
        if ( logger.isTraceEnabled() ) {
            logger.trace("Exit method getIVDBManager(uri = "+ url +")");
        }
        
        return vdb;
    }
    
    /**
     * Looks up the manager for 'dataSourceURL' and asks it for the user's information. The
     * database sent is the URL's, else the 'database' property, else 'admin', and it is written
     * back into prop. For example, '//h:9999/sales' with database=hr sends 'sales'. All failures
     * become a VQLException with the message only.
     */
    public static UserInfo getUserInfo(Properties prop) throws VQLException {
        logger.trace("Enter method getUserInfo(Properties)");
        UserInfo userInfo = null;
        
        try {
            String url = prop.getProperty("dataSourceURL");
            String db = prop.getProperty("database");
            IVDBManager manager = getIVDBManager(url);
            String urlDB = VDBProxy.getURLDatabase(url);
            // Get the database from:
            //  - JDBC url if getURLDatabase return not null
            //  - providided db
            //  - admin
            db = urlDB != null? urlDB : (db != null? db : "admin");
            prop.setProperty("database", db);
            userInfo = manager.getUserInfo(prop);
        } catch(final Exception e){
            logger.warn(e);
            
            throw new VQLException(e.getMessage());
        }
        return userInfo;
    }

    /**
     * Same manager lookup and database choice as getUserInfo, then asks for the roles. Failures
     * are rethrown without being logged.
     */
    public static DatabaseRoles getDatabaseRoles(Properties prop) throws VQLException{
        DatabaseRoles databaseRoles = null;

        try {

            String url = prop.getProperty("dataSourceURL");
            String db = prop.getProperty("database");
            IVDBManager manager = getIVDBManager(url);
            String urlDB = VDBProxy.getURLDatabase(url);
            // Get the database from:
            //  - JDBC url if getURLDatabase return not null
            //  - providided db
            //  - admin
            db = urlDB != null? urlDB : (db != null? db : "admin");
            prop.setProperty("database", db);

            databaseRoles = manager.getDatabaseRoles(prop);

        } catch(final Exception e){

            throw new VQLException(e.getMessage());
        }
        return databaseRoles;

    }

    /**
     * Obtain Server Kerberos Principal
     * @param url
     * @return 
     * @throws VQLException 
     */
    public static String getServerKerberosPrincipal(String url) throws VQLException {
        // Also wraps the 'Error connecting' VQLException thrown inside, keeping only its message.
        try {

            IVDBManager manager = getIVDBManager(url);
            if(manager != null) {
                return manager.getServerKerberosPrincipal();
            } else {
                throw new VQLException("Error connecting to the Virtual DataPort server");
            }
            
        } catch(final Exception e){
            throw new VQLException(e.getMessage());
        }
    }
    
    /**
     * Same lookup and error wrapping as getServerKerberosPrincipal, returning the server's SAML
     * options.
     */
    public static SamlOptions getServerSamlOptions(String url) throws VQLException {
        
        try {

            IVDBManager manager = getIVDBManager(url);
            if(manager != null) {
                return manager.getServerSamlOptions();
            } else {
                throw new VQLException("Error connecting to the Virtual DataPort server");
            }
            
        } catch(final Exception e){
            throw new VQLException(e.getMessage());
        }
    }
    
    
    public String getUserName() {
        return properties.getProperty("user", "");
    }

    /**
     * Marks the connection stale even when userName is null, so the next operation reopens with
     * whatever credentials are stored.
     */
    public void setUserName(String userName) {
        this.connectionStale = true;
        if(userName != null) {
            properties.setProperty("user", userName);
        }
    }

    public String getUserPwd() {
        return properties.getProperty("password", "");
    }

    /**
     * Like setUserName: any call forces a reopen, and a null leaves the stored password.
     */
    public void setUserPwd(String userPwd) {
        this.connectionStale = true;
        if(userPwd != null) {
            properties.setProperty("password", userPwd);
        }
    }

    public String getDbURI() {
        return properties.getProperty("serverUrl", "");
    }

    /**
     * A new URL takes effect at the next reopen. The custom socket factory is not reinstalled, so
     * socketIds keeps the id of the first server.
     */
    public void setDbURI(String dbUri) {
        this.connectionStale = true;
        if(dbUri != null) {
            properties.setProperty("serverUrl", dbUri);
        }
    }
    
    /**
     * Null per-call properties mean none are forwarded. Otherwise an absent key counts as true,
     * and any text other than 'true' (ignoring case) counts as false.
     */
    private boolean useSmartConnects(Properties properties) {
        if(properties == null) {
            return false;
        }
        try {
            return Boolean.parseBoolean(properties.getProperty("use_smart_connects", "true"));
        } catch(Exception e) {
            return true;
        }
    }
    
    /**
     * The per-call 'queryTimeout' wins. Null properties, a missing key or a non-number fall back
     * to the stored timeout; for example, 'abc' with a stored 30000 gives 30000.
     */
    private long getExecutionTimeout(Properties properties) {
        if(properties == null) {
            return getQueryTimeout();
        }
        try {
            return Long.parseLong(properties.getProperty("queryTimeout"));
        } catch(Exception e) {
            return getQueryTimeout();
        }
    }
    
    /**
     * Long.parseLong also throws NumberFormatException for null, so a removed property yields the
     * default 0 here.
     */
    public long getQueryTimeout() {
        try {
            return Long.parseLong(properties.getProperty("queryTimeout"));
        } catch(final NumberFormatException nfe) {
            return defaultQueryTimeout;
        }
    }
    
    public void setQueryTimeout(long queryTimeout) {
        properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
    }
    
    public long getChunkTimeout() {
        try {
            return Long.parseLong(properties.getProperty("chunkTimeout"));
        } catch(final NumberFormatException nfe) {
            return defaultChunkTimeout;
        }
    }
    
    public void setChunkTimeout(long chunkTimeout) {
        properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
    }
    
    public long getChunkSize() {
        try {
            return Long.parseLong(properties.getProperty("chunkSize"));
        } catch(final NumberFormatException nfe) {
            return defaultChunkSize;
        }
    }
    
    public void setChunkSize(long chunkSize) {
        properties.setProperty("chunkSize", String.valueOf(chunkSize));
    }
    
    /**
     * Parameter calls reconnect if needed and then require an executor. When the check could not
     * provide one, a RuntimeException is thrown rather than a VQLException.
     */
    public void setParameter(String parameterName, String value) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        queryExecutor.setParameter(parameterName, value);
    }
    
    public void setParameters(Map<String, String> parameters) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        queryExecutor.setParameters(parameters);
    }
    
    public Map<String, String> getConfiguration() throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getConfiguration();
    }
    
    public Map<String, String> getConfigurationParametersParametersByPrefix(String prefix) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getConfigurationParametersByPrefix(prefix);
    }
    
    /**
     * After the server applies the configuration, the connection is marked stale, so the next
     * operation opens a new one.
     */
    public void setConfiguration(Map<String, String> parameters) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        queryExecutor.setConfiguration(parameters);
        this.connectionStale = true;
    }
    
    /**
     * As with setConfiguration, the connection is marked stale after the removal, so the next
     * operation reopens it.
     */
    public void removeParameter(String parameterName) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        queryExecutor.removeParameter(parameterName);
        this.connectionStale = true;
    }
    
    public void removeParameters(List<String> parameterNames) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        queryExecutor.removeParameters(parameterNames);
        this.connectionStale = true;
    }
    
    public String getParameter(String parameterName) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getParameter(parameterName);        
    }
    
    public Map<String, String> getParameter(List<String> propertyNames) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getParameter(propertyNames);        
    }
    
    public Map<String, String> getOptionalParameter(List<String> propertyNames) throws Exception {
        checkValidConnection(null, properties);
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getOptionalParameter(propertyNames);               
    }
    
    
    /**
     * Without an executor, UNKNOWN is returned without contacting the server. No connection check
     * is made.
     */
    public ProgressInfo getProgressInfo() throws Exception {
        if(this.queryExecutor != null) {
            return this.queryExecutor.getProgressInfo();
        }
        return new ProgressInfo(State.UNKNOWN);
    }
    
    public State getProgressInfoState() throws Exception {
        if(this.queryExecutor != null) {
            return this.queryExecutor.getProgressInfo().getState();
        }
        return State.UNKNOWN;
    }
    
    
    /**
     * Unlike the parameter calls, no connection check is made; only an existing executor is used.
     */
    public CompositeDataSupport[] getActiveRequestList(int unit, String filter) throws Exception {
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.getActiveRequestList(unit, filter);          
    }
    
    public String cancelRequest(long queryId) throws Exception {
        if(this.queryExecutor == null) {
            throw new RuntimeException("Connection error");
        }
        return this.queryExecutor.cancelRequest(queryId);
    }
    
    /**
     * Turns a client URL into the RMI lookup name, keeping host and port and replacing the
     * database with 'VQLServer'. For example, '//db1:9998/sales' becomes '//db1:9998/VQLServer'
     * and '//db1' becomes '//db1:9999/VQLServer'. A URL the pattern does not match is returned
     * unchanged.
     */
    public static String getServerURL(String serverURL) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getDatabaseFromURL - url: " + serverURL);
            }
            
            Matcher m = urlPattern.matcher(serverURL);
            if ( m.matches() ) {
                String host = m.group(1);
                String port = m.group(2);
                
                if (logger.isDebugEnabled()) {
                    logger.debug("getDatabaseFromURL - host: " + host);
                    logger.debug("getDatabaseFromURL - port: " + (port!=null?port:"<none>"));
                }
                
                StringBuilder sb = new StringBuilder();
                sb.append("//");
                sb.append(host);
                if(port != null) {
                    // Group 2 still holds its colon, so it is appended as is.
                    sb.append(port);
                } else {
                    sb.append(':').append(defaultPort);
                }
                sb.append("/");
                sb.append("VQLServer");
                
                if (logger.isDebugEnabled()) {
                    logger.debug("getServerURI - server url:" + sb);
                }
                
                return sb.toString();
            }
            logger.warn("getDatabaseFromURL: Malformed URL");
            
        } catch (Exception e) {
            logger.warn("getServerURI: Malformed URL", e);
        }
        
        return serverURL;
        
    }
    
    /**
     * Returns the text after the slash that follows host and port, for example 'sales' for
     * '//db1:9998/sales'. Returns null when there is no path or the URL does not match.
     */
    public static String getURLDatabase(String serverURL) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getURLDatabase - url: " + serverURL);
            }
            
            Matcher m = urlPattern.matcher(serverURL);
            if ( m.matches() ) {
                String host = m.group(1);
                String port = m.group(2);
                String db = m.group(3);
                
                if (logger.isDebugEnabled()) {
                    logger.debug("getURLDatabase - host: " + host);
                    logger.debug("getURLDatabase - port: " + (port!=null?port:"<none>"));
                    logger.debug("getURLDatabase - database: " + (db!=null?db:"<none>"));
                }
                
                return db;
            }
            logger.warn("getURLDatabase: Malformed URL");
            
        } catch (Exception e) {
            logger.warn("getURLDatabase: Malformed URL", e);
        }

        return null;
        
    }
    
    
    /**
     * Clears a cancel() that no exec loop consumed, so the next exec does not stop after its first
     * chunk.
     */
    public void resetExecution() {
        this.cancelled = false;
    }
    
    /**
     * Returns the host part of the URL, or null when it does not match. The catch also covers a
     * null URL, for which matcher() throws NullPointerException.
     */
    private static String getHostname(String serverURL) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getURLHostname - url: " + serverURL);
            }
            
            Matcher m = urlPattern.matcher(serverURL);
            if ( m.matches() ) {
                String host = m.group(1);
                if (logger.isDebugEnabled()) {
                    logger.debug("getURLHostname - host: " + host);
                }
                
                return host;
            }
            
            logger.warn("getURLHostname: Malformed URL");
            
        } catch (Exception e) {
            logger.warn("getURLHostname: Malformed URL", e);
        }
        
        return null;
    }
    
    /**
     * Drops the colon kept by group 2, so ':9998' becomes '9998'. Null means no port was given or
     * the URL did not match; callers then substitute 9999.
     */
    private static String getPort(String serverURL) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getURLPort - url: " + serverURL);
            }
            
            Matcher m = urlPattern.matcher(serverURL);
            if ( m.matches() ) {
                String port = m.group(2);
                if(port != null) {
                    port = port.substring(1);
                }
                
                if (logger.isDebugEnabled()) {
                    logger.debug("getURLPort - port: " + (port!=null ? port : "<none>"));
                }
                
                return port;
            }
            logger.warn("getURLPort: Malformed URL");
            
        } catch (Exception e) {
            logger.warn("getURLPort: Malformed URL", e);
        }
        
        return null;
    }
    
    
    /**
     * Prefixes the server message with its kind: 0 is authentication, 1 license, 2 connection, and
     * anything else internal. For example, type 1 with message 'expired' gives 'license error:
     * expired'.
     */
    private static String buildErrorMessage(VDBServerException e) {
        String errorPrefix = "";
        switch (e.getType()) {
            case 0:
                errorPrefix = "authentication error: ";
                break;
            case 1:
                errorPrefix = "license error: ";
                break;
            case 2:
                errorPrefix = "connection error: ";
                break;
            default:
                errorPrefix = "internal error: ";
        }
        return errorPrefix + e.getMessage();
    }
    
    
    /**
     * True only for 'JDBC' in any letter case. Used when the 'wanOptimizedCalls' property is not
     * set.
     */
    private static boolean isJdbcInterface(String accessInterface) {
        if (accessInterface == null ) {
            return false;
        }
        if ("JDBC".equalsIgnoreCase(accessInterface) ) {
            return true;
        }
        return false;
    }
    
}
