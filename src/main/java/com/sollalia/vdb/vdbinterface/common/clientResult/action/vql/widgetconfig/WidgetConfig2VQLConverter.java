/*
 * Translates a widget configuration into the statements that recreate it: an optional DROP, one
 * CREATE WIDGET statement with one indented setting per line, and an optional CHOWN. The
 * configuration map decides, through isGenerateProperties, how names and literals are written, and
 * that one flag is passed to every identifier, literal and owner call. appendLiteral leaves empty
 * text settings out of the statement, while the POOL and HELPMODE flags are always written.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.PortletJSR286TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Returns the VQL that creates a widget: the element it publishes, its query, pool and help
 * settings and the options of each of its types, followed by its owner.
 */
public class WidgetConfig2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter, boolean createOrReplace, boolean updateOwner,
            HashMap<String, String> configuration) throws InvalidVDBObjectException {
        return toVQL(vdbObj, alter, createOrReplace, updateOwner, configuration, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter, boolean createOrReplace, boolean updateOwner,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // Read once and shared by the name, every literal and the CHOWN sentence, so all parts of
        // the output follow the same setting.
        final boolean useIdentifier = VDBObject2VQLConverterUtil.isGenerateProperties(configuration);
        final WidgetConfigVO widget = (WidgetConfigVO) vdbObj;
        final String name = UtilConverter.getIdentifier(widget.getName(), useIdentifier);
        final List<String> sentences = new LinkedList<String>();
        // With alter set, the DROP comes first in the list, so running the statements in order
        // replaces an existing widget. IF EXISTS lets the DROP run when there is no widget yet.
        if (alter) {
            sentences.add("DROP WIDGET IF EXISTS " + name);
        }

        final StringBuilder create = new StringBuilder("CREATE ");
        if (createOrReplace) {
            create.append("OR REPLACE ");
        }
        create.append("WIDGET ").append(name);
        appendLiteral(create, "DISPLAYNAME", widget.getDisplayName(), useIdentifier);
        // The root folder "/" is treated like no folder and left out.
        if (!"/".equals(widget.getFolder())) {
            appendLiteral(create, "FOLDER", widget.getFolder(), useIdentifier);
        }
        appendLiteral(create, "DESCRIPTION", widget.getDescription(), useIdentifier);
        if (widget.getElementToPublish() != null) {
            create.append("\n    ELEMENT = ");
            if (widget.getElementToPublishType() != null) {
                create.append(widget.getElementToPublishType()).append(' ');
            }
            // The published element is written by getElementIdentifier with its database. Unlike
            // the other values, it does not depend on useIdentifier.
            create.append(UtilConverter.getElementIdentifier(widget.getElementToPublishDatabase(), widget.getElementToPublish()));
        }
        appendLiteral(create, "CHUNKSIZE", widget.getChunkSize(), useIdentifier);
        appendLiteral(create, "CHUNKTIMEOUT", widget.getChunkTimeout(), useIdentifier);
        appendLiteral(create, "QUERYTIMEOUT", widget.getQueryTimeout(), useIdentifier);
        // POOL always shows the boolean. The init size and max active lines follow only when the
        // pool is enabled, so a disabled pool never writes its sizes.
        create.append("\n    POOL = ").append(widget.getPoolEnabled());
        if (widget.getPoolEnabled()) {
            appendLiteral(create, "POOLINITSIZE", widget.getPoolInitSize(), useIdentifier);
            appendLiteral(create, "POOLMAXACTIVE", widget.getPoolMaxActive(), useIdentifier);
        }
        appendLiteral(create, "I18N", widget.getI18n(), useIdentifier);
        // HELPMODE is always written, but its contents are left out when empty, even when help
        // mode is on.
        create.append("\n    HELPMODE = ").append(widget.getHelpModeEnabled());
        appendLiteral(create, "HELPMODECONTENTS", widget.getCustomizedHelpModeContents(), useIdentifier);
        if (CollectionUtils.isNotEmpty(widget.getTypesConfig())) {
            create.append("\n    TYPES (");
            // The separator starts empty and becomes ", " after the first type, so types A and B
            // give "TYPES (A, B)". A JSR 286 portlet type also writes its event flag, as in "A
            // (PUBLISHCUSTOMTABLEEVENT = true)".
            String separator = "";
            for (WidgetTypeVO type : widget.getTypesConfig()) {
                create.append(separator).append(type.getTypeName());
                if (type instanceof PortletJSR286TypeVO) {
                    create.append(" (PUBLISHCUSTOMTABLEEVENT = ")
                            .append(((PortletJSR286TypeVO) type).getPublishCustomTableEventEnabled()).append(')');
                }
                separator = ", ";
            }
            create.append(')');
        }
        sentences.add(create.toString());

        if (updateOwner) {
            // The owner sentence is built from the element properties. An empty result is skipped,
            // so no blank statement is ever added to the list.
            final String chown = VDBObject2VQLConverterUtil.getChownSentence(widget.getElementProperties(), widget.getName(),
                    VDBObject2VQLConverterUtil.WIDGET, null, useIdentifier);
            if (StringUtils.isNotEmpty(chown)) {
                sentences.add(chown);
            }
        }
        return sentences;
    }

    /**
     * Appends "\n    KEY = 'value'", unless the value is null or empty.
     */
    private static void appendLiteral(final StringBuilder sb, final String key, final String value, final boolean useIdentifier) {
        // isNotEmpty treats null and "" alike, so either one leaves the key out. A value of spaces
        // only is still written.
        if (StringUtils.isNotEmpty(value)) {
            sb.append("\n    ").append(key).append(" = ").append(UtilConverter.surroundAndEscapeLiteral(value, useIdentifier));
        }
    }
}
