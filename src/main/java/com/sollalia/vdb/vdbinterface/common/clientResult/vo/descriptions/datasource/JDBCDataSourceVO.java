package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * JDBC data source configuration
 */
public class JDBCDataSourceVO extends DataSourceVO {
    /**
     * These DEFAULT_ constants are not applied by the constructor or the field initializers. A new
     * instance holds 0 for transactionIsolation, not -1.
     */
    public static final int DEFAULT_TRANSACTION_ISOLATION = -1;
    /**
     * A new instance holds 0 for initialCapacityPreparedStatements, not 4, unless a caller assigns
     * this constant.
     */
    public static final int DEFAULT_INIT_CAPACITY_PREPARED_STATEMENTS = 4;
    /**
     * A new instance holds 0 for maxSleepingPreparedStatements, not 8, unless a caller assigns
     * this constant.
     */
    public static final int DEFAULT_MAX_SLEEPING_PREPARED_STATEMENTS = 8;
    public static final boolean DEFAULT_POOL_PREPARED_STATEMENTS = false;

    protected static final long serialVersionUID = 3691034387592853811L;


    /**
     * Constructor
     */
    public JDBCDataSourceVO() {
        // No pool settings are initialised here. All int, long and byte pool fields start at 0 and
        // the booleans start false, so callers must set every value they rely on.
        super();
    }

    /**
     * Name of the JDBC driver class
     */
    private String driverClassName;

    /** Database URI
     */
    private String dbURI;
    /**
     * User name
     */
    private String userName;
    /**
     * User password
     */
    private String userPwd;

    /**
     *  Kerberos name for using kerberos
     */
    private String krbName;
    /**
     * Kerberos Pass for using kerberos
     */
    private String krbPwd;
    /**
     * Route to Kerberos keytab for using kerberos
     */
    private String krbKeyTabRoute;
    /**
     *  Contents of the keytab for using kerberos
     */
    private String krbKeyTabContents;
    /**
     * Set independently of krbKeyTabContents; replacing the contents does not reset this flag, so
     * the two must be kept in step by the caller.
     */
    private boolean krbKeyTabContentsEncrypted;


    /**
     * Tracked apart from userPwd; setUserPwd never changes this flag, nor does this flag change
     * userPwd.
     */
    private boolean emptyUserPwd;

    /**
     * Tracked apart from krbPwd; setKrbPwd never changes this flag.
     */
    private boolean emptyKrbPwd;


    /**
     * Use defined user credentials<br/>
     */
    private boolean withUserCredentials = false;

    /**
     * Uses kerberos authentication for the connection
     */
    protected boolean useKerberos = false;

    /**
     * A list of paths to classpath of connection
     */
    private List<String> classpathList;

    /**
     * The name of the database
     */
    private String databaseName;

    /**
     * The version of the database
     */
    private String databaseVersion;

    /**
     * The transaction isolation level of the connections
     */
    private int transactionIsolation;

    /**
     * The initial number of open connections in the Pool
     */
    private int initialSize;

    /**
     * The maximum number of connections that can remain idle in the pool
     */
    private int maxIdle;

    /**
     * The minimum number of idle connections the pool should maintain
     */
    private int minIdle;

    /**
     * The maximum number of connections that can be allocated from this pool at the same time
     */
    private int maxActive;

    /**
     * The maximum number of milliseconds that the pool will wait
     * when there are no available connections
     */
    private long maxWait;

    /**
     * Indicates the action to take when there are no more connections left in the pool.
     */
    private byte whenExhaustedAction;

    /**
     * It indicates to validate connections before using each of them.
     */
    private boolean testOnBorrow;


    /**
     * It indicates to validate connections after using each of them and
     * before returning them to the pool.
     */
    private boolean testOnReturn;

    /**
     * Indicates to validate connections while idle.
     */
    private boolean testWhileIdle;


    /**
     * The resolution for each validation test
     *
     */
    private long timeBetweenEvictionRunsMillis;

