/*
 * Serves rows from an in-memory list, reading forward only, and converts each stored value to what
 * the JDBC getter asks for. next walks a cursor over the list. When a printer is given, next
 * empties the list once all of its rows are read, and hasMoreRows calls the printer's fetch until
 * a row follows or the printer is finished. Every getter goes through getValue, which checks the
 * state, bounds the column index and records wasNull. The typed getters then coerce numbers, text,
 * dates, intervals and binary values.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.JDBCPrinter;
import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer.DurationWrapper;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.BlobUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import javax.sql.rowset.serial.SerialClob;

/**
 * A forward-only, read-only result set. Its rows are in memory; when it reads the rows of a
 * statement, the printer of the statement ({@link JDBCPrinter}) brings the next chunk of them
 * from the server as the rows given are read.
 */
public class VDBJDBCResultSet implements ResultSet {

    /**
     * May be null; getStatement returns it as is, and close notifies it only when it is a
     * VDBJDBCStatement.
     */
    private final Statement statement;

    /**
     * JDBC column i (1-based) is fields[i - 1] and element i - 1 of each row; getValue rejects
     * indexes outside 1..fields.length.
     */
    private final Field[] fields;

    /**
     * The rows not read yet. With a printer, the printer adds the rows of each chunk here, and the
     * rows read are dropped before it brings the next one.
     */
    private final ArrayList<Object[]> rows;

    /** The source of further rows, or null when all the rows are given. */
    private final JDBCPrinter printer;

    /** Index in rows of the current row. */
    private int cursor = -1;

    /**
     * The row that the getters read. It is null before the first next and after the last row,
     * which makes getValue throw "There is no current row".
     */
    private Object[] currentRow = null;

    /**
     * Counts the rows next has returned, across all chunks, unlike cursor, which restarts at -1
     * each time the list is cleared. With chunks of 3 rows, the first row of the second chunk has
     * cursor 0 and rowNumber 4.
     */
    private int rowNumber = 0;

    /**
     * Set only when next finds no further row; isAfterLast also requires rowNumber > 0.
     */
    private boolean afterLast = false;

    /**
     * Records whether the value last read through getValue was null. Every getter overwrites it,
     * including getters whose conversion then fails.
     */
    private boolean wasNull = false;

    private boolean closed = false;

    /**
     * Only stored and returned; nothing in this class passes it to the printer.
     */
    private int fetchSize = 0;

    /**
     * @param statement the statement that created this result set (may be null)
     * @param fields the columns
     * @param rows the rows, in the order of the fields
     * @param printer the printer that brings further rows into the given list, or null
     */
    public VDBJDBCResultSet(Statement statement, Field[] fields, ArrayList<Object[]> rows, JDBCPrinter printer) {
        this.statement = statement;
        this.fields = fields;
        // The list is kept by reference. With a printer, next clears it and fetch fills it, so the
        // caller's list changes as rows are read.
        this.rows = rows;
        this.printer = printer;
    }

    // ------------------------------------------------------------------ navigation

    @Override
    public boolean next() throws SQLException {
        checkClosed();
        // The list is emptied only when every row in it has been read and a printer exists;
        // without a printer the rows stay and the cursor keeps growing to the end of the list.
        if (this.cursor + 1 >= this.rows.size() && this.printer != null) {
            // Every row given was read: they are dropped before the next chunk comes
            this.rows.clear();
            // Reset together with the list so that cursor + 1 is again the index of the next row;
            // keeping the old cursor would skip the rows of the new chunk.
            this.cursor = -1;
        }
        // Trace with chunks of 2 rows: the first two calls to next return rows 1 and 2 at cursor 0
        // and 1. The third call sees cursor + 1 = 2 >= 2, clears the list, lets hasMoreRows fetch,
        // and returns the new chunk's first row at cursor 0 with rowNumber 3.
        if (hasMoreRows()) {
            this.cursor++;
            this.currentRow = this.rows.get(this.cursor);
            this.rowNumber++;
            return true;
        }
        // Past the end no row is current, so the getters throw; further calls to next come back
        // here and return false again.
        this.currentRow = null;
        this.afterLast = true;
        return false;
    }

