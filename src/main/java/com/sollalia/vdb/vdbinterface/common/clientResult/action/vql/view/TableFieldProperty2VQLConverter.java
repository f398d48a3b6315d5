/*
 * Turns a list of field properties into the text that ends a field definition in VQL. The one
 * static method builds the string in a single pass and leaves the quoting of each value to
 * UtilConverter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;

import java.util.List;

/**
 * Writes the properties of a field, the text that follows "field:type" in a table or "field" in a
 * view: " NOT NULL DESCRIPTION = 'd'". Each property is its keyword, followed by " = 'value'" when
 * it has a value.
 */
public class TableFieldProperty2VQLConverter {

    /**
     * Returns "" for a null or empty list. The text is the same whatever view the fields belong
     * to.
     */
    public static String toVQL(boolean quote, List<TableFieldPropertyVO> properties, String viewName) {
        StringBuilder vql = new StringBuilder();
        if (properties != null) {
            for (TableFieldPropertyVO property : properties) {
                // Each property writes its own leading space, so a non-empty list always gives
                // text that starts with a space. For example, NOT NULL and DESCRIPTION with value
                // d give " NOT NULL DESCRIPTION = " followed by the quoted d.
                vql.append(' ').append(property.getName());
                if (property.getValue() != null) {
                    // A property with a null value is written as its bare keyword. The quote flag
                    // goes straight to surroundAndEscapeLiteral.
                    vql.append(" = ").append(UtilConverter.surroundAndEscapeLiteral(property.getValue(), quote));
                }
            }
        }
        return vql.toString();
    }
}
