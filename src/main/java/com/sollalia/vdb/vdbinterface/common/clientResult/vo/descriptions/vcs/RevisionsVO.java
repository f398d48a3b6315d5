/*
 * Wraps a collection of VCSRevisionVO into a MessageVO result. The collection is fixed at
 * construction, kept by reference, and may be null, since nothing checks it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.Collection;

/**
 * The revisions of a database in the version control system.
 */
public class RevisionsVO extends MessageVO {

    protected static final long serialVersionUID = 1L;

    private final Collection<VCSRevisionVO> revisions;

    public RevisionsVO(Collection<VCSRevisionVO> revisions) {
        this.revisions = revisions;
    }

    public Collection<VCSRevisionVO> getRevisions() {
        return revisions;
    }
}
