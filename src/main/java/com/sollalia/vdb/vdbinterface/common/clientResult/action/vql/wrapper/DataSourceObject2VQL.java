/*
 * Base class for data source converters whose statements share one shape. A subclass supplies its
 * VO class and kind word and writes only its own body lines in appendBody, using the protected
 * helpers. The seven-argument toVQL stores the properties and database in instance fields, checks
 * the object's type and hands over to the typed toVQL, which builds the DROP, CREATE and CHOWN
 * statements in that order. appendRoute and value read those fields, so they only see real values
 * during a call that came through the seven-argument entry point, and one instance must not serve
 * two calls at once.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * What the converters of the ODBC, XML, DF and WS data sources share, written as the JSON data
 * source is:
 * <pre>
 * [DROP DATASOURCE &lt;kind&gt; IF EXISTS &lt;id&gt; CASCADE]
 * CREATE [OR REPLACE] DATASOURCE &lt;kind&gt; &lt;id&gt;
 *     [FOLDER = '..']
 *     &lt;the lines of the kind&gt;&lt;SC&gt;
 * [CHOWN &lt;owner&gt; DATASOURCE &lt;kind&gt; &lt;id&gt; [LASTMODIFICATIONUSER &lt;user&gt;]]
 * </pre>
 */
public abstract class DataSourceObject2VQL<T extends DataSourceVO> implements VDBObject2VQLConverter {

    /**
     * Set by every call to the seven-argument toVQL, as in the JSON converter.
     */
    protected VQLPropertiesVO vqlProperties = null;
    /**
     * The database that properties are extracted for, set together with vqlProperties. It is null
     * after a call through the five-argument toVQL.
     */
    protected String databaseName = null;

    /**
     * The subclass's VO type. isInstance and cast on it take the place of an unchecked cast of the
     * incoming object.
     */
    private final Class<T> voClass;
    private final String kind;

    /**
     * @param kind the word after DATASOURCE
     */
    protected DataSourceObject2VQL(Class<T> voClass, String kind) {
        this.voClass = voClass;
        this.kind = kind;
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // The fields are assigned before the type check, so even a rejected object overwrites the
        // values left by the previous call.
        this.vqlProperties = vqlProperties;
        this.databaseName = databaseName;
        if (!this.voClass.isInstance(newObject)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a " + this.voClass.getSimpleName() + " object");
        }
        // The options map is reduced to one boolean here; the typed toVQL and every helper see
        // only that flag.
        return toVQL(this.voClass.cast(newObject), dropObjects, replace, chown, VDBObject2VQLConverterUtil.isGenerateProperties(options));
    }

    public List<String> toVQL(T object, boolean dropIfExists, boolean replace, boolean chown, boolean generateProperties) {
        List<String> result = new LinkedList<String>();
        // The DROP is added first, so when the statements run in order the CREATE starts with no
        // existing data source of that name.
        if (dropIfExists) {
            result.add("DROP DATASOURCE " + this.kind + " IF EXISTS " + UtilConverter.getIdentifier(object.getName(), generateProperties)
                    + " CASCADE");
        }

        StringBuilder query = new StringBuilder();
        query.append("CREATE").append(replace ? " OR REPLACE" : "").append(" DATASOURCE ").append(this.kind).append(' ')
                .append(UtilConverter.getIdentifier(object.getName(), generateProperties));
        // A null folder and the root folder "/" both leave FOLDER out.
        if (object.getFolder() != null && !"/".equals(object.getFolder())) {
            appendLiteral(query, "FOLDER", object.getFolder(), generateProperties);
        }
        // The order matters: the kind's own lines come after FOLDER and before the source
        // configuration text, which is appended as it is returned.
        appendBody(query, object, generateProperties);
        query.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        result.add(query.toString());

        // A null owner, or an owner equal to DELETED_USER_NAME ignoring case, gets no CHOWN. The
        // last modifier is held to the same test before LASTMODIFICATIONUSER is added.
        if (chown && object.getOwner() != null && !object.getOwner().equalsIgnoreCase(DELETED_USER_NAME)) {
            StringBuilder sb = new StringBuilder("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties))
                    .append(" DATASOURCE ").append(this.kind).append(' ')
                    .append(UtilConverter.getIdentifier(object.getName(), generateProperties));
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
     * Appends the lines of the kind, those between the folder and the source configuration.
     */
    protected abstract void appendBody(StringBuilder query, T object, boolean generateProperties);

    /**
     * A line {@code KEYWORD = 'value'}, unless the value is null.
     */
    protected static void appendLiteral(StringBuilder query, String keyword, String value, boolean generateProperties) {
        // Unlike the widget converter, an empty string still produces a line here; only null is
        // skipped.
        if (value != null) {
            query.append('\n').append("    ").append(keyword).append(" = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, generateProperties));
        }
    }

    /**
     * A line {@code KEYWORD = value}, the number written bare, unless it is null.
     */
    protected static void appendNumber(StringBuilder query, String keyword, Number value) {
        // The number is appended unquoted through its toString, so keyword TIMEOUT and value 30
        // give "    TIMEOUT = 30".
        if (value != null) {
            query.append('\n').append("    ").append(keyword).append(" = ").append(value);
        }
    }

    /**
     * The DESCRIPTION line, unless the description is null or empty.
     */
    protected static void appendDescription(StringBuilder query, DataSourceVO object, boolean generateProperties) {
        // The emptiness check lives here because appendLiteral alone would write an empty
        // DESCRIPTION line.
        if (object.getElementDescription() != null && object.getElementDescription().length() > 0) {
            appendLiteral(query, "DESCRIPTION", object.getElementDescription(), generateProperties);
        }
    }

    /**
     * A line {@code KEYWORD <route>}, unless the route is null; the route takes its own properties
     * under the keyword.
     */
    protected void appendRoute(StringBuilder query, String keyword, RouteVO route, T object, boolean generateProperties) {
        if (route != null) {
            // The route's text comes from UtilConverter.toVQL. It receives the stored properties
            // and database, plus the data source's type, name and folder and this keyword. Without
            // an earlier seven-argument call, the stored values are null.
            query.append('\n').append("    ").append(keyword).append(' ').append(UtilConverter.toVQL(route, true, generateProperties,
                    this.vqlProperties, this.databaseName, object.getType(), object.getName(), keyword, object.getFolder()));
        }
    }

    /**
     * The value, or the reference to the property it is taken out to when properties are
     * generated.
     */
    protected String value(T object, String property, String value, boolean generateProperties) {
        // When properties are generated, the result is what the extractor returns for this
        // database, object and property, with vqlProperties passed along. Otherwise the value
        // passes through unchanged.
        return generateProperties
                ? VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(this.databaseName, object, property, value, this.vqlProperties)
                : value;
    }
}
