package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * Metadata over a fixed Field array. Column indexes are 1-based as in JDBC, so column n reads
 * fields[n - 1]. Columns are reported read-only, not writable, and with unknown nullability.
 */
public class VDBJDBCResultSetMetaData
        implements ResultSetMetaData {


    protected Field[] fields = null;

    /**
     * Constructor for VDBJDBCResultSetMetaData
     *
     * @param fields
     */
    public VDBJDBCResultSetMetaData(Field[] fields) {
        // The array is kept as given, not copied.
        this.fields = fields;
    }

    /**
     * Return the catalog name
     * @param index
     * @return
     * @throws java.sql.SQLException
     */
    @Override
    public String getCatalogName(int index)
            throws java.sql.SQLException {
        // Catalog, schema and table names are always empty strings, so a column cannot be traced
        // to a source table through this metadata.
        return "";
    }

    /**
     * Returns the class name of the column[index];
     * the index starts on 1
     *
     * @param index
     * @return The class for the column at given position.
     * @throws java.sql.SQLException
     */
    @Override
    public String getColumnClassName(int index)
            throws java.sql.SQLException {
        // No range check here: an index outside 1..getColumnCount() throws
        // ArrayIndexOutOfBoundsException instead of SQLException. The same holds for
        // getColumnDisplaySize, isAutoIncrement, isCaseSensitive and isSigned.
        if (fields[index - 1].getSQLType() == Types.INTEGER) {
            return "java.lang.Integer";
        }
        if (fields[index - 1].getSQLType() == Types.DOUBLE) {
            return "java.lang.Double";
        }
        if (fields[index - 1].getSQLType() == Types.DECIMAL) {
            return "java.math.BigDecimal";
        }
        if (fields[index - 1].getSQLType() == Types.FLOAT) {
            return "java.lang.Float";
        }

        if (fields[index - 1].getSQLType() == Types.LONGVARCHAR) {
            return "java.lang.String";
        }
        if (fields[index - 1].getSQLType() == Types.DATE) {
            return "java.sql.Date";
        }
        if (fields[index - 1].getSQLType() == Types.TIME) {
            return "java.sql.Time";
        }
        if (fields[index - 1].getSQLType() == Types.TIMESTAMP) {
            return "java.sql.Timestamp";
        }
        // Both timestamp codes map to java.sql.Timestamp.
        if (fields[index - 1].getSQLType() == Types.TIMESTAMP_WITH_TIMEZONE) {
            return "java.sql.Timestamp";
        }
        if (fields[index - 1].getSQLType() == Types.DATALINK) {
            return "java.net.URL";
        }
        if (fields[index - 1].getSQLType() == Types.ARRAY) {
            return "java.sql.Array";
        }
        if (fields[index - 1].getSQLType() == Types.STRUCT) {
            return "java.sql.Struct";
        }
        if (fields[index - 1].getSQLType() == Types.BOOLEAN) {
            return "java.lang.Boolean";
        }
        if (fields[index - 1].getSQLType() == Types.VARCHAR) {
            return "java.lang.String";
        }
        if (fields[index - 1].getSQLType() == Types.CHAR) {
            return "java.lang.Character";
        }
        if (fields[index - 1].getSQLType() == Types.BLOB) {
            return "java.sql.Blob";
        }
        if (fields[index - 1].getSQLType() == Types.CLOB) {
            return "java.sql.Clob";
        }
        if (fields[index - 1].getSQLType() == Types.BIGINT) {
            return "java.lang.Long";
        }
        if (fields[index - 1].getSQLType() == Types.SMALLINT) {
            return "java.lang.Short";
        }
        // The interval type codes are not defined in java.sql.Types
        if (fields[index - 1].getSQLType() == JDBCTypeUtil.INTERVAL_YEAR_MONTH) {
            return "java.lang.Long";
        }
        if (fields[index - 1].getSQLType() == JDBCTypeUtil.INTERVAL_DAY_SECOND) {
            return "java.lang.Long";
        }
        // Any code not listed above, such as Types.REAL or Types.NUMERIC, is reported as String.
        return "java.lang.String";
    }

    /**
     * Returns the column count
     *
     * @return The length of the array containing the column descriptions.
     * @throws java.sql.SQLException
     */
    @Override
    public int getColumnCount()
            throws java.sql.SQLException {
        // A null array counts as zero columns.
        if (fields == null) {
            return 0;
        }
        return fields.length;
    }

    /**
     * Returns the column display size
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public int getColumnDisplaySize(int index)
            throws java.sql.SQLException {

        // Display size is the field length as given, not derived from the type.
        return fields[index - 1].getLength();
    }

    /**
     * returns the column labels; in this case, the same names of the table fields
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public String getColumnLabel(int index)
            throws java.sql.SQLException {
        // The label is always the field name, so no separate alias is reported.
        return getColumnName(index);
    }

    /**
     * returns the column names
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public String getColumnName(int index)
            throws java.sql.SQLException {

        // Accepts 1..fields.length; with 3 fields, index 0 or 4 throws SQLException.
        if ((index >= 1) && (index <= fields.length)) {
            return fields[index - 1].getName();
        } else {
            throw new java.sql.SQLException(
                    "Error in method getColumnType();"
                            + "the index is not valid: " + index + ". " + "Max index = " + fields.length);
        }
    }

    /**
     * @return Field array that compose the ResultSet metadata
     */
    public Field[] getFields() {
        return this.fields;
    }

    /**
     * returns the particular column type
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public int getColumnType(int index)
            throws java.sql.SQLException {
        if ((index >= 1) && (index <= fields.length)) {
            return fields[index - 1].getSQLType();
        } else {
            throw new java.sql.SQLException(
                    "Error in method getColumnType();"
                            + "the index is not valid.");
        }
    }

    /**
     * returns the string value for a particular column type.
     * @param index
     * @return Database-specific type name.
     * @throws java.sql.SQLException
     */
    @Override
    public String getColumnTypeName(int index)
            throws java.sql.SQLException {
        if ((index >= 1) && (index <= fields.length)) {

            // A field whose VDP type is named "date", in any case, reports the
            // TIMESTAMP_WITH_TIMEZONE type name whatever its SQL type code. For other fields,
            // getColumnType repeats the range check, which always passes here.
            if ("date".equalsIgnoreCase((fields[index-1]).getVdpType().getName())) {
                return JDBCTypeUtil.getSQLTypeName(Types.TIMESTAMP_WITH_TIMEZONE);
            } else {
                return JDBCTypeUtil.getSQLTypeName(getColumnType(index));
            }
        } else {
            throw new java.sql.SQLException(
                    "Error in method getColumnType();"
                            + "the index is not valid.");
        }
    }

    /**
     * Return the column precision
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public int getPrecision(int index)
            throws java.sql.SQLException {
        if ((index >= 1) && (index <= fields.length)) {
            // Precision is the field size; getScale uses the field's decimal digits.
            return fields[index - 1].getSize();
        } else {
            throw new java.sql.SQLException(
                    "Error in method getPrecision();"
                            + "the index is not valid.");
        }
    }

    /**
     * Return the column scale
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public int getScale(int index)
            throws java.sql.SQLException {
        if ((index >= 1) && (index <= fields.length)) {
            return fields[index-1].getDecimalDigits();

        } else {
            throw new java.sql.SQLException(
                    "Error in method getScale();"
                            + "the index is not valid.");
        }
    }

    /**
     * Return the schema name
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public String getSchemaName(int index)
            throws java.sql.SQLException {
        return "";
    }

    /**
     * Return the table name
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public String getTableName(int index)
            throws java.sql.SQLException {
        return "";
    }

    /**
     * Check if the field is AutoIncrement
     *
     * @param index
     */
    @Override
    public boolean isAutoIncrement(int index)
            throws java.sql.SQLException {

        // Get the non-basic properties of the column
        Map<String, Object> fieldProperties = fields[index-1].getFieldProperties();
        // If there is no properties, it is obvious that it's not autoincrement
        if (fieldProperties == null) {
            return false;
        }

        // Get the value of the property
        Boolean result = (Boolean)fieldProperties.get("autoincrement");
        // A missing "autoincrement" entry means false. A non-Boolean value there throws
        // ClassCastException at the cast above.
        return result == null ? false : result.booleanValue();
    }

    /**
     * check if a column is CaseSensitive
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isCaseSensitive(int index)
            throws java.sql.SQLException {

        // Numeric and temporal codes, plus the two interval codes, are case-insensitive. Every other code,
        // BOOLEAN and binary types included, is reported case-sensitive.
        switch (fields[index - 1].getSQLType()) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.DATE:
            case Types.INTEGER:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.SMALLINT:
            case Types.TIMESTAMP:
            case Types.FLOAT:
            case Types.TIMESTAMP_WITH_TIMEZONE:
            case Types.TIME:
            case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
            case JDBCTypeUtil.INTERVAL_DAY_SECOND:
                return false;
            default:
                return true;
        }
    }

    /**
     * check if the column is Currency
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isCurrency(int index)
            throws java.sql.SQLException {
        return false;
    }

    /**
     * check if one column is DefinitelyWritable
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isDefinitelyWritable(int index)
            throws java.sql.SQLException {
        return false;
    }

    /**
     * check if the column is Nullable
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public int isNullable(int index)
            throws java.sql.SQLException {
        return columnNullableUnknown;
    }

    /**
     * check if the column is ReadOnly
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isReadOnly(int index)
            throws java.sql.SQLException {
        return true;
    }

    /**
     * check if the column is Searchable
     *
     * @param index
     * @exception       SQLException     Thrown on failure. <p>
     */
    @Override
    public boolean isSearchable(int index)
            throws java.sql.SQLException {
        return true;
    }

    /**
     * verify if the column is Signed
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isSigned(int index)
            throws java.sql.SQLException {

        // Only the numeric codes in the first group are signed. The second group returns the same
        // as the default, so removing a code from it changes nothing; adding a code to the first
        // group is what makes it signed.
        switch (fields[index - 1].getSQLType()) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.SMALLINT:
            case Types.FLOAT:
                return true;
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
            case Types.TIME:
            case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
            case JDBCTypeUtil.INTERVAL_DAY_SECOND:
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns if the column is Writable
     *
     * @param index
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isWritable(int index)
            throws java.sql.SQLException {
        return false;
    }

    /**
     * returns if the class Wraps one specific Class
     *
     * @param iface
     * @return boolean true if the class Wrappers this object
     * @throws java.sql.SQLException
     */
    @Override
    public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException {
        // True only for types this object itself implements or extends. Nothing is wrapped, so
        // unwrap can only return this instance.
        return iface.isAssignableFrom(getClass());
    }

    /**
     * Unwrap an object from a wrapper
     *
     * @param iface
     * @return Object that implements the interface
     * @throws java.sql.SQLException
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException {
        if (isWrapperFor(iface)) {
            return (T)this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }


}
