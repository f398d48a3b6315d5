/*
 * Base visitor for one request's results, which arrive as a chain of decorated pieces. Each format
 * method handles its piece and then follows the piece it carries through next, so a single accept
 * call walks the whole chain in order. An EndResult or ErrorResult sets the finished flag and, for
 * an error, records it; callers keep passing pieces until isFinished. Subclasses override the
 * format methods to collect data and call the base method last so that the chain continues.
 */
package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.rmi.RemoteException;

/**
 * Turns the results of a request into what the client wants of them ({@link #getClientResult()}).
 * <p>
 * How {@link com.sollalia.vdb.vdbinterface.client.VDBProxy} uses a printer: {@link #reset()}
 * before each request; {@link #log(String)} with lines about its progress; each piece of the
 * results that the server sends is handed over with {@code piece.accept(printer)}, until
 * {@link #isFinished()}; the value of the call is then {@link #getClientResult()}. When the request
 * cannot be sent or a call to the server fails, {@link #format(Exception)} is called instead and
 * its value is the value of the call.
 * <p>
 * This class keeps that state: an {@link EndResult} or an {@link ErrorResult} finishes the printer,
 * and each format method goes on with the pieces that its piece carries ({@link #next}). A
 * subclass reads the pieces it needs, usually by overriding {@link #format(MessageResult)}
 * (metadata, message objects, warnings) and {@link #format(ChunkResult)} (rows, from
 * {@link ChunkResult#getResults()}), and calls the same method of this class at the end to go on.
 */
public abstract class Printer implements PartialResultVisitor {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.printer.Printer");

    /**
     * Cleared only by reset, and set by an EndResult or an ErrorResult; once set, the request is
     * over.
     */
    private boolean finished = false;

    /**
     * This holds the ErrorResult that ended the request, or null. It is kept until the next reset.
     */
    private ErrorResult error = null;

    /**
     * Prepares the printer for a new request.
     */
    public void reset() {
        // Without this, a reused printer would start already finished and with the previous error,
        // so the request would appear over at once.
        this.finished = false;
        this.error = null;
    }

    /**
     * @return whether the request has ended, with an {@link EndResult} or an error
     */
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * @return the error that ended the request, or null
     */
    public ErrorResult getError() {
        return this.error;
    }

    /**
     * A line about the progress of the request. This one writes it to the debug log.
     */
    public void log(String message) {
        // The check avoids building a debug line that the logger would drop anyway.
        if (logger.isDebugEnabled()) {
            logger.debug(message);
        }
    }

    /**
     * The request could not be sent or a call failed: handles the exception as an
     * {@link ErrorResult} (code {@link ErrorCodes#UNABLE_TO_CONNECT} for a
     * {@link RemoteException}, the type of a {@link VQLException}, else {@link ErrorCodes#UNKNOWN}).
     *
     * @return the client result
     */
    public Object format(Exception exception) throws VQLException {
        int code = ErrorCodes.UNKNOWN;
        // A RemoteException means the server could not be reached. A VQLException keeps its own
        // type as the code, and any other exception gets UNKNOWN.
        if (exception instanceof RemoteException) {
            code = ErrorCodes.UNABLE_TO_CONNECT;
        } else if (exception instanceof VQLException) {
            code = ((VQLException) exception).getType();
        }
        // Going through format(ErrorResult) marks the printer finished and records the error, just
        // as a server-sent error would.
        format(new ErrorResult(exception.getMessage(), code));
        return getClientResult();
    }

    @Override
    public void format(ChunkResult result) throws VQLException {
        next(result);
    }

    @Override
    public void format(MessageResult result) throws VQLException {
        next(result);
    }

    /**
     * Handles first the pieces that came before the error, then finishes the printer.
     */
    @Override
    public void format(ErrorResult result) throws VQLException {
        next(result);
        // The error is recorded after next, so it stays the final state even if carried pieces
        // were handled first.
        this.error = result;
        this.finished = true;
    }

    @Override
    public void format(EndResult result) throws VQLException {
        // The printer is marked finished only after any carried pieces have been handled.
        next(result);
        this.finished = true;
    }

    @Override
    public void format(EmptyResult result) throws VQLException {
        next(result);
    }

    /**
     * Goes on with the piece that the given one carries, if any.
     */
    protected void next(PartialResult result) throws VQLException {
        if (result.getDecorated() != null) {
            // The call recurses through the chain. For a MessageResult carrying a ChunkResult that
            // carries an EndResult, the three are formatted in that order within one call.
            result.getDecorated().accept(this);
        }
    }

    /**
     * @return what the client gets from the request
     */
    public abstract Object getClientResult();
}
