/*
 * Checks that the SSPI route for a Kerberos ticket is turned off on hosts that are not Windows.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import org.junit.jupiter.api.Test;

/**
 * The SSPI path of a Kerberos login off Windows: not chosen, and an empty token (the client then
 * logs in through JAAS) when asked all the same.
 */
class KerberosSspiUtilTest {

    @Test
    void sspiIsChosenOnlyOnWindows() {
        // Skipped when the lowercased OS name starts with windows.
        assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("windows"));
        assertFalse(KerberosSspiUtil.isSSPIEnabled());
        // Asking for a ticket anyway gives the empty string, not an exception.
        assertEquals("", KerberosSspiUtil.getServiceTicketSSPI("HTTP/localhost@EXAMPLE.COM"));
    }
}
