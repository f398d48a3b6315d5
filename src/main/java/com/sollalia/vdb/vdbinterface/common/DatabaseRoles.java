/*
 * Serializable holder of one user's roles per database, as returned by getDatabaseRoles; it keeps
 * the map it is given, so later changes to that map show through getRoles.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The roles of a user in each database of the server, by database name.
 */
public class DatabaseRoles implements Serializable {

    protected static final long serialVersionUID = -4561402874061893220L;

    private final Map<String, List<String>> roles;

    public DatabaseRoles(Map<String, List<String>> roles) {
        this.roles = roles;
    }

    /**
     * @return the roles by database name; a database where the user has no role is absent
     */
    public Map<String, List<String>> getRoles() {
        return this.roles;
    }
}
