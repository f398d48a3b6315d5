/*
 * Fixes getType to DATA_MOVEMENT_PLAN for every data movement node, so subclasses only supply the
 * rest of the plan.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

/**
 * A plan node that moves data from one source to another.
 */
public abstract class DataMovementAccessPlanVO extends VDBAccessPlanVO {
    protected static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return DATA_MOVEMENT_PLAN;
    }
}
