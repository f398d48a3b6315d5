/*
 * Describes a minus view; it carries no data of its own beyond its type tag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

/**
 * The rows of the first branch that are not in the others (branches in getSubViewWrapperNames).
 */
public class MinusViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "MINUS";
    }
}
