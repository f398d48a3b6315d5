/*
 * Holds one comment line of a VQL script as fixed text. The text is set once in the constructor
 * and read back through getCommentary; there is no setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A comment line of a VQL script.
 */
public class VQLCommentaryVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String commentary;

    public VQLCommentaryVO(String commentary) {
        this.commentary = commentary;
    }

    /**
     * The text of the comment, without the leading "# ".
     */
    public String getCommentary() {
        return commentary;
    }
}
