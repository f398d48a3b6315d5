/*
 * Turns a contents result into a single-column result set with one row per content string, in the
 * collection's iteration order.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSContentsVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * {@link VCSContentsVO} handler
 *
 */
public class VCSContentsVOHandler implements MessageVOHandler {

    private static final String CONTENT = "content";

    private static Field[] SCHEMA = new Field[] {new Field(CONTENT,
                                                           "text")};


    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        VCSContentsVO contentVO = (VCSContentsVO) msg;
        ArrayList<Object[]> tuples = new ArrayList<Object[]>();
        // A null or empty contents collection gives a result set with the content column and zero
        // rows.
        if (CollectionUtils.isNotEmpty(contentVO.getContents())) {
            for (String content : contentVO.getContents()) {
                Object[] row = new Object[1];
                // Each string is stored as is, so a null entry becomes a null column value.
                row[0] = content;
                tuples.add(row);
            }
        }

        return new VDBJDBCResultSet(statement, SCHEMA, tuples, null);
    }
}
