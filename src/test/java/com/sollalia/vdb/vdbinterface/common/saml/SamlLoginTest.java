/*
 * Boots a server that shares a signing key and identity-provider settings with a sign-in service.
 * Sessions are then opened for one user with a SAML response and with an OAuth2 access token, and
 * each is recognised by the user named in a SET error. Expired responses, a response for another
 * service provider, expired tokens and a token signed with another key must all be refused with an
 * authentication error. The helpers read the server from a field set inside the try block, so they
 * may only be called there.
 */
package com.sollalia.vdb.vdbinterface.common.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.client.RowsPrinter;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.server.SignInService;
import com.sollalia.vdb.vdbinterface.server.TestServer;
import com.sollalia.vdb.vdbinterface.server.VDBManagerImpl;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * SAML and OAuth2 logins with what the sign-in service stand-in issues, against a started server
 * that shares its key.
 */
class SamlLoginTest {

    private static final String PREFIX = VDBManagerImpl.PARAMETER_PREFIX;

    /**
     * Set from the started server so the helpers can build its URL; it is usable only while the
     * try block runs.
     */
    private TestServer server;

    @Test
    void signInResponsesAndTokensOpenSessionsAsTheUserTheyName() throws Exception {
        // The service and the server share the issuer urn:test:idp and the same key string.
        SignInService signIn = new SignInService("urn:test:idp", "shared-key");
        // Gives the server the shared key and the identity-provider and service-provider settings
        // the sign-in service matches.
        try (TestServer started = TestServer.start(PREFIX + "signIn.key", "shared-key", PREFIX + "saml.idpEntityId", "urn:test:idp",
                PREFIX + "saml.idpMetadataURI", "file:idp-metadata.xml", PREFIX + "saml.spEntityId", "urn:test:vdb",
                PREFIX + "saml.assertionConsumerURL", "http://localhost/acs")) {
            this.server = started;
            // The server hands its SAML options to clients; comparing text forms checks all four
            // values at once.
            assertEquals(new SamlOptions("file:idp-metadata.xml", "urn:test:idp", "urn:test:vdb", "http://localhost/acs").toString(),
                    VDBProxy.getServerSamlOptions(server.url()).toString());
            VDBConnection admin = new VDBConnection(server.connectionProperties());
            // The user must exist on the server and may read the admin schema, or no session can
            // be checked.
            admin.exec("CREATE USER bob PASSWORD 'unused'", new RowsPrinter());
            admin.exec("GRANT SELECT ON SCHEMA admin TO bob", new RowsPrinter());

            // The response names urn:test:vdb, the server's service provider ID, and has a
            // positive validity of 300.
            assertOpensAsBob("useSAML", "SAMLResponse", signIn.issueSamlResponse("bob", "urn:test:vdb", 300));
            assertOpensAsBob("useOAuth2", "accessToken", signIn.issueAccessToken("bob", 300));

            // A validity of -1 gives an already expired response, which is reported with its own
            // expiry code.
            assertEquals(ErrorCodes.AUTHENTICATION_SAML_EXPIRED,
                    openError("useSAML", "SAMLResponse", signIn.issueSamlResponse("bob", "urn:test:vdb", -1)));
            // A response meant for another service provider is refused with the invalid-password
            // code.
            assertEquals(ErrorCodes.AUTHENTICATION_INVALID_PASSWORD,
                    openError("useSAML", "SAMLResponse", signIn.issueSamlResponse("bob", "urn:other:sp", 300)));
            // An expired access token gets the invalid-password code, not an expiry code as SAML
            // does.
            assertEquals(ErrorCodes.AUTHENTICATION_INVALID_PASSWORD,
                    openError("useOAuth2", "accessToken", signIn.issueAccessToken("bob", -1)));
            // A token signed with a different key is refused even though it names admin.
            assertEquals(ErrorCodes.AUTHENTICATION_INVALID_PASSWORD,
                    openError("useOAuth2", "accessToken", new SignInService("urn:test:idp", "forged").issueAccessToken("admin", 300)));
            server.stop();
        }
    }

    /**
     * Builds login properties from the server URL, the given login switch set to true and the
     * credential under its key; no user or password is set.
     */
    private Properties login(String login, String key, String value) {
        Properties properties = new Properties();
        properties.setProperty("serverUrl", server.url());
        properties.setProperty(login, "true");
        properties.setProperty(key, value);
        return properties;
    }

    /**
     * The SET fails, and its error must name bob as the session user.
     */
    private void assertOpensAsBob(String login, String key, String value) throws Exception {
        RowsPrinter printer = new RowsPrinter();
        new VDBConnection(login(login, key, value)).exec("SET 'x' = 'y'", printer);
        assertTrue(printer.getError().getMessage().contains("'bob'"), printer.getError().getMessage());
    }

    /**
     * Returns the error code of a login that must fail. exec must throw a VQLException whose
     * message starts with "authentication error: ".
     */
    private int openError(String login, String key, String value) {
        VDBProxy proxy = new VDBProxy(login(login, key, value)) {
        };
        VQLException e = assertThrows(VQLException.class, () -> proxy.exec("SELECT 1", new RowsPrinter()));
        assertTrue(e.getMessage().startsWith("authentication error: "), e.getMessage());
        return e.getType();
    }
}
