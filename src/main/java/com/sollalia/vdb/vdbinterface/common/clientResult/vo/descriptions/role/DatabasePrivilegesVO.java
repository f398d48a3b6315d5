/*
 * Pairs a database name with a set of privilege names. It is not a VDBObject, so it has no name of
 * its own, and both values are fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import java.io.Serializable;
import java.util.Set;

/**
 * The privileges that a role or a user has on one database, such as CONNECT, CREATE, READ, WRITE,
 * EXECUTE or ADMIN.
 */
public class DatabasePrivilegesVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    private final String database;

    private final Set<String> privileges;

    public DatabasePrivilegesVO(String database, Set<String> privileges) {
        this.database = database;
        // The set is kept by reference, and its entries are not checked.
        this.privileges = privileges;
    }

    public String getDatabase() {
        return database;
    }

    public Set<String> getPrivileges() {
        return privileges;
    }
}
