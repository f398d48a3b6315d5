/*
 * Writes the body of an XML data source statement for DataSourceObject2VQL. The data, schema and
 * DTD routes are written through appendRoute, each under its own keyword. Then come the true-only
 * flags, the transfer rate and the description.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataSourceObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;

/**
 * Writes the VQL of an XML data source:
 * <pre>
 * CREATE [OR REPLACE] DATASOURCE XML &lt;id&gt;
 *     [FOLDER = '..']
 *     ROUTE &lt;data route&gt;
 *     [SCHEMA &lt;schema route&gt;] [DTD &lt;dtd route&gt;]
 *     [VALIDATE = TRUE] [IGNORE_ROUTE_ERRORS = TRUE] [TRANSFER_RATE_FACTOR = x] [DESCRIPTION = '..']&lt;SC&gt;
 * </pre>
 * preceded by its DROP and followed by its CHOWN when asked, as the JSON data source is.
 */
public class XMLObject2VQL extends DataSourceObject2VQL<XMLDataSourceVO> {

    public XMLObject2VQL() {
        // Passes the value-object class and the keyword XML to the shared data source writer.
        super(XMLDataSourceVO.class, "XML");
    }

    @Override
    protected void appendBody(StringBuilder query, XMLDataSourceVO object, boolean generateProperties) {
        // Each route takes its own properties under the keyword that introduces it.
        appendRoute(query, "ROUTE", object.getDataRoute(), object, generateProperties);
        appendRoute(query, "SCHEMA", object.getSchemaRoute(), object, generateProperties);
        appendRoute(query, "DTD", object.getDtdRoute(), object, generateProperties);
        // Validation is written only when on. Leaving out the clause covers false.
        if (object.isValidate()) {
            query.append('\n').append("    ").append("VALIDATE = TRUE");
        }
        // Written only when route errors are ignored.
        if (object.getIgnoreRouteErrors()) {
            query.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = TRUE");
        }
        // The transfer rate is handed to appendNumber along with its keyword.
        appendNumber(query, "TRANSFER_RATE_FACTOR", object.getTransferRate());
        // The description is the last clause of the body.
        appendDescription(query, object, generateProperties);
    }
}
