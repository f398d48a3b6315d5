/*
 * Field reference parameter: a field name with optional view and database qualifiers and an
 * ordered list of sub field steps, with equality over all four parts so references can be compared
 * and hashed.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionParameterVisitor;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Reference to a field, optionally qualified by its view and the view's database. Sub fields
 * address the elements of a register field, in order.
 */
public class FieldVO extends FunctionParameterVO {
    protected static final long serialVersionUID = 1L;

    /**
     * The "*" field: every field of a view. Compare with it through equals; a view's own "*" field
     * is a new FieldVO("*"), since the converters may qualify it with an alias.
     */
    public static final FieldVO ALL_FIELDS = new FieldVO("*");

    private String fieldName;
    private String viewName;
    private String databaseName;
    /**
     * setSubFields replaces null with a new empty list, so subFields is never null and equals and
     * toString iterate it without checks.
     */
    private List<String> subFields = new LinkedList<String>();

    public FieldVO(String fieldName) {
        this(null, fieldName);
    }

    public FieldVO(String viewName, String fieldName) {
        this.viewName = viewName;
        this.fieldName = fieldName;
        // The VDBObject name is set to the bare field name, so getName carries no qualifier.
        setName(fieldName);
    }

    @Override
    public int getType() {
        return FIELD;
    }

    @Override
    public void accept(FunctionParameterVisitor visitor) {
        visitor.visite(this);
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Never null; empty for a plain field.
     */
    public List<String> getSubFields() {
        return subFields;
    }

    public void setSubFields(List<String> subFields) {
        // A non-null list is kept as passed, not copied, so later changes by the caller show up
        // here.
        this.subFields = subFields == null ? new LinkedList<String>() : subFields;
    }

    @Override
    public FieldVO copy() {
        FieldVO copy = new FieldVO(viewName, fieldName);
        copy.setDatabaseName(databaseName);
        // Sub fields go into a new list, so editing the copy's list leaves this one unchanged.
        copy.setSubFields(new LinkedList<String>(subFields));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FieldVO)) {
            return false;
        }
        FieldVO other = (FieldVO) o;
        // All four parts must match, so a qualified "*" such as view "v" with field "*" is not
        // equal to ALL_FIELDS; the VDBObject name is not compared.
        return Objects.equals(fieldName, other.fieldName) && Objects.equals(viewName, other.viewName)
                && Objects.equals(databaseName, other.databaseName) && subFields.equals(other.subFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, viewName, databaseName, subFields);
    }

    /**
     * "db.view.field", leaving out the parts that are not set, followed by ".sub" for each sub
     * field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The database is written only when a view is also set: database "db", view "v", field "f"
        // and sub fields ["a", "b"] give "db.v.f.a.b", while database "db" with no view gives just
        // "f".
        if (databaseName != null && viewName != null) {
            sb.append(databaseName).append('.');
        }
        if (viewName != null) {
            sb.append(viewName).append('.');
        }
        sb.append(fieldName);
        for (String subField : subFields) {
            sb.append('.').append(subField);
        }
        return sb.toString();
    }
}
