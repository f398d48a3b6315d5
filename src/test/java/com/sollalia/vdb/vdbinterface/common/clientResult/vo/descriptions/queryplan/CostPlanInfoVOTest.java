/*
 * Checks three things: the text form of a cost plan built from join plans of several views, how a
 * virtual access plan aggregates its timings, and visitor traversal of nested execution plans. The
 * visitor here walks sub-plans itself, so it records plans in pre-order, with each parent before
 * its sub-plans.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CostPlanInfoVOTest {

    @Test
    void plansTextsAndVisits() {
        QueryExecutionPlanVO joins = new QueryExecutionPlanVO();
        // Two plans for the same view are grouped and printed together inside one pair of
        // brackets.
        joins.addViewPlan(new ElementReferenceVO("a", "db"), new ViewExecutionPlanVO(JoinViewVO.HASH_METHOD,
                ViewExecutionPlanVO.ORDERED));
        joins.addViewPlan(new ElementReferenceVO("a", "db"), new ViewExecutionPlanVO(JoinViewVO.NESTED_METHOD,
                ViewExecutionPlanVO.ANY_ORDER));
        // With ANY_METHOD this plan contributes only its order.
        joins.addViewPlan(new ElementReferenceVO("b", "db"), new ViewExecutionPlanVO(JoinViewVO.ANY_METHOD,
                ViewExecutionPlanVO.REVERSE_ORDER));
        CostPlanInfoVO cost = new CostPlanInfoVO();
        cost.setCost(12.5);
        cost.setJoinPlans(joins);
        // The cost prints with two decimals, so 12.5 becomes 12.50, followed by two spaces and one
        // group per view. ANY methods and ANY orders print nothing, so view a gives [HASH ORDERED
        // NESTED] and view b gives [REVERSEORDER].
        assertEquals("12.50  [HASH ORDERED NESTED], [REVERSEORDER]", cost.toString());

        VirtualAccessPlanVO virtual = new VirtualAccessPlanVO();
        virtual.setTimeInNanos(VDBAccessPlanVO.NanoTimeOperationType.MAIN, 100L);
        virtual.setTimeInNanos(VDBAccessPlanVO.NanoTimeOperationType.SYNCHRONIZATION, 30L);
        // The aggregate is 100, the MAIN time alone; the 30 recorded for SYNCHRONIZATION is not
        // added to it.
        assertEquals(Long.valueOf(100), virtual.getAggregatedTimeInNanos());
        WrapperPlanVO wrapper = new WrapperPlanVO();
        // The wrapper becomes a sub-plan of the virtual plan, reached later through
        // getSubExecutionPlans.
        virtual.setWrapperPlanVO(wrapper);
        InsertIntoExecutionPlanVO insertInto = new InsertIntoExecutionPlanVO();
        // The virtual plan becomes the only sub-plan of the insert-into plan, making a three-level
        // tree.
        insertInto.setSubExecutionPlan(virtual);

        final List<ExecutionPlanVO> visited = new ArrayList<ExecutionPlanVO>();
        ExecutionPlanVisitor visitor = new ExecutionPlanVisitor() {
            // Each visite records its plan first and only then walks any children, which gives the
            // parent-before-child order checked below.
            public void visite(VirtualAccessPlanVO plan) {
                visited.add(plan);
                visitAll(plan.getSubExecutionPlans(), this);
            }

            public void visite(InsertAccessPlanVO plan) {
                visited.add(plan);
            }

            public void visite(UpdateAccessPlanVO plan) {
                visited.add(plan);
            }

            public void visite(InsertIntoExecutionPlanVO plan) {
                visited.add(plan);
                visitAll(plan.getSubExecutionPlans(), this);
            }

            public void visite(WrapperPlanVO plan) {
                visited.add(plan);
            }
        };
        // accept calls the visite overload for the plan's own type, starting the walk at the root.
        insertInto.accept(visitor);
        // Pre-order: the insert-into plan, then its virtual sub-plan, then that plan's wrapper.
        assertEquals(List.of(insertInto, virtual, wrapper), visited);
        assertEquals(VDBAccessPlanVO.INSERT_INTO_PLAN, insertInto.getType());
    }

    /**
     * Sub-plans arrive as a list of unknown element type, so each entry is cast to ExecutionPlanVO
     * before accept; any other entry would throw ClassCastException.
     */
    private static void visitAll(List<?> plans, ExecutionPlanVisitor visitor) {
        for (Object plan : plans) {
            ((ExecutionPlanVO) plan).accept(visitor);
        }
    }
}
