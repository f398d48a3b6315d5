/*
 * Signals a JDBC URL whose parameter section is not made of name=value pairs. Its fixed message
 * shows the expected URL form.
 */
package com.sollalia.vdb.jdbcdriver.exception;

/**
 * The parameters of a JDBC URL are not written as name=value pairs separated by '&amp;'.
 */
public class MalformedURLException extends Exception {

    protected static final long serialVersionUID = 4733360915424513837L;

    public MalformedURLException() {
        // The message is the same for every malformed URL and does not include the URL itself.
        super("Malformed URL: the parameters must be written as jdbc:vdb://<host>[:<port>]/<database>?<name>=<value>[&<name>=<value>...]");
    }
}
