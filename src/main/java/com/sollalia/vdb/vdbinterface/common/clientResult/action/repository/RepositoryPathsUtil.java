/*
 * Builds the relative path of an element file by appending segments to one StringBuilder. When
 * asked, each name is escaped with RepositoryUtil.escapePathIfNecessary. The builder itself is
 * returned so that more text, such as an extension, can be appended.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.lang.StringUtils;

/**
 * Paths of the element files of a repository, relative to its root and without extension:
 * databases/&lt;db&gt;/&lt;folders&gt;/&lt;category&gt;/&lt;type&gt;/&lt;name&gt; for the elements of a
 * database, databases/&lt;db&gt;/&lt;db&gt; for the database itself and &lt;category&gt;/&lt;name&gt;
 * for elements that belong to no database.
 */
public final class RepositoryPathsUtil {

    private static final String DATABASES = "databases";

    private static final char SEPARATOR = '/';

    private RepositoryPathsUtil() {
    }

    /**
     * @param database database of the element, null for global elements
     * @param folder folder of the element ("/a/b"), null or "/" for none
     * @param category plural kind of element ("views", "datasources"...)
     * @param type subtype folder, null for none
     * @param name element name
     * @param escape whether the names are escaped for the file system
     */
    public static StringBuilder getPath(final String database, final String folder, final String category,
            final String type, final String name, final boolean escape) {
        final StringBuilder path = new StringBuilder();
        if (database != null) {
            // Folders are only written under a database; when the database is null, any folder
            // passed in is ignored.
            path.append(DATABASES).append(SEPARATOR).append(segment(database, escape)).append(SEPARATOR);
            // defaultString turns null into "", and split drops empty pieces. So "/a/b" gives the
            // folders a and b, while both null and "/" give none.
            for (String folderName : StringUtils.split(StringUtils.defaultString(folder), SEPARATOR)) {
                path.append(segment(folderName, escape)).append(SEPARATOR);
            }
        }
        // For the database's own file the category is left out: database "db", category
        // "databases" and name "db" give databases/db/db.
        if (database == null || !DATABASES.equals(category)) {
            path.append(category).append(SEPARATOR);
        }
        if (type != null) {
            path.append(segment(type, escape)).append(SEPARATOR);
        }
        // The name always comes last and is never followed by a separator.
        return path.append(segment(name, escape));
    }

    private static String segment(final String name, final boolean escape) {
        return escape ? RepositoryUtil.escapePathIfNecessary(name) : name;
    }
}
