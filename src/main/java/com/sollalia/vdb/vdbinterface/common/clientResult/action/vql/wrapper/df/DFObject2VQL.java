/*
 * Writes the body of a delimited file data source statement for DataSourceObject2VQL. appendBody
 * puts one clause per line, indented four spaces, using the base helpers for routes, literals,
 * numbers and the description. Flags are written only when they differ from what leaving the
 * clause out means.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataSourceObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;

/**
 * Writes the VQL of a delimited file data source:
 * <pre>
 * CREATE [OR REPLACE] DATASOURCE DF &lt;id&gt;
 *     [FOLDER = '..']
 *     ROUTE &lt;data route&gt;
 *     [COLUMNDELIMITER = '..' [MULTICHARACTERDELIMITER]] [ENDOFLINEDELIMITER = '..']
 *     [BEGINDELIMITER = '..' [FROM VARIABLE] [INCLUDE]] [ENDDELIMITER = '..' [INCLUDE]]
 *     [TUPLEPATTERN = '..'] [HEADERPATTERN = '..'] [HEADER = TRUE]
 *     [IGNOREMATCHINGERRORS = FALSE] [IGNORE_ROUTE_ERRORS = TRUE] [TRANSFER_RATE_FACTOR = x] [DESCRIPTION = '..']&lt;SC&gt;
 * </pre>
 * preceded by its DROP and followed by its CHOWN when asked, as the JSON data source is.
 */
public class DFObject2VQL extends DataSourceObject2VQL<DFDataSourceVO> {

    public DFObject2VQL() {
        // Passes the value-object class and the keyword DF to the shared data source writer.
        super(DFDataSourceVO.class, "DF");
    }

    @Override
    protected void appendBody(StringBuilder query, DFDataSourceVO object, boolean generateProperties) {
        // The data route always comes first in the body.
        appendRoute(query, "ROUTE", object.getDataRoute(), object, generateProperties);
        if (object.getColumnDelimiter() != null) {
            // MULTICHARACTERDELIMITER is written only right after a column delimiter. If the flag
            // is set but there is no delimiter, nothing is written.
            appendLiteral(query, "COLUMNDELIMITER", object.getColumnDelimiter(), generateProperties);
            if (object.isMultiCharacterDelimiter()) {
                query.append(" MULTICHARACTERDELIMITER");
            }
        }
        appendLiteral(query, "ENDOFLINEDELIMITER", object.getEolDelimiter(), generateProperties);
        // FROM VARIABLE and INCLUDE only modify a begin delimiter, so both are skipped without
        // one. Boolean.TRUE.equals treats a null FROM VARIABLE flag as false.
        if (object.getBeginDelimiter() != null) {
            appendLiteral(query, "BEGINDELIMITER", object.getBeginDelimiter(), generateProperties);
            if (Boolean.TRUE.equals(object.getBeginDelimiterFromVariable())) {
                query.append(" FROM VARIABLE");
            }
            if (object.isIncludeBeginDelimiter()) {
                query.append(" INCLUDE");
            }
        }
        if (object.getEndDelimiter() != null) {
            // The INCLUDE for the end delimiter is likewise written only when an end delimiter is
            // set.
            appendLiteral(query, "ENDDELIMITER", object.getEndDelimiter(), generateProperties);
            if (object.isIncludeEndDelimiter()) {
                query.append(" INCLUDE");
            }
        }
        appendLiteral(query, "TUPLEPATTERN", object.getTuplePattern(), generateProperties);
        appendLiteral(query, "HEADERPATTERN", object.getHeaderPattern(), generateProperties);
        // Only a true header flag is written, since leaving out HEADER covers false.
        if (object.isHeader()) {
            query.append('\n').append("    ").append("HEADER = TRUE");
        }
        // Matching errors are ignored unless told otherwise, so only FALSE is written.
        if (!object.isIgnoreMatchingErrors()) {
            query.append('\n').append("    ").append("IGNOREMATCHINGERRORS = FALSE");
        }
        // Written only when route errors are ignored. Otherwise the clause is left out.
        if (object.getIgnoreRouteErrors()) {
            query.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = TRUE");
        }
        // The transfer rate is handed to appendNumber along with its keyword.
        appendNumber(query, "TRANSFER_RATE_FACTOR", object.getTransferRate());
        // The description is the last clause of the body.
        appendDescription(query, object, generateProperties);
    }
}
