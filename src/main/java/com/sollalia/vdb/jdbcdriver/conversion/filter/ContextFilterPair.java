/*
 * Holds one key and value of a CONTEXT clause and writes them as two escaped, quoted literals
 * joined by " = ".
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

/**
 * One entry of the CONTEXT clause that a {@link ContextFilter} adds, e.g. {@code 'i18n' = 'us_pst'}.
 */
public class ContextFilterPair {

    private final String contextKey;

    private final String value;

    /**
     * Both values are kept as they are given, and the quoting happens only when the clause is
     * written.
     */
    public ContextFilterPair(String contextKey, String value) {
        this.contextKey = contextKey;
        this.value = value;
    }

    public String getContextKey() {
        return this.contextKey;
    }

    public String getPairContextClause() {
        // Each side goes through UtilConverter.surroundAndEscapeLiteral, so a quote inside the key
        // or value is escaped and cannot end the literal early.
        return UtilConverter.surroundAndEscapeLiteral(this.contextKey) + " = " + UtilConverter.surroundAndEscapeLiteral(this.value);
    }
}
