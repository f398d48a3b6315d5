package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.GetVDBObjectPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

public class ImportVQL {

    /**
     * The logger.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ImportVQL.class.getName());
    private static final String VQL_FILE_LABEL = "VQL File";
    private static final String PROPERTIES_FILE_LABEL = "Properties File";

    /**
     * The message type: Verbose. It means that full results will be stored.
     */
    public static final int VER = 0;
    /**
     * The message type: Information. This means that the command output will
     * not be stored.
     */
    public static final int INFO = 1;
    /**
     * The message type: Warning. This is intended for the VQL statements that
     * produce returns some results but also warnings. For example, results sets
     * with more than 0 rows and also with warning messages.
     * {@link com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator}
     */
    public static final int WARN = 2;
    /**
     * The message type: Error. This is intended for the VQL statements that
     * produce errors as a result.
     */
    public static final int ERR = 3;

    /**
     * Default separator to be used by default when adding command.
     */
    public static final String DEFAULT_SEPARATOR = "--------------------------------------------------------------------------------\n";

    /**
     * Configuration parameters whose change requires regenerating the server scripts.
     */
    public static final List<String> configurationParametersThatRequireScriptsRegeneration = Collections.unmodifiableList(Arrays.asList("java.env.SOLLALIA_OPTS_START", "java.env.SOLLALIA_OPTS_STOP", "com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.registryURL"));
    public static final String QUERY_WARNING = "QUERY WARNING: ";
    public static final String QUERY = "QUERY ";
    public static final String ERROR = "ERROR";

    /**
     * A value of 0 or less means statements are never truncated in the output.
     */
    private int maxCommandLength = 1000;

    /**
     * The message type that indicates which command outputs will store its result.
     * Default value {@link #VER}.
     */
    private int outputMessagesLogLevel;

    /**
     * Information about the import progress.
     */
    private ImportProgressInfo progressInfo;

    /**
     * Once set by an aborting error, this stays set for the rest of the instance's life.
     */
    private String abortMessage = null;

    /**
     * The VQL statements of the import.
     */
    private List<String> queries;

    /**
     * The constructor for a ImportVQL from the vql and properties files.
     *
     * @param vqlFile       The VQL file.
     * @param propertiesFile   The properties file.
     * @param errorMap  Errors found loading files.
     * @param wrap      If the statements must be wrapped with
     *                  ENTER/EXIT SINGLE USER MODE.
     * @throws MissingImportPropertiesException if the file requires a
     *                               properties file and it was not defined.
     */
    public ImportVQL(File vqlFile, File propertiesFile,
                     Map<String, String> errorMap,
                     boolean wrap) throws MissingImportPropertiesException {
        this(vqlFile, propertiesFile, errorMap, wrap, VER, null);
    }

    /**
     * The constructor for a ImportVQL from the vql and properties files.
     *
     * @param vqlFile            The VQL file.
     * @param propertiesFile     The properties file.
     * @param errorMap           Errors found loading files.
     * @param wrap               If the statements must be wrapped with
     *                           ENTER/EXIT SINGLE USER MODE.
     * @param messagesVerbosity  The level of verbosity of the input messages
     *                           that must be saved.
     * @param password           The password to encrypt the metadata during
     *                           the execution of the import.
     * @throws MissingImportPropertiesException if the file requires a
     *                           properties file and it was not defined.
     */
    public ImportVQL(File vqlFile, File propertiesFile,
                      Map<String, String> errorMap, boolean wrap,
                      int messagesVerbosity, String password)
                      throws MissingImportPropertiesException {
        this.outputMessagesLogLevel = messagesVerbosity;
        if (propertiesFile != null) {
            this.queries = loadQueriesFromFiles(vqlFile, propertiesFile, errorMap);
        } else {
            try {
                this.queries = CommandsUtil.parseVQLFile(vqlFile);
            } catch (IOException e) {
                // On a parse failure the error goes into errorMap and no statements are loaded.
                errorMap.put(VQL_FILE_LABEL, "Invalid VQL file: " + e.getMessage());
                this.queries = new LinkedList<String>();
            }
        }
        if (wrap) {
            this.wrapWithSingleUserMode();
        }
        this.metadataPassword = password;
    }

