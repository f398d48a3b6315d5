package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Receives the pieces of the results of a request, one method per kind of piece. The caller hands
 * over the first piece of each call ({@code result.accept(visitor)}); the visitor itself goes on
 * with the pieces that it carries ({@link PartialResult#getDecorated()}).
 */
public interface PartialResultVisitor {

    /**
     * Rows of the current result set, in the order of its {@link MessageResult} metadata.
     */
    void format(ChunkResult result) throws VQLException;

    /**
     * The column metadata of the result set that follows, and/or a message object (for example the
     * affected rows of an update or a described object), and/or a warning.
     */
    void format(MessageResult result) throws VQLException;

    /**
     * The request failed; nothing follows.
     */
    void format(ErrorResult result) throws VQLException;

    /**
     * The request ended; nothing follows.
     */
    void format(EndResult result) throws VQLException;

    /**
     * Nothing was ready yet; the client asks again.
     */
    void format(EmptyResult result) throws VQLException;
}
