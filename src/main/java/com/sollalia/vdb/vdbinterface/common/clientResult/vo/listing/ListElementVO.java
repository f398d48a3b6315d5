/*
 * List entry reduced to a name, fixed at construction and serializable together with the list that
 * holds it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import java.io.Serializable;

/**
 * An element of a {@link VDBObjectList}, known by its name only.
 */
public class ListElementVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    private final String name;

    public ListElementVO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
