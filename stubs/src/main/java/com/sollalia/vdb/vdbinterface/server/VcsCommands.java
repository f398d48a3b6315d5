package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryPathsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.RevisionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSCommitResultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSContentsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSResetResultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSRevisionVO;
import com.sollalia.vdb.vdbinterface.server.Commands.CommandException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

/**
 * STAND-IN for the version control system where the query engine keeps its databases (a VCS
 * server is a host of its own): a log of revisions that the server keeps in memory, per database.
 * A revision holds the element files of the database when it was committed: one per table or
 * view, with the statements that create it as H2 scripts them.
 * <ul>
 * <li>VCS COMMIT ['message']: commits the tables and views that changed since the last revision,
 * and the removal of those that are gone;</li>
 * <li>VCS REVISIONS: the revisions of the current database, oldest first;</li>
 * <li>VCS CONTENTS [REVISION n]: the element files of a revision (the last one by default);</li>
 * <li>VCS RESET [REVISION n]: puts the tables and views back as a revision (the last one by
 * default) has them; a table created again is empty.</li>
 * </ul>
 */
final class VcsCommands {

    private static final String ELEMENTS_QUERY = "SELECT TABLE_NAME, TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES "
            + "WHERE TABLE_SCHEMA = ? AND TABLE_TYPE IN ('BASE TABLE', 'VIEW') ORDER BY 1";

    /** An element file: a table or view and the statements that create it. */
    private static final class Element {
        final String name;
        final String qualifiedName;
        final boolean view;
        final List<String> statements;

        Element(String name, String qualifiedName, boolean view, List<String> statements) {
            this.name = name;
            this.qualifiedName = qualifiedName;
            this.view = view;
            this.statements = statements;
        }

        boolean sameAs(Element other) {
            return other != null && this.statements.equals(other.statements);
        }
    }

    private static final class Revision {
        final VCSRevisionVO description;
        final Map<String, Element> files;

        Revision(VCSRevisionVO description, Map<String, Element> files) {
            this.description = description;
            this.files = files;
        }
    }

    /** The revisions of each database (by schema), oldest first. */
    private static final Map<String, List<Revision>> LOG = new HashMap<>();

    private VcsCommands() {
    }

