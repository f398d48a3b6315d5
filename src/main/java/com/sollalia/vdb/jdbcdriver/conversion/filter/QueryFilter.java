/*
 * Base for statement rewriters: each filter is bound to one statement type, and only statements of
 * that type reach its applyFilter.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

/**
 * Rewrites the statements of a given type before the driver sends them (see
 * {@link com.sollalia.vdb.jdbcdriver.VDBJDBCStatement}).
 */
public abstract class QueryFilter {

    /** Type of the SELECT statements. */
    public static final int QUERY_SELECT = 1;

    /** Type of the other statements. */
    public static final int QUERY_OTHER = 2;

    /**
     * One of QUERY_SELECT or QUERY_OTHER, fixed when the filter is built; it decides which
     * statements filter passes to applyFilter.
     */
    private final int queryType;

    protected QueryFilter(int queryType) {
        this.queryType = queryType;
    }

    /**
     * @return the statement rewritten if it is of the type of this filter, else unchanged
     */
    public String filter(String query, int type) {
        // For example, a filter built with QUERY_SELECT returns a statement of type QUERY_OTHER
        // untouched, and applyFilter never sees it.
        return type == this.queryType ? applyFilter(query) : query;
    }

    protected abstract String applyFilter(String query);
}
