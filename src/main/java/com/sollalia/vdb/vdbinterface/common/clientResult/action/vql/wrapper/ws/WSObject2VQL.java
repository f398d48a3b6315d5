/*
 * Writes the body of a web service data source statement for DataSourceObject2VQL. The clauses
 * come in this order: WSDL location, optional endpoint and certificate flag, authentication,
 * proxy, connection-pool numbers and description. Most literals go through the base value helper
 * under their keys and are then escaped. The proxy is built from the data source's fields as a
 * ProxyVO and rendered by UtilConverter.proxy2VQL with the prefix WS.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataSourceObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;

import java.util.Iterator;

/**
 * Writes the VQL of a web service data source:
 * <pre>
 * CREATE [OR REPLACE] DATASOURCE WS &lt;id&gt;
 *     [FOLDER = '..']
 *     WSDLURI = '..' [ENDPOINT = '..'] [CHECKCERTIFICATES]
 *     AUTHENTICATION OFF | &lt;type&gt; ( [WITH PASS-THROUGH SESSION CREDENTIALS] USER '..' PASSWORD '..' ENCRYPTED [DOMAIN '..'] [UTELEMENTS (NONCE, CREATED)] )
 *     PROXY OFF | DEFAULT | AUTOMATIC ( PACURI '..' ) | ON ( HOST '..' PORT n [USER '..'] [PASSWORD '..' ENCRYPTED] )
 *     [MAXTOTALCONNECTIONS = n] [CONNECTIONPOOLTIMEOUT = n] [CONNECTIONPOOLREADTIMEOUT = n]
 *     [DESCRIPTION = '..']&lt;SC&gt;
 * </pre>
 * where &lt;type&gt; is BASIC, DIGEST, NTLM, SPNEGO, SPNEGO_MECHANISM, WSS_BASIC or WSS_DIGEST, preceded
 * by its DROP and followed by its CHOWN when asked. The proxy is written as the one of an HTTP
 * route.
 */
public class WSObject2VQL extends DataSourceObject2VQL<WSDataSourceVO> {

    /**
     * Prefix handed to proxy2VQL along with the proxy.
     */
    private static final String PREFIX = "WS";

    public WSObject2VQL() {
        // Passes the value-object class and the keyword WS to the shared data source writer.
        super(WSDataSourceVO.class, "WS");
    }

