/*
 * A single static method that builds one PRIMARY KEY clause as text. The clause starts with a
 * newline and an indent, so it can be appended right after the previous clause of a view or
 * wrapper statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.Iterator;
import java.util.List;

/**
 * Writes the primary key clause of a view or of a wrapper.
 */
public class Constraint2VQLConverter {

    private Constraint2VQLConverter() {
    }

    /**
     * Gives "\n    [CONSTRAINT 'name' ]PRIMARY KEY ( a, b )". The columns of a view are its field
     * identifiers; those of a wrapper are the column names of the source, written as literals.
     *
     * @param name name of the key, null for none
     * @param columns columns of the key
     * @param wrapper whether the key is the one of a wrapper
     * @param quote whether quotes are escaped as in VQL with properties
     */
    public static String toVQL(String name, List<String> columns, boolean wrapper, boolean quote) {
        final StringBuilder vql = new StringBuilder("\n    ");
        if (name != null) {
            // The key name is written as a quoted literal, not as an identifier, and is followed
            // by a space before PRIMARY KEY.
            vql.append("CONSTRAINT ").append(UtilConverter.surroundAndEscapeLiteral(name, quote)).append(' ');
        }
        vql.append("PRIMARY KEY ( ");
        // The iterator lets a comma go only between columns: a and b give "PRIMARY KEY ( a, b )".
        // An empty list gives "PRIMARY KEY (  )", and a null list throws NullPointerException.
        for (Iterator<String> it = columns.iterator(); it.hasNext();) {
            final String column = it.next();
            vql.append(wrapper ? UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(column, quote)
                    : UtilConverter.getIdentifier(column, quote));
            if (it.hasNext()) {
                vql.append(", ");
            }
        }
        return vql.append(" )").toString();
    }
}
