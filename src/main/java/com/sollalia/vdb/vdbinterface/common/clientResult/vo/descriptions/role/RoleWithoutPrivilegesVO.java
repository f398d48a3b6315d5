/*
 * Adds no state to RoleVO; only its class marks how the role is written.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

/**
 * A role written without its included roles and privileges.
 */
public class RoleWithoutPrivilegesVO extends RoleVO {

    protected static final long serialVersionUID = 1L;

    public RoleWithoutPrivilegesVO(String name) {
        super(name);
    }
}
