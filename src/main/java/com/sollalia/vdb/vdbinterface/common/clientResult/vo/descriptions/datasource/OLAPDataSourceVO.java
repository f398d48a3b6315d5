/*
 * Mutable bean describing an OLAP data source: where to connect (XMLA URI, server, database and
 * its version), the credential fields for both sign-in modes, extra string properties and two
 * optional integers. Every setter stores its value as given. Nothing here validates the values or
 * checks that the fields set match the olapAAS mode.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Map;

/**
 * OLAP data source, reached through XMLA. An Azure Analysis Services source (olapAAS) signs in
 * with a client id, a tenant and a client secret, kept in userPassword; any other source with a
 * user name and a password.
 */
public class OLAPDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 1L;
    private String databaseName;
    private String databaseVersion;
    private String xmlaUri;
    /**
     * Decides how userPassword is read: as the client secret that goes with clientID and tenantID
     * when true, or as the password of userName when false; this class only stores the flag and
     * enforces neither case.
     */
    private boolean olapAAS;
    private String resourceURI;
    private String serverName;
    private String clientID;
    private String tenantID;
    private String azureEnv;
    private String userName;
    private String userPassword;
    /**
     * Separate flag that nothing here derives from userPassword, so callers must keep the two in
     * step.
     */
    private boolean emptyUserPassword;
    /**
     * Extra string settings, held as the same map object that was passed to setProperties.
     */
    private Map<String, String> properties;
    /**
     * Integer, not int, so initialSize and maxActive can be null when not given.
     */
    private Integer initialSize;
    private Integer maxActive;

    public OLAPDataSourceVO() {
        super();
        setType("olap");
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public String getXmlaUri() {
        return xmlaUri;
    }

    public void setXmlaUri(String xmlaUri) {
        this.xmlaUri = xmlaUri;
    }

    public boolean isOlapAAS() {
        return olapAAS;
    }

    public void setOlapAAS(boolean olapAAS) {
        this.olapAAS = olapAAS;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getAzureEnv() {
        return azureEnv;
    }

    public void setAzureEnv(String azureEnv) {
        this.azureEnv = azureEnv;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean isEmptyUserPassword() {
        return emptyUserPassword;
    }

    public void setEmptyUserPassword(boolean emptyUserPassword) {
        this.emptyUserPassword = emptyUserPassword;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Integer getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(Integer initialSize) {
        this.initialSize = initialSize;
    }

    public Integer getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(Integer maxActive) {
        this.maxActive = maxActive;
    }
}
