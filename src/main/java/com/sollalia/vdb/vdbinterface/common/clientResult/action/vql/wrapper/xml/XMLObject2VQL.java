package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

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
public class XMLObject2VQL implements VDBObject2VQLConverter {

    private VQLPropertiesVO vqlProperties = null;
    private String databaseName = null;

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.databaseName = databaseName;
        if (!(newObject instanceof XMLDataSourceVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a XMLDataSourceVO object");
        }
        return toVQL((XMLDataSourceVO) newObject, dropObjects, replace, chown, VDBObject2VQLConverterUtil.isGenerateProperties(options));
    }

    public List<String> toVQL(XMLDataSourceVO object, boolean dropIfExists, boolean replace, boolean chown, boolean generateProperties) {
        List<String> result = new LinkedList<String>();
        if (dropIfExists) {
            result.add("DROP DATASOURCE XML IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder query = new StringBuilder();
        query.append("CREATE").append(replace ? " OR REPLACE" : "").append(" DATASOURCE XML ")
                .append(UtilConverter.getIdentifier(object.getName(), generateProperties));
        if (object.getFolder() != null && !"/".equals(object.getFolder())) {
            query.append('\n').append("    ").append("FOLDER = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }
        // Each route takes its own properties under the keyword that introduces it.
        appendRoute(query, "ROUTE", object.getDataRoute(), object, generateProperties);
        appendRoute(query, "SCHEMA", object.getSchemaRoute(), object, generateProperties);
        appendRoute(query, "DTD", object.getDtdRoute(), object, generateProperties);
        if (object.isValidate()) {
            query.append('\n').append("    ").append("VALIDATE = TRUE");
        }
        if (object.getIgnoreRouteErrors()) {
            query.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = TRUE");
        }
        if (object.getTransferRate() != null) {
            query.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = ").append(object.getTransferRate());
        }
        if (object.getElementDescription() != null && object.getElementDescription().length() > 0) {
            query.append('\n').append("    ").append("DESCRIPTION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getElementDescription(), generateProperties));
        }
        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        result.add(query.toString());

        if (chown && object.getOwner() != null && !object.getOwner().equalsIgnoreCase(DELETED_USER_NAME)) {
            StringBuilder sb = new StringBuilder("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties))
                    .append(" DATASOURCE XML ").append(UtilConverter.getIdentifier(object.getName(), generateProperties));
            // getElementProperties() must be non-null whenever an owner is written.
            String modifier = object.getElementProperties().getLastUserModifier();
            if (modifier != null && !modifier.equalsIgnoreCase(DELETED_USER_NAME)) {
                sb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(modifier, generateProperties));
            }
            result.add(sb.toString());
        }
        return result;
    }

    private void appendRoute(StringBuilder query, String keyword, RouteVO route, XMLDataSourceVO object, boolean generateProperties) {
        if (route != null) {
            query.append('\n').append("    ").append(keyword).append(' ').append(UtilConverter.toVQL(route, true, generateProperties,
                    vqlProperties, databaseName, object.getType(), object.getName(), keyword, object.getFolder()));
        }
    }
}