    /**
     * The constructor for a ImportVQL from the vql and properties files.
     *
     * @param statements         The VQL string.
     * @param properties         The properties used along with the VQL.  Can be @{code null}.
     * @param wrap               If the statements must be wrapped with
     *                           ENTER/EXIT SINGLE USER MODE.
     * @throws MissingImportPropertiesException if the file requires a
     *                           properties file and it was not defined.
     * @throws IOException                      if properties are bad formatted
     *                                          or some property is missing.
     */
    public ImportVQL(String statements, Properties properties, boolean wrap)
                     throws MissingImportPropertiesException, IOException {
        this(statements, properties, wrap, VER, null);
    }

    /**
     * The constructor for a ImportVQL from the vql and properties files.
     *
     * @param statements         The VQL string.
     * @param properties         The properties used along with the VQL.  Can be @{code null}.
     * @param wrap               If the statements must be wrapped with
     *                           ENTER/EXIT SINGLE USER MODE.
     * @param messagesVerbosity  The level of verbosity of the input messages
     *                           that must be saved.
     * @param password           The password to encrypt the metadata during
     *                           the execution of the import.
     * @throws MissingImportPropertiesException if the file requires a
     *                           properties file and it was not defined.
     * @throws IOException                      if properties are bad formatted
     *                                          or some property is missing.
     */
    public ImportVQL(String statements, Properties properties, boolean wrap,
                     int messagesVerbosity, String password)
                     throws MissingImportPropertiesException, IOException {
        // The marker must be exactly the first line, including its newline. Without properties,
        // such VQL is rejected before parsing.
        if (statements.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n") &&
                properties == null) {
            throw new MissingImportPropertiesException("This VQL requires a properties file containing the value for the environment dependent properties");
        }
        this.metadataPassword = password;
        this.queries = CommandsUtil.parseVQLString(statements, properties);
        this.outputMessagesLogLevel = messagesVerbosity;
        if (wrap) {
            this.wrapWithSingleUserMode();
        }
    }

    /**
     * The constructor for a ImportVQL from the vql and properties files.
     *
     * @param statements         The VQL string.
     * @param properties         The properties used along with the VQL.  Can be @{code null}.
     * @param wrap               If the statements must be wrapped with
     *                           ENTER/EXIT SINGLE USER MODE.
     * @param messagesVerbosity  The level of verbosity of the input messages
     *                           that must be saved.
     * @param password           The password to encrypt the metadata during
     *                           the execution of the import.
     * @param queryTransformer   Transforms the queries to import according
     *                           to the indicated properties.
     * @throws MissingImportPropertiesException if the file requires a
     *                           properties file and it was not defined.
     * @throws IOException       if properties are bad formatted
     *                           or some property is missing.
     */
    public ImportVQL(String statements, Properties properties, boolean wrap,
                     int messagesVerbosity, String password,
                     VQLQueryTransformer queryTransformer)
                     throws MissingImportPropertiesException, IOException {
        this(statements, properties, wrap, messagesVerbosity, password);
        // Transformation happens after wrapping, so the transformer also sees the ENTER and EXIT
        // SINGLE USER MODE statements.
        this.queryTransformer = queryTransformer;
        if (this.queryTransformer != null) {
            this.queries = this.queryTransformer.getTransformedQueries(this.queries);
        }
    }

    public ImportVQL(List<String> queries, boolean wrap) {
        this(queries, wrap, VER);
    }

    public ImportVQL(List<String> queries, boolean wrap, int outputLevel) {
        this.outputMessagesLogLevel = outputLevel;
        this.queries = queries;
        if (wrap) {
            this.wrapWithSingleUserMode();
        }
    }

