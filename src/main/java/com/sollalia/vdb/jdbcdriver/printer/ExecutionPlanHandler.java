/*
 * Turns an ExecutionPlanVO tree into an in-memory result set with a visitor. The visitor walks the
 * tree depth first and writes one row per node before any of that node's sub plans, with the
 * nesting depth recorded in the level column.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a query plan into rows of (level, name, type, fields): one per node, each before its sub
 * plans, level 0 for the root.
 */
public class ExecutionPlanHandler implements MessageVOHandler {

    /**
     * These four columns are the layout of every row that add writes: level, name, type and
     * fields, in that order.
     */
    private static final Field[] SCHEMA = new Field[] {new Field("level", "int"), new Field("name", "text"),
                                                       new Field("type", "text"), new Field("fields", "text")};

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        Rows rows = new Rows();
        ((ExecutionPlanVO) msg).accept(rows);
        // The result set is built with no printer, so all the plan rows are in memory and it never
        // asks the connection for more.
        return new VDBJDBCResultSet(statement, SCHEMA, rows.tuples, null);
    }

    /**
     * A single-use visitor whose row list and depth change as it walks; one is created for each
     * plan.
     */
    private static final class Rows implements ExecutionPlanVisitor {

        private final ArrayList<Object[]> tuples = new ArrayList<Object[]>();

        /**
         * This is the depth of the node being written. add raises it before visiting the sub plans
         * and lowers it afterwards, so siblings share the same level.
         */
        private int level = 0;

        @Override
        public void visite(VirtualAccessPlanVO plan) {
            // For a virtual access plan, the type column shows the plan's view type instead of a
            // fixed keyword.
            add(plan, plan.getViewType(), plan.getFields());
        }

        @Override
        public void visite(InsertAccessPlanVO plan) {
            add(plan, "INSERT", plan.getFields());
        }

        @Override
        public void visite(UpdateAccessPlanVO plan) {
            add(plan, "UPDATE", plan.getFields());
        }

        @Override
        public void visite(InsertIntoExecutionPlanVO plan) {
            add(plan, "INSERT INTO", plan.getFields());
        }

        @Override
        public void visite(WrapperPlanVO plan) {
            // A wrapper plan has no field list, so its fields column is null.
            add(plan, "WRAPPER", null);
        }

        private void add(ExecutionPlanVO plan, String type, List<?> fields) {
            // The fields are joined with ", ". For a root with sub plans a and b, where a has its
            // own sub plan c, the rows come out as (0 root), (1 a), (2 c), (1 b).
            this.tuples.add(new Object[] {this.level, plan.getName(), type, fields == null ? null : PrintUtils.printList(fields, ", ")});
            if (plan.getSubExecutionPlans() != null) {
                // level is raised once per group of sub plans, not once per sub plan, so every
                // direct sub plan gets the parent's level plus one.
                this.level++;
                for (Object subPlan : plan.getSubExecutionPlans()) {
                    ((ExecutionPlanVO) subPlan).accept(this);
                }
                this.level--;
            }
        }
    }
}
