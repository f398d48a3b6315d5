/*
 * Checks that copying a database privileges widget configuration gives a distinct object with the
 * same name, and that its text lists both privileges.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PrivilegesVOTest {

    @Test
    void widgetPrivilegesCopyAndText() {
        WidgetConfigVO vo = new WidgetConfigVO();
        vo.setName("db");
        vo.setWritePrivilege(true);
        WidgetConfigVO copy = vo.copy();
        assertNotSame(vo, copy);
        assertEquals("db", copy.getName());
        // Only the write privilege was set, so metadata prints false.
        assertEquals("METADATA: false WRITE: true", copy.toString());
    }
}