    private void wrapWithSingleUserMode() {
        // This needs a modifiable list. A fixed-size or unmodifiable list passed to the list
        // constructors would throw UnsupportedOperationException here.
        this.queries.add(0, "ENTER SINGLE USER MODE");
        this.queries.add("EXIT SINGLE USER MODE");
    }

    /**
     * Imports the file passed in the constructor over the {@code connection}.
     *
     * @param connections The connections of the servers where the import is executed.
     * @param listener Listener to report the actions and check if the executing
     *                 should be aborted.
     * @return the result of the execution.
     */
    public ImportProgressInfo execute(final List<VDBConnection> connections,
                                      final ImportProgressListener listener) {
        // The total job count includes wrapper statements, because wrapping happens in the
        // constructor.
        progressInfo = new ImportProgressInfo(connections, queries.size());
        boolean multiServer = CollectionUtils.isNotEmpty(connections) &&
                connections.size() > 1;
        int i = 1;
        saveOutput("Begin batch execution\n", INFO, listener);
        saveOutput("Number of jobs: " + queries.size() + "\n", INFO, listener);
        listener.updateProgress(progressInfo);

        if (multiServer) {
            StringBuilder sbServers = new StringBuilder();
            sbServers.append("\nTarget servers:\n");
            for (VDBConnection connection : connections) {
                sbServers.append("\t//").append(connection.getDbURI()).append("\n");
            }
            saveOutput(sbServers.toString(), INFO, listener);
        }

        //If we modify the configuration parameters we need to regenerate the startup script
        boolean regenerateScripts = false;
        StringBuilder sbErrorMessage = new StringBuilder();

        int idxServerConn = 0;
        // Each server gets a full, independent run of the statements with its own retry passes and
        // counters.
        for (VDBConnection connection : connections) {

            if (listener.isCancel()) {
                break;
            }

            progressInfo.setCurrentServerNumber(idxServerConn + 1);
            progressInfo.setCurrentIteration(1);
            progressInfo.setCurrentDelayedQueries(0);

            int countErrors = 0, countWarnings = 0;
            // Command numbering restarts for every server.
            i = 1;//Restart command number

            //If importing into multiple servers
            String connectionInfo = "";
            if (connections.size() > 1) {
                connectionInfo = "\nServer: " + connection.getDbURI() + "\n";
                saveOutput(connectionInfo, INFO, listener);
            }

            List<String> queriesWithError = new ArrayList<String>();
            List<String> queriesErrorMessages = new ArrayList<String>();
            List<String> delayedQueries = new ArrayList<String>();
            List<String> delayedErrors = new ArrayList<String>();

            boolean firstPass = true;
            boolean finished = false;
            boolean hasDelayed = false;

            boolean failedConnect = false;
            connectionStateStack.clear();

            int numPass = 0;

            // Set custom password for encrypting the metadata
            if(this.metadataPassword != null) {
                try {
                    GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                    // The password is quote-escaped before being substituted into the quoted
                    // literal.
                    String query = StringUtils.replaceOnce(
                            "METADATA ENCRYPTION PASSWORD '@PW'", "@PW",
                            UtilConverter.escapeSimpleQuote(
                                    this.metadataPassword));
                    connection.exec(query, printer);
                } catch (Exception e) {
                    // A failure to set the password is only logged, and the import continues with
                    // the server's current setting.
                    logger.error("Error setting custom password for metadata " +
                            "import", e);
                }
            }

            try {

                while (!finished && !listener.isCancel()) {
                    int countConnections = 0;
                    int countCommands = 0;
                    // The error count is reset every pass, so the per-server error total recorded
                    // later is the last pass's count. For example, 5 errors in pass one with 2
                    // left after retry reports 2.
                    countErrors = 0;
                    List<String> queries = this.queries;
                    List<String> queriesErrorMessagesAux;
                    // This captures the previous pass's error list before it is replaced below.
                    // The current pass then reads old messages while new failures go into a fresh
                    // list.
                    List<String> queriesErrorMessagesInit = delayedErrors;
                    if (!firstPass) {
                        queries = delayedQueries;
                        delayedQueries = new ArrayList<String>();
                        delayedErrors = new ArrayList<String>();
                        progressInfo.setCurrentDelayedQueries(0);

                        progressInfo.setCurrentIteration(progressInfo.getCurrentIteration() + 1);
                    }

                    if (!firstPass) {
                        saveOutput("\nPASS #" + (numPass + 1) + "\n", INFO, listener);
                    }

                    int j = 0;
                    Iterator<String> it = queries.iterator();
                    boolean closePreviousConnectAdded = false;
                    while (it.hasNext() && !listener.isCancel()) {
                        queriesErrorMessagesAux = queriesErrorMessagesInit;
                        String query = it.next();
                        query = query.trim();

                        // A pending regeneration stays pending until an UPDATE SCRIPTS statement
                        // is seen. It is therefore carried across statements and passes.
                        regenerateScripts = requiresScriptRegeneration(regenerateScripts, query);

                        boolean isConnectOrClose = false;
                        // A CONNECT is always queued for the next pass, so delayed statements are
                        // replayed under the same connection context.
                        if (isConnectCommand(query)) {
                            hasDelayed = true;
                            delayedQueries.add(query);
                            delayedErrors.add(null);//We add null to output the delayed query without the error in the messages
                            isConnectOrClose = true;
                            closePreviousConnectAdded = true;
                            countConnections++;
                        } else if (isCloseCommand(query)) {
                            // A CLOSE right after its CONNECT would form an empty block, so the
                            // queued CONNECT is removed instead of queuing the CLOSE.
                            if (closePreviousConnectAdded) {
                                delayedQueries.remove(delayedQueries.size() - 1);
                                delayedErrors.remove(delayedErrors.size() - 1);
                            } else {
                                delayedQueries.add(query);
                                delayedErrors.add(null);
                            }
                            closePreviousConnectAdded = false;
                            isConnectOrClose = true;
                        } else {
                            closePreviousConnectAdded = false;
                        }
                        progressInfo.setCurrentDelayedQueries(delayedQueries.size());

                        String sb;
                        if (outputMessagesLogLevel == VER) {
                            sb = separator + "Command " +
                                    (firstPass ? "#" + i : "") + "\n" +
                                    "Statement: " +
                                    ((0 < maxCommandLength && maxCommandLength < query.length()) ?
                                            query.substring(0, maxCommandLength) + "..." :
                                            query) + "\n";
                        } else {
                            sb = "Command " + (firstPass ? "#" + i : "") + ": " +
                                    ((0 < maxCommandLength && maxCommandLength < query.length()) ?
                                            query.substring(0, maxCommandLength) + "..." :
                                            query) + "\n";
                        }
                        // Statements that are blank after turning tabs and newlines into spaces
                        // are not executed and do not consume a command number.
                        if (!"".equals(query.replace('\t', ' ').replace('\n', ' ').trim())) {
                            progressInfo.setCurrentQuery(query);
                            progressInfo.setCurrentQueryNumber(firstPass ? i : -1);
                            listener.updateProgress(progressInfo);

                            StringBuilder output = new StringBuilder();
                            StringBuilder errorOutput = new StringBuilder();
                            int res = executeCommand(query, output, errorOutput,
                                    connection, failedConnect);
                            failedConnect = trackConnectionState(failedConnect, query, res);

                            if (res < 0) {
                                String aux;
                                if (firstPass) {
                                    aux = errorOutput.toString();
                                } else {
                                    // In later passes the error shown is the one from the first
                                    // attempt. It is found by position j, which works because the
                                    // delayed queries and delayed errors lists are filled in step,
                                    // with null for CONNECT and CLOSE entries.
                                    aux = queriesErrorMessagesAux.get(j);
                                }
                                countErrors++;
                                // Once any CONNECT has been seen on this server, a failing
                                // ordinary statement is queued for another pass with its error
                                // kept beside it. Before that, failures are final and go to the
                                // error summary. A failing CONNECT or CLOSE is not queued again
                                // here because it was already queued above.
                                if (hasDelayed && !isConnectOrClose) {
                                    delayedQueries.add(query);
                                    delayedErrors.add(aux);
                                } else if (!hasDelayed) {
                                    queriesWithError.add(query);
                                    queriesErrorMessages.add(aux);
                                }
                                progressInfo.setCurrentDelayedQueries(delayedQueries.size());
                                int outputLevel;
                                if (finished) {
                                    outputLevel = ERR;
                                } else {
                                    outputLevel = WARN;
                                }

                                saveOutput(sb + QUERY + (!hasDelayed ? ERROR : "DELAYED") + "\n", outputLevel, listener);
                            } else if (res > 0) {
                                if (firstPass) {
                                    // Warnings and executed jobs are counted only on the first
                                    // pass, so retries of delayed statements do not inflate the
                                    // statistics. Failed statements count as executed.
                                    progressInfo.setNumOfWarningJobsByServer(idxServerConn, progressInfo.getNumOfWarningJobsByServer(idxServerConn) + 1);
                                }

                                saveOutput(sb + QUERY_WARNING + output, WARN, listener);
                            } else {
                                if (outputMessagesLogLevel == VER) {
                                    saveOutput(sb + output.toString(), VER, listener);
                                } else {
                                    saveOutput(sb, INFO, listener);
                                }
                                if (!isConnectOrClose) countCommands++;
                            }

                            if (firstPass) {
                                progressInfo.setNumOfExecutedJobsByServer(idxServerConn, progressInfo.getnumOfExecutedJobsByServer(idxServerConn) + 1);
                            }

                            if (firstPass) {
                                i++;
                            }
                        }
                        listener.updateProgress(progressInfo);
                        j++;

                        // Stopping on abortMessage ends both the statement loop and the retry
                        // loop, and no further passes run.
                        if (abortMessage != null) {
                            break;
                        }
                    }

                    if (abortMessage != null) {
                        break;
                    }

                    firstPass = false;
                    // The retry loop stops when a pass runs no successful ordinary command, when
                    // it has no errors, when no CONNECT was ever seen, or when it saw fewer than
                    // two CONNECTs. For example, three CONNECT blocks with one success and
                    // remaining errors lead to another pass.
                    if ((countCommands == 0) || (countErrors == 0)) {
                        finished = true;
                    }
                    if (!hasDelayed || countConnections < 2) {
                        finished = true;
                    }
                    numPass++;

                    // When a regeneration is still pending at the end of a pass, UPDATE SCRIPTS is
                    // run on this connection. A failure is only logged and collected for the final
                    // error output.
                    if (regenerateScripts) {
                        VDBResultSetIterator updateQueryIter = new VDBResultSetIterator(connection,
                                "UPDATE SCRIPTS");
                        updateQueryIter.executeQuery();
                        if (updateQueryIter.getError() != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("\n[");
                            sb.append(connection != null ? connection.getDbURI() : "");
                            sb.append("?");
                            sb.append(connection != null ? connection.getUserName() : "");
                            sb.append("] Error updating the server's scripts after changing some of the following configuration parameters: java.env.SOLLALIA_OPTS_START, java.env.SOLLALIA_OPTS_STOP, com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.registryURL");
                            if (logger.isWarnEnabled()) {
                                logger.warn(sb.toString());
                            }
                            sbErrorMessage.append(sb).append("\n");
                        }
                    }

                }

                // The cache status step continues the command numbering where this server's first
                // pass stopped.
                if (queryTransformer != null &&
                        queryTransformer.isCacheStatusToOn()) {
                    queryTransformer.executeSetCacheStatusOn(this, listener,
                            i++, connection, failedConnect);
                }

            } finally {
                // Disable custom password for encrypting the metadata
                if (this.metadataPassword != null) {
                    GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                    String query = "METADATA ENCRYPTION DEFAULT";
                    try {
                        connection.exec(query, printer);
                    } catch (Exception e) {
                        logger.error("Error disabling custom password for " +
                                "metadata import", e);
                    }
                }
            }

            //If the user cancelled the execution
            if (listener.isCancel()) {
                GetVDBObjectPrinter printer = new GetVDBObjectPrinter();
                try {
                    connection.exec("EXIT SINGLE USER MODE", printer);
                } catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Error exiting a possible single " +
                                "user mode after the cancelation of the " +
                                "import. May be the server was not in " +
                                "single user mode: " + printer.toString(),
                                e);
                    }
                }
            }

            progressInfo.setNumOfErrorJobsByServer(idxServerConn, countErrors);

            boolean errorsShowed = false;
            if (CollectionUtils.isNotEmpty(queriesErrorMessages)) {
                saveOutput(separator + "\nERRORS SUMMARY:\n\n", ERR, listener);
                errorsShowed = true;

                printErrorsSummary(listener, queriesWithError,
                        queriesErrorMessages);
            }
            // Delayed errors are printed only if the last pass still had errors. Null entries,
            // which are CONNECT and CLOSE placeholders, are skipped by printErrorsSummary.
            if (CollectionUtils.isNotEmpty(delayedErrors) && countErrors > 0) {
                if (!errorsShowed) {
                    saveOutput(separator + "\nERRORS SUMMARY:\n\n", ERR, listener);
                }
                printErrorsSummary(listener, delayedQueries, delayedErrors);
            }

            idxServerConn++;

        }//END FOR

        if (sbErrorMessage.length() > 0) {
            saveOutput(sbErrorMessage.toString(), ERR, listener);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(separator);
        // #Runs is measured against the full statement count. That count includes the ENTER and
        // EXIT SINGLE USER MODE statements when the import is wrapped.
        for (int j = 0; j < connections.size(); j++) {
            sb.append("[JobStatistics [").append(connections.get(j).getDbURI())
                    .append("?").append(connections.get(j).getUserName())
                    .append("] #Runs: ").append(progressInfo.getnumOfExecutedJobsByServer(j))
                    .append("/").append(queries.size())
                    .append(" #Errors: ").append(progressInfo.getNumOfErrorJobsByServer(j))
                    .append(" #Warnings: ").append(progressInfo.getNumOfWarningJobsByServer(j)).append("]\n");
        }

        sb.append(separator);
        saveOutput(sb.toString(), INFO, listener);

        progressInfo.setResultsMessage(sb.toString());

        return progressInfo;
    }

    /**
     * The two lists are paired by index and must be the same length. Entries with a null error are
     * not printed.
     */
    private void printErrorsSummary(ImportProgressListener listener, List<String> queriesWithError, List<String> queriesErrorMessages) {
        int i = 0;
        for (String error : queriesErrorMessages) {
            String query = queriesWithError.get(i);
            if (error != null) {
                saveOutput(new StringBuilder().append("Command: ").append(query)
                        .append("\n").append(error).toString(), ERR, listener);
            }
            i++;
        }
    }

    private boolean isCloseCommand(String query) {
        return StringUtils.equalsIgnoreCase(query.trim(), "CLOSE");
    }

    static boolean isConnectCommand(String query) {
        return StringUtils.startsWithIgnoreCase(query, "CONNECT DATABASE");
    }



    private boolean trackConnectionState(boolean failedConnect, String query, int res) {

        // The failure state from before this CONNECT is saved on a stack, and this CONNECT's
        // outcome becomes the current state. Nested CONNECT and CLOSE pairs then restore the
        // enclosing state.
        if (isConnectCommand(query)) {
            connectionStateStack.push(failedConnect);
            failedConnect = res<0;

        } else if (isCloseCommand(query)) {

            // A CLOSE with no matching CONNECT on the stack clears the failure state.
            try {
                failedConnect = connectionStateStack.pop();

            } catch (NoSuchElementException e) {
                failedConnect = false;
            }

        }

        return failedConnect;
    }

    /**
     * Checks whether the server scripts must be regenerated after the given statement.
     *
     * @param previousValue Whether a regeneration was already pending.
     * @param query The statement being executed.
     * @return true if the scripts must be regenerated.
     */
    private boolean requiresScriptRegeneration(final boolean previousValue, final String query) {
        //We need to store that we need to update scripts until an update scripts is done
        boolean regenerateScript = previousValue;
        if (regenerateScript) {
            //Check whether the next statement will regenerate the script
            if (!StringUtils.equalsIgnoreCase(StringUtils.deleteWhitespace(query), "UPDATESCRIPTS")) {
                regenerateScript = true;
            } else {
                regenerateScript = false;
            }
        } else {
            if (StringUtils.startsWithIgnoreCase(query.trim(), "SET")) {
                for (String parameterName : configurationParametersThatRequireScriptsRegeneration) {
                    // Only a SET statement naming one of the listed parameters inside single
                    // quotes triggers regeneration.
                    if (StringUtils.containsIgnoreCase(query, "'" + parameterName + "'")) {
                        regenerateScript = true;
                        break;
                    }
                }

            }
        }
        return regenerateScript;
    }

    /**
     * Load from files importFile and propertiesFile the content of the
     * import. If there is any problem, puts the errors in the error map.
     *
     * @param importFile The VQL file.
     * @param propertiesFile The properties file.
     * @param errors Where the errors found are stored.
     * @return the queries from the filenames.
     * @throws MissingImportPropertiesException if the file requires a
     *                           properties file and it was not defined.
     */
    private List<String> loadQueriesFromFiles(File importFile,
                       File propertiesFile,
                       Map<String, String> errors)
                       throws MissingImportPropertiesException {

        // field records which file is being handled, so that an exception is reported under the
        // right label.
        String field = null;
        Properties p = new Properties();
        try {
            field = VQL_FILE_LABEL;
            // A missing VQL file is reported before the properties file is read, and an empty list
            // is returned, so execute then runs no jobs.
            if (!importFile.exists()) {
                errors.put(VQL_FILE_LABEL, "The specified file does not exist");
                return new LinkedList<String>();
            }

            field = PROPERTIES_FILE_LABEL;
            try (FileInputStream fis = new FileInputStream(propertiesFile)) {
                p.load(fis);
            }

            field = VQL_FILE_LABEL;
            return CommandsUtil.parseVQLFile(importFile, p);

        } catch (FileNotFoundException | SecurityException e) {
            errors.put(field, "The specified file does not exist");
            return new LinkedList<String>();
        } catch (IOException e) {
            errors.put(field, "Error reading file");
            return new LinkedList<String>();
        }
    }

    /**
     * Execute a command and decide if it was successful or not.
     *
     * @param query The command to execute.
     * @param output The output in case of success or warning.
     * @param errorOutput The output in case of error.
     * @param connection The connection where the command is executed.
     * @param failedConnect Whether the previous CONNECT statement failed.
     * @return -1 if error, 1 if warning and 0 if success.
     */
    protected int executeCommand(String query,
                                 StringBuilder output,
                                 StringBuilder errorOutput,
                                 VDBConnection connection,
                                 boolean failedConnect) {
        String msg = null;
        boolean wasError = false, wasWarning = false;
        // While the enclosing CONNECT has failed, every other statement, CLOSE included, is
        // reported as an error without being sent to the server.
        if (failedConnect && !isConnectCommand(query)) {
            errorOutput.append("ERROR: There was an error in previous " +
                    "CONNECT statement.\n");
            return -1;
        }
        VDBResultSetIterator iterator = new VDBResultSetIterator(connection, query);
        iterator.executeQuery();
        // Consume all the results
        while (iterator.hasNext()) {
            iterator.next();
        }
        if (iterator.getError() != null) {
            msg = iterator.getError().getMessage();
            // UNABLE_TO_CONNECT stores the message in abortMessage. That field is never cleared, so
            // from then on each pass loop of this instance ends after its current statement.
            if (ErrorCodes.UNABLE_TO_CONNECT == iterator.getError().getErrorCode()) {
                this.abortMessage = msg;
            }
            wasError = true;
            errorOutput.append("ERROR:");
        } else if (CollectionUtils.isNotEmpty(iterator.getWarnings())) {
            wasWarning = true;
            msg = ((StandardMessageVO) iterator.getWarnings().get(0)).getMessage();
            output.append("WARNING:");
        }

        appendResultMessages(iterator.getMessages(),
                msg,
                wasError ? errorOutput : output);

        // The result is 1 for a warning, -1 for an error and 0 for success. The caller branches on
        // the sign.
        if (wasWarning) {
            return 1;
        } else if (wasError) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Appends the result messages.
     *
     * @param messages The messages.
     * @param legend A title.
     * @param sb Where to append.
     */
    private void appendResultMessages(List<?> messages,
                                      String legend,
                                      StringBuilder sb) {
        try {
            if (StringUtils.isNotEmpty(legend)) {
                sb.append(legend + "\n");
            }
            if (messages != null) {
                for (Object msg : messages) {
                    if (msg != null) {
                        String s;
                        if (msg instanceof StandardMessageVO && ((StandardMessageVO) msg).getObject() instanceof AffectedRowsVO) {
                            AffectedRowsVO affectedRows = (AffectedRowsVO) ((StandardMessageVO) msg).getObject();
                            // -2 and -3 are the JDBC Statement constants SUCCESS_NO_INFO and
                            // EXECUTE_FAILED, and are printed by name instead of as row counts.
                            if (affectedRows.getAffectedRows() == -2l) {
                                s = "Rows affected: SUCCESS_NO_INFO\n";
                            } else if (affectedRows.getAffectedRows() == -3l) {
                                s = "EXECUTE_FAILED\n";
                            } else {
                                s = affectedRows.getAffectedRows() + " rows affected.\n";
                            }
                        } else {
                            s = msg.toString() + "\n";
                        }
                        sb.append(s);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    protected void saveOutput(String message, int type, ImportProgressListener listener) {
        // A message is published only if its type is at least the configured level. VER publishes
        // everything, and ERR publishes only errors.
        if (type >= outputMessagesLogLevel) {
            listener.publishOutputMessage(message, type);
        }
    }

    public int getOutputMessagesLogLevel() {
        return outputMessagesLogLevel;
    }

    public void setOutputMessagesLogLevel(int outputMessagesLogLevel) {
        this.outputMessagesLogLevel = outputMessagesLogLevel;
    }

    public int getMaxCommandLenthInResults() {
        return maxCommandLength;
    }

    public void setMaxCommandLenthInResults(int maxCommandLenthInResults) {
        this.maxCommandLength = maxCommandLenthInResults;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public ImportProgressInfo getProgressInfo() {
        return progressInfo;
    }


    public interface ImportProgressListener {
        public void updateProgress(ImportProgressInfo progressInfo);
        public boolean isCancel();
        public void publishOutputMessage(String message, int messageType);
    }

    private String metadataPassword = null;

    private String separator = ImportVQL.DEFAULT_SEPARATOR;

    private VQLQueryTransformer queryTransformer;

    /**
     * Each ImportVQL has its own stack, cleared at the start of every server run.
     */
    private final Deque<Boolean> connectionStateStack = new LinkedList<>();
}
