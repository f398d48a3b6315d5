/*
 * Turns a MapVO into VQL: an optional DROP of the map, then one CREATE statement listing every
 * name-value pair. Quoting of the name and of each entry follows the generate-properties option.
 * The short overload forwards to the long one with nulls, and the chown flag, properties and
 * database are not used.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes the VQL of a map:
 * <pre>
 * [DROP MAP &lt;type&gt; IF EXISTS &lt;id&gt;]
 * CREATE [OR REPLACE] MAP &lt;type&gt; &lt;id&gt; (
 *     'key' = 'value',
 *     ...
 * )
 * </pre>
 */
public class Map2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // Wrong object types are reported as InvalidVDBObjectException before the cast.
        if (!(newObject instanceof MapVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a MapVO object");
        }
        final MapVO map = (MapVO) newObject;
        final boolean quote = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final String id = UtilConverter.getIdentifier(map.getName(), quote);
        List<String> result = new LinkedList<String>();
        if (dropObjects) {
            // The map type sits before IF EXISTS in the DROP, and between MAP and the name in the
            // CREATE.
            result.add("DROP MAP " + map.getMapType() + " IF EXISTS " + id);
        }
        StringBuilder vql = new StringBuilder("CREATE ").append(replace ? "OR REPLACE " : "").append("MAP ").append(map.getMapType())
                .append(' ').append(id).append(" (");
        // Each pair goes on its own line indented by four spaces, with a comma after every pair
        // but the last. Two entries a=1 and b=2 give the opening line ending in (, then 'a' = '1',
        // then 'b' = '2', then ).
        for (int i = 0; i < map.getValues().size(); i++) {
            vql.append(i > 0 ? "," : "").append("\n    ")
                    .append(UtilConverter.surroundAndEscapeLiteral(map.getValues().get(i).getName(), quote)).append(" = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(map.getValues().get(i).getValue(), quote));
        }
        // An empty value list still gives the brackets, with only a newline between them.
        result.add(vql.append("\n)").toString());
        return result;
    }
}