    /**
     * The maximum number of connections to validate in each eviction run
     */
    private int numTestsPerEvictionRun;

    /**
     * The minimum time an idle connection may sit in the pool before it is eligible to be evicted.
     *
     */
    private long minEvictableIdleTimeMillis;

    /**
     * The SQL sentence to check the connection with
     *
     */
    private String pingQuery;

    /**
     * The java properties for the native jdbc driver.
     *
     */
    private LinkedHashMap<String, String> driverProperties;

    /**
     * The JDBC native driver properties, by name.
     */
    private TreeMap<String, JDBCDriverPropertyVO> jdbcDriverProperties = null;

    /**
     * The java properties for the native jdbc driver with Kerberos Authentication.
     *
     */
    private Properties driverKerberosProperties;

    /**
     * Unicode strings. Optional.
     */
    private boolean unicode = false;

    /**
     * Ignore trailing spaces
     *
     * Optional<br/>
     */
    private boolean ignoreTrailingSpaces = false;

    /**
     * Optional. Number of rows that will be fetched from the
     * database at a time per query.
     */
    private Integer fetchSize = null;

    
    /**
     * Optional. Number of insert operations that will be sent to the
     * database at a time in each batch.
     */
    private Long batchInsertSize;

    /**
     * False by default; read and written only through the external-tables accessors below.
     */
    private boolean useExternalTablesOnRead = false;

    /**
     *
     * Optional, define if the engine can use external tables when writing.
     *
     */
    private boolean useExternalTablesOnWrite = false;

    /**
     *
     * Optional, define if the engine can use external tables when reading in data movement.
     *
     */
    private boolean useExternalTablesOnMovementRead = false;

    /**
     *
     * Optional, define if the engine can use external tables when writing in data movement.
     *
     */
    private boolean useExternalTablesOnMovementWrite = false;

    /**
     * Null until set; no default bulk load configuration is created.
     */
    private BulkLoadConfigurationVO bulkLoadConfiguration;

    /**
     * Optional, the target catalog name.
     */
    private String targetCatalog = null;

    /**
     * Optional, whether escape the target catalog name.
     */
    private Boolean escapeTargetCatalog = null;

    /**
     * Optional, the target schema name.
     */
    private String targetSchema = null;

    /**
     * Optional, whether escape the target schema name.
     */
    private Boolean escapeTargetSchema = null;

    /**
     * The identifier delimiter of the data source.
     */
    private String delimiterIdentifier = null;

    /**
     * Starts false, which matches DEFAULT_POOL_PREPARED_STATEMENTS only because that is the
     * boolean default.
     */
    private boolean poolPreparedStatements;

    /**
     * Starts at 0; see DEFAULT_MAX_SLEEPING_PREPARED_STATEMENTS.
     */
    private int maxSleepingPreparedStatements;

    /**
     * Starts at 0; see DEFAULT_INIT_CAPACITY_PREPARED_STATEMENTS.
     */
    private int initialCapacityPreparedStatements;

    /**
     * Boxed so that null can mean "not set", unlike the primitive pool settings.
     */
    private Integer numProcessingUnits;

    /**
     * Number of CPUs per processing unit. Optional.
     */
    private Integer numCPUsPerProcessingUnit;

    /**
     * Internal transfer rate. Optional.
     */
    private Double internalTransferRate;

    /**
     * Kept separate from useKerberos, so the two can differ.
     */
    private boolean useKerberosAtIntrospection;

    /**
     * Null until set.
     */
    private String kerberosPassThroughTargetPrincipal = null;

    private String constrainedDelegationPropertyName;

    /**
     * Both flags start false and are not part of toString().
     */
    private boolean proxyConnections;
    private boolean supportsPreparedStatements;

