/*
 * Wraps a single QueryExecutionPlanVO, fixed at construction, in a VDBObject, so a view node's
 * sub-select plan can be passed wherever VDBObjects are expected.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * The plan chosen for a view node when it is run as a sub-select.
 */
public class ViewPlanVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final QueryExecutionPlanVO queryPlan;

    public ViewPlanVO(QueryExecutionPlanVO queryPlan) {
        this.queryPlan = queryPlan;
    }

    public QueryExecutionPlanVO getQueryPlan() {
        return queryPlan;
    }
}
