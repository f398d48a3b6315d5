/*
 * One converter renders one view tree. toVQL stores the sub-view, stored-procedure and
 * hierarchical-view maps in fields, then select walks the nodes recursively. from decides for each
 * wrapper whether to name a node or inline it, join builds join clauses, and projection and
 * appendCondition write fields and conditions. Field expressions go through one shared
 * Function2VQLVisitor bound to the converter's database, while each condition gets a new
 * Condition2VQLVisitor. Because the maps live in fields, toVQL must run before the private
 * methods, and one instance renders one tree at a time.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a view node and the non-public nodes under it as one SELECT, without brackets, as it goes
 * in a FROM clause. Each non-public node read by another becomes a bracketed sub-select; public
 * views, stored procedures and common table expressions are read by name. With a plan, its query
 * plan follows as a CONTEXT clause.
 */
public class SubSelect2VQLConverter {

    /**
     * Indexed by the join type number; the last entry is the comma form, and a type outside 0 to 5
     * writes a single space instead.
     */
    private static final String[] JOIN_KEYWORDS = { " INNER JOIN ", " LEFT OUTER JOIN ", " RIGHT OUTER JOIN ",
            " FULL OUTER JOIN ", " CROSS JOIN ", ", " };

    /**
     * Always qualifies fields by view. Database qualification follows qualifiedFields, and fields
     * of the current database are written without it.
     */
    private final Function2VQLVisitor functionVisitor;
    private final boolean generateProperties;
    private final ViewPlanVO planVO;
    private final String database;
    /**
     * Set by each toVQL call and read by from and select; null before the first call.
     */
    private Map<ElementReferenceVO, ViewVO> subViews;
    private Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews;
    private HierarchicalViewVO hierarchicalView;

    /**
     * @param qualifiedFields    whether fields are qualified by their database, besides their view
     * @param generateProperties whether identifiers and literals are written for a properties file
     * @param database           the current database
     */
    public SubSelect2VQLConverter(boolean qualifiedFields, boolean generateProperties, String database) {
        this(qualifiedFields, generateProperties, null, database);
    }

    public SubSelect2VQLConverter(boolean qualifiedFields, boolean generateProperties, ViewPlanVO planVO,
            String database) {
        this.functionVisitor = new Function2VQLVisitor(true, qualifiedFields);
        this.functionVisitor.setDatabase(database);
        this.generateProperties = generateProperties;
        this.planVO = planVO;
        this.database = database;
    }

    public String toVQL(ViewVO view, Map<ElementReferenceVO, ViewVO> subViews,
            Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, HierarchicalViewVO hierarchicalView)
            throws InvalidVDBObjectException {
        this.subViews = subViews;
        this.storedProcedureViews = storedProcedureViews;
        this.hierarchicalView = hierarchicalView;
        // The plan context is appended after the whole SELECT, including any ORDER BY.
        StringBuilder vql = new StringBuilder(select(view));
        if (planVO != null) {
            vql.append(HierarchicalView2VQLConverter.getVQLContext(planVO.getQueryPlan(), null, false, null, null,
                    generateProperties, false, true, database, null, false));
        }
        return vql.toString();
    }

