package com.sollalia.util.sql;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import org.apache.commons.dbcp.BasicDataSource;

import com.sollalia.util.configuration.ConfigurationParametersManager;

/**
 * A pool of connections configured from the configuration parameters prefixed with
 * {@value #PREFIX}: driverClassName, url (required), username, password, maxActive, maxIdle and
 * maxWait (milliseconds). The pool opens its connections on first use.
 */
public class ComplexDataSource extends BasicDataSource {

    private static final String PREFIX = "com.sollalia.util.sql.ComplexDataSource.";

    public ComplexDataSource() {
        super();
        setDriverClassName(ConfigurationParametersManager.getOptionalParameter(PREFIX + "driverClassName"));
        setUrl(ConfigurationParametersManager.getParameter(PREFIX + "url"));
        setUsername(ConfigurationParametersManager.getOptionalParameter(PREFIX + "username"));
        setPassword(ConfigurationParametersManager.getOptionalParameter(PREFIX + "password"));
        setMaxActive(ConfigurationParametersManager.getIntParameter(PREFIX + "maxActive", getMaxActive()));
        setMaxIdle(ConfigurationParametersManager.getIntParameter(PREFIX + "maxIdle", getMaxIdle()));
        setMaxWait(ConfigurationParametersManager.getIntParameter(PREFIX + "maxWait", (int) getMaxWait()));
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
