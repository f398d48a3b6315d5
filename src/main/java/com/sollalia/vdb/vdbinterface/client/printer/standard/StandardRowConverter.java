/*
 * The identity converter: each row reaches the client as the very Object[] it is given, and the
 * metadata is never read.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;

/**
 * Gives each row as the array of its values.
 */
public class StandardRowConverter implements RowConverter {

    @Override
    public Object convert(MetadataField[] metadata, Object[] values) {
        return values;
    }
}
