/*
 * Checks that a WidgetConfigVO passed to the generic VDBObject2VQLConverterUtil.toVQL yields two
 * statements: a drop statement, then a create-or-replace statement that puts each property on its
 * own indented line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.PortletJSR286TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WidgetConfig2VQLConverterTest {

    @Test
    void widgetThroughTheConverterTable() throws Exception {
        // The display name contains an apostrophe, which is doubled in DISPLAYNAME = 'It''s one'.
        WidgetConfigVO widget = new WidgetConfigVO("w1", "It's one");
        widget.setFolder("/");
        // The element name holds a space, so it is quoted and qualified by its database, as VIEW
        // db."my view".
        widget.setElementToPublish("my view");
        widget.setElementToPublishDatabase("db");
        widget.setElementToPublishType(WidgetConfigVO.ElementToPublishType.VIEW);
        widget.setQueryTimeout("1000");
        // A portlet type left at its defaults still appears in TYPES with PUBLISHCUSTOMTABLEEVENT
        // = false. POOL and HELPMODE also print as false, although this test never sets them.
        widget.addTypesConfig(new PortletJSR286TypeVO());
        assertEquals(Arrays.asList("DROP WIDGET IF EXISTS w1",
                "CREATE OR REPLACE WIDGET w1\n    DISPLAYNAME = 'It''s one'\n    ELEMENT = VIEW db.\"my view\""
                        + "\n    QUERYTIMEOUT = '1000'\n    POOL = false\n    HELPMODE = false"
                        + "\n    TYPES (PortletJSR286 (PUBLISHCUSTOMTABLEEVENT = false))"),
                VDBObject2VQLConverterUtil.toVQL(widget, true, true, true, null));
    }
}
