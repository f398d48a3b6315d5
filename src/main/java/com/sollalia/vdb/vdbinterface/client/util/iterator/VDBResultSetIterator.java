/*
 * Pull-based iterator over the rows of one statement. executeQuery starts the statement with
 * execDeferred and passes the inner ResultPrinter as the sink. After that, each hasNext that finds
 * the row buffer empty asks the connection for the next result. The server's replies arrive as
 * format callbacks on ResultPrinter, which fill this object's rows, messages, warnings and
 * metadata. The order of calls is setExecutionProperties if needed, then execute or executeQuery,
 * then hasNext and next until the end; only then are the messages, warnings and error complete.
 */
package com.sollalia.vdb.vdbinterface.client.util.iterator;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Runs a statement and iterates over the rows of its results, fetching them from the server chunk
 * by chunk as they are needed. The messages (for example the affected rows of an update), the
 * warnings and the error of the statement are kept apart.
 * <p>
 * It runs either on a connection it is given ({@link #executeQuery()}) or on one it opens with a
 * user, a password and a server URI and closes at the end ({@link #execute()}).
 */
public class VDBResultSetIterator implements Iterator<Object> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator");

    private VDBConnection connection;

    /**
     * True only while this object holds a connection it opened in execute; end() closes that
     * connection and never one passed in.
     */
    private boolean ownConnection = false;

    private String user;

    private String password;

    private String dbUri;

    private final String query;

    /**
     * Counted over all chunks through skippedRows, not per chunk.
     */
    private long rowOffset = 0;

    /**
     * Read only by execute, as the chunk size of the connection it opens; a connection passed in
     * keeps its own chunk size.
     */
    private long numRows = 0;

    /**
     * Counted after the offset: offset 5 with maxRows 10 returns rows 6 to 15 of the results.
     */
    private long maxRows = 0;

    private final RowConverter rowConverter;

    private final Printer printer;

    private Properties executionProperties = null;

    /**
     * One sink for every callback of the statement; getError also reads the error it received.
     */
    private final ResultPrinter resultPrinter = new ResultPrinter();

    /**
     * Converted rows not yet returned by next, appended by the chunk callback and taken from the
     * front.
     */
    private final LinkedList<Object> rows = new LinkedList<>();

    private final List<StandardMessageVO> messages = new LinkedList<>();

    private final List<StandardMessageVO> warnings = new LinkedList<>();

    /**
     * The last metadata received. A later message without metadata does not clear it, and it is
     * null for the converter if a chunk comes before any metadata.
     */
    private MetadataField[] metadata = null;

    /**
     * Errors found on the client side (opening, sending, fetching); getError prefers this one to
     * the error the printer received.
     */
    private ErrorResult error = null;

    private long skippedRows = 0;

    private long readRows = 0;

    /**
     * Starts true, so hasNext called before a successful start returns false without touching the
     * connection.
     */
    private boolean finished = true;

    /**
     * @param rowOffset the rows to skip at the start of the results
     * @param numRows the rows to fetch in each call to the server, 0 for the connection's chunk size
     */
    public VDBResultSetIterator(String user, String password, String dbUri, String query, long rowOffset, long numRows,
            RowConverter rowConverter) {
        this(user, password, dbUri, query, rowOffset, numRows, 0, rowConverter);
    }

    /**
     * @param maxRows the most rows to iterate over, 0 for all
     */
    public VDBResultSetIterator(String user, String password, String dbUri, String query, long rowOffset, long numRows,
            long maxRows, RowConverter rowConverter) {
        // No connection and no printer yet; execute opens the connection from the user, password
        // and URI set below.
        this(null, query, rowConverter, null);
        this.user = user;
        this.password = password;
        this.dbUri = dbUri;
        this.rowOffset = rowOffset;
        this.numRows = numRows;
        this.maxRows = maxRows;
    }

    /**
     * @param printer a printer that also gets the lines about the progress of the request, or null
     */
    public VDBResultSetIterator(VDBConnection connection, String query, RowConverter rowConverter, Printer printer) {
        this.connection = connection;
        this.query = query;
        this.rowConverter = rowConverter;
        this.printer = printer;
    }

    public VDBResultSetIterator(VDBConnection connection, String query) {
        this(connection, query, new StandardRowConverter(), null);
    }

    /**
     * @param properties the properties of the execution (for example "queryTimeout")
     */
    public void setExecutionProperties(Properties properties) {
        this.executionProperties = properties;
    }

    /**
     * Opens a connection with the user, password and URI of this iterator and starts the statement.
     *
     * @return false if the connection could not be opened or the statement not sent
     */
    public boolean execute() {
        Properties properties = new Properties();
        // Properties.setProperty throws NullPointerException on a null value, so user, password
        // and URI must all be non-null.
        properties.setProperty(ConnectionConstants.PARAM_USER, this.user);
        properties.setProperty(ConnectionConstants.PARAM_PASSWORD, this.password);
        properties.setProperty(ConnectionConstants.PARAM_SERVER_URL, this.dbUri);
        // A numRows of 0 or less leaves the chunk size to the connection's default.
        if (this.numRows > 0) {
            properties.setProperty(ConnectionConstants.PARAM_CHUNK_SIZE, String.valueOf(this.numRows));
        }
        try {
            this.connection = new VDBConnection(properties);
            // Set only after the constructor succeeds, so after a failed open end() has nothing to
            // close.
            this.ownConnection = true;
        } catch (final VDBConnectionException e) {
            logger.warn("execute: " + e.getMessage());
            // The error is kept for getError, and finished stays true, so hasNext then returns
            // false.
            this.error = new ErrorResult(e.getMessage(), ErrorCodes.UNABLE_TO_CONNECT);
            return false;
        }
        return executeQuery();
    }

    /**
     * Starts the statement on the connection.
     *
     * @return false if the statement could not be sent to the server
     */
    public boolean executeQuery() {
        if (this.connection == null) {
            this.error = new ErrorResult("No connection", ErrorCodes.UNABLE_TO_CONNECT);
            return false;
        }
        this.connection.resetExecution();
        // Cleared before sending, so hasNext will start fetching results.
        this.finished = false;
        try {
            this.connection.execDeferred(this.query, this.resultPrinter, null, this.executionProperties);
        } catch (final VQLException e) {
            // An UNKNOWN type is reported as UNABLE_TO_CONNECT, which ends the run just below and
            // returns false; any other type returns true with the error kept for getError.
            int code = e.getType() == ErrorCodes.UNKNOWN ? ErrorCodes.UNABLE_TO_CONNECT : e.getType();
            this.error = new ErrorResult(e.getMessage(), code);
        }
        // Goes through getError, so an UNABLE_TO_CONNECT the printer received during execDeferred
        // also ends the run.
        ErrorResult executionError = getError();
        if (executionError != null && executionError.getErrorCode() == ErrorCodes.UNABLE_TO_CONNECT) {
            end();
            return false;
        }
        return true;
    }

    @Override
    public boolean hasNext() {
        // Loops because one fetch may bring only messages or skipped rows and add no row; it stops
        // once a row is buffered or the run has ended.
        while (this.rows.isEmpty() && !this.finished) {
            // The run ends when the server has sent everything or when maxRows rows have been
            // read.
            if (this.resultPrinter.isFinished() || (this.maxRows > 0 && this.readRows >= this.maxRows)) {
                // Reaching maxRows before the server is done cancels the rest of the statement
                // instead of fetching rows that would be dropped.
                if (!this.resultPrinter.isFinished()) {
                    this.connection.cancel();
                    this.connection.resetExecution();
                }
                end();
            } else {
                try {
                    this.connection.getNextResult(this.resultPrinter);
                } catch (final VQLException e) {
                    // A fetch error keeps the server's type, unlike in executeQuery, and ends the
                    // run, so hasNext then returns false.
                    this.error = new ErrorResult(e.getMessage(), e.getType());
                    end();
                }
            }
        }
        return !this.rows.isEmpty();
    }

    @Override
    public Object next() {
        // Calling hasNext lets next trigger the fetch itself; after the last row it throws
        // NoSuchElementException.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.rows.removeFirst();
    }

    private void end() {
        this.finished = true;
        // Clearing ownConnection makes a second end() close nothing, and a connection passed in is
        // never closed.
        if (this.ownConnection) {
            this.connection.destroyClientConnection();
            this.ownConnection = false;
        }
    }

    /**
     * @return the error of the statement, or null
     */
    public ErrorResult getError() {
        // A client-side error takes priority over the one the printer received; both can be null.
        return this.error != null ? this.error : this.resultPrinter.getError();
    }

    /**
     * @return the warnings of the statement
     */
    public List<StandardMessageVO> getWarnings() {
        // The live list is returned, not a copy, and it grows while rows are fetched.
        return this.warnings;
    }

    /**
     * @return the messages of the statement, with the objects it returned
     */
    public List<StandardMessageVO> getMessages() {
        return this.messages;
    }

    /**
     * Collects the rows, messages and warnings of the results.
     */
    private class ResultPrinter extends Printer {

        @Override
        public void log(String message) {
            // Every progress line is logged here first and then, if a printer was given, forwarded
            // to it.
            super.log(message);
            if (printer != null) {
                printer.log(message);
            }
        }

        @Override
        public void format(MessageResult result) throws VQLException {
            // A message without metadata keeps the metadata already received.
            if (result.getMetadata() != null) {
                metadata = result.getMetadata();
            }
            if (result.getMessage() != null) {
                // The text is the toString of the returned object, and the object itself is kept
                // for the caller.
                messages.add(new StandardMessageVO(result.getMessage().toString(), result.getMessage()));
            }
            if (result.getWarning() != null) {
                warnings.add(new StandardMessageVO(result.getWarning(), null));
            }
            super.format(result);
        }

        @Override
        public void format(ChunkResult result) throws VQLException {
            // Skipping runs over all chunks: with rowOffset 3 and chunks of 2 rows, both rows of
            // the first chunk and the first row of the second are skipped. Rows past maxRows are
            // dropped and not counted.
            for (Object row : result.getResults()) {
                if (skippedRows < rowOffset) {
                    skippedRows++;
                } else if (maxRows <= 0 || readRows < maxRows) {
                    readRows++;
                    // Each row is cast to Object[] and converted with the metadata last received.
                    rows.add(rowConverter.convert(metadata, (Object[]) row));
                }
            }
            super.format(result);
        }

        @Override
        public Object getClientResult() {
            // Nothing is gathered into a single client result; the data lives in the outer
            // iterator's fields.
            return null;
        }
    }
}
