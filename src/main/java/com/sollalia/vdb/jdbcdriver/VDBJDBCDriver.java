package com.sollalia.vdb.jdbcdriver;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.exception.InvalidURLParameterException;
import com.sollalia.vdb.jdbcdriver.exception.MalformedURLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ODBCProperties;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the Driver JDBC for the Virtual DataPort
 */
public class VDBJDBCDriver implements Driver {

    /**
     * Sollalia Logger
     */
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCDriver");


    /**
     * Shared choices array used for every boolean property in getPropertyInfo; each descriptor
     * gets this same array instance, so it must not be modified.
     */
    private static final String[] PARAMETER_BOOLEAN_CHOICES = {"true", "false"};
    /*Driver Version
     *
     */
    protected static int majorVersion;
    /**
     * Both versions stay 0 if the configuration lookup or integer parsing in the static
     * initializer fails, because that failure is only logged.
     */
    protected static int minorVersion;

    private static final Pattern urlPattern =
            Pattern.compile("jdbc:vdb://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?");


    /*  Url data
     *
     */
    protected String sURL = "";

    /**
     * Filled once by the static initializer with configured defaults for datasourceParamNames.
     * getUrlParams copies it on every call, and its keys also serve as accepted URL parameter
     * names.
     */
    private static Map<String, String> driverParams = new HashMap<String, String>();

    /** Prefix of the properties related to the datasource configuration **/
    public static final String DATASOURCE_CONFIGURATION_PREFIX = "vdbDataSource.";

    /** Suffix of the properties related to the default values of the datasource configuration **/
    public static final String CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX = ".defaultValue";

    /** Names of the datasource configuration parameters in the server **/
    private static final String[] datasourceParamNames = {
            "queryTimeout", "chunkTimeout",
            "chunkSize", "reuseRegistrySocket",
            "pingQuery", "pingQueryTimeout",
            "user", "password"
    };

    /** List of valid parameter names for the datasource connection **/
    private static final List<String> validParamNameList = Arrays.asList(new String[]{"i18n",
            "identifiersUppercase", "publishViewsAsTables",
            "userAgent", "autoCommit",
            "useKerberos", "userGSSCredential",
            "ssl", "wanOptimizedCalls",
            "wanOptimized",
            "describeNationalCharTypesAsBasicTypes",
            "noAuth", "compress",
            "publishCatalogsAsSchemas"});

    // These parameters are parameters that can be encoded when sending.
    private static List<String> paramsToEscape;

    static {
        // Registration runs first, so the driver is registered even if reading defaults or
        // versions below fails; those failures are only logged.
        try {
            // Register this Driver JDBC in the java.sql.DriverManager
            DriverManager.registerDriver(new VDBJDBCDriver());

            int i = 0;
            try {
                // Only these URL parameter values are URL-decoded in getUrlParams; all others,
                // password included, are used as written.
                paramsToEscape = new LinkedList<String>();
                paramsToEscape.add("user");
                paramsToEscape.add("pingQuery");
                // The loop stops at the first lookup that throws. The remaining names then have no
                // entry, so checkValidParamName accepts them only if they are in
                // validParamNameList.
                for (; i < datasourceParamNames.length; i++) {
                    String paramName = datasourceParamNames[i];
                    String paramValue = ConfigurationParametersManager
                            .getParameter(DATASOURCE_CONFIGURATION_PREFIX + paramName + CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX);
                    driverParams.put(paramName, paramValue);
                }
                // Initialize the version of the Driver
                majorVersion = Integer
                        .parseInt(ConfigurationParametersManager.getParameter("VDBJDBCDriver.driverMajorVersion"));
                minorVersion = Integer
                        .parseInt(ConfigurationParametersManager.getParameter("VDBJDBCDriver.driverMinorVersion"));
            } catch (Exception e) {
                _log.error("Error: " + e.getMessage());
            }
        } catch (SQLException e) {
            _log.error("Error : " + e.getMessage());
        }
    }

    /**
     * Default constructor
     */
    public VDBJDBCDriver() {
    }

