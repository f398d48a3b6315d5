/*
 * Checks CUSTOM data sources and wrappers, whose settings are maps of typed parameter values. The
 * data-source test shows how each value type renders inside PARAMETERS. The wrapper test turns on
 * property extraction and reads the moved value back from the VQLPropertiesVO. There the value is
 * keyed first by a per-wrapper group path and then by the property name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MyObject2VQLTest {

    @Test
    void dataSourceWithJarsAndParameters() throws Exception {
        MyDataSourceVO ds = new MyDataSourceVO();
        ds.setName("c");
        ds.setClassName("com.x.Wrapper");
        // Jars print in list order as JARS 'a', 'b'.
        ds.setJars(new LinkedList<String>(Arrays.asList("a", "b")));
        LocalRouteVO route = new LocalRouteVO();
        route.setConnectionClassName("local.Conn");
        route.setFileName("/data/f.csv");
        // The LinkedHashMap keeps insertion order, which is the order in which the PARAMETERS
        // lines appear, each followed by a comma except the last.
        Map<String, MyWrapperParameterValueVO> params = new LinkedHashMap<String, MyWrapperParameterValueVO>();
        // This string value is quoted and followed by ENCRYPTED. The route value below prints as a
        // nested ROUTE LOCAL clause, and the numbers print unquoted.
        params.put("key", new MyWrapperParameterStringValueVO("key", "a2V5", false, true, true));
        params.put("file", new MyWrapperParameterRouteValueVO("file", route, false));
        params.put("size", new MyWrapperParameterIntegerValueVO("size", 10, false));
        // The decimal built from 1E+3 is printed in plain notation as 1000, not in exponent form.
        params.put("ratio", new MyWrapperParameterDecimalValueVO("ratio", new BigDecimal("1E+3"), false));
        ds.setDsParamValues(params);

        assertEquals("CREATE DATASOURCE CUSTOM c\n    CLASSNAME='com.x.Wrapper'\n    JARS 'a', 'b'\n    PARAMETERS ("
                + "\n      'key' = 'a2V5' ENCRYPTED,\n      'file' = ROUTE LOCAL 'local.Conn' '/data/f.csv',"
                + "\n      'size' = 10,\n      'ratio' = 1000\n    )", VDBObject2VQLConverterUtil.toVQL(ds).get(0));
    }

    @Test
    void wrapperWithEnvironmentParameterAndSchema() throws Exception {
        MyWrapperVO w = new MyWrapperVO();
        w.setName("cw");
        w.setDataSourceDatabase("db");
        w.setDataSourceName("c");
        w.setParameters(new LinkedHashMap<String, MyWrapperParameterValueVO>());
        // With property extraction on, this value becomes the placeholder
        // ${databases.db.views.custom.cw.path}, and /tmp moves into the properties object.
        w.getParameters().put("path", new MyWrapperParameterStringValueVO("path", "/tmp", true, false, false));
        MyWrapperMetaRegisterRawVO schema = new MyWrapperMetaRegisterRawVO();
        // The null mapped name leaves just n : type, and this field is printed with (OBL).
        schema.add(new WrapperMetaSimpleRawVO("n", null, true, 0, true, String.class, false, false, null, false, false));
        w.setMetadata(schema);
        HashMap<String, String> options = new HashMap<String, String>();
        // Lower-case yes also turns property extraction on, as the placeholder in the expected
        // text shows.
        options.put(VDBObject2VQLConverter.INCLUDE_PROPERTIES, "yes");
        VQLPropertiesVO properties = new VQLPropertiesVO();

        String vql = VDBObject2VQLConverterUtil.toVQL(w, false, false, false, options, properties, "db").get(0);

        assertEquals("CREATE WRAPPER CUSTOM cw\n    DATASOURCENAME=c\n    PARAMETERS (\n      'path' = '${databases.db.views.custom.cw.path}'"
                + "\n    )\n    OUTPUTSCHEMA (\n        n : 'java.lang.String' (OBL)\n    )", vql);
        // The value sits in the group keyed databases/db/wrapper/custom/cw, while the property
        // name itself uses the views segment.
        assertEquals("/tmp", properties.getPropertiesMap().get("databases/db/wrapper/custom/cw").getProperty("databases.db.views.custom.cw.path"));
    }
}
