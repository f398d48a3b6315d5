package com.sollalia.util.sql;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * Keeps the data sources of the process by name.
 */
public final class DataSourceLocator {

    private static final Map<String, DataSource> dataSources = new ConcurrentHashMap<>();

    private DataSourceLocator() {
    }

    public static void addDataSource(String name, DataSource dataSource) {
        dataSources.put(name, dataSource);
    }

    /**
     * @return the data source registered under the name, or null if there is none
     */
    public static DataSource getDataSource(String name) {
        return dataSources.get(name);
    }
}