    /**
     *  Method called when the Driver is asked to establish a connection. returns a connection object or null if the URL is not accepted.
     *
     * @param URL   - a char string with the host name used to connect
     * @param info - connection information (user, password, port)
     * @return VDBJDBCConnection - the jdbc connection object
     * @throws  java.sql.SQLException - if an database access error occurs
     */
    @Override
    public Connection connect(String URL, java.util.Properties info) throws java.sql.SQLException {

        // Work on a copy so the caller's Properties are not changed here. A plain Properties copy
        // takes info as its defaults: getProperty falls back to info, but get() and put() see only
        // the copy.
        Properties infoCopy = (info instanceof ODBCProperties) ? new ODBCProperties(info) : new Properties(info);
        // Only the user name is logged; the password is not.
        _log.info("connect: URL=" + String.valueOf(URL).replaceAll("([?&]password=)[^&]*", "$1****")
                + " Properties=" + infoCopy.getProperty("user", ""));
        VDBJDBCConnection con = null;

        sURL = URL;

        // Obtains the correct properties to configure the connection
        if (info.get("userGSSCredential") != null) {
            // getProperty and the defaults chain return only String values, so a non-String
            // credential object in info must be copied with put to be visible on the copy.
            infoCopy.put("userGSSCredential",
                    info.get("userGSSCredential"));
        }
        // An empty string marks a user or password the caller did not give, which lets the URL
        // loop below fill it in.
        if (infoCopy.getProperty("user") == null) {
            infoCopy.setProperty("user", "");
        }
        if (infoCopy.getProperty("password") == null) {
            infoCopy.setProperty("password", "");
        }
        Map<String, String> params = null;
        // A malformed query string or an unknown parameter name is rethrown as SQLException
        // carrying only the message. A URL that does not match urlPattern parses to the defaults
        // and is rejected later by acceptsURL.
        try {
            params = getUrlParams(URL);
        } catch (Exception e) {
            throw new java.sql.SQLException(e.getMessage());
        }
        for (Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, String> entry = iter.next();

            // params holds configured defaults plus URL values. Caller properties take precedence:
            // user and password are replaced only when empty, other keys only when blank, so
            // whitespace-only caller values are also overwritten.
            if (entry.getKey().equals("user")) {
                if ("".equals(infoCopy.getProperty("user"))) {
                    // Sets the user in DB only if user hasn't been provided by any other means
                    if (entry.getValue() != null) {
                        infoCopy.setProperty("user", entry.getValue());
                    }
                }
            } else if (entry.getKey().equals("password")) {
                if ("".equals(infoCopy.getProperty("password"))) {
                    // Sets the password only if password hasn't been provided by any other means
                    if (entry.getValue() != null) {
                        infoCopy.setProperty("password", entry.getValue());
                    }
                }
            } else if (StringUtils.isBlank(infoCopy.getProperty(entry.getKey()))) {
                // Sets value from URL only when the property has no value yet.
                infoCopy.setProperty(entry.getKey(), entry.getValue());
            }
            // else Property value already present.
        }

        // Keeps the full URL, query string included, for the connection.
        if (URL != null) {
            infoCopy.setProperty("dataSourceURL", URL);
        }

        // ODBCProperties get the ODBC interface only when none is set. For plain Properties, any
        // value other than the ODATA name, e.g. "ODBC", is forced to JDBC.
        if (infoCopy instanceof ODBCProperties) {
            // ODBC access interface by default.
            String accessInterface = infoCopy.getProperty("accessInterface", "");
            if (StringUtils.isEmpty(accessInterface)) {
                infoCopy.put("accessInterface", ConnectionConstants.AccessInterfaceType.ODBC
                        .getName());
            }

        } else if (ConnectionConstants.AccessInterfaceType.ODATA.getName().equals(infoCopy
                .getProperty("accessInterface", ""))) {
            infoCopy.put("accessInterface",
                    ConnectionConstants.AccessInterfaceType.ODATA.getName());
        } else {
            infoCopy.put("accessInterface", ConnectionConstants.AccessInterfaceType.JDBC
                    .getName());
        }
        // Returning null for a URL this driver does not accept follows the Driver contract, which
        // lets DriverManager try other drivers.
        if (this.acceptsURL(URL)) {
            // Creates a jdbc connection
            con = new VDBJDBCConnection();
            return con.getConnection(infoCopy, this);
        } else {
            return con;
        }

    }

