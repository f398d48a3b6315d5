/*
 * Checks that error codes map to message texts filled with their arguments, and to an SQL state.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;

import org.junit.jupiter.api.Test;

class ErrorMessageUtilsTest {

    @Test
    void errorCodesHaveTheirMessagesAndSqlState() {
        assertEquals("Syntax error: near FROM", ErrorMessageUtils.getErrorDescription(ErrorCodes.SYNTAX_ERROR, "near FROM"));
        // The argument is placed inside the message, between "user" and "not found".
        assertEquals("Authentication error: user bob not found",
                ErrorMessageUtils.getErrorDescription(ErrorCodes.AUTHENTICATION_USER_NOT_FOUND, "bob"));
        // For 14 the one-argument form finds no message and returns null.
        assertNull(ErrorMessageUtils.getErrorDescription(14));
        // A syntax error maps to the SQL state HY000.
        assertEquals("HY000", ErrorMessageUtils.getSQLState(ErrorCodes.SYNTAX_ERROR));
    }
}
