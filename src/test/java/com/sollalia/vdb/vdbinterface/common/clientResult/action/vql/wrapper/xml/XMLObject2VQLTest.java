/*
 * Checks the full statement list for an XML data source when drop, replace and ownership output
 * are all turned on. The list is DROP ... IF EXISTS ... CASCADE, then CREATE OR REPLACE, then
 * CHOWN to the owner. The data route and the schema route use different route classes, and the
 * expected text shows how each one is written.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class XMLObject2VQLTest {

    @Test
    void dataSourceWithDataAndSchemaRoutes() throws Exception {
        LocalRouteVO data = new LocalRouteVO();
        data.setConnectionClassName("local.Conn");
        data.setFileName("/data");
        // The route pattern is appended to the local route as FILENAMEPATTERN = '*.xml'.
        data.setRoutePattern("*.xml");
        VariableRouteVO schema = new VariableRouteVO();
        schema.setConnectionClassName("var.Conn");
        // The variable route's content is written inline, in the place where a local route has its
        // file name, and still under the LOCAL keyword.
        schema.setContent("<xs:schema/>");
        XMLDataSourceVO ds = new XMLDataSourceVO();
        ds.setName("x");
        ds.setFolder("/f");
        ds.setDataRoute(data);
        ds.setSchemaRoute(schema);
        ds.setValidate(true);
        ds.setOwner("o");
        // The owner o, set here and also in the element properties, appears in the closing CHOWN o
        // DATASOURCE XML x statement.
        ds.setElementProperties(new ElementPropertiesVO("o", null, false));

        assertEquals(Arrays.asList("DROP DATASOURCE XML IF EXISTS x CASCADE",
                "CREATE OR REPLACE DATASOURCE XML x\n    FOLDER = '/f'\n    ROUTE LOCAL 'local.Conn' '/data' FILENAMEPATTERN = '*.xml'"
                        + "\n    SCHEMA LOCAL 'var.Conn' '<xs:schema/>'\n    VALIDATE = TRUE",
                "CHOWN o DATASOURCE XML x"), VDBObject2VQLConverterUtil.toVQL(ds, true, true, true, null));
    }
}
