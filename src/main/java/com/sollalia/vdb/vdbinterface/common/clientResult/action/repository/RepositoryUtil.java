/*
 * Maps between the element files of a repository and VQL. It percent-escapes names that a file
 * system cannot hold and reverses this. It computes offsets into paths of the form
 * /databases/<db>/..., and it walks element folders until it meets a category folder. The offset
 * from skipDatabaseName can serve as the start for skipFolders.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import org.apache.commons.lang.ArrayUtils;

import java.io.CharArrayWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Layout of the element files of a repository.
 */
public final class RepositoryUtil {

    /**
     * Subtype folders of data sources and wrappers, named after their type.
     */
    public enum subTypes {
        /**
         * The constants are lower case so that name() matches the folder name exactly.
         */
        jdbc, odbc, ws, xml, json, df, ldap, olap, custom
    }

    /**
     * Characters that a file name cannot hold, besides the escape character '%' itself.
     */
    private static final String PATH_RESERVED_CHARS = "%/\\:*?\"<>|";

    /**
     * Category folders whose elements are not exported one by one: the deployments of the web
     * container, kept under their own type folders.
     */
    public static final Collection<String> notExpotableIndividualy = Collections.unmodifiableList(Arrays.asList("webcontainer"));

    /**
     * Category folders, at the root of the repository, of the elements that belong to no single
     * database.
     */
    public static final String[] multipleDBTypes = {"users", "roles"};

    /**
     * Category folders of the elements of a database. A folder of the database with any other
     * name is a folder of elements.
     */
    private static final Collection<String> DATABASE_CATEGORIES = Arrays.asList("datasources", "wrappers", "views", "types",
            "storedprocedures", "listeners", "maps", "associations", "webcontainer");

    /**
     * Both of its slashes count toward the offset that skipDatabaseName returns.
     */
    private static final String DATABASES_FOLDER = "/databases/";

    private RepositoryUtil() {
    }

    /**
     * @return the offset, in "/databases/&lt;database&gt;/...", of what follows the database folder
     */
    public static int skipDatabaseName(final String databaseName) {
        // Uses the escaped length because the folder holds the escaped name. For "a/b" the result
        // is 11 + 5 ("a%2Fb") + 1 = 17. A null name throws NullPointerException.
        return DATABASES_FOLDER.length() + escapePathIfNecessary(databaseName).length() + "/".length();
    }

    /**
     * Skips the folders of elements that start at <code>start</code> in <code>path</code>, writing
     * them, each after a '/', to <code>folders</code>. A last segment with no '/' after it is a
     * folder too, unless it is a category folder.
     *
     * @return the offset after the folders (<code>start</code> if there are none), or -1 for an
     *         empty segment
     */
    public static int skipFolders(final int start, final String path, final CharArrayWriter folders) {
        // Example: start 0 in "f1/f2/views/v" writes "/f1/f2" to folders and returns 6, the offset
        // of "views".
        int current = start;
        while (current < path.length()) {
            // Each pass takes the text up to the next '/', or to the end of the path if there is
            // none.
            int end = path.indexOf('/', current);
            if (end == -1) {
                end = path.length();
            }
            final String segment = path.substring(current, end);
            // An empty segment comes from "//" or from a start that falls on a '/'. Folders found
            // before it stay written in the writer.
            if (segment.isEmpty()) {
                return -1;
            }
            // A segment named like a category ends the walk, and current is left at its first
            // character.
            if (DATABASE_CATEGORIES.contains(segment)) {
                break;
            }
            folders.append('/').append(segment);
            // At the end of the path, current becomes the path length instead of one past it,
            // which ends the loop. A path ending in '/' ends the same way and gives no empty
            // segment.
            current = end == path.length() ? end : end + "/".length();
        }
        return current;
    }

    /**
     * @return whether the elements of a type are kept in subtype folders ("datasource", "wrapper")
     */
    public static boolean hasSubtypes(final String elementType) {
        return "datasource".equals(elementType) || "wrapper".equals(elementType);
    }

    public static boolean containsType(final String[] types, final String typeName) {
        // ArrayUtils.contains returns false for a null array instead of throwing.
        return ArrayUtils.contains(types, typeName);
    }

    /**
     * @return the name of a file or folder as a VQL identifier: unescaped, and quoted if needed
     */
    public static String ensureIdentifier(final String name) {
        return UtilConverter.getIdentifier(unescapePathIfNecessary(name));
    }

    /**
     * Reverts {@link #escapePathIfNecessary(String)}.
     */
    public static String unescapePathIfNecessary(final String name) {
        // Null, or a name with no '%', is returned as the same object.
        if (name == null || name.indexOf('%') == -1) {
            return name;
        }
        final StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (c == '%' && i + 2 < name.length() && isHex(name.charAt(i + 1)) && isHex(name.charAt(i + 2))) {
                // The two hex digits give the character code, so "%2F" gives '/'. The index then
                // moves past both digits.
                sb.append((char) Integer.parseInt(name.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isHex(final char c) {
        // Character.digit accepts both letter cases, so "%2f" decodes like "%2F".
        return Character.digit(c, 16) != -1;
    }

    /**
     * Writes each character that a file name cannot hold as '%' and its two hexadecimal digits,
     * e.g. "a/b" gives "a%2Fb". A name with none of them is returned unchanged.
     */
    public static String escapePathIfNecessary(final String name) {
        // Null is passed through so that callers can escape optional names.
        if (name == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (PATH_RESERVED_CHARS.indexOf(c) >= 0) {
                // %02X writes two uppercase digits, which is enough because every reserved
                // character is ASCII: ':' gives "%3A". Escaping '%' itself keeps the mapping
                // reversible, so "50%" becomes "50%25".
                sb.append('%').append(String.format("%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
