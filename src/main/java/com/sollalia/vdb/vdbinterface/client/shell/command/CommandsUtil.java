/*
 * Turns VQL script text into a list of statements. parseVQLFile reads the file through ImportUtil
 * and hands its text to parseVQLString, which does three things in order: it checks the marker
 * that demands properties, splits the text with a quote-aware scanner, and substitutes variables
 * statement by statement, but only when properties are given. Missing variable names are gathered
 * over all statements, so one exception names every one of them. All members are static and no
 * state is kept between calls.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.ImportUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the statements of a VQL script for the shell commands. Statements end with ';' outside
 * quoted text and are returned without it; '#' comment lines are left out, and the ${name}
 * variables of an exported script are replaced by the values of its properties file.
 */
public class CommandsUtil {

    /**
     * The first line of a script whose variables are kept in a properties file.
     */
    private static final String REQUIRES_PROPERTIES_FILE = "# REQUIRES-PROPERTIES-FILE";

    /**
     * Captures the name between "${" and "}" as group 1; the name is non-empty and cannot contain
     * '}', so "${a}}" captures "a" and leaves the second brace as plain text.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private CommandsUtil() {
    }

    /**
     * Parses a VQL file that needs no properties file.
     *
     * @param file the VQL file (UTF-8)
     * @return the statements, in a modifiable list
     * @throws IOException if the file cannot be read
     * @throws MissingImportPropertiesException if the file requires a properties file
     */
    public static List<String> parseVQLFile(final File file) throws IOException, MissingImportPropertiesException {
        return parseVQLFile(file, null);
    }

    /**
     * Parses a VQL file, replacing its variables with the given properties.
     *
     * @param file the VQL file (UTF-8)
     * @param properties the values of the variables; may be null
     * @return the statements, in a modifiable list
     * @throws IOException if the file cannot be read
     * @throws MissingImportPropertiesException if the file requires a properties file and there
     *             is none, or if some of its variables have no value
     */
    public static List<String> parseVQLFile(final File file, final Properties properties)
            throws IOException, MissingImportPropertiesException {
        return parseVQLString(ImportUtil.readFile(file).toString(), properties);
    }

    /**
     * Parses VQL text, replacing its variables with the given properties.
     *
     * @param vql the VQL text
     * @param properties the values of the variables; may be null, and then the variables are kept
     *            as they are
     * @return the statements, in a modifiable list
     * @throws IOException never for text; declared like the file forms
     * @throws MissingImportPropertiesException if the text requires a properties file and there
     *             is none, or if some of its variables have no value
     */
    public static List<String> parseVQLString(final String vql, final Properties properties)
            throws IOException, MissingImportPropertiesException {
        // The marker is matched only at index 0, so any character before it, even a space or a
        // blank line, skips this check.
        if (properties == null && vql.startsWith(REQUIRES_PROPERTIES_FILE)) {
            throw new MissingImportPropertiesException("This VQL requires a properties file containing the value for the environment dependent properties");
        }
        // Splitting happens before substitution, so a ';' or '#' inside a property value never
        // splits or cuts a statement.
        final List<String> statements = splitStatements(vql);
        // Without properties the split statements come back as they are, with every ${...} left
        // untouched.
        if (properties == null) {
            return statements;
        }
        // The exception waits until every statement has been processed, so it lists all missing
        // names. For example, "A ${x}" and "B ${x} ${y}" with neither property set give missing
        // [x, y].
        final List<String> missing = new ArrayList<String>();
        final List<String> result = new LinkedList<String>();
        for (final String statement : statements) {
            result.add(replaceVariables(statement, properties, missing));
        }
        if (!missing.isEmpty()) {
            throw new MissingImportPropertiesException("The properties file has no value for: " + missing, missing);
        }
        return result;
    }

    /**
     * Replaces each variable that has a property value and writes an unknown one back unchanged,
     * adding its name to missing once.
     */
    private static String replaceVariables(final String statement, final Properties properties, final List<String> missing) {
        final Matcher matcher = VARIABLE.matcher(statement);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String value = properties.getProperty(matcher.group(1));
            if (value == null) {
                if (!missing.contains(matcher.group(1))) {
                    missing.add(matcher.group(1));
                }
                // quoteReplacement is needed because appendReplacement reads '$' and '\' as group
                // references and escapes, and the text being written back itself starts with '$'.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
            } else {
                // For the same reason a value such as "C:\data" or "a$b" must be quoted, or it
                // would be misread or throw.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Splits the text at each ';' that is outside quoted text. A line (or the rest of a line after
     * a ';') whose first non-blank character is '#', outside quoted text, is a comment and is
     * left out. Inside '...' a
     * backslash escapes the next character; a doubled quote closes and reopens the literal.
     */
    private static List<String> splitStatements(final String vql) {
        final List<String> statements = new LinkedList<String>();
        final StringBuilder current = new StringBuilder();
        // Holds the quote character that opened the current literal (' or "), or 0 outside quoted
        // text.
        char quote = 0;
        // Stays true while only whitespace has been seen since the last newline or ';', so "   #
        // note" is still a comment line.
        boolean lineStart = true;
        for (int i = 0; i < vql.length(); i++) {
            final char c = vql.charAt(i);
            if (quote == 0) {
                // The inner loop stops on the newline without passing it, and the for loop's i++
                // then steps over it. The comment and its newline are never appended, and
                // lineStart stays true for the next line.
                if (lineStart && c == '#') {
                    while (i < vql.length() && vql.charAt(i) != '\n') {
                        i++;
                    }
                    continue;
                }
                // The ';' itself is dropped, and the text after it counts as a line start, so "a;
                // # note" yields only "a".
                if (c == ';') {
                    addStatement(statements, current);
                    lineStart = true;
                    continue;
                }
                // The opening quote is appended below, so quote characters stay in the statement
                // text.
                if (c == '\'' || c == '"') {
                    quote = c;
                }
            } else if (c == quote) {
                quote = 0;
            } else if (quote == '\'' && c == '\\' && i + 1 < vql.length()) {
                current.append(c);
                i++;
                current.append(vql.charAt(i));
                continue;
            }
            current.append(c);
            if (c == '\n') {
                lineStart = true;
            } else if (!Character.isWhitespace(c)) {
                lineStart = false;
            }
        }
        // Flushes the text after the last ';', so a final statement without ';' is still returned.
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(final List<String> statements, final StringBuilder current) {
        // Trimming plus the empty check drops blank pieces, such as the gap in ";;" or the
        // whitespace after a final ';'.
        final String statement = current.toString().trim();
        if (statement.length() > 0) {
            statements.add(statement);
        }
        current.setLength(0);
    }
}
