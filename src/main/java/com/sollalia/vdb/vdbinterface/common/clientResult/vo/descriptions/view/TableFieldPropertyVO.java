/*
 * Holds one field property as a name and an optional value, both fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A property of a field, such as NOT NULL or DESCRIPTION: a keyword and an optional value.
 */
public class TableFieldPropertyVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String value;

    public TableFieldPropertyVO(String name, String value) {
        // The property keyword goes into the inherited VDBObject name.
        setName(name);
        this.value = value;
    }

    /**
     * Null for a property that is a keyword alone.
     */
    public String getValue() {
        return value;
    }
}