    /**
     * It is JDBC Compliant?
     * @return false
     */
    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    /**
     * Get minor version
     *
     * @return int  - the minor version
     */
    @Override
    public int getMinorVersion() {
        return minorVersion;
    }

    /**
     * Get major version
     *
     * @return int  - the major version
     */
    @Override
    public int getMajorVersion() {
        return majorVersion;
    }


    /**
     * Gets information about the possible properties for this driver.
     *
     * @param URL  - The URL of the database
     * @param info - A proposed list of tag/value pairs that will be sent on connect open.
     * @return An array of DriverPropertyInfo objects describing possible properties.
     * @exception java.sql.SQLException - if a database access error occurs
     */
    @Override
    public DriverPropertyInfo[] getPropertyInfo(String URL, Properties info) throws java.sql.SQLException {
        // URL and info are ignored, so every call returns the same descriptors. Defaults for the
        // datasource parameters come from driverParams as loaded by the static initializer.
        DriverPropertyInfo user = new DriverPropertyInfo("user", "");
        DriverPropertyInfo password = new DriverPropertyInfo("password", "");

        DriverPropertyInfo pingQueryTimeout = new DriverPropertyInfo(
                "pingQueryTimeout", driverParams.get("pingQueryTimeout"));
        DriverPropertyInfo queryTimeout = new DriverPropertyInfo(
                "queryTimeout", driverParams.get("queryTimeout"));
        DriverPropertyInfo chunkTimeout = new DriverPropertyInfo(
                "chunkTimeout", driverParams.get("chunkTimeout"));
        DriverPropertyInfo chunkSize = new DriverPropertyInfo(
                "chunkSize", driverParams.get("chunkSize"));
        DriverPropertyInfo reuseRegistrySocket = new DriverPropertyInfo(
                "reuseRegistrySocket",
                driverParams.get("reuseRegistrySocket"));
        DriverPropertyInfo pingQuery = new DriverPropertyInfo(
                "pingQuery", driverParams.get("pingQuery"));
        DriverPropertyInfo describeNationalCharTypesAsBasicTypes = new DriverPropertyInfo(
                "describeNationalCharTypesAsBasicTypes",
                String.valueOf(false));

        DriverPropertyInfo autoCommit = new DriverPropertyInfo(
                "autoCommit", VDBJDBCConnection.PARAM_AUTO_COMMIT_DEFAULT_VALUE);
        DriverPropertyInfo i18n = new DriverPropertyInfo("i18n", "");
        DriverPropertyInfo identifiersUppercase = new DriverPropertyInfo(
                "identifiersUppercase",
                VDBJDBCConnection.PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE);
        DriverPropertyInfo publishViewsAsTables = new DriverPropertyInfo(
                "publishViewsAsTables",
                VDBJDBCConnection.PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE);
        DriverPropertyInfo ssl = new DriverPropertyInfo("ssl", "");
        DriverPropertyInfo userAgent = new DriverPropertyInfo("userAgent", "");
        DriverPropertyInfo userGSSCredential = new DriverPropertyInfo("userGSSCredential",
                                                                      "");
        DriverPropertyInfo useKerberos = new DriverPropertyInfo("useKerberos", "");
        DriverPropertyInfo debugKerberos = new DriverPropertyInfo("debug", "");
        DriverPropertyInfo useKerberosTicketCache = new DriverPropertyInfo(
                "useTicketCache", "");
        DriverPropertyInfo ticketKerberosCache = new DriverPropertyInfo(
                "ticketCache", "");
        DriverPropertyInfo renewKerberosTGT = new DriverPropertyInfo(
                "renewTGT", "");
        DriverPropertyInfo wanOptimized =  new DriverPropertyInfo(
                "wanOptimized", "");

        user.description = "User to connect to the database";
        password.description = "Password";
        pingQueryTimeout.description =
                "Maximum time (in milliseconds) the driver will wait for the query set in the '"
                        + "pingQuery" + "' property to finish";
        queryTimeout.description =
                "Maximum time (in milliseconds) the driver will wait for a query to finish";
        chunkTimeout.description =
                "Maximum time (in milliseconds) the Server waits before returning a new block to the driver";
        chunkSize.description =
                "Maximum number of results that a block can contain";
        reuseRegistrySocket.description = "Set this to false when connecting to Virtual DataPort through a load balancer";
        reuseRegistrySocket.choices = PARAMETER_BOOLEAN_CHOICES;
        pingQuery.description =
                "Query that the driver will consider as ping query for this connection";
        describeNationalCharTypesAsBasicTypes.description =
                "If true, the driver reports the field types NCHAR, NVARCHAR, NCLOB and LONGNVARCHAR as CHAR, VARCHAR, CLOB and LONGVARCHAR respectively.";
        describeNationalCharTypesAsBasicTypes.choices = PARAMETER_BOOLEAN_CHOICES;

        autoCommit.description = "If true, the invocations to the methods of the JDBC API responsible of managing transactions are ignored";
        autoCommit.choices = PARAMETER_BOOLEAN_CHOICES;
        i18n.description = "Internationalization (i18n) configuration of the connection with the Server. "
                + "If not present, the driver assumes the i18n of the database you are connecting to.";
        identifiersUppercase.description = "If true, when executing SELECT queries, the names of the fields are returned in uppercase";
        identifiersUppercase.choices = PARAMETER_BOOLEAN_CHOICES;
        publishViewsAsTables.description =
                "If true, the driver describes all the views as TABLE elements. "
                        + "Otherwise, the driver describes the base views as TABLE elements "
                        + "and the derived and interface views as VIEW elements.";
        publishViewsAsTables.choices = PARAMETER_BOOLEAN_CHOICES;
        ssl.description = "If true, the driver only establishes SSL connections. If false, the driver only establishes non-SSL connections";
        ssl.choices = PARAMETER_BOOLEAN_CHOICES;
        userAgent.description = "User agent of the connection";
        useKerberos.description =
                "If true, the driver connects to Sollalia with Kerberos authentication";
        useKerberos.choices = PARAMETER_BOOLEAN_CHOICES;
        userGSSCredential.description =
                "Kerberos credential (an object of the interface org.ietf.jgss.GSSCredential)";
        debugKerberos.description =
                "If true, the driver prints, in the standard output, debug information of the Kerberos authentication process";
        debugKerberos.choices = PARAMETER_BOOLEAN_CHOICES;
        useKerberosTicketCache.description =
                "If true, the driver obtains the Kerberos credential from the credentials cache. "
                        + "If false, it uses the username and password provided to obtain a Kerberos credential";
        useKerberosTicketCache.choices = PARAMETER_BOOLEAN_CHOICES;
        ticketKerberosCache.description =
                "If 'useKerberosTicketCache' is true, to use a specific Kerberos 'credentials cache' instead "
                        + "of the system's cache, set this to the path to the credentials cache";
        renewKerberosTGT.description =
                "Set to true if 'useTicketCache' is set to true";
        renewKerberosTGT.choices = PARAMETER_BOOLEAN_CHOICES;
        wanOptimized.description =
                "Set to true in WAN environments between client and server. Activation also enables data compression";
        wanOptimized.choices = PARAMETER_BOOLEAN_CHOICES;

        // A descriptor built above is reported only if it is also listed here.
        DriverPropertyInfo[] info2 = { user, password,
                                       queryTimeout,
                                       autoCommit, chunkSize,
                                       chunkTimeout,
                                       describeNationalCharTypesAsBasicTypes, i18n, identifiersUppercase, pingQuery,
                                       pingQueryTimeout,
                                       publishViewsAsTables, reuseRegistrySocket, ssl, userAgent, useKerberos,
                                       userGSSCredential, debugKerberos, useKerberosTicketCache, ticketKerberosCache,
                                       renewKerberosTGT, wanOptimized
        };
        return info2;
    }

