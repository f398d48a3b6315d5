/*
 * A checked exception that carries a numeric kind and an enum reason besides its message. Both are
 * fixed at construction and read back through the getters, so a handler can tell failures apart
 * without parsing the message text.
 */
package com.sollalia.vdb.vdbinterface.common;

/**
 * Error of the server while opening a session or answering a call that needs no session. The
 * type tells its kind: 0 authentication, 1 licence, 2 connection, any other value an internal
 * error. The subtype gives the reason.
 */
public class VDBServerException extends Exception {

    protected static final long serialVersionUID = 5079367340215187624L;

    /**
     * Reasons of the error.
     */
    public enum ExceptionSubType {
        UNKNOWN_ERROR,
        UNSUPPORTED_SOLLALIA_VERSION,
        AUTHENTICATION_DATABASE_NOT_FOUND,
        AUTHENTICATION_INSUFFICIENT_PRIVILEGES,
        AUTHENTICATION_USER_NOT_FOUND,
        AUTHENTICATION_INVALID_PASSWORD,
        AUTHENTICATION_SAML_EXPIRED,
        AUTHENTICATION_SAML_TOO_OLD
    }

    /**
     * The constructor does not check this value: any int is accepted, and every value other than
     * 0, 1 or 2 counts as an internal error.
     */
    private final int type;

    /**
     * Nothing here rejects null, so a handler that switches on the subtype should expect it.
     */
    private final ExceptionSubType subType;

    public VDBServerException(int type, ExceptionSubType subType, String message) {
        super(message);
        this.type = type;
        this.subType = subType;
    }

    public int getType() {
        return this.type;
    }

    public ExceptionSubType getSubType() {
        return this.subType;
    }
}
