/*
 * Immutable ORDER BY entry pairing an expression with a sort order code; the static helper maps
 * codes to keywords and toString joins the expression and its keyword.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * One ORDER BY entry: an expression and its sort order.
 */
public class OrderByFieldVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * Sort orders. NO_SORT writes no keyword.
     */
    public static final int NO_SORT = 0;
    public static final int ASC_SORT = 1;
    public static final int DESC_SORT = 2;

    private final FunctionParameterVO expressionVO;
    private final int sortOrder;

    public OrderByFieldVO(FunctionParameterVO expressionVO, int sortOrder) {
        this.expressionVO = expressionVO;
        this.sortOrder = sortOrder;
    }

    public FunctionParameterVO getExpressionVO() {
        return expressionVO;
    }

    public boolean isAscendingSort() {
        // Any code but ASC_SORT gives false, including NO_SORT and values outside 0 to 2, because
        // the constructor stores whatever code it gets.
        return sortOrder == ASC_SORT;
    }

    public boolean isDescendingSort() {
        return sortOrder == DESC_SORT;
    }

    /**
     * "ASC", "DESC", or "" for any other order.
     */
    public static String getSortOrderString(int sortOrder) {
        switch (sortOrder) {
            case ASC_SORT:
                return "ASC";
            case DESC_SORT:
                return "DESC";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        // trim drops the trailing space left by an empty keyword: field price with DESC_SORT
        // prints "price DESC", and with NO_SORT prints just "price".
        return (expressionVO + " " + getSortOrderString(sortOrder)).trim();
    }
}
