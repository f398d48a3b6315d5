/*
 * Carries the name of a JDBC URL parameter that the driver rejects, and puts it in quotes in the
 * message.
 */
package com.sollalia.vdb.jdbcdriver.exception;

/**
 * A parameter of a JDBC URL that the driver does not accept.
 */
public class InvalidURLParameterException extends Exception {

    protected static final long serialVersionUID = -2466254386254815190L;

    public InvalidURLParameterException(String paramName) {
        // The name is quoted as given; a null name reads as 'null'.
        super("Invalid URL parameter: '" + paramName + "'");
    }
}
