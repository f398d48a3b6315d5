/*
 * Names an element by name plus database, with equality and hashing over both parts and a dotted
 * text form for display.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

/**
 * Reference to an element by its name and the database it belongs to. Two references are equal
 * when both name and database are equal, so they can be used as map keys.
 */
public class ElementReferenceVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String databaseName;

    public ElementReferenceVO(String name, String databaseName) {
        setName(name);
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementReferenceVO)) {
            return false;
        }
        ElementReferenceVO other = (ElementReferenceVO) o;
        // Objects.equals treats two nulls as equal, so two references with the same name and no
        // database are equal.
        return java.util.Objects.equals(getName(), other.getName())
                && java.util.Objects.equals(databaseName, other.databaseName);
    }

    @Override
    public int hashCode() {
        // The name is the mutable VDBObject field, so calling setName on a reference already used
        // as a map key changes its hash and the entry can no longer be found.
        return java.util.Objects.hash(getName(), databaseName);
    }

    /**
     * "database.name", or the bare name when the database is unknown.
     */
    @Override
    public String toString() {
        // Database "sales" and name "customer" give "sales.customer"; a null database gives just
        // "customer".
        return databaseName == null ? getName() : databaseName + "." + getName();
    }
}
