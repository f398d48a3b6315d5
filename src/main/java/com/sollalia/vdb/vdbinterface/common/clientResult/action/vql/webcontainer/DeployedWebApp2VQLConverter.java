/*
 * Produces the single DEPLOY statement that puts a web application into the web container,
 * choosing WIDGET or WEBSERVICE from the object's widget flag. The five-argument toVQL forwards to
 * the seven-argument one with null properties and database. Neither those nor the drop, replace
 * and owner flags change the output.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes the VQL that deploys a web service or a widget in the web container:
 * <pre>
 * DEPLOY WEBSERVICE &lt;id&gt; | DEPLOY WIDGET &lt;id&gt;
 * </pre>
 */
public class DeployedWebApp2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // Anything that is not a DeployedWebappVO, null included, is rejected with
        // InvalidVDBObjectException before the cast.
        if (!(newObject instanceof DeployedWebappVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a DeployedWebappVO object");
        }
        final DeployedWebappVO webapp = (DeployedWebappVO) newObject;
        // The widget flag alone picks the keyword, so an object that is not a widget is always
        // deployed as a web service.
        final String type = webapp.isWidget() ? VDBObject2VQLConverterUtil.WIDGET : VDBObject2VQLConverterUtil.WEBSERVICE;
        List<String> result = new LinkedList<String>();
        // The generate-properties option in the map decides how the name is written as an
        // identifier. The list always holds just this one statement: no DROP or CHOWN is ever
        // added.
        result.add("DEPLOY " + type + ' ' + UtilConverter.getIdentifier(webapp.getName(), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        return result;
    }
}
