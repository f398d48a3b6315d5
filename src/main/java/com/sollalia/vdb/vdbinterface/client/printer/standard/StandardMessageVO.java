/*
 * Immutable pair of the text of a result message or warning and the object behind it; toString
 * returns only the text, so printing a list of these shows the messages alone.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

/**
 * A message or warning of the results of a statement: its text and, for a message, the object the
 * statement returned (for example the AffectedRowsVO of an update).
 */
public class StandardMessageVO {

    private final String message;

    private final Object object;

    public StandardMessageVO(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * @return the returned object, or null for a warning
     */
    public Object getObject() {
        return this.object;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
