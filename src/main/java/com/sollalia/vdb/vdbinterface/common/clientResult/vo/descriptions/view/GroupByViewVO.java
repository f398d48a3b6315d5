/*
 * Describes a group-by view: the base view it groups, the grouping expressions, the projected
 * results and an optional HAVING condition. Each part is set separately after construction, and
 * the two lists start empty so they can be filled in place.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.LinkedList;
import java.util.List;

/**
 * A grouping of the rows of the base, with its projection and HAVING condition.
 */
public class GroupByViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    private List<ProjectFunctionVO> projectFields = new LinkedList<ProjectFunctionVO>();
    /**
     * The grouping keys are function parameters rather than plain fields, so a group can be formed
     * on an expression as well as on a column.
     */
    private List<FunctionParameterVO> groupByFields = new LinkedList<FunctionParameterVO>();
    /**
     * Stays null when no setter call gives it a value.
     */
    private ConditionVO havingCondition;
    private ViewWrapperVO baseTableWrapper;

    @Override
    public String getType() {
        // Fixed tag that tells group-by views apart from the other ViewVO kinds.
        return "GROUPBY";
    }

    public List<ProjectFunctionVO> getProjectFields() {
        return projectFields;
    }

    public void setProjectFields(List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }

    public List<FunctionParameterVO> getGroupByFields() {
        return groupByFields;
    }

    public void setGroupByFields(List<FunctionParameterVO> groupByFields) {
        this.groupByFields = groupByFields;
    }

    public ConditionVO getHavingCondition() {
        return havingCondition;
    }

    public void setHavingCondition(ConditionVO havingCondition) {
        this.havingCondition = havingCondition;
    }

    public ViewWrapperVO getBaseTableWrapper() {
        return baseTableWrapper;
    }

    public void setBaseTableWrapper(ViewWrapperVO baseTableWrapper) {
        this.baseTableWrapper = baseTableWrapper;
    }
}
