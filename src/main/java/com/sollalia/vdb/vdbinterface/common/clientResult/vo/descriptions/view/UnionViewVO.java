/*
 * Describes a union node of a view tree: which kind of union it is, plus two flags. The branches
 * live in the inherited subViewWrapperNames list. getType always reports "UNION", whatever
 * unionType holds.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.List;

/**
 * A union of the branches given by getSubViewWrapperNames.
 */
public class UnionViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    public enum UnionType {
        UNION, UNION_ALL, EXTENDED_UNION_ALL
    }

    /**
     * Starts as UNION, so a node that is never given a type reports a plain UNION. setUnionType
     * stores null as given.
     */
    private UnionType unionType = UnionType.UNION;
    private boolean fromORConditions;
    private boolean equivalentBranches;

    @Override
    public String getType() {
        return "UNION";
    }

    /**
     * The branches, the same list as getSubViewWrapperNames.
     */
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // Returns the inherited list object itself, so adding or removing branches through either
        // getter changes both.
        return getSubViewWrapperNames();
    }

    public UnionType getUnionType() {
        return unionType;
    }

    public void setUnionType(UnionType unionType) {
        this.unionType = unionType;
    }

    /**
     * True when the union stands for an OR of the conditions of its select branches.
     */
    public boolean isFromORConditions() {
        return fromORConditions;
    }

    public void setFromORConditions(boolean fromORConditions) {
        this.fromORConditions = fromORConditions;
    }

    public boolean isEquivalentBranches() {
        return equivalentBranches;
    }

    public void setEquivalentBranches(boolean equivalentBranches) {
        this.equivalentBranches = equivalentBranches;
    }
}
