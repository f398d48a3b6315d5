package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One row per included role, each repeating the role's name and description with one included role
 * in the roles column.
 */
public class RoleVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        RoleVO role = (RoleVO) msg;
        Field[] fields = new Field[3];
        Object[] baseRow = new Object[3];
        List<Object[]> tuples = new LinkedList<Object[]>();

        fields[0] = new Field("name", "text");
        fields[1] = new Field("description", "text");
        fields[2] = new Field("roles", "text");

        // All rows will have the same columns: Role name and Role description, we
        // will add to each one the included role in the last position.
        baseRow[0] = role.getName();
        baseRow[1] = role.getDescription();
        if (role.getRoles() != null && !role.getRoles().isEmpty()) {
            for (String roleName : role.getRoles()) {
                // Each row needs its own array; adding baseRow itself repeatedly would leave every
                // row holding the last role name.
                Object[] row = baseRow.clone();
                row[2] = roleName;
                tuples.add(row);
            }
        } else {
            // If the role has no included role will add a row only with the roles columns
            baseRow[2] = "";
            // Adding baseRow directly is fine here because it is the only row.
            tuples.add(baseRow);
        }

        return new VDBJDBCResultSet(statement, fields, new ArrayList<Object[]>(tuples), null);
    }
}
