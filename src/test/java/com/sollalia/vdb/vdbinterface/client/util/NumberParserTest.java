/*
 * Checks number formatting and parsing with explicit decimal and grouping separators.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumberParserTest {

    @Test
    void numbersAreShownAndParsedWithTheGivenSeparators() {
        // With comma as the decimal mark, dot for grouping and two digits, 1234.5 becomes
        // 1.234,50, even under an English locale.
        assertEquals("1.234,50", NumberParser.showNumber(1234.5, Locale.ENGLISH, 2, ",", "."));
        // With -1 digits and no separators, the value prints as is.
        assertEquals("1234.5", NumberParser.showNumber(1234.5, Locale.ENGLISH, -1, null, ""));
        assertEquals(new BigDecimal("1234.50"), NumberParser.parseNumber("1.234,50", null, Locale.ENGLISH, ",", ".", "decimal"));
        assertEquals(1500.0, NumberParser.parseNumber("1.5e+3", null, Locale.ENGLISH, null, null, "double"));
        // Text that does not parse gives null.
        assertNull(NumberParser.parseNumber("x", null, Locale.ENGLISH, null, null, "float"));
    }
}
