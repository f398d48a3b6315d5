/*
 * Translates VQL type names into java.sql.Types codes through a fixed lookup table, and translates
 * codes back into names through JDBCType, handling the two interval codes by hand. The two
 * directions are not inverses: date and timestamp both map to TIMESTAMP.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * The SQL types ({@link Types}) of the VQL types, and their names. The intervals have codes of
 * their own, which {@link Types} does not define.
 */
public final class JDBCTypeUtil {

    public static final int INTERVAL_YEAR_MONTH = 2020;

    public static final int INTERVAL_DAY_SECOND = 2021;

    /**
     * Filled once by the static block and only read after that.
     */
    private static final Map<String, Integer> SQL_TYPES = new HashMap<String, Integer>();

    static {
        SQL_TYPES.put("text", Types.VARCHAR);
        SQL_TYPES.put("int", Types.INTEGER);
        SQL_TYPES.put("long", Types.BIGINT);
        SQL_TYPES.put("float", Types.FLOAT);
        SQL_TYPES.put("double", Types.DOUBLE);
        SQL_TYPES.put("decimal", Types.DECIMAL);
        SQL_TYPES.put("boolean", Types.BOOLEAN);
        SQL_TYPES.put("localdate", Types.DATE);
        // date maps to TIMESTAMP while localdate maps to DATE, so
        // getSQLTypeName(getSQLType("date")) gives "TIMESTAMP", not "DATE".
        SQL_TYPES.put("date", Types.TIMESTAMP);
        SQL_TYPES.put("time", Types.TIME);
        SQL_TYPES.put("timestamp", Types.TIMESTAMP);
        SQL_TYPES.put("timestamptz", Types.TIMESTAMP_WITH_TIMEZONE);
        SQL_TYPES.put("intervalyearmonth", INTERVAL_YEAR_MONTH);
        SQL_TYPES.put("intervaldaysecond", INTERVAL_DAY_SECOND);
        SQL_TYPES.put("blob", Types.BLOB);
        SQL_TYPES.put("clob", Types.CLOB);
        SQL_TYPES.put("register", Types.STRUCT);
        SQL_TYPES.put("array", Types.ARRAY);
        SQL_TYPES.put("xml", Types.SQLXML);
    }

    private JDBCTypeUtil() {
    }

    /**
     * @return the SQL type of a VQL type name (any case); {@link Types#VARCHAR} for one it does not
     *         know
     */
    public static int getSQLType(String typeName) {
        // The name is lowercased because the keys are lowercase, so "INT" finds Types.INTEGER.
        // Null and names missing from the map, such as "foo", fall back to Types.VARCHAR.
        Integer sqlType = typeName == null ? null : SQL_TYPES.get(typeName.toLowerCase());
        return sqlType == null ? Types.VARCHAR : sqlType;
    }

    /**
     * @return the name of an SQL type, e.g. "VARCHAR"; "OTHER" for a code it does not know
     */
    public static String getSQLTypeName(int sqlType) {
        switch (sqlType) {
        // The interval codes are matched before JDBCType is consulted, so they get their own
        // names.
        case INTERVAL_YEAR_MONTH:
            return "INTERVAL_YEAR_MONTH";
        case INTERVAL_DAY_SECOND:
            return "INTERVAL_DAY_SECOND";
        default:
            // JDBCType.valueOf throws IllegalArgumentException for a code with no enum constant,
            // and that case becomes "OTHER". A known code such as Types.INTEGER gives "INTEGER".
            try {
                return JDBCType.valueOf(sqlType).getName();
            } catch (IllegalArgumentException e) {
                return JDBCType.OTHER.getName();
            }
        }
    }
}
