package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

/**
 * Helper utilities for the Export Repository action
 */
public class ExportUtil {


    /** The Constant DEFAULT_ENVIRONMENT. */
    private static final String DEFAULT_ENVIRONMENT = "default";

    /**
     * Constant. Define the vql to set to enable a single-user mode to export/import the file elements
     */
    public static final String ENTER_SINGLE_USER = "ENTER SINGLE USER MODE;";

    /**
     * Constant. Define the vql to set to unable a single-user mode
     */
    public static final String EXIT_SINGLE_USER = "EXIT SINGLE USER MODE;";

    /**
     * Constant. Define the vql to separate commands
     */
    public static final String SEPARATOR = "# ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";

    /** The Constant LOG. */
    private static final SollaliaLog LOG = SollaliaLogger.getSollaliaLogger(ExportUtil.class.getName());

    /**
     * Map a file path with a VQL command
     * 
     * @param path
     *            file path to convert to a VQL command
     * @param database
     *            the current database being trasversed
     * @return the VQL command equivalent to the file path
     */
    public static String getElementVQLFromPath(final String path, final String database) {
        // Layout read after the database offset: optional folders, a plural type folder, a subtype
        // folder for types that have one, then "<name>.vql". Types listed in
        // notExpotableIndividualy give null.
        String databaseName = database;
        String elementName = "";
        String container = null;
        String identifier = null;
        int elementTypeIndex = -1;

        // Without a database the path is treated as a global element and handed over with a null
        // database.
        if (databaseName == null) { // global elements
            return getGlobalElementVQL(databaseName, path);
        }

        // dbname is our starting point
        int databaseStart = RepositoryUtil.skipDatabaseName(databaseName);

        if (databaseStart > path.length()) {
            return null;
        }
        // We just show the dbname
        if (path.indexOf("/", databaseStart) == -1) {
            return " database " + RepositoryUtil.ensureIdentifier(databaseName) + " ";
        }

        // Try to skip as many folders as possible from the path
        CharArrayWriter container2 = new CharArrayWriter(path.length());
        // skipFolders collects the folder path into container2. A returned offset different from
        // the start means at least one folder was consumed; -1 ends with null.
        final int newDatabaseStart = RepositoryUtil.skipFolders(databaseStart, path, container2);
        boolean folderExisting = newDatabaseStart != databaseStart;
        if (newDatabaseStart == -1) {
            return null;
        }
        databaseStart = newDatabaseStart;

        // check elementType existance
        elementTypeIndex = path.indexOf("/", databaseStart);
        // No slash after the folders means the path ends at a folder. That gives a FOLDER
        // statement for the collected folder path, or null when no folder was collected.
        if (elementTypeIndex == -1) {
            if (folderExisting) {
                elementName = "folders";
                databaseStart = path.length();
                if (path.endsWith(".vql")) {
                    databaseStart -= ".vql".length();
                }
                if (StringUtils.isEmpty(container2.toString())) {
                    return null;
                }
                container = container2.toString();
                return " FOLDER " + UtilConverter.surroundAndEscapeLiteral(RepositoryUtil.unescapePathIfNecessary(container)) + " ";
            }
            return null;
        } else {
            container = path.substring(databaseStart, elementTypeIndex);
        }

        // Add type
        if (RepositoryUtil.notExpotableIndividualy.contains(container)) {
            return null;
        }
        String elementType;
        // Type folders are plural, so dropping the last character gives the type, e.g. "views"
        // becomes "view". "storedprocedures" is mapped to PROCEDURE instead.
        if (container.equals("storedprocedures")) {
            elementType = "PROCEDURE";
        } else { // transform plural to singular
            elementType = container.substring(0, container.length() - 1);
        }
        elementName += " " + elementType;
        databaseStart = elementTypeIndex + "/".length();

        // Add subtype
        if (RepositoryUtil.hasSubtypes(elementType)) {
            elementTypeIndex = path.indexOf("/", databaseStart);
            if (elementTypeIndex == -1) {
                return null; // missing subtype folder
            } else {
                container = path.substring(databaseStart, elementTypeIndex);
                // An "itp" subtype replaces everything built so far with " WRAPPER", giving "
                // WRAPPER itp".
                if ("itp".equals(container)) {
                    elementName = " WRAPPER";
                }
                databaseStart = elementTypeIndex + "/".length();
                elementName += " " + container;
            }
        }
        if (elementType.equalsIgnoreCase("listener")) {
            elementName += " jms";
        }
        if (elementType.equalsIgnoreCase("map")) {
            elementName += " simple";
        }

        elementTypeIndex = path.indexOf("/", databaseStart);
        // The name is taken only from the last segment. Any further slash leaves the identifier
        // unset and the result null.
        if (elementTypeIndex == -1) {
            int end = path.length();
            if (path.endsWith(".vql")) {
                end -= ".vql".length();
            }
            identifier = RepositoryUtil.ensureIdentifier(path.substring(databaseStart, end));
            elementName += " " + identifier;
        }

        if (StringUtils.isEmpty(identifier)) {
            return null;
        }

        return elementName;
    }

