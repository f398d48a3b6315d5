/*
 * Unchecked exception that quotes the missing name, for example Missing configuration parameter:
 * 'port'. Callers need not catch it, even where it is declared.
 */
package com.sollalia.util.configuration;

/**
 * A configuration parameter that was asked for is not defined.
 */
public class MissingConfigurationParameterException extends RuntimeException {
    protected static final long serialVersionUID = 1L;

    public MissingConfigurationParameterException(String parameterName) {
        super("Missing configuration parameter: '" + parameterName + "'");
    }
}
