/*
 * Pairs one map key, held as this object's name through setName, with its string value. The value
 * is fixed at construction and may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * One key of a map, named by the name of this object, and its value.
 */
public class MapValueVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final String value;

    public MapValueVO(String name, String value) {
        setName(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
