package com.sollalia.vdb.vdbinterface.common.kerberos;

import java.security.PrivilegedActionException;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSCredential;

/**
 * Kerberos sign-in of a client: the JAAS login of the user and the token that the client sends to
 * the server. Not available yet: both calls fail with a PrivilegedActionException.
 */
public final class KerberosUtil {

    private KerberosUtil() {
    }

    /**
     * Logs the user in through JAAS with the given options.
     *
     * @param subject the subject to fill, or null for a new one
     */
    public static Subject authenticate(Subject subject, KerberosOptions options) throws PrivilegedActionException {
        throw new PrivilegedActionException(new UnsupportedOperationException("Kerberos authentication is not available"));
    }

    /**
     * @return the Kerberos token that authenticates the subject (or the credential) to the server
     *         principal
     */
    public static byte[] getClientToken(Subject subject, String serverPrincipal, GSSCredential credential)
            throws PrivilegedActionException {
        throw new PrivilegedActionException(new UnsupportedOperationException("Kerberos authentication is not available"));
    }
}
