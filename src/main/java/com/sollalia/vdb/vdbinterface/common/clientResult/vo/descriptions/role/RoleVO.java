/*
 * Describes a role by its optional description, included role names and database privileges, which
 * all stay null until their setters run. isPredefinedRole tells a built-in role name apart from
 * any other.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A role: its description, the roles it includes and its privileges on databases.
 */
public class RoleVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Roles that every server has; they are never created or dropped.
     */
    private static final Set<String> PREDEFINED_ROLES = new HashSet<String>(Arrays.asList("serveradmin", "allusers",
            "assignprivileges", "connect", "create", "create_datasource", "create_folder", "create_view", "drop",
            "execute", "read", "write"));

    private String description;

    /**
     * Held by reference as given. Null means never set, which is distinct from an empty
     * collection.
     */
    private Collection<String> roles;

    private Collection<DatabasePrivilegesVO> databases;

    public RoleVO(String name) {
        setName(name);
    }

    /**
     * Whether the name, in any letter case, is the one of a predefined role.
     */
    public static boolean isPredefinedRole(String name) {
        // The null check comes first, so null yields false without an exception. The name is
        // lowercased before the lookup because the set holds lowercase names, so "ServerAdmin"
        // becomes "serveradmin" and matches.
        return name != null && PREDEFINED_ROLES.contains(name.toLowerCase());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Names of the roles that this role includes.
     */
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
