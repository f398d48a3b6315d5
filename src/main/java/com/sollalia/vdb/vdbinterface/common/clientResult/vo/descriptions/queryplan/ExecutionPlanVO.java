/*
 * Root of the plan node hierarchy. Each concrete node reports its children through
 * getSubExecutionPlans, so a walker can recurse down from the root, and each node passes itself to
 * an ExecutionPlanVisitor through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * A node of a query execution plan.
 */
public abstract class ExecutionPlanVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    public abstract void accept(ExecutionPlanVisitor visitor);

    /**
     * The plans this node reads from, in order.
     */
    public abstract List getSubExecutionPlans();
}
