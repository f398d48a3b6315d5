/*
 * A marker piece with no data; accept routes it to the visitor's EndResult overload, which closes
 * the request.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * The last piece of the results of a request.
 */
public class EndResult extends PartialResult {

    protected static final long serialVersionUID = 4862184523619447371L;

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
