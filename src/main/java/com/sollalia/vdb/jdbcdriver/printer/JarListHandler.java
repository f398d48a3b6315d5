/*
 * Turns a list of jar descriptions into a three-column result set of jar name, function category
 * and the functions in that category. Each jar gives one row per non-empty category, in the order
 * condition, aggregate, ITP. Within a row, function names are upper-cased and joined by a comma
 * and space. A jar with no functions in any category still gives one row, with nulls in the last
 * two columns.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBJarsList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Set;

public class JarListHandler implements MessageVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        VDBJarsList list = (VDBJarsList) msg;
        ArrayList<Object[]> tuples = new ArrayList<Object[]>();

        int index = 0;
        Field[] fields = new Field[3];
        fields[index++] = new Field("jar_name",
                                    "text");
        fields[index++] = new Field("functions_type",
                                    "text");
        fields[index] = new Field("functions",
                                  "text");

        String elementName;
        String fName;
        String aggregate = "AGGREGATE";
        String condition = "CONDITION";
        String itp = "ITP";

        for (JarInfoVO jarInfo : list.getElements()) {
            elementName = jarInfo.getName();

            Set<String> functions;
            // Set when any category yields a row. If it stays false, the jar gets the placeholder
            // row at the end.
            boolean anyFunction = false;

            // For a jar j1 whose condition functions are f and g, this block adds the row (j1,
            // CONDITION, "F, G"). Name order follows the set's iteration order.
            functions = jarInfo.getConditionFunctions();
            if (!functions.isEmpty()) {
                anyFunction = true;
                StringBuilder sb = new StringBuilder();
                // Skips the separator before the first name, so the joined text has no leading
                // comma.
                boolean first = true;
                for (String functionName : functions) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    fName = functionName.toUpperCase();
                    sb.append(fName);
                }
                fName = sb.toString();
                Object[] row = new Object[3];
                index = 0;
                row[index++] = elementName;
                row[index++] = condition;
                row[index] = fName;
                tuples.add(row);
            }

            // Aggregate functions get the same join-and-row treatment as condition functions,
            // labelled AGGREGATE.
            functions = jarInfo.getAggregateFunctions();
            if (!functions.isEmpty()) {
                anyFunction = true;
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (String functionName : functions) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    fName = functionName.toUpperCase();
                    sb.append(fName);
                }
                fName = sb.toString();
                Object[] row = new Object[3];
                index = 0;
                row[index++] = elementName;
                row[index++] = aggregate;
                row[index] = fName;
                tuples.add(row);
            }

            // ITP functions are handled the same way, labelled ITP, so one jar can contribute up
            // to three rows.
            functions = jarInfo.getItpFunctions();
            if (!functions.isEmpty()) {
                anyFunction = true;
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (String functionName : functions) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    fName = functionName.toUpperCase();
                    sb.append(fName);
                }
                fName = sb.toString();
                Object[] row = new Object[3];
                index = 0;
                row[index++] = elementName;
                row[index++] = itp;
                row[index] = fName;
                tuples.add(row);
            }

            // Keeps jars without functions visible in the listing. Their type and functions
            // columns are null rather than empty text.
            if (!anyFunction) {
                Object[] row = new Object[3];
                index = 0;
                row[index++] = elementName;
                row[index++] = null;
                row[index] = null;
                tuples.add(row);
            }
        }
        return new VDBJDBCResultSet(statement,
                                    fields,
                                    tuples,
                                    null);


    }
}
