/*
 * Builds the data movement plan entry of a view's CONTEXT clause. toVQL lists the moved views,
 * then the data source type and the data source, and wraps that whole text in one quoted literal
 * after its key. The package-level reference helper writes every element name, and the query plan
 * converter calls it as well, so changing its qualifying rule changes both entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;

/**
 * Writes the CONTEXT entry of a data movement plan: "'DATAMOVEMENTPLAN' = 'v1, v2: JDBC ds'", the
 * views whose data is moved and the data source that receives it. The target (MPP) plan gives
 * the key 'MPP_DATAMOVEMENTPLAN'. Elements of another database than the given one are qualified
 * by their database.
 */
public class VDBDataMovementPlan2VQLConverter {

    /**
     * Returns "" when there is no plan or it moves no view.
     */
    public static String toVQL(DataMovementExecutionPlan plan, boolean generateProperties, String database,
            boolean isTarget) {
        if (plan == null || plan.getMovedViews().isEmpty()) {
            return "";
        }
        StringBuilder movement = new StringBuilder();
        for (ElementReferenceVO view : plan.getMovedViews()) {
            // The separator depends on the builder's length, so the first view gets none: views a
            // and b give "a, b".
            movement.append(movement.length() > 0 ? ", " : "").append(reference(view, generateProperties, database));
        }
        // The data source is written after the colon with the same qualifying rule as the views,
        // e.g. "a, b: JDBC ds".
        movement.append(": ").append(plan.getDataSourceType()).append(' ')
                .append(reference(plan.getDataSource(), generateProperties, database));
        return (isTarget ? "'MPP_DATAMOVEMENTPLAN'" : "'DATAMOVEMENTPLAN'") + " = "
                + UtilConverter.surroundAndEscapeLiteral(movement.toString(), generateProperties);
    }

    /**
     * The element's name as an identifier, qualified by its database when that is not the given one.
     */
    static String reference(ElementReferenceVO element, boolean generateProperties, String database) {
        String name = UtilConverter.getIdentifier(element.getName(), generateProperties);
        // A null database name leaves the name unqualified, as does a match with the given
        // database. The comparison is case-sensitive, so "DB" against "db" qualifies the name.
        if (element.getDatabaseName() != null && !element.getDatabaseName().equals(database)) {
            return UtilConverter.getIdentifier(element.getDatabaseName(), generateProperties) + "." + name;
        }
        return name;
    }
}
