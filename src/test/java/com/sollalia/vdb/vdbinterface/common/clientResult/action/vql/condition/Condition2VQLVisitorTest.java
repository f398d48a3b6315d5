/*
 * Checks that condition trees print as VQL relative to a current database, and that a copy of a
 * tree does not change when the source is changed later.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConstantVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

class Condition2VQLVisitorTest {

    @Test
    void conditionTreesAndTheirCopies() {
        // This field's database differs from the visitor's, so it is printed with the database
        // prefix; the next field's matches, so it is not.
        FieldVO otherDatabase = new FieldVO("v", "f");
        otherDatabase.setDatabaseName("other");
        FieldVO sameDatabase = new FieldVO("w", "g");
        sameDatabase.setDatabaseName("db");
        ANDConditionVO and = new ANDConditionVO();
        and.addCondition(new SimpleConditionVO(otherDatabase, "=", sameDatabase));
        // A null constant prints as NULL.
        and.addCondition(new SimpleConditionVO(new FieldVO("h"), "<>", new ConstantVO(null)));
        ORConditionVO or = new ORConditionVO();
        or.addSubCondition(and);
        NOTConditionVO not = new NOTConditionVO();
        not.setSubCondition(new SimpleConditionVO(new FieldVO("k"), "LIKE", new ConstantVO("a%")));
        or.addSubCondition(not);

        Condition2VQLVisitor visitor = new Condition2VQLVisitor("db");
        // The AND nested in the OR is wrapped in parentheses, and NOT also wraps its operand in
        // parentheses.
        String expected = "(other.v.f = w.g AND h <> NULL) OR NOT (k LIKE 'a%')";
        assertEquals(expected, visitor.toVQL(or));
        ConditionVO copy = or.copy();
        assertNotSame(or, copy);
        // Changing the source after copying must not reach the copy, which the next assertion
        // checks. An empty list on the right prints nothing after the operator.
        and.addCondition(new SimpleConditionVO(new FieldVO("x"), "IS NOT NULL", new java.util.LinkedList<>()));
        assertEquals(expected, visitor.toVQL(copy));
        // A null condition gives the empty string.
        assertEquals("", visitor.toVQL(null));
        // A union made from OR conditions may add a select without condition: it is skipped.
        or.addSubCondition(null);
        // The condition added after copying shows up in the source tree.
        assertEquals(expected.replace("h <> NULL", "h <> NULL AND x IS NOT NULL"), visitor.toVQL(or));
    }
}
