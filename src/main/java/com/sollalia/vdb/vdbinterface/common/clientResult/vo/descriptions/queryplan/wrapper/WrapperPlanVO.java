/*
 * Leaf node of an execution plan, which passes itself to the visitor's WrapperPlanVO case.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * The plan of the wrapper under a base view: the leaf that reads the source.
 */
public class WrapperPlanVO extends ExecutionPlanVO {
    protected static final long serialVersionUID = 1L;

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Here this is statically a WrapperPlanVO, so the visite(WrapperPlanVO) overload runs.
        visitor.visite(this);
    }

    /**
     * A leaf: always an empty list.
     */
    @Override
    public List getSubExecutionPlans() {
        // Returns a fresh list on every call, so a caller may add to it without touching other
        // callers. A walker that recurses into sub-plans stops here.
        return new LinkedList();
    }
}