    @Override
    public void close() throws SQLException {
        // Runs only once, so a second close does nothing. The printer is closed before the
        // statement is notified. The rows list is left as it is, but checkClosed makes every
        // getter throw from now on.
        if (!this.closed) {
            this.closed = true;
            if (this.printer != null) {
                this.printer.close();
            }
            if (this.statement instanceof VDBJDBCStatement) {
                ((VDBJDBCStatement) this.statement).resultSetClosed(this);
            }
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        return this.closed;
    }

    @Override
    public boolean wasNull() throws SQLException {
        return this.wasNull;
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        checkClosed();
        // True only before the first next and when at least one row exists. It may fetch a chunk
        // from the printer, and for an empty result it is false.
        return this.rowNumber == 0 && hasMoreRows();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        checkClosed();
        // An empty result set is never after last: after next returns false with rowNumber still
        // 0, this returns false.
        return this.afterLast && this.rowNumber > 0;
    }

    @Override
    public boolean isFirst() throws SQLException {
        checkClosed();
        // True only on the first row; before next and past the end, currentRow is null.
        return this.rowNumber == 1 && this.currentRow != null;
    }

    @Override
    public boolean isLast() throws SQLException {
        checkClosed();
        // Looks ahead with hasMoreRows, which may fetch the next chunk. Only next clears the list,
        // so rows fetched here join the list without removing the current row.
        return this.currentRow != null && !hasMoreRows();
    }

    /**
     * @return whether a row follows the current one, bringing the next chunk if needed
     */
    private boolean hasMoreRows() throws SQLException {
        // Keeps fetching while no row follows the cursor and the printer is not finished, so one
        // call may fetch several times; without a printer it only compares cursor + 1 with the
        // list size.
        while (this.cursor + 1 >= this.rows.size() && this.printer != null && !this.printer.isFinished()) {
            this.printer.fetch();
        }
        return this.cursor + 1 < this.rows.size();
    }

    @Override
    public int getRow() throws SQLException {
        checkClosed();
        // Gives 0 before the first row and after the last; otherwise the 1-based position counted
        // across chunks.
        return this.currentRow == null ? 0 : this.rowNumber;
    }

    @Override
    public void beforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void afterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean first() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean last() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean absolute(int row) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean relative(int rows) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean previous() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int findColumn(String columnLabel) throws SQLException {
        checkClosed();
        // Compares field names without regard to case and returns the first match. With two
        // columns of the same name, only the first can be reached by label. For example, the label
        // "id" on fields ID and NAME gives 1.
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i].getName().equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        throw new SQLException("Column not found: " + columnLabel);
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Builds a new metadata object from the same fields on each call, without a closed check.
        return new VDBJDBCResultSetMetaData(this.fields);
    }

    @Override
    public Statement getStatement() throws SQLException {
        return this.statement;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        // No warnings are ever collected, and neither this method nor clearWarnings checks whether
        // the result set is closed.
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException {
    }

    @Override
    public String getCursorName() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        // Only FETCH_FORWARD is accepted; it is already the only direction, so setting it changes
        // nothing.
        if (direction != FETCH_FORWARD) {
            throw new SQLFeatureNotSupportedException();
        }
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return FETCH_FORWARD;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        // 0 is accepted; only negative sizes are rejected.
        if (rows < 0) {
            throw new SQLException("Invalid fetch size: " + rows);
        }
        this.fetchSize = rows;
    }

    @Override
    public int getFetchSize() throws SQLException {
        return this.fetchSize;
    }

    @Override
    public int getType() throws SQLException {
        return TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }

    @Override
    public int getHoldability() throws SQLException {
        return CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        // No row can ever change, since every update method throws.
        return false;
    }

    @Override
    public boolean rowInserted() throws SQLException {
        return false;
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        return false;
    }

    // ------------------------------------------------------------------ values

    private void checkClosed() throws SQLException {
        if (this.closed) {
            throw new SQLException("The result set is closed");
        }
    }

    /**
     * @return the value of a column of the current row as it came from the server
     */
    private Object getValue(int columnIndex) throws SQLException {
        checkClosed();
        // The checks run in a fixed order: closed first, then current row, then index. A read on a
        // closed result set therefore reports the closed error even when the index is also bad.
        if (this.currentRow == null) {
            throw new SQLException("There is no current row");
        }
        if (columnIndex < 1 || columnIndex > this.fields.length) {
            throw new SQLException("The column index is not valid: " + columnIndex + ". Max index = " + this.fields.length);
        }
        // Rows store their columns 0-based, so column 1 is currentRow[0].
        Object value = this.currentRow[columnIndex - 1];
        this.wasNull = value == null;
        return value;
    }

