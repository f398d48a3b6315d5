/*
 * Wraps the names of the elements modified as a side effect of a change, keeping the list exactly
 * as passed, without a copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * Lists the elements that were modified, by name, as a side effect of a change.
 */
public class ModifiedElementsVO extends VDBObject {

    protected static final long serialVersionUID = 1041914434621238636L;

    private List<String> elements;

    public ModifiedElementsVO(final List<String> elements) {
        super();
        this.elements = elements;
    }

    @Override
    public String toString() {
        // Uses List.toString: ["v1", "v2"] prints "ModifiedElementsVO [elements=[v1, v2]]", and a
        // null list prints "elements=null".
        return "ModifiedElementsVO [elements=" + this.elements + "]";
    }
}
