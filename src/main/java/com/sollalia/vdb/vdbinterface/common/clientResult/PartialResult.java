/*
 * The abstract base of every result piece. It holds the link to a carried piece in a protected
 * field that subclass constructors fill, and it declares accept so that each subclass sends itself
 * to the matching visitor overload. Walking a chain means calling accept on one piece and then
 * following getDecorated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.Serializable;

/**
 * A piece of the results of a request, as the server sends them. A piece may carry another one in
 * {@link #getDecorated()}, so that one call brings several: a {@link ChunkResult} or a
 * {@link MessageResult} carries the piece that follows it, an {@link ErrorResult} the pieces that
 * came before the error. The request ends with an {@link EndResult} or an {@link ErrorResult};
 * an {@link EmptyResult} means that no piece was ready yet.
 */
public abstract class PartialResult implements Serializable {

    protected static final long serialVersionUID = -3297505217306547541L;

    /**
     * Stays null unless a subclass constructor sets it; EndResult and EmptyResult never set it.
     */
    protected PartialResult _decorated = null;

    public PartialResult getDecorated() {
        return this._decorated;
    }

    /**
     * Calls the visitor's format method for this piece.
     */
    public abstract void accept(PartialResultVisitor visitor) throws VQLException;
}
