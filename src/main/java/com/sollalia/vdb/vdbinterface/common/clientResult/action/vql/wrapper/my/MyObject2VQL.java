/*
 * Turns custom wrapper and custom data source description objects into ordered lists of VQL
 * statement strings. The seven-argument toVQL reads option flags from a custom-properties map and
 * picks one of two builders by runtime type. Each builder may first emit a DROP ... IF EXISTS
 * CASCADE statement, then always one multi-line CREATE statement, then, if the owner conditions
 * hold, a CHOWN statement. Parameter values are rendered by a single printer visitor that gathers
 * text across all entries and is read once at the end. Jar names depend on a
 * migration-compatibility flag captured when the instance is built.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyObject2VQL implements VDBObject2VQLConverter {


    /**
     * Read once in the field initializer, so each instance keeps the value it saw at construction;
     * it is used only when jar names are processed in the data source builder.
     */
    private boolean migrationCompatibilityMode = VDBObject2VQLConverterUtil.isMigrationCompabitilityMode();

    /**
     * True only when the map holds key "includejars" with a value equal to YES in any case, such
     * as "yes" or "Yes"; a null map, a missing key or any other value gives false.
     */
    public static boolean isIncludeJarsProperty(HashMap<String, String> customProperties) {

        if (customProperties == null) {
            return false;
        }

        final String includeJars = customProperties.get("includejars");

        return "YES".equalsIgnoreCase(includeJars);

    }


    @Override
    public List<String> toVQL(VDBObject vo, boolean ifNotExists, boolean replace, boolean owner, HashMap<String, String> customProperties) throws InvalidVDBObjectException {

        // Delegates with no VQL properties and no database name.
        return toVQL(vo, ifNotExists, replace, owner, customProperties, null, null);

    }

    /**
     * Wrappers are tested first, then data sources; any other type, including a null vo
     * (instanceof is false for null), ends in InvalidVDBObjectException, so callers always get
     * statements or an exception.
     */
    @Override
    public List<String> toVQL(VDBObject vo, boolean ifNotExists, boolean replace, boolean owner, HashMap<String, String> customProperties, VQLPropertiesVO vqlPropertiesVO, String databaseName) throws InvalidVDBObjectException {

        final List<String> sQLStatement = new ArrayList<>();

        if (vo instanceof MyWrapperVO) {

            // The option flags are all taken from customProperties; only the wrapper path gets the
            // drop-types-wrappers flag.
            sQLStatement.addAll(this.toVQL((MyWrapperVO) vo, ifNotExists, replace, owner,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(customProperties),
                    VDBObject2VQLConverterUtil.isGenerateProperties(customProperties),
                    vqlPropertiesVO,
                    databaseName,
                    VDBObject2VQLConverterUtil.isSpecificElements(customProperties)));

        } else if (vo instanceof MyDataSourceVO) {
            sQLStatement.addAll(this.toVQL((MyDataSourceVO) vo, ifNotExists, replace, owner,
                    databaseName,
                    vqlPropertiesVO,
                    VDBObject2VQLConverterUtil.isGenerateProperties(customProperties),
                    VDBObject2VQLConverterUtil.isSpecificElements(customProperties)));

        } else {
            throw new InvalidVDBObjectException(vo, "Object not is a MyWrapperVO nor MyDataSourceVO object");
        }

        return sQLStatement;
    }

    /**
     * Shorthand that leaves generateProperties false.
     */
    public List<String> toVQL(MyWrapperVO wrapper,
                              boolean ifNotExists, boolean replace, boolean owner, boolean withDropTypesWrappers) {
        return toVQL(wrapper, ifNotExists, replace, owner, withDropTypesWrappers, false);
    }


    /**
     * Shorthand that passes no VQL properties, no database name and specificElements false.
     */
    public List<String> toVQL(MyWrapperVO wrapper,
                              boolean ifNotExists, boolean replace, boolean owner, boolean withDropTypesWrappers, boolean generateProperties) {
        return toVQL(wrapper, ifNotExists, replace, owner, withDropTypesWrappers, generateProperties, null, null, false);
    }


    public List<String> toVQL(MyWrapperVO wrapper,
                              final boolean ifNotExists,
                              final boolean replace,
                              final boolean owner,
                              final boolean withDropTypesWrappers,
                              final boolean generateProperties,
                              VQLPropertiesVO vqlPropertiesVO,
                              String databaseName,
                              boolean specificElements
    ) {
        // List order is the order the statements must run: DROP (optional), CREATE, then CHOWN
        // (optional).
        final List<String> sQLStatement = new LinkedList<>();

        // With ifNotExists set, the object is dropped with CASCADE before CREATE, so the pair
        // recreates it rather than skipping an existing one.
        if (ifNotExists) {

            sQLStatement.add("DROP WRAPPER CUSTOM IF EXISTS " + UtilConverter.getIdentifier(wrapper.getName(), generateProperties) + " CASCADE");
        }

        StringBuffer stringBuffer = new StringBuffer();

        // With replace true the header reads "CREATE OR REPLACE WRAPPER CUSTOM <identifier>",
        // otherwise "CREATE WRAPPER CUSTOM <identifier>".
        final String orReplace = replace ? " OR REPLACE" : "";

        stringBuffer.append("CREATE").append(orReplace).append(" WRAPPER CUSTOM " + UtilConverter.getIdentifier(wrapper.getName(), generateProperties));


        // A null folder or the root "/" leaves out the FOLDER clause; any other path is quoted and
        // escaped.
        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            stringBuffer.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), generateProperties));
        }

        // DATASOURCENAME is always written, and the identifier is built from the wrapper together
        // with the database name.
        stringBuffer.append('\n').append("    ").append("DATASOURCENAME=");
        stringBuffer.append(UtilConverter.getDatasourceIdentifier(wrapper, databaseName, generateProperties));

        // One printer collects every parameter clause, so getResult returns them joined in the
        // map's iteration order; null values are skipped and leave no text.
        if (MapUtils.isNotEmpty(wrapper.getParameters())) {

            final MyWrapperParameterValueVOPrinterVisitor auxPrinter = new MyWrapperParameterValueVOPrinterVisitor(true, generateProperties, vqlPropertiesVO, databaseName, wrapper.getType(), wrapper.getName(), wrapper.getFolder(), specificElements);

            for (Map.Entry<String, MyWrapperParameterValueVO> param : wrapper.getParameters().entrySet()) {

                final MyWrapperParameterValueVO value = param.getValue();

                if (value != null) {
                    value.accept(auxPrinter);
                }

            }

            stringBuffer.append(auxPrinter.getResult());
        }

        // OUTPUTSCHEMA is written only when metadata exists and holds at least one raw value; the
        // visitor is given the same four-space indent used for the other clauses.
        if (wrapper.getMetadata() != null && wrapper.getMetadata().getMetaRawValues().size() > 0) {
            stringBuffer.append('\n').append("    ").append("OUTPUTSCHEMA (");

            final MyWrapperMetaRawValue2VQLVisitor visitor = new MyWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapper.getMetadata().accept(visitor);

            stringBuffer.append(visitor.getVQL());

            stringBuffer.append('\n').append("    ").append(")");

        }

        // This flag is appended on the same line after the closing parenthesis of OUTPUTSCHEMA, or
        // after the last clause when there is no schema.
        if (withDropTypesWrappers) {
            stringBuffer.append(" WITH DROP TYPES WRAPPERS");
        }

        sQLStatement.add(stringBuffer.toString());

        // CHOWN is emitted only when the owner flag is set and the owner is non-null and not the
        // "**NO_OWNER**" marker, compared ignoring case.
        if (owner && wrapper.getOwner() != null && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            StringBuffer stringBufferOwner = new StringBuffer();
            stringBufferOwner.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), generateProperties));
            stringBufferOwner.append(" WRAPPER CUSTOM ").append(UtilConverter.getIdentifier(wrapper.getName(), generateProperties));

            // LASTMODIFICATIONUSER is added only inside a CHOWN statement, and only for a non-null
            // user who is not the no-owner marker.
            if (owner && wrapper.getLastModificationUser() != null && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                stringBufferOwner.append(" LASTMODIFICATIONUSER ");
                stringBufferOwner.append(UtilConverter.getIdentifier(wrapper.getLastModificationUser(), generateProperties));
            }

            sQLStatement.add(stringBufferOwner.toString());
        }

        return sQLStatement;

    }

    /**
     * Builds the data source statements the same way as the wrapper builder, but with CLASSNAME,
     * CLASSPATH, JARS, transfer rate, description and source-configuration clauses in place of
     * DATASOURCENAME and OUTPUTSCHEMA.
     */
    public List<String> toVQL(final MyDataSourceVO ds,
                              final boolean ifNotExists,
                              final boolean replace,
                              final boolean owner,
                              final String databaseName,
                              VQLPropertiesVO vqlPropertiesVO,
                              boolean generateProperties,
                              boolean specificElements) {

        final List<String> sQLStatement = new LinkedList<>();
        final LinkedList<String> sQLProperties = new LinkedList<>();

        if (ifNotExists) {

            sQLStatement.add("DROP DATASOURCE CUSTOM IF EXISTS " + UtilConverter.getIdentifier(ds.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder stringBuffer = new StringBuilder();

        final String orReplace = replace ? " OR REPLACE" : "";

        stringBuffer.append("CREATE").append(orReplace).append(" DATASOURCE CUSTOM " + UtilConverter.getIdentifier(ds.getName(), generateProperties));

        if (ds.getFolder() != null && !"/".equals(ds.getFolder())) {
            stringBuffer.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getFolder(), generateProperties));
        }

        // CLASSNAME is always written and uses the one-argument quoting call, so
        // generateProperties does not affect it.
        stringBuffer.append('\n').append("    ").append("CLASSNAME=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getClassName()));


        // The CLASSPATH clause appears only when the class path list is non-empty; its entries are
        // quoted and joined with spaces.
        if (CollectionUtils.isNotEmpty(ds.getClassPathList())) {
            stringBuffer.append('\n').append("    ").append("CLASSPATH=");
            stringBuffer.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(ds.getClassPathList()));
        }

        final LinkedList<String> jars = ds.getJars();

        // The first jar is written before the loop so that ", " only goes between names; with jars
        // a, b and c the clause reads "JARS a, b, c", each name first passed through
        // processJarName with the migration flag and then quoted.
        if (jars != null && jars.size() > 0) {

            stringBuffer.append('\n').append("    ").append("JARS ");

            final Iterator<String> jarIt = jars.iterator();

            String jar = jarIt.next();

            stringBuffer.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(Jar2VQLConverter.processJarName(this.migrationCompatibilityMode, jar), generateProperties));

            while (jarIt.hasNext()) {
                stringBuffer.append(", ");
                jar = jarIt.next();

                stringBuffer.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(Jar2VQLConverter.processJarName(this.migrationCompatibilityMode, jar), generateProperties));
            }

        }

        if (ds.getTransferRate() != null) {
            // The rate is concatenated through its string form, without quoting.
            stringBuffer.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + ds.getTransferRate());
        }


        // A null or empty description leaves out the DESCRIPTION clause.
        if (ds.getElementDescription() != null && ds.getElementDescription().length() > 0) {

            stringBuffer.append('\n').append("    ").append("DESCRIPTION=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getElementDescription(), generateProperties));

        }

        //add source configuration properties
        stringBuffer.append(SourceConfigurationVO2VQL.toVQL(ds.getModifiedSourceConfigurationVO()));

        // Data source parameters use the same shared-printer pattern as wrapper parameters, with
        // the data source's type, name and folder as context.
        if (MapUtils.isNotEmpty(ds.getDsParamValues())) {

            final MyWrapperParameterValueVOPrinterVisitor auxPrinter = new MyWrapperParameterValueVOPrinterVisitor(true, generateProperties, vqlPropertiesVO, databaseName, ds.getType(), ds.getName(), ds.getFolder(), specificElements);

            for (Map.Entry<String, MyWrapperParameterValueVO> param : ds.getDsParamValues().entrySet()) {

                final MyWrapperParameterValueVO value = param.getValue();

                if (value != null) {
                    value.accept(auxPrinter);
                }

            }
            stringBuffer.append(auxPrinter.getResult());
        }

        // The CREATE statement is added after any DROP and before any CHOWN.
        sQLStatement.add(stringBuffer.toString());

        // Same owner rule as for wrappers, but the last modifier comes from the element
        // properties, which must be non-null whenever the flag is set and a real owner is present.
        if (owner && ds.getOwner() != null && !ds.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            StringBuilder stringBufferOwner = new StringBuilder();
            stringBufferOwner.append("CHOWN ").append(UtilConverter.getIdentifier(ds.getOwner(), generateProperties));
            stringBufferOwner.append(" DATASOURCE CUSTOM ").append(UtilConverter.getIdentifier(ds.getName(), generateProperties));

            if (owner && ds.getElementProperties().getLastUserModifier() != null && !ds.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                stringBufferOwner.append(" LASTMODIFICATIONUSER ");
                stringBufferOwner.append(UtilConverter.getIdentifier(ds.getElementProperties().getLastUserModifier(), generateProperties));
            }

            sQLStatement.add(stringBufferOwner.toString());
        }

        sQLStatement.addAll(sQLProperties);

        return sQLStatement;

    }


}
