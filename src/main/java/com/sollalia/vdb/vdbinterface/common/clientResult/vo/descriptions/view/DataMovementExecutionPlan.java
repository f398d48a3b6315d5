/*
 * Records a data movement chosen for a query: the receiving data source is fixed at construction,
 * and the views to move are added afterwards. The moved views are collected through the list that
 * getMovedViews returns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * A data movement fixed for a query: the views whose data is moved, and the data source that
 * receives it.
 */
public class DataMovementExecutionPlan extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * The field is final but the list itself can change; callers fill it through getMovedViews,
     * and it keeps the order in which views were added.
     */
    private final List<ElementReferenceVO> movedViews = new LinkedList<ElementReferenceVO>();
    private final String dataSourceType;
    private final ElementReferenceVO dataSource;

    /**
     * @param dataSourceType type of the receiving data source, e.g. JDBC
     * @param dataSource     the receiving data source
     */
    public DataMovementExecutionPlan(String dataSourceType, ElementReferenceVO dataSource) {
        this.dataSourceType = dataSourceType;
        this.dataSource = dataSource;
    }

    public List<ElementReferenceVO> getMovedViews() {
        return movedViews;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public ElementReferenceVO getDataSource() {
        return dataSource;
    }
}