    /**
     * Returns the first entry of the classpath list, or <code>null</code> if there is none.
     */
    public String getClasspath() {
        // Only the first entry is returned and later entries are ignored. Both a null list and an
        // empty list give null.
        if (classpathList != null && !classpathList.isEmpty()){
            return classpathList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sets the classpath as a single entry list, or clears it when <code>null</code>.
     * <p>
     * @param classpath
     *
     */
    public void setClasspath(String classpath) {
        // Replaces the whole list. For example, ["a.jar", "b.jar"] followed by
        // setClasspath("c.jar") leaves ["c.jar"], and null clears the list instead of emptying it.
        if (classpath != null){
            classpathList = new LinkedList<>();
            classpathList.add(classpath);
        } else {
            classpathList = null;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<String> getClasspathList() {
		return classpathList;
	}

	/**
	 * Stores the caller's list as given. Its order matters because getClasspath() reads index 0.
	 */
	public void setClasspathList(List<String> classpathList) {
		this.classpathList = classpathList;
	}

    /**
     * Get name of database
     * <p>
     * @return name of database
     */
    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * Set the name of database
     * <p>
     * @param databaseName
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Get version of database
     * <p>
     * @return version of database
     */
    public String getDatabaseVersion() {
        return this.databaseVersion;
    }


    /**
     * Set the version of database
     * <p>
     */
    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    /**
     * The transaction isolation level to use for connections.
     */
    public int getTransactionIsolation () {
        // No value is enforced here. A new instance returns 0 until a caller sets a value.
        return transactionIsolation;
    }

    /**
     * Set Transaction Isolation
     */
    public void setTransactionIsolation (int transactionIsolation) {
        this.transactionIsolation = transactionIsolation;
    }

    /**
     * The JDBC-URI to connect to the database
     */
    public String getDbURI() {
        return this.dbURI;
    }
    public void setDbURI(String dbURI) {
        this.dbURI = dbURI;
    }

    /**
     * The name of the driver to connect to the database
     */
    public String getDriverClassName() {
        return this.driverClassName;
    }
    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }



    public int getInitialCapacityPreparedStatements() {
        return initialCapacityPreparedStatements;
    }

    public void setInitialCapacityPreparedStatements(int initialCapacityPreparedStatements) {
        this.initialCapacityPreparedStatements = initialCapacityPreparedStatements;
    }

    public int getInitialSize() {
        return this.initialSize;
    }
    /**
     * <p>Optional. The initial number of open connections in the Pool.</p>
     *
     * @param initialSize The initialSize to set.
     */
    public void setInitialSize(int initialSize) {
        this.initialSize = initialSize;
    }
    public int getMaxActive() {
        return this.maxActive;
    }
    /**
     * <p>Optional. The maximum number of connections that can be
     * allocated from the pool at the same time.</p>
     * @param maxActive The maxActive to set.
     */
    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }
    public int getMaxIdle() {
        return this.maxIdle;
    }
    /**
     * <p>Optional. The maximum number of connections that can remain
     * idle in the pool.</p>
     *
     * @param maxIdle The maxIdle to set.
     */
    public void setMaxIdle(int maxIdle) {
        this.maxIdle = maxIdle;
    }


    public int getMaxSleepingPreparedStatements() {
        return maxSleepingPreparedStatements;
    }

    public void setMaxSleepingPreparedStatements(int maxSleepingPreparedStatements) {
        this.maxSleepingPreparedStatements = maxSleepingPreparedStatements;
    }

    /**
     * In milliseconds, like the two eviction timings below.
     */
    public long getMaxWait() {
        return this.maxWait;
    }
    /**
     * <p>Optional. The maximum number of milliseconds that the pool
     * will wait when there are no available connections.</p>
     *
     * @param maxWait The maxWait to set.
     */
    public void setMaxWait(long maxWait) {
        this.maxWait = maxWait;
    }
    public long getMinEvictableIdleTimeMillis() {
        return this.minEvictableIdleTimeMillis;
    }

    /**
     * Optional. The minimum amount of time (in ms) an object may sit in
     * the pool before it is eligible to be evicted.
     *
     * @param minEvictableIdleTime The minEvictableIdleTime to set.
     */
    public void setMinEvictableIdleTimeMillis(long minEvictableIdleTime) {
        this.minEvictableIdleTimeMillis = minEvictableIdleTime;
    }

    /**
     * <p>Optional. The minimum number of idle connections the pool
     * should maintain.</p>
     */
    public int getMinIdle() {
        return this.minIdle;
    }
    public void setMinIdle(int minIdle) {
        this.minIdle = minIdle;
    }
    public int getNumTestsPerEvictionRun() {
        return this.numTestsPerEvictionRun;
    }
    /**
     * <p>Optional. The maximum number of connections to validate
     * in each eviction run.</p>
     *
     */
    public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
        this.numTestsPerEvictionRun = numTestsPerEvictionRun;
    }
    public String getPingQuery() {
        return this.pingQuery;
    }
    /**
     * <p>Optional. The SQL sentence used to check a connection.</p>
     *
     */
    public void setPingQuery(String pingQuery) {
        this.pingQuery = pingQuery;
    }

    public boolean isPoolPreparedStatements() {
        return poolPreparedStatements;
    }

    public void setPoolPreparedStatements(boolean poolPreparedStatements) {
        this.poolPreparedStatements = poolPreparedStatements;
    }

    public boolean isTestOnBorrow() {
        return this.testOnBorrow;
    }

    /**
     * <p>Optional. It indicates to validate connections before using each of them.</p>
     *
     */
    public void setTestOnBorrow(boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }
    public boolean isTestOnReturn() {
        return this.testOnReturn;
    }
    /**
     * <p>Optional. It indicates to validate connections after using each of them and
     * before returning them to the pool.</p>
     *
     */
    public void setTestOnReturn(boolean testOnRetunr) {
        this.testOnReturn = testOnRetunr;
    }
    public boolean isTestWhileIdle() {
        return this.testWhileIdle;
    }

    /**
     * <p>Optional. It indicates to validate existing connections in the pool while idle.</p>
     * See also {@link #setTimeBetweenEvictionRunsMillis(long) setTimeBetweenEvictionRunsMillis},
     * the resolution for each validation test.
     *
     */
    public void setTestWhileIdle(boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }
    public long getTimeBetweenEvictionRunsMillis() {
        return this.timeBetweenEvictionRunsMillis;
    }

    /**
     * <p>Optional. The resolution for each validation test, in ms.</p>
     *
     * @param timeBetweenEvictionRunsMillis The timeBetweenEvictionRunsMillis to set.
     */
    public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
        this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
    }

