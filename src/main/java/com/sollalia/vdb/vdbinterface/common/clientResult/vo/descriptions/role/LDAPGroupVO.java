/*
 * Holds a group name, set through setName, and its description, both fixed at construction;
 * ListLDAPGroupVO collects these. The description may be null, since the constructor does not
 * check it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A group of an LDAP server, created as a role of the same name.
 */
public class LDAPGroupVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final String groupDescription;

    public LDAPGroupVO(String name, String groupDescription) {
        setName(name);
        this.groupDescription = groupDescription;
    }

    public String getGroupDescription() {
        return groupDescription;
    }
}
