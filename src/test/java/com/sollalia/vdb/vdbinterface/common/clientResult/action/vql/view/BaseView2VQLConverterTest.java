/*
 * Checks the full VQL for one base view sent through VDBObject2VQLConverterUtil: the register and
 * array types its fields use, then the table with its folder, primary key, cache and swap
 * settings, search method, index and stats flag, then the CHOWN and the trigger. The expected list
 * fixes this order: types first, in dependency order and each with its own DROP, then the view's
 * DROP and CREATE, then ownership, then the trigger.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodBaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BaseView2VQLConverterTest {

    @Test
    void baseViewThroughTheDispatcher() throws Exception {
        BaseViewVO table = new BaseViewVO();
        table.setName("customer");
        table.setDatabase("sales");
        table.setI18n("us_pst");
        // The register type is used directly and inside the array type, yet the expected list
        // creates it only once, ahead of the array type that needs it.
        RegisterVO address = new RegisterVO("address", "sales",
                Arrays.asList(new RegisterValueVO("street", new TypeVO("text"))));
        TableFieldVO id = new TableFieldVO("id", new TypeVO("int"));
        // A field property is appended after the type, as in id:int NOT NULL.
        id.setProperties(Arrays.asList(new TableFieldPropertyVO("NOT NULL", null)));
        table.setFields(Arrays.asList(id, new TableFieldVO("addresses", new ArrayVO("addresses_t", "sales", address)),
                new TableFieldVO("home", address)));
        table.setFolder("/crm");
        // The primary key text comes from Constraint2VQLConverter itself, so the expected string
        // calls that method instead of spelling the text out.
        table.setPrimaryKey(new ConstraintVO("pk_customer", Arrays.asList("id")));
        // In the expected output, cache mode 1 with exact gives CACHE PARTIAL EXACT, a batch size
        // of 0 gives BATCHSIZEINCACHE DEFAULT and a time to live of -1 gives NOEXPIRE.
        table.setCacheMode(1);
        table.setCacheExact(true);
        table.setBatchSizeInCache(0L);
        table.setTtlInCache(-1);
        table.setSwapStatus("ON");
        table.setSwapMaxSize(100);
        SearchMethodBaseVO searchMethod = new SearchMethodBaseVO("customer_sm1", "us_pst",
                new SearchMethodWrapperVO("JDBC", "customer", null));
        // Each capacity is written as ADD, the field, its operators, OPT for OPTIONAL or NOS for
        // NOT_SEARCHABLE, then ANY or ZERO; with an empty operator list the expected line puts ()
        // at the end rather than after the field.
        searchMethod.setConstraints(Arrays.asList(
                new SearchMethodCapacityVO(new FieldVO("id"), Arrays.asList("=", "<"), SearchMethodCapacityVO.OPTIONAL,
                        SearchMethodCapacityVO.ANY, null),
                new SearchMethodCapacityVO(new FieldVO("home"), Collections.<String>emptyList(),
                        SearchMethodCapacityVO.NOT_SEARCHABLE, SearchMethodCapacityVO.ZERO, null)));
        searchMethod.setInitOutputFields(Arrays.asList(new FieldVO("id")));
        table.setSearchMethods(Arrays.asList(searchMethod));
        // IndexVO2VQLConverter renders the index block with a four-space indent, and the expected
        // string reuses that call.
        IndexVO index = new IndexVO("ix", IndexVO.IndexTarget.VIEW, IndexVO.IndexType.BTREE, Arrays.asList("id"));
        table.getIndexes().put("ix", index);
        table.setDelegateStatsQuery(false);
        table.setElementProperties(new ElementPropertiesVO("admin", "bob", false));
        // The trigger becomes a separate CREATE TRIGGER statement, placed after the CHOWN.
        table.setTrigger(new TriggerVO("t1", TriggerVO.TYPE_INSTEAD_OF_GLOBAL, TriggerVO.OPERATION_SELECT, "customer", "audit"));

        // Drop, replace and chown are all on, with an empty options map, no properties object and
        // sales as the current database.
        List<String> vql = VDBObject2VQLConverterUtil.toVQL(table, true, true, true, new HashMap<String, String>(), null, "sales");

        // The view is dropped with DROP VIEW ... CASCADE but created as TABLE, and the CHOWN takes
        // the owner and last modification user from the element properties.
        assertEquals(Arrays.asList(
                "DROP TYPE IF EXISTS address CASCADE",
                "CREATE OR REPLACE TYPE address AS REGISTER OF (street:text)",
                "DROP TYPE IF EXISTS addresses_t CASCADE",
                "CREATE OR REPLACE TYPE addresses_t AS ARRAY OF address",
                "DROP VIEW IF EXISTS customer CASCADE",
                "CREATE OR REPLACE TABLE customer I18N us_pst (\n"
                        + "        id:int NOT NULL, \n"
                        + "        addresses:addresses_t, \n"
                        + "        home:address\n"
                        + "    )\n"
                        + "    FOLDER = '/crm'"
                        + Constraint2VQLConverter.toVQL("pk_customer", Arrays.asList("id"), false, false)
                        + "\n    CACHE PARTIAL EXACT\n"
                        + "    BATCHSIZEINCACHE DEFAULT\n"
                        + "    TIMETOLIVEINCACHE NOEXPIRE\n"
                        + "    SWAP ON\n"
                        + "    SWAPSIZE 100\n"
                        + "    ADD SEARCHMETHOD customer_sm1(\n"
                        + "        I18N us_pst\n"
                        + "        CONSTRAINTS (\n"
                        + "             ADD id (=,<) OPT ANY\n"
                        + "             ADD home NOS ZERO ()\n"
                        + "        )\n"
                        + "        OUTPUTLIST (id\n"
                        + "        )\n"
                        + "        WRAPPER (JDBC customer)\n"
                        + "    )\n"
                        + IndexVO2VQLConverter.toVQL(index, "    ", false) + "\n"
                        + "    DELEGATESTATSQUERY = false",
                "CHOWN admin VIEW customer LASTMODIFICATIONUSER bob",
                "CREATE TRIGGER t1 INSTEAD OF GLOBAL SELECT ON customer CALL audit"), vql);
    }
}