    public String getUserName() {
        return this.userName;
    }
    /**
     * <p>User name</p>
     *
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNumProcessingUnits(Integer numProcessingUnits){
        this.numProcessingUnits = numProcessingUnits;
    }

    public Integer getNumProcessingUnits(){
        return this.numProcessingUnits;
    }

    public void setNumCPUsPerProcessingUnit(Integer numCPUsPerProcessingUnit) {
        this.numCPUsPerProcessingUnit = numCPUsPerProcessingUnit;
    }

    public Integer getNumCPUsPerProcessingUnit() {
        return numCPUsPerProcessingUnit;
    }

    public void setInternalTransferRate(Double internalTransferRate) {
        this.internalTransferRate = internalTransferRate;
    }

    public Double getInternalTransferRate() {
        return internalTransferRate;
    }

    /**
     * <P>Optional. JDBC driver-specific properties as key-value pairs.</P>
     */
    public LinkedHashMap<String, String> getDriverProperties() {
        // A LinkedHashMap keeps properties in insertion order. The map is returned itself, so
        // changes through it affect this object.
        return this.driverProperties;
    }

    /**
     * <P>Optional. JDBC driver-specific properties as key-value pairs.</P>
     */
    public void setDriverProperties(LinkedHashMap<String, String> driverProperties) {
        this.driverProperties = driverProperties;
    }

