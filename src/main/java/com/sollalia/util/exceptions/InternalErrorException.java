/*
 * Checked exception that wraps another exception both as its cause and in a separate field, and
 * takes that exception's message as its own. A null cause gives a null message.
 */
package com.sollalia.util.exceptions;

/**
 * An internal error, encapsulating the exception that caused it.
 */
public class InternalErrorException extends Exception {

    protected static final long serialVersionUID = 1L;

    private final Exception encapsulatedException;

    public InternalErrorException(Exception encapsulatedException) {
        super(encapsulatedException == null ? null : encapsulatedException.getMessage(), encapsulatedException);
        this.encapsulatedException = encapsulatedException;
    }

    public Exception getEncapsulatedException() {
        return this.encapsulatedException;
    }
}
