/*
 * Checked exception whose constructor hands its message to Exception, so callers must catch or
 * declare it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

/**
 * A description object that cannot be handled as asked.
 */
public class InvalidVDBObjectException extends Exception {
    protected static final long serialVersionUID = 1L;

    public InvalidVDBObjectException(VDBObject object, String message) {
        super(message);
    }
}
