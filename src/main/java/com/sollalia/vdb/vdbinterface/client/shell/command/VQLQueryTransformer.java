package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.List;

/**
 * Rewrites the statements of an import before ImportVQL runs them, and may run a final statement
 * on each server once the import is over.
 */
public interface VQLQueryTransformer {

    /**
     * @param sourceQueries the statements of the import, already wrapped in single user mode if
     *            asked for
     * @return the statements to run
     */
    List<String> getTransformedQueries(List<String> sourceQueries);

    /**
     * @return whether the cache status must be switched on again at the end of the import
     */
    boolean isCacheStatusToOn();

    /**
     * Switches the cache status on in the server of <code>connection</code>, reporting it as
     * command number <code>statementNumber</code> of the import.
     */
    void executeSetCacheStatusOn(ImportVQL vql, ImportVQL.ImportProgressListener listener, int statementNumber,
            VDBConnection connection, boolean failedConnect);
}