    static void commit(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException {
        String schema = connection.getSchema();
        Map<String, Element> files = elementFiles(connection, schema);
        List<String> committedFiles = new ArrayList<>();
        List<String> committedElements = new ArrayList<>();
        List<String> deletedFiles = new ArrayList<>();
        List<String> deletedElements = new ArrayList<>();
        VCSCommitResultVO result = new VCSCommitResultVO();
        synchronized (LOG) {
            List<Revision> log = LOG.computeIfAbsent(schema, key -> new ArrayList<>());
            Map<String, Element> last = log.isEmpty() ? Collections.emptyMap() : log.get(log.size() - 1).files;
            for (Map.Entry<String, Element> file : files.entrySet()) {
                if (!file.getValue().sameAs(last.get(file.getKey()))) {
                    committedFiles.add(file.getKey());
                    committedElements.add(file.getValue().name);
                }
            }
            for (Map.Entry<String, Element> file : last.entrySet()) {
                if (!files.containsKey(file.getKey())) {
                    deletedFiles.add(file.getKey());
                    deletedElements.add(file.getValue().name);
                }
            }
            result.setInitialLoad(log.isEmpty());
            result.setUpToDate(committedFiles.isEmpty() && deletedFiles.isEmpty());
            if (result.isUpToDate()) {
                result.setUpToDateMessage("Database '" + schema.toLowerCase(Locale.ROOT) + "' is up to date"
                        + (log.isEmpty() ? "" : " with revision " + log.size()));
            } else {
                String message = statement.group(1) == null ? null : Commands.unquote(statement.group(1));
                log.add(new Revision(new VCSRevisionVO(log.size() + 1, request.getAccount().user, new Date(), message), files));
            }
        }
        result.setCommittedFiles(committedFiles);
        result.setCommittedElements(committedElements);
        result.setDeletedFiles(deletedFiles);
        result.setDeletedElements(deletedElements);
        request.emitHeader(null, null, result, null);
    }

    static void revisions(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException {
        List<VCSRevisionVO> revisions = new ArrayList<>();
        synchronized (LOG) {
            for (Revision revision : LOG.getOrDefault(connection.getSchema(), Collections.emptyList())) {
                revisions.add(revision.description);
            }
        }
        request.emitHeader(null, null, new RevisionsVO(revisions), null);
    }

    static void contents(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException, CommandException {
        List<String> contents = new ArrayList<>();
        for (Element element : revision(connection.getSchema(), statement.group(1)).values()) {
            contents.add(String.join("\n", element.statements));
        }
        request.emitHeader(null, null, new VCSContentsVO(contents), null);
    }

    static void reset(Request request, Connection connection, Matcher statement)
            throws SQLException, InterruptedException, CommandException {
        String schema = connection.getSchema();
        Map<String, Element> target = revision(schema, statement.group(1));
        List<String> errors = new ArrayList<>();
        // Views go before the tables they read, which come back before the views.
        for (boolean views : new boolean[] { true, false }) {
            for (Map.Entry<String, Element> file : elementFiles(connection, schema).entrySet()) {
                Element element = file.getValue();
                if (element.view == views && !element.sameAs(target.get(file.getKey()))) {
                    run(connection, "DROP " + (views ? "VIEW " : "TABLE ") + element.qualifiedName + " CASCADE", file.getKey(), errors);
                }
            }
        }
        Map<String, Element> files = elementFiles(connection, schema);
        for (boolean views : new boolean[] { false, true }) {
            for (Map.Entry<String, Element> file : target.entrySet()) {
                if (file.getValue().view == views && !files.containsKey(file.getKey())) {
                    for (String sql : file.getValue().statements) {
                        if (!run(connection, sql, file.getKey(), errors)) {
                            break;
                        }
                    }
                }
            }
        }
        request.emitHeader(null, null, new VCSResetResultVO(errors), null);
    }

    private static boolean run(Connection connection, String sql, String file, List<String> errors) {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
            return true;
        } catch (SQLException e) {
            errors.add(file + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * @param number the number of the revision, or null for the last one (none: no files)
     */
    private static Map<String, Element> revision(String schema, String number) throws CommandException {
        synchronized (LOG) {
            List<Revision> log = LOG.getOrDefault(schema, Collections.emptyList());
            if (number == null) {
                return log.isEmpty() ? Collections.emptyMap() : log.get(log.size() - 1).files;
            }
            int index = Integer.parseInt(number) - 1;
            if (index < 0 || index >= log.size()) {
                throw new CommandException("Revision " + number + " of database '" + schema.toLowerCase(Locale.ROOT)
                        + "' not found", ErrorCodes.OBJECT_NOT_FOUND);
            }
            return log.get(index).files;
        }
    }

    /**
     * @return the element files of the tables and views of the schema now, by path
     */
    private static Map<String, Element> elementFiles(Connection connection, String schema) throws SQLException {
        Map<String, Element> files = new TreeMap<>();
        String database = schema.toLowerCase(Locale.ROOT);
        try (PreparedStatement elements = connection.prepareStatement(ELEMENTS_QUERY)) {
            elements.setString(1, schema);
            try (ResultSet rs = elements.executeQuery()) {
                while (rs.next()) {
                    String name = rs.getString(1).toLowerCase(Locale.ROOT);
                    String qualifiedName = Commands.quote(schema) + "." + Commands.quote(rs.getString(1));
                    List<String> statements = new ArrayList<>();
                    try (Statement script = connection.createStatement();
                            ResultSet lines = script.executeQuery("SCRIPT NODATA NOPASSWORDS NOSETTINGS TABLE " + qualifiedName)) {
                        while (lines.next()) {
                            if (!lines.getString(1).startsWith("--") && lines.getString(1).contains(qualifiedName)) {
                                statements.add(lines.getString(1));
                            }
                        }
                    }
                    files.put(RepositoryPathsUtil.getPath(database, null, "views", null, name, true) + ".vql",
                            new Element(name, qualifiedName, "VIEW".equals(rs.getString(2)), statements));
                }
            }
        }
        return files;
    }
}