    /**
     * A TreeMap iterates by property name, not in the order properties were added, which is unlike
     * getDriverProperties().
     */
    public TreeMap<String, JDBCDriverPropertyVO> getJDBCDriverProperties() {
        return this.jdbcDriverProperties;
    }

    /**
     * Replaces the whole map; null is accepted and stored.
     */
    public void setJDBCDriverProperties(TreeMap<String, JDBCDriverPropertyVO> driverProperties) {
        this.jdbcDriverProperties = driverProperties;
    }

    public Properties getDriverKerberosProperties() {
        return this.driverKerberosProperties;
    }

    public void setDriverKerberosProperties(Properties driverKerberosProperties) {
        this.driverKerberosProperties = driverKerberosProperties;
    }


    /**
     * <p>User Password</p>
     *
     * @param userPwd
     */
    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    /**
     * <p>Marks the user password as empty</p>
     *
     * @param status
     */
    public void setEmptyUserPwd(boolean status) {
        emptyUserPwd=status;
    }

    /**
     * <p>Whether the user password is empty</p>
     */
    public boolean isEmptyUserPwd() {
        return emptyUserPwd;
    }

    /**
     * <p>Whether the Kerberos password is empty</p>
     */
    public boolean isEmptyKrbPwd() {
        return emptyKrbPwd;
    }

    /**
     * <p>Marks the Kerberos password as empty</p>
     *
     * @param status
     */
    public void setEmptyKrbPwd(boolean status) {
        emptyKrbPwd = status;
    }

    /**
     * A raw byte whose meaning this class does not define; it is stored and printed as given.
     */
    public byte getWhenExhaustedAction() {
        return this.whenExhaustedAction;
    }
    /**
     * <p>Optional. The action to take when there are no available connections in the pool.</p>
     * @param whenExhaustedAction The whenExhaustedAction to set.
     */
    public void setWhenExhaustedAction(byte whenExhaustedAction) {
        this.whenExhaustedAction = whenExhaustedAction;
    }

    public boolean isWithUserCredentials() {
        return this.withUserCredentials;
    }
    /**
     * <p>Optional. Indicates if defined user credentials are used<p>
     *
     */
    public void setWithUserCredentials(boolean withUserCredentials) {
        this.withUserCredentials = withUserCredentials;
    }


    public boolean isUnicode() {
        return this.unicode;
    }

    /**
     * <p>Optional. Unicode strings.</p>
     * 
     * @param unicode The unicode to set.
     */
    public void setUnicode(boolean unicode) {
        this.unicode = unicode;
    }
    
    public boolean isIgnoreTrailingSpaces() {
        return this.ignoreTrailingSpaces;
    }

    /**
     * <p>Optional. Ignore trailing spaces</p>
     * @param ignoreTrailingSpaces The ignoreTrailingSpaces to set.
     */
    public void setIgnoreTrailingSpaces(boolean ignoreTrailingSpaces) {
        this.ignoreTrailingSpaces = ignoreTrailingSpaces;
    }
    
    
    public Integer getFetchSize() {
        return fetchSize;
    }
    
    /**
     * <p>Optional. Number of rows that will be fetched from the
     * database at a time per query.</p>
     *
     * @param fetchSize
     */
    public void setFetchSize(Integer fetchSize) {
        this.fetchSize = fetchSize;
    }

    public Long getBatchInsertSize() {
        return batchInsertSize;
    }
    
    /**
     * <p>Optional. Number of insert operations that will be sent to the
     * database at a time in each batch.</p>
     *
     * @param batchInsertSize
     */
    public void setBatchInsertSize(Long batchInsertSize) {
        this.batchInsertSize = batchInsertSize;
    }

