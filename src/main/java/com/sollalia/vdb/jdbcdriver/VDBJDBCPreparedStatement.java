package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements methods to manage PreparedStatement objects in VDB.
 * 
 */
public class VDBJDBCPreparedStatement extends VDBJDBCStatement implements
        PreparedStatement {

    /*
     * The log instance of this class
     */
    private static final SollaliaLog _log = SollaliaLogger
            .getSollaliaLogger(VDBJDBCPreparedStatement.class.getName());

    /** JDBC parameters **/

    private static final String LANGUAGE_STR = "language";
    private static final String COUNTRY_STR = "country";
    private static final String TIMEZONE_STR = "timezone";

    /*
     * Symbol to indicate PreparedStatement parameter.
     */
    static final char PARAM_SYMBOL = '?';

    /*
     * Pre-query for batch requests
     */
    protected static final String BATCH_PRE_STMT = "Batch_Prepared_Statement";

    /*
     * Parameter to add the batch values to the table "Batch_Prepared_Statement"
     */
    protected static final String BATCH_VALUES = "Batch_Values";

    /*
     * Parameter to add the number of batch values to the table "Batch_Prepared_Statement".
     */
    protected static final String BATCH_COUNT = "BatchCount";

    /* Literal types */
    private static final int SINGLE_QUOTE_LITERAL = 1;
    private static final int DOUBLE_QUOTE_IDENTIFIER = 2;
    private static final int BACKQUOTE_IDENTIFIER = 3;

    private static final char SINGLE_QUOTE = '\'';
    /**
     * Opens a double-quoted identifier in the query scanner. A '?' inside one is not a parameter.
     */
    private static final char DOUBLE_QUOTE = '\"';
    static final String DOUBLE_QUOTE_STR = String.valueOf(DOUBLE_QUOTE);
    /**
     * The backquote also opens a quoted identifier, closed only by another backquote.
     */
    private static final char BACKQUOTE = '`';

    private static final String JDBC_DATE_PATTERN;

    private static final String SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN;

    private static final String JDBC_DATE_PATTERN_PARAMETER =
            "com.sollalia.vdb.jdbcdriver.PreparedStatement.datePattern";

    private static final String JDBC_DATE_PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss";

    static {
        String datePattern;
        try {
            // The date pattern can be overridden through configuration. When the parameter is
            // missing, the default pattern is used and the exception is only traced.
            datePattern = ConfigurationParametersManager
                    .getParameter(JDBC_DATE_PATTERN_PARAMETER);
        } catch (MissingConfigurationParameterException e) {
            // Default value
            _log.trace(e);
            datePattern = JDBC_DATE_PATTERN_DEFAULT;
        }

        JDBC_DATE_PATTERN = datePattern;

        // Pre-built quoted and escaped form of the pattern, computed once with the same escaping
        // applied to string parameters.
        SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN =
                UtilConverter.surroundAndEscapeLiteral(JDBC_DATE_PATTERN);

        _log.trace("Using '" + JDBC_DATE_PATTERN + "' as date pattern");
    }

    /*
     * Locale used to convert temporal objects to string.
     */
    private Locale locale = null;

    /*
     * Timezone used to convert temporal objects to string.
     */
    private TimeZone timezone = null;

    /*
     * Meta data of the current query.
     */
    private ResultSetMetaData metadata = null;

    /*
     * Echo of the original SQL Query.
     */
    private String sqlQuery = null;

    /*
     * Array of boolean that indicates which parameters has been set.
     */
    private boolean[] setParams = null;
    /*
     * Array of the parameters that will sent to the server.
     */
    private String[] parameters = null;

    /**
     * One entry per addBatch call. Each entry holds the rendered values of that row, in parameter
     * order.
     */
    private List<String[]> batchParametersList;

    /*
     * Array of the template between the parameters (initially a '?').
     */
    private String[] templateStrings = null;

    /*
     * Meta data of the prepared statement parameters
     */
    private ParameterMetaData pm = null;

    /**
     * Splits the SQL sentence into the template strings between the parameter symbols.
     */
    public VDBJDBCPreparedStatement(VDBJDBCConnection conexion, String sql)
            throws SQLException {
        super(conexion);
        if (sql == null) {
            throw new SQLException("SQL String can not be NULL");
        }

        // Start offset of the segment currently being collected. It moves to just past each
        // parameter symbol, so after the loop it marks where the final segment begins.
        int lastParamEnd = 0; // Initialize to 0!

        // The scanner tracks whether it is inside a quoted region, so that a '?' inside a string
        // literal or a quoted identifier is kept as text and not taken as a parameter. For
        // example, in SELECT * FROM t WHERE a = ? AND b = 'x?' only the first '?' is a parameter.
        boolean inQuotes = false;
        // Set when a doubled quote is seen inside a quoted region. The second quote is then
        // skipped, so it neither closes the region nor reopens it.
        boolean ignoreNextChar = false;
        // Records which quote character opened the current region. Only that same character can
        // close it, so a double quote inside a single-quoted literal is plain text.
        int literalType = 0;

        ArrayList<String> segments = new ArrayList<String>();
        sqlQuery = new String(sql);
        for (int i = 0; i < sqlQuery.length(); i++) {
            // This iteration is the second half of an escaped quote pair and is consumed without
            // further checks.
            if (ignoreNextChar) {
                ignoreNextChar = false;
            } else {
                char c = sqlQuery.charAt(i);
                if (!inQuotes) {
                    switch (c) {
                    case SINGLE_QUOTE:
                        inQuotes = true;
                        literalType = SINGLE_QUOTE_LITERAL;
                        break;
                    case DOUBLE_QUOTE:
                        inQuotes = true;
                        literalType = DOUBLE_QUOTE_IDENTIFIER;
                        break;
                    case BACKQUOTE:
                        inQuotes = true;
                        literalType = BACKQUOTE_IDENTIFIER;
                        break;
                    // A parameter outside any quotes ends the current segment. The '?' itself
                    // belongs to no segment. It is later replaced by the rendered parameter value.
                    case PARAM_SYMBOL:
                        segments.add(sql.substring(lastParamEnd, i));
                        lastParamEnd = i + 1;
                        break;
                    default:
                        break;
                    }
                } else {
                    char nextChar;
                    switch (literalType) {
                    case SINGLE_QUOTE_LITERAL:
                        // Inside a single-quoted literal, two consecutive quotes stand for one
                        // quote character. For example, 'it''s' stays a single literal. A lone
                        // quote closes the literal.
                        if (c == SINGLE_QUOTE) {
                            // getChar returns '\0' past the end of the string, so a quote as the
                            // last character always closes the region.
                            nextChar = getChar(sqlQuery, i, 1);
                            if (nextChar == SINGLE_QUOTE) {
                                ignoreNextChar = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    case DOUBLE_QUOTE_IDENTIFIER:
                        // Same doubling rule for double-quoted identifiers. For example, "a""b" is
                        // one identifier.
                        if (c == DOUBLE_QUOTE) {
                            nextChar = getChar(sqlQuery, i, 1);
                            if (nextChar == DOUBLE_QUOTE) {
                                ignoreNextChar = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    case BACKQUOTE_IDENTIFIER:
                        // Same doubling rule for backquoted identifiers.
                        if (c == BACKQUOTE) {
                            nextChar = getChar(sqlQuery, i, 1);
                            if (nextChar == BACKQUOTE) {
                                ignoreNextChar = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // The text after the last parameter, or the whole query when there is none, always forms
        // the final segment. There is therefore always exactly one more segment than parameters.
        // For example, "a=? and b=?" gives segments "a=", " and b=", "" and two parameters.
        segments.add(sql.substring(lastParamEnd, sql.length())); // When the
                                                                 // last
                                                                 // portion has
                                                                 // no
                                                                 // parameter
                                                                 // we take the
                                                                 // whole
                                                                 // String.

        templateStrings = new String[segments.size()];
        // One slot per '?' found outside quotes. A query without parameters gets zero-length
        // arrays, and every index passed to a setter is then rejected.
        parameters = new String[segments.size() - 1];
        setParams = new boolean[segments.size() - 1];
        batchParametersList = new ArrayList<String[]>();
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = null;
            setParams[i] = false;
        }

        for (int i = 0; i < templateStrings.length; i++) {
            templateStrings[i] = segments.get(i);
        }

        // get the timezone
        timezone = getTimezoneForQuery(sqlQuery);

        // The parameter metadata only knows the count of parameters found by the scan above.
        pm = new VDBJDBCParameterMetaData(parameters.length);
    }

    /**
     * Computes the timezone that will be used to convert a temporal object into a temporal string.
     * 
     * @param sqlQuery
     *            the query to parse and see if it defines a timezone.
     * @return the corresponding timezone.
     */
    private TimeZone getTimezoneForQuery(String sqlQuery) {

        // Captures the name given to 'i18n' inside a CONTEXT(...) clause of the query, matched
        // case-insensitively. For example, CONTEXT('i18n' = 'us_pst') captures us_pst.
        String regex = ".*context\\s*\\(.*'i18n'\\s*=\\s*'([^']*)'.*\\)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sqlQuery);

        // default configuration of the VDB
        MapVO i18n = dao.getI18n();

        // Without such a clause, the server's default i18n configuration from the DAO decides the
        // timezone.
        if (m.find() && null != m.group(1)) {
            // if the query has its own configuration of the localization then
            // use it
            // unless it is the same as the default configuration taking into
            // account case-insensitivity as well
            if (null != i18n && m.group(1).equalsIgnoreCase(i18n.getName())) {
                // same configuration, no need to ask for the details again
            } else {
                // Details are fetched only when the query names a configuration different from the
                // default. A name equal to the default's name, ignoring case, reuses the already
                // loaded default.
                i18n = dao.getI18nDetails(m.group(1));
            }
        }

        // The DAO may have no i18n configuration at all. The result is then null, and temporal
        // values are converted without a timezone.
        if (null != i18n) {
            for (MapValueVO mapValueVO : i18n.getValues()) {

                // stop computation when we find the timezone
                if (mapValueVO.getName().equalsIgnoreCase(TIMEZONE_STR)) {
                    // The first entry whose name equals "timezone", ignoring case, wins. Later
                    // entries with the same name are never looked at.
                    return TimeZone.getTimeZone(mapValueVO.getValue());
                }
            }
        }

        // A null return is passed on unchanged to the date/time literal conversion in setDate,
        // setTime, setTimestamp and setObject.
        return null;
    }

    /**
     * Returns the character at i + shift, or '\0' when that position falls outside the string.
     * This lets the quote scanner look ahead past the last character without a bounds check at
     * each call site.
     */
    private static char getChar(String query, int i, int shift) {
        char result = '\0';

        if ((i + shift >= 0) && (i + shift < query.length())) {
            result = query.charAt(i + shift);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     * @see com.sollalia.vdb.jdbcdriver.VDBJDBCStatement#addBatch()
     */
    @Override
    public void addBatch() throws SQLException {
        // With no parameters, each call still enqueues an empty row. executeBatch then reports how
        // many rows there are through BatchCount.
        enqueueBatchParameters();
    }

    /**
     * Adds a set of parameters to the batch.
     * @throws SQLException
     */
    private void enqueueBatchParameters() throws SQLException {
        boolean traceEnabled = _log.isTraceEnabled();
        if (traceEnabled) {
            _log.trace("Enqueueing batch parameters");
        }

        // Snapshot of the rendered parameter strings for this row. Rows are independent of later
        // setter calls because the live array is reset below.
        String[] params2Append = new String[parameters.length];

        // Controls that there are values in all the parameters
        for (int i = 0; i < parameters.length; i++) {

            // Every parameter must have been set, explicitly or to null through setNull, before a
            // row can be queued.
            if (!setParams[i]) {
                throw new SQLException("The value for the parameter " + (i + 1) + " has not been set");
            }
            params2Append[i] = parameters[i];

            // clean the parameter list
            this.setParams[i] = false;
            // Once its value is copied into the row, each parameter is reset. The next row
            // therefore has to set every parameter again; values do not carry over between rows as
            // they do between plain executions.
            this.parameters[i] = null;

            if (traceEnabled) {
                _log.trace("Parameter value: " + params2Append[i]);
            }
        }

        // Rows are kept in addBatch order. executeBatch renders them in this same order.
        this.batchParametersList.add(params2Append);
    }

    /**
     * {@inheritDoc}
     * @see com.sollalia.vdb.jdbcdriver.VDBJDBCStatement#executeBatch()
     */
    @Override
    public int[] executeBatch() throws SQLException {
        // The batch request is the original query text with its '?' markers left in place,
        // prefixed by the batch keyword. The values travel separately in the Batch_Values clause.
        StringBuilder batchQuery = new StringBuilder(BATCH_PRE_STMT)
        .append(' ').append(this.sqlQuery);

        if (_log.isDebugEnabled()) {
            _log.debug("Preparing batch query: " + batchQuery);
        }

        boolean hasBatchValues = false;
        StringBuilder batchValuesSb = new StringBuilder();
        // With queued rows the request becomes, for example, Batch_Prepared_Statement INSERT INTO
        // t VALUES (?,?) Batch_Values ((1,'a'),(2,'b')). Each inner group holds one row's rendered
        // values, in parameter order.
        if (batchParametersList != null && !batchParametersList.isEmpty()) {
            batchValuesSb = new StringBuilder()
            .append(' ').append(BATCH_VALUES).append(' ').append('(');
            boolean first = true;
            for (String[] batchParams : batchParametersList) {
                // Empty rows come from statements without parameters. They add no group and leave
                // hasBatchValues false.
                if (batchParams.length > 0) {
                    if (!first) {
                        batchValuesSb.append(',');
                    }
                    batchValuesSb.append('(');
                    batchValuesSb.append(batchParams[0]);
                    for (int i=1; i<batchParams.length; i++) {
                        batchValuesSb.append(',').append(batchParams[i]);
                    }
                    batchValuesSb.append(')');
                    first = false;
                    hasBatchValues = true;
                }
            }
            batchValuesSb.append(')');
        } else {
            // Clear the batch queue, if no batch parameter list exists
            batchParametersList = new ArrayList<String[]>();
        }

        if (hasBatchValues) {
            batchQuery.append(batchValuesSb);
        } else {
            // Used when no row carried values: either no rows were queued, or the statement has no
            // parameters. For example, three addBatch calls on a statement with no parameters send
            // BatchCount 3.
            batchQuery.append(' ').append(BATCH_COUNT).append(' ').append(this.batchParametersList.size());
        }

        if (_log.isTraceEnabled()) {
            _log.trace("Final batch query: " + batchQuery);
        }

        // The timeout field is in seconds; the DAO receives milliseconds. For example, 30 becomes
        // 30000.
        Object batchResult = this.dao.execute(batchQuery.toString(), this,
                this.timeout * 1000L);
        // The batch is sent: it starts again empty
        this.batchParametersList.clear();

        // Any result that is not an int[] is reported as a single SUCCESS_NO_INFO entry, whatever
        // the number of queued rows.
        if (!(batchResult instanceof int[])) {
            return new int[] { SUCCESS_NO_INFO };
        }

        return (int[]) batchResult;
    }

    /**
     * {@inheritDoc}
     * @see com.sollalia.vdb.jdbcdriver.VDBJDBCStatement#clearParameters()
     */
    @Override
    public void clearParameters() throws SQLException {
        // Only the current values are reset. Rows already queued with addBatch are kept.
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = null;
            setParams[i] = false;
        }
    }

    /**
     * {@inheritDoc}
     * @see com.sollalia.vdb.jdbcdriver.VDBJDBCStatement#clearBatch()
     */
    @Override
    public void clearBatch() throws SQLException {
        super.clearBatch();
        try {
            // If the list does not support clear, a new empty list replaces it, with the same
            // effect.
            this.batchParametersList.clear();
        } catch (UnsupportedOperationException nothing) {
            this.batchParametersList = new ArrayList<String[]>();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.sollalia.vdb.jdbcdriver.VDBJDBCStatement#close()
     */
    @Override
    public void close() throws SQLException {
        super.close();
        // After close the parameter and template arrays are gone, so the statement cannot be
        // filled or executed again.
        pm = null;
        parameters = null;
        batchParametersList = null;
        setParams = null;
        templateStrings = null;
    }

    /**
     * Execue this PreparedStatement.
     * 
     * @return Result of the execution of any kind.
     * @throws SQLException
     *             When some parameter has not been set.
     * @macro ps.add
     * @macro cst.getResultSet
     * @macro dtd.select
     */
    @Override
    public boolean execute() throws SQLException {
        // The fully rendered query is what the parent Statement runs. The server receives literal
        // values, not bind markers.
        String Sql = inProgress();
        _log.debug("Sentence: " + Sql);
        _log.debug("Executing preparedStatement EXECUTE().");
        return super.execute(Sql);
    }

    /**
     * Executes a Select PreparedStatement.
     * 
     * @return The <tt>ResultSet</tt> of the query.
     * @throws SQLException
     * @macro ps.add
     * @macro cst.getResultSet
     * @macro dtd.executeQuery
     * 
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        String sql = inProgress();
        _log.debug("Executing preparedStatement executeQuery().");
        return super.executeQuery(sql);
    }

    /**
     * Executes a PreparedStatement of any kind.
     * 
     * @return The correspondent value which changes depending on query.
     * @throws SQLException
     * @macro ps.add
     * @macro cst.getResultSet
     * @macro dtd.executeUpdate
     */
    @Override
    public int executeUpdate() throws SQLException {
        String sql = inProgress();
        _log.debug("Executing preparedStatement executeUpdate().");
        return super.executeUpdate(sql);
    }

    /**
     * Get and concatenate the template strings with the values of each
     * parameter.
     * 
     * @return The SQL String that is sent to the server
     * @throws SQLException
     *             When some parameter has not been set.
     */
    public String inProgress() throws SQLException {
        int i = 0;
        StringBuilder sqlinProgress = new StringBuilder();
        // Segments and values alternate: segment 0, value 0, segment 1, value 1, and so on, ending
        // with the extra last segment. For example, segments "a=", "" and value 5 render "a=5".
        for (i = 0; i < parameters.length; i++) {
            // Fails on the first unset parameter and names it by its 1-based index.
            if (!setParams[i]) {
                throw new SQLException("The value for the parameter " + (i + 1)
                        + " has not been set");
            }
            sqlinProgress.append(templateStrings[i]);
            // A value stored by setNull is a null String. StringBuilder appends it as the four
            // characters null, which puts a SQL NULL at that position.
            sqlinProgress.append(parameters[i]);

        }
        sqlinProgress.append(templateStrings[parameters.length]);

        return sqlinProgress.toString();
    }

    /**
     * Get The parameters values
     * 
     * @return The Value of the parameters
     */
    public Object[] getParametersValues() {
        // Returns the live array of rendered values, string literals already quoted. Callers see
        // later setter calls and the resets done by addBatch.
        return parameters;
    }

    /**
     * Retrieves the number, types and properties of a ResultSet object's
     * columns in this specific order: 1. result from getResultSet, 2. result
     * from DESC <query> 3. null
     * 
     * @return The resulting ResultSetMetaData.
     * @throws SQLException
     * @macro cst.getResultSet
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Read metadata.
        if (this.metadata == null && sqlQuery != null) {
            // The metadata is computed once and then cached. Later calls return the same object
            // even if the parameters change.
            ResultSet rs = getResultSet();
            if (rs == null && isSelectStatement(sqlQuery)) {
                // The DESC request renders the query with the current values. Every parameter must
                // therefore be set before metadata can be described this way; otherwise inProgress
                // throws.
                String sql = "DESC " + inProgress();
                Field[] fields = dao.executeDescSelect(this, sql);
                metadata = new VDBJDBCResultSetMetaData(fields);
            } else if (rs != null) {
                metadata = rs.getMetaData();
            }
        }
        return metadata;
    }

    /**
     * Retrieves the number, types and properties of this PreparedStatement
     * object's parameters.
     * 
     * @return The resulting ParameterMetaData.
     * @throws SQLException
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return pm;
    }

    /**
     * Array parameters are not supported.
     * 
     * @param index
     *            The index of the <tt>Array</tt> parameter.
     * @param arr
     *            The <tt>Array</tt> we want to set as parameter.
     * @throws SQLException
     *             Always, as the feature is not supported.
     */
    @Override
    public void setArray(int index, Array arr) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Use this <tt>InputStream</tt> to set an AsciiStream parameter in this
     * PreparedStatement.
     * 
     * @param index
     *            Index of the parameter.
     * @param is
     *            Input stream to be set.
     * @param length
     *            Size of the String to set.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setAsciiStream(int index, InputStream is, int length)
            throws SQLException {
        // The index is checked before the stream is touched, so a bad index consumes nothing from
        // the stream.
        checkParameterIndex(index);
        byte[] b = new byte[length];
        int n = 0;
        try {
            n = readFully(is, b);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b, 0, n);
        setString(index, s);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, long)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
        // Delegates to the int variant with the length narrowed to int.
        setAsciiStream(parameterIndex, x, Long.valueOf(length).intValue());
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x)
            throws SQLException {
        checkParameterIndex(parameterIndex);

        byte[] b;
        try {
            // Reads the stream up to end of stream, holding all of it in memory.
            b = toByteArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b);
        setString(parameterIndex, s);
    }

    /**
     * Use this <tt>BigDecimal</tt> to set a numeric parameter in this PreparedStatement.
     * 
     * @param index
     *            Index of the parameter.
     * @param d
     *            BigDecimal to be set
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @see setString
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setBigDecimal(int index, BigDecimal d) throws SQLException {
        checkParameterIndex(index);
        // Numeric text is stored unquoted, so it reaches the query as a numeric literal. For
        // example, 12.50 renders as 12.50, not '12.50'.
        setString(index, d == null ? null : d.toString(), false);
    }

    /**
     * Use this <tt>InputStream</tt> to set an BinaryStream parameter in this
     * PreparedStatement.
     * 
     * @param index
     *            Index of the parameter.
     * @param is
     *            Input stream to be set.
     * @param length
     *            Size of the String to set.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setBinaryStream(int index, InputStream is, int length)
            throws SQLException {
        checkParameterIndex(index);
        byte[] b = new byte[length];
        int n = 0;
        try {
            n = readFully(is, b);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b, 0, n);
        setString(index, s);
    }
    
    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, long)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
        setBinaryStream(parameterIndex, x, Long.valueOf(length).intValue());
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x)
            throws SQLException {
        checkParameterIndex(parameterIndex);

        byte[] b;
        try {
            b = toByteArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b);
        setString(parameterIndex, s);
    }

    /**
     * Blob parameters are not supported.
     * 
     * @param index
     *            The index of the parameter.
     * @param b
     *            Blob to set.
     * @throws SQLException
     *             Always, as the feature is not supported.
     */
    @Override
    public void setBlob(int index, Blob b) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream, long)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length)
            throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Use this boolean parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param b
     *            boolean to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setBoolean(int index, boolean b) throws SQLException {
        checkParameterIndex(index);
        // Rendered unquoted as true or false.
        setString(index, (new Boolean(b)).toString(), false);
    }

    /**
     * Use this byte parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param b
     *            byte to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setByte(int index, byte b) throws SQLException {
        checkParameterIndex(index);
        setString(index, Byte.toString(b), false);
    }

    /**
     * Use this byte array parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param bts
     *            bytes to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setBytes(int index, byte[] bts) throws SQLException {
        checkParameterIndex(index);
        // A null array becomes SQL NULL instead of an empty string literal.
        if (bts == null) {
            setNull(index, Types.BINARY);
        } else {
            setString(index, new String(bts));
        }
    }

    /**
     * Use this <tt>Reader</tt> to set an CharacterStream parameter in this
     * PreparedStatement.
     * 
     * @param index
     *            Index of the parameter.
     * @param rdr
     *            Reader to be set.
     * @param length
     *            Size of the String to set.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setCharacterStream(int index, Reader rdr, int length)
            throws SQLException {
        checkParameterIndex(index);
        char[] cbuf = new char[length];
        int n = 0;
        try {
            n = readFully(rdr, cbuf);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(cbuf, 0, n);
        setString(index, s);
    }
    
    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, long)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader,
            long length) throws SQLException {
        setCharacterStream(parameterIndex, reader, Long.valueOf(length).intValue());
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader)
            throws SQLException {
        checkParameterIndex(parameterIndex);

        char[] cbuf;
        try {
            cbuf = toCharArray(reader);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }

        String s = new String(cbuf);
        setString(parameterIndex, s);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader, long)
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value,
            long length) throws SQLException {
        // N-variants are handled exactly like the plain character variants.
        setCharacterStream(parameterIndex, value, length);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader)
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value)
            throws SQLException {
        setCharacterStream(parameterIndex, value);
    }

    /**
     * Reads the content of this Clob and sets it as a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param c
     *            Clob to set as a java String.
     * @macro ps.checkIndex
     */
    @Override
    public void setClob(int index, Clob c) throws SQLException {
        // Long.MAX_VALUE acts as "no limit". The Clob's whole content is read, with no length
        // check.
        setClob(index, c.getCharacterStream(), Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader, long)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader, long length)
            throws SQLException {
        // Only the variants given an explicit length require the reader to supply exactly that
        // many characters.
        setClob(parameterIndex, reader, length, true);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader)
            throws SQLException {
        setClob(parameterIndex, reader, Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader, long)
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader, long length)
            throws SQLException {
        setClob(parameterIndex, reader, length, true);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader)
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader)
            throws SQLException {
        setClob(parameterIndex, reader, Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNClob(int, java.sql.NClob)
     */
    @Override
    public void setNClob(int parameterIndex, NClob nClob)
            throws SQLException {
        setClob(parameterIndex, nClob.getCharacterStream(), Long.MAX_VALUE, false);
    }

    /**
     * Common code for all setClob methods
     * 
     * @param parameterIndex
     * @param reader
     * @param length
     * @param matchLength
     * @throws SQLException
     */
    private void setClob(int parameterIndex, Reader reader, long length,
            boolean matchLength) throws SQLException {
        // This method always closes the reader in the finally block, also on failure. The caller's
        // reader is unusable afterwards.
        checkParameterIndex(parameterIndex);
        try {
            StringBuilder sb = new StringBuilder();

            char[] chars = new char[1024];
            int nchars = 0;
            long readCharsTotal = 0;
            // Reads in chunks of up to 1024 characters. Reading stops at end of stream or once
            // more than length characters have been collected.
            while (((nchars = reader.read(chars)) > 0) && readCharsTotal <= length) {
                sb.append(chars, 0, nchars);
                readCharsTotal += nchars;
            }

            // For example, with length 10, a reader holding 12 characters fails here. With
            // matchLength, a reader holding 8 fails at the next check.
            if (readCharsTotal > length) {
                throw new SQLException("Reader has more characters than the expected length");
            }

            if (matchLength && readCharsTotal != length) {
                throw new SQLException("Reader has different number of characters than the expected length");
            }

            // Clob text is quoted and escaped as a string literal, like setString.
            setString(parameterIndex, sb.toString(), true);
        } catch (IOException e) {
            throw new SQLException("Error processing input reader", e);
        }
        finally {
            // Close the reader
            try {
                reader.close();
            } catch (IOException e) {
                _log.error("Error closing reader", e);
            }
        }
    }

    /**
     * Use this Date parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param d
     *            Date to set as a Format of the java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setDate(int index, Date d) throws SQLException {
        setDate(index, d, null);
    }

    /**
     * Use this Date parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param d
     *            Date to set as a Format of the java String.
     * @param cal
     *            the calendar used for the conversion
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setDate(int index, Date d, Calendar cal) throws SQLException {
        checkParameterIndex(index);
        if (d == null) {
            setNull(index, Types.DATE);
        } else {
            // The date/time manager's output is stored as given, without the quoting applied by
            // setString. It uses the calendar passed in, or null, and the timezone taken from the
            // query's i18n context.
            parameters[index - 1] =
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(d, cal, this.timezone);
            setParam(index);
        }
    }

    /**
     * Use this double parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param x
     *            double to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setDouble(int index, double x) throws SQLException {
        checkParameterIndex(index);
        setString(index, Double.toString(x), false);
    }

    /**
     * Use this float parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param f
     *            float to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setFloat(int index, float f) throws SQLException {
        checkParameterIndex(index);
        setString(index, Float.toString(f), false);
    }

    /**
     * Use this int parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param x
     *            int to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setInt(int index, int x) throws SQLException {
        checkParameterIndex(index);
        setString(index, Integer.toString(x), false);
    }

    /**
     * Use this long parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param x
     *            long to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setLong(int index, long x) throws SQLException {
        checkParameterIndex(index);
        setString(index, Long.toString(x), false);
    }

    /**
     * Set a null value in the parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param type
     *            Type of the parameter
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setNull
     */
    @Override
    public void setNull(int index, int type) throws SQLException {
        checkParameterIndex(index);
        // A null entry marked as set is how SQL NULL is represented. inProgress renders it as
        // null. The type argument has no effect on the output.
        parameters[index - 1] = null;
        setParam(index);
    }

    /**
     * Set the parameter to a null value.
     * 
     * @param index
     *            The index of the parameter.
     * @param type
     *            Type of the parameter
     * @param tname
     *            name of the user-defined type (Ignored to PreparedStatement
     *            methods).
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     */
    @Override
    public void setNull(int index, int type, String tname) throws SQLException {
        // The type name is ignored; the value is the same NULL as with the two-argument form.
        setNull(index, type);
    }

    /**
     * Set a object as parameter of the PreparedStatement. All the objects will be converted to
     * Strings
     * 
     * @param index
     *            The index of the object.
     * @param ob
     *            Object to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     * @macro cst.getDateFormat
     */
    @Override
    public void setObject(int index, Object ob) throws SQLException {
        checkParameterIndex(index);
        if (ob != null) {
            // Ref, Blob and Array are dispatched to setters that always throw
            // SQLFeatureNotSupportedException. Such objects are never turned into text through
            // toString.
            if (ob instanceof Ref) {
                setRef(index, (Ref) ob);
            } else if (ob instanceof Blob) {
                setBlob(index, (Blob) ob);
            } else if (ob instanceof Clob) {
                setClob(index, (Clob) ob);
            } else if (ob instanceof Array) {
                setArray(index, (Array) ob);
            } else if (ob instanceof String) {
                // Strings are quoted and escaped. The numeric and boolean branches below store
                // their text unquoted.
                setString(index, (String) ob);
            } else if (ob instanceof Integer) {
                setInt(index, ((Integer) ob).intValue());
            } else if (ob instanceof Float) {
                setFloat(index, ((Float) ob).floatValue());
            } else if (ob instanceof Double) {
                setDouble(index, ((Double) ob).doubleValue());
            } else if (ob instanceof BigDecimal) {
                setBigDecimal(index, (BigDecimal) ob);
            } else if (ob instanceof Long) {
                setLong(index, ((Long) ob).longValue());
            } else if (ob instanceof Boolean) {
                setBoolean(index, ((Boolean) ob).booleanValue());
            } else if (ob instanceof Short) {
                setShort(index, ((Short) ob).shortValue());
            } else {
                // let the DateTimeManager try to manage it
                String dateLiteral = 
                    DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ob, null, this.timezone);
                if (dateLiteral != null) {
                    parameters[index - 1] = dateLiteral;
                    setParam(index);
                } else {
                    // Objects the date/time manager does not recognise fall back to their toString
                    // text as a quoted string literal.
                    setString(index, ob.toString());
                }
            }
        } else {
            setNull(index, Types.JAVA_OBJECT);
        }
    }

    /**
     * Set a object as parameter of the PreparedStatement. All the objects will be converted to
     * Strings
     * 
     * @param index
     *            The index of the object.
     * @param ob
     *            Object to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     * @macro cst.getDateFormat
     */
    @Override
    public void setObject(int index, Object ob, int type) throws SQLException {
        // The target type only affects a null value. Non-null objects are converted from their
        // runtime class alone.
        checkParameterIndex(index);
        if (ob != null) {
            setObject(index, ob);
        } else {
            setNull(index, type);
        }
    }

    /**
     * Set a object as parameter of the PreparedStatement. All the objects will be converted to
     * Strings
     * 
     * @param index
     *            The index of the object.
     * @param ob
     *            Object to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     * @macro cst.getDateFormat
     */
    @Override
    public void setObject(int index, Object ob, int type, int scale)
            throws SQLException {
        // Both the type and the scale are ignored for non-null values. For example, a BigDecimal
        // is rendered with its own scale.
        checkParameterIndex(index);
        if (ob != null) {
            setObject(index, ob);
        } else {
            setNull(index, type);
        }
    }

    /**
     * Ref parameters are not supported.
     * 
     * @param index
     *            The index of the parameter.
     * @param ref
     *            java.sql.Ref to set.
     * @throws SQLException
     *             Always, as the feature is not supported.
     */
    @Override
    public void setRef(int index, Ref ref) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Use this short parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param s
     *            short to set as a java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setShort(int index, short s) throws SQLException {
        checkParameterIndex(index);
        setString(index, Short.toString(s), false);
    }

    /**
     * Give to parameter the value passed at str argument a String.
     * 
     * @param index
     *            index of the parameter.
     * @param str
     *            Value to set at parameter.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     */
    @Override
    public void setString(int index, String str) throws SQLException {
        checkParameterIndex(index);
        // Client strings are always surrounded and escaped as string literals before being spliced
        // into the query text.
        setString(index, str, true);
    }
    
    /**
     * {@inheritDoc}
     * @see java.sql.PreparedStatement#setNString(int, java.lang.String)
     */
    @Override
    public void setNString(int parameterIndex, String value)
            throws SQLException {
        // N-strings are quoted and escaped exactly like setString.
        setString(parameterIndex, value);
    }

    /**
     * Use this Time parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param t
     *            Date to set as a Format of the java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setTime(int index, Time t) throws SQLException {
        setTime(index, t, null);
    }

    /**
     * Use this Time parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param t
     *            Date to set as a Format of the java String.
     * @param cal
     *            the calendar used for the conversion
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setTime(int index, Time t, Calendar cal) throws SQLException {
        checkParameterIndex(index);
        if (t == null) {
            setNull(index, Types.TIME);
        } else {
            // Same conversion path as setDate, with the calendar and the query's timezone.
            parameters[index - 1] = 
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(t, cal, this.timezone);
            setParam(index);
        }

    }

    /**
     * Use this Timestamp parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param ts
     *            Date to set as a Format of the java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setTimestamp(int index, Timestamp ts) throws SQLException {
        setTimestamp(index, ts, null);
    }

    /**
     * Use this Timestamp parameter instead a String parameter.
     * 
     * @param index
     *            The index of the parameter.
     * @param ts
     *            Date to set as a Format of the java String.
     * @param cal
     *            the calendar used for the conversion
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setTimestamp(int index, Timestamp ts, Calendar cal)
            throws SQLException {
        checkParameterIndex(index);
        if (ts == null) {
            setNull(index, Types.TIMESTAMP);
        } else {
            // Same conversion path as setDate, with the calendar and the query's timezone.
            parameters[index - 1] = 
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ts, cal, this.timezone);
            setParam(index);
        }
    }

    /**
     * Use this <tt>InputStream</tt> to set an UnicodeStream parameter in this
     * PreparedStatement.
     * 
     * @param index
     *            Index of the parameter.
     * @param is
     *            Input stream to be set.
     * @param length
     *            Size of the String to set.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @see checkIndex
     * @macro ps.checkIndex
     * @macro ps.setString
     */
    @Override
    public void setUnicodeStream(int index, InputStream is, int length)
            throws SQLException {
        checkParameterIndex(index);
        byte[] b = new byte[length];
        int n = 0;
        try {
            n = readFully(is, b);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b, 0, n);
        setString(index, s);
    }

    /**
     * Use this URL parameter instead a String parameter.
     * 
     * @param parameterIndex
     *            The index of the parameter.
     * @param x
     *            java.net.URL to set as a URL of the java String.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     * @macro ps.checkIndex
     */
    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        checkParameterIndex(parameterIndex);
        if (x != null) {
            setString(parameterIndex, x.toString());
        } else {
            // A null URL becomes SQL NULL, not the text null in quotes.
            setNull(parameterIndex, Types.DATALINK);
        }
    }

    /**
     * Check if an index is in the correct range.
     * 
     * @param index
     *            Index to check.
     * @throws SQLException
     *             When <tt>index</tt> has an invalid value.
     */
    private void checkParameterIndex(int index) throws SQLException {
        // Indexes are 1-based as in JDBC. Valid values run from 1 to the number of parameters
        // found outside quotes. For example, with 2 parameters, 0 and 3 are rejected.
        if (!((index >= 1) && (index <= parameters.length))) {
            String message = null;
            // A statement without parameters rejects every index with its own message.
            if (parameters.length > 0) {
                message = "Parameter out of range in PreparedStatement: "
                        + index + ". Index must be between 1 and "
                        + parameters.length;
            } else {
                message = "This statement has no parameters";
            }
            throw new SQLException(message);
        }
    }

    /**
     * We want to associate the index to the parameter in base 0.
     * 
     * @param index
     */
    private void setParam(int index) {
        // Converts the 1-based JDBC index to the 0-based array slot, for example index 1 to slot
        // 0.
        setParams[index - 1] = true;
    }

    /**
     * withQuotes decides whether the value becomes a string literal, true, or is spliced verbatim,
     * false. Callers pass false only for text they built themselves from numbers and booleans.
     */
    private void setString(int index, String str, boolean withQuotes) throws SQLException {
        // A null string turns into SQL NULL through setNull, so it is never quoted into 'null'.
        if (str != null) {
            StringBuilder sb = new StringBuilder("");

            if (withQuotes) {
                sb.append(UtilConverter.surroundAndEscapeLiteral(str));
            } else {
                sb.append(str);
            }

            parameters[index - 1] = sb.toString();
            setParam(index);
        } else {
            setNull(index, Types.VARCHAR);
        }
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject)
            throws SQLException {
        // The XML content is sent as a quoted string literal.
        setString(parameterIndex, xmlObject.getString());
    }

    /**
     * Reads information from an <code>InputStream</code> and returns it as an array of bytes
     * @param x The InputStream with the data to read
     * @return the information of the InputStream as a byte[].
     * @throws IOException 
     */
    private static byte[] toByteArray(InputStream x) throws IOException {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1. A stream that never ends never
        // returns.
        while ((nRead = x.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();

        return buffer.toByteArray();
    }

    /**
     * Reads information from an <code>Reader</code> and returns it as an array of char
     * @param reader The Reader with the data to read
     * @return the information of the Reader as a char[].
     * @throws IOException 
     */
    private static char[] toCharArray(Reader reader) throws IOException {

        CharArrayWriter buffer = new CharArrayWriter();

        int nRead;
        char[] data = new char[1024];
        // Same chunked copy as toByteArray, for characters.
        while ((nRead = reader.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();

        return buffer.toCharArray();
    }

    /**
     * Reads until the array is full or the stream ends; returns the number of bytes read.
     */
    private static int readFully(InputStream is, byte[] b) throws IOException {
        int total = 0;
        int n;
        while (total < b.length && (n = is.read(b, total, b.length - total)) != -1) {
            total += n;
        }
        return total;
    }

    /**
     * Reads until the array is full or the reader ends; returns the number of chars read.
     */
    private static int readFully(Reader reader, char[] c) throws IOException {
        int total = 0;
        int n;
        while (total < c.length && (n = reader.read(c, total, c.length - total)) != -1) {
            total += n;
        }
        return total;
    }
}
