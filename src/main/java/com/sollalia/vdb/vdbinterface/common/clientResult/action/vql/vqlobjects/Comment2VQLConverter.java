/*
 * Converts a stored commentary into a single VQL comment block. The five-argument toVQL forwards
 * with no properties and no database, and the seven-argument one casts the object and prefixes
 * every line. The returned list always holds exactly one string, however many lines the commentary
 * has, and the drop, replace and dependency flags do not change it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes a {@link VQLCommentaryVO} as one VQL comment: each of its lines after "# ", each ending
 * in its own line break, as comments take no ';'.
 */
public class Comment2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration) throws InvalidVDBObjectException {
        return toVQL(vdbObj, dropElements, createOrReplace, includeDependencies, configuration, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean dropElements, boolean createOrReplace, boolean includeDependencies,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        final StringBuilder comment = new StringBuilder();
        // The cast expects a VQLCommentaryVO; any other object ends in a ClassCastException, not
        // an InvalidVDBObjectException. Splitting on "\n" drops trailing empty lines, so "a\nb\n"
        // gives "# a" and "# b", and a "\r" before a break stays in its line.
        for (String line : ((VQLCommentaryVO) vdbObj).getCommentary().split("\n")) {
            comment.append("# ").append(line).append(EOL);
        }
        final List<String> vql = new LinkedList<String>();
        vql.add(comment.toString());
        return vql;
    }
}
