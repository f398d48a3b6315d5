package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connection-level contract between the JDBC driver and the server. Methods that reach the server
 * report failures as SQLException; ping alone throws VQLException, so callers must handle that
 * type separately.
 */
public interface DAO {

    public void connect(Properties prop) throws SQLException;


    public Object execute(String query, VDBJDBCStatement vdbJDBCStatement, long timeoutMillis) throws SQLException;


    public Field[] executeDescSelect(VDBJDBCStatement vdbJDBCStatement, String query) throws SQLException;


    public void resetExecution();


    public void close() throws SQLException;


    public void cancel() throws SQLException;


    public ResultSet executeDeferred(String query, VDBJDBCStatement stmt, long maxRows) throws SQLException;


    /**
     * Same as the three-argument overload, with a fetch size added.
     */
    public ResultSet executeDeferred(String query, VDBJDBCStatement stmt, long maxRows, long fetchSize) throws SQLException;


    public ResultSet executeDescQueryPlan(VDBJDBCStatement vdbJDBCStatement, String query, long mode) throws SQLException;


    /**
     * Return the VDP server user.
     *
     * @return authentication user.
     */
    public String getUserName();


    /**
     * Return the VDP server database.
     *
     * @return database name.
     */
    public String getDatabaseName();


    /**
     * Returns more information about the VDP server.
     *
     * @return VDP server information.
     */
    public String getServerUpdateName() throws SQLException;


    /**
     * Return the current fetch size.
     *
     * @return fetch size.
     */
    public long getChunkSize();


    public long getChunkTimeout();


    public long getQueryTimeout();


    public MapVO getI18n();


    public MapVO getI18nDetails(String i18n);


    /**
     * Returns the maximum size of the elements names.
     *
     * @return Maximum size for elements names.
     */
    public int getIdentifiersMaxLength();


    /**
     * Modify the fetch size value. This is the number of tuples to receive on each fetch.
     */
    public void setChunkSize(long size);


    public void setChunkTimeout(long millis);


    public void setQueryTimeout(long millis);


    public void setI18n(String locale);


    public void ping() throws VQLException;


    /**
     * @see java.sql.Connection#setAutoCommit(boolean)
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException;


    /**
     * @see java.sql.Connection#getAutoCommit()
     */
    public boolean isAutoCommit();


    public void commit() throws SQLException;


    public void rollback() throws SQLException;

}
