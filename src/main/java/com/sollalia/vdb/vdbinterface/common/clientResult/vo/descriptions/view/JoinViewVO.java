/*
 * Describes a join of two views: the two wrapped inputs with their aliases, how the join runs
 * (method, order and nested parallelism) and what it is (join type, natural flag, ON condition or
 * USING fields). Method and type are plain int codes defined here, while the order code comes from
 * ViewExecutionPlanVO. The setters check nothing, so any int can be stored, and readers must
 * handle codes outside these sets.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.List;

/**
 * A join of two views.
 */
public class JoinViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    /**
     * Join methods. ANY_METHOD leaves the choice to the server.
     */
    public static final int HASH_METHOD = 0;
    public static final int NESTED_METHOD = 1;
    public static final int ANY_METHOD = 2;
    /**
     * MERGE_METHOD comes after ANY_METHOD in numbering, so code that treats the values as an
     * ordered range must not assume that 2 is the last one.
     */
    public static final int MERGE_METHOD = 3;

    /**
     * Join types.
     */
    public static final int INNER_JOIN = 0;
    public static final int LEFT_OUTER_JOIN = 1;
    public static final int RIGHT_OUTER_JOIN = 2;
    public static final int FULL_OUTER_JOIN = 3;
    public static final int CROSS_JOIN = 4;
    public static final int COMMA_JOIN = 5;

    private ViewWrapperVO firstTableWrapper;
    private ViewWrapperVO secondTableWrapper;
    private String firstAlias;
    private String secondAlias;
    /**
     * Default ANY_METHOD (2): a new join leaves the method to the server until setMethodType is
     * called.
     */
    private int methodType = ANY_METHOD;
    /**
     * Starts at 0, meaning no parallel queries, and is only meaningful when methodType is
     * NESTED_METHOD.
     */
    private int nestedParallelNumber;
    private int orderType = ViewExecutionPlanVO.ANY_ORDER;
    /**
     * Default INNER_JOIN (0), so a join whose type is never set is an inner join.
     */
    private int joinType = INNER_JOIN;
    /**
     * The natural flag, joinCondition and usingFields are separate fields with no check among
     * them, so any mix of the three can be stored.
     */
    private boolean naturalJoin;
    private ConditionVO joinCondition;
    /**
     * Unlike the list fields of the other views, this one starts null rather than empty, so
     * readers must check it before iterating.
     */
    private List<FieldVO> usingFields;

    @Override
    public String getType() {
        // Fixed tag that tells join views apart from the other ViewVO kinds.
        return "JOIN";
    }

    public ViewWrapperVO getFirstTableWrapper() {
        return firstTableWrapper;
    }

    public void setFirstTableWrapper(ViewWrapperVO firstTableWrapper) {
        this.firstTableWrapper = firstTableWrapper;
    }

    public ViewWrapperVO getSecondTableWrapper() {
        return secondTableWrapper;
    }

    public void setSecondTableWrapper(ViewWrapperVO secondTableWrapper) {
        this.secondTableWrapper = secondTableWrapper;
    }

    public String getFirstAlias() {
        return firstAlias;
    }

    public void setFirstAlias(String firstAlias) {
        this.firstAlias = firstAlias;
    }

    public String getSecondAlias() {
        return secondAlias;
    }

    public void setSecondAlias(String secondAlias) {
        this.secondAlias = secondAlias;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    /**
     * Number of parallel queries of a nested join; 0 for none.
     */
    public int getNestedParallelNumber() {
        return nestedParallelNumber;
    }

    public void setNestedParallelNumber(int nestedParallelNumber) {
        this.nestedParallelNumber = nestedParallelNumber;
    }

    /**
     * One of the order types of ViewExecutionPlanVO.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public boolean isNaturalJoin() {
        return naturalJoin;
    }

    public void setNaturalJoin(boolean naturalJoin) {
        this.naturalJoin = naturalJoin;
    }

    public ConditionVO getJoinCondition() {
        return joinCondition;
    }

    public void setJoinCondition(ConditionVO joinCondition) {
        this.joinCondition = joinCondition;
    }

    /**
     * The fields of a USING clause, or null.
     */
    public List<FieldVO> getUsingFields() {
        return usingFields;
    }

    public void setUsingFields(List<FieldVO> usingFields) {
        this.usingFields = usingFields;
    }
}
