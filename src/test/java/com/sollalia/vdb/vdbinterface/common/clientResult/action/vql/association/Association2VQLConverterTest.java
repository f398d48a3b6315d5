/*
 * Checks the VQL and the toString text produced for an association between two views, and the VQL
 * for register and array types, all through the common dispatcher. The endpoints, the field
 * mappings and the ownership data on the VO each add their own line or statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.EndpointVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class Association2VQLConverterTest {

    @Test
    void associationsAndTypesThroughTheDispatcher() throws Exception {
        AssociationVO association = new AssociationVO();
        association.setName("customer_orders");
        association.setDatabase("db");
        association.setReferentialConstraint(true);
        association.setDescription("orders of a customer");
        // The arguments are role, view, multiplicity and whether the endpoint is the principal
        // one; only the principal side prints PRINCIPAL.
        association.setLeftEndpoint(new EndpointVO("customer", "customer", "1", true));
        association.setRightEndpoint(new EndpointVO("orders", "orders", "*", false));
        LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> mappings =
                new LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>>();
        // Each pair maps a left field to a right field and prints as view.field=view.field.
        mappings.add(new Pair<FunctionParameterVO, FunctionParameterVO>(new FieldVO("customer", "id"),
                new FieldVO("orders", "cid")));
        association.setLeftRightMappings(mappings);
        // With no last modification user, the CHOWN line has no LASTMODIFICATIONUSER part.
        association.setElementProperties(new ElementPropertiesVO("admin", null, false));

        // REFERENTIAL CONSTRAINT follows the name on the first line, and the description, each
        // endpoint and each mapping get an indented line.
        assertEquals(Arrays.asList("DROP ASSOCIATION IF EXISTS customer_orders CASCADE",
                "CREATE OR REPLACE ASSOCIATION customer_orders REFERENTIAL CONSTRAINT\n"
                        + "    DESCRIPTION = 'orders of a customer'\n"
                        + "    ENDPOINT customer customer PRINCIPAL (1)\n"
                        + "    ENDPOINT orders orders (*)\n"
                        + "    ADD MAPPING customer.id=orders.cid",
                "CHOWN admin ASSOCIATION customer_orders"),
                VDBObject2VQLConverterUtil.toVQL(association, true, true, true, new HashMap<String, String>()));
        // toString labels the principal side principal and the other side dependent, and ends with
        // the validity line.
        assertEquals("Name: 'customer_orders'\nDescription: 'orders of a customer'\nReferential constraint: true\n"
                + "Left end point: principal \n  Role: 'customer'\n  View: 'customer'\n  Multiplicity: '1'\n"
                + "Right end point: dependent \n  Role: 'orders'\n  View: 'orders'\n  Multiplicity: '*'\n"
                + "Mappings: customer.id=orders.cid\nValid: true\n", association.toString());

        RegisterVO register = new RegisterVO("r", "db", Arrays.asList(new RegisterValueVO("a", new TypeVO("int")),
                new RegisterValueVO("b", new TypeVO("text"))));
        TypeVO other = new TypeVO("t");
        other.setDatabase("other");
        // Without the drop or replace flags, only a plain CREATE TYPE comes out; register fields
        // print as name:type, separated by commas.
        assertEquals(Arrays.asList("CREATE TYPE r AS REGISTER OF (a:int, b:text)"),
                VDBObject2VQLConverterUtil.toVQL(register, false, false, false, new HashMap<String, String>()));
        // The element type belongs to a different database than the array, so it is written
        // qualified as other.t.
        assertEquals(Arrays.asList("DROP TYPE IF EXISTS list CASCADE", "CREATE OR REPLACE TYPE list AS ARRAY OF other.t"),
                VDBObject2VQLConverterUtil.toVQL(new ArrayVO("list", "db", other), true, true, false,
                        new HashMap<String, String>()));
    }
}
