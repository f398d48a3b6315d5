/*
 * Holds one immutable revision entry of the version control history and renders it as a single
 * pipe-separated line for display.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A revision of the version control system: its number, who made it, when and why.
 */
public class VCSRevisionVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    private final long revision;

    private final String author;

    private final Date date;

    private final String message;

    public VCSRevisionVO(long revision, String author, Date date, String message) {
        this.revision = revision;
        this.author = author;
        this.date = date;
        this.message = message;
    }

    /**
     * E.g. "r2 | admin | 2024-05-01 10:00:00 | new views".
     */
    @Override
    public String toString() {
        // A new SimpleDateFormat is made on each call, so no formatter state is shared between
        // threads. A null message prints as an empty string, but a null author prints as the text
        // null through string concatenation.
        return "r" + revision + " | " + author + " | " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                + " | " + (message == null ? "" : message);
    }
}
