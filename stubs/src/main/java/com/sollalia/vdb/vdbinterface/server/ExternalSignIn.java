package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosUtil;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

/**
 * STAND-IN part of the engine (see {@link VDBManagerImpl}): the logins that name their user with no
 * password. A Kerberos token is accepted with the key of the server's principal, read from its key
 * tab (parameters kerberosPrincipal and kerberosKeytab); a SAML response or an OAuth2 access token
 * is read with the key that the server shares with the sign-in service (parameters signIn.key and
 * saml.idpEntityId, see {@link SignInService}).
 */
final class ExternalSignIn {

    private static final String PREFIX = VDBManagerImpl.PARAMETER_PREFIX;

    /** The Kerberos V5 mechanism of GSS-API. */
    private static final String KERBEROS_MECHANISM = "1.2.840.113554.1.2.2";

    /** The subject of the server's principal, logged in with its key tab on the first Kerberos login. */
    private Subject serverSubject;

    /**
     * @return the user that the Kerberos, SAML or OAuth2 login of the properties names, or null if
     *         they hold none of these logins
     */
    String findUser(Properties properties) throws VDBServerException {
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_KERBEROS_USE_KERBEROS))) {
            String token = properties.getProperty(ConnectionConstants.PARAM_KRB_CLIENT_TOKEN, "");
            String client = acceptKerberos(serverSubject(), token);
            return client.indexOf('@') < 0 ? client : client.substring(0, client.indexOf('@'));
        }
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_SAML_USE_SAML))) {
            String audience = properties.getProperty(ConnectionConstants.PARAM_SAML_SPENTITYID,
                    ConfigurationParametersManager.getOptionalParameter(PREFIX + "saml.spEntityId"));
            try {
                return signInService(ConnectionConstants.PARAM_SAML_USE_SAML)
                        .readSamlResponse(properties.getProperty(ConnectionConstants.PARAM_SAML_RESPONSE, ""), audience);
            } catch (SignInService.SignInException e) {
                throw new VDBServerException(0, e.isExpired() ? ExceptionSubType.AUTHENTICATION_SAML_EXPIRED
                        : ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD, e.getMessage());
            }
        }
        if (Boolean.parseBoolean(properties.getProperty(ConnectionConstants.PARAM_OAUTH2_USE_OAUTH2))) {
            try {
                return signInService(ConnectionConstants.PARAM_OAUTH2_USE_OAUTH2)
                        .readAccessToken(properties.getProperty(ConnectionConstants.PARAM_OAUTH2_ACCESS_TOKEN));
            } catch (SignInService.SignInException e) {
                // An expired access token is a credential that no longer holds.
                throw new VDBServerException(0, ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD, e.getMessage());
            }
        }
        return null;
    }

    private static SignInService signInService(String login) throws VDBServerException {
        String key = ConfigurationParametersManager.getOptionalParameter(PREFIX + "signIn.key");
        if (key == null) {
            throw refused(login);
        }
        return new SignInService(ConfigurationParametersManager.getOptionalParameter(PREFIX + "saml.idpEntityId"), key);
    }

    private synchronized Subject serverSubject() throws VDBServerException {
        if (this.serverSubject == null) {
            String principal = ConfigurationParametersManager.getOptionalParameter(PREFIX + "kerberosPrincipal");
            String keyTab = ConfigurationParametersManager.getOptionalParameter(PREFIX + "kerberosKeytab");
            if (principal == null || keyTab == null) {
                throw refused(ConnectionConstants.PARAM_KERBEROS_USE_KERBEROS);
            }
            Properties options = new Properties();
            options.setProperty(ConnectionConstants.PARAM_KERBEROS_PRINCIPAL, principal);
            options.setProperty(ConnectionConstants.PARAM_KERBEROS_KEYTAB, keyTab);
            options.setProperty(ConnectionConstants.PARAM_KERBEROS_USEKEYTAB, "true");
            options.setProperty(ConnectionConstants.PARAM_KERBEROS_STOREKEY, "true");
            options.setProperty(ConnectionConstants.PARAM_KERBEROS_DONOTPRONT, "true");
            try {
                this.serverSubject = KerberosUtil.authenticate(null,
                        new KerberosOptions(options, Collections.singletonMap("isInitiator", "false")));
            } catch (PrivilegedActionException e) {
                throw new VDBServerException(0, ExceptionSubType.UNKNOWN_ERROR,
                        "the server cannot log in as '" + principal + "': " + e.getException().getMessage());
            }
        }
        return this.serverSubject;
    }

    /**
     * @return the principal of the client that the token authenticates to the server's principal
     */
    @SuppressWarnings("removal")
    private static String acceptKerberos(Subject subject, String token) throws VDBServerException {
        try {
            byte[] bytes = Base64.getDecoder().decode(token);
            return Subject.doAs(subject, (PrivilegedExceptionAction<String>) () -> {
                GSSManager manager = GSSManager.getInstance();
                GSSContext context = manager.createContext(manager.createCredential(null, GSSCredential.INDEFINITE_LIFETIME,
                        new Oid(KERBEROS_MECHANISM), GSSCredential.ACCEPT_ONLY));
                try {
                    context.acceptSecContext(bytes, 0, bytes.length);
                    return context.getSrcName().toString();
                } finally {
                    context.dispose();
                }
            });
        } catch (PrivilegedActionException | IllegalArgumentException e) {
            Throwable cause = e instanceof PrivilegedActionException ? ((PrivilegedActionException) e).getException() : e;
            throw new VDBServerException(0, ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD,
                    "the Kerberos token is not valid: " + cause.getMessage());
        }
    }

    private static VDBServerException refused(String login) {
        return new VDBServerException(0, ExceptionSubType.UNKNOWN_ERROR, "this server does not accept the login '" + login + "'");
    }
}
