/*
 * Collects the message object from a statement's results for calls that need one object back. It
 * keeps the latest non-null message and lets rows and the other pieces pass through the base
 * class.
 */
package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Keeps the object that a statement returns (the last message object of its results), for
 * statements that describe or change one object. Rows are ignored.
 */
public class GetVDBObjectPrinter extends Printer {

    /**
     * This is the latest non-null message seen since the last reset. It is null if the statement
     * returned no object.
     */
    private MessageVO object = null;

    @Override
    public void reset() {
        super.reset();
        // The object is cleared along with the base state, so a reused printer never returns the
        // previous request's object.
        this.object = null;
    }

    @Override
    public void format(MessageResult result) throws VQLException {
        // A result without a message leaves the kept object unchanged, so a later empty piece
        // cannot erase it.
        if (result.getMessage() != null) {
            this.object = result.getMessage();
        }
        // The call goes on to the base class, so the pieces carried by this result, including a
        // closing EndResult or ErrorResult, are still handled.
        super.format(result);
    }

    /**
     * @return the object returned by the statement, or null
     */
    @Override
    public Object getClientResult() {
        return this.object;
    }

    @Override
    public String toString() {
        // When there is no error and no object, String.valueOf gives the text "null".
        return getError() != null ? getError().getMessage() : String.valueOf(this.object);
    }
}