    private String select(ViewVO view) throws InvalidVDBObjectException {
        // A formatted view keeps its hand-written VQL, trimmed, and skips everything below,
        // including ORDER BY.
        if (view.isFormattedVQL() && view.getExpresion() != null) {
            return view.getExpresion().trim();
        }
        StringBuilder sb = new StringBuilder();
        // DISTINCT is written for the select, project, group-by, join and flatten forms, but not
        // for set operations or the fallback below.
        String distinct = view.isDistinct() ? "DISTINCT " : "";
        if (view instanceof SelectViewVO) {
            SelectViewVO select = (SelectViewVO) view;
            sb.append("SELECT ").append(distinct).append("* FROM ").append(from(select.getBaseTableWrapper()));
            if (select.getViewAlias() != null) {
                // The select alias follows the source after a plain space, while the flatten and
                // join aliases use AS.
                sb.append(' ').append(getIdentifier(select.getViewAlias(), generateProperties));
            }
            appendCondition(sb, " WHERE ", select.getCondition());
        } else if (view instanceof ProjectViewVO) {
            ProjectViewVO project = (ProjectViewVO) view;
            sb.append("SELECT ").append(distinct).append(projection(project.getProjectFields())).append(" FROM ")
                    .append(from(project.getBaseTableWrapper()));
            if (project.getSubViewAlias() != null) {
                sb.append(" AS ").append(project.getSubViewAlias());
            }
        } else if (view instanceof GroupByViewVO) {
            GroupByViewVO groupBy = (GroupByViewVO) view;
            sb.append("SELECT ").append(distinct).append(projection(groupBy.getProjectFields())).append(" FROM ")
                    .append(from(groupBy.getBaseTableWrapper()));
            // Example: group fields a and b plus a having condition give SELECT fields FROM source
            // GROUP BY a, b HAVING, followed by the condition visitor's text.
            if (!groupBy.getGroupByFields().isEmpty()) {
                sb.append(" GROUP BY ");
                for (Iterator<FunctionParameterVO> it = groupBy.getGroupByFields().iterator(); it.hasNext();) {
                    sb.append(functionVisitor.toVQL(it.next(), generateProperties)).append(it.hasNext() ? ", " : "");
                }
            }
            // HAVING is written whenever a having condition exists, even with no GROUP BY fields.
            appendCondition(sb, " HAVING ", groupBy.getHavingCondition());
        } else if (view instanceof JoinViewVO) {
            sb.append("SELECT ").append(distinct).append("* FROM ").append(join((JoinViewVO) view));
        } else if (view instanceof FlattenViewVO) {
            FlattenViewVO flatten = (FlattenViewVO) view;
            // The flattened source may itself be a bracketed sub-select. The bracket after it
            // lists the projected fields, or * when there are none.
            sb.append("SELECT ").append(distinct).append("* FROM FLATTEN ").append(from(flatten.getSubTableWrapper()));
            if (flatten.getViewAlias() != null) {
                sb.append(" AS ").append(getIdentifier(flatten.getViewAlias(), generateProperties));
            }
            sb.append(" (").append(projection(flatten.getProjectFields())).append(')');
        } else if (view.getSubViewWrapperNames() != null && !view.getSubViewWrapperNames().isEmpty()) {
            String keyword = " " + view.getType() + " ";
            if (view instanceof UnionViewVO && ((UnionViewVO) view).getUnionType() != null) {
                keyword = " " + ((UnionViewVO) view).getUnionType().name().replace('_', ' ') + " ";
            }
            for (Iterator<ViewWrapperVO> it = view.getSubViewWrapperNames().iterator(); it.hasNext();) {
                // Each branch is SELECT * FROM its source, with the keyword only between branches:
                // two branches v1 and v2 with keyword K give SELECT * FROM v1 K SELECT * FROM v2.
                sb.append("SELECT * FROM ").append(from(it.next())).append(it.hasNext() ? keyword : "");
            }
        } else {
            // A node of no listed kind and with no sub-views is read directly through
            // getFromIdentifier.
            sb.append("SELECT * FROM ").append(HierarchicalView2VQLConverter.getFromIdentifier(view, null,
                    generateProperties, database, functionVisitor, hierarchicalView));
        }
        List<OrderByFieldVO> orderByFields = view.getOrderByFields();
        // ORDER BY follows every form above. A field with neither sort flag gets no direction.
        if (orderByFields != null && !orderByFields.isEmpty()) {
            sb.append(" ORDER BY ");
            for (Iterator<OrderByFieldVO> it = orderByFields.iterator(); it.hasNext();) {
                OrderByFieldVO orderByField = it.next();
                sb.append(functionVisitor.toVQL(orderByField.getExpressionVO(), generateProperties));
                sb.append(orderByField.isAscendingSort() ? " ASC" : orderByField.isDescendingSort() ? " DESC" : "");
                sb.append(it.hasNext() ? ", " : "");
            }
        }
        return sb.toString();
    }

