package com.sollalia.util.shutdown;

/**
 * An action run by the {@link ShutdownHandler} when it receives a shutdown request.
 */
public interface ShutdownAction {

    /**
     * @return true if the shutdown is done; if any action returns false the handler keeps
     *         listening
     */
    boolean execute();
}
