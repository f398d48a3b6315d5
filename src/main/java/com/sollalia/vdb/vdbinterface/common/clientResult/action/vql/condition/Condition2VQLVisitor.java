/*
 * Walks a condition tree by double dispatch. toVQL replaces the shared builder and calls accept,
 * and each visite overload appends its part and recurses into sub conditions. Operands are written
 * by an inner Function2VQLVisitor. Because the builder is a field replaced on every toVQL, one
 * instance handles one condition at a time, and the visite methods are only meant to be reached
 * through toVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.LinkedList;
import java.util.List;

/**
 * Writes a condition as a VQL boolean expression, as it follows WHERE, HAVING or ON. AND and OR
 * join their sub conditions, bracketing the ones that are themselves AND or OR; NOT gives
 * "NOT (...)"; a simple condition gives "left op right", with the right operands bracketed when
 * there are several or the operator is IN, and joined by AND for BETWEEN. Null sub conditions are
 * skipped.
 */
public class Condition2VQLVisitor implements ConditionVisitor {

    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);
    /**
     * Passed to every operand write, so it must be set before toVQL is called.
     */
    private boolean generateProperties = false;
    /**
     * Null until the first toVQL; calling a visite method directly before then throws
     * NullPointerException.
     */
    private StringBuilder vql;

    /**
     * @param database the current database; fields of other databases are written with theirs
     */
    public Condition2VQLVisitor(String database) {
        functionVisitor.setDatabase(database);
    }

    public void setGenerateProperties(boolean generateProperties) {
        this.generateProperties = generateProperties;
    }

    /**
     * Returns "" for a null condition.
     */
    public String toVQL(ConditionVO condition) {
        // A fresh builder on each call, so no text from the previous condition remains.
        vql = new StringBuilder();
        if (condition != null) {
            condition.accept(this);
        }
        return vql.toString();
    }

    public void visite(ANDConditionVO condition) {
        // An AND whose sub conditions are all null or missing writes nothing.
        join(condition.getSubConditions(), " AND ");
    }

    public void visite(ORConditionVO condition) {
        join(condition.getSubConditions(), " OR ");
    }

    public void visite(NOTConditionVO condition) {
        vql.append("NOT (");
        // A NOT with no sub condition still writes "NOT ()".
        if (condition.getSubCondition() != null) {
            condition.getSubCondition().accept(this);
        }
        vql.append(")");
    }

    public void visite(SimpleConditionVO condition) {
        vql.append(functionVisitor.toVQL(condition.getLeft(), generateProperties));
        String operator = condition.getOperatorName();
        // Without an operator, only the left operand is written.
        if (operator == null) {
            return;
        }
        vql.append(' ').append(operator);
        List<FunctionParameterVO> rights = condition.getRigths();
        // An operator with no right operands ends the text right after the operator.
        if (rights == null || rights.isEmpty()) {
            return;
        }
        // Both tests use the upper-cased name, so "between" and "NOT BETWEEN" match, and
        // endsWith("IN") matches "NOT IN" as well.
        boolean between = operator.toUpperCase().endsWith("BETWEEN");
        // With left x: IN and one operand a gives "x IN (a)"; = and a gives "x = a"; BETWEEN with
        // a and b gives "x BETWEEN a AND b", never bracketed.
        boolean list = !between && (rights.size() > 1 || operator.toUpperCase().endsWith("IN"));
        vql.append(list ? " (" : " ");
        for (int i = 0; i < rights.size(); i++) {
            if (i > 0) {
                vql.append(between ? " AND " : ", ");
            }
            vql.append(functionVisitor.toVQL(rights.get(i), generateProperties));
        }
        if (list) {
            vql.append(')');
        }
    }

    private void join(List<ConditionVO> subConditions, String separator) {
        // Nulls are removed first, so that separators and the bracket rule count only real sub
        // conditions: AND over [a, null, b] gives "a AND b".
        List<ConditionVO> present = new LinkedList<ConditionVO>();
        if (subConditions != null) {
            for (ConditionVO subCondition : subConditions) {
                if (subCondition != null) {
                    present.add(subCondition);
                }
            }
        }
        boolean first = true;
        for (ConditionVO subCondition : present) {
            if (!first) {
                vql.append(separator);
            }
            first = false;
            // A lone sub condition is never bracketed. With two or more, those of type 1 or 2 are
            // bracketed, so an AND of b with an OR of c and d gives "b AND (c OR d)" when the OR
            // has one of these types.
            boolean brackets = present.size() > 1 && (subCondition.getType() == 1 || subCondition.getType() == 2);
            if (brackets) {
                vql.append('(');
            }
            subCondition.accept(this);
            if (brackets) {
                vql.append(')');
            }
        }
    }
}
