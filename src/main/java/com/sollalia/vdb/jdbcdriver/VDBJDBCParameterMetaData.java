/*
 * Reports parameter metadata for a prepared statement from one count fixed at construction. Every
 * index-checked method gives the same answer for each parameter: input mode, nullability unknown,
 * unsigned, precision and scale 0. The three type queries throw SQLFeatureNotSupportedException
 * instead. checkIndex limits the accepted indexes to 1 through the count.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * The parameters of a {@link VDBJDBCPreparedStatement}: the driver knows only how many there are
 * (the '?' out of quotes); each one is an input parameter whose value is sent as text.
 */
public class VDBJDBCParameterMetaData implements ParameterMetaData {

    /**
     * Parameters are numbered from 1 to this count; with a count of 0, every index check fails.
     */
    private final int parameterCount;

    public VDBJDBCParameterMetaData(int parameterCount) {
        this.parameterCount = parameterCount;
    }

    private void checkIndex(int param) throws SQLException {
        // With a count of 2, index 3 gives "Parameter out of range: 3. Index must be between 1 and
        // 2". With a count of 0, the message says instead that the statement has no parameters.
        if (param < 1 || param > this.parameterCount) {
            throw new SQLException(this.parameterCount > 0
                    ? "Parameter out of range: " + param + ". Index must be between 1 and " + this.parameterCount
                    : "This statement has no parameters");
        }
    }

    @Override
    public int getParameterCount() throws SQLException {
        return this.parameterCount;
    }

    @Override
    public int isNullable(int param) throws SQLException {
        checkIndex(param);
        return parameterNullableUnknown;
    }

    @Override
    public boolean isSigned(int param) throws SQLException {
        checkIndex(param);
        return false;
    }

    @Override
    public int getPrecision(int param) throws SQLException {
        checkIndex(param);
        return 0;
    }

    @Override
    public int getScale(int param) throws SQLException {
        checkIndex(param);
        return 0;
    }

    /**
     * These three methods throw for every index, valid or not, without a range check.
     */
    @Override
    public int getParameterType(int param) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getParameterTypeName(int param) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getParameterClassName(int param) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getParameterMode(int param) throws SQLException {
        checkIndex(param);
        return parameterModeIn;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isAssignableFrom(getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }
}
