/*
 * Runs a list of SQL statements on a daemon worker thread, started by start(), against an H2
 * connection: the session's open transaction if it has one, otherwise one from the manager, with
 * the schema and query timeout set for the run and restored afterwards. The worker feeds a bounded
 * queue through emit: a Header when a result set or message begins, one array per row, and finally
 * END or an ErrorResult. The client's synchronized next() drains that queue, groups consecutive
 * rows into chunks that write() serializes by type code, and links the pieces into one chain of
 * PartialResult objects. cancel() sets a flag and cancels the current statement, while close()
 * sets another flag and clears the queue; the worker checks both flags before each statement and
 * before each row.
 */
package com.sollalia.vdb.vdbinterface.server;

import org.h2.jdbc.JdbcConnection;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo.State;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.Account;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for a request of the query engine (see {@link VDBManagerImpl}): its statements run on a
 * thread of their own, on a connection of the server's DataSource, and put their results in a
 * queue; each call of the client takes from it the next chunk of rows ({@link #next}), written in
 * the wire format of {@link ChunkResult}.
 */
final class Request implements Runnable {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.server.Request");

    private static final int QUEUE_CAPACITY = 10000;

    private static final long MILLIS_PER_DAY = 86_400_000L;

    /** Last item of a request that ended well. */
    private static final Object END = new Object();

    /** A result set starts, or a statement returns an object or a warning. */
    private static final class Header {
        final MetadataField[] metadata;
        final int[] types;
        final MessageVO message;
        final String warning;

        Header(MetadataField[] metadata, int[] types, MessageVO message, String warning) {
            this.metadata = metadata;
            this.types = types;
            this.message = message;
            this.warning = warning;
        }
    }

    /** Rows of one chunk, with the type codes of their columns. */
    private static final class Chunk {
        final int[] types;
        final List<Object[]> rows = new ArrayList<>();

        Chunk(int[] types) {
            this.types = types;
        }
    }

    private final VDBManagerImpl manager;

    private final Account account;

    private final QueryExecutorImpl session;

    private final long id;

    private final List<String> statements;

    private final Map<String, Object> parameters;

    private final long queryTimeout;

    private final String database;

    private final boolean compress;

    private final long startTime = System.currentTimeMillis();

    private final BlockingQueue<Object> queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);

    private volatile Statement statement = null;

    private volatile boolean cancelled = false;

    private volatile boolean closed = false;

    private volatile boolean running = true;

    private final CountDownLatch done = new CountDownLatch(1);

    private volatile boolean ended = false;

    /** Types of the result set being read by the client. */
    private int[] types = new int[0];

    /** The last item the client got, once the request ended. */
    private Object last = null;

    /**
     * @param database the database to run on, or null for the session's
     */
    Request(VDBManagerImpl manager, QueryExecutorImpl session, long id, List<String> statements,
            Map<String, Object> parameters, long queryTimeout, String database, boolean compress) {
        this.manager = manager;
        this.account = session.getAccount();
        this.session = session;
        this.id = id;
        this.statements = statements;
        this.parameters = parameters;
        this.queryTimeout = queryTimeout;
        this.database = database;
        this.compress = compress;
    }

    void start() {
        Thread worker = new Thread(this, "VDB request " + this.id);
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void run() {
        Object result;
        Connection pooled = null;
        try {
            // A session in a transaction (BEGIN) runs on the connection it keeps
            pooled = this.session.getTransaction() != null ? this.session.getTransaction() : this.manager.getConnection();
            // The pool's connections only offer JDBC 4.0: the store's own connection offers all.
            Connection connection = pooled.unwrap(JdbcConnection.class);
            String schema = this.account.schema;
            if (this.database != null && !this.database.isEmpty()) {
                schema = VDBManagerImpl.findSchema(connection, this.database);
                if (schema == null) {
                    throw new Commands.CommandException("Database '" + this.database + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
                }
            }
            String schemaBefore = connection.getSchema();
            connection.setSchema(schema);
            try {
                setQueryTimeout(connection, this.queryTimeout);
                for (String sentence : this.statements) {
                    if (this.cancelled) {
                        break;
                    }
                    Commands.execute(this, connection, sentence);
                    if (this.closed) {
                        break;
                    }
                }
            } finally {
                setQueryTimeout(connection, 0);
                connection.setSchema(schemaBefore);
            }
            result = this.cancelled ? cancelledError() : END;
        } catch (Commands.CommandException e) {
            result = e.toErrorResult();
        } catch (SQLException e) {
            result = this.cancelled ? cancelledError() : Commands.toErrorResult(e);
        } catch (InterruptedException e) {
            result = cancelledError();
        } catch (RuntimeException | LinkageError e) {
            logger.error("Request " + this.id + " failed", e);
            result = new ErrorResult("Internal error: " + e, ErrorCodes.INTERNAL_ERROR);
        } finally {
            this.session.keepTransaction(pooled);
        }
        if (this.cancelled) {
            this.queue.clear();
        }
        try {
            emit(result);
        } catch (InterruptedException e) {
            // The client no longer reads the results.
        }
        this.running = false;
        this.done.countDown();
    }

    private static void setQueryTimeout(Connection connection, long millis) throws SQLException {
        try (Statement timeout = connection.createStatement()) {
            timeout.execute("SET QUERY_TIMEOUT " + Math.max(0, Math.min(millis, Integer.MAX_VALUE)));
        }
    }

    private static ErrorResult cancelledError() {
        return new ErrorResult("The request was cancelled", ErrorCodes.ERROR_GETTING_RESULTS);
    }

    /**
     * Puts an item for the client, waiting while the queue is full. Once the request is closed the
     * item is dropped.
     *
     * @throws InterruptedException when the request was cancelled meanwhile
     */
    private void emit(Object item) throws InterruptedException {
        while (!this.closed && !this.queue.offer(item, 100, TimeUnit.MILLISECONDS)) {
            if (this.cancelled && item != END && !(item instanceof ErrorResult)) {
                throw new InterruptedException("Request " + this.id + " cancelled");
            }
        }
    }

    /**
     * A result set starts (metadata and the type codes of its columns), or a statement returns an
     * object or a warning.
     */
    void emitHeader(MetadataField[] metadata, int[] columnTypes, MessageVO message, String warning) throws InterruptedException {
        emit(new Header(metadata, columnTypes, message, warning));
    }

    void emitRow(Object[] row) throws InterruptedException {
        if (this.cancelled || this.closed) {
            throw new InterruptedException("Request " + this.id + " cancelled");
        }
        emit(row);
    }

    /**
     * @param running the statement the store runs now, which cancel() cancels; null when it ended
     */
    void setStatement(Statement running) {
        this.statement = running;
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    Account getAccount() {
        return this.account;
    }

    QueryExecutorImpl getSession() {
        return this.session;
    }

    Map<String, Object> getParameters() {
        return this.parameters;
    }

    VDBManagerImpl getManager() {
        return this.manager;
    }

    /**
     * Stops the request: the client's next call gets an error.
     */
    void cancel() {
        this.cancelled = true;
        Statement current = this.statement;
        if (current != null) {
            try {
                current.cancel();
            } catch (SQLException e) {
                logger.warn("Unable to cancel request " + this.id + ": " + e.getMessage());
            }
        }
    }

    /**
     * Drops the results: the client no longer reads them. The statement that runs, or the first one
     * if none has begun yet, ends, and so does the request, with no further statement and no further
     * row.
     */
    void close() {
        this.closed = true;
        this.queue.clear();
    }

    /**
     * Waits until the statements of the request no longer run.
     */
    void awaitEnd() {
        try {
            this.done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return the next piece of the results: the items ready, up to a chunk of rows, waiting for
     *         them at most chunkTimeout milliseconds (0 for no limit); an EmptyResult if none came
     */
    synchronized PartialResult next(long chunkTimeout, long chunkSize) {
        if (this.ended) {
            return this.last instanceof ErrorResult ? (ErrorResult) this.last : new EndResult();
        }
        long now = System.currentTimeMillis();
        long deadline = chunkTimeout > 0 && chunkTimeout < Long.MAX_VALUE - now ? now + chunkTimeout : Long.MAX_VALUE;
        List<Object> pieces = new ArrayList<>();
        Chunk chunk = null;
        try {
            while (true) {
                Object item = deadline == Long.MAX_VALUE ? this.queue.take()
                        : this.queue.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (item == null) {
                    break;
                }
                if (item instanceof Object[]) {
                    if (chunk == null) {
                        chunk = new Chunk(this.types);
                        pieces.add(chunk);
                    }
                    chunk.rows.add((Object[]) item);
                    if (chunk.rows.size() >= chunkSize) {
                        Object following = this.queue.peek();
                        if (following == END || following instanceof ErrorResult) {
                            end(pieces, this.queue.poll());
                        }
                        break;
                    }
                } else if (item instanceof Header) {
                    chunk = null;
                    if (((Header) item).types != null) {
                        this.types = ((Header) item).types;
                    }
                    pieces.add(item);
                } else {
                    end(pieces, item);
                    break;
                }
            }
        } catch (InterruptedException e) {
            end(pieces, cancelledError());
        }
        if (pieces.isEmpty()) {
            return new EmptyResult();
        }
        PartialResult result = null;
        for (int i = pieces.size() - 1; i >= 0; i--) {
            result = toPartialResult(pieces.get(i), result);
        }
        return result;
    }

    private void end(List<Object> pieces, Object item) {
        pieces.add(item);
        this.last = item;
        this.ended = true;
    }

    private PartialResult toPartialResult(Object piece, PartialResult next) {
        if (piece == END) {
            return new EndResult();
        } else if (piece instanceof ErrorResult) {
            return (ErrorResult) piece;
        } else if (piece instanceof Header) {
            Header header = (Header) piece;
            return new MessageResult(header.metadata, header.message, header.warning, next);
        }
        Chunk chunk = (Chunk) piece;
        ChunkResult result = new ChunkResult(chunk.types, next, false);
        DataOutputStream out = result.getDataOutputStream();
        try {
            for (Object[] row : chunk.rows) {
                for (int i = 0; i < row.length; i++) {
                    result.resultAdded(row[i] == null);
                    if (row[i] != null) {
                        write(out, chunk.types[i], row[i]);
                    }
                }
            }
        } catch (IOException e) {
            return new ErrorResult(next, "Error writing the results: " + e.getMessage(), ErrorCodes.ERROR_GETTING_RESULTS);
        }
        result.serialize(this.compress);
        return result;
    }

    /**
     * Writes a value in the wire format of {@link ChunkResult} for its type code.
     */
    @SuppressWarnings("unchecked")
    static void write(DataOutputStream out, int type, Object value) throws IOException {
        switch (type) {
        case 2:
            out.writeInt(((Number) value).intValue());
            break;
        case 3:
            out.writeFloat(((Number) value).floatValue());
            break;
        case 4:
            out.writeDouble(((Number) value).doubleValue());
            break;
        case 5:
            out.writeLong(((Number) value).longValue());
            break;
        case 6:
            out.writeLong(((LocalDate) value).toEpochDay() * MILLIS_PER_DAY);
            break;
        case 7:
            out.writeBoolean((Boolean) value);
            break;
        case 8:
            byte[] bytes = (byte[]) value;
            out.writeInt(bytes.length);
            out.write(bytes);
            out.writeBoolean(false);
            break;
        case 10:
            Map<String, Object> record = (Map<String, Object>) value;
            out.writeInt(record.size());
            for (Map.Entry<String, Object> field : record.entrySet()) {
                writeString(out, field.getKey());
                out.writeBoolean(field.getValue() == null);
                if (field.getValue() != null) {
                    int fieldType = Commands.typeOf(field.getValue());
                    out.writeInt(fieldType);
                    write(out, fieldType, field.getValue());
                }
            }
            break;
        case 11:
            List<Object> elements = (List<Object>) value;
            out.writeInt(elements.size());
            for (Object element : elements) {
                out.writeBoolean(element == null);
                if (element != null) {
                    write(out, 10, element);
                }
            }
            break;
        case 12:
            writeString(out, ((BigDecimal) value).toString());
            break;
        case 13:
            out.writeLong(((LocalTime) value).toNanoOfDay() / 1_000_000L);
            break;
        case 15:
            out.writeLong(((LocalDateTime) value).toInstant(ZoneOffset.UTC).toEpochMilli());
            break;
        case 16:
            OffsetDateTime timestamp = (OffsetDateTime) value;
            out.writeBoolean(false);
            out.writeLong(timestamp.toInstant().toEpochMilli());
            out.writeInt(timestamp.getOffset().getTotalSeconds());
            break;
        case 17:
            out.writeInt((int) ((Period) value).toTotalMonths());
            break;
        case 18:
            out.writeLong(((Duration) value).toMillis());
            break;
        default:
            writeString(out, value.toString());
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    long getId() {
        return this.id;
    }

    String getUser() {
        return this.account.user;
    }

    String getDatabase() {
        return this.database != null && !this.database.isEmpty() ? this.database : this.account.database;
    }

    String getQuery() {
        return String.join("; ", this.statements);
    }

    long getElapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    boolean isEnded() {
        return this.ended || this.closed;
    }

    /**
     * @return RUNNING while the statements run, INPROGRESS while their results wait for the client,
     *         READY when it ended
     */
    State getState() {
        return isEnded() ? State.READY : this.running ? State.RUNNING : State.INPROGRESS;
    }
}
