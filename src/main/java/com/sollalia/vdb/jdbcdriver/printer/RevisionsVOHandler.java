/*
 * Turns a revisions result into a single-column result set with one row per revision, holding each
 * revision's toString text.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.RevisionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSRevisionVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * {@link RevisionsVO} handler
 *
 */
public class RevisionsVOHandler implements MessageVOHandler {

    private static final String REVISION = "revision";

    /**
     * Built once and passed as the schema of each result set this handler creates.
     */
    private static final Field[] SCHEMA = new Field[] {new Field(REVISION,
                                                                 "text")};


    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        RevisionsVO revVO = (RevisionsVO) msg;
        ArrayList<Object[]> tuples = new ArrayList<Object[]>();
        // A null or empty revision collection yields a result set with the revision column but no
        // rows, not an error.
        if (CollectionUtils.isNotEmpty(revVO.getRevisions())) {
            for (VCSRevisionVO revision : revVO.getRevisions()) {
                Object[] row = new Object[1];
                row[0] = revision.toString();
                tuples.add(row);
            }
        }

        return new VDBJDBCResultSet(statement, SCHEMA, tuples, null);
    }
}
