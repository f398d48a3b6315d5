/*
 * Has two static entry points. isSSPIEnabled checks the operating system and the class path
 * without running native code. getServiceTicketSSPI asks KerberosSspiUtilImpl for the raw token
 * and Base64-encodes it, turning any runtime or linkage failure into a logged warning and an empty
 * string, so callers never get an exception from it.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.Base64;

/**
 * Kerberos service tickets from the Windows logon of the current user (SSPI), for clients that run
 * on Windows with JNA available.
 */
public final class KerberosSspiUtil {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtil");

    /**
     * Obtains a service ticket through native SSPI.
     */
    interface IKerberosSspiUtil {
        byte[] getServiceTicketSSPI(String serviceName);
    }

    private KerberosSspiUtil() {
    }

    /**
     * @return whether SSPI can be used: on Windows with JNA in the class path
     */
    public static boolean isSSPIEnabled() {
        // A missing os.name falls back to "", which counts as not Windows.
        if (!System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            return false;
        }
        try {
            // Loading the JNA class by name checks the class path at run time; catching
            // LinkageError also covers a JNA jar that is present but cannot be loaded.
            Class.forName("com.sun.jna.platform.win32.Secur32");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * @return the service ticket for the principal, in Base64, or "" when SSPI could not give one
     */
    public static String getServiceTicketSSPI(String serverPrincipal) {
        try {
            byte[] token = new KerberosSspiUtilImpl().getServiceTicketSSPI(serverPrincipal);
            // A null token makes encodeToString throw NullPointerException, which the
            // RuntimeException branch turns into "".
            return Base64.getEncoder().encodeToString(token);
        } catch (RuntimeException | LinkageError e) {
            // LinkageError covers failures such as NoClassDefFoundError that appear only when the
            // native classes are first used.
            logger.warn("SSPI - unable to obtain a service ticket: " + e.getMessage());
            return "";
        }
    }
}
