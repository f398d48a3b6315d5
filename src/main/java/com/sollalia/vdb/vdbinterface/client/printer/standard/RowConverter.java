package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;

/**
 * Turns a row of a result set into the object the client iterates over.
 */
public interface RowConverter {

    /**
     * @param metadata the columns of the result set, or null if the server sent none
     * @param values the values of the row, in the order of the columns
     */
    Object convert(MetadataField[] metadata, Object[] values);
}
