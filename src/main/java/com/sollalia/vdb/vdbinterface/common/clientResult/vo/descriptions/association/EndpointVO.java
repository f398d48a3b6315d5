/*
 * Value object for one end of an association; role, view and multiplicity are final, while the
 * principal flag is a protected, non-final field that subclasses may change.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import java.io.Serializable;

/**
 * One end of an association: the view it joins, the role the view plays and how many of its rows
 * one row of the other end is linked to. In a referential constraint one end is the principal.
 */
public class EndpointVO implements Serializable {
    protected static final long serialVersionUID = 1L;

    private final String roleName;
    private final String viewName;
    private final String multiplicity;
    protected boolean isPrincipal;

    /**
     * @param multiplicity e.g. "1", "0,1", "*" or "+"
     */
    public EndpointVO(String roleName, String viewName, String multiplicity, boolean isPrincipal) {
        this.roleName = roleName;
        this.viewName = viewName;
        this.multiplicity = multiplicity;
        this.isPrincipal = isPrincipal;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getViewName() {
        return viewName;
    }

    public String getMultiplicity() {
        return multiplicity;
    }

    public boolean isPrincipal() {
        return isPrincipal;
    }

    /**
     * One line per part, each ending in a line break.
     */
    @Override
    public String toString() {
        // Role "customer", view "client" and multiplicity "1" give three indented lines, "  Role:
        // 'customer'", "  View: 'client'" and "  Multiplicity: '1'", each ending in a line break.
        return "  Role: '" + roleName + "'\n  View: '" + viewName + "'\n  Multiplicity: '" + multiplicity + "'\n";
    }
}
