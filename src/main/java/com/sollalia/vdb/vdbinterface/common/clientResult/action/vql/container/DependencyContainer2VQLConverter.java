/*
 * Converts a DependencyContainer by handing its held object list to
 * VDBObject2VQLConverterUtil.toVQL, passing every flag, the configuration and the properties
 * through unchanged. The short toVQL overload forwards to the long one with null properties and a
 * null database name. The only value this class decides is the database passed down.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DependencyContainer;

import java.util.HashMap;
import java.util.List;

/**
 * Converts the objects of a {@link DependencyContainer}, in their order, each with the container's
 * database.
 */
public class DependencyContainer2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration) throws InvalidVDBObjectException {
        return toVQL(vdbObj, dropElements, createOrReplace, includeDependencies, configuration, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // Any object that is not a DependencyContainer fails this cast with ClassCastException
        // rather than InvalidVDBObjectException.
        final DependencyContainer container = (DependencyContainer) vdbObj;
        // The container's database wins. A container with dbName sales converts its objects
        // against sales even if the caller passed crm. A null dbName falls back to databaseName,
        // which is null from the short overload.
        return VDBObject2VQLConverterUtil.toVQL(container.getContainer(), dropElements, createOrReplace, includeDependencies,
                configuration, vqlProperties, container.getDbName() != null ? container.getDbName() : databaseName);
    }
}
