/*
 * Base type for client data sources: each keeps a fixed name and description given at
 * construction, and subclasses only report the kind of server they connect to.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

/**
 * Base of the data sources of the client: a named source of connections to a server.
 */
public abstract class GenericDataSource {

    private final String name;

    private final String description;

    protected GenericDataSource(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * @return the kind of server the connections go to
     */
    public abstract String getDataSourceType();
}
