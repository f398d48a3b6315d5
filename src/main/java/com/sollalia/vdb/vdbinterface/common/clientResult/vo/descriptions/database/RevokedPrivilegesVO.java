/*
 * Wraps the names of the privileges revoked as a side effect of a change, keeping the list exactly
 * as passed, without a copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * Lists the privileges that were revoked, by name, as a side effect of a change.
 */
public class RevokedPrivilegesVO extends VDBObject {

    protected static final long serialVersionUID = 861358869444297550L;

    private List<String> privileges;

    public RevokedPrivilegesVO(final List<String> privileges) {
        super();
        this.privileges = privileges;
    }

    @Override
    public String toString() {
        // Uses List.toString: ["p1", "p2"] prints "RevokedPrivilegesVO [privileges=[p1, p2]]", and
        // a null list prints "privileges=null".
        return "RevokedPrivilegesVO [privileges=" + this.privileges + "]";
    }
}