    /**
     * Gets the parameters from an URL, starting from the driver default parameters.
     *
     * @param url
     *            the URL. The syntax for the URL is:
     *            jdbc:vdb://&lt;vdpServer&gt;[:&lt;port&gt;]/&lt;database&gt;[?&lt;ds1=value1&gt;&...].
     * @return a map with the names and the value of the parameters.
     * @throws Exception
     *             if the URL is malformed or an illegal parameter is found.
     */
    public static Map<String, String> getUrlParams(String url) throws Exception {
        // Start from a copy so per-URL values never change the shared defaults. A URL with no
        // query string, or one not matching urlPattern, returns just the defaults.
        Map<String, String> params = new HashMap<String, String>(driverParams);
        try {
            String token, paramName, paramValue, paramsStr = null;
            StringTokenizer st = null;
            boolean hasParams = false;

            Matcher m = urlPattern.matcher(url);
            if (m.matches()) { // Extracts the parameters of the URL
                paramsStr = m.group(5);
                hasParams = (paramsStr != null);
            }

            if (!hasParams) { // No parameters to be evaluated
                _log.debug("getUrlParams - url parameters not found");
                return params;
            }

            // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two parameters.
            st = new StringTokenizer(paramsStr, "&");
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                // The password value is never written to the log
                _log.debug("getUrlParams - token: " + (token.startsWith("password=") ? "password=****" : token));
                // The name ends at the first '=', so "a=b=c" gives the value "b=c". A token with
                // no '=' makes substring throw, which surfaces as MalformedURLException.
                paramName = token.substring(0, token.indexOf('='));
                paramValue = token.substring(token.indexOf('=') + 1, token.length());
                // If decoding fails, the raw value is kept. Example: "user=a%40b" becomes "a@b",
                // and '+' decodes to a space.
                if (paramsToEscape.contains(paramName)) {
                    try {
                        paramValue = URLDecoder.decode(paramValue, "UTF-8");
                    } catch (Exception e) {
                        _log.debug("Error decoding parameter: " + e.getMessage());
                    }
                }
                _log.debug("getUrlParams - name=" + paramName + " value="
                             + ("password".equals(paramName) ? "****" : paramValue));
                // An empty name or value, e.g. "chunkSize=", is rejected as malformed.
                if ("".equals(paramName) || "".equals(paramValue)) {
                    throw new Exception();
                }

                // A repeated name keeps its last value.
                if (checkValidParamName(params,paramName)) {
                    params.put(paramName, paramValue);
                }else {
                    // Invalid parameter
                    throw new InvalidURLParameterException(paramName);
                }
            }
            return params;
        } catch (InvalidURLParameterException e) {
            // Rethrown unchanged so the caller sees which name was rejected. Every other failure,
            // runtime exceptions included, becomes a MalformedURLException without the original
            // cause.
            throw e;
        } catch (Exception e) {
            throw new MalformedURLException();
        }
    }

    /**
     * Checks if the given parameter name is a valid name while configuring the connection or not
     * @param params
     * @param paramName
     * @return true if valid parameter; false otherwise
     */
    private static boolean checkValidParamName(Map<String, String> params, String paramName) {
        if (params == null || paramName == null) {
            return false;
        }
        // Accepted names are the keys loaded into driverParams plus validParamNameList. Matching
        // is case-sensitive, so "ChunkSize" is rejected.
        return params.containsKey(paramName) || validParamNameList.contains(paramName);
    }


    /**
     * Not supported: always throws.
     * @throws  java.sql.SQLFeatureNotSupportedException
     */
    @Override
    public Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException();
    }

    /**
     * Check if URL is accepted
     *
     * @throws java.sql.SQLException
     */
    @Override
    public boolean acceptsURL(String URL) throws java.sql.SQLException {

        // The whole URL must match. getUrlParams uses the same pattern, so it parses the
        // parameters of every URL accepted here.
        Matcher m = urlPattern.matcher(URL);
        return m.matches();
    }
}
