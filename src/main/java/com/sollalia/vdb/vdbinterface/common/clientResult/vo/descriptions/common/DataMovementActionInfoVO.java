/*
 * Records the outcome of one data movement step: its name is kept as the VDBObject name, next to
 * the failure, if any.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * One step of a data movement, named by the name of this object, and the exception that made it
 * fail, null when it succeeded.
 */
public class DataMovementActionInfoVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final Exception exception;

    public DataMovementActionInfoVO(String action, Exception exception) {
        setName(action);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // "load" with an exception whose message is "timeout" gives "Action: load", then a new
        // line with "Error: timeout"; a null exception adds nothing.
        return "Action: " + getName() + (exception != null ? "\nError: " + exception.getMessage() : "");
    }
}
