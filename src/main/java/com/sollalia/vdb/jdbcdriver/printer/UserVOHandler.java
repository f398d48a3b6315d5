/*
 * Turns a user description into a one-row result set with the user's name, description and admin
 * flag.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        UserVO user = (UserVO) msg;
        Field[] fields = new Field[3];
        Object[] row = new Object[3];
        List<Object[]> tuples = new LinkedList<Object[]>();

        fields[0] = new Field("name", "text");
        fields[1] = new Field("description", "text");
        fields[2] = new Field("admin", "text");
        row[0] = user.getName();
        row[1] = user.getDescription();
        // The admin flag is stored as the text true or false, matching the text type declared for
        // that column.
        row[2] = Boolean.toString(user.getAdminRole());
        tuples.add(row);
        // The single row is copied into an ArrayList for the result set constructor.
        return new VDBJDBCResultSet(statement, fields, new ArrayList<Object[]>(tuples), null);
    }
}
