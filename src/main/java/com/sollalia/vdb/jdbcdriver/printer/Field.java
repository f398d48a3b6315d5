/*
 * Wraps a server column description as a JDBC column. It computes the SQL type once from the VQL
 * type name and reads size and precision from the column properties, with 0 standing in when a
 * property is missing.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.util.Map;

/**
 * A column of a JDBC result set: the {@link MetadataField} the server sends (name, VQL type and the
 * properties "autoincrement", "size" and "decimalDigits"), with its SQL type.
 */
public class Field extends MetadataField {

    protected static final long serialVersionUID = -5402364716016391478L;

    /**
     * Computed once in the constructor from the VQL type name, so a later change to the name does
     * not alter it.
     */
    private final int sqlType;

    /**
     * @param vdpTypeName the VQL type of the column, e.g. "text"
     */
    public Field(String name, String vdpTypeName) {
        this(name, new TypeVO(vdpTypeName));
    }

    private Field(String name, TypeVO type) {
        super(name, type);
        // The SQL type comes from JDBCTypeUtil, based only on the type's name.
        this.sqlType = JDBCTypeUtil.getSQLType(type.getName());
    }

    /**
     * A column as the server describes it.
     */
    public Field(MetadataField field) {
        this(field.getName(), field.getType());
        // Only the server-described form carries properties. A column built from a name and a type
        // has none, so its size and digits read as 0.
        setProperties(field.getProperties());
    }

    public int getSQLType() {
        return this.sqlType;
    }

    public TypeVO getVdpType() {
        return getType();
    }

    public Map<String, Object> getFieldProperties() {
        return getProperties();
    }

    /**
     * @return the property "size", 0 if it is not given
     */
    public int getSize() {
        Object size = getProperty("size");
        // Any Number is accepted and cut to an int, so a Long 255 gives 255. A missing or
        // non-numeric value gives 0.
        return size instanceof Number ? ((Number) size).intValue() : 0;
    }

    /**
     * @return the property "decimalDigits", 0 if it is not given
     */
    public int getDecimalDigits() {
        Object digits = getProperty("decimalDigits");
        // This follows the same rule as getSize: any Number is cut to an int, and anything else
        // gives 0.
        return digits instanceof Number ? ((Number) digits).intValue() : 0;
    }

    /**
     * @return the display size: the size
     */
    public int getLength() {
        return getSize();
    }
}
