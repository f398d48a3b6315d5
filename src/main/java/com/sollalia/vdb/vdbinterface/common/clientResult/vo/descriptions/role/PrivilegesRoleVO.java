/*
 * Adds no state to RoleVO; only its class marks the role as one whose privileges are granted to an
 * existing role.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

/**
 * Only the privileges of a role that exists already: they are granted with ALTER ROLE.
 */
public class PrivilegesRoleVO extends RoleVO {

    protected static final long serialVersionUID = 1L;

    public PrivilegesRoleVO(String name) {
        super(name);
    }
}
