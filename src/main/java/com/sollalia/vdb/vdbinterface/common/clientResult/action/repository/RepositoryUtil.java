package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

/**
 * Layout of the element files of a repository.
 */
public final class RepositoryUtil {

    /**
     * Subtype folders of data sources and wrappers, named after their type.
     */
    public enum subTypes {
        jdbc, odbc, ws, xml, json, df, ldap, olap, custom
    }

    /**
     * Characters that a file name cannot hold, besides the escape character '%' itself.
     */
    private static final String PATH_RESERVED_CHARS = "%/\\:*?\"<>|";

    private RepositoryUtil() {
    }

    /**
     * Writes each character that a file name cannot hold as '%' and its two hexadecimal digits,
     * e.g. "a/b" gives "a%2Fb". A name with none of them is returned unchanged.
     */
    public static String escapePathIfNecessary(final String name) {
        if (name == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (PATH_RESERVED_CHARS.indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
