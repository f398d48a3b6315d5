/*
 * Checks the OLAP converter for a data source that carries a source configuration and for a cube
 * wrapper whose schema mixes a measure and a hierarchy level. Unlike the LDAP output, OLAP clauses
 * put spaces around their equals signs, as in DATASOURCENAME = o.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap.OLAPWrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class OLAPObject2VQLTest {

    @Test
    void dataSourceKeepsItsSourceConfiguration() throws Exception {
        OLAPDataSourceVO ds = new OLAPDataSourceVO();
        ds.setName("o");
        ds.setXmlaUri("http://h/xmla");
        ds.setUserName("u");
        ds.setUserPassword("cHc=");
        // A configuration built from three nulls with one setting changed prints only
        // DELEGATEGROUPBY inside SOURCECONFIGURATION.
        SourceConfigurationVO sc = new SourceConfigurationVO(null, null, null);
        sc.setDelegateGroupBy(true);
        ds.setModifiedSourceConfigurationVO(sc);

        assertEquals("CREATE DATASOURCE OLAP o\n    XMLAURI = 'http://h/xmla'\n    USERNAME = 'u'\n    USERPASSWORD = 'cHc=' ENCRYPTED"
                + "\n    SOURCECONFIGURATION (\n        DELEGATEGROUPBY = true\n    )", VDBObject2VQLConverterUtil.toVQL(ds).get(0));
    }

    @Test
    void cubeWrapperWithMeasureAndLevel() throws Exception {
        OLAPWrapperVO w = new OLAPWrapperVO();
        w.setName("ow");
        w.setDataSourceDatabase("db");
        w.setDataSourceName("o");
        w.setCatalogName("c");
        w.setSchemaName("s");
        w.setCubeName("sales");
        // The false flag is still written, as INCLUDE_EMPTY_ROWS = FALSE.
        w.setIncludeEmptyRows(false);
        OLAPWrapperMetaSimpleRawVO amount = new OLAPWrapperMetaSimpleRawVO("amount", "[Measures].[Amount]", Double.class);
        // The measure field is marked MEASURE after its type and has no hierarchy or level.
        amount.setMeasure(true);
        OLAPWrapperMetaSimpleRawVO year = new OLAPWrapperMetaSimpleRawVO("year", "[Time].[Year]", Integer.class);
        year.setHierarchyName("Time");
        // The level field prints its hierarchy as HIERARCHY = 'Time' and its position as
        // LEVELPOSITION = 1.
        year.setLevelPosition(1);
        WrapperMetaRegisterRawVO schema = new WrapperMetaRegisterRawVO();
        schema.add(amount);
        schema.add(year);
        w.setMetadata(schema);

        // Fields keep the order in which they were added to the register, amount first and then
        // year, separated by a comma.
        assertEquals("CREATE WRAPPER OLAP ow\n    DATASOURCENAME = o\n    CATALOGNAME = 'c'\n    SCHEMANAME = 's'\n    CUBENAME = 'sales'"
                + "\n    INCLUDE_EMPTY_ROWS = FALSE\n    OUTPUTSCHEMA (\n        amount = '[Measures].[Amount]' : 'java.lang.Double' MEASURE,"
                + "\n        year = '[Time].[Year]' : 'java.lang.Integer' HIERARCHY = 'Time' LEVELPOSITION = 1\n    )",
                VDBObject2VQLConverterUtil.toVQL(w, false, false, false, null, null, "db").get(0));
    }
}
