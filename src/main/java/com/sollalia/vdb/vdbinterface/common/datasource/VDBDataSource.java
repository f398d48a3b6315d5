/*
 * Creates connections to a server from a java.util.Properties configuration, without a pool. The
 * constructor reads each setting once and applies defaults: timeouts fall back to 90000 ms, a zero
 * timeout becomes Long.MAX_VALUE, and the chunk size falls back to Long.MAX_VALUE. It writes the
 * normalized values back into the caller's properties and keeps them in fields. Each getConnection
 * call copies those fields into a fresh Properties object, adds Kerberos, SAML or OAuth2 keys only
 * when their settings are present, and passes it to a new VDBConnection. Setters change only the
 * fields, so they affect connections made later, not existing ones.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;

import java.util.Properties;

public class VDBDataSource extends GenericDataSource {

    private static final SollaliaLog LOG = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource");

    public static final boolean POOL_ENABLED = true;

    public static final boolean POOL_DISABLED = false;

    public static final boolean DEFAULT_POOL_STATUS = true;

    /**
     * Comes from serverUrl, is "" when absent, and is forwarded to every connection.
     */
    private String dbURI;

    private String userName;

    private String userPwd;

    private String userAgent;

    /**
     * Held as the raw string; "" means unset, and only non-empty values are forwarded.
     */
    private String forceSSL;

    private String wanOptimizedCalls;

    private String accessInterface;

    /**
     * These four have no setters, so they keep the values read by the constructor.
     */
    private final String clientIp;

    private final String intermediateClientIp;

    private final String webServiceName;

    private final String webServiceDatabase;

    /**
     * Milliseconds; Long.MAX_VALUE stands in for a configured 0.
     */
    private long queryTimeout;

    private long chunkTimeout;

    private long chunkSize;

    private boolean describeNationalCharTypesAsBasicTypes = ConnectionConstants.PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES_DEFAULT_VALUE;
    
    /**
     * Stays null unless useKerberos is "true"; when it is not null, getConnection adds the
     * Kerberos keys.
     */
    private KerberosOptions kerberosOptions = null;

    private String krbClientToken = null;
    
    /**
     * A non-empty value turns on the SAML keys in getConnection, whether it came from the
     * constructor or from setSamlResponse.
     */
    private String samlResponse = null;

    private String spEntityId = null;

    private String assertionConsumerURL = null;
    
    /**
     * A non-empty value turns on the OAuth2 keys in getConnection.
     */
    private String accessToken = null;
    
    private boolean noAuth = false;
    
    private boolean compress = false;
    
    private boolean wanOptimized = false;

    protected boolean reuseSockets = true;

    /**
     * Set only through setReturnConnectionResultData; no property is read for it.
     */
    private boolean returnConnectionResultData = false;

    public VDBDataSource(final Properties properties)
            throws DataSourceException {
        super(properties.getProperty(ConnectionConstants.PARAM_DATASOURCE_NAME, ""),
                    properties.getProperty(ConnectionConstants.PARAM_DATASOURCE_DESCRIPTION, ""));

        // If reuseSockets is not defined, it is true
        final String doReuseSockets = properties.getProperty(ConnectionConstants.PARAM_REUSE_SOCKETS);
        // An empty string counts as missing. Any value other than "true" (ignoring case) gives
        // false.
        if (StringUtils.isNotEmpty(doReuseSockets)) {
            reuseSockets = Boolean.parseBoolean(doReuseSockets);
        } else {
            // Writes the default back so that the caller's properties show the value in effect.
            properties.setProperty(ConnectionConstants.PARAM_REUSE_SOCKETS,
                        String.valueOf(reuseSockets));
        }

        // Runs before any field is read, and each new instance adds its own hook.
        registerShutdownHook();

        // Every string setting defaults to "", so the constructor never leaves one of them null.
        this.dbURI = properties.getProperty(ConnectionConstants.PARAM_SERVER_URL, "");
        this.userName = properties.getProperty(ConnectionConstants.PARAM_USER, "");
        this.userPwd = properties.getProperty(ConnectionConstants.PARAM_PASSWORD, "");
        this.userAgent = properties.getProperty(ConnectionConstants.PARAM_USER_AGENT, "");
        this.clientIp = properties.getProperty(ConnectionConstants.PARAM_CLIENT_IP, "");
        this.forceSSL = properties.getProperty(ConnectionConstants.PARAM_FORCE_SSL, "");
        this.wanOptimizedCalls = properties.getProperty(ConnectionConstants.PARAM_WAN_OPTIMIZED_CALLS, "");
        this.intermediateClientIp = properties.getProperty(
        			ConnectionConstants.PARAM_INTERMEDIATE_CLIENT_IP, "");
        this.accessInterface = properties.getProperty(ConnectionConstants.PARAM_ACCESS_INTERFACE, "");
        this.webServiceName = properties.getProperty(ConnectionConstants.PARAM_WEB_SERVICE_NAME, "");
        this.webServiceDatabase = properties.getProperty(ConnectionConstants.PARAM_WEB_SERVICE_DATABASE, "");
        // Boolean.parseBoolean returns false for null, so a missing flag is false.
        this.noAuth = Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_NOAUTH));
        this.compress = Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_COMPRESS));
        this.wanOptimized = Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_WAN_OPTIMIZED));
        // equalsIgnoreCase with a null argument returns false, which gives the same result as
        // parseBoolean.
        this.describeNationalCharTypesAsBasicTypes = "true".equalsIgnoreCase(properties.getProperty(ConnectionConstants.PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES));

        long queryTimeout = 0;
        try {
            // Long.parseLong(null) throws NumberFormatException, so both a missing value and one
            // like "abc" land in the catch.
            queryTimeout = Long.parseLong(properties.getProperty(ConnectionConstants.PARAM_QUERY_TIMEOUT));
        } catch (final Exception e) {
            queryTimeout = 90 * 1000; // 90 seconds = 1.5 minutes
        }
        long chunkTimeout = 0;
        try {
            chunkTimeout = Long.parseLong(properties.getProperty(ConnectionConstants.PARAM_CHUNK_TIMEOUT));
        } catch (final Exception e) {
            chunkTimeout = 90 * 1000; // 90 seconds = 1.5 minutes
        }
        // A 0 becomes Long.MAX_VALUE, and other values pass unchanged. For example, "5000" stays
        // 5000, "0" becomes 9223372036854775807 and "-1" stays -1.
        this.queryTimeout = queryTimeout != 0 ? queryTimeout : Long.MAX_VALUE;
        properties.setProperty(ConnectionConstants.PARAM_QUERY_TIMEOUT,
                    String.valueOf(this.queryTimeout));
        
        this.chunkTimeout = chunkTimeout != 0 ? chunkTimeout : Long.MAX_VALUE;
        properties.setProperty(ConnectionConstants.PARAM_CHUNK_TIMEOUT,
                    String.valueOf(this.chunkTimeout));
        
        // Unlike the timeouts, a parsed 0 is kept here; only a missing or unparsable value becomes
        // Long.MAX_VALUE.
        try {
            chunkSize = Long.parseLong(properties.getProperty(ConnectionConstants.PARAM_CHUNK_SIZE));
        } catch (final Exception e) {
            chunkSize = Long.MAX_VALUE;
        }
        properties.setProperty(ConnectionConstants.PARAM_CHUNK_SIZE, String.valueOf(chunkSize));
        
        properties.getProperty(ConnectionConstants.PARAM_POOL_ENABLED);

        // Kerberos init
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_KERBEROS_USE_KERBEROS))) {
            // Built from the whole properties object.
            this.kerberosOptions = new KerberosOptions(properties, null);

            // The client token is read only when Kerberos is on, so without it the token stays
            // null.
            this.krbClientToken = properties.getProperty(ConnectionConstants.PARAM_KRB_CLIENT_TOKEN);
        }
        // SAML init
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_SAML_USE_SAML))) {
            // Read only under useSAML, but getConnection checks samlResponse and not this flag.
            this.samlResponse = properties.getProperty(ConnectionConstants.PARAM_SAML_RESPONSE);
            this.spEntityId = properties.getProperty(ConnectionConstants.PARAM_SAML_SPENTITYID);
            this.assertionConsumerURL = properties.getProperty(ConnectionConstants.PARAM_SAML_ASSERTION_CONSUMER_URL);
        }

        // OAuth2 init
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_OAUTH2_USE_OAUTH2))){
            this.accessToken = properties.getProperty(ConnectionConstants.PARAM_OAUTH2_ACCESS_TOKEN);
        }

    }

    /**
     * Creates a new connection on every call, with no pool. Its properties come only from the
     * fields, never from the properties passed to the constructor.
     */
    public VDBConnection getConnection() throws VDBConnectionException {
        try {
            VDBConnection connection = null;
            final long startTime = System.currentTimeMillis();
            if (LOG.isInfoEnabled()) {
                LOG.info("working without pool.");
            }
            // A fresh object on each call, so settings from one connection never carry into the
            // next.
            final Properties myProperties = new Properties();

            if (this.kerberosOptions != null) {
                myProperties.setProperty(ConnectionConstants.PARAM_KERBEROS_USE_KERBEROS, String.valueOf(true));

                if (this.kerberosOptions.getServerPrincipal() != null) {
                    myProperties.setProperty(ConnectionConstants.PARAM_KERBEROS_SERVER_PRINCIPAL,
                            this.kerberosOptions.getServerPrincipal());
                }

                if (this.kerberosOptions.getkerberosConfigFile() != null) {
                    myProperties.setProperty(ConnectionConstants.PARAM_KERBEROS_CONF_FILE,
                            this.kerberosOptions.getkerberosConfigFile());
                }

                if (this.kerberosOptions.getUserGSSCredential() != null) {
                    // Uses put because the credential is an object, and setProperty accepts only
                    // strings.
                    myProperties.put(ConnectionConstants.PARAM_KERBEROS_USER_GSS_CREDENTIAL,
                            this.kerberosOptions.getUserGSSCredential());
                }

                // Runs after the explicit Kerberos keys, so any same-named entry in getOptions
                // replaces them. The setProperty calls further down replace any same-named entry
                // from here.
                myProperties.putAll(this.kerberosOptions.getOptions());

                if (this.krbClientToken != null) {
                    myProperties.setProperty(ConnectionConstants.PARAM_KRB_CLIENT_TOKEN, this.krbClientToken);
                }
            }

            if (StringUtils.isNotEmpty(this.samlResponse)) {
                myProperties.setProperty(ConnectionConstants.PARAM_SAML_USE_SAML, String.valueOf(true));
                myProperties.setProperty(ConnectionConstants.PARAM_SAML_RESPONSE, this.samlResponse);
                myProperties.setProperty(ConnectionConstants.PARAM_SAML_SPENTITYID, this.spEntityId);
                myProperties.setProperty(ConnectionConstants.PARAM_SAML_ASSERTION_CONSUMER_URL,
                                         this.assertionConsumerURL);
            }
            
            if (StringUtils.isNotEmpty(this.accessToken)) {
                myProperties.setProperty(ConnectionConstants.PARAM_OAUTH2_USE_OAUTH2, String.valueOf(true));
                myProperties.setProperty(ConnectionConstants.PARAM_OAUTH2_ACCESS_TOKEN, this.accessToken);
            }
            // These six keys are always set; the keys after them are set only when non-empty or
            // true.
            myProperties.setProperty(ConnectionConstants.PARAM_USER, this.userName);
            myProperties.setProperty(ConnectionConstants.PARAM_PASSWORD, this.userPwd);
            myProperties.setProperty(ConnectionConstants.PARAM_SERVER_URL, this.dbURI);
            myProperties.setProperty(ConnectionConstants.PARAM_QUERY_TIMEOUT,
                                     String.valueOf(this.queryTimeout));
            myProperties.setProperty(ConnectionConstants.PARAM_CHUNK_TIMEOUT,
                                     String.valueOf(this.chunkTimeout));
            myProperties.setProperty(ConnectionConstants.PARAM_CHUNK_SIZE,
                                     String.valueOf(this.chunkSize));
            myProperties.setProperty(ConnectionConstants.PARAM_REUSE_SOCKETS, String.valueOf(this.reuseSockets));
            if (StringUtils.isNotEmpty(this.accessInterface)) {
                myProperties.setProperty(ConnectionConstants.PARAM_ACCESS_INTERFACE, this.accessInterface);
            }
            if (StringUtils.isNotEmpty(this.clientIp)) {
                myProperties.setProperty(ConnectionConstants.PARAM_CLIENT_IP, this.clientIp);
            }
            if (StringUtils.isNotEmpty(this.intermediateClientIp)) {
                myProperties.setProperty(ConnectionConstants.PARAM_INTERMEDIATE_CLIENT_IP, this.intermediateClientIp);
            }
            if (StringUtils.isNotEmpty(this.webServiceName)) {
                myProperties.setProperty(ConnectionConstants.PARAM_WEB_SERVICE_NAME, this.webServiceName);
            }
            if (StringUtils.isNotEmpty(this.webServiceDatabase)) {
                myProperties.setProperty(ConnectionConstants.PARAM_WEB_SERVICE_DATABASE, this.webServiceDatabase);
            }
            if (StringUtils.isNotEmpty(this.userAgent)) {
                myProperties.setProperty(ConnectionConstants.PARAM_USER_AGENT, this.userAgent);
            }
            if (StringUtils.isNotEmpty(this.forceSSL)) {
                myProperties.setProperty(ConnectionConstants.PARAM_FORCE_SSL, this.forceSSL);
            }
            if (StringUtils.isNotEmpty(this.wanOptimizedCalls)) {
                myProperties.setProperty(ConnectionConstants.PARAM_WAN_OPTIMIZED_CALLS, this.wanOptimizedCalls);
            }
            if (this.describeNationalCharTypesAsBasicTypes) {
                myProperties.setProperty(ConnectionConstants.PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES, 
                								String.valueOf(this.describeNationalCharTypesAsBasicTypes));
            }
            if (this.noAuth) {
                myProperties.setProperty(ConnectionConstants.PARAM_NOAUTH, "true");
            }
            if (this.compress) {
                myProperties.setProperty(ConnectionConstants.PARAM_COMPRESS, "true");
            }
            if (this.wanOptimized) {
                myProperties.setProperty(ConnectionConstants.PARAM_WAN_OPTIMIZED, "true");
            }
            if (this.returnConnectionResultData) {
                myProperties.setProperty(ConnectionConstants.PARAM_CONNECTION_RESULT_DATA, "true");
            }
            connection = new VDBConnection(myProperties);
            // Elapsed milliseconds from the start of this method, which covers building the
            // properties as well as constructing the connection.
            connection.setConnectionTime(System.currentTimeMillis() - startTime);
            return connection;
        } catch (final VDBConnectionException e) {
            // Rethrown unchanged so that it is not wrapped twice.
            throw e;
        } catch (final Exception e) {
            // Any other exception is wrapped, keeping only its message.
            throw new VDBConnectionException(e.getMessage());
        }

    }

    /**
     * Always returns false, because getConnection never uses a pool.
     */
    public boolean isPoolEnabled() {
        return POOL_DISABLED;
    }

    public void disablePool() {
        return;
    }

    public long getChunkTimeout() {
        return this.chunkTimeout;
    }

    public String getAccessInterface() {
        return this.accessInterface;
    }

    public void setAccessInterface(final String accessInterface) {
        this.accessInterface = accessInterface;
    }

    public String getWebServiceName() {
        return this.webServiceName;
    }

    public String getWebServiceDatabase() {
        return this.webServiceDatabase;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    /**
     * The setters call this before changing their field, so an override runs while the old value
     * is still in place. Here it does nothing.
     */
    protected synchronized void invalidateConnections() throws DataSourceException {
        // Do nothing
    }

    /**
     * Changes only the field, without calling invalidateConnections; the new value applies to
     * later getConnection calls.
     */
    public synchronized void setChunkTimeout(final long chunkTimeout) throws DataSourceException {
        this.chunkTimeout = chunkTimeout;
    }

    public String getDbURI() {
        return this.dbURI;
    }

    public synchronized void setDbURI(final String dbURI) throws DataSourceException {
        invalidateConnections();
        this.dbURI = dbURI;
    }

    public long getQueryTimeout() {
        return this.queryTimeout;
    }

    public synchronized void setQueryTimeout(final long queryTimeout) throws DataSourceException {
        invalidateConnections();
        this.queryTimeout = queryTimeout;
    }

    public String getUserName() {
        return this.userName;
    }

    public synchronized void setUserName(final String userName) throws DataSourceException {
        invalidateConnections();
        this.userName = userName;
    }

    public String getUserPwd() {
        return this.userPwd;
    }

    public synchronized void setUserPwd(final String userPwd) throws DataSourceException {
        invalidateConnections();
        this.userPwd = userPwd;
    }

    public long getChunkSize() {
        return this.chunkSize;
    }

    public void setChunkSize(final long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isWanOptimized() {
        return this.wanOptimized;
    }
    
    public void setWanOptimized(boolean wanOptimized) {
        this.wanOptimized = wanOptimized;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * True only when the stored string is "true" (ignoring case); "" or null gives false.
     */
    public boolean isForceSSL() {
        if (Boolean.parseBoolean(this.forceSSL)) {
            return true;
        }
        return false;
    }

    /**
     * Passing false leaves any earlier value as it was, so it cannot turn SSL off.
     */
    public void setForceSSL(final boolean forceSSL) {
        if (forceSSL) {
            this.forceSSL = Boolean.TRUE.toString();
        }
    }
    
    public KerberosOptions getKerberosOptions() {
        return this.kerberosOptions;
    }
       
    public void setSamlResponse(final String samlResponse) {
        this.samlResponse = samlResponse;
    }

    public String getSamlResponse() {
        return this.samlResponse;
    }

    public String getSpEntityId() {
       return this.spEntityId;
    }

    public String getAssertionConsumerURL() {
       return this.assertionConsumerURL;
    }
    
    public void setReturnConnectionResultData(boolean returnConnectionResultData) {
    	this.returnConnectionResultData = returnConnectionResultData;
    }
    
    /**
     * Does nothing, since this class keeps no connections to release.
     */
    public void close() {
        //no-op
    }

    @Override
    public String getDataSourceType() {
        return "VDB";
    }

    /**
     * Registers a shutdown hook that finalizes this data source.
     */
    private void registerShutdownHook() {
        // The hook thread calls finalize on this instance and ignores any Throwable, so a failure
        // there does not stop the JVM from shutting down.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    VDBDataSource.this.finalize();
                } catch (final Throwable t) {
                    // Ignored
                }
            }
        });
    }
}
