/*
 * Identifies a referenced view by a name, kept through the inherited setName, and a final database
 * name. It gives such references value equality.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Objects;

/**
 * Reference from a view node to a view it reads, by name and database.
 */
public class ViewWrapperVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String databaseName;

    public ViewWrapperVO(String name, String databaseName) {
        setName(name);
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * The name of the view the wrapper refers to.
     */
    public static String getViewName(ViewWrapperVO wrapper) {
        return wrapper.getName();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof ViewWrapperVO)) {
            return false;
        }
        ViewWrapperVO other = (ViewWrapperVO) o;
        // Equal when both the name and the database match, with null matching null. The same view
        // name in two databases therefore gives two different references.
        return Objects.equals(getName(), other.getName()) && Objects.equals(databaseName, other.databaseName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal wrappers collide as sets and
        // maps need.
        return Objects.hash(getName(), databaseName);
    }
}
