/*
 * Abstract base for widget types, identified by a type name that is fixed at construction and has
 * no setter. Equality and hashing depend only on that name and on the exact runtime class,
 * toString returns the bare name, and each subclass must supply copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public abstract class WidgetTypeVO extends VDBObject {

    /** serialVersionUID. */
    protected static final long serialVersionUID = 1604918471115797611L;

    private String typeName;

    /**
     * @param typeName
     *            the widget type name
     */
    protected WidgetTypeVO(final String typeName) {
	super();
	this.typeName = typeName;
    }

    /**
     * @return the typeName
     */
    public String getTypeName() {
        return typeName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null type name contributes 0, so every null-named instance hashes to 31.
        result = prime * result
                + ((typeName == null) ? 0 : typeName.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match means instances of two different subclasses are never equal, even with
        // the same type name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WidgetTypeVO other = (WidgetTypeVO) obj;
        if (this.typeName == null) {
            if (other.typeName != null) {
                return false;
            }
        } else if (!this.typeName.equals(other.typeName)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns null when the type name is null; subclasses start their own output with this
        // value.
        return typeName;
    }

    /**
     * Deep clone method.
     * 
     * @return the deep cloned WidgetType.
     */
    public abstract Object copy() throws CloneNotSupportedException;
}
