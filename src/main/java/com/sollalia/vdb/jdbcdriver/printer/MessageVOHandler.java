/*
 * Turns one kind of message object from a statement into a ready-made JDBC result set. JDBCPrinter
 * looks up the implementation by the object's class and its superclasses.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Turns an object that a statement returns (a description, a listing...) into the result set the
 * JDBC client gets. {@link JDBCPrinter} chooses the handler by the class of the object.
 */
public interface MessageVOHandler {

    /**
     * A failure is reported as an SQLException; JDBCPrinter turns it into an error result that
     * ends the request.
     */
    ResultSet format(Statement statement, MessageVO msg) throws SQLException;
}
