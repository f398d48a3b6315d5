/*
 * Wraps the texts returned for a revision into a MessageVO result. The collection is fixed at
 * construction, kept by reference, and may be null, since nothing checks it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.Collection;

/**
 * The contents of a revision of the version control system: the text of each element file.
 */
public class VCSContentsVO extends MessageVO {

    protected static final long serialVersionUID = 1L;

    private final Collection<String> contents;

    public VCSContentsVO(Collection<String> contents) {
        this.contents = contents;
    }

    public Collection<String> getContents() {
        return contents;
    }
}
