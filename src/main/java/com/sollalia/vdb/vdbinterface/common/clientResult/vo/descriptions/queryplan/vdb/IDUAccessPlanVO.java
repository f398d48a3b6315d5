/*
 * Makes every insert, delete or update plan node report BASE_PLAN from getType, unless a subclass
 * overrides it again.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

/**
 * A plan node of an INSERT, DELETE or UPDATE statement over a base view.
 */
public abstract class IDUAccessPlanVO extends VDBAccessPlanVO {
    protected static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return BASE_PLAN;
    }
}
