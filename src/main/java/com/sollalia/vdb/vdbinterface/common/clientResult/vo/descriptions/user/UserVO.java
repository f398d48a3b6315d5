/*
 * Describes a user. Only the name is set at construction; the description, admin flag, password
 * hash, role names and database privileges come through setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.DatabasePrivilegesVO;

import java.util.Collection;

/**
 * A user: its description, whether it is an administrator, the hash of its password as the server
 * stores it, its roles and its privileges on databases.
 */
public class UserVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private String description;

    /**
     * False until setAdminRole(true) is called.
     */
    private boolean adminRole;

    /**
     * Stored as given, with no hashing done here; null until set.
     */
    private String passwordHash;

    /**
     * Role names and privileges are kept by reference. Null means never set, which differs from an
     * empty collection.
     */
    private Collection<String> roles;

    private Collection<DatabasePrivilegesVO> databases;

    public UserVO(String name) {
        setName(name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getAdminRole() {
        return adminRole;
    }

    public void setAdminRole(boolean adminRole) {
        this.adminRole = adminRole;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public Collection<String> getRoles() {
        return roles;
    }

    public void setRoles(Collection<String> roles) {
        this.roles = roles;
    }

    public Collection<DatabasePrivilegesVO> getDatabases() {
        return databases;
    }

    public void setDatabases(Collection<DatabasePrivilegesVO> databases) {
        this.databases = databases;
    }
}
