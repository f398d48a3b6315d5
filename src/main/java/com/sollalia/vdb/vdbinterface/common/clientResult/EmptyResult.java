/*
 * A marker piece with no data of its own; accept routes it to the visitor's EmptyResult overload
 * so that the caller asks again.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Sent when no piece of the results was ready in time (the chunk timeout expired). The request
 * goes on: the client asks for the next piece again.
 */
public class EmptyResult extends PartialResult {

    protected static final long serialVersionUID = -1734285062331964612L;

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
