/*
 * Checks the text form of a field-group property source configuration once field names, the
 * delegate flag and operator properties are set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FieldGroupPropertySourceConfigurationVOTest {

    @Test
    void toStringLabelsEachSetList() {
        FieldGroupPropertySourceConfigurationVO vo = new FieldGroupPropertySourceConfigurationVO();
        vo.setFieldsName(new LinkedList<>(Arrays.asList("a", "b")));
        vo.setDelegateRightFunction(Boolean.FALSE);
        vo.setOperatorProperties(new LinkedList<>(Arrays.asList("like")));
        // The string opens with "[," and puts each part on its own tab-indented line, with lists
        // in braces; a false delegate flag is still printed, as (false).
        assertEquals("[,\n\tfields  : { a, b },\n\tdelegates Right Function (false),\n\toperator properties : { like } ]",
                vo.toString());
    }
}
