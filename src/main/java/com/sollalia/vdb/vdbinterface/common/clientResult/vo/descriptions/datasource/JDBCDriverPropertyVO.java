/*
 * Immutable name and value pair for one JDBC driver property; both strings are fixed at
 * construction and may be null, since the constructor checks neither.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * A property that a JDBC driver accepts, with its value.
 */
public class JDBCDriverPropertyVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    private final String name;

    private final String value;

    public JDBCDriverPropertyVO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
