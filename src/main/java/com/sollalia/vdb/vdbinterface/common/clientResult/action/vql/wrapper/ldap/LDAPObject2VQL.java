package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@link com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter
 * VDBObject2VQLConverter} interface for the {@link
 * com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO wrapper LDAP}
 * and {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO datasource
 * LDAP} elements.
 *
 * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter
 */
public class LDAPObject2VQL implements VDBObject2VQLConverter {

	/**
	 * Set by every call to the seven-argument toVQL and read by the datasource and wrapper
	 * overloads. Calling those overloads directly uses the values from the previous call, or null
	 * if there was none.
	 */
	private VQLPropertiesVO vqlProperties = null;
	private String databaseName = null;
    
	@Override
    public List toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

	@Override
    public List toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.databaseName = databaseName;
        List result = new ArrayList();
        if (newObject instanceof LDAPDataSourceVO) {
            result.addAll(toVQL((LDAPDataSourceVO) newObject, dropObjects, replace, chown, VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else if (newObject instanceof LDAPWrapperVO){
            result.addAll(toVQL((LDAPWrapperVO) newObject, dropObjects, replace, chown, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        } else {
            // Also reached when newObject is null, since instanceof is false for null.
            throw new InvalidVDBObjectException(newObject, "Object not is a LDAPDataSourceVO object");
        }
        return result;
    }

    /**
     * Extract the VQL for the parameter LDAP datasource.
     *
     * @param object                  {@link LDAPDataSourceVO LDAP datasource} to transform to VQL.
     * @param dropIfExists            If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace                 If <code>true</code> creates the sentence
     *                                with {@code CREATE OR REPLACE} sintax.
     * @param chown                   {@code CHOWN} sentence to the result.
     * @return List with the elements with the result of VQL.
     */
    public List toVQL(LDAPDataSourceVO object, boolean dropIfExists,
                      boolean replace, boolean chown) {
        return toVQL(object, dropIfExists, replace, chown, false);
    }

    /**
     * Extract the VQL for the parameter LDAP datasource.
     *
     * @param object                  {@link LDAPDataSourceVO LDAP datasource} to transform to VQL.
     * @param dropIfExists            If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace                 If <code>true</code> creates the sentence
     *                                with {@code CREATE OR REPLACE} sintax.
     * @param chown                   {@code CHOWN} sentence to the result.
     * @return List with the elements with the result of VQL.
     */
    public List toVQL(LDAPDataSourceVO object, boolean dropIfExists,
                      boolean replace, boolean chown, boolean generateProperties) {
        List result = new LinkedList();

        if (dropIfExists) {
            // DROP is added first so that it precedes the CREATE when the statements run in list
            // order.
            result.add("DROP DATASOURCE LDAP IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties)+" CASCADE");
        }

        StringBuilder sb = new StringBuilder();
        String replaceStr = (replace ? " OR REPLACE" : "");
        sb.append("CREATE").append(replaceStr).append(" DATASOURCE LDAP " + UtilConverter.getIdentifier(object.getName(), generateProperties));

        if(object.getFolder()!=null && !"/".equals(object.getFolder())){
            sb.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }

        String resetURI = "";
        String valueFinalURI = "";
        // With generateProperties, the URI written is the string VQLPropertiesExtractorUtil
        // returns for key "URI", using the databaseName and vqlProperties fields. Otherwise it is
        // the stored URI.
        if (generateProperties) {
            valueFinalURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, object, "URI",
                    object.getURI(), vqlProperties);
        } else {
            valueFinalURI = object.getURI();
        }
        sb.append('\n').append("    ").append("URI=" + resetURI+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(valueFinalURI)+resetURI);

        // Username and password are written only when the username is non-null and non-empty, so a
        // password without a username is never emitted.
        if (object.getUserName() != null && !"".equals(object.getUserName())) {
            String resetUserName = "";
            String valueFinalUserName = "";
            if (generateProperties) {
                valueFinalUserName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, object, "USERNAME",
                        object.getUserName(), vqlProperties);
            } else {
                valueFinalUserName = object.getUserName();
            }
            sb.append('\n').append("    ").append("USERNAME=" + resetUserName+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(valueFinalUserName)+resetUserName);
            String valueFinalUserPassword = "";
            String userPassword = "";
            // A null password becomes an empty literal, while a non-null one passes through
            // VQLClientUtil.resetVQL before quoting.
            if (object.getUserPassword() != null)
                valueFinalUserPassword = VQLClientUtil.resetVQL(object.getUserPassword());
            String valueUserPasswordEncrypted = "ENCRYPTED";
            // Both the password and the ENCRYPTED keyword go through the extractor, under keys
            // "USERPASSWORD" and "USERPASSWORD.ENCRYPTED". The password it receives is the value
            // after resetVQL.
            if (generateProperties) {
                valueFinalUserPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, object, "USERPASSWORD",
                    valueFinalUserPassword, vqlProperties);
                valueUserPasswordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, object, "USERPASSWORD.ENCRYPTED",
                        valueUserPasswordEncrypted, vqlProperties);
            }
            // The keyword follows the quoted literal unquoted, separated by one space.
            userPassword = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(valueFinalUserPassword)+" "+valueUserPasswordEncrypted;
            sb.append('\n').append("    ").append("USERPASSWORD="+userPassword  );
        }

        // Null-safe Boolean test: the flag is written only for TRUE, and it carries no value.
        if (object.getUseGSSAPISASLAuthMechanism()!=null && object.getUseGSSAPISASLAuthMechanism())
            sb.append('\n').append("    ").append("USE_GSSAPI_SASL_AUTH_MECHANISM" );
        
        // MAXPAGESIZE is written only together with USEPAGING, so a page size with a null
        // usePaging is dropped. USEPAGING itself is written for both TRUE and FALSE.
        if (object.getUsePaging() != null) {
            sb.append('\n').append("    ").append("USEPAGING="+String.valueOf(object.getUsePaging()).toUpperCase() );
            if ((object.getMaxPageSize() != null))
                sb.append('\n').append("    ").append("MAXPAGESIZE="+object.getMaxPageSize() );
        }

        if (object.getTransferRate() != null)
            sb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = "+ object.getTransferRate() );

        // Written for both TRUE and FALSE; only null leaves it out.
        if (object.getConnectionPoolEnabled() != null)
            sb.append('\n').append("    ").append("POOL_ENABLED = "+String.valueOf(object.getConnectionPoolEnabled()).toUpperCase() );
        
        if(object.getElementDescription()!=null && object.getElementDescription().length()>0){
            sb.append('\n').append("    ").append("DESCRIPTION="+UtilConverter
                    .surroundAndEscapeDSOrWrapperLiteralNotITP(object.getElementDescription(), generateProperties));
        }

        sb.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));

