/*
 * Turns a base view description into an ordered list of VQL statements: definitions of the nested
 * array and register types its fields use, an optional DROP VIEW, the CREATE TABLE statement with
 * fields, constraints, cache, swap, search methods and indexes, then an optional CHOWN and a
 * CREATE TRIGGER. The seven-argument toVQL stores the properties and database in instance fields
 * that baseViewToVQL and the type step read, so calling baseViewToVQL directly reuses whatever the
 * last toVQL call stored. The static helpers for cache status, triggers and types work on their
 * own, and constraintsToVQL serves both search methods and getSearchMethodConstraintsVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodBaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class BaseView2VQLConverter implements VDBObject2VQLConverter {
    /**
     * Shared by every conversion on this instance to render field names, search method output
     * fields and constraint fields.
     */
    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(false, false);
    /**
     * Set on each call of the seven-argument toVQL and kept afterwards; passed on to the type
     * statements.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * When non-null, addTypes keeps only types whose database equals this value; set by toVQL and
     * kept between calls.
     */
    private String database;

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean generateOWNER,
                            HashMap<String, String> options)
            throws InvalidVDBObjectException {
        // Null properties and database mean types from any database are collected.
        return toVQL(vdbObject, dropFirst, orReplace, generateOWNER, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean generateOWNER,
                            HashMap<String, String> options, VQLPropertiesVO vqlProperties, String database)
            throws InvalidVDBObjectException {
        this.vqlProperties = vqlProperties;
        this.database = database;
        // The object must be a BaseViewVO or the cast fails; the result of
        // isGenerateProperties(options) becomes the quote argument used for every identifier and
        // literal below.
        return baseViewToVQL((BaseViewVO) vdbObject, generateOWNER, dropFirst, orReplace,
                VDBObject2VQLConverterUtil.isGenerateProperties(options), options);
    }

    public List<String> baseViewToVQL(BaseViewVO baseViewVO, boolean generateOWNER, boolean dropFirst,
                                     boolean orReplace)
            throws InvalidVDBObjectException {
        // Calls the full form with quoting off and null options.
        return baseViewToVQL(baseViewVO, generateOWNER, dropFirst, orReplace, false, null);
    }

    public List<String> baseViewToVQL(BaseViewVO baseViewVO, boolean generateOWNER, boolean dropFirst,
                                     boolean orReplace, boolean quote, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        // Statements are collected in execution order: type definitions, the optional DROP, the
        // CREATE TABLE, the optional CHOWN, then the trigger.
        List<String> segment = new LinkedList<String>();
        // Built up front but added only when dropFirst is set.
        String drop = "DROP VIEW IF EXISTS " + UtilConverter.getIdentifier(baseViewVO.getName(), quote) + " CASCADE";

        StringBuilder vql = new StringBuilder();

        String replaceStatement = "";
        if (orReplace) {
            replaceStatement = " OR REPLACE";
        }

        boolean hasSearchMethods = baseViewVO.getSearchMethods() != null && baseViewVO.getSearchMethods().size() > 0;
        boolean hasIndexes = baseViewVO.hasSomeIndex();
        // cache mode 2 is FULL
        boolean isMaterialized = baseViewVO.getCacheMode() == 2 && !hasSearchMethods;

        String cacheUseMode = "MATERIALIZED";
        if (baseViewVO.isTemporary()) {
            cacheUseMode = "TEMPORARY";
        }

        vql.append("CREATE" + replaceStatement + (isMaterialized ? " " + cacheUseMode : "") + " TABLE " + UtilConverter.getIdentifier(baseViewVO.getName(),
                quote));

        if (!isMaterialized) {
            vql.append(" I18N " + UtilConverter.getIdentifier(baseViewVO.getI18n(), quote));
        }

        vql.append(" (");
        List<TypeVO> listOfTypes = new LinkedList<TypeVO>();
        Set<String> setOfTypes = new TreeSet<String>();
        // Each field first registers its nested array or register types through addTypes, then
        // writes name:type and its properties, with a comma after every field but the last.
        for (Iterator<TableFieldVO> i = baseViewVO.getFields().iterator(); i.hasNext();) {
            TableFieldVO tableFieldVO = i.next();
            addTypes(listOfTypes, tableFieldVO.getFieldType(), setOfTypes, database);
            vql.append("\n        " + functionVisitor.toVQL(tableFieldVO.getFieldName().getFunctionParameter(), quote)
                    + ":" + UtilConverter.getIdentifier(tableFieldVO.getFieldType().getName(), quote));

            vql.append(TableFieldProperty2VQLConverter.toVQL(quote, tableFieldVO.getProperties(), baseViewVO.getName()));

            if (i.hasNext()) {
                vql.append(", ");
            }
        }
        vql.append("\n    )");
        // Added only when both orReplace and the option are set.
        if (orReplace && VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options)) {
            vql.append(" WITH DROP TYPES WRAPPERS");
        }

        // Type statements go ahead of the DROP and CREATE so nested types exist before the table
        // that references them is created.
        segment.addAll(VDBObject2VQLConverterUtil.toVQL(listOfTypes, dropFirst, orReplace, false, options, vqlProperties, database));
        if (dropFirst) {
            segment.add(drop);
        }
        // A null folder or the root folder "/" writes no FOLDER clause.
        if (baseViewVO.getFolder() != null && !"/".equals(baseViewVO.getFolder())) {
            vql.append("\n    FOLDER = " + UtilConverter.surroundAndEscapeLiteral(baseViewVO.getFolder(), quote));
        }
        // Null or empty descriptions are left out.
        if (baseViewVO.getElementDescription() != null && baseViewVO.getElementDescription().length() > 0) {
            vql.append("\n    DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(baseViewVO.getElementDescription(), quote));
        }

        if (baseViewVO.hasPrimaryKey()) {
            vql.append(Constraint2VQLConverter.toVQL(baseViewVO.getPrimaryKey().getName(), baseViewVO.getPrimaryKey().getColumns(), false, quote));
        }

        // Materialized tables skip this whole block; for the rest the CACHE clause and
        // TIMETOLIVEINCACHE are always written, and the batch size only when set.
        if (!isMaterialized) {
            vql.append("\n    " + cacheStatusToVQL(baseViewVO));
            Long batchSize = baseViewVO.getBatchSizeInCache();
            if (batchSize != null) {
                // 0 maps to DEFAULT and any other value is written as is, so 500 gives
                // BATCHSIZEINCACHE 500.
                if (batchSize == 0) {
                    vql.append("\n    BATCHSIZEINCACHE DEFAULT");
                } else {
                    vql.append("\n    BATCHSIZEINCACHE ").append(batchSize.toString());
                }
            }
            long ttlValue = baseViewVO.getTtlInCache();
            String ttlString = "";
            // 0 means DEFAULT and -1 means NOEXPIRE; 3600, for example, is written as
            // TIMETOLIVEINCACHE 3600.
            if (ttlValue == 0) {
                ttlString = "DEFAULT";
            } else if (ttlValue == -1) {
                ttlString = "NOEXPIRE";
            } else {
                ttlString = Long.toString(ttlValue);
            }

            vql.append("\n    TIMETOLIVEINCACHE ").append(ttlString);
        }

        // The status is compared case-insensitively, so default or DEFAULT both leave the clause
        // out.
        if (!"DEFAULT".equalsIgnoreCase(baseViewVO.getSwapStatus())) {
            vql.append("\n    SWAP ").append(baseViewVO.getSwapStatus());
        }
        // Zero or negative sizes write nothing; the same holds for MAXRESULTSIZE below.
        if (baseViewVO.getSwapMaxSize() > 0) {
            vql.append("\n    SWAPSIZE ").append(baseViewVO.getSwapMaxSize());
        }

        if (baseViewVO.getResultMaxSize() > 0) {
            vql.append("\n    MAXRESULTSIZE " + baseViewVO.getResultMaxSize());
        }
        // Each search method becomes its own ADD SEARCHMETHOD block, in list order.
        if (hasSearchMethods) {
            for (Iterator<SearchMethodBaseVO> i = baseViewVO.getSearchMethods().iterator(); i.hasNext();) {
                vql.append(searchMethodToVQL(baseViewVO.isMetadataOptimizationsEnabled(), i.next(), quote));
            }
        }

        // hasSomeIndex gates the section; view indexes and cache indexes are then filtered to
        // user-defined, non-propagated ones and each written on its own line as a DECLARE clause
        // through the three-argument IndexVO2VQLConverter.toVQL. They are buffered and appended
        // only if at least one passed the filter, in the maps' iteration order.
        if (hasIndexes) {
            StringBuilder indexVql = new StringBuilder();
            boolean indexesAdded = false;
            if (baseViewVO.hasIndexes()) {
                for (Iterator<Map.Entry<String, IndexVO>> i =
                        baseViewVO.getIndexes().entrySet().iterator(); i.hasNext();) {
                    IndexVO index = i.next().getValue();
                    if (index.isUserDefined() && !index.getPropagated()) {
                        indexVql.append("\n").append(IndexVO2VQLConverter.toVQL(index, "    ", quote));
                        indexesAdded = true;
                    }
                }
            }
            if (baseViewVO.hasCacheIndexes()) {
                for (Iterator<Map.Entry<String, IndexVO>> i2 =
                        baseViewVO.getCacheIndexes().entrySet().iterator(); i2.hasNext();) {
                    IndexVO cacheIndex = i2.next().getValue();
                    if (cacheIndex.isUserDefined() && !cacheIndex.getPropagated()) {
                        indexVql.append("\n").append(IndexVO2VQLConverter.toVQL(cacheIndex, "    ", quote));
                        indexesAdded = true;
                    }
                }
            }
            if (indexesAdded) {
                vql.append(indexVql.toString());
            }

        }

        // Only the false value is written for these two flags; true leaves the clause out.
        if (!baseViewVO.isDelegateStatsQuery()) {
            vql.append("\n").append("    ").append("DELEGATESTATSQUERY = false");
        }
        
        if (!baseViewVO.isGetTableStats()) {
            vql.append("\n").append("    ").append("GET_TABLE_STATS = false");
        }

        ViewVO.StatsMode statsMode = baseViewVO.getStatGenerationMode();
        // The mode's toString text is written verbatim as the clause.
        if (statsMode != null) {
            vql.append("\n").append("    ").append(statsMode.toString());
        }

        // Null leaves the clause out; true gives ALWAYS and false gives DIRECT_QUERIES_ONLY.
        if ((baseViewVO.getCheckViewRestrictionAlways() != null)) {
            vql.append("\n").append("    ").append(
                    "CHECK_VIEW_RESTRICTIONS " + (baseViewVO.getCheckViewRestrictionAlways() ? "ALWAYS" : "DIRECT_QUERIES_ONLY"));
        }

        if (baseViewVO.getDataLoadQuery() != null) {
            // Uses the one-argument literal helper, so the quote flag does not apply here.
            vql.append("\n").append("    ").append("DATA_LOAD_QUERY = " + UtilConverter.surroundAndEscapeLiteral(baseViewVO.getDataLoadQuery()));
        }

        segment.add(vql.toString().replaceAll("    ", "    "));

        // CHOWN is written only when the creator is non-null and not **NO_OWNER** in any case;
        // LASTMODIFICATIONUSER is added under the same rule for the last modifier, giving for
        // example CHOWN admin VIEW sales LASTMODIFICATIONUSER editor.
        if (generateOWNER) {
            if ((baseViewVO.getElementProperties().getUserCreator() != null) &&
                    (!baseViewVO.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**"))) {
                StringBuilder creationOWNER = new StringBuilder();

                creationOWNER.append("CHOWN ").append(UtilConverter.getIdentifier(baseViewVO.getElementProperties().getUserCreator(), quote));
                creationOWNER.append(" VIEW ").append(UtilConverter.getIdentifier(baseViewVO.getName(), quote));

                if ((generateOWNER) && (baseViewVO.getElementProperties().getLastUserModifier() != null) &&
                        (!baseViewVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))) {

                    creationOWNER.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(baseViewVO.getElementProperties().getLastUserModifier(), quote));
                }
                segment.add(creationOWNER.toString());
            }

        }

        // Trigger statements come last, after the statement that creates the view.
        if (baseViewVO.getTrigger() != null) {
            segment.addAll(triggersToVQL(baseViewVO.getTrigger()));
        }

        return segment;
    }

    /**
     * Maps the cache mode to a CACHE clause: 0 and any unknown mode give CACHE OFF, 1 gives
     * PARTIAL with optional EXACT and PRELOAD, 2 gives FULL with an optional INCREMENTAL
     * condition. For example, mode 1 with both exact and explicit set yields CACHE PARTIAL EXACT
     * PRELOAD.
     */
    public static String cacheStatusToVQL(ViewVO viewVO) {
        StringBuilder sb = new StringBuilder();
        sb.append("CACHE ");

        // cache modes: 0 = OFF, 1 = PARTIAL, 2 = FULL
        switch(viewVO.getCacheMode()) {
            case 0:
                sb.append("OFF");
                break;
            case 1:
                sb.append("PARTIAL");

                if (viewVO.isCacheExact()) {
                    sb.append(" EXACT");
                }
                if (viewVO.isCacheExplicit()) {
                    sb.append(" PRELOAD");
                }

                break;
            case 2:
                sb.append("FULL");

                // The incremental condition is written as an escaped literal, followed by
                // NO_DELEGATE_CONDITIONS_TO_SOURCE only when delegation to the source is off.
                if (viewVO.isCacheIncremental()) {
                    sb.append(" INCREMENTAL ").append(
                            UtilConverter.surroundAndEscapeLiteral(viewVO.getCacheIncrementalQueryCondition()));

                    if (!viewVO.isCacheIncrementalDelegateConditionsToSource()) {
                        sb.append(" NO_DELEGATE_CONDITIONS_TO_SOURCE ");
                    }

                }
                break;
            default:
                sb.append("OFF");
                break;
        }

        return sb.toString();
    }

    /**
     * Builds a one-element list with a single CREATE TRIGGER statement; trigger, view and
     * procedure names are written raw, without the identifier helper. INSTEAD OF GLOBAL and SELECT
     * appear only when type and operation match those constants, so a full match gives CREATE
     * TRIGGER t INSTEAD OF GLOBAL SELECT ON v CALL p.
     */
    public static List<String> triggersToVQL(TriggerVO triggerVO) {
        List<String> listOfTriggers = new ArrayList<String>(1);

        StringBuilder sb = new StringBuilder("CREATE TRIGGER ");
        sb.append(triggerVO.getName());

        if (triggerVO.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL))
            sb.append(" INSTEAD OF GLOBAL");

        if (triggerVO.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT))
            sb.append(" SELECT");

        sb.append(" ON ").append(triggerVO.getViewName()).append(" CALL ").append(triggerVO.getProcedureName());

        listOfTriggers.add(sb.toString());

        return listOfTriggers;
    }

    /**
     * Adds types to the resulting List. It also tracks the names of the added types using typesInList to avoid
     * including the same type twice in the resulting List. Only Nested Array and Register types are included in the
     * resulting list of types. Also they are before in the resulting list of types than the array/register type that
     * include them as nested type. This is important when generating the VQL to deploy such list of types, since it will
     * guarantee the Nested array/register type will exist at the time the array/register type is deployed so they can be
     * referenced inside it.
     *
     * @param resList    - List of types to be deployed in order.
     * @param type       - Type to be added to resList if it is a Nested Array or Register.
     * @param typesInList- Set of type names in the resulting list.
     * @param database   - If not null, only types of this database are added.
     */
    public final static void addTypes(List<TypeVO> resList, TypeVO type, Set<String> typesInList, String database) {
        /*
         * if database != null only types of that database are added
         */
        if (database == null || database.equals(type.getDatabase())) {

            // The name is checked before recursing but recorded only after the type is added, so
            // nested types land earlier: an array of a register holding an array yields inner
            // array, register, outer array. A name already present skips that type and its nested
            // types, a nested type from another database is skipped while the outer one is still
            // added, and types other than arrays and registers are never added.
            if (!typesInList.contains(type.getName()) && ((type instanceof ArrayVO) || (type instanceof RegisterVO))) {
                if (type instanceof ArrayVO) {
                    ArrayVO arrayType = (ArrayVO) type;
                    addTypes(resList, arrayType.getArrayTypeVO(), typesInList, database);
                } else {
                    RegisterVO registerType = (RegisterVO) type;
                    if (registerType.getElements() != null) {
                        for (RegisterValueVO registerValue : registerType.getElements()) {
                            addTypes(resList, registerValue.getTypeVO(), typesInList, database);
                        }
                    }
                }

                resList.add(type);
                typesInList.add(type.getName());
            }
        }
    }

    /**
     * Writes one ADD SEARCHMETHOD block: name, I18N, an optional CONSTRAINTS list, an optional
     * OUTPUTLIST, the WRAPPER and any ALTERNATIVE_WRAPPERS, each on its own indented line, closed
     * by a parenthesis on its own line.
     */
    private final String searchMethodToVQL(boolean metadataOptimizationsEnabled, SearchMethodBaseVO searchMethod,
                                           boolean quote) {
        StringBuilder sb = new StringBuilder();
        String indentCtrl = "\n    ";
        String indent = "    ";
        sb.append(indentCtrl + "ADD SEARCHMETHOD " + UtilConverter.getIdentifier(searchMethod.getName(), quote) + "(");

        sb.append(indentCtrl + indent + "I18N " + UtilConverter.getIdentifier(searchMethod.getI18n(), quote));

        // With metadata optimizations off the CONSTRAINTS block is always written, even empty as
        // CONSTRAINTS ( ); with them on it appears only for a non-empty list.
        if (!metadataOptimizationsEnabled || (searchMethod.getConstraints() != null && !searchMethod.getConstraints().isEmpty())) {
            sb.append(indentCtrl + indent + "CONSTRAINTS (");

            if (searchMethod.getConstraints() != null) {
                sb.append(constraintsToVQL(searchMethod.getConstraints(), 1, quote));
            }
            sb.append(indentCtrl + indent + ")");
        }

        // The raw collection's elements are cast to FieldVO; a null or empty collection writes no
        // OUTPUTLIST.
        Collection outputFields = searchMethod.getInitOutputFields();
        if (outputFields != null && !outputFields.isEmpty()) {
            sb.append(indentCtrl + indent + "OUTPUTLIST (");
            for (Iterator i = outputFields.iterator(); i.hasNext();) {
                FieldVO field = (FieldVO) i.next();
                sb.append(functionVisitor.toVQL(field, quote));
                if (i.hasNext()) {
                    sb.append(", ");
                }

            }
            sb.append(indentCtrl + indent + ")");

        }

        // Unlike the alternatives, the main wrapper is written unconditionally.
        SearchMethodWrapperVO wrapperVO = searchMethod.getWrapper();
        sb.append(
                indentCtrl + indent + "WRAPPER (" + wrapperVO.getWrapperType() + " "
                        + UtilConverter.getIdentifier(wrapperVO.getName(), quote) + ")");

        // A non-null but empty list still writes ALTERNATIVE_WRAPPERS (); entries are
        // comma-separated and carry I18N only when one is set.
        if (searchMethod.getAlternativeWrappers() != null) {
            sb.append(indentCtrl + indent + "ALTERNATIVE_WRAPPERS (");
            boolean firstIteration = true;
            for(SearchMethodWrapperVO altWraperVO: searchMethod.getAlternativeWrappers()) {
                if(firstIteration) {
                    firstIteration = false;
                }
                else {
                   sb.append(", ");
                }
                sb.append(
                        altWraperVO.getWrapperType() + " " + UtilConverter.getIdentifier(altWraperVO.getName(), quote) +
                        (altWraperVO.getI18n() != null ? " I18N = " + UtilConverter.getIdentifier(altWraperVO.getI18n(), quote) : ""));
            }
            sb.append(")");
        }
        sb.append(indentCtrl + ")");

        return sb.toString();
    }

    /**
     * Public entry for constraint text with quoting always off.
     */
    public final String getSearchMethodConstraintsVQL(List constraints, int nTabs) {
        return constraintsToVQL(constraints, nTabs, false);
    }

    /**
     * Each constraint line starts with a newline, nTabs indents of four spaces, two more indents
     * and a space before ADD, so nTabs 1 puts 13 spaces before ADD. Elements must be
     * SearchMethodCapacityVO and their values strings, or the casts fail.
     */
    private final String constraintsToVQL(List constraints, int nTabs, boolean quote) {
        StringBuilder sb = new StringBuilder();
        String indentCtrl = "\n";
        String indent = "    ";
        for (int i = 0; i < nTabs; i++) {
            indentCtrl += indent;
        }
        for (Iterator i = constraints.iterator(); i.hasNext();) {
            SearchMethodCapacityVO constraint = (SearchMethodCapacityVO) i.next();
            sb.append(indentCtrl + indent + indent + " ADD " + functionVisitor.toVQL(constraint.getField(), quote));
            // operators are not written for a field that is not searchable
            if (SearchMethodCapacityVO.NOT_SEARCHABLE != constraint.getObligatority()) {
                sb.append(" (" + PrintUtils.printList(constraint.getOperators(), ",") + ")");
            }

            // Obligatority and multiplicity words are always written, after the operators if any.
            sb.append(" " + SearchMethodCapacityVO.toObligatorityString(constraint.getObligatority()));
            sb.append(" " + SearchMethodCapacityVO.toMultiplicityString(constraint.getMultiplicity()));

            // Values are written as escaped literals in parentheses; with no values, only a
            // not-searchable field gets empty parentheses.
            if (constraint.getValues() != null && constraint.getValues().size() > 0) {
                sb.append(" ( ");
                for (Iterator j = constraint.getValues().iterator(); j.hasNext();) {
                    sb.append(UtilConverter.surroundAndEscapeLiteral((String) j.next(), quote));
                    if (j.hasNext()) {
                        sb.append(", ");
                    }
                }
                sb.append(")");
            } else {
                if (SearchMethodCapacityVO.NOT_SEARCHABLE == constraint.getObligatority()) {
                    sb.append(" ()");
                }
            }

        }
        return sb.toString();
    }

}
