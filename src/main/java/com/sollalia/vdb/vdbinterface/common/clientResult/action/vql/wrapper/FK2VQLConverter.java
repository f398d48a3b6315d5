/*
 * Turns a wrapper's foreign keys into CONSTRAINT clauses for its CREATE statement. toVQL writes
 * each key on its own indented line, and the private columns helper writes both the local and the
 * referenced column lists.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperForeignKeyVO;

import java.util.Collection;
import java.util.List;

/**
 * Writes the foreign key clauses of a wrapper, one per line:
 * CONSTRAINT 'fk' FOREIGN KEY ( 'a' ) REFERENCES 'relation' ( 'b' ).
 */
public class FK2VQLConverter {

    private FK2VQLConverter() {
    }

    public static String toVQL(Collection<WrapperForeignKeyVO> foreignKeys) {
        final StringBuilder vql = new StringBuilder();
        // Every clause starts with a line break, so an empty collection gives "" and a non-empty
        // one begins on a new line.
        for (WrapperForeignKeyVO foreignKey : foreignKeys) {
            // The key name is quoted by surroundAndEscapeLiteral, while the relation and the
            // columns go through the data source or wrapper variant.
            vql.append("\n    CONSTRAINT ").append(UtilConverter.surroundAndEscapeLiteral(foreignKey.getName()))
                    .append(" FOREIGN KEY ( ").append(columns(foreignKey.getColumns()))
                    .append(" ) REFERENCES ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(foreignKey.getReferencedRelation()))
                    .append(" ( ").append(columns(foreignKey.getReferencedColumns())).append(" )");
        }
        return vql.toString();
    }

    private static String columns(List<String> columns) {
        final StringBuilder vql = new StringBuilder();
        for (String column : columns) {
            // Columns a and b give quoted a, ", ", quoted b; an empty list gives "".
            if (vql.length() > 0) {
                vql.append(", ");
            }
            vql.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(column));
        }
        return vql.toString();
    }
}
