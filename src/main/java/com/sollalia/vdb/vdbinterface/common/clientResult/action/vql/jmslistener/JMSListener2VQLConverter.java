/*
 * Turns a JMSListenerVO into at most two VQL statements: a DROP when dropObjects is set, then
 * always a CREATE. The generate-properties option decides how the name and folder are written,
 * through UtilConverter.getIdentifier and surroundAndEscapeLiteral. The short overload forwards
 * with null properties and database, which the long one ignores, as it does the chown flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes the VQL of a JMS listener:
 * <pre>
 * [DROP JMS LISTENER IF EXISTS &lt;id&gt; CASCADE]
 * CREATE [OR REPLACE] JMS LISTENER &lt;id&gt;
 *     [FOLDER = '..']
 * </pre>
 */
public class JMSListener2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // Wrong object types are reported as InvalidVDBObjectException before any cast, so nothing
        // is written for them.
        if (!(newObject instanceof JMSListenerVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a JMSListenerVO object");
        }
        final JMSListenerVO listener = (JMSListenerVO) newObject;
        final boolean quote = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // The identifier is built once and shared by the DROP and the CREATE, so both name the
        // listener the same way.
        final String id = UtilConverter.getIdentifier(listener.getName(), quote);
        List<String> result = new LinkedList<String>();
        if (dropObjects) {
            // The DROP is added first, so running the list in order drops the listener before
            // creating it.
            result.add("DROP JMS LISTENER IF EXISTS " + id + " CASCADE");
        }
        StringBuilder vql = new StringBuilder("CREATE ").append(replace ? "OR REPLACE " : "").append("JMS LISTENER ").append(id);
        // The root folder "/" is treated like no folder and left out.
        if (listener.getFolder() != null && !"/".equals(listener.getFolder())) {
            // The folder goes on its own line indented by four spaces, e.g. a listener l in folder
            // /jms gives CREATE JMS LISTENER l, a newline, then FOLDER = '/jms'.
            vql.append("\n    FOLDER = ").append(UtilConverter.surroundAndEscapeLiteral(listener.getFolder(), quote));
        }
        result.add(vql.toString());
        return result;
    }
}
