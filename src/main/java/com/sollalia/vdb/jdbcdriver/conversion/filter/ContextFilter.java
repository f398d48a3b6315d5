/*
 * Appends a CONTEXT clause, built from a keyed set of context filter pairs, to query text that
 * does not already have a CONTEXT or TRACE clause. Pairs are added one at a time, merged from
 * another filter or removed by key. They are read only when applyFilter joins their clauses.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import org.apache.commons.collections4.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ContextFilter extends QueryFilter {

    /**
     * Matches single- or double-quoted literals. Words inside them, as in select 'trace' from t,
     * are blanked out before the clause checks.
     */
    private static final Pattern QUOTED_TEXT = Pattern.compile("'[^']*'|\"[^\"]*\"");

    private static final Pattern CONTEXT_CLAUSE = Pattern.compile("\\bcontext\\s*\\(");

    private static final Pattern TRACE_CLAUSE = Pattern.compile("\\btrace\\b");

    /**
     * Keyed by each pair's context key, so adding a second pair with the same key replaces the
     * first.
     */
    private Map<String, ContextFilterPair> contextFilterPairs;


    public ContextFilter(ContextFilter ctxFilter) {
        super(QueryFilter.QUERY_SELECT);
        this.contextFilterPairs = new HashMap<String, ContextFilterPair>();
        // Copies the map entries, so later adds or removes on either filter leave the other
        // unchanged. The pair objects themselves are shared.
        this.contextFilterPairs.putAll(ctxFilter.contextFilterPairs);
    }


    public ContextFilter() {
        super(QueryFilter.QUERY_SELECT);
        this.contextFilterPairs = new HashMap<String, ContextFilterPair>();
    }


    public void addContextFilterPair(ContextFilterPair contextFilterPair) {
        this.contextFilterPairs.put(contextFilterPair.getContextKey(), contextFilterPair);
    }


    public void addContextFilter(ContextFilter ctxFilter) {
        this.contextFilterPairs.putAll(ctxFilter.contextFilterPairs);
    }


    public void removeContextFilterPair(String key) {
        if (this.contextFilterPairs != null) {
            this.contextFilterPairs.remove(key);
        }
    }


    /**
     * Checks if the query already contains a CONTEXT or TRACE clause. If neither exists and the context filter pairs
     * are not empty, appends a CONTEXT clause with the clauses of all the pairs.
     */
    @Override
    protected String applyFilter(String query) {
        // The checks run on a lowercased copy, so Trace or CONTEXT is found in any case. The
        // untrimmed original is what gets extended.
        String queryAux = query.trim().toLowerCase();
        String result = query;
        // Check if there is a CONTEXT clause.
        String clauses = QUOTED_TEXT.matcher(queryAux).replaceAll(" ");
        if (MapUtils.isNotEmpty(this.contextFilterPairs) && !CONTEXT_CLAUSE.matcher(clauses).find()
                && !TRACE_CLAUSE.matcher(clauses).find()) {
            boolean addComma = false;
            StringBuilder sb = new StringBuilder();
            for (ContextFilterPair ctxFilterPair : this.contextFilterPairs.values()) {
                if (addComma) {
                    sb.append(", ");
                }
                sb.append(ctxFilterPair.getPairContextClause());
                addComma = true;
            }
            // With pairs whose clauses are A and B and the query select * from v, the result is
            // select * from v context (A, B ). Clause order follows HashMap iteration.
            result = query + " " + "context (" + sb.toString() + " )";
        }
        return result;
    }

}
