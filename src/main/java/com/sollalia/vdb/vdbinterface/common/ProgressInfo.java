/*
 * Serializable wrapper around one State that cannot change after construction; the several QUEUED
 * values tell why a request is waiting, while the other values report the remaining phases.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;

/**
 * Progress of the request of a session: the state it is in, queued or running.
 */
public class ProgressInfo implements Serializable {

    protected static final long serialVersionUID = -2390876120466201530L;

    public enum State {
        READY,
        SAFE_SHUTDOWN_QUEUED,
        SINGLE_USER_MODE_QUEUED,
        ACTIVE_TRANSACTION_QUEUED,
        CONCURRENT_LIMIT_QUEUED,
        CONCURRENT_LIMIT_QUEUED_BY_GROUP,
        WAITING_FOR_QUERIES,
        RUNNING,
        UNKNOWN,
        INPROGRESS
    }

    /**
     * The constructor does not check for null, so it may be null.
     */
    private final State state;

    public ProgressInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return this.state;
    }
}
