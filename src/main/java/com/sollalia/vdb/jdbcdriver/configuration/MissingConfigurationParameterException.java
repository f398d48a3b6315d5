/*
 * Carries the name of a configuration parameter that was asked for but is not defined, and puts it
 * in quotes in the message.
 */
package com.sollalia.vdb.jdbcdriver.configuration;

/**
 * A parameter of the driver's configuration that was asked for is not defined.
 */
public class MissingConfigurationParameterException extends Exception {

    protected static final long serialVersionUID = 6190522431457102265L;

    public MissingConfigurationParameterException(String parameterName) {
        // The name is written between single quotes, so a null name reads as 'null' and an empty
        // one as ''.
        super("Missing configuration parameter: '" + parameterName + "'");
    }
}