    /**
     * <p>
     * Optional. It indicates if the engine may use external tables when reading.
     *
     * @return Whether the engine may use external tables when reading.
     */
    public boolean getUseExternalTablesOnRead() {
		return useExternalTablesOnRead;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables when reading.
     */
    public void setUseExternalTablesOnRead(boolean useExternalTablesOnRead) {
		this.useExternalTablesOnRead = useExternalTablesOnRead;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables when writing.
     *
     * @return Whether the engine may use external tables when writing.
     */
    public boolean getUseExternalTablesOnWrite() {
		return useExternalTablesOnWrite;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables when writing.
     */
    public void setUseExternalTablesOnWrite(boolean useExternalTablesOnWrite) {
		this.useExternalTablesOnWrite = useExternalTablesOnWrite;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables to read data in data movement queries.
     *
     * @return Whether the engine may use external tables to read data in data movement queries.
     */
    public boolean getUseExternalTablesOnMovementRead() {
		return this.useExternalTablesOnMovementRead;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables to read data in data movement queries.
     */
    public void setUseExternalTablesOnMovementRead(boolean useExternalTablesOnMovementRead) {
		this.useExternalTablesOnMovementRead = useExternalTablesOnMovementRead;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables to write data in data movement queries.
     *
     * @return Whether the engine may use external tables to write data in data movement queries.
     */
    public boolean getUseExternalTablesOnMovementWrite() {
		return useExternalTablesOnMovementWrite;
	}


    /**
     * <p>
     * Optional. It indicates if the engine may use external tables to write data in data movement queries.
     */
    public void setUseExternalTablesOnMovementWrite(boolean useExternalTablesOnMovementWrite) {
		this.useExternalTablesOnMovementWrite = useExternalTablesOnMovementWrite;
	}

    /**
     * <p>Kerberos name for using kerberos</p>
     *
     * @param krbName
     */
    public void setKrbName(String krbName) {
        this.krbName= krbName;
    }

    /**
     * <p>Kerberos name for using kerberos</p>
     *
     * @return krbName
     */
    public String getKrbName() {
        return krbName;
    }
    /**
     * <p>Kerberos Pass for using kerberos</p>
     *
     * @param krbPwd
     */
    public void setKrbPwd(String krbPwd) {
        this.krbPwd = krbPwd;
    }

    /**
     * <p>Kerberos Pass for using kerberos</p>
     *
     * @return krbPwd
     */
    public String getKrbPwd() {
        return krbPwd;
    }

    /**
     * <p>Route to Kerberos keytab for using kerberos</p>
     *
     * @param krbKeyTabRoute
     */
    public void setKrbKeyTabRoute(String krbKeyTabRoute){
        this.krbKeyTabRoute=krbKeyTabRoute;
    }

    /**
     * <p>Route to Kerberos keytab for using kerberos</p>
     *
     * @return krbKeyTabRoute
     */
    public String getKrbKeyTabRoute(){
        return krbKeyTabRoute;
    }

    /**
     * <p>Indicates the connection will be done using kerberos
     *
     * @param useKerberos
     */
    public void setUseKerberos(boolean useKerberos) {
        this.useKerberos = useKerberos;
    }

    /**
     * <p>Indicates the connection will be done using kerberos
     *
     * @return useKerberos
     */
    public boolean isUseKerberos() { return useKerberos; }

    /**
     * <p>Indicates whether kerberos is used at introspection
     *
     * @param useKerberosAtIntrospection
     */
    public void setUseKerberosAtIntrospection(boolean useKerberosAtIntrospection) {
        this.useKerberosAtIntrospection = useKerberosAtIntrospection;
    }

    /**
     * <p>Indicates whether kerberos is used at introspection
     *
     * @return useKerberosAtIntrospection
     */
    public boolean isUseKerberosAtIntrospection() {
        return useKerberosAtIntrospection;
    }

    /**
     * <p> Contents of the Kerberos keytab </p>
     * @return the contents of the kerberos keytab
     */
    public String getKrbKeyTabContents() {
        return this.krbKeyTabContents;
    }

    /**
     * <p>Set the contents of the Kerberos keytab</p>
     * @param krbKeyTabContents contents of the Kerberos keytab
     * @return this object
     */
    public JDBCDataSourceVO setKrbKeyTabContents(String krbKeyTabContents) {
        // Unlike most setters here, this returns this to allow chaining. Tools that recognise only
        // void setters will not treat it as a property writer.
        this.krbKeyTabContents = krbKeyTabContents;
        return this;
    }

    /**
     * <p> Return <code>true</code> if the Kerberos keytab contents are encrypted </p>
     * @return <code>true</code> if the Kerberos keytab contents are encrypted
     */
    public boolean isKrbKeyTabContentsEncrypted() {
        return this.krbKeyTabContentsEncrypted;
    }

    /**
     * <p> Marks the Kerberos keytab contents as encrypted </p>
     * @param krbKeyTabContentsEncrypted
     * @return this object
     */
    public JDBCDataSourceVO setKrbKeyTabContentsEncrypted(boolean krbKeyTabContentsEncrypted) {
        // Returns this for chaining; it does not touch krbKeyTabContents.
        this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
        return this;
    }

    public BulkLoadConfigurationVO getBulkLoadConfiguration() {
        return bulkLoadConfiguration;
    }

    /**
     * The bulk load configuration.
     *
     * @param bulkLoadConfiguration bulk load configuration.
     */
    public void setBulkLoadConfiguration(BulkLoadConfigurationVO bulkLoadConfiguration) {
        this.bulkLoadConfiguration = bulkLoadConfiguration;
    }

    public String getTargetCatalog() {
        return targetCatalog;
    }

    public void setTargetCatalog(String targetCatalog) {
        this.targetCatalog = targetCatalog;
    }

    /**
     * The getter writes to the field: the first call on a null value stores FALSE. This lets the
     * primitive return avoid unboxing null.
     */
    public boolean getEscapeTargetCatalog() {
        if (escapeTargetCatalog == null){
            this.escapeTargetCatalog = Boolean.FALSE;
        }
        return escapeTargetCatalog;
    }

    /**
     * Null is accepted and later reads as false.
     */
    public void setEscapeTargetCatalog(Boolean escapeTargetCatalog) {
        this.escapeTargetCatalog = escapeTargetCatalog;
    }

    public String getTargetSchema() {
        return targetSchema;
    }

    public void setTargetSchema(String targetSchema) {
        this.targetSchema = targetSchema;
    }

    /**
     * The getter writes to the field: the first call on a null value stores FALSE. This lets the
     * primitive return avoid unboxing null.
     */
    public boolean getEscapeTargetSchema() {
        if (escapeTargetSchema == null){
            this.escapeTargetSchema = Boolean.FALSE;
        }
        return escapeTargetSchema;
    }

    /**
     * Null is accepted and later reads as false.
     */
    public void setEscapeTargetSchema(Boolean escapeTargetSchema) {
        this.escapeTargetSchema = escapeTargetSchema;
    }

    public String getDelimiterIdentifier() {
        return delimiterIdentifier;
    }

    public void setDelimiterIdentifier(String delimiterIdentifier) {
        this.delimiterIdentifier = delimiterIdentifier;
    }

    public boolean isProxyConnections() {
        return proxyConnections;
    }

    public void setProxyConnections(boolean proxyConnections) {
        this.proxyConnections = proxyConnections;
    }

    /**
     * @return A string representation of the object
     */
    @Override
    public String toString() {
        // Each entry follows the pattern "Label: 'value'" and ends in a newline, so the text spans
        // many lines.
        final StringBuilder builder = new StringBuilder();
        builder.append("Datasource name: '").append(super.getName()).append("'\n")
                .append("Driver Class name: '").append(this.driverClassName).append("'\n")
                .append("Conn. URI: '").append(this.dbURI).append("'\n")
                .append("User Name: '").append(this.userName).append("'\n")
                .append("User Password: '").append(this.userPwd == null ? "null" : "********").append("'\n")
                .append("Use Kerberos: '").append(this.useKerberos).append("'\n");

        // Kerberos lines appear only when useKerberos is true. Even then, each line is skipped
        // when its value is null or "", because StringUtils.isNotEmpty is false for both.
        if (this.useKerberos) {
            if (StringUtils.isNotEmpty(this.krbName)) {
                builder.append("User Kerberos Name: '").append(this.krbName).append("'\n");
            }
            if (StringUtils.isNotEmpty(this.krbPwd)) {
                builder.append("User Kerberos Password: '").append("********").append("'\n");
            }
            if (StringUtils.isNotEmpty(this.krbKeyTabRoute)) {
                builder.append("User Kerberos KeyTab route: '").append(this.krbKeyTabRoute).append("'\n");
            }
        }

        // The classpath prints through List.toString, for example "[a.jar, b.jar]", or "null" when
        // unset. Fields not listed here are not part of the output.
        builder.append("Classpath: '").append(this.classpathList).append("'\n")
                .append("DatabaseName: '").append(this.databaseName).append("'\n")
                .append("DatabaseVersion: '").append(this.databaseVersion).append("'\n")
                .append("SourceConfiguration: '").append(this.getSourceConfigurationVO()).append("'\n")
                .append("Pool init size: '").append(this.initialSize).append("'\n")
                .append("Pool maxIdle: '").append(this.maxIdle).append("'\n")
                .append("Pool minIdle: '").append(this.minIdle).append("'\n")
                .append("Pool maxActive: '").append(this.maxActive).append("'\n")
                .append("Pool maxWait: '").append(this.maxWait).append("'\n")
                .append("Pool whenExhaustedAction: '").append(this.whenExhaustedAction).append("'\n")
                .append("Pool testOnBorrow: '").append(this.testOnBorrow).append("'\n")
                .append("Pool testOnReturn: '").append(this.testOnReturn).append("'\n")
                .append("Pool testWhileIdle: '").append(this.testWhileIdle).append("'\n")
                .append("Pool timeBetweenEvictionRunsMillis: '").append(this.timeBetweenEvictionRunsMillis).append("'\n")
                .append("Pool numTestsPerEvictionRun: '").append(this.numTestsPerEvictionRun).append("'\n")
                .append("Pool pingQuery: '").append(this.pingQuery).append("'\n")
                .append("Pool poolPreparedStatements: '").append(this.poolPreparedStatements).append("'\n")
                .append("Pool maxSleepingPreparedStatements: '").append(this.maxSleepingPreparedStatements).append("'\n")
                .append("Pool initialCapacityPreparedStatements: '").append(this.initialCapacityPreparedStatements).append("'\n");

        return  builder.toString();
    }

    public void setKerberosPassThroughTargetPrincipal(String kerberosPassThroughTargetPrincipal) {
        this.kerberosPassThroughTargetPrincipal = kerberosPassThroughTargetPrincipal;
    }

    public String getKerberosPassThroughTargetPrincipal() {
        return this.kerberosPassThroughTargetPrincipal;
    }

    public String getConstrainedDelegationPropertyName() {
        return constrainedDelegationPropertyName;
    }

    public void setConstrainedDelegationPropertyName(String constrainedDelegationPropertyName) {
        this.constrainedDelegationPropertyName = constrainedDelegationPropertyName;
    }

    /**
     * @return <code>true</code> only for those datasources that support prepared statements.
     * By default returns <code>false</code>.
     */
    public boolean isSupportsPreparedStatements() {
        return supportsPreparedStatements;
    }

    /**
     * @param supportsPreparedStatements whether this datasource supports prepared statements or not.
     */
    public void setSupportsPreparedStatements(boolean supportsPreparedStatements) {
        this.supportsPreparedStatements = supportsPreparedStatements;
    }
}
