/*
 * Builds ${name} references and escapes text placed inside them, so that a literal backslash,
 * dollar sign or brace in a name is not read as syntax. Whole names keep their dots as separators,
 * while single name parts escape their dots as well.
 */
package com.sollalia.util.properties;

/**
 * Names of the variables that VQL reads from a properties file, written ${name}.
 */
public final class PropertiesUtil {

    private static final String VARIABLE_START = "${";

    private static final String VARIABLE_END = "}";

    private PropertiesUtil() {
    }

    /**
     * The reference to the variable, as written in VQL.
     */
    public static String getVariable(final String variable) {
        // Does no escaping. Names that may hold special characters must go through one of the
        // escape methods first.
        return VARIABLE_START + variable + VARIABLE_END;
    }

    /**
     * Escapes with a backslash the characters that would end or nest the reference: '\', '$',
     * '{' and '}'. Dots are kept: they separate the parts of the name.
     */
    public static String escapeVariableCharacters(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            // The backslash itself is escaped too; otherwise an original backslash would escape
            // the character after it. For example, a$b{c} becomes a\$b\{c\}.
            if (c == '\\' || c == '$' || c == '{' || c == '}') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Escapes one part of a variable name: as escapeVariableCharacters, and its dots too, so that
     * they do not split the part.
     */
    public static String escapeVariableFragmentCharacters(final String value) {
        final String escaped = escapeVariableCharacters(value);
        // Dots are escaped after the other characters, so the backslashes added here are not
        // doubled. For example, a.b$ becomes a.b\$ and then a\.b\$.
        return escaped == null ? null : escaped.replace(".", "\\.");
    }
}
