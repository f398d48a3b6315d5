/*
 * Describes an intersect view; it carries no data of its own beyond its type tag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

/**
 * The rows present in every branch (branches in getSubViewWrapperNames).
 */
public class IntersectViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "INTERSECT";
    }
}
