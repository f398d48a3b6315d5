/*
 * Turns a custom-elements result into a two-column result set of function type and function name,
 * with one row per function. Condition functions come first, then aggregate, then ITP. Each name
 * is upper-cased, so a condition function myCond becomes the row CONDITION, MYCOND.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation.JarCustomElementsResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class JarCustomElementsHandler implements MessageVOHandler {

    private static final String COND_FUNCTIONS = "CONDITION";
    private static final String AGGR_FUNCTIONS = "AGGREGATE";
    private static final String ITP_FUNCTIONS = "ITP";


    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        JarCustomElementsResult result = (JarCustomElementsResult) msg;
        ArrayList<Object[]> tuples = new ArrayList<Object[]>();

        int index = 0;
        Field[] fields = new Field[2];
        // The column order here must match the row layout below: type at index 0, name at index 1.
        fields[index++] = new Field("function_type",
                                    "text");
        fields[index] = new Field("function_name",
                                  "text");
        String fName;
        for (String function : result.getConditionFunctions()) {
            fName = function.toUpperCase();
            Object[] row = new Object[2];
            // index is reused from the header setup and must be reset to 0 for each new row.
            index = 0;
            row[index++] = COND_FUNCTIONS;
            row[index] = fName;
            tuples.add(row);
        }

        // Same row shape as the condition loop; only the type label differs.
        for (String function : result.getAggregateFunctions()) {
            fName = function.toUpperCase();
            Object[] row = new Object[2];
            index = 0;
            row[index++] = AGGR_FUNCTIONS;
            row[index] = fName;
            tuples.add(row);
        }

        // ITP functions follow last, with the same two-entry row and the ITP label.
        for (String function : result.getItpFunctions()) {
            fName = function.toUpperCase();
            Object[] row = new Object[2];
            index = 0;
            row[index++] = ITP_FUNCTIONS;
            row[index] = fName;
            tuples.add(row);
        }

        return new VDBJDBCResultSet(statement,
                                    fields,
                                    tuples,
                                    null);
    }
}
