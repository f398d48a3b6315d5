package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import com.sollalia.vdb.vdbinterface.server.Commands.CommandException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN (see {@link VDBManagerImpl}): the commands of the engine that the JDBC driver sends
 * besides SQL: the batches of its prepared statements, DESC of a query (its columns), the i18n maps
 * (CREATE MAP I18N, DESC MAP I18N) and the transactions (BEGIN, COMMIT, ROLLBACK). They are
 * registered in {@link Commands}.
 */
final class JdbcCommands {

    /** A name, plain or in double quotes. */
    static final String IDENTIFIER = "(\"(?:[^\"]|\"\")*\"|[\\w$]+)";

    private static final Pattern MAP_ENTRY = Pattern.compile(Commands.QUOTED + "\\s*=\\s*" + Commands.QUOTED);

    /** The i18n maps of the server, by name in lower case. */
    private static final Map<String, MapVO> I18N_MAPS = new ConcurrentHashMap<>();

    private JdbcCommands() {
    }

    /**
     * Batch_Prepared_Statement &lt;statement with ?&gt; Batch_Values ((v1, v2), (v3, v4)...): runs the
     * statement once for each row of values, which take the place of its '?' in order. Returns the
     * count of each run.
     */
    static void batchValues(Request request, Connection connection, Matcher statement) throws SQLException, InterruptedException {
        List<String> sentences = new ArrayList<>();
        for (List<String> row : splitRows(statement.group(2))) {
            sentences.add(bind(statement.group(1), row));
        }
        runBatch(request, connection, statement.group(1), sentences);
    }

    /**
     * Batch_Prepared_Statement &lt;statement&gt; BatchCount n: runs the statement n times.
     */
    static void batchCount(Request request, Connection connection, Matcher statement) throws SQLException, InterruptedException {
        List<String> sentences = new ArrayList<>();
        for (int i = Integer.parseInt(statement.group(2)); i > 0; i--) {
            sentences.add(statement.group(1));
        }
        runBatch(request, connection, statement.group(1), sentences);
    }

    private static void runBatch(Request request, Connection connection, String template, List<String> sentences)
            throws SQLException, InterruptedException {
        int[] counts = new int[sentences.size()];
        long total = 0;
        try (Statement statement = connection.createStatement()) {
            request.setStatement(statement);
            for (int i = 0; i < counts.length; i++) {
                if (request.isCancelled()) {
                    throw new InterruptedException("cancelled");
                }
                String sql = sentences.get(i);
                counts[i] = statement.executeUpdate(sql.indexOf('\\') >= 0 ? Commands.toSqlLiterals(sql) : sql);
                total += counts[i];
            }
        } finally {
            request.setStatement(null);
        }
        request.emitHeader(null, null, new AffectedRowsVO(Commands.queryType(template), total, counts), null);
    }

    /**
     * @return the rows of "(v1, v2), (v3, v4)": the values of each, as written
     */
    private static List<List<String>> splitRows(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = null;
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (char c : text.toCharArray()) {
            if (quoted || c == '\'') {
                // A doubled quote closes the literal and opens it again
                quoted = quoted ? c != '\'' : true;
                value.append(c);
            } else if (c == '(' && depth++ == 0) {
                row = new ArrayList<>();
                value.setLength(0);
            } else if (c == ')' && --depth == 0) {
                row.add(value.toString().trim());
                rows.add(row);
            } else if (c == ',' && depth == 1) {
                row.add(value.toString().trim());
                value.setLength(0);
            } else if (depth > 0) {
                value.append(c);
            }
        }
        return rows;
    }

    /**
     * @return the statement with its '?' out of quotes replaced by the values, in order
     */
    private static String bind(String template, List<String> values) {
        StringBuilder sql = new StringBuilder();
        char quote = 0;
        int next = 0;
        for (char c : template.toCharArray()) {
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = c;
            } else if (c == '?' && next < values.size()) {
                sql.append(values.get(next++));
                continue;
            }
            sql.append(c);
        }
        return sql.toString();
    }

    /**
     * DESC &lt;query&gt;: the columns of the query, with no rows; the query does not run.
     */
    static void describeQuery(Request request, Connection connection, Matcher statement) throws SQLException, InterruptedException {
        String query = statement.group(1);
        Matcher context = Commands.CONTEXT_CLAUSE.matcher(query);
        if (context.matches()) {
            query = context.group(1);
        }
        try (PreparedStatement prepared = connection.prepareStatement(query)) {
            ResultSetMetaData md = prepared.getMetaData();
            int[] types = new int[md.getColumnCount()];
            request.emitHeader(Commands.describe(md, types), types, null, null);
        }
    }

    /**
     * CREATE [OR REPLACE] MAP I18N name ('key' = 'value', ...)
     */
    static void createI18n(Request request, Connection connection, Matcher statement) throws CommandException {
        String name = DescCommands.unquote(statement.group(2));
        List<MapValueVO> values = new ArrayList<>();
        Matcher entry = MAP_ENTRY.matcher(statement.group(3));
        while (entry.find()) {
            values.add(new MapValueVO(Commands.unquote(entry.group(1)), Commands.unquote(entry.group(2))));
        }
        MapVO map = new MapVO(name, MapVO.I18N, values);
        if (statement.group(1) == null && I18N_MAPS.putIfAbsent(name.toLowerCase(Locale.ROOT), map) != null) {
            throw new CommandException("Map '" + name + "' already exists", ErrorCodes.DUPLICATE_OBJECT);
        }
        I18N_MAPS.put(name.toLowerCase(Locale.ROOT), map);
    }

    /**
     * DESC MAP I18N name: the map.
     */
    static void describeI18n(Request request, Connection connection, Matcher statement)
            throws CommandException, InterruptedException {
        String name = DescCommands.unquote(statement.group(1));
        MapVO map = I18N_MAPS.get(name.toLowerCase(Locale.ROOT));
        if (map == null) {
            throw new CommandException("Map '" + name + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
        }
        request.emitHeader(null, null, map, null);
    }

    /**
     * BEGIN: the statements that follow run in a transaction, on a connection that the session
     * keeps until COMMIT or ROLLBACK (see {@link Request}).
     */
    static void begin(Request request, Connection connection, Matcher statement) throws SQLException {
        connection.setAutoCommit(false);
    }

    static void commit(Request request, Connection connection, Matcher statement) throws SQLException {
        connection.commit();
        connection.setAutoCommit(true);
    }

    static void rollback(Request request, Connection connection, Matcher statement) throws SQLException {
        connection.rollback();
        connection.setAutoCommit(true);
    }
}
