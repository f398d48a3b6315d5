/*
 * Wraps the names of the elements removed as a side effect of a change, keeping the list exactly
 * as passed, without a copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * Lists the elements that were removed, by name, as a side effect of a change.
 */
public class RemovedElementsVO extends VDBObject {

    protected static final long serialVersionUID = 813785617001010658L;

    private List<String> elements;

    public RemovedElementsVO(final List<String> elements) {
        super();
        this.elements = elements;
    }

    @Override
    public String toString() {
        // Uses List.toString: ["v1", "v2"] prints "RemovedElementsVO [elements=[v1, v2]]", and a
        // null list prints "elements=null".
        return "RemovedElementsVO [elements=" + this.elements + "]";
    }
}
