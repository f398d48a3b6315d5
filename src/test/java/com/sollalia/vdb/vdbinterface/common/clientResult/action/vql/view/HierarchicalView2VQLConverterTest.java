/*
 * Checks how a tree of views becomes VQL. Each test builds view objects, links them through
 * wrappers that name other views in the db database, and puts them into a HierarchicalViewVO whose
 * root is the view to create. Views whose names start with an underscore are non-public, and the
 * expected output folds them into the root's query instead of giving them statements of their own;
 * base views are only referenced. The helpers fix replace to on and the database to db, so each
 * test varies only the drop and chown flags and the options map.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConstantVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HierarchicalView2VQLConverterTest {

    /**
     * Sets the name and the db database on any view type and marks the view public unless its name
     * starts with an underscore; it returns the same object so calls can be nested.
     */
    private static <T extends ViewVO> T node(T view, String name) {
        view.setName(name);
        view.setDatabase("db");
        view.setPublic(!name.startsWith("_"));
        return view;
    }

    /**
     * A wrapper that refers to a view by name in the db database.
     */
    private static ViewWrapperVO ref(String name) {
        return new ViewWrapperVO(name, "db");
    }

    /**
     * The first view is the root; the others are added as sub views, which the root's wrappers
     * resolve by name.
     */
    private static HierarchicalViewVO tree(ViewVO root, ViewVO... others) {
        HierarchicalViewVO tree = new HierarchicalViewVO(root);
        for (ViewVO other : others) {
            tree.addSubView(other);
        }
        return tree;
    }

    /**
     * Replace is always on, no properties object is collected and db is the current database.
     */
    private static List<String> vql(HierarchicalViewVO tree, HashMap<String, String> options, boolean drop, boolean chown)
            throws Exception {
        return VDBObject2VQLConverterUtil.toVQL(tree, drop, true, chown, options, null, "db");
    }

    @Test
    void projectOverSelectWithParametersOrderCheckOptionLayoutAndOwner() throws Exception {
        // Chain v -> _s -> _n -> customer: both select views are private, so the expected FROM is
        // customer, and only _s adds a WHERE because _n has no condition.
        SelectViewVO select = node(new SelectViewVO(), "_s");
        select.setBaseTableWrapper(ref("_n"));
        select.setCondition(new SimpleConditionVO(new FieldVO("id"), ">", new ConstantVO(5)));
        SelectViewVO noCondition = node(new SelectViewVO(), "_n");
        noCondition.setBaseTableWrapper(ref("customer"));
        ProjectViewVO project = node(new ProjectViewVO(), "v");
        project.setBaseTableWrapper(ref("_s"));
        // A null alias prints the field alone, while the alias n gives upper(name) AS n.
        project.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("id"), null),
                new ProjectFunctionVO(new FunctionVO("upper", Arrays.<FunctionParameterVO>asList(new FieldVO("name"))), "n")));
        project.setOrderByFields(Arrays.asList(new OrderByFieldVO(new FieldVO("id"), OrderByFieldVO.DESC_SORT)));
        // The parameter is written as USING PARAMETERS ( p : int 5), after the WHERE and before
        // ORDER BY.
        project.setParameters(Arrays.asList(new ViewParameterVO("p", "int", "5")));
        // Check option 2 becomes WITH CASCADED CHECK OPTION at the end of the query.
        project.setCheckOption(2);
        project.setFolder("/f");
        // Layout bounds are not part of the CREATE; they come last as a separate ALTER VIEW ...
        // LAYOUT statement, after the CHOWN.
        project.setLayoutBounds(Arrays.asList(new Pair<String, BoundsVO>("customer", new BoundsVO(1, 2, 3, 4))));
        project.setElementProperties(new ElementPropertiesVO("admin", "bob", false));

        // The folder sits between the view name and AS, and the base view customer gets no
        // statement of its own.
        assertEquals(Arrays.asList("DROP VIEW IF EXISTS v CASCADE",
                "CREATE OR REPLACE VIEW v FOLDER = '/f' AS SELECT id, upper(name) AS n FROM customer WHERE id > 5"
                        + " USING PARAMETERS ( p : int 5) ORDER BY id DESC WITH CASCADED CHECK OPTION",
                "CHOWN admin VIEW v LASTMODIFICATIONUSER bob",
                "ALTER VIEW v\n LAYOUT (customer = [1, 2, 3, 4])"),
                vql(tree(project, select, noCondition, node(new BaseViewVO(), "customer")), new HashMap<String, String>(),
                        true, true));
    }

    @Test
    void joinGroupByAndConditions() throws Exception {
        // The join method and order are written after the first table as HASH ORDERED, then the
        // join type, then the ON condition with alias-qualified fields.
        JoinViewVO join = node(new JoinViewVO(), "_j");
        join.setFirstTableWrapper(ref("customer"));
        join.setSecondTableWrapper(ref("orders"));
        join.setFirstAlias("c");
        join.setSecondAlias("o");
        join.setMethodType(JoinViewVO.HASH_METHOD);
        join.setOrderType(ViewExecutionPlanVO.ORDERED);
        join.setJoinType(JoinViewVO.LEFT_OUTER_JOIN);
        join.setJoinCondition(new SimpleConditionVO(new FieldVO("c", "id"), "=", new FieldVO("o", "cid")));
        GroupByViewVO groupBy = node(new GroupByViewVO(), "g");
        groupBy.setBaseTableWrapper(ref("_j"));
        // ALL_FIELDS is written as *, so this function prints as count(*) in both the select list
        // and the HAVING condition.
        FunctionVO count = new FunctionVO("count", Arrays.<FunctionParameterVO>asList(FieldVO.ALL_FIELDS));
        groupBy.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("c", "id"), null),
                new ProjectFunctionVO(count, "n")));
        groupBy.setGroupByFields(Arrays.<FunctionParameterVO>asList(new FieldVO("c", "id")));
        // HAVING condition: an IN test OR'ed with an AND of a comparison and a NOT over a BETWEEN.
        // The expected text puts the nested AND, the NOT body and the IN list in parentheses, and
        // doubles the quote in it's.
        ORConditionVO or = new ORConditionVO();
        or.addSubCondition(new SimpleConditionVO(new FieldVO("o", "state"), "IN",
                Arrays.<FunctionParameterVO>asList(new ConstantVO("new"), new ConstantVO("it's"))));
        ANDConditionVO and = new ANDConditionVO();
        and.addCondition(new SimpleConditionVO(count, ">", new ConstantVO(1)));
        NOTConditionVO not = new NOTConditionVO();
        not.setSubCondition(new SimpleConditionVO(new FieldVO("c", "id"), "BETWEEN",
                Arrays.<FunctionParameterVO>asList(new ConstantVO(1), new ConstantVO(9))));
        and.addCondition(not);
        or.addSubCondition(and);
        groupBy.setHavingCondition(or);

        // Drop and chown are off, so only the CREATE appears; the expected text has two spaces
        // before GROUP BY.
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW g AS SELECT c.id, count(*) AS n FROM customer AS c HASH ORDERED"
                + " LEFT OUTER JOIN orders AS o ON c.id = o.cid  GROUP BY c.id HAVING o.state IN ('new', 'it''s')"
                + " OR (count(*) > 1 AND NOT (c.id BETWEEN 1 AND 9))"),
                vql(tree(groupBy, join, node(new BaseViewVO(), "customer"), node(new BaseViewVO(), "orders")),
                        new HashMap<String, String>(), false, false));
    }

    @Test
    void setOperationsFlattenAndInterface() throws Exception {
        UnionViewVO union = node(new UnionViewVO(), "u");
        // The private join is inlined as one UNION ALL branch; with no join type or condition set
        // it prints as INNER JOIN with no ON.
        union.setUnionType(UnionViewVO.UnionType.UNION_ALL);
        JoinViewVO join = node(new JoinViewVO(), "_j");
        join.setFirstTableWrapper(ref("a"));
        join.setSecondTableWrapper(ref("b"));
        union.setSubViewWrapperNames(Arrays.asList(ref("a"), ref("_j")));
        // Turning off the default i18n and setting one adds CONTEXT ('I18N' = 'es_euro') after the
        // query.
        union.setDefaultI18n(false);
        union.setI18n("es_euro");
        // With this owner value no CHOWN statement is produced, although the chown flag is on.
        union.setElementProperties(new ElementPropertiesVO("**NO_OWNER**", null, false));
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW u AS SELECT * FROM a UNION ALL SELECT * FROM a INNER JOIN b"
                + " CONTEXT ('I18N' = 'es_euro')"),
                vql(tree(union, join, node(new BaseViewVO(), "a"), node(new BaseViewVO(), "b")),
                        new HashMap<String, String>(), false, true));

        SelectViewVO branch = node(new SelectViewVO(), "_s");
        branch.setBaseTableWrapper(ref("b"));
        // IS NULL takes no right-hand operand, so the parameter list is null and nothing follows
        // the operator.
        branch.setCondition(new SimpleConditionVO(new FieldVO("x"), "IS NULL", (List<FunctionParameterVO>) null));
        MinusViewVO minus = node(new MinusViewVO(), "m");
        minus.setSubViewWrapperNames(Arrays.asList(ref("a"), ref("_s")));
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW m AS SELECT * FROM a MINUS SELECT * FROM b WHERE x IS NULL"),
                vql(tree(minus, branch, node(new BaseViewVO(), "a"), node(new BaseViewVO(), "b")),
                        new HashMap<String, String>(), false, false));

        // A flatten view is written as FLATTEN over its sub table, with the flattened field in
        // parentheses.
        FlattenViewVO flatten = node(new FlattenViewVO(), "f");
        flatten.setSubTableWrapper(ref("a"));
        flatten.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("a", "items"), null)));
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW f AS SELECT * FROM FLATTEN a (a.items)"),
                vql(tree(flatten, node(new BaseViewVO(), "a")), new HashMap<String, String>(), false, false));

        InterfaceViewVO interfaceView = node(new InterfaceViewVO(), "iv");
        interfaceView.setImplementationViewWrapper(ref("a"));
        // One register type used by two fields is created once, before the interface view; drop is
        // off, so no DROP TYPE comes before it.
        RegisterVO register = new RegisterVO("r", "db", Arrays.asList(new RegisterValueVO("k", new TypeVO("int"))));
        interfaceView.setFields(Arrays.asList(new TableFieldVO("id", new TypeVO("int")), new TableFieldVO("r1", register),
                new TableFieldVO("r2", register)));
        // Mappings are written in insertion order inside SET IMPLEMENTATION, after the field list.
        Map<String, String> mappings = new LinkedHashMap<String, String>();
        mappings.put("id", "a.id");
        interfaceView.setImplementationMappings(mappings);
        assertEquals(Arrays.asList("CREATE OR REPLACE TYPE r AS REGISTER OF (k:int)",
                "CREATE OR REPLACE INTERFACE VIEW iv (\n        id:int,\n        r1:r,\n        r2:r\n    )\n"
                        + "    SET IMPLEMENTATION a(\n        id = a.id    \n)"),
                vql(tree(interfaceView, node(new BaseViewVO(), "a")), new HashMap<String, String>(), false, false));
    }

    @Test
    void storedProceduresAndSelectOrCallMode() throws Exception {
        StoredProcedureViewVO procedure = node(new StoredProcedureViewVO(), "proc");
        // Procedure arguments are joined by a comma with no space, numbers bare and strings
        // quoted.
        procedure.setParameterVOs(Arrays.<FunctionParameterVO>asList(new ConstantVO(1), new ConstantVO("x")));
        ProjectViewVO project = node(new ProjectViewVO(), "pv");
        project.setBaseTableWrapper(ref("proc"));
        project.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("*"), null)));
        HierarchicalViewVO tree = new HierarchicalViewVO(project);
        // The procedure is registered as a stored procedure view so that the project over it can
        // print proc(1,'x') in its FROM.
        tree.addStoredProcedureView(procedure);
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW pv AS SELECT * FROM proc(1,'x')"),
                vql(tree, new HashMap<String, String>(), false, false));

        // These are option keys the converter reads: the first makes a procedure root print as a
        // CALL, the second supplies the text of a CONTEXT clause.
        HashMap<String, String> call = new HashMap<String, String>();
        call.put("__includecallprocedureclause", "YES");
        call.put("__contextclause", "'i18n' = 'us_pst'");
        tree = new HierarchicalViewVO(procedure);
        tree.addStoredProcedureView(procedure);
        // The CALL carries no CONTEXT clause, while a base view root with the same options prints
        // a SELECT with the clause appended.
        assertEquals(Arrays.asList("CALL proc(1,'x')"), vql(tree, call, false, false));
        assertEquals(Arrays.asList("SELECT * FROM a CONTEXT ('i18n' = 'us_pst')"),
                vql(tree(node(new BaseViewVO(), "a")), call, false, false));
    }

    @Test
    void subSelectsWithClauseAndPlans() throws Exception {
        SelectViewVO sub = node(new SelectViewVO(), "_sub");
        // A sub view marked this way prints as a SELECT in parentheses, aliased with the parent's
        // sub view alias t.
        sub.setSubViewFrom(true);
        sub.setBaseTableWrapper(ref("a"));
        sub.setCondition(new SimpleConditionVO(new FieldVO("k"), "=", new ConstantVO(3)));
        ProjectViewVO project = node(new ProjectViewVO(), "p");
        project.setBaseTableWrapper(ref("_sub"));
        project.setSubViewAlias("t");
        project.setProjectFields(Arrays.asList(new ProjectFunctionVO(new FieldVO("t", "k"), "kk")));
        QueryExecutionPlanVO plan = new QueryExecutionPlanVO();
        // Plan entries are joined with a semicolon and a space: j1, in the current database, is
        // printed bare, j2 gets the other. prefix, and the any-order value adds no order keyword
        // after NESTED.
        plan.addViewPlan(new ElementReferenceVO("j1", "db"), new ViewExecutionPlanVO(JoinViewVO.HASH_METHOD,
                ViewExecutionPlanVO.ORDERED));
        plan.addViewPlan(new ElementReferenceVO("j2", "other"), new ViewExecutionPlanVO(JoinViewVO.NESTED_METHOD,
                ViewExecutionPlanVO.ANY_ORDER));
        project.setQueryPlan(plan);
        // The data movement plan adds a second CONTEXT entry that lists each moved view with the
        // method and the target data source, as in a: JDBC ds.
        DataMovementExecutionPlan movement = new DataMovementExecutionPlan("JDBC", new ElementReferenceVO("ds", "db"));
        movement.getMovedViews().add(new ElementReferenceVO("a", "db"));
        project.setDataMovementPlan(movement);
        HierarchicalViewVO tree = tree(project, sub, node(new BaseViewVO(), "a"));
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW p AS SELECT t.k AS kk FROM (SELECT * FROM a WHERE k = 3) AS t"
                + " CONTEXT ('QUERYPLAN' = 'j1: HASH ORDERED; other.j2: NESTED', 'DATAMOVEMENTPLAN' = 'a: JDBC ds')"),
                vql(tree, new HashMap<String, String>(), false, false));
        // Rendering the sub view alone, with a ViewPlanVO built only from the query plan, gives
        // its SELECT plus the QUERYPLAN context and no data movement entry.
        assertEquals("SELECT * FROM a WHERE k = 3 CONTEXT ('QUERYPLAN' = 'j1: HASH ORDERED; other.j2: NESTED')",
                HierarchicalView2VQLConverter.getSubSelectString(tree, sub, new ViewPlanVO(plan), "db"));

        // An alias whose view is unknown is left out of the WITH clause, separator included.
        SelectViewVO common = node(new SelectViewVO(), "_c");
        // A common table expression is written in the WITH clause under its view alias c, and FROM
        // refers to it by that alias.
        common.setCommonTableExpression(true);
        common.setViewAlias("c");
        common.setBaseTableWrapper(ref("a"));
        ProjectViewVO withView = node(new ProjectViewVO(), "w");
        withView.setBaseTableWrapper(ref("_c"));
        // Insertion order puts the unresolvable alias first, ahead of c.
        Map<String, ViewWrapperVO> with = new LinkedHashMap<String, ViewWrapperVO>();
        with.put("missing", ref("nowhere"));
        with.put("c", ref("_c"));
        withView.setCommonTableExpressions(with);
        assertEquals(Arrays.asList("CREATE OR REPLACE VIEW w AS WITH c AS (SELECT * FROM a) SELECT * FROM c"),
                vql(tree(withView, common, node(new BaseViewVO(), "a")), new HashMap<String, String>(), false, false));
    }
}
