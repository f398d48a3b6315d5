package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes the VQL of an ODBC data source:
 * <pre>
 * CREATE [OR REPLACE] DATASOURCE ODBC &lt;id&gt;
 *     [FOLDER = '..']
 *     DSN = '..'
 *     [USERNAME = '..'
 *     USERPASSWORD = '..' ENCRYPTED | USERPASSWORD = '']
 *     [PROPERTIES = '..']
 *     [DATABASENAME = '..'
 *     DATABASEVERSION = '..']
 *     [TRANSFER_RATE_FACTOR = x] [DESCRIPTION = '..']&lt;SC&gt;
 * </pre>
 * preceded by its DROP and followed by its CHOWN when asked, as the JDBC data source is. With
 * properties, the DSN, the user name and the password are taken out as the JDBC ones are.
 */
public class ODBCObject2VQL implements VDBObject2VQLConverter {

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
        if (!(newObject instanceof ODBCDataSourceVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a ODBCDataSourceVO object");
        }
        return toVQL((ODBCDataSourceVO) newObject, dropObjects, replace, chown, VDBObject2VQLConverterUtil.isGenerateProperties(options));
    }

    public List<String> toVQL(ODBCDataSourceVO object, boolean dropIfExists, boolean replace, boolean chown, boolean generateProperties) {
        List<String> result = new LinkedList<String>();
        if (dropIfExists) {
            result.add("DROP DATASOURCE ODBC IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder query = new StringBuilder();
        query.append("CREATE").append(replace ? " OR REPLACE" : "").append(" DATASOURCE ODBC ")
                .append(UtilConverter.getIdentifier(object.getName(), generateProperties));
        if (object.getFolder() != null && !"/".equals(object.getFolder())) {
            query.append('\n').append("    ").append("FOLDER = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }
        query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DSN", value(object, "DSN", object.getDsn(), generateProperties)));
        if (object.getUserName() != null) {
            query.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("USERNAME", value(object, "USERNAME", object.getUserName(), generateProperties)));
            // A password flagged as empty is written as an empty literal, without ENCRYPTED.
            if (object.getUserPwd() != null && !object.isEmptyUserPwd()) {
                String password = value(object, "USERPASSWORD", VQLClientUtil.resetVQL(object.getUserPwd()), generateProperties);
                query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("USERPASSWORD", password)).append(' ')
                        .append(value(object, "USERPASSWORD.ENCRYPTED", ENCRYPTED_TOKEN, generateProperties));
            } else {
                query.append('\n').append("    ").append("USERPASSWORD = ''");
            }
        }
        if (object.getProperties() != null) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("PROPERTIES", object.getProperties(), generateProperties));
        }
        if (object.getDatabaseName() != null && object.getDatabaseVersion() != null) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASENAME", object.getDatabaseName(), generateProperties));
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASEVERSION", object.getDatabaseVersion(), generateProperties));
        }
        if (object.getTransferRate() != null) {
            query.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = ").append(object.getTransferRate());
        }
        if (object.getElementDescription() != null && object.getElementDescription().length() > 0) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION", object.getElementDescription(), generateProperties));
        }
        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        result.add(query.toString());

        if (chown && object.getOwner() != null && !object.getOwner().equalsIgnoreCase(DELETED_USER_NAME)) {
            StringBuilder sb = new StringBuilder("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties))
                    .append(" DATASOURCE ODBC ").append(UtilConverter.getIdentifier(object.getName(), generateProperties));
            // getElementProperties() must be non-null whenever an owner is written.
            String modifier = object.getElementProperties().getLastUserModifier();
            if (modifier != null && !modifier.equalsIgnoreCase(DELETED_USER_NAME)) {
                sb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(modifier, generateProperties));
            }
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * The value, or the reference to the property it is taken out to when properties are
     * generated.
     */
    private String value(ODBCDataSourceVO object, String property, String value, boolean generateProperties) {
        return generateProperties
                ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, object, property, value, vqlProperties)
                : value;
    }
}