    /**
     * Creates the VQL associated with an element different to those that belongto a database
     *
     * @param databaseName
     *            the database name
     * @param path
     *            the file path of the element, which includes its type and name
     * @return a VQL with each element associated to the file path
     */
    public static String getGlobalElementVQL(final String databaseName, final String path) {
        String elementName = null;
        String typeName = null;
        int slashIndex = -1;
        int start = "/".length();
        if (databaseName == null) {
            // Expected shape is "/<type>/<name>.vql", and only types in multipleDBTypes and not in
            // notExpotableIndividualy qualify. start is moved past the second slash, so
            // "/t/n.vql" gives " t " plus ensureIdentifier("n").
            if (start < path.length()) {
                slashIndex = path.indexOf("/", start);
                if (slashIndex != -1) {
                    typeName = path.substring(start, slashIndex);
                    if (RepositoryUtil.containsType(RepositoryUtil.multipleDBTypes, typeName)
                            && !RepositoryUtil.notExpotableIndividualy.contains(typeName)) {
                        start = slashIndex + "/".length();
                        int end = path.length();
                        if (path.endsWith(".vql")) {
                            end -= ".vql".length();
                        }
                        elementName = " "
                                + typeName + " "
                                + RepositoryUtil.ensureIdentifier(path.substring(start, end));
                        return elementName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates the JAR VCL associated with a file path if the file path dependency is a JAR
     *
     * @param path
     *            the path to deploy the JAR path including the JAR id
     * @param compatibilityMode
     *            whether to take the value as string, to support rollback to previous behaviours
     * @return the VQL equivalent to the jar file path
     */
    public static String getJarVQL(final String path, final boolean compatibilityMode) {
        String type;
        if (StringUtils.startsWithIgnoreCase(path, "/extensions/jars")) {
            // StringUtils.split ignores empty tokens, so "/extensions/jars/<name>" gives three
            // parts and deeper paths give null. Compatibility mode wraps the name in single
            // quotes; otherwise it is printed unquoted.
            String[] paths = StringUtils.split(path, '/');
            if (paths.length == 3) {
                String elementName = RepositoryUtil.unescapePathIfNecessary(paths[2]);
                if (compatibilityMode) {
                    type = " JAR '" + elementName + "'";
                } else {
                    type = " JAR " + elementName;
                }
                return type;
            }
        }
        return null;
    }

    /**
     * Creates the map VCL associated with a file path (within i18n) if the file path dependency is a map
     *
     * @param path
     *            the map file path including the map id
     * @param compatibilityMode
     *            whether to take the value as string, to support rollback to previous behaviours
     * @return the VQL equivalent to the map file path
     */
    public static String getMapVQL(final String path, final boolean compatibilityMode) {
        String typeElement;
        // Check if it is a map
        if (StringUtils.startsWithIgnoreCase(path, "/maps/i18n")) {
            // Same shape as jars: "/maps/i18n/<name>". Compatibility mode wraps the name in double
            // quotes.
            String[] paths = StringUtils.split(path, '/');
            if (paths.length == 3) {
                String elementName = RepositoryUtil.unescapePathIfNecessary(paths[2]);

                if (compatibilityMode) {
                    typeElement = " MAP I18N \"" + elementName + "\"";
                } else {
                    typeElement = " MAP I18N " + elementName;
                }
                return typeElement;
            }
        }
        return null;
    }

    /**
     * Creates the listener VQL associated with a file path if the file path dependency is a listener
     *
     * @param path
     *            the path to deploy the listener path including the listener id
     * @param compatibilityMode
     *            whether to take the value as string, to support rollback to previous behaviours
     * @return the VQL equivalent to the listener file path
     */
    public static String getListenerVQL(final String path, final boolean compatibilityMode) {
        String typeElement;

        // Any path of exactly four non-empty segments qualifies, with no prefix check. The fourth
        // segment is used as it stands, e.g. "/a/b/c/d" gives " LISTENER JMS d".
        String[] parts = StringUtils.split(path, '/');
        if (parts.length == 4) {
            if (compatibilityMode) {
                typeElement = " LISTENER JMS \"" + parts[3] + "\"";
            } else {
                typeElement = " LISTENER JMS " + parts[3];
            }
            return typeElement;
        }
        return null;
    }

    /**
     * Creates the VQL associated with an element different to those that belongto a database folder or database
     *
     * @param elementName
     *            the element name, appended last
     * @param elementType
     *            the kind of element, appended first
     * @param databaseName
     *            optional part appended between type and name
     * @return a VQL with each element associated to the file path
     */
    public static String getElementVQL(final String elementName, final String elementType, final String databaseName) {

        StringBuilder elementTypeStr = new StringBuilder();
        // For example, ("v", "VIEW", "db") gives " VIEW db v", and with a null database " VIEW v".
        elementTypeStr.append(" ").append(elementType);
        if (databaseName != null) {
            elementTypeStr.append(" ").append(databaseName);
        }
        elementTypeStr.append(" ").append(elementName);

        return elementTypeStr.toString();
    }

    /**
     * Gets the properties file name.
     *
     * @param elementName
     *            the element name
     * @return the properties file name
     */
    public static String getPropertiesFileName(final String elementName) {

        String fileName;
        // Only the part before the first ".vql" is kept, so "v.vql" and "v" both give
        // "v.properties".
        if (elementName.endsWith(".vql")) {
            fileName = elementName.substring(0, elementName.indexOf(".vql")) + ".properties";
        } else {
            fileName = elementName + ".properties";
        }
        return fileName;
    }

    /**
     * get the name of the properties file for an environment .
     *
     * @param fileName
     *            the file name
     * @param environment
     *            the environment
     * @return the properties file name . properties
     */
    public static String getPropertiesFileName(final String fileName, final String environment) {

        // A null file name logs and returns null, and buildPropertiesFilesMap skips such entries.
        if (fileName == null) {
            LOG.error("no file specified to obtain it properties file ");
            return null;
        }
        if (environment == null) {
            LOG.error("no environment specified for output file " + fileName);
            if (LOG.isDebugEnabled()) {
                LOG.error("as no environment was specified, the default one will be used");
            }
        }
        // A null environment falls back to "default"; otherwise it is lowercased and escaped. For
        // example, ("views/v.vql", "PROD") gives "views/v.prod.properties" when escaping leaves
        // "prod" unchanged.
        final String env = environment == null ? DEFAULT_ENVIRONMENT : RepositoryUtil.escapePathIfNecessary(environment.toLowerCase());
        final String result;
        if (fileName.endsWith(".vql")) {
            result = fileName.substring(0, fileName.indexOf(".vql")) + "." + env + ".properties";
        } else {
            result = fileName + "." + env + ".properties";
        }
        return result;
    }

    /**
     * Store vql properties.
     *
     * @param properties
     *            the properties
     * @param filename
     *            the filename
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static void storeVQLProperties(final VQLPropertiesVO properties, final String filename) throws FileNotFoundException, IOException {
        // Writes one "<name>.properties" file beside filename with all properties, ignoring
        // environments.
        writeVQLProperties(properties, filename, false, null);
    }

    /**
     * Writes the vql properties either per environment or per element.
     *
     * @param properties
     *            the properties
     * @param filepath
     *            the filepath the path where to store the file ( usually a temp path)
     * @param perEnvironment
     *            define if to take in account environments
     * @param environment
     *            the single environment to use if per environment is not taken in account
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void writeVQLProperties(final VQLPropertiesVO properties, final String filepath, final boolean perEnvironment, final String environment)
        throws FileNotFoundException,
        IOException {

        // 1 store vql properties per file with the correct environement
        if (perEnvironment && properties != null && properties.getPropertiesMap() != null && !properties.getPropertiesMap().isEmpty()) {
            // In per-environment mode a null or empty properties map writes nothing.
            final Map<File, Properties> filesMap = buildPropertiesFilesMap(properties, filepath, environment != null ? environment : DEFAULT_ENVIRONMENT);
            final Iterator<Entry<File, Properties>> it = filesMap.entrySet().iterator();

            while (it.hasNext()) {
                final Entry<File, Properties> entry = it.next();
                FileOutputStream fileOutputStream = null;
                try {

                    fileOutputStream = new FileOutputStream(entry.getKey());
                    entry.getValue().store(fileOutputStream, null);

                }

                finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                // Properties.store always writes a date comment as its first line, even with null
                // comments. Removing it keeps repeated exports of the same properties identical.
                // This runs after the stream is closed so the file is complete.
                stripFirstLineOfFile(entry);

            }

        }

        // or store vql properties per element
        else if (!perEnvironment) {
            FileOutputStream fileOutputStream = null;
            final String filename = getPropertiesFileName(filepath);
            try {
                // The file is created before the null check, so an element without properties
                // still gets an empty properties file.
                fileOutputStream = new FileOutputStream(filename);

                if (properties != null && properties.getAllProperties() != null) {
                    properties.getAllProperties().store(fileOutputStream, null);
                }

            }

            finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

        }

    }

    /**
     * Strips the first line of a file.
     *
     * @param entry
     * @throws IOException
     */
    private static void stripFirstLineOfFile(final Entry<File, Properties> entry) throws IOException {
        // StringUtils.split drops empty tokens, so blank lines disappear as well, and each kept
        // line is rewritten ending in "\n". A one-line file becomes empty.
        final String content = ImportUtil.readFile(entry.getKey()).toString();
        final String[] lines = StringUtils.split(content, '\n');
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(entry.getKey()));
            if (lines.length > 0) {
                if (lines.length == 1) {
                    writer.write("");
                } else {
                    for (int i = 1; i < lines.length; i++) {
                        writer.write(lines[i]);
                        writer.write("\n");
                    }
                }
            }
        }

        finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Builds the properties files map where : map[file]=properties
     *
     * @param properties
     *            the properties
     * @param filepath
     *            the filepath
     * @param environment
     *            the environment
     * @return the map
     */
    private static Map<File, Properties> buildPropertiesFilesMap(final VQLPropertiesVO properties, final String filepath, final String environment) {
        final Map<File, Properties> properties2 = new HashMap<File, Properties>();
        for (final Entry<String, Properties> elemProperty : properties.getPropertiesMap().entrySet()) {
            String key = elemProperty.getKey();
            // The "config" key is written as "config/config", placing its file inside a config
            // folder, e.g. "config/config.default.properties".
            if (key.equals("config")) {
                key = key + "/config";
            }
            final String propertyName = getPropertiesFileName(key, environment);
            if (propertyName != null) {
                // The whole name is lowercased, so keys that differ only in case map to one File
                // and only one of their property sets survives.
                properties2.put(new File(filepath, propertyName.toLowerCase()), elemProperty.getValue());
            }
        }
        return properties2;
    }

    /**
     * Store vql properties.
     *
     * @param properties
     *            the properties
     * @param filename
     *            the filename
     * @param onlyForEnvironment
     *            whether to use the configured environment
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static void storeVQLPropertiesForRepository(final VQLPropertiesVO properties, final String filename, final boolean onlyForEnvironment)
        throws FileNotFoundException,
        IOException {
        String environment = null;
        if (onlyForEnvironment) {
            environment = ConfigurationParametersManager.getOptionalParameter("com.sollalia.vdb.vdbinterface.server.vcs.VCSConfigurationManager.environment");
        }
        storeVQLPropertiesForRepository(properties, filename, environment);
    }

    /**
     * Store vql properties for repository.
     *
     * @param properties
     *            the properties
     * @param filename
     *            the filename
     * @param environment
     *            the environment
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */

    public static void storeVQLPropertiesForRepository(final VQLPropertiesVO properties, final String filename, final String environment)
        throws FileNotFoundException,
        IOException {
        // A non-empty environment writes one set of files for it and then, always, a second set
        // for "default". For example, "PROD" gives "v.prod.properties" and "v.default.properties".
        if (!StringUtils.isEmpty(environment)) {
            writeVQLProperties(properties, filename, true, environment);
        }
        writeVQLProperties(properties, filename, true, null);

    }

    /**
     * add the addition of the single user part to a file based on the parameter. Also ensures the file to be stored has all the information.
     *
     * @param targetIsVDP
     *            whether to use or not single users in the file
     * @param fileContent
     *            the content of the file
     * @param vqlSets
     *            the list of set instructions
     * @return a new file content builder with the vql sets and single user information in case it was required
     */
    public static StringBuilder addSingleUserIfNecessary(final boolean targetIsVDP, final String fileContent, final String vqlSets) {

        String vql = fileContent;

        // Adds the file header to the file
        StringBuilder fileHeader = new StringBuilder();
        StringBuilder ending = new StringBuilder();

        // Retrieve the properties
        if (vql.startsWith("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n")) {
            vql = StringUtils.substringAfter(vql, "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
            fileHeader.append("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
        }

        if (vql.contains("# Generated with Sollalia Platform ")) {
            // The generated header runs up to and including the first ".\n\n", and the body starts
            // right after it.
            int endIndex = vql.indexOf(".\n\n") + ".\n\n".length();
            fileHeader.append(StringUtils.substring(vql, 0, endIndex));
            vql = StringUtils.substringAfter(vql, ".\n\n");
        }

        if (vqlSets != null) {
            fileHeader.append(vqlSets);
        }

        // Single-user mode wraps the whole body. ENTER SINGLE USER MODE; and a separator go before
        // it; a separator and EXIT SINGLE USER MODE; go after it.
        if (targetIsVDP) {
            fileHeader.append(ExportUtil.ENTER_SINGLE_USER);
            fileHeader.append("\n");
            fileHeader.append(ExportUtil.SEPARATOR + "\n\n");
            ending.append("\n\n" + ExportUtil.SEPARATOR + "\n" + ExportUtil.EXIT_SINGLE_USER + "\n");
        }

        // Add the file header first
        StringBuilder vqlToPrint = new StringBuilder(vql.length() + ending.length() + fileHeader.length() + 16);
        // Final order: requires-properties marker, generated header, vqlSets, single-user opening,
        // body, single-user closing.
        vqlToPrint.append(fileHeader).append(vql).append(ending);

        return vqlToPrint;
    }
}
