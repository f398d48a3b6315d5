/*
 * Converts a standalone RouteVO into VQL through UtilConverter.toVQL. Both toVQL overloads return
 * a one-element list. The shorter overload delegates to the longer one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes a route alone, as a data source writes it after its ROUTE keyword, with authentication.
 * A route is no statement, so the flags for DROP, OR REPLACE and CHOWN do not apply.
 */
public class RouteObject2VQL implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        // Delegates with no properties object and no database name.
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // Any other object type, including null, is rejected with InvalidVDBObjectException before
        // any VQL is built.
        if (!(newObject instanceof RouteVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a RouteVO object");
        }
        // The result always holds exactly one string, the rendered route.
        List<String> result = new LinkedList<String>();
        result.add(UtilConverter.toVQL((RouteVO) newObject));
        return result;
    }
}
