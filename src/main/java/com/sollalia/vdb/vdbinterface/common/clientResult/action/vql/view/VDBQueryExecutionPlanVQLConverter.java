/*
 * Builds the query plan entry of a view's CONTEXT clause. For each view, in the plan's order, it
 * writes the view's reference and the list of its join plans, then quotes the whole text after the
 * 'QUERYPLAN' key. Views are written with the data movement converter's reference helper, so both
 * entries qualify names the same way.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

/**
 * Writes the CONTEXT entry of a query plan: "'QUERYPLAN' = 'v1: HASH ORDERED, NESTED; db2.v2:
 * MERGE'", the join plans of each view in order. A view of another database than the given one
 * is qualified by its database.
 */
public class VDBQueryExecutionPlanVQLConverter {

    /**
     * Returns "" when there is no plan, and in migration mode (emitMigrationWarning), which does
     * not support the entry.
     */
    public static String toVQL(QueryExecutionPlanVO queryPlan, boolean generateProperties, String database,
            boolean emitMigrationWarning) {
        // The migration flag is checked first, so in migration mode even a full plan gives "".
        if (emitMigrationWarning || queryPlan == null || queryPlan.getViewNames().isEmpty()) {
            return "";
        }
        StringBuilder plan = new StringBuilder();
        for (ElementReferenceVO view : queryPlan.getViewNames()) {
            // "; " goes between views and ", " is passed to printList for the plans of one view.
            // The length check keeps the first view from being prefixed.
            if (plan.length() > 0) {
                plan.append("; ");
            }
            plan.append(VDBDataMovementPlan2VQLConverter.reference(view, generateProperties, database)).append(": ")
                    .append(PrintUtils.printList(queryPlan.getViewPlans(view), ", "));
        }
        return "'QUERYPLAN' = " + UtilConverter.surroundAndEscapeLiteral(plan.toString(), generateProperties);
    }
}
