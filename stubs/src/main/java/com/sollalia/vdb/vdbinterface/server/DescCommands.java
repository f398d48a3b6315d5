package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.platform.SollaliaPlatformUtil.SollaliaHomeVariable;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation.JarCustomElementsResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBJarsList;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;
import com.sollalia.vdb.vdbinterface.server.Commands.CommandException;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the description commands of the query engine (see {@link VDBManagerImpl}), each
 * answered from the engine's own state:
 * <ul>
 * <li>LIST DATABASES | TABLES | VIEWS | ROLES | USERS: the names in H2's catalog (tables and views
 * of the current database);</li>
 * <li>DESC ROLE name, DESC USER name: the role or user as H2 knows it;</li>
 * <li>LIST JARS, DESC JAR name: the jar files of the folder extensions/jars of the server's home,
 * with the functions that the main attributes Condition-Functions, Aggregate-Functions and
 * ITP-Functions of their manifests name (comma-separated);</li>
 * <li>DESC QUERYPLAN query: the plan H2 makes for the query (EXPLAIN): a node for the query, one per
 * table or view it reads, a view's own plan below it and, below a table, the access H2 uses.</li>
 * </ul>
 * Names come in lower case, as the engine shows databases and roles.
 */
final class DescCommands {

    /** An identifier, plain or between double quotes, in a command. */
    static final String NAME = "(\"(?:[^\"]|\"\")+\"|[^\\s;\"]+)";

