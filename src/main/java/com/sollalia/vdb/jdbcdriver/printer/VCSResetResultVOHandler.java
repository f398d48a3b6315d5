/*
 * Turns a reset result into a single-column result set listing its error messages, one row per
 * message.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSResetResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * {@link VCSResetResultVO} handler
 *
 */
public class VCSResetResultVOHandler implements MessageVOHandler {

    private static final String ERROR = "error";

    /**
     * Built once and reused as the schema of each result set this handler returns.
     */
    private static Field[] SCHEMA = new Field[] {new Field(ERROR,
                                                           "text")};


    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        VCSResetResultVO resetResultVO = (VCSResetResultVO) msg;
        ArrayList<Object[]> tuples = new ArrayList<Object[]>();
        // When the errors collection is null or empty, the result set has the error column but no
        // rows. A reset that reported no errors therefore reads as an empty listing.
        if (CollectionUtils.isNotEmpty(resetResultVO.getErrors())) {
            for (String error : resetResultVO.getErrors()) {
                Object[] row = new Object[1];
                row[0] = error;
                tuples.add(row);
            }
        }

        return new VDBJDBCResultSet(statement, SCHEMA, tuples, null);
    }
}
