/*
 * Returns the statements a DescVQLContainer already stores instead of converting anything. Every
 * flag, the configuration, the properties and the database name passed in are ignored. The short
 * toVQL overload only forwards to the long one with nulls.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Returns the statements a {@link DescVQLContainer} already holds: they were converted, with the
 * container's own options, when the objects were added to it.
 */
public class DescVQLContainer2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration) throws InvalidVDBObjectException {
        return toVQL(vdbObj, dropElements, createOrReplace, includeDependencies, configuration, null, null);
    }

    /**
     * Flags such as dropElements or createOrReplace have no effect here. The stored statements
     * come back as they are, in the container's iteration order.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // Any VDBObject other than a DescVQLContainer fails this cast with ClassCastException.
        final DescVQLContainer container = (DescVQLContainer) vdbObj;
        // A copy, as callers may add to the returned list.
        return new LinkedList<String>(container.getVQLStatements());
    }
}
