/*
 * Signs a client in to Kerberos in two steps that may also be used separately. authenticate runs a
 * JAAS login with Krb5LoginModule and returns the Subject holding the credentials. getClientToken
 * then builds, as that Subject or with a given credential, the first GSS-API token for the server
 * principal. Both report every failure as a PrivilegedActionException, so callers catch one type.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * Kerberos sign-in: the JAAS login of a principal (Krb5LoginModule) and the Kerberos token that a
 * client sends to the server.
 */
public final class KerberosUtil {

    /** The Kerberos V5 mechanism of GSS-API. */
    private static final String KERBEROS_MECHANISM = "1.2.840.113554.1.2.2";

    /** The name type of a Kerberos principal (service/host@REALM or user@REALM). */
    private static final String KERBEROS_PRINCIPAL_NAME = "1.2.840.113554.1.2.2.1";

    private static final String LOGIN_MODULE = "com.sun.security.auth.module.Krb5LoginModule";

    private KerberosUtil() {
    }

    /**
     * Logs the principal in through JAAS with the options given: a key tab, a ticket cache or the
     * password of the options. A krb5 configuration file in the options is used from then on.
     *
     * @param subject the subject to fill, or null for a new one
     * @return the subject that holds the credentials of the principal
     */
    public static Subject authenticate(Subject subject, KerberosOptions options) throws PrivilegedActionException {
        // A copy, so the refresh option added below never enters the map held by KerberosOptions.
        Map<String, String> loginOptions = new HashMap<>(options.getOptions());
        if (options.getkerberosConfigFile() != null) {
            // A system property is process-wide, so this file stays in force for later logins in
            // the same JVM; putIfAbsent lets an explicit refresh value win over the one added
            // here.
            System.setProperty("java.security.krb5.conf", options.getkerberosConfigFile());
            loginOptions.putIfAbsent(ConnectionConstants.PARAM_KERBEROS_REFRESH_CONF_FILE, "true");
        }
        AppConfigurationEntry entry = new AppConfigurationEntry(LOGIN_MODULE,
                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, loginOptions);
        // The configuration ignores the name it is asked for and always returns the single entry,
        // so "Kerberos" below is only a label; REQUIRED makes a failure of the module fail the
        // login.
        Configuration configuration = new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] { entry };
            }
        };
        try {
            // The handler answers only the name and, when one is given, the password. Any other
            // callback, or a password request without a password, is refused, which makes the
            // login fail. A null subject is replaced by a new one.
            LoginContext login = new LoginContext("Kerberos", subject == null ? new Subject() : subject, callbacks -> {
                for (Callback callback : callbacks) {
                    if (callback instanceof NameCallback) {
                        ((NameCallback) callback).setName(loginOptions.get(ConnectionConstants.PARAM_KERBEROS_PRINCIPAL));
                    } else if (callback instanceof PasswordCallback && options.getUserPassword() != null) {
                        ((PasswordCallback) callback).setPassword(options.getUserPassword().toCharArray());
                    } else {
                        throw new UnsupportedCallbackException(callback);
                    }
                }
            }, configuration);
            login.login();
            return login.getSubject();
        } catch (LoginException e) {
            // The LoginException is wrapped so that both public methods throw the same type.
            throw new PrivilegedActionException(e);
        }
    }

    /**
     * @param subject the subject of the client, or null to use the credential or the subject of
     *            the caller
     * @param credential the credential of the client, or null for the one of the subject
     * @return the Kerberos token that authenticates the client to the server principal
     */
    public static byte[] getClientToken(Subject subject, String serverPrincipal, GSSCredential credential)
            throws PrivilegedActionException {
        return run(subject, () -> {
            GSSManager manager = GSSManager.getInstance();
            GSSName server = manager.createName(serverPrincipal, new Oid(KERBEROS_PRINCIPAL_NAME));
            // A null credential lets GSS-API pick the default credential of the current context,
            // such as the Subject that run acts as.
            GSSContext context = manager.createContext(server, new Oid(KERBEROS_MECHANISM), credential,
                    GSSContext.DEFAULT_LIFETIME);
            try {
                // The server does not answer the token, so no mutual authentication is asked.
                context.requestMutualAuth(false);
                // An empty input token starts the exchange; the returned token is the one sent to
                // the server.
                return context.initSecContext(new byte[0], 0, 0);
            } finally {
                context.dispose();
            }
        });
    }

    @SuppressWarnings("removal")
    private static <T> T run(Subject subject, PrivilegedExceptionAction<T> action) throws PrivilegedActionException {
        // With a subject, the action runs as that subject so that GSS-API finds its Kerberos
        // credentials. Without one, it runs in the caller's context, and its exceptions are
        // wrapped the way Subject.doAs wraps them.
        if (subject != null) {
            return Subject.doAs(subject, action);
        }
        try {
            return action.run();
        } catch (Exception e) {
            throw new PrivilegedActionException(e);
        }
    }
}