    private Field field(int columnIndex) {
        // Has no bounds check; it is reached only after getValue has validated the index.
        return this.fields[columnIndex - 1];
    }

    private Number getNumber(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        // Number values pass through unchanged, so getInt on a Long of 3000000000 wraps to
        // -1294967296 through intValue. A null stays null here, and the callers turn it into 0.
        if (value == null || value instanceof Number) {
            return (Number) value;
        } else if (value instanceof Boolean) {
            // Booleans read as numbers: true gives 1 and false gives 0.
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        try {
            // Any other value is parsed from its trimmed text: " 12.50 " becomes 12.50, which
            // getInt truncates to 12. Text such as "abc" throws an SQLException naming the column.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new SQLException("The value of column " + columnIndex + " is not a number: " + value);
        }
    }

    /**
     * @return a date, time or timestamp value of a column as the given class, converted by the
     *         rules of {@link com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager}
     */
    private Object getDateTime(int columnIndex, Class<?> c, Calendar cal) throws SQLException {
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        }
        try {
            // Text is parsed in the JDBC escape format of the requested class: yyyy-[m]m-[d]d for
            // Date, hh:mm:ss for Time, yyyy-mm-dd hh:mm:ss[.f...] for Timestamp. Any other class,
            // Long included, uses Date.valueOf, though the Long callers pass only java.util.Date
            // values.
            if (value instanceof String) {
                value = Timestamp.class.equals(c) ? Timestamp.valueOf((String) value)
                        : Time.class.equals(c) ? Time.valueOf((String) value) : Date.valueOf((String) value);
            }
            // The date-time manager builds the final object from the value, the column's VDP type
            // and the calendar; the calendar is null for the getters that take none.
            return DAOVDBProxy.getDateTimeManager().getDateTimeObject(value, c, field(columnIndex).getVdpType(), cal);
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised in the try block, whether from parsing the text
            // or from the manager, becomes an SQLException naming the column and the requested
            // class.
            throw new SQLException("The value of column " + columnIndex + " is not a " + c.getSimpleName() + ": " + value);
        }
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        }
        // The column's SQL type, not the Java class of the stored value, picks the conversion;
        // types not listed here return the stored object unchanged.
        switch (field(columnIndex).getSQLType()) {
        // Date-time columns go back through getDate, getTime and getTimestamp without a calendar,
        // so text values are parsed as in getDateTime; TIMESTAMP_WITH_TIMEZONE also yields a plain
        // Timestamp.
        case Types.DATE:
            return getDate(columnIndex);
        case Types.TIME:
            return getTime(columnIndex);
        case Types.TIMESTAMP:
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return getTimestamp(columnIndex);
        // Blob and Clob columns are wrapped into new objects on every call.
        case Types.BLOB:
            return getBlob(columnIndex);
        case Types.CLOB:
            return getClob(columnIndex);
        case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
        case JDBCTypeUtil.INTERVAL_DAY_SECOND:
            // An interval stored as a java.util.Date is turned into a Long by the manager; other
            // interval values, such as a Long or a DurationWrapper, are returned as stored.
            return value instanceof java.util.Date ? getDateTime(columnIndex, Long.class, null) : value;
        default:
            return value;
        }
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        Object value;
        // Each listed class is served by its own getter, with primitives boxed. An unlisted class
        // such as LocalDate falls to getObject(int) and then fails the instance check, because a
        // DATE column gives java.sql.Date.
        if (String.class.equals(type)) {
            value = getString(columnIndex);
        } else if (Date.class.equals(type)) {
            value = getDate(columnIndex);
        } else if (Time.class.equals(type)) {
            value = getTime(columnIndex);
        } else if (Timestamp.class.equals(type)) {
            value = getTimestamp(columnIndex);
        } else if (Blob.class.equals(type)) {
            value = getBlob(columnIndex);
        } else if (Clob.class.equals(type)) {
            value = getClob(columnIndex);
        } else if (byte[].class.equals(type)) {
            value = getBytes(columnIndex);
        } else if (BigDecimal.class.equals(type)) {
            value = getBigDecimal(columnIndex);
        } else if (Boolean.class.equals(type)) {
            value = getBoolean(columnIndex);
        } else if (Integer.class.equals(type)) {
            value = getInt(columnIndex);
        } else if (Long.class.equals(type)) {
            value = getLong(columnIndex);
        } else if (Short.class.equals(type)) {
            value = getShort(columnIndex);
        } else if (Byte.class.equals(type)) {
            value = getByte(columnIndex);
        } else if (Double.class.equals(type)) {
            value = getDouble(columnIndex);
        } else if (Float.class.equals(type)) {
            value = getFloat(columnIndex);
        } else {
            value = getObject(columnIndex);
        }
        // Checked after the getter because the primitive getters turn null into 0 or false:
        // Integer.class on a null column gives null, not 0.
        if (this.wasNull) {
            return null;
        }
        // Guards the unlisted classes, since the listed getters already return the requested type
        // or null.
        if (!type.isInstance(value)) {
            throw new SQLException("The value of column " + columnIndex + " cannot be converted to " + type.getName());
        }
        return type.cast(value);
    }

    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        }
        Field field = field(columnIndex);
        // Date-time columns format the converted object, so the text follows the toString of Date,
        // Time or Timestamp; a Date, for example, gives yyyy-mm-dd.
        switch (field.getSQLType()) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return String.valueOf(getObject(columnIndex));
        case Types.BLOB:
            // Blob columns are turned into text by BlobUtil from the stored value.
            return BlobUtil.getStringFromOptimSerialized(value);
        case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
        case JDBCTypeUtil.INTERVAL_DAY_SECOND:
            // The manager builds interval literals from a DurationWrapper or a Long together with
            // the VDP type; any other interval value, such as a java.util.Date, falls to toString.
            if (value instanceof DurationWrapper) {
                return DAOVDBProxy.getDateTimeManager().getIntervalLiteral((DurationWrapper) value, field.getVdpType());
            }
            return value instanceof Long ? DAOVDBProxy.getDateTimeManager().getIntervalLiteral((Long) value, field.getVdpType())
                    : value.toString();
        default:
            // Every other type uses the stored object's toString, so numbers come out in their
            // Java form; a Double 1.0, for example, gives "1.0".
            return value.toString();
        }
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        // Null reads as false, with wasNull set; any nonzero number is true, so 0.5 is true.
        if (value == null) {
            return false;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString().trim();
        // Text is trimmed before the comparison: "TRUE" and " 1 " give true, while "yes", "t" and
        // "2" give false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        // Narrowing keeps only the low bits, so 300 becomes 44 and 12.9 becomes 12; null becomes 0
        // with wasNull set.
        return number == null ? 0 : number.byteValue();
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        // The same narrowing applies to short: 40000 becomes -25536.
        return number == null ? 0 : number.shortValue();
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        return number == null ? 0 : number.intValue();
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        // getValue runs here and again inside getNumber or getDateTime, and each run sets wasNull
        // to the same result. A java.util.Date would fail getNumber's text parsing, so it goes to
        // the manager instead.
        if (getValue(columnIndex) instanceof java.util.Date) {
            // An interval of days to seconds in nanoseconds: its milliseconds
            return (Long) getDateTime(columnIndex, Long.class, null);
        }
        Number number = getNumber(columnIndex);
        return number == null ? 0 : number.longValue();
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        // float keeps about 7 significant digits, so a long of 123456789 reads back as 123456792.
        return number == null ? 0 : number.floatValue();
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        return number == null ? 0 : number.doubleValue();
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        Number number = getNumber(columnIndex);
        // A stored BigDecimal is returned as the same object. Other numbers are rebuilt from their
        // text, so a Double 0.1 gives 0.1 rather than its exact binary value, and a Boolean true
        // gives 1.
        if (number == null || number instanceof BigDecimal) {
            return (BigDecimal) number;
        }
        return new BigDecimal(number.toString());
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(columnIndex);
        // Rounds half up: with scale 2, 2.345 gives 2.35 and 2.344 gives 2.34.
        return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Map) {
            return BlobUtil.getBytesFromOptimSerialized(value);
        } else if (value instanceof byte[]) {
            // Returns the row's own array, not a copy, so changes made to it show in later reads
            // of this column.
            return (byte[]) value;
        }
        // Any other value is encoded from its text as UTF-8, so "é" gives 2 bytes.
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        return getDate(columnIndex, null);
    }

    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return (Date) getDateTime(columnIndex, Date.class, cal);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        return getTime(columnIndex, null);
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return (Time) getDateTime(columnIndex, Time.class, cal);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return getTimestamp(columnIndex, null);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return (Timestamp) getDateTime(columnIndex, Timestamp.class, cal);
    }

    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        String value = getString(columnIndex);
        // Characters outside ASCII become '?', since getBytes substitutes a replacement byte for
        // characters it cannot map.
        return value == null ? null : new ByteArrayInputStream(value.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        byte[] value = getBytes(columnIndex);
        // ByteArrayInputStream reads the same array that getBytes returns, so a byte[] value is
        // not copied.
        return value == null ? null : new ByteArrayInputStream(value);
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        String value = getString(columnIndex);
        return value == null ? null : new StringReader(value);
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        } else if (value instanceof Map) {
            return new VDBJDBCBlob(BlobUtil.getBytesFromOptimSerialized(value), BlobUtil.getContentTypeFromOptimSerialized(value));
        }
        return new VDBJDBCBlob(getBytes(columnIndex));
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {
        String value = getString(columnIndex);
        // Built from getString, so a DATE column gives a clob of its text form and a BLOB column
        // gives a clob of the BlobUtil text.
        return value == null ? null : new SerialClob(value.toCharArray());
    }

    @Override
    public URL getURL(int columnIndex) throws SQLException {
        String value = getString(columnIndex);
        try {
            // The text must parse as a URL with a known protocol; otherwise the
            // MalformedURLException becomes an SQLException naming the column.
            return value == null ? null : new URL(value);
        } catch (MalformedURLException e) {
            throw new SQLException("The value of column " + columnIndex + " is not a URL: " + value);
        }
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        // National strings are read exactly like getString.
        return getString(columnIndex);
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return getCharacterStream(columnIndex);
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    // ------------------------------------------------------------------ values by column label

    @Override
    public String getString(String columnLabel) throws SQLException {
        // Every label getter resolves the name with findColumn first, so the closed state is
        // checked first, then the label, and then the current row.
        return getString(findColumn(columnLabel));
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return getBigDecimal(findColumn(columnLabel), scale);
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return getDate(findColumn(columnLabel), cal);
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    @Override
    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return getTime(findColumn(columnLabel), cal);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnLabel), cal);
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return getAsciiStream(findColumn(columnLabel));
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        // Resolves the label and then throws SQLFeatureNotSupportedException like the index form;
        // the same holds for the label forms of getObject with a map, getNClob, getRef, getArray,
        // getRowId and getSQLXML.
        return getUnicodeStream(findColumn(columnLabel));
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return getBinaryStream(findColumn(columnLabel));
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return getObject(findColumn(columnLabel), type);
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        return getObject(findColumn(columnLabel), map);
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException {
        return getBlob(findColumn(columnLabel));
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException {
        return getClob(findColumn(columnLabel));
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException {
        return getURL(findColumn(columnLabel));
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        return getNString(findColumn(columnLabel));
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return getNCharacterStream(findColumn(columnLabel));
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        return getNClob(findColumn(columnLabel));
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException {
        return getRef(findColumn(columnLabel));
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException {
        return getArray(findColumn(columnLabel));
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        return getRowId(findColumn(columnLabel));
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return getSQLXML(findColumn(columnLabel));
    }

    // ------------------------------------------------------------------ updates: not supported

    @Override
    public void insertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void deleteRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void refreshRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNull(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateShort(String columnLabel, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateString(String columnLabel, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDate(String columnLabel, Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTime(String columnLabel, Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRef(String columnLabel, Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String columnLabel, Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateArray(String columnLabel, Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNString(int columnIndex, String nString) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    // ------------------------------------------------------------------ wrapper

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // True for this class and all of its supertypes, such as ResultSet.class or
        // AutoCloseable.class; unwrap then returns this same object, and any other interface
        // throws.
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
