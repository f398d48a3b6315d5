/*
 * Checks, by exact text, what IndexVO2VQLConverter.toVQL writes for a cache index and for a view
 * index under three of its overloads. The cache index is rendered twice, so the same object shows
 * both the CREATE OR REPLACE and the DECLARE forms.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IndexVO2VQLConverterTest {

    @Test
    void cacheAndViewIndexes() {
        // The name holds a quote and the second column holds a space, so both need quoting. In
        // plain VQL the inner quote is doubled, which gives "i""x".
        IndexVO cache = new IndexVO("i\"x", IndexVO.IndexTarget.CACHE, IndexVO.IndexType.OTHER, Arrays.asList("a", "b c"));
        cache.setUnique(true);
        cache.setColumnOrder(Collections.singletonMap("a", IndexVO.ColumnOrder.DESC));
        // The single quotes inside the custom DDL are doubled when the DDL is wrapped as DDL
        // '...'.
        cache.setCustomDDL("CREATE INDEX x ON t(a) COMMENT 'c'");

        // With this call's flags the clause starts with CREATE OR REPLACE, and the four-space
        // indent argument prefixes the line.
        assertEquals("    CREATE OR REPLACE CACHE INDEX \"i\"\"x\" UNIQUE  ON (a DESC, \"b c\") DDL 'CREATE INDEX x ON t(a) COMMENT ''c'''",
                IndexVO2VQLConverter.toVQL(cache, "    ", false, false, true).toString());
        // Quoted as in VQL with properties, the identifiers escape their quotes with a backslash.
        assertEquals("    DECLARE CACHE INDEX \"i\\\"x\" UNIQUE  ON (a DESC, \"b c\") DDL 'CREATE INDEX x ON t(a) COMMENT ''c'''",
                IndexVO2VQLConverter.toVQL(cache, "    ", true).toString());

        // A HASH view index marked as primary key renders as PRIMARY. The empty indent leaves no
        // leading spaces, and the names pk and id need no quoting.
        IndexVO view = new IndexVO("pk", IndexVO.IndexTarget.VIEW, IndexVO.IndexType.HASH, Collections.singletonList("id"));
        view.setPrimaryKey(true);
        assertEquals("DECLARE VIEW HASH INDEX pk PRIMARY  ON (id)", IndexVO2VQLConverter.toVQL(view, "").toString());
    }
}
