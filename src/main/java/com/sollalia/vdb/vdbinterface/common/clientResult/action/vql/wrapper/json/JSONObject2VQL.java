package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of the {@link com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter
 * VDBObject2VQLConverter} interface for the {@link
 * com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO wrapper JSON}
 * and {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO datasource
 * JSON} elements.
 *
 * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter
 */
public class JSONObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set by every call to the seven-argument toVQL and read by the datasource and wrapper
     * overloads. Calling those overloads directly uses the values from the previous call, or null
     * if there was none.
     */
    private VQLPropertiesVO vqlProperties = null;
    private String databaseName = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
                              VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.databaseName = databaseName;
        List<String> result = new ArrayList<String>();
        if (newObject instanceof JSONWrapperVO) {
            result.addAll(toVQL((JSONWrapperVO) newObject, dropObjects, replace, chown,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                    VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (newObject instanceof JSONDataSourceVO) {
            result.addAll(toVQL((JSONDataSourceVO) newObject, dropObjects, replace, chown,
                    VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else {
            // Also reached when newObject is null, since instanceof is false for null.
            throw new InvalidVDBObjectException(newObject, "Object not is a JSONWrapperVO nor JSONDataSourceVO object");
        }
        return result;
    }

    /**
     * Extract the VQL for the paramater JSON wrapper
     *
     * @param object               {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO
     *                             wrapper JSON} to transform to VQL.
     * @param dropIfExists         If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace              If <code>true</code> creates the sentence
     *                             with {@code REPLACE} sintax.
     * @param chown                If <code>true</code> add {@code CHOWN} sentence to the result.
     * @param withDropTypeWrappers Include {@code WITH DROP TYPE WRAPPERS} sentence if <code>true</code>.
     * @return List with the result of VQL sentences for the element JSON wrapper. The first sentence
     * is the {@code DROP} if <code>dropIfExist</code> is <code>true</code>. The second one is
     * the {@code CREATE OR REPLACE} sentence, and finally, if the <code>chown</code> is <code>true</code>
     * add the {@code CHOWN} sentence.
     * @see #toVQL(JSONDataSourceVO, boolean, boolean, boolean)
     */
    public List<String> toVQL(JSONWrapperVO object, boolean dropIfExists,
                              boolean replace, boolean chown, boolean withDropTypeWrappers) {
        // Identifiers and literals are written without property extraction.
        return toVQL(object, dropIfExists, replace, chown, withDropTypeWrappers, false);
    }

    public List<String> toVQL(JSONWrapperVO object, boolean dropIfExists,
                              boolean replace, boolean chown, boolean withDropTypeWrappers, boolean generateProperties) {
        List<String> result = new LinkedList<String>();

        if (dropIfExists) {
            // DROP is added first so that it runs before the CREATE when the statements are
            // executed in list order.
            result.add("DROP WRAPPER JSON IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties)+" CASCADE");
        }

        // Placeholder indices must follow the order of the parameters list: each {n} added to the
        // pattern is matched by exactly one parameters.add. For example, the name is {0}, the
        // folder {1} and the datasource {2}, or the datasource is {1} when the folder is left out.
        int parameterIndex = 0;
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();

        String replaceStr = (replace ? " OR REPLACE" : "");
        sb.append("CREATE").append(replaceStr).append(" WRAPPER JSON {" + parameterIndex++ + "}");
        parameters.add(UtilConverter.getIdentifier(object.getName(), generateProperties));

        // A null folder or the root folder "/" produces no FOLDER clause.
        if(object.getFolder()!=null && !"/".equals(object.getFolder())){
            sb.append('\n').append("    ").append("FOLDER = {" + parameterIndex++ + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }

        sb.append('\n').append("    ").append("DATASOURCENAME={" + parameterIndex++ + "}");
        parameters.add(UtilConverter.getDatasourceIdentifier(object, databaseName, generateProperties));

        StringBuilder query = new StringBuilder();
        // Values go in as format arguments so that any quotes and braces in them are copied
        // literally. Only the fixed pattern text is parsed, and there a single quote or brace
        // would be read as MessageFormat syntax.
        query.append(MessageFormat.format(sb.toString(), parameters.toArray()));

        // Appended after formatting, so the tuple root literal is never parsed as MessageFormat
        // syntax. A null or empty tuple root is left out.
        if(object.getTupleRoot()!=null && object.getTupleRoot().length()>0){
            query.append('\n').append("    ").append("TUPLEROOT " + UtilConverter
                    .surroundAndEscapeDSOrWrapperLiteralNotITP(object.getTupleRoot(), generateProperties));
        }

        // The visitor writes the schema body indented by four spaces, and the closing parenthesis
        // is added here.
        if (object.getMetadata() != null) {
            query.append('\n').append("    ").append("OUTPUTSCHEMA (");
            JSONWrapperMetaRawValue2VQLVisitor visitor = new JSONWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            object.getMetadata().accept(visitor);
            query.append(visitor.getVQL());
            query.append('\n').append("    ").append(")");
        }
        
        // Source configuration follows the schema and comes before WITH DROP TYPES WRAPPERS, which
        // stays last in the statement.
        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));

        if (withDropTypeWrappers) {
            query.append(" WITH DROP TYPES WRAPPERS");
        }

        result.add(query.toString());

        if (chown) {
            // A null owner, or the marker "**NO_OWNER**" in any letter case, means no CHOWN
            // statement even when chown is true. LASTMODIFICATIONUSER is only ever written inside
            // a CHOWN.
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder chownStringBuilder = new StringBuilder();
                chownStringBuilder.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                chownStringBuilder.append(" WRAPPER JSON ").append(UtilConverter.getIdentifier(object.getName(),
                        generateProperties));
                if(object.getLastModificationUser()!=null && !object.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")){
                    chownStringBuilder.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getLastModificationUser(),
                            generateProperties));
                }
                result.add(chownStringBuilder.toString());
            }
        }
        return result;
    }

    /**
     * Extract the VQL for the paramater JSON datasource.
     *
     * @param object                  {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO
     *                                datasource JSON} to transform to VQL.
     * @param dropIfExists            If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace                 If <code>true</code> creates the sentence
     *                                with {@code REPLACE} sintax.
     * @param chown                   If <code>true</code> add {@code CHOWN} sentence to the result.
     * @return List with the elements with the result of VQL. The first sentence
     * is the {@code DROP} if <code>dropIfExist</code> is <code>true</code>. The second one is
     * the {@code CREATE OR REPLACE} sentence, and finally, if the <code>chown</code> is <code>true</code>
     * add the {@code CHOWN} sentence.
     * @see #toVQL(JSONWrapperVO, boolean, boolean, boolean, boolean)
     */
    public List<String> toVQL(JSONDataSourceVO object, boolean dropIfExists, boolean replace, boolean chown) {
        return toVQL(object, dropIfExists, replace, chown, false);
    }

    /**
     * Same statement order as the wrapper variant: optional DROP, then the CREATE, then optional
     * CHOWN.
     */
    public List<String> toVQL(JSONDataSourceVO object, boolean dropIfExists, boolean replace, boolean chown, boolean generateProperties) {
        List<String> result = new LinkedList<String>();

        if (dropIfExists) {
            result.add("DROP DATASOURCE JSON IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties)+" CASCADE");
        }

        StringBuilder query = new StringBuilder();
        String replaceStr = (replace ? " OR REPLACE" : "");
        query.append("CREATE").append(replaceStr).append(" DATASOURCE JSON " + UtilConverter.getIdentifier(object.getName(),
                generateProperties));

        if(object.getFolder()!=null && !"/".equals(object.getFolder())){
            query.append('\n').append("    ").append("FOLDER = " + UtilConverter
                    .surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }

        // The route is rendered with the vqlProperties and databaseName fields, so property output
        // depends on the seven-argument toVQL having set them. The folder is passed as stored,
        // including "/".
        query.append('\n').append("    ").append("ROUTE " + UtilConverter.toVQL(object.getDataRoute(), true, generateProperties, vqlProperties, databaseName,
			            object.getType(), object.getName(), null, object.getFolder()));

        // Written only when true; a false value produces no clause.
        if (object.getIgnoreRouteErrors()) {
            query.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = "
                    + String.valueOf(object.getIgnoreRouteErrors()).toUpperCase());
        }

        // Written unquoted, as the value's string form.
        if (object.getTransferRate() != null)
            query.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + object.getTransferRate());

        if(object.getElementDescription()!=null && object.getElementDescription().length()>0){
            query.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter
                    .surroundAndEscapeDSOrWrapperLiteralNotITP(object.getElementDescription(), generateProperties));
        }
        
        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        
        
        result.add(query.toString());
        if (chown) {
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder chownStringBuilder = new StringBuilder();
                chownStringBuilder.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                chownStringBuilder.append(" DATASOURCE JSON ").append(UtilConverter.getIdentifier(object.getName(),
                        generateProperties));
                // Unlike the wrapper, the last modifier is read from getElementProperties(), which
                // must be non-null whenever chown is true and an owner is set.
                if(object.getElementProperties().getLastUserModifier()!=null && !object.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
                    chownStringBuilder.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getElementProperties().getLastUserModifier(), generateProperties));
                }
                result.add(chownStringBuilder.toString());
            }
        }
        return result;
    }
}
