/*
 * Describes a selection view: the wrapped base view and its alias, the WHERE condition, and the
 * views read by that condition's sub-queries. Every part is set after construction. Only the
 * sub-query list has a non-null default, an empty list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.LinkedList;
import java.util.List;

/**
 * A selection: the rows of the base that meet the condition.
 */
public class SelectViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    /**
     * Stays null until setCondition is called, so a selection with no condition can be
     * represented.
     */
    private ConditionVO condition;
    private ViewWrapperVO baseTableWrapper;
    /**
     * Starts empty, so a condition without sub-queries needs no setter call.
     */
    private List<ViewWrapperVO> viewsFromSubQueries = new LinkedList<ViewWrapperVO>();
    private String viewAlias;

    @Override
    public String getType() {
        // Fixed tag that tells selection views apart from the other ViewVO kinds.
        return "SELECT";
    }

    public ConditionVO getCondition() {
        return condition;
    }

    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }

    public ViewWrapperVO getBaseTableWrapper() {
        return baseTableWrapper;
    }

    public void setBaseTableWrapper(ViewWrapperVO baseTableWrapper) {
        this.baseTableWrapper = baseTableWrapper;
    }

    /**
     * The views read by the sub-queries of the condition. Never null.
     */
    public List<ViewWrapperVO> getViewsFromSubQueries() {
        return viewsFromSubQueries;
    }

    public void setViewsFromSubQueries(List<ViewWrapperVO> viewsFromSubQueries) {
        this.viewsFromSubQueries = viewsFromSubQueries;
    }

    public String getViewAlias() {
        return viewAlias;
    }

    public void setViewAlias(String viewAlias) {
        this.viewAlias = viewAlias;
    }
}
