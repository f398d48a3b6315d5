package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.server.Commands.CommandException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * STAND-IN (see {@link VDBManagerImpl}): DESC VQL VIEW name, the VQL of a table of the current
 * database, written by the program's own converters from a {@link BaseViewVO} that is built from
 * H2's catalog: its columns with their VQL types and NOT NULL, its primary key, its indexes and, as
 * owner, the owner of the database. It comes back as one row of the column "result". Registered in
 * {@link Commands}.
 */
final class ViewDescCommands {

    /** The engine keeps no i18n per database: each has the default one. */
    private static final String DEFAULT_I18N = "default";

    private static final String TABLE_QUERY = "SELECT T.TABLE_NAME, S.SCHEMA_OWNER FROM INFORMATION_SCHEMA.TABLES T "
            + "JOIN INFORMATION_SCHEMA.SCHEMATA S ON S.SCHEMA_NAME = T.TABLE_SCHEMA "
            + "WHERE T.TABLE_SCHEMA = ? AND T.TABLE_NAME = ? AND T.TABLE_TYPE = 'BASE TABLE'";

    private static final String PRIMARY_KEY_QUERY = "SELECT C.CONSTRAINT_NAME, K.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C "
            + "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME "
            + "WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ? AND C.CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY K.ORDINAL_POSITION";

    private static final String INDEX_QUERY = "SELECT I.INDEX_NAME, I.INDEX_TYPE_NAME, I.IS_GENERATED, C.COLUMN_NAME, C.ORDERING_SPECIFICATION "
            + "FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME "
            + "WHERE I.TABLE_SCHEMA = ? AND I.TABLE_NAME = ? ORDER BY I.INDEX_NAME, C.ORDINAL_POSITION";

    private ViewDescCommands() {
    }

    /**
     * DESC VQL VIEW name: the VQL of the table (a bare name is upper case in H2, as in its SQL).
     */
    static void descVqlView(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException, CommandException {
        String schema = connection.getSchema();
        String name = statement.group(1).startsWith("\"") ? DescCommands.unquote(statement.group(1))
                : statement.group(1).toUpperCase(Locale.ROOT);
        String database = schema.toLowerCase(Locale.ROOT);
        BaseViewVO view = new BaseViewVO();
        try (ResultSet rs = query(connection, TABLE_QUERY, schema, name)) {
            if (!rs.next()) {
                throw new CommandException("View '" + DescCommands.unquote(statement.group(1)) + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
            }
            view.setName(lower(rs.getString(1)));
            view.setElementProperties(new ElementPropertiesVO(lower(rs.getString(2)), null, false));
        }
        view.setDatabase(database);
        view.setI18n(DEFAULT_I18N);
        try (PreparedStatement select = connection.prepareStatement("SELECT * FROM " + Commands.quote(schema) + "." + Commands.quote(name))) {
            ResultSetMetaData md = select.getMetaData();
            MetadataField[] columns = Commands.describe(md, new int[md.getColumnCount()]);
            for (int i = 0; i < columns.length; i++) {
                TableFieldVO field = new TableFieldVO(lower(columns[i].getName()), columns[i].getType());
                if (md.isNullable(i + 1) == ResultSetMetaData.columnNoNulls) {
                    field.getProperties().add(new TableFieldPropertyVO("NOT NULL", null));
                }
                view.getFields().add(field);
            }
        }
        try (ResultSet rs = query(connection, PRIMARY_KEY_QUERY, schema, name)) {
            while (rs.next()) {
                if (view.getPrimaryKey() == null) {
                    view.setPrimaryKey(new ConstraintVO(lower(rs.getString(1)), new ArrayList<String>()));
                }
                view.getPrimaryKey().getColumns().add(lower(rs.getString(2)));
            }
        }
        try (ResultSet rs = query(connection, INDEX_QUERY, schema, name)) {
            while (rs.next()) {
                String indexName = lower(rs.getString(1));
                IndexVO index = view.getIndexes().get(indexName);
                if (index == null) {
                    String type = rs.getString(2);
                    index = new IndexVO(indexName, IndexVO.IndexTarget.VIEW, type.contains("HASH") ? IndexVO.IndexType.HASH
                            : type.contains("SPATIAL") ? IndexVO.IndexType.OTHER : IndexVO.IndexType.BTREE, new ArrayList<String>());
                    index.setPrimaryKey("PRIMARY KEY".equals(type));
                    index.setUnique(index.isPrimaryKey() || type.startsWith("UNIQUE"));
                    index.setUserDefined(!rs.getBoolean(3));
                    index.setColumnOrder(new HashMap<String, IndexVO.ColumnOrder>());
                    view.getIndexes().put(indexName, index);
                }
                index.getColumns().add(lower(rs.getString(4)));
                index.getColumnOrder().put(lower(rs.getString(4)), IndexVO.ColumnOrder.valueOf(rs.getString(5)));
            }
        }
        DescVQLContainer container = new DescVQLContainer(view, new HashMap<String, String>(), database);
        request.emitHeader(new MetadataField[] { new MetadataField("result", new TypeVO("text")) }, new int[] { 1 }, null, null);
        request.emitRow(new Object[] { container.toString() });
    }

    /**
     * @return the rows of a query of the catalog about a table
     */
    private static ResultSet query(Connection connection, String query, String schema, String table) throws SQLException {
        PreparedStatement prepared = connection.prepareStatement(query);
        prepared.setString(1, schema);
        prepared.setString(2, table);
        prepared.closeOnCompletion();
        return prepared.executeQuery();
    }

    private static String lower(String name) {
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }
}
