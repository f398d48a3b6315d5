/*
 * Receives each piece of a driver statement's results and builds what the statement returns: a
 * streaming result set, a handler-made result set, update counts or batch counts. Metadata creates
 * a row list that the result set reads from, and later chunks append to that same list. The result
 * set then calls fetch, which goes back through DAOVDBProxy to the server until the request ends
 * or the row limit is reached. close marks the printer closed and cancels an unfinished request.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation.JarCustomElementsResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.RevisionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSCommitResultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSContentsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSResetResultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBJarsList;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The printer of the statements that the JDBC driver runs: it turns their results into what the
 * statement returns ({@link #getClientResult()}): a result set, built from the metadata and the rows
 * that follow or by the {@link MessageVOHandler} of the object the statement returns; the
 * {@link AffectedRowsVO} of an update; the counts of a batch. The rows of a result set come chunk by
 * chunk: the result set asks for the next one ({@link #fetch()}) when it has read the others.
 */
public class JDBCPrinter extends Printer {

    /** The handler of each class of object that a statement may return. */
    private static final Map<Class<?>, MessageVOHandler> handlers = new HashMap<Class<?>, MessageVOHandler>();

    static {
        handlers.put(VDBObjectList.class, new ObjectListHandler());
        handlers.put(VDBJarsList.class, new JarListHandler());
        handlers.put(JarCustomElementsResult.class, new JarCustomElementsHandler());
        handlers.put(RoleVO.class, new RoleVOHandler());
        handlers.put(UserVO.class, new UserVOHandler());
        handlers.put(RevisionsVO.class, new RevisionsVOHandler());
        handlers.put(VCSCommitResultVO.class, new VCSCommitResultVOHandler());
        handlers.put(VCSContentsVO.class, new VCSContentsVOHandler());
        handlers.put(VCSResetResultVO.class, new VCSResetResultVOHandler());
        handlers.put(ExecutionPlanVO.class, new ExecutionPlanHandler());
    }

    private final VDBJDBCStatement statement;

    private final DAOVDBProxy dao;

    private final long maxRows;

    private final boolean identifiersUppercase;

    /** The rows of the current result set not read yet. */
    private ArrayList<Object[]> rows = null;

    private ResultSet resultSet = null;

    private AffectedRowsVO affectedRows = null;

    /**
     * This counts only the rows added to rows, across all chunks, and is checked against maxRows.
     */
    private long rowCount = 0;

    private boolean closed = false;

    /**
     * @param statement the statement whose results this printer receives
     * @param dao the connection that brings the next chunks
     * @param maxRows the rows at most of a result set, 0 for no limit
     * @param identifiersUppercase whether the names of the columns are upper-cased
     */
    public JDBCPrinter(VDBJDBCStatement statement, DAOVDBProxy dao, long maxRows, boolean identifiersUppercase) {
        this.statement = statement;
        this.dao = dao;
        this.maxRows = maxRows;
        this.identifiersUppercase = identifiersUppercase;
    }

    /**
     * @return the handler of an object that a statement returns: the one of its class or of its
     *         nearest superclass, or null
     */
    static MessageVOHandler getHandler(Class<?> voClass) {
        // Only the class chain is searched, not interfaces. A subclass of VDBObjectList, for
        // example, gets ObjectListHandler.
        for (Class<?> c = voClass; c != null; c = c.getSuperclass()) {
            MessageVOHandler handler = handlers.get(c);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    @Override
    public void format(MessageResult result) throws VQLException {
        if (result.getWarning() != null && this.statement != null) {
            // A warning is recorded only when the printer has a statement to attach it to.
            this.statement.addWarning(new SQLWarning(result.getWarning()));
        }
        MetadataField[] metadata = result.getMetadata();
        if (metadata != null) {
            Field[] fields = new Field[metadata.length];
            for (int i = 0; i < metadata.length; i++) {
                fields[i] = new Field(metadata[i]);
                if (this.identifiersUppercase) {
                    // Locale.ENGLISH keeps the upper-casing independent of the JVM's default
                    // locale, so "id" always becomes "ID".
                    fields[i].setName(fields[i].getName().toUpperCase(Locale.ENGLISH));
                }
            }
            this.rows = new ArrayList<Object[]>();
            // The result set is created before any rows arrive, and it reads the rows list and
            // calls back into this printer as it fills.
            this.resultSet = new VDBJDBCResultSet(this.statement, fields, this.rows, this);
        }
        MessageVO message = result.getMessage();
        if (message instanceof AffectedRowsVO) {
            this.affectedRows = (AffectedRowsVO) message;
        } else if (message != null) {
            MessageVOHandler handler = getHandler(message.getClass());
            if (handler == null) {
                // The error ends the request, and the return skips any pieces carried by this
                // result, as well as super.format.
                super.format(new ErrorResult("The driver cannot show an object of type " + message.getClass().getSimpleName(),
                        ErrorCodes.NOTSUPPORTED_OPERATION));
                return;
            }
            try {
                // A result set built by a handler holds its own rows, so the row list is dropped
                // and later chunk rows are not collected.
                this.rows = null;
                this.resultSet = handler.format(this.statement, message);
            } catch (SQLException e) {
                // A handler failure becomes an ErrorResult with code UNKNOWN and the same message.
                super.format(new ErrorResult(e.getMessage(), ErrorCodes.UNKNOWN));
                return;
            }
        }
        super.format(result);
    }

    @Override
    public void format(ChunkResult result) throws VQLException {
        // The date and time deserializer is set before getResults is read, so that the rows'
        // temporal values are decoded with the shared manager.
        result.setDateTimeDeserializer(DAOVDBProxy.getDateTimeManager());
        if (this.rows != null) {
            for (Object row : result.getResults()) {
                this.rows.add((Object[]) row);
                this.rowCount++;
                // The check runs after each row is added, so exactly maxRows rows are kept. With
                // maxRows 100, 60 rows already read and a chunk of 50, 40 rows are added and the
                // rest is skipped.
                if (this.maxRows > 0 && this.rowCount >= this.maxRows) {
                    // The rows that follow are not read: the request ends here
                    super.format(new EndResult());
                    return;
                }
            }
        }
        super.format(result);
    }

    /**
     * Brings the next chunk of rows, unless the request has ended.
     */
    public void fetch() throws SQLException {
        // A finished or closed printer makes no call, so a result set can ask for more rows at any
        // time without any risk of that reaching the server.
        if (!isFinished() && !this.closed) {
            this.dao.fetch(this);
        }
    }

    /**
     * The result set no longer reads rows: the request stops on the server.
     */
    public void close() throws SQLException {
        // Repeated calls do nothing. The server is asked to cancel only when the request has not
        // already ended.
        if (!this.closed) {
            this.closed = true;
            if (!isFinished()) {
                this.dao.cancel();
            }
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * @return whether the statement returned a result set
     */
    public boolean hasResultSet() {
        return this.resultSet != null;
    }

    /**
     * @return the result set of the statement, else the counts of its batch, else its
     *         {@link AffectedRowsVO}, or null
     */
    @Override
    public Object getClientResult() {
        // A result set takes precedence; otherwise batch counts are returned, then the
        // AffectedRowsVO. The value is null when none of these arrived.
        if (this.resultSet != null) {
            return this.resultSet;
        } else if (this.affectedRows != null && this.affectedRows.getBatchResult() != null) {
            return this.affectedRows.getBatchResult();
        }
        return this.affectedRows;
    }
}
