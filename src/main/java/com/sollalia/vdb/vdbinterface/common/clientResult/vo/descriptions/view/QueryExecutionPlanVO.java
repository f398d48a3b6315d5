/*
 * Collects, for each view a query reads, the ordered execution plans of its joins, keyed by view
 * reference in the order views were first added. addViewPlan is the only way to add, and the
 * getters expose the keys and the lists themselves.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The execution plan fixed for a query: the plans of the joins of each view it reads, in order.
 */
public class QueryExecutionPlanVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * A LinkedHashMap, so getViewNames iterates views in the order of their first addViewPlan
     * call.
     */
    private final Map<ElementReferenceVO, List<ViewExecutionPlanVO>> viewPlans =
            new LinkedHashMap<ElementReferenceVO, List<ViewExecutionPlanVO>>();

    public void addViewPlan(ElementReferenceVO view, ViewExecutionPlanVO plan) {
        List<ViewExecutionPlanVO> plans = viewPlans.get(view);
        // The list for a view is made on its first plan, so a view present in the map always has
        // at least one plan.
        if (plans == null) {
            plans = new LinkedList<ViewExecutionPlanVO>();
            viewPlans.put(view, plans);
        }
        // Plans for the same view are appended; for example, adding p1 and p2 for view V gives
        // getViewPlans(V) = [p1, p2].
        plans.add(plan);
    }

    public Collection<ElementReferenceVO> getViewNames() {
        // Returns the live key set, so it reflects later additions, and removing from it removes
        // that view's plans.
        return viewPlans.keySet();
    }

    /**
     * The plans of a view, or null for a view not in the plan.
     */
    public List<ViewExecutionPlanVO> getViewPlans(ElementReferenceVO view) {
        return viewPlans.get(view);
    }
}
