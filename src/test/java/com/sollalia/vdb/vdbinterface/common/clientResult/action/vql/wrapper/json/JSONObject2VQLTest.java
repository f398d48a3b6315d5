/*
 * Checks three JSON cases converted to VQL: a data source on an HTTP route with OAuth 2.0, a proxy
 * and connection filters; a similar route with property extraction turned on; and a wrapper whose
 * output schema nests an array of registers. Two static helpers build connection filters and their
 * parameters, so a whole filter chain fits in one expression. When INCLUDE_PROPERTIES is set,
 * route values are replaced by ${...} placeholders. The real values are then put into the
 * VQLPropertiesVO passed to toVQL, and the test reads them back from that object.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSONObject2VQLTest {

    /**
     * Builds one filter parameter. The value is an Object, so a list can be passed as well as a
     * string, and the encrypted flag adds ENCRYPTED after the value in VQL.
     */
    static ConnectionFilterParamVO param(String name, Object value, boolean encrypted) {
        ConnectionFilterParamVO param = new ConnectionFilterParamVO();
        param.setParamName(name);
        param.setParamValue(value);
        param.setEncrypted(encrypted);
        return param;
    }

    /**
     * Builds a filter named by its VQL name, with its parameters in the given order. With no
     * parameters the filter prints as its bare name, as GUNZIP does below.
     */
    static ConnectionFilterVO filter(String vqlName, ConnectionFilterParamVO... params) {
        ConnectionFilterVO filter = new ConnectionFilterVO();
        filter.setVqlName(vqlName);
        filter.setParameters(Arrays.asList(params));
        return filter;
    }

    @Test
    void dataSourceWithHttpRouteOAuthProxyAndFilters() throws Exception {
        HTTPRouteVO route = new HTTPRouteVO();
        route.setConnectionClassName("http.Conn");
        route.setHttpMethod(HTTPMethodVO.GET);
        route.setUrl("https://h/api");
        HTTPRouteVO.OAuth20AuthenticationVO oauth = new HTTPRouteVO.OAuth20AuthenticationVO();
        oauth.setAccessToken("dG9r");
        // The header signing method prints as REQUESTSIGNINGMETHOD = HEADER. AUTHENTICATION_GRANT
        // = CODE_GRANT also appears, although no grant was set.
        oauth.setRequestSigningMethod(HTTPRouteVO.OAuth20AuthenticationVO.RequestSigningMethodVOEnum.AuthorizationHeader);
        route.setOAuth20Authentication(oauth);
        // With the third argument null, the proxy block holds just HOST, PORT and a PASSWORD
        // marked ENCRYPTED.
        route.setProxy(new ProxyVO("proxy", 8080, null, "cHc="));
        route.setCharset("UTF-8");
        // Filters print in list order inside FILTER (...), separated by ' , '. The classname
        // parameter is written as CLASSNAME with its value marked ENCRYPTED, and the list value k
        // becomes 'a', 'b'.
        route.setFiltersVO(Arrays.asList(filter("GUNZIP"),
                filter("CUSTOM", param("classname", "Y2xz", true), param("k", Arrays.asList("a", "b"), false))));
        JSONDataSourceVO ds = new JSONDataSourceVO();
        ds.setName("js");
        ds.setDataRoute(route);

        String vql = VDBObject2VQLConverterUtil.toVQL(ds).get(0);

        assertEquals("CREATE DATASOURCE JSON js\n    ROUTE HTTP 'http.Conn' GET 'https://h/api'\n    AUTHENTICATION OAUTH20 ( "
                + "\n      ACCESSTOKEN = 'dG9r' ENCRYPTED\n      REQUESTSIGNINGMETHOD = HEADER\n      AUTHENTICATION_GRANT = CODE_GRANT"
                + "\n    )\n    PROXY ON ( \n      HOST 'proxy'\n      PORT 8080\n      PASSWORD 'cHc=' ENCRYPTED )"
                + "\n    CHARSET = 'UTF-8' FILTER (GUNZIP , CUSTOM  CLASSNAME='Y2xz' ENCRYPTED k='a', 'b')", vql);
    }

    @Test
    void routeValuesGoToProperties() throws Exception {
        HTTPRouteVO route = new HTTPRouteVO();
        route.setConnectionClassName("http.Conn");
        route.setHttpMethod(HTTPMethodVO.POST);
        route.setUrl("https://h/api");
        route.setHttpUser("u");
        route.setHttpPassword("cHc=");
        JSONDataSourceVO ds = new JSONDataSourceVO();
        ds.setName("js");
        // The type json becomes one segment of the property path databases.db.datasources.json.js.
        // The db segment comes from the database argument of toVQL.
        ds.setType("json");
        ds.setDataRoute(route);
        HashMap<String, String> options = new HashMap<String, String>();
        // With this option present, the URL, user and password are written as ${...} placeholders
        // instead of literal values.
        options.put(VDBObject2VQLConverter.INCLUDE_PROPERTIES, "YES");
        VQLPropertiesVO properties = new VQLPropertiesVO();

        String vql = VDBObject2VQLConverterUtil.toVQL(ds, false, false, false, options, properties, "db").get(0);

        String var = "${databases.db.datasources.json.js.ROUTE.HTTP.";
        // The password placeholder is followed by a second placeholder ending in
        // PASSWORD.ENCRYPTED. The proxy is never set, so PROXY OFF closes the statement.
        assertEquals("CREATE DATASOURCE JSON js\n    ROUTE HTTP 'http.Conn' POST '" + var + "URL}'\n    AUTHENTICATION BASIC ( "
                + "\n      USER '" + var + "USER}'\n      PASSWORD '" + var + "PASSWORD}' " + var + "PASSWORD.ENCRYPTED} )"
                + "\n    PROXY OFF", vql);
        // The original password is stored under the placeholder's key, which is the placeholder
        // text without the ${ } wrapper.
        assertEquals("cHc=", properties.getAllProperties().getProperty("databases.db.datasources.json.js.ROUTE.HTTP.PASSWORD"));
    }

    @Test
    void wrapperWithNestedSchema() throws Exception {
        JSONWrapperVO w = new JSONWrapperVO();
        w.setName("w");
        w.setDataSourceDatabase("db");
        w.setDataSourceName("js");
        // The tuple root is written as TUPLEROOT '...' with no equals sign.
        w.setTupleRoot("/JSONFile/items");
        WrapperMetaRegisterRawVO item = new WrapperMetaRegisterRawVO();
        // With null as the second argument the field has no mapped name and prints as just v :
        // 'java.lang.Double'. Compare the JDBC test, where a given name adds = 'A'.
        item.add(new WrapperMetaSimpleRawVO("v", null, true, 0, false, Double.class, false, false, null, false, false));
        WrapperMetaArrayRawVO array = new WrapperMetaArrayRawVO();
        array.setName("items");
        array.setMetaRegister(item);
        WrapperMetaRegisterRawVO schema = new WrapperMetaRegisterRawVO();
        schema.add(new WrapperMetaSimpleRawVO("id", null, true, 0, false, Long.class, false, false, null, false, false));
        // The array prints as items : ARRAY OF REGISTER OF (...), with its fields one indent
        // deeper than the outer schema.
        schema.add(array);
        w.setMetadata(schema);

        // The second flag set to true gives CREATE OR REPLACE. Because db is both the current
        // database and the wrapper's data-source database, DATASOURCENAME stays unqualified.
        String vql = VDBObject2VQLConverterUtil.toVQL(w, false, true, false, null, null, "db").get(0);

        assertEquals("CREATE OR REPLACE WRAPPER JSON w\n    DATASOURCENAME=js\n    TUPLEROOT '/JSONFile/items'\n    OUTPUTSCHEMA ("
                + "\n        id : 'java.lang.Long',\n        items : ARRAY OF REGISTER OF (\n            v : 'java.lang.Double'"
                + "\n        )\n    )", vql);
    }
}
