/*
 * Joins the text that IndexVO2VQLConverter gives for each index, passing a newline and an indent
 * as the prefix; an empty collection gives "".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.IndexVO2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

import java.util.Collection;

/**
 * Writes the index clauses of a wrapper, one per line.
 */
public class Index2VQLConverter {

    private Index2VQLConverter() {
    }

    public static String toVQL(Collection<IndexVO> indexes) {
        final StringBuilder vql = new StringBuilder();
        for (IndexVO index : indexes) {
            vql.append(IndexVO2VQLConverter.toVQL(index, "\n    "));
        }
        return vql.toString();
    }
}