    private static final Map<String, String> LISTS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        LISTS.put("DATABASES", VDBManagerImpl.SCHEMAS_QUERY);
        LISTS.put("TABLES", "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'BASE TABLE' ORDER BY 1");
        LISTS.put("VIEWS", "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'VIEW' ORDER BY 1");
        LISTS.put("ROLES", "SELECT ROLE_NAME FROM INFORMATION_SCHEMA.ROLES WHERE ROLE_NAME <> 'PUBLIC' ORDER BY 1");
        LISTS.put("USERS", "SELECT USER_NAME FROM INFORMATION_SCHEMA.USERS ORDER BY 1");
    }

    private static final String ROLE_QUERY = "SELECT ROLE_NAME, REMARKS FROM INFORMATION_SCHEMA.ROLES WHERE UPPER(ROLE_NAME) = UPPER(?)";

    private static final String INCLUDED_ROLES_QUERY = "SELECT GRANTEDROLE FROM INFORMATION_SCHEMA.RIGHTS "
            + "WHERE GRANTEE = ? AND GRANTEETYPE = 'ROLE' AND GRANTEDROLE IS NOT NULL ORDER BY 1";

    private static final String USER_QUERY = "SELECT USER_NAME, IS_ADMIN, REMARKS FROM INFORMATION_SCHEMA.USERS WHERE UPPER(USER_NAME) = UPPER(?)";

    private static final String VIEW_QUERY = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";

    private static final String JARS_FOLDER = "extensions/jars";

    private static final String JAR_EXTENSION = ".jar";

    /** A table or view read at the top level of a plan, and the marker of the comment after it. */
    private static final Pattern READ = Pattern.compile("(?:FROM|JOIN)\\s+\"((?:[^\"]|\"\")+)\"\\.\"((?:[^\"]|\"\")+)\"(?:\\s+\"(?:[^\"]|\"\")+\")?\\s*\u0000(\\d+)\u0000");

    private DescCommands() {
    }

    /**
     * LIST kind: the names of the elements of that kind.
     */
    static void list(Request request, Connection connection, Matcher statement) throws SQLException, InterruptedException {
        String query = LISTS.get(statement.group(1));
        List<ListElementVO> elements = new ArrayList<>();
        for (String name : names(connection, query, query.contains("?") ? connection.getSchema() : null)) {
            elements.add(new ListElementVO(name.toLowerCase(Locale.ROOT)));
        }
        request.emitHeader(null, null, new VDBObjectList<>(elements), null);
    }

    /**
     * DESC ROLE name: the role, its description and the roles granted to it.
     */
    static void descRole(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException, CommandException {
        String[] role = row(connection, ROLE_QUERY, unquote(statement.group(1)), "Role");
        RoleVO roleVO = new RoleVO(role[0].toLowerCase(Locale.ROOT));
        roleVO.setDescription(role[1]);
        List<String> roles = new ArrayList<>();
        for (String name : names(connection, INCLUDED_ROLES_QUERY, role[0])) {
            roles.add(name.toLowerCase(Locale.ROOT));
        }
        roleVO.setRoles(roles);
        request.emitHeader(null, null, roleVO, null);
    }

    /**
     * DESC USER name: the user, its description and whether it is an administrator.
     */
    static void descUser(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException, CommandException {
        String[] user = row(connection, USER_QUERY, unquote(statement.group(1)), "User");
        UserVO userVO = new UserVO(user[0].toLowerCase(Locale.ROOT));
        userVO.setAdminRole(Boolean.parseBoolean(user[1]));
        userVO.setDescription(user[2]);
        request.emitHeader(null, null, userVO, null);
    }

    /**
     * LIST JARS: the jars of the server with their functions, by name.
     */
    static void listJars(Request request, Connection connection, Matcher statement)
            throws InterruptedException, CommandException {
        List<JarInfoVO> jars = new ArrayList<>();
        File[] files = new File(SollaliaHomeVariable.SOLLALIA_HOME.getFolder(), JARS_FOLDER).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(JAR_EXTENSION)) {
                    Attributes manifest = readManifest(file);
                    jars.add(new JarInfoVO(jarName(file), functions(manifest, "Condition-Functions"),
                            functions(manifest, "Aggregate-Functions"), functions(manifest, "ITP-Functions")));
                }
            }
        }
        request.emitHeader(null, null, new VDBJarsList(jars), null);
    }

    /**
     * DESC JAR name: the custom functions found in the jar.
     */
    static void descJar(Request request, Connection connection, Matcher statement)
            throws InterruptedException, CommandException {
        String name = unquote(statement.group(1));
        File file = new File(new File(SollaliaHomeVariable.SOLLALIA_HOME.getFolder(), JARS_FOLDER), name + JAR_EXTENSION);
        if (!file.isFile()) {
            throw new CommandException("Jar '" + name + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
        }
        Attributes manifest = readManifest(file);
        JarCustomElementsResult result = new JarCustomElementsResult();
        result.setName(name);
        result.setConditionFunctions(functions(manifest, "Condition-Functions"));
        result.setAggregateFunctions(functions(manifest, "Aggregate-Functions"));
        result.setItpFunctions(functions(manifest, "ITP-Functions"));
        request.emitHeader(null, null, result, null);
    }

    /**
     * DESC QUERYPLAN query: the plan of the query.
     */
    static void descQueryPlan(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException {
        String query = statement.group(1).trim();
        VirtualAccessPlanVO plan = plan(connection, query);
        plan.setName(query);
        request.emitHeader(null, null, plan, null);
    }

    /**
     * @return the node of a query, with the fields it returns and a node for each table or view it
     *         reads at its top level, in the order of H2's plan
     */
    private static VirtualAccessPlanVO plan(Connection connection, String query) throws SQLException {
        String explained;
        List<FieldVO> fields = new ArrayList<>();
        try (PreparedStatement prepared = connection.prepareStatement("EXPLAIN " + query)) {
            try (ResultSet rs = prepared.executeQuery()) {
                rs.next();
                explained = rs.getString(1);
            }
        }
        try (PreparedStatement prepared = connection.prepareStatement(query)) {
            ResultSetMetaData md = prepared.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                fields.add(new FieldVO(md.getColumnLabel(i).toLowerCase(Locale.ROOT)));
            }
        }
        List<String> comments = new ArrayList<>();
        String top = topLevel(explained, comments);
        VirtualAccessPlanVO plan = new VirtualAccessPlanVO();
        plan.setFields(fields);
        plan.setDistinct(top.startsWith("SELECT DISTINCT"));
        plan.setOrdered(top.contains("ORDER BY"));
        List<VirtualAccessPlanVO> reads = new ArrayList<>();
        Matcher read = READ.matcher(top);
        while (read.find()) {
            String schema = read.group(1).replace("\"\"", "\"");
            String table = read.group(2).replace("\"\"", "\"");
            String definition = null;
            try (PreparedStatement view = connection.prepareStatement(VIEW_QUERY)) {
                view.setString(1, schema);
                view.setString(2, table);
                try (ResultSet rs = view.executeQuery()) {
                    definition = rs.next() ? rs.getString(1) : null;
                }
            }
            VirtualAccessPlanVO node;
            if (definition != null) {
                node = plan(connection, definition);
                node.setViewType("VIEW");
            } else {
                node = new VirtualAccessPlanVO();
                node.setViewType("BASE");
                WrapperPlanVO wrapper = new WrapperPlanVO();
                wrapper.setName(comments.get(Integer.parseInt(read.group(3))));
                node.setWrapperPlanVO(wrapper);
            }
            node.setName(table.toLowerCase(Locale.ROOT));
            reads.add(node);
        }
        plan.setViewType(reads.size() > 1 ? "JOIN" : "SELECT");
        plan.setExecutionPlans(reads);
        return plan;
    }

    /**
     * @return the text of a plan outside comments, literals and parentheses, where each comment is
     *         a marker \0n\0 (n: its index in comments, where its text goes)
     */
    private static String topLevel(String plan, List<String> comments) {
        StringBuilder top = new StringBuilder();
        int parentheses = 0;
        for (int i = 0; i < plan.length(); i++) {
            char c = plan.charAt(i);
            if (plan.startsWith("/*", i)) {
                int start = i + 2;
                int depth = 0;
                do {
                    if (plan.startsWith("/*", i)) {
                        depth++;
                        i += 2;
                    } else if (plan.startsWith("*/", i)) {
                        depth--;
                        i += 2;
                    } else {
                        i++;
                    }
                } while (depth > 0 && i < plan.length());
                if (parentheses == 0) {
                    top.append('\u0000').append(comments.size()).append('\u0000');
                    comments.add(plan.substring(start, Math.max(start, i - 2)).trim());
                }
                i--;
            } else if (c == '\'' || c == '"') {
                int end = plan.indexOf(c, i + 1);
                end = end < 0 ? plan.length() - 1 : end;
                if (parentheses == 0) {
                    top.append(plan, i, end + 1);
                }
                i = end;
            } else if (c == '(') {
                parentheses++;
            } else if (c == ')') {
                parentheses--;
            } else if (parentheses == 0) {
                top.append(c);
            }
        }
        return top.toString();
    }

    private static List<String> names(Connection connection, String query, String parameter) throws SQLException {
        List<String> names = new ArrayList<>();
        try (PreparedStatement prepared = connection.prepareStatement(query)) {
            if (parameter != null) {
                prepared.setString(1, parameter);
            }
            try (ResultSet rs = prepared.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        }
        return names;
    }

    /**
     * @return the columns, as text, of the one row the query gives for the name
     * @throws CommandException if there is none
     */
    private static String[] row(Connection connection, String query, String name, String kind)
            throws SQLException, CommandException {
        try (PreparedStatement prepared = connection.prepareStatement(query)) {
            prepared.setString(1, name);
            try (ResultSet rs = prepared.executeQuery()) {
                if (!rs.next()) {
                    throw new CommandException(kind + " '" + name + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
                }
                String[] row = new String[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getString(i + 1);
                }
                return row;
            }
        }
    }

    private static Attributes readManifest(File file) throws CommandException {
        try (JarFile jar = new JarFile(file)) {
            return jar.getManifest() == null ? new Attributes() : jar.getManifest().getMainAttributes();
        } catch (IOException e) {
            throw new CommandException("Unable to read the jar '" + jarName(file) + "': " + e.getMessage(), ErrorCodes.STORE_ERROR);
        }
    }

    private static Set<String> functions(Attributes manifest, String attribute) {
        Set<String> functions = new LinkedHashSet<>();
        String value = manifest.getValue(attribute);
        if (value != null) {
            for (String function : value.split(",")) {
                if (!function.trim().isEmpty()) {
                    functions.add(function.trim());
                }
            }
        }
        return functions;
    }

    private static String jarName(File file) {
        return file.getName().substring(0, file.getName().length() - JAR_EXTENSION.length());
    }

    /**
     * @return the name of an identifier, which may be quoted ("a ""b""" is a "b")
     */
    static String unquote(String identifier) {
        return identifier.startsWith("\"") ? identifier.substring(1, identifier.length() - 1).replace("\"\"", "\"") : identifier;
    }
}