    /**
     * A node read by name, or a bracketed sub-select for a non-public one.
     */
    private String from(ViewWrapperVO wrapper) throws InvalidVDBObjectException {
        // findSubView looks the wrapper up in both maps; a null result is still written by name
        // through getFromIdentifier.
        ViewVO view = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, wrapper);
        // Public views, stored procedures and common table expressions are written by name. Any
        // other node is inlined in brackets, which recurses through select.
        if (view == null || view.isPublic() || view instanceof StoredProcedureViewVO || view.isCommonTableExpression()) {
            return HierarchicalView2VQLConverter.getFromIdentifier(view, wrapper, generateProperties, database,
                    functionVisitor, hierarchicalView);
        }
        return "(" + select(view) + ")";
    }

    private String join(JoinViewVO join) throws InvalidVDBObjectException {
        StringBuilder sb = new StringBuilder(from(join.getFirstTableWrapper()));
        if (join.getFirstAlias() != null) {
            sb.append(" AS ").append(getIdentifier(join.getFirstAlias(), generateProperties));
        }
        // The method keyword follows the first source and its alias; an unknown method writes
        // none.
        switch (join.getMethodType()) {
            case JoinViewVO.HASH_METHOD:
                sb.append(" HASH");
                break;
            case JoinViewVO.NESTED_METHOD:
                // A positive parallel number turns NESTED into NESTED PARALLEL, and the number is
                // written again after the join keyword. A nested inner join with number 4 reads t1
                // NESTED PARALLEL INNER JOIN 4 t2.
                sb.append(join.getNestedParallelNumber() > 0 ? " NESTED PARALLEL" : " NESTED");
                break;
            case JoinViewVO.MERGE_METHOD:
                sb.append(" MERGE");
                break;
            default:
                break;
        }
        if (join.getOrderType() != ViewExecutionPlanVO.ANY_ORDER) {
            sb.append(' ').append(ViewExecutionPlanVO.getStringOrderType(join.getOrderType()));
        }
        int joinType = join.getJoinType();
        // NATURAL is never written before a comma join, even when the natural flag is set.
        if (join.isNaturalJoin() && joinType != JoinViewVO.COMMA_JOIN) {
            sb.append(" NATURAL");
        }
        // A join type outside the table writes a single space, so the two sources stay separated.
        sb.append(joinType >= 0 && joinType < JOIN_KEYWORDS.length ? JOIN_KEYWORDS[joinType] : " ");
        if (join.getNestedParallelNumber() > 0) {
            sb.append(join.getNestedParallelNumber()).append(' ');
        }
        sb.append(from(join.getSecondTableWrapper()));
        if (join.getSecondAlias() != null) {
            sb.append(" AS ").append(getIdentifier(join.getSecondAlias(), generateProperties));
        }
        // An ON condition wins over USING fields; with neither, no join condition is written.
        if (join.getJoinCondition() != null) {
            appendCondition(sb, " ON ", join.getJoinCondition());
        } else if (join.getUsingFields() != null) {
            sb.append(" USING (");
            for (Iterator<FieldVO> it = join.getUsingFields().iterator(); it.hasNext();) {
                sb.append(functionVisitor.toVQL(it.next(), generateProperties)).append(it.hasNext() ? ", " : "");
            }
            sb.append(')');
        }
        return sb.toString();
    }

    private String projection(List<ProjectFunctionVO> fields) {
        if (fields == null || fields.isEmpty()) {
            // A null or empty field list projects every column as *.
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<ProjectFunctionVO> it = fields.iterator(); it.hasNext();) {
            ProjectFunctionVO field = it.next();
            sb.append(functionVisitor.toVQL(field.getFunctionParameter(), generateProperties));
            // Each field is its expression plus AS and the alias when one is set, e.g.
            // upper(v.name) AS n, joined by a comma and space.
            if (field.getAlias() != null) {
                sb.append(" AS ").append(getIdentifier(field.getAlias(), generateProperties));
            }
            sb.append(it.hasNext() ? ", " : "");
        }
        return sb.toString();
    }

    private void appendCondition(StringBuilder sb, String keyword, ConditionVO condition) {
        if (condition != null) {
            // A fresh visitor per condition, bound to this converter's database and quoting mode.
            // A null condition writes nothing, not even the keyword.
            Condition2VQLVisitor visitor = new Condition2VQLVisitor(database);
            visitor.setGenerateProperties(generateProperties);
            sb.append(keyword).append(visitor.toVQL(condition));
        }
    }
}
