/*
 * Immutable value for one view parameter. The name goes through the inherited setName, and the
 * type and default text are kept in final fields with no setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A parameter of a view: name, type name and default value, written as VQL text.
 */
public class ViewParameterVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String type;
    private final String defaultValue;

    public ViewParameterVO(String name, String type, String defaultValue) {
        setName(name);
        this.type = type;
        // Stored as given, so a parameter without a default keeps null.
        this.defaultValue = defaultValue;
    }

    public String getType() {
        return type;
    }

    /**
     * The default value as VQL text (e.g. 5 or 'a'), or null.
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
