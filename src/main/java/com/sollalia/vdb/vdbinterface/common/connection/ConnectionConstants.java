/*
 * Holds the java.util.Properties keys that configure a data source and its connections, plus the
 * enum of access interfaces a client can report. VDBDataSource reads many of these keys in its
 * constructor and copies a subset of them into the properties of each connection. Lookups are
 * case-sensitive, so each string must be used exactly as written here.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

public final class ConnectionConstants {

	// Possible parameters of a connection

    public static final String PARAM_USER = "user";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_DATABASE = "database";
    public static final String PARAM_TENANTID = "tenantId";
    public static final String PARAM_CLIENTID = "clientId";
    public static final String PARAM_RESOURCEURI = "resourceURI";
    /**
     * Starts with a capital letter, unlike its neighbours; "servername" would not match.
     */
    public static final String PARAM_SERVERNAME = "ServerName";
    public static final String PARAM_AZUREENV = "azureEnvironment";
    public static final String PARAM_AUTHENTICATIONMODE = "authenticationMode";
    public static final String PARAM_FORCE_SSL = "ssl";
    public static final String PARAM_SERVER_URL = "serverUrl";
    /**
     * VDBDataSource parses both timeouts as long milliseconds: a missing or non-numeric value
     * becomes 90000, and "0" becomes Long.MAX_VALUE.
     */
    public static final String PARAM_QUERY_TIMEOUT = "queryTimeout";
    public static final String PARAM_CHUNK_TIMEOUT = "chunkTimeout";
    /**
     * A missing or non-numeric chunk size becomes Long.MAX_VALUE in VDBDataSource; "0" stays 0.
     */
    public static final String PARAM_CHUNK_SIZE = "chunkSize";
    /**
     * When this key is missing or empty, VDBDataSource treats it as true and writes "true" back.
     */
    public static final String PARAM_REUSE_SOCKETS = "reuseSockets";
    public static final String PARAM_ACCESS_INTERFACE = "accessInterface";
    public static final String PARAM_CLIENT_IP = "clientIp";
    public static final String PARAM_INTERMEDIATE_CLIENT_IP = "intermediateClientIp";
    public static final String PARAM_USER_AGENT = "userAgent";
    public static final String PARAM_WEB_SERVICE_NAME = "webServiceName";
    public static final String PARAM_JMS_QUEUE_NAME = "jmsQueueName";
    public static final String PARAM_CONNECTION_RESULT_DATA = "connectionResultData";
    /**
     * VDBDataSource forwards this key to a connection only when it is true, so leaving it out
     * means the default below.
     */
    public static final String PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES = "describeNationalCharTypesAsBasicTypes";
    public static final boolean PARAM_DESCRIBE_NATIONAL_CHAR_TYPES_AS_BASIC_TYPES_DEFAULT_VALUE = false;

    
    public static final String PARAM_DATASOURCE_ID = "dataSourceId";
    public static final String PARAM_DATASOURCE_URL = "dataSourceURL";
    /**
     * Spelled with a lowercase "s", unlike PARAM_DATASOURCE_ID and PARAM_DATASOURCE_URL.
     */
    public static final String PARAM_DATASOURCE_NAME = "datasourceName";
    public static final String PARAM_DATASOURCE_DESCRIPTION = "description";
    /**
     * Written with underscores and no PARAM_ prefix; the key string still has to match exactly.
     */
    public static final String USE_SMART_CONNECTS = "use_smart_connects";
    public static final String PARAM_CONNECTION_ID = "connectionId";
    public static final String PARAM_SESSION_ID = "sessionId";
    public static final String PARAM_START_TIME = "connectionStartTime";
    public static final String PARAM_END_TIME = "connectionEndTime";
    public static final String PARAM_SESSION_START_TIME = "sessionStartTime";
    public static final String PARAM_SESSION_END_TIME = "sessionEndTime";
    public static final String PARAM_USER_AUTHENTICATION_TYPE = "userAuthenticationType";
    public static final String PARAM_LDAP_DATASOURCE = "ldapDataSource";
    public static final String PARAM_ADMIN_USER = "adminUser";
    public static final String PARAM_INIT_SIZE = "initSize";
    public static final String PARAM_MAX_ACTIVE = "maxActive";
    public static final String PARAM_MAX_IDLE = "maxIdle";
    public static final String PARAM_POOL_ENABLED = "poolEnabled";
    public static final String PARAM_REUSE_REGISTRY_SOCKET = "reuseRegistrySocket"; 
    public static final String PARAM_PING_QUERY = "pingQuery";
    public static final String PARAM_PING_QUERY_TIMEOUT = "pingQueryTimeout";
    public static final String PARAM_CHARSET_UNICODE = "charsetUnicode";
    public static final String PARAM_IDENTIFIERS_UPPERCASE = "identifiersUppercase";
    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES = "publishViewsAsTables";
    public static final String PARAM_PUBLISH_CATALOGS_AS_SCHEMAS = "publishCatalogsAsSchemas";
    public static final String PARAM_AUTOCOMMIT = "autoCommit";
    public static final String PARAM_I18N = "i18n";
    
    /**
     * VDBDataSource forwards wanOptimizedCalls as its raw string when it is not empty, while
     * wanOptimized and compress are parsed as booleans and forwarded only when true.
     */
    public static final String PARAM_WAN_OPTIMIZED_CALLS = "wanOptimizedCalls";
    public static final String PARAM_WAN_OPTIMIZED = "wanOptimized";
    public static final String PARAM_COMPRESS = "compress";
    
    public static final String PARAM_CLIENT_VQL = "_vql";
    public static final String PARAM_CLIENT_QUERY_TYPE = "_queryType";
    public static final String PARAM_CLIENT_MAX_CELL_WIDTH = "_maxCellWidth";
    public static final String PARAM_CLIENT_MAX_CELL_HEIGHT = "_maxCellHeight";
    public static final String PARAM_CLIENT_MAX_RESULTS = "_maxResults";
    public static final String PARAM_WEB_SERVICE_DATABASE = "webServiceDatabase";
    /**
     * These two keys use the standard JAAS login property names rather than a short name like the
     * others.
     */
    public static final String PARAM_KERBEROS_PASSWROD = "javax.security.auth.login.password";
    public static final String PARAM_KERBEROS_USER = "javax.security.auth.login.name";
    /**
     * These keys and refreshKrb5Config match option names of the JDK Kerberos login module.
     */
    public static final String PARAM_KERBEROS_DEBUG = "debug";
    public static final String PARAM_KERBEROS_DONOTPRONT = "doNotPrompt";
    public static final String PARAM_KERBEROS_KEYTAB = "keyTab";
    public static final String PARAM_KERBEROS_PRINCIPAL = "principal";
    public static final String PARAM_KERBEROS_RENEWTGT = "renewTGT";
    public static final String PARAM_KERBEROS_STOREKEY = "storeKey";
    public static final String PARAM_KERBEROS_TICKETCACHE = "ticketCache";
    public static final String PARAM_KERBEROS_USEFIRSTPASS = "useFirstPass";
    public static final String PARAM_KERBEROS_USEKEYTAB = "useKeyTab";
    public static final String PARAM_KERBEROS_USETICKETCACHE = "useTicketCache";
    public static final String PARAM_KERBEROS_SERVER_PRINCIPAL = "serverPrincipal";
    /**
     * VDBDataSource builds its KerberosOptions, and reads KRBClientToken, only when this is
     * "true".
     */
    public static final String PARAM_KERBEROS_USE_KERBEROS = "useKerberos";
    public static final String PARAM_KERBEROS_CONF_FILE = "kerberosConfigFile";
    public static final String PARAM_KERBEROS_REFRESH_CONF_FILE = "refreshKrb5Config";
    public static final String PARAM_KRB_CLIENT_TOKEN = "KRBClientToken";   
    public static final String PARAM_KERBEROS_USER_GSS_CREDENTIAL = "userGSSCredential";
    /**
     * VDBDataSource reads the SAML response, SP entity id and consumer URL only when this is
     * "true".
     */
    public static final String PARAM_SAML_USE_SAML = "useSAML";
    public static final String PARAM_SAML_IDPMETADATAURI = "idpMetadataURI";
    public static final String PARAM_SAML_IDPENTITYID = "idpEntityId";
    public static final String PARAM_SAML_SPENTITYID = "spEntityId";
    public static final String PARAM_SAML_ASSERTION_CONSUMER_URL = "assertionConsumerURL";
    public static final String PARAM_SAML_RESPONSE = "SAMLResponse";
    /**
     * VDBDataSource reads accessToken only when this is "true".
     */
    public static final String PARAM_OAUTH2_USE_OAUTH2 = "useOAuth2";
    public static final String PARAM_OAUTH2_ACCESS_TOKEN = "accessToken";
    public static final String PARAM_NOAUTH = "noAuth";
    /**
     * Each constant carries a display name that both getName and toString return. For example,
     * ADMIN_TOOL prints as "VDP-AdminTool", while name() still gives "ADMIN_TOOL", so valueOf
     * needs the constant name and not the display name.
     */
    public enum AccessInterfaceType {
        ODBC("ODBC"),
        JDBC("JDBC"),
        JMX("JMX"),
        JMS("JMS"),
        ADMIN_TOOL("VDP-AdminTool"),
        RESTWS("WS-REST"),
        SOAPWS("WS-SOAP"),
        GENERIC_RESTWS("WS-REST-Generic"),
        PORTLET("PORTLET"),
        VDP("VDP"),
        ITP("ITP"),
        SCHED("SCHED"),
        SELF_SERVICE("Data-Catalog"),
        DIAGNOSTIC_MONITORING_TOOL("Diagnostic-Monitoring-Tool"),
        SOLUTION_MANAGER("Solution-Manager"),
        WEBPANEL("Web-Panel"),
        ODATA("ODATA");
        private String displayName;
        private AccessInterfaceType(String displayName) {
            this.displayName = displayName;
        }
        public String getName() {
            return displayName;
        }
        @Override
        public String toString() {
            return this.displayName;
        }
    }

	/**
	 * Together with the final class, the private constructor keeps this class to constants only.
	 */
	private ConnectionConstants() {
	}

	
}
