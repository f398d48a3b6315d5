/*
 * Collects the Kerberos settings of a connection once, at construction, from its properties. The
 * login module options start from the given defaults and are overridden by any listed key present
 * in the properties. The remaining settings are single values kept apart from that map.
 * KerberosUtil copies the map when it logs in and reads the other values through the getters.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.ietf.jgss.GSSCredential;

/**
 * The Kerberos settings of a client connection, read from its properties: the server principal,
 * the krb5 configuration file, the user's credential and the options of the JAAS Kerberos login
 * module (principal, keyTab, useKeyTab, ticketCache...).
 */
public class KerberosOptions {

    /**
     * Only these keys are copied from the connection properties into the login module options; no
     * other property reaches the module.
     */
    private static final String[] LOGIN_OPTIONS = {
            ConnectionConstants.PARAM_KERBEROS_DEBUG, ConnectionConstants.PARAM_KERBEROS_DONOTPRONT,
            ConnectionConstants.PARAM_KERBEROS_KEYTAB, ConnectionConstants.PARAM_KERBEROS_PRINCIPAL,
            ConnectionConstants.PARAM_KERBEROS_RENEWTGT, ConnectionConstants.PARAM_KERBEROS_STOREKEY,
            ConnectionConstants.PARAM_KERBEROS_TICKETCACHE, ConnectionConstants.PARAM_KERBEROS_USEFIRSTPASS,
            ConnectionConstants.PARAM_KERBEROS_USEKEYTAB, ConnectionConstants.PARAM_KERBEROS_USETICKETCACHE,
            ConnectionConstants.PARAM_KERBEROS_REFRESH_CONF_FILE };

    /**
     * Login module options by key: the defaults first, then overridden by the properties.
     */
    private final Map<String, String> options = new HashMap<>();

    private final String serverPrincipal;

    private final String kerberosConfigFile;

    private final String userPassword;

    private final GSSCredential userGSSCredential;

    /**
     * @param properties the properties of the connection
     * @param defaultOptions login module options used where the properties give none, or null
     */
    public KerberosOptions(Properties properties, Map<String, String> defaultOptions) {
        // Defaults go in first so that a value in the properties wins for the same key.
        if (defaultOptions != null) {
            this.options.putAll(defaultOptions);
        }
        for (String option : LOGIN_OPTIONS) {
            String value = properties.getProperty(option);
            if (value != null) {
                this.options.put(option, value);
            }
        }
        this.serverPrincipal = properties.getProperty(ConnectionConstants.PARAM_KERBEROS_SERVER_PRINCIPAL);
        this.kerberosConfigFile = properties.getProperty(ConnectionConstants.PARAM_KERBEROS_CONF_FILE);
        this.userPassword = properties.getProperty(ConnectionConstants.PARAM_KERBEROS_PASSWROD);
        // Read with get rather than getProperty because the credential is an object, not a string;
        // a value of any other type is ignored and the field stays null.
        Object credential = properties.get(ConnectionConstants.PARAM_KERBEROS_USER_GSS_CREDENTIAL);
        this.userGSSCredential = credential instanceof GSSCredential ? (GSSCredential) credential : null;
    }

    /**
     * @return the options of the login module
     */
    public Map<String, String> getOptions() {
        // Returns the live map, so a change made by the caller changes these options; KerberosUtil
        // works on a copy.
        return this.options;
    }

    public String getServerPrincipal() {
        return this.serverPrincipal;
    }

    public String getkerberosConfigFile() {
        return this.kerberosConfigFile;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public boolean isUseKeyTab() {
        // parseBoolean gives false when the key is missing or holds anything other than "true" in
        // any letter case.
        return Boolean.parseBoolean(this.options.get(ConnectionConstants.PARAM_KERBEROS_USEKEYTAB));
    }

    public String getTicketCacheName() {
        return this.options.get(ConnectionConstants.PARAM_KERBEROS_TICKETCACHE);
    }

    public GSSCredential getUserGSSCredential() {
        return this.userGSSCredential;
    }
}
