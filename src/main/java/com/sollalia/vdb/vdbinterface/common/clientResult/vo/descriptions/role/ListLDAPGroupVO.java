/*
 * Bundles a list of LDAPGroupVO with one replaces flag that applies to the whole list. Both are
 * fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * LDAP groups to create as roles in one statement, replacing the existing ones or not.
 */
public class ListLDAPGroupVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final List<LDAPGroupVO> listGroups;

    private final boolean replaces;

    /**
     * No name is set here, and the list is kept by reference, in the caller's order.
     */
    public ListLDAPGroupVO(List<LDAPGroupVO> listGroups, boolean replaces) {
        this.listGroups = listGroups;
        this.replaces = replaces;
    }

    public List<LDAPGroupVO> getListGroups() {
        return listGroups;
    }

    public boolean isReplaces() {
        return replaces;
    }
}
