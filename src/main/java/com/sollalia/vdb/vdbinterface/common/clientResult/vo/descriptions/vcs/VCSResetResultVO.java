/*
 * Holds the outcome of resetting a database to a revision, as the error messages of the elements
 * that failed to restore.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.Collection;

/**
 * The result of resetting a database to a revision: the errors of the elements that could not be
 * restored (none when it all went well).
 */
public class VCSResetResultVO extends MessageVO {

    protected static final long serialVersionUID = 1L;

    private final Collection<String> errors;

    public VCSResetResultVO(Collection<String> errors) {
        // The caller's collection is kept as is, not copied, so later changes to it show through
        // getErrors.
        this.errors = errors;
    }

    public Collection<String> getErrors() {
        return errors;
    }
}
