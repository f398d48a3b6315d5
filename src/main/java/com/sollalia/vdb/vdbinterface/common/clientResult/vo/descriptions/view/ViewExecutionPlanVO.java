/*
 * Holds one join's method code and order code, both fixed at construction, and turns them into the
 * text a join plan is written with. toString maps the method through the JoinViewVO constants and
 * the order through getStringOrderType, then trims the result and falls back to "ANY".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * How one join of a view is executed: its method and the order of its two sides.
 */
public class ViewExecutionPlanVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * Order types: the sides as written, swapped, or chosen by the server.
     */
    public static final int ORDERED = 0;
    public static final int REVERSE_ORDER = 1;
    public static final int ANY_ORDER = 2;

    /**
     * Both codes are final, so a plan cannot change after it is built.
     */
    private final int methodType;
    private final int orderType;

    /**
     * @param methodType one of the methods of JoinViewVO
     * @param orderType  one of the order types above
     */
    public ViewExecutionPlanVO(int methodType, int orderType) {
        this.methodType = methodType;
        this.orderType = orderType;
    }

    public int getMethodType() {
        return methodType;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * "ORDERED", "REVERSEORDER", or "" for any other order.
     */
    public static String getStringOrderType(int orderType) {
        switch (orderType) {
            case ORDERED:
                return "ORDERED";
            case REVERSE_ORDER:
                return "REVERSEORDER";
            default:
                // ANY_ORDER also lands here, so it adds no text to toString.
                return "";
        }
    }

    /**
     * The method and order as written in a join, e.g. "HASH ORDERED", or "ANY" when neither is
     * set.
     */
    @Override
    public String toString() {
        String method;
        switch (methodType) {
            case JoinViewVO.HASH_METHOD:
                method = "HASH";
                break;
            case JoinViewVO.NESTED_METHOD:
                method = "NESTED";
                break;
            case JoinViewVO.MERGE_METHOD:
                method = "MERGE";
                break;
            default:
                method = "";
        }
        // Trimming drops the space left by an empty part. For example, HASH with ANY_ORDER gives
        // "HASH " and then "HASH", and an unknown method with ORDERED gives " ORDERED" and then
        // "ORDERED".
        String text = (method + " " + getStringOrderType(orderType)).trim();
        // The result becomes "ANY" only when both parts are empty, for example an unknown method
        // code with ANY_ORDER.
        return text.isEmpty() ? "ANY" : text;
    }
}
