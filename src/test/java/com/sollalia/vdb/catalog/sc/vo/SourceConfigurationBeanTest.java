/*
 * Checks how SourceConfigurationBean.update takes values from another bean, and what toString
 * prints. For an option set in both beans, update merges the value into the local property object.
 * An unset value in the other bean leaves the local one alone, an option only the other bean has
 * is taken as the same instance, and lists are replaced rather than extended.
 */
package com.sollalia.vdb.catalog.sc.vo;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.FieldGroupPropertySourceConfigurationVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.jupiter.api.Assertions.*;

class SourceConfigurationBeanTest {

    @Test
    void updateMergesSetOptionsAndKeepsTheRest() {
        SourceConfigurationBean local = new SourceConfigurationBean();
        BooleanSourceConfigurationBeanProperty localDelete = new BooleanSourceConfigurationBeanProperty(false);
        local.setAllowDelete(localDelete);
        local.setAllowInsert(new BooleanSourceConfigurationBeanProperty(true));
        local.setExtends("base");
        local.setDelegateOperators(new ListSourceConfigurationBeanProperty(Arrays.asList("=", "<>")));

        SourceConfigurationBean other = new SourceConfigurationBean();
        other.setAllowDelete(new BooleanSourceConfigurationBeanProperty(true));
        // A property holding a null value counts as unset, so the local true must survive the
        // update.
        other.setAllowInsert(new BooleanSourceConfigurationBeanProperty(null));
        IntegerSourceConfigurationBeanProperty blockSize = new IntegerSourceConfigurationBeanProperty(512);
        other.setBlockSize(blockSize);
        other.setExtends("other");
        other.setDelegateOperators(new ListSourceConfigurationBeanProperty(Arrays.asList("like")));
        // An empty list is still a value: the local bean has none, so it must end up holding this
        // very list.
        LinkedList<FieldGroupPropertiesSourceConfigurationBeanProperty> groups = new LinkedList<>();
        other.setFieldGroupProperties(groups);

        local.update(other);

        // both set: merged into the local object, which keeps its identity
        assertSame(localDelete, local.getAllowDelete());
        assertEquals(Boolean.TRUE, local.getAllowDelete().getValue());
        // an unset value in the other bean leaves the local one
        assertEquals(Boolean.TRUE, local.getAllowInsert().getValue());
        // only the other bean has it: its instance is taken
        assertSame(blockSize, local.getBlockSize());
        // The result is the other bean's list alone, not the local operators with "like" added.
        assertEquals("[like]", local.getDelegateOperators().toString());
        assertSame(groups, local.getFieldGroupProperties());
        // plain strings are never copied
        assertEquals("base", local.getExtends());

        // A null argument changes nothing, so the instance taken earlier stays in place.
        local.update(null);
        assertSame(blockSize, local.getBlockSize());
    }

    @Test
    void toStringListsEveryField() {
        SourceConfigurationBean bean = new SourceConfigurationBean();
        bean.setAllowUpdate(new BooleanSourceConfigurationBeanProperty(true));
        FieldGroupPropertySourceConfigurationVO group = new FieldGroupPropertySourceConfigurationVO();
        group.setDelegateAllOperators(Boolean.TRUE);
        bean.addFieldGroupProperties(new FieldGroupPropertiesSourceConfigurationBeanProperty(group));

        String text = bean.toString();
        assertTrue(text.startsWith("SourceConfigurationBean["), text);
        assertTrue(text.contains("\n\tallowUpdate: true"), text);
        // Fields never set still appear, printed as null, so every field shows up in the text.
        assertTrue(text.contains("\n\tblockSize: null"), text);
        // A field group prints as a nested list with its own tab-indented line for the delegate
        // flag.
        assertTrue(text.contains("\n\tfieldGroupProperties: [[,\n\tdelegates All Operators  (true) ]]"), text);
        assertFalse(text.contains(">>>>"), text);
    }
}
