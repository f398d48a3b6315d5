/*
 * Renders a function-parameter tree as one VQL expression by double dispatch. toVQL stores the
 * quote flag and a fresh StringBuilder, then parameter.accept calls back the matching visite
 * method, which appends to that shared builder; a function recurses into its parameters the same
 * way. Because the flag, the builder and the current database are instance fields, one instance
 * renders one parameter at a time. The VDBObject2VQLConverter overloads wrap this, taking quoting
 * from the generate-properties option and ignoring the drop, replace and chown flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConstantVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionParameterVisitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes a function parameter as a VQL expression: "db.view.field", "(field).sub", "'text'", 5,
 * NULL or "func(a, b)". A field is qualified by its view only when the visitor qualifies views,
 * and by its database only when it also qualifies databases and the database is not the current
 * one.
 */
public class Function2VQLVisitor implements VDBObject2VQLConverter, FunctionParameterVisitor {

    /**
     * When false, neither the view nor the database is written, since the database check sits
     * inside the view check.
     */
    private final boolean viewQualified;
    private final boolean databaseQualified;
    /**
     * Null until set. With null, every field that has a database name is prefixed by it when both
     * flags are on.
     */
    private String database;
    private boolean quote;
    /**
     * Rebuilt by each toVQL call; the visite methods append to it and expect a render to be under
     * way.
     */
    private StringBuilder vql;

    /**
     * Qualifies fields with their view and database.
     */
    public Function2VQLVisitor() {
        this(true, true);
    }

    public Function2VQLVisitor(boolean qualified) {
        this(qualified, qualified);
    }

    public Function2VQLVisitor(boolean viewQualified, boolean databaseQualified) {
        this.viewQualified = viewQualified;
        this.databaseQualified = databaseQualified;
    }

    /**
     * The current database: fields of this database are written without it.
     */
    public void setDatabase(String database) {
        this.database = database;
    }

    /**
     * Returns "" for a null parameter.
     */
    public String toVQL(FunctionParameterVO parameter, boolean quote) {
        if (parameter == null) {
            return "";
        }
        this.quote = quote;
        this.vql = new StringBuilder();
        parameter.accept(this);
        return vql.toString();
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(vdbObject, dropFirst, orReplace, chown, options, null, null);
    }

    /**
     * A one-element list holding the expression.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // Overwrites any database set before; the short overload passes null here.
        setDatabase(databaseName);
        List<String> vqls = new LinkedList<String>();
        vqls.add(toVQL((FunctionParameterVO) vdbObject, VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        return vqls;
    }

    public void visite(FieldVO field) {
        // A field with sub-fields is bracketed before its dotted path. For example, view v, field
        // addr and sub-field city give (v.addr).city, with each name passed through
        // UtilConverter.getIdentifier.
        boolean hasSubFields = !field.getSubFields().isEmpty();
        if (hasSubFields) {
            vql.append('(');
        }
        if (viewQualified && field.getViewName() != null) {
            // With both flags on, database sales, view v and field x give sales.v.x when the
            // current database is crm, and v.x when it is sales.
            if (databaseQualified && field.getDatabaseName() != null && !field.getDatabaseName().equals(database)) {
                vql.append(UtilConverter.getIdentifier(field.getDatabaseName(), quote)).append('.');
            }
            vql.append(UtilConverter.getIdentifier(field.getViewName(), quote)).append('.');
        }
        // The star bypasses getIdentifier, so it stays bare.
        vql.append("*".equals(field.getFieldName()) ? "*" : UtilConverter.getIdentifier(field.getFieldName(), quote));
        if (hasSubFields) {
            vql.append(')');
            for (String subField : field.getSubFields()) {
                vql.append('.').append(UtilConverter.getIdentifier(subField, quote));
            }
        }
    }

    public void visite(ConstantVO constant) {
        Object value = constant.getValue();
        if (value == null) {
            vql.append("NULL");
        } else if (value instanceof String) {
            vql.append(UtilConverter.surroundAndEscapeLiteral((String) value, quote));
        } else {
            vql.append(value);
        }
    }

    public void visite(FunctionVO function) {
        vql.append(function.getName()).append('(');
        // Parameters render recursively with a comma and space between them; no parameters give
        // name().
        for (Iterator<FunctionParameterVO> it = function.getParameters().iterator(); it.hasNext();) {
            it.next().accept(this);
            if (it.hasNext()) {
                vql.append(", ");
            }
        }
        vql.append(')');
    }
}
