/*
 * Checked exception raised when a data source cannot be built or changed, carrying only a message.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

/**
 * A data source could not be built or changed.
 */
public class DataSourceException extends Exception {

    protected static final long serialVersionUID = 2962151683911094262L;

    public DataSourceException(String message) {
        super(message);
    }
}