        result.add(sb.toString());
        
        if (chown) {
            // A null owner, or "**NO_OWNER**" in any letter case, suppresses the CHOWN statement
            // even when chown is true.
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder chownStringBuilder = new StringBuilder();
                chownStringBuilder.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                chownStringBuilder.append(" DATASOURCE LDAP ").append(UtilConverter.getIdentifier(object.getName(), generateProperties));
                // The last modifier comes from getElementProperties(), which must be non-null
                // here.
                if(chown && object.getElementProperties().getLastUserModifier()!=null && !object.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
                    chownStringBuilder.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getElementProperties().getLastUserModifier(), generateProperties));
                }
                result.add(chownStringBuilder.toString());
            }
        }
        return result;
    }

    /**
     * Extract the VQL for the paramater LDAP wrapper.
     *
     * @param object               {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO
     *                             wrapper LDAP} to transform to VQL.
     * @param dropIfExists         If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace              If <code>true</code> creates the sentence
     *                             with {@code REPLACE} sintax.
     * @param chown                {@code CHOWN} sentence to the result.
     * @param withDropTypeWrappers Include {@code WITH DROP TYPE WRAPPERS} sentence if <code>true</code>.
     * @return List with the elements with the result of VQL. The first sentence
     *              is the {@code DROP} if <code>dropIfExist</code> is <code>true</code>. The second one is
     *              the {@code CREATE OR REPLACE} sentence, and finally, if the <code>chown</code> is <code>true</code>
     *              add the {@code CHOWN} sentence.
     */
    public List toVQL(LDAPWrapperVO object, boolean dropIfExists,
                      boolean replace, boolean chown,
                      boolean withDropTypeWrappers) {
        return toVQL(object, dropIfExists, replace, chown, withDropTypeWrappers, false);
    }

    /**
     * Extract the VQL for the paramater LDAP wrapper.
     *
     * @param object               {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO
     *                             wrapper LDAP} to transform to VQL.
     * @param dropIfExists         If <code>true</code> add {@code DROP} sentence to the result.
     * @param replace              If <code>true</code> creates the sentence
     *                             with {@code REPLACE} sintax.
     * @param chown                {@code CHOWN} sentence to the result.
     * @param withDropTypeWrappers Include {@code WITH DROP TYPE WRAPPERS} sentence if <code>true</code>.
     * @return List with the elements with the result of VQL. The first sentence
     *              is the {@code DROP} if <code>dropIfExist</code> is <code>true</code>. The second one is
     *              the {@code CREATE OR REPLACE} sentence, and finally, if the <code>chown</code> is <code>true</code>
     *              add the {@code CHOWN} sentence.
     */
    public List toVQL(LDAPWrapperVO object, boolean dropIfExists,
                      boolean replace, boolean chown,
                      boolean withDropTypeWrappers, boolean generateProperties) {
        List result = new LinkedList();

        if (dropIfExists) {
            result.add("DROP WRAPPER LDAP IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties)+" CASCADE");
        }

        // Each {n} appended to the pattern is matched by exactly one parameters.add in the same
        // order, so indices shift when the folder or object classes are left out.
        int parameterIndex = 0;
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();

        String replaceStr = (replace ? " OR REPLACE" : "");
        sb.append("CREATE").append(replaceStr).append(" WRAPPER LDAP {" + parameterIndex++ + "}");
        parameters.add(UtilConverter.getIdentifier(object.getName(), generateProperties));

        if(object.getFolder()!=null && !"/".equals(object.getFolder())){
            sb.append('\n').append("    ").append("FOLDER = {" + parameterIndex++ + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }

        sb.append('\n').append("    ").append("DATASOURCENAME={" + parameterIndex++ + "}");
        parameters.add(UtilConverter.getDatasourceIdentifier(object, databaseName, generateProperties));

        // Each object class is escaped on its own and joined with ", " into one argument. The
        // first is added outside the loop so no leading separator appears; two classes give the
        // first quoted value, a comma and a space, then the second. An empty list omits the
        // clause.
        if ((object.getObjectClasses() != null) && (!object.getObjectClasses().isEmpty())){
            sb.append('\n').append("    ").append("OBJECTCLASSES={" + parameterIndex++ + "}");
            StringBuilder soc = new StringBuilder();
            soc.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getObjectClasses().get(0)));
            for (int i=1; i < object.getObjectClasses().size(); i++){
                soc.append(", "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getObjectClasses().get(i)));
            }
            parameters.add(soc.toString());
        }
        if ((object.getLdapExpression() != null)){
            sb.append('\n').append("    ").append("LDAPEXPRESSION={" + parameterIndex++ + "}");
            parameters.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getLdapExpression(),
                    generateProperties));
            // The variable pairs share the LDAPEXPRESSION line as their own placeholder. Each
            // entry renders as key DEFAULTVALUE quoted value, comma-separated in the map's iteration order, and
            // the whole argument is padded with one space on each side.
            if ((object.getLdapexpression_varpairs() != null)){
                sb.append(" {" + parameterIndex++ + "}");
                StringBuilder varpairs = new StringBuilder();
                for (Map.Entry<String, String> entry : object.getLdapexpression_varpairs().entrySet()) {
                    if (varpairs.length() > 0) {
                        varpairs.append(", ");
                    }
                    varpairs.append(entry.getKey() + " DEFAULTVALUE " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
                }
                parameters.add(" "+varpairs.toString()+" ");
            }
        }
        // These flags are appended to the pattern before formatting. Their text is only keywords
        // and TRUE or FALSE, which MessageFormat copies unchanged; any quoted literal has to be
        // passed as a parameter instead.
        if ((object.getRecursiveSearch() != null)){
            sb.append('\n').append("    ").append("RECURSIVESEARCH="+String.valueOf(object.getRecursiveSearch()).toUpperCase());
        }
        if ((object.getSingleValues() != null)){
            sb.append('\n').append("    ").append("SINGLE-VALUE="+String.valueOf(object.getSingleValues()).toUpperCase());
        }
        StringBuilder query = new StringBuilder();
        // Values go in as format arguments so that quotes and braces in them are copied literally
        // rather than parsed as MessageFormat syntax.
        query.append(MessageFormat.format(sb.toString(), parameters.toArray()));

        // Appended after formatting, so the visitor's output is never parsed by MessageFormat. The
        // visitor writes the body indented by four spaces.
        if (object.getMetadata() != null) {
            query.append('\n').append("    ").append("OUTPUTSCHEMA (");
            LDAPWrapperMetaRawValue2VQLVisitor visitor = new LDAPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            object.getMetadata().accept(visitor);
            query.append(visitor.getVQL());
            query.append('\n').append("    ").append(")");
        }

        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        
        // Kept after the source configuration so it stays last in the statement.
        if (withDropTypeWrappers) {
            query.append(" WITH DROP TYPES WRAPPERS");
        }

        result.add(query.toString());

        if (chown) {
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                StringBuilder chownStringBuilder = new StringBuilder();
                chownStringBuilder.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                chownStringBuilder.append(" WRAPPER LDAP ").append(UtilConverter.getIdentifier(object.getName(), generateProperties));
                // Unlike the datasource, the wrapper reads its last modifier from
                // getLastModificationUser().
                if(chown && object.getLastModificationUser()!=null && !object.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")){
                    chownStringBuilder.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getLastModificationUser(),
                            generateProperties));
                }
                result.add(chownStringBuilder.toString());
            }
        }
        return result;
    }
}
