/*
 * Checks the VQL text helpers of UtilConverter: when identifiers need quotes, and how quotes
 * inside identifiers and string literals are escaped in the two styles picked by the boolean
 * argument. It also covers key-value and list literals, the regex-based escape, and brackets that
 * must enclose a whole statement.
 */
package com.sollalia.util.vql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilConverterTest {

    @Test
    void identifiersAreQuotedOnlyWhenVqlCannotReadThemBare() {
        assertEquals("my_view1", UtilConverter.getIdentifier("my_view1", false));
        // A plain word such as Select still needs quotes, while a name starting with a digit or
        // holding a space needs them for its shape.
        assertEquals("\"Select\"", UtilConverter.getIdentifier("Select", false));
        assertEquals("\"1st view\"", UtilConverter.getIdentifier("1st view", false));
        // With false an inner double quote is doubled; with true it is escaped with a backslash
        // instead.
        assertEquals("\"a\"\"b\"", UtilConverter.getIdentifier("a\"b", false));
        assertEquals("\"a\\\"b\"", UtilConverter.getIdentifier("a\"b", true));
        // extractIdentifier reverses the doubling and drops the outer quotes.
        assertEquals("a\"b", UtilConverter.extractIdentifier("\"a\"\"b\""));
        assertEquals("db.\"my view\"", UtilConverter.getCompleteViewName("\"db\".\"my view\""));
        // A dot inside quotes is part of the catalog name, not a separator.
        assertEquals("my.db", UtilConverter.getCatalogFromViewName("\"my.db\".v"));
        assertTrue(UtilConverter.inValidFolderOrDescription("a\"b"));
        assertFalse(UtilConverter.inValidFolderOrDescription("/a/b"));
    }

    @Test
    void literalsEscapeTheirQuotes() {
        assertEquals("'it''s'", UtilConverter.surroundAndEscapeLiteral("it's", false));
        assertEquals("'it\\'s'", UtilConverter.surroundAndEscapeLiteral("it's", true));
        assertEquals("it's", UtilConverter.unEscapeSimpleQuote("it''s", false));
        // The data source and non-ITP wrapper form backslash-escapes double quotes, while the ITP
        // form keeps them as they are.
        assertEquals("'say \\\"hi\\\"'", UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP("say \"hi\"", false));
        assertEquals("'say \"hi\"'", UtilConverter.surroundAndEscapeITPWrapperLiteral("say \"hi\"", false));
        assertEquals("URI = 'x''y'", UtilConverter.getStrKeyValuePair("URI", "x'y", false));
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("k", "v");
        map.put("k2", "w'");
        // The pairs follow the map's insertion order, with the separator only between them, so a
        // LinkedHashMap keeps the expected text stable.
        assertEquals("'k'='v';'k2'='w'''", UtilConverter.getStrKeyValuePairMap(map, ';'));
        assertEquals("'a', 'b'", UtilConverter.surroundAndEscapeLiteralList(Arrays.asList("a", "b")));
        assertEquals("'a' 'b'", UtilConverter.surroundAndEscapeLiteralListWithSpaces(Arrays.asList("a", "b")));
        // Each pair is a regex and its replacement, so every dot becomes two dots.
        assertEquals("a..b..c", UtilConverter.escape("a.b.c", new String[][] { { "\\.", "\\.\\." } }));
        assertEquals("TRANSACTION_SERIALIZABLE", UtilConverter.getTransactionIsolationAsText(Connection.TRANSACTION_SERIALIZABLE));
    }

    @Test
    void bracketsEncloseTheWholeTextOnce() {
        assertEquals("SELECT (a) FROM t", UtilConverter.removeBrackets("(SELECT (a) FROM t)"));
        // Left unchanged because the first bracket closes before the end, so the outer pair does
        // not enclose the whole text.
        assertEquals("(a) UNION (b)", UtilConverter.removeBrackets("(a) UNION (b)"));
        StringBuffer sb = new StringBuffer();
        UtilConverter.appendBrackets(sb, "SELECT ')' FROM t", false);
        // Text already enclosed in brackets is appended as it is; in the first call, a bracket
        // inside a string literal does not count.
        UtilConverter.appendBrackets(sb, "(x)", false);
        assertEquals("(SELECT ')' FROM t)(x)", sb.toString());
    }
}
