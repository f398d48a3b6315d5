package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.GeneratedKeysVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.server.VDBManagerImpl.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the statement processor of the query engine (see {@link VDBManagerImpl}). This is
 * the one place where statements are dispatched: each command of the engine is a pattern with the
 * code that runs it, in {@link #COMMANDS}; a statement that matches none is SQL and runs in H2.
 */
final class Commands {

    /**
     * A command of the engine. It sends its results with {@link Request#emitHeader} and
     * {@link Request#emitRow}; the request ends them.
     */
    interface Command {
        void run(Request request, Connection connection, Matcher statement)
                throws SQLException, InterruptedException, CommandException;
    }

    /**
     * A statement failed for a reason of the engine; it ends the request with an error.
     */
    static final class CommandException extends Exception {

        protected static final long serialVersionUID = 1L;

        private final int errorCode;

        CommandException(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        ErrorResult toErrorResult() {
            return new ErrorResult(getMessage(), this.errorCode);
        }
    }

    static final String QUOTED = "'((?:[^']|'')*)'";

    /** An identifier, bare or between double quotes. */
    private static final String IDENTIFIER = "(\"(?:[^\"]|\"\")*\"|[^\\s;\"]+)";

    /** The file of the settings of the start and stop scripts, in the home folder. */
    private static final String SCRIPTS_FILE = "conf/scripts.properties";

    private static final Map<Pattern, Command> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put(command("SET\\s+" + QUOTED + "\\s*=\\s*" + QUOTED), Commands::setParameter);
        COMMANDS.put(command("Batch_Prepared_Statement\\s+(.+?)\\s+Batch_Values\\s*\\((.*)\\)"), JdbcCommands::batchValues);
        COMMANDS.put(command("Batch_Prepared_Statement\\s+(.+)\\s+BatchCount\\s+(\\d+)"), JdbcCommands::batchCount);
        COMMANDS.put(command("DESC\\s+([\\s(]*(?:SELECT|WITH)\\b.*)"), JdbcCommands::describeQuery);
        COMMANDS.put(command("CREATE\\s+(OR\\s+REPLACE\\s+)?MAP\\s+I18N\\s+" + JdbcCommands.IDENTIFIER + "\\s*\\((.*)\\)"), JdbcCommands::createI18n);
        COMMANDS.put(command("DESC\\s+MAP\\s+I18N\\s+" + JdbcCommands.IDENTIFIER), JdbcCommands::describeI18n);
        COMMANDS.put(command("BEGIN"), JdbcCommands::begin);
        COMMANDS.put(command("COMMIT"), JdbcCommands::commit);
        COMMANDS.put(command("ROLLBACK"), JdbcCommands::rollback);
        COMMANDS.put(command("ENTER\\s+SINGLE\\s+USER\\s+MODE"), Commands::enterSingleUserMode);
        COMMANDS.put(command("EXIT\\s+SINGLE\\s+USER\\s+MODE"), Commands::exitSingleUserMode);
        COMMANDS.put(command("CONNECT\\s+DATABASE\\s+" + IDENTIFIER), Commands::connectDatabase);
        COMMANDS.put(command("CLOSE"), Commands::closeDatabase);
        COMMANDS.put(command("METADATA\\s+ENCRYPTION\\s+(?:PASSWORD\\s+" + QUOTED + "|DEFAULT)"), Commands::setMetadataPassword);
        COMMANDS.put(command("UPDATE\\s+SCRIPTS"), Commands::updateScripts);
        COMMANDS.put(command("LIST\\s+(DATABASES|TABLES|VIEWS|ROLES|USERS)"), DescCommands::list);
        COMMANDS.put(command("LIST\\s+JARS"), DescCommands::listJars);
        COMMANDS.put(command("DESC\\s+ROLE\\s+" + DescCommands.NAME), DescCommands::descRole);
        COMMANDS.put(command("DESC\\s+USER\\s+" + DescCommands.NAME), DescCommands::descUser);
        COMMANDS.put(command("DESC\\s+JAR\\s+" + DescCommands.NAME), DescCommands::descJar);
        COMMANDS.put(command("DESC\\s+QUERYPLAN\\s+(SELECT\\b.*?)"), DescCommands::descQueryPlan);
        COMMANDS.put(command("DESC\\s+VQL\\s+VIEW\\s+" + DescCommands.NAME), ViewDescCommands::descVqlView);
        COMMANDS.put(command("VCS\\s+COMMIT(?:\\s+" + QUOTED + ")?"), VcsCommands::commit);
        COMMANDS.put(command("VCS\\s+REVISIONS"), VcsCommands::revisions);
        COMMANDS.put(command("VCS\\s+CONTENTS(?:\\s+REVISION\\s+(\\d+))?"), VcsCommands::contents);
        COMMANDS.put(command("VCS\\s+RESET(?:\\s+REVISION\\s+(\\d+))?"), VcsCommands::reset);
    }

    /** A VQL clause the store does not know, at the end of a query. */
    static final Pattern CONTEXT_CLAUSE = Pattern.compile("(?is)(.*?)\\s+CONTEXT\\s*\\((.*)\\)\\s*;?\\s*");

    /** A VQL string literal, where a quote may also be escaped as \' and a backslash as \\. */
    private static final Pattern VQL_LITERAL = Pattern.compile("'((?:[^'\\\\]|\\\\.|'')*)'");

    private static final Pattern NAMED_PARAMETER = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|\\?([A-Za-z_]\\w*)");

    private Commands() {
    }

    /**
     * @return the pattern of a whole statement, in any case, with an optional final ';'
     */
    private static Pattern command(String regex) {
        return Pattern.compile("(?is)\\s*" + regex + "\\s*;?\\s*");
    }

    static void execute(Request request, Connection connection, String statement)
            throws SQLException, InterruptedException, CommandException {
        QueryExecutorImpl singleUser = request.getManager().getSingleUserSession().get();
        if (singleUser != null && singleUser != request.getSession()) {
            throw new CommandException("The server is in single user mode", ErrorCodes.ALREADY_SINGLE_USER);
        }
        for (Map.Entry<Pattern, Command> command : COMMANDS.entrySet()) {
            Matcher matcher = command.getKey().matcher(statement);
            if (matcher.matches()) {
                command.getValue().run(request, connection, matcher);
                return;
            }
        }
        executeSql(request, connection, statement);
    }

    /**
     * SET 'name' = 'value': sets a configuration parameter of the server (administrators only).
     */
    private static void setParameter(Request request, Connection connection, Matcher statement) throws CommandException {
        checkAdministrator(request, "change the server configuration");
        request.getManager().getConfiguration().put(unquote(statement.group(1)), unquote(statement.group(2)));
    }

    private static void checkAdministrator(Request request, String what) throws CommandException {
        if (!request.getAccount().admin) {
            throw new CommandException("User '" + request.getAccount().user + "' cannot " + what,
                    ErrorCodes.INSUFFICIENT_PRIVILEGES);
        }
    }

    /**
     * ENTER SINGLE USER MODE: from now on only this session runs statements (administrators only).
     */
    private static void enterSingleUserMode(Request request, Connection connection, Matcher statement) throws CommandException {
        checkAdministrator(request, "enter single user mode");
        if (!request.getManager().getSingleUserSession().compareAndSet(null, request.getSession())) {
            throw new CommandException("The server is already in single user mode", ErrorCodes.ALREADY_SINGLE_USER);
        }
    }

    /**
     * EXIT SINGLE USER MODE: the session that entered it lets the others run statements again.
     */
    private static void exitSingleUserMode(Request request, Connection connection, Matcher statement) throws CommandException {
        if (!request.getManager().getSingleUserSession().compareAndSet(request.getSession(), null)) {
            throw new CommandException("The session is not in single user mode", ErrorCodes.NOT_SINGLE_USER);
        }
    }

    /**
     * CONNECT DATABASE name: the statements of the session run on that database until CLOSE.
     */
    private static void connectDatabase(Request request, Connection connection, Matcher statement)
            throws SQLException, CommandException {
        String database = DescCommands.unquote(statement.group(1));
        Account account;
        try {
            account = request.getManager().findAccount(request.getAccount().user, database);
        } catch (VDBServerException e) {
            throw new CommandException(e.getMessage(), e.getSubType() == ExceptionSubType.AUTHENTICATION_DATABASE_NOT_FOUND
                    ? ErrorCodes.OBJECT_NOT_FOUND : ErrorCodes.INSUFFICIENT_PRIVILEGES);
        } catch (RemoteException e) {
            throw new CommandException(e.getMessage(), ErrorCodes.STORE_ERROR);
        }
        request.getSession().connect(account);
        connection.setSchema(account.schema);
    }

    /**
     * CLOSE: the session goes back to the database it was on before the last CONNECT DATABASE.
     */
    private static void closeDatabase(Request request, Connection connection, Matcher statement)
            throws SQLException, CommandException {
        Account account = request.getSession().disconnect();
        if (account == null) {
            throw new CommandException("There is no CONNECT DATABASE to close", ErrorCodes.SEMANTIC_ERROR);
        }
        connection.setSchema(account.schema);
    }

    /**
     * METADATA ENCRYPTION PASSWORD 'password' sets the password that encrypts the metadata written
     * by the session; METADATA ENCRYPTION DEFAULT goes back to the server's (administrators only).
     */
    private static void setMetadataPassword(Request request, Connection connection, Matcher statement) throws CommandException {
        checkAdministrator(request, "change the metadata encryption password");
        request.getSession().setMetadataPassword(statement.group(1) == null ? null : unquote(statement.group(1)));
    }

    /**
     * UPDATE SCRIPTS writes the settings the start and stop scripts take from the configuration
     * (the java.env.* parameters and the registry URL) to conf/scripts.properties of the home
     * folder (administrators only).
     */
    private static void updateScripts(Request request, Connection connection, Matcher statement) throws CommandException {
        checkAdministrator(request, "update the scripts");
        Properties settings = new Properties();
        settings.putAll(request.getManager().copyConfiguration("java.env."));
        String registryURL = request.getManager().getConfiguration().get(VDBManagerImpl.PARAMETER_PREFIX + "registryURL");
        if (registryURL != null) {
            settings.setProperty(VDBManagerImpl.PARAMETER_PREFIX + "registryURL", registryURL);
        }
        File file = new File(ConfigurationParametersManager.getHome(), SCRIPTS_FILE);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, null);
        } catch (IOException e) {
            throw new CommandException("Unable to write " + file + ": " + e.getMessage(), ErrorCodes.INTERNAL_ERROR);
        }
    }

    /**
     * Runs SQL in H2. A result set comes as its metadata and rows; an update count as an
     * {@link AffectedRowsVO}. A final CONTEXT clause is not applied: it is left out and reported as a
     * warning. String literals may escape as in VQL. Named parameters (?name) take the values of the
     * request's parameters.
     */
    private static void executeSql(Request request, Connection connection, String statement)
            throws SQLException, InterruptedException {
        String warning = null;
        Matcher context = CONTEXT_CLAUSE.matcher(statement);
        if (context.matches()) {
            statement = context.group(1);
            warning = "CONTEXT clause not applied: " + context.group(2).trim();
        }
        if (statement.indexOf('\\') >= 0) {
            statement = toSqlLiterals(statement);
        }
        List<Object> values = new ArrayList<>();
        if (request.getParameters() != null && !request.getParameters().isEmpty()) {
            statement = bindNamedParameters(statement, request.getParameters(), values);
        }
        try (PreparedStatement prepared = connection.prepareStatement(statement, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.size(); i++) {
                prepared.setObject(i + 1, values.get(i));
            }
            request.setStatement(prepared);
            if (request.isCancelled()) {
                throw new InterruptedException("cancelled");
            }
            if (prepared.execute()) {
                try (ResultSet rs = prepared.getResultSet()) {
                    sendResultSet(request, rs, warning);
                }
            } else {
                request.emitHeader(null, null,
                        new AffectedRowsVO(queryType(statement), prepared.getUpdateCount(), null, generatedKeys(prepared)), warning);
            }
        } finally {
            request.setStatement(null);
        }
    }

    /**
     * @return the statement with its VQL string literals written as SQL ones: \' becomes '' and
     *         \\ becomes \
     */
    static String toSqlLiterals(String statement) {
        StringBuffer sql = new StringBuffer();
        Matcher matcher = VQL_LITERAL.matcher(statement);
        while (matcher.find()) {
            String text = matcher.group(1).replace("\\\\", "\u0000").replace("\\'", "''").replace("\u0000", "\\");
            matcher.appendReplacement(sql, Matcher.quoteReplacement("'" + text + "'"));
        }
        matcher.appendTail(sql);
        return sql.toString();
    }

    private static String bindNamedParameters(String statement, Map<String, Object> parameters, List<Object> values) {
        StringBuffer sql = new StringBuffer();
        Matcher matcher = NAMED_PARAMETER.matcher(statement);
        while (matcher.find()) {
            if (matcher.group(1) != null && parameters.containsKey(matcher.group(1))) {
                values.add(parameters.get(matcher.group(1)));
                matcher.appendReplacement(sql, "?");
            }
        }
        matcher.appendTail(sql);
        return sql.toString();
    }

    static int queryType(String statement) {
        String keyword = statement.trim().split("\\s+", 2)[0].toUpperCase(Locale.ROOT);
        switch (keyword) {
        case "INSERT":
            return AffectedRowsVO.INSERT_QUERY;
        case "UPDATE":
            return AffectedRowsVO.UPDATE_QUERY;
        case "DELETE":
            return AffectedRowsVO.DELETE_QUERY;
        default:
            return -1;
        }
    }

    private static void sendResultSet(Request request, ResultSet rs, String warning) throws SQLException, InterruptedException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int[] types = new int[columns];
        MetadataField[] metadata = describe(md, types);
        request.emitHeader(metadata, types, null, warning);
        while (rs.next()) {
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++) {
                row[i] = read(rs, i + 1, types[i]);
            }
            request.emitRow(row);
        }
    }

    /**
     * @param types filled with the type code of the wire format of each column
     * @return the metadata of the columns
     */
    static MetadataField[] describe(ResultSetMetaData md, int[] types) throws SQLException {
        MetadataField[] metadata = new MetadataField[types.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = typeOf(md, i + 1);
            metadata[i] = new MetadataField(md.getColumnLabel(i + 1), new TypeVO(TYPE_NAMES[types[i]]));
            metadata[i].addProperty("autoincrement", md.isAutoIncrement(i + 1));
            metadata[i].addProperty("size", md.getPrecision(i + 1));
            metadata[i].addProperty("decimalDigits", md.getScale(i + 1));
        }
        return metadata;
    }

    /**
     * @return the keys that the store generated for an insert or update (the first row of them), or
     *         null if it generated none
     */
    private static GeneratedKeysVO generatedKeys(Statement statement) throws SQLException {
        try (ResultSet keys = statement.getGeneratedKeys()) {
            ResultSetMetaData md = keys.getMetaData();
            if (md.getColumnCount() == 0 || !keys.next()) {
                return null;
            }
            List<String> columns = new ArrayList<>();
            List<GeneratedKeysVO.FieldNameAlias> fields = new ArrayList<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                columns.add(md.getColumnLabel(i));
                fields.add(new GeneratedKeysVO.FieldNameAlias(md.getColumnLabel(i), md.getColumnLabel(i)));
            }
            GeneratedKeysVO generatedKeys = new GeneratedKeysVO(columns, fields);
            for (int i = 1; i <= md.getColumnCount(); i++) {
                int type = typeOf(md, i);
                generatedKeys.putField(fields.get(i - 1), TYPE_NAMES[type], new HashMap<>(), (Serializable) read(keys, i, type));
            }
            return generatedKeys;
        }
    }

    /** The VQL type name of each type code of the wire format. */
    private static final String[] TYPE_NAMES = { null, "text", "int", "float", "double", "long", "localdate", "boolean",
            "blob", "clob", "register", "array", "decimal", "time", null, "timestamp", "timestamptz", "intervalyearmonth",
            "intervaldaysecond" };

    /**
     * @return the type code of the wire format for a column; a type with no code of its own is
     *         sent as text
     */
    private static int typeOf(ResultSetMetaData md, int column) throws SQLException {
        switch (md.getColumnType(column)) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            return 2;
        case Types.REAL:
            return 3;
        case Types.FLOAT:
        case Types.DOUBLE:
            return 4;
        case Types.BIGINT:
            return 5;
        case Types.DATE:
            return 6;
        case Types.BOOLEAN:
        case Types.BIT:
            return 7;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return 8;
        case Types.CLOB:
        case Types.NCLOB:
            return 9;
        case Types.ARRAY:
            return 11;
        case Types.NUMERIC:
        case Types.DECIMAL:
            return 12;
        case Types.TIME:
            return 13;
        case Types.TIMESTAMP:
            return 15;
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return 16;
        default:
            String name = md.getColumnTypeName(column).toUpperCase(Locale.ROOT);
            if (name.startsWith("ROW")) {
                return 10;
            } else if (name.startsWith("INTERVAL")) {
                return name.contains("YEAR") || name.contains("MONTH") ? 17 : 18;
            }
            return 1;
        }
    }

    /**
     * @return the type code of the wire format for a value read by {@link #read}
     */
    static int typeOf(Object value) {
        if (value instanceof Integer) {
            return 2;
        } else if (value instanceof Float) {
            return 3;
        } else if (value instanceof Double) {
            return 4;
        } else if (value instanceof Long) {
            return 5;
        } else if (value instanceof LocalDate) {
            return 6;
        } else if (value instanceof Boolean) {
            return 7;
        } else if (value instanceof byte[]) {
            return 8;
        } else if (value instanceof Map) {
            return 10;
        } else if (value instanceof List) {
            return 11;
        } else if (value instanceof BigDecimal) {
            return 12;
        } else if (value instanceof LocalTime) {
            return 13;
        } else if (value instanceof LocalDateTime) {
            return 15;
        } else if (value instanceof OffsetDateTime) {
            return 16;
        } else if (value instanceof Period) {
            return 17;
        } else if (value instanceof Duration) {
            return 18;
        }
        return 1;
    }

    /**
     * @return the value of a column as the object that {@link Request#write} writes for its type
     *         code, or null
     */
    private static Object read(ResultSet rs, int column, int type) throws SQLException {
        switch (type) {
        case 2:
            return rs.getObject(column, Integer.class);
        case 3:
            return rs.getObject(column, Float.class);
        case 4:
            return rs.getObject(column, Double.class);
        case 5:
            return rs.getObject(column, Long.class);
        case 6:
            return rs.getObject(column, LocalDate.class);
        case 7:
            return rs.getObject(column, Boolean.class);
        case 8:
            return rs.getBytes(column);
        case 10:
            ResultSet record = (ResultSet) rs.getObject(column);
            return record == null ? null : readRecord(record);
        case 11:
            Array array = rs.getArray(column);
            return array == null ? null : readArray(array);
        case 12:
            return rs.getBigDecimal(column);
        case 13:
            return rs.getObject(column, LocalTime.class);
        case 15:
            return rs.getObject(column, LocalDateTime.class);
        case 16:
            return rs.getObject(column, OffsetDateTime.class);
        case 17:
            return rs.getObject(column, Period.class);
        case 18:
            return rs.getObject(column, Duration.class);
        default:
            return rs.getString(column);
        }
    }

    private static Map<String, Object> readRecord(ResultSet record) throws SQLException {
        Map<String, Object> fields = new LinkedHashMap<>();
        ResultSetMetaData md = record.getMetaData();
        if (record.next()) {
            for (int i = 1; i <= md.getColumnCount(); i++) {
                fields.put(md.getColumnLabel(i), read(record, i, typeOf(md, i)));
            }
        }
        return fields;
    }

    /**
     * An array is sent as a list of records: an element that is not a record becomes a record with
     * the field "value".
     */
    private static List<Object> readArray(Array array) throws SQLException {
        List<Object> elements = new ArrayList<>();
        for (Object element : (Object[]) array.getArray()) {
            if (element == null || element instanceof ResultSet) {
                elements.add(element == null ? null : readRecord((ResultSet) element));
            } else {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("value", toValue(element));
                elements.add(record);
            }
        }
        return elements;
    }

    private static Object toValue(Object element) throws SQLException {
        if (element instanceof Short || element instanceof Byte) {
            return ((Number) element).intValue();
        } else if (element instanceof java.sql.Date) {
            return ((java.sql.Date) element).toLocalDate();
        } else if (element instanceof java.sql.Time) {
            return ((java.sql.Time) element).toLocalTime();
        } else if (element instanceof java.sql.Timestamp) {
            return ((java.sql.Timestamp) element).toLocalDateTime();
        } else if (element instanceof Clob) {
            return ((Clob) element).getSubString(1, (int) ((Clob) element).length());
        } else if (element instanceof Blob) {
            return ((Blob) element).getBytes(1, (int) ((Blob) element).length());
        } else if (typeOf(element) == 1 && !(element instanceof String)) {
            return element.toString();
        }
        return element;
    }

    /**
     * @return the error of a failed SQL statement, with the error code that fits H2's
     */
    static ErrorResult toErrorResult(SQLException e) {
        int code;
        switch (e.getErrorCode()) {
        case 42000:
        case 42001:
            code = ErrorCodes.SYNTAX_ERROR;
            break;
        case 42102:
        case 42103:
        case 42104:
        case 90079:
        case 90022:
            code = ErrorCodes.OBJECT_NOT_FOUND;
            break;
        case 42101:
        case 42111:
        case 90078:
        case 90033:
        case 90069:
            code = ErrorCodes.DUPLICATE_OBJECT;
            break;
        case 90107:
            code = ErrorCodes.DEPENDS_ON_DELETE;
            break;
        case 90096:
            code = ErrorCodes.INSUFFICIENT_PRIVILEGES;
            break;
        case 50100:
            code = ErrorCodes.NOTSUPPORTED_OPERATION;
            break;
        case 57014:
            code = ErrorCodes.ERROR_GETTING_RESULTS;
            break;
        default:
            code = e.getSQLState() != null && e.getSQLState().startsWith("42") ? ErrorCodes.SEMANTIC_ERROR : ErrorCodes.STORE_ERROR;
        }
        ErrorResult error = new ErrorResult(e.getMessage(), code);
        error.setSqlState(e.getSQLState());
        return error;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static String unquote(String literal) {
        return literal.replace("''", "'");
    }
}
