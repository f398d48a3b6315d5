/*
 * Checks cloning, equality and the text form of a widget configuration that publishes a view
 * through one portlet type configuration with custom table events enabled. clone copies the list
 * of type configurations but keeps the same entries. Because equals compares that list, adding to
 * the clone's list makes the two objects differ.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WidgetConfigVOTest {

    /**
     * Both widget configurations built by this helper are equal, which the equality test relies
     * on.
     */
    private static WidgetConfigVO widget() {
        WidgetConfigVO vo = new WidgetConfigVO("w1", "Widget one");
        vo.setElementToPublish("v");
        vo.setElementToPublishType(WidgetConfigVO.ElementToPublishType.VIEW);
        PortletJSR286TypeVO portlet = new PortletJSR286TypeVO();
        portlet.setPublishCustomTableEventEnabled(true);
        vo.addTypesConfig(portlet);
        return vo;
    }

    @Test
    void cloneCopiesTheTypesListButSharesItsEntries() throws Exception {
        WidgetConfigVO vo = widget();
        WidgetConfigVO clone = (WidgetConfigVO) vo.clone();
        assertEquals(vo, clone);
        assertNotSame(vo.getTypesConfig(), clone.getTypesConfig());
        assertSame(vo.getTypesConfig().get(0), clone.getTypesConfig().get(0));
        clone.addTypesConfig(new PortletJSR286TypeVO());
        assertEquals(1, vo.getTypesConfig().size());
        // The clone now holds two type configurations against one, so equality fails.
        assertNotEquals(vo, clone);
    }

    @Test
    void equalsAndHashCodeIgnoreFolderAndPublishType() {
        WidgetConfigVO a = widget();
        WidgetConfigVO b = widget();
        b.setFolder("/f");
        // Folder and publish type differ, yet equals and hashCode still match, so neither of them
        // takes part.
        b.setElementToPublishType(WidgetConfigVO.ElementToPublishType.STOREDPROCEDURE);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The pool flag does take part in equality.
        b.setPoolEnabled(true);
        assertNotEquals(a, b);
    }

    @Test
    void portletCopyIsEqualAndToStringShowsTheOptions() throws Exception {
        WidgetConfigVO vo = widget();
        WidgetTypeVO portlet = vo.getTypesConfig().get(0);
        // copy on a type configuration gives a new object that is equal to it and hashes the same.
        Object copy = portlet.copy();
        assertNotSame(portlet, copy);
        assertEquals(portlet, copy);
        assertEquals(portlet.hashCode(), copy.hashCode());
        String text = vo.toString();
        assertTrue(text.startsWith("Name : w1\nDisplay name: Widget one\n"), text);
        assertTrue(text.contains("Element to publish type: VIEW\n"), text);
        // The text ends with a Widget options section: each type on a tab-indented line, with its
        // settings indented twice below it.
        assertTrue(text.endsWith("Widget options:\n\tPortletJSR286:\n\t\tPublish Custom Table Event Enabled: true"), text);
    }
}
