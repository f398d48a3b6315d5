/*
 * Turns a list of objects into a single-column result set of names, with one row per element in
 * list order.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ObjectListHandler implements MessageVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        VDBObjectList list = (VDBObjectList) msg;
        Field[] fields = {new Field("name",
                                    "text")};
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        // The list is untyped, so each element's class decides how its name is obtained.
        List elements = list.getElements();
        for (int i = 0; i < elements.size(); ++i) {
            Object obj = elements.get(i);
            String elementName = null;
            // ListElementVO and VDBObject supply a name through getName. Any other element falls
            // back to toString, so a plain String element appears as itself.
            if (obj instanceof ListElementVO) {
                ListElementVO element = (ListElementVO) obj;
                elementName = element.getName();
            } else if (obj instanceof VDBObject) {
                VDBObject element = (VDBObject) obj;
                elementName = element.getName();
            } else {
                elementName = obj.toString();
            }
            // The row has exactly one entry, matching the single name column.
            Object[] row = {elementName};
            rows.add(row);
        }

        return new VDBJDBCResultSet(statement,
                                    fields,
                                    rows,
                                    null);
    }
}