    @Override
    protected void appendBody(StringBuilder query, WSDataSourceVO object, boolean generateProperties) {
        // The WSDL location is always written. value comes before escaping, so escaping applies to
        // whatever value returns.
        query.append('\n').append("    ").append("WSDLURI = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value(object, "WSDLURI", object.getWsdlLocation(), generateProperties)));
        if (object.getEndPoint() != null) {
            query.append('\n').append("    ").append("ENDPOINT = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value(object, "ENDPOINT", object.getEndPoint(), generateProperties)));
        }
        // Written only when certificate checking is on.
        if (object.isCheckHttpsCertificates()) {
            query.append('\n').append("    ").append("CHECKCERTIFICATES");
        }
        // Authentication must precede the proxy clause to follow the statement's grammar.
        appendAuthentication(query, object, generateProperties);

        final ProxyVO proxy;
        // The branches set a priority: the default-proxy flag wins over a PAC URI, and a PAC URI
        // wins over host and port. A host without a port, such as host h with port null, falls
        // through to OFF.
        if (object.isDefaultProxyConfig()) {
            proxy = new ProxyVO(ProxyVO.State.DEFAULT);
        } else if (object.getProxyPacUri() != null) {
            proxy = new ProxyVO(object.getProxyPacUri());
        } else if (object.getProxyHost() != null && object.getProxyPort() != null) {
            proxy = new ProxyVO(object.getProxyHost(), object.getProxyPort(), object.getProxyUser(), object.getProxyPassword());
        } else {
            proxy = ProxyVO.OFF;
        }
        // The proxy is rendered into its own builder and then appended to the query.
        StringBuilder proxyVQL = new StringBuilder();
        UtilConverter.proxy2VQL(proxyVQL, proxy, generateProperties, vqlProperties, databaseName, object.getType(), object.getName(),
                object.getFolder(), "", false, PREFIX);
        query.append(proxyVQL);

        // Each pool setting is handed to appendNumber with its keyword.
        appendNumber(query, "MAXTOTALCONNECTIONS", object.getMaxTotalConnections());
        appendNumber(query, "CONNECTIONPOOLTIMEOUT", object.getConnectionPoolTimeout());
        appendNumber(query, "CONNECTIONPOOLREADTIMEOUT", object.getConnectionPoolReadTimeout());
        // The description is the last clause of the body.
        appendDescription(query, object, generateProperties);
    }

    /**
     * Authentication is on when both user and password are set, as the description of the data
     * source tells.
     */
    private void appendAuthentication(StringBuilder query, WSDataSourceVO object, boolean generateProperties) {
        // The keyword is always written, so an empty user or password still gives AUTHENTICATION
        // OFF.
        query.append('\n').append("    ").append("AUTHENTICATION ");
        // Both user and password are needed. With either one missing, the method returns right
        // after OFF and writes nothing more.
        if (object.getAuthenticationUser() == null || object.getAuthenticationPassword() == null) {
            query.append("OFF");
            return;
        }
        // Every type not listed, including the basic one, falls to BASIC.
        switch (object.getAuthenticationType()) {
            case WSDataSourceVO.HTTP_DIGEST_AUTHENTICATION:
                query.append("DIGEST");
                break;
            case WSDataSourceVO.HTTP_NTLM_AUTHENTICATION:
                query.append("NTLM");
                break;
            case WSDataSourceVO.HTTP_SPNEGO_AUTHENTICATION:
                query.append("SPNEGO");
                break;
            case WSDataSourceVO.HTTP_SPNEGO_AUTHENTICATION_WITH_SPNEGO_MECHANISM:
                query.append("SPNEGO_MECHANISM");
                break;
            case WSDataSourceVO.WSS_BASIC_AUTHENTICATION:
                query.append("WSS_BASIC");
                break;
            case WSDataSourceVO.WSS_DIGEST_AUTHENTICATION:
                query.append("WSS_DIGEST");
                break;
            default:
                query.append("BASIC");
        }
        query.append(" ( ");
        // The pass-through phrase, when present, goes before USER.
        if (object.isAuthenticationPassThrough()) {
            query.append("WITH PASS-THROUGH SESSION CREDENTIALS ");
        }
        query.append("USER ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                value(object, "USER", object.getAuthenticationUser(), generateProperties)));
        // The password goes through resetVQL, then value, then literal escaping, in that order.
        query.append(" PASSWORD ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                value(object, "PASSWORD", VQLClientUtil.resetVQL(object.getAuthenticationPassword()), generateProperties)));
        // ENCRYPTED goes through value under its own key PASSWORD.ENCRYPTED.
        query.append(' ').append(value(object, "PASSWORD.ENCRYPTED", ENCRYPTED_TOKEN, generateProperties));
        if (object.getAuthenticationDomain() != null) {
            query.append(" DOMAIN ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                    value(object, "DOMAIN", object.getAuthenticationDomain(), generateProperties)));
        }
        // A null or empty list writes nothing. Elements are written by enum name, so NONCE and
        // CREATED give " UTELEMENTS (NONCE, CREATED)".
        if (object.getAuthenticationUTElements() != null && !object.getAuthenticationUTElements().isEmpty()) {
            query.append(" UTELEMENTS (");
            for (Iterator<WSDataSourceVO.UTElement> it = object.getAuthenticationUTElements().iterator(); it.hasNext();) {
                query.append(it.next().name()).append(it.hasNext() ? ", " : "");
            }
            query.append(')');
        }
        // Closes the parenthesis opened after the authentication type.
        query.append(" )");
    }
}
