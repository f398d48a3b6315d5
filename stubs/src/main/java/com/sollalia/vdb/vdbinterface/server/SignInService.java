package com.sollalia.vdb.vdbinterface.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * STAND-IN for the sign-in service (a SAML identity provider and OAuth2 authorization server): it is
 * not a real identity provider. It issues, for a user, a SAML response (Base64 XML whose assertion
 * names the user, its audience and its expiry) and an OAuth2 access token (a JWT with the claims
 * iss, sub, iat and exp), both signed with HMAC-SHA256 under a key it shares with the server; the
 * server reads them back with the same key, checking the signature, the issuer, the audience and
 * the expiry.
 */
public class SignInService {

    private static final String HMAC = "HmacSHA256";

    private static final String SAML_ASSERTION = "urn:oasis:names:tc:SAML:2.0:assertion";

    private static final Pattern CLAIM = Pattern.compile("\"(\\w+)\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))");

    private final String issuer;

    private final SecretKeySpec key;

    /**
     * @param issuer the entity id of the service
     * @param key the key shared with the server
     */
    public SignInService(String issuer, String key) {
        this.issuer = issuer;
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC);
    }

    /**
     * @param audience the entity id of the service provider the response is for
     * @param validitySeconds how long the response is valid from now
     * @return the SAML response in Base64
     */
    public String issueSamlResponse(String user, String audience, long validitySeconds) {
        Instant now = Instant.now();
        String expiry = now.plusSeconds(validitySeconds).toString();
        String xml = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"" + SAML_ASSERTION
                + "\" ID=\"_" + UUID.randomUUID() + "\" Version=\"2.0\" IssueInstant=\"" + now + "\">"
                + "<saml:Issuer>" + escape(this.issuer) + "</saml:Issuer><saml:Assertion>"
                + "<saml:Subject><saml:NameID>" + escape(user) + "</saml:NameID></saml:Subject>"
                + "<saml:Conditions NotOnOrAfter=\"" + expiry + "\"><saml:AudienceRestriction><saml:Audience>"
                + escape(audience) + "</saml:Audience></saml:AudienceRestriction></saml:Conditions></saml:Assertion>"
                + "<saml:SignatureValue>" + Base64.getEncoder().encodeToString(mac(String.join("\n", this.issuer, user, audience, expiry)))
                + "</saml:SignatureValue></samlp:Response>";
        return Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @param validitySeconds how long the token is valid from now
     * @return the access token, a JWT signed with HS256
     */
    public String issueAccessToken(String user, long validitySeconds) {
        long now = Instant.now().getEpochSecond();
        String payload = "{\"iss\":\"" + json(this.issuer) + "\",\"sub\":\"" + json(user) + "\",\"iat\":" + now + ",\"exp\":"
                + (now + validitySeconds) + "}";
        String content = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64Url(payload);
        return content + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac(content));
    }

    /**
     * @param audience the entity id of the service provider the response must be for, or null
     * @return the user the response names
     * @throws SignInException if the response is not valid, or has expired
     */
    public String readSamlResponse(String response, String audience) throws SignInException {
        String issuerValue;
        String user;
        String audienceValue;
        String expiry;
        byte[] signature;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Base64.getDecoder().decode(response)));
            issuerValue = text(document, "Issuer");
            user = text(document, "NameID");
            audienceValue = text(document, "Audience");
            expiry = document.getElementsByTagNameNS(SAML_ASSERTION, "Conditions").item(0).getAttributes()
                    .getNamedItem("NotOnOrAfter").getNodeValue();
            signature = Base64.getDecoder().decode(text(document, "SignatureValue"));
        } catch (Exception e) {
            throw new SignInException(false, "the SAML response cannot be read: " + e.getMessage());
        }
        check(signature, String.join("\n", issuerValue, user, audienceValue, expiry), issuerValue);
        if (audience != null && !audience.equals(audienceValue)) {
            throw new SignInException(false, "the SAML response is for '" + audienceValue + "'");
        }
        if (!Instant.now().isBefore(Instant.parse(expiry))) {
            throw new SignInException(true, "the SAML response expired at " + expiry);
        }
        return user;
    }

    /**
     * @return the user (subject) the token names
     * @throws SignInException if the token is not valid, or has expired
     */
    public String readAccessToken(String token) throws SignInException {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            throw new SignInException(false, "the access token is not a signed JWT");
        }
        String payload;
        byte[] signature;
        try {
            payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            signature = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            throw new SignInException(false, "the access token cannot be read: " + e.getMessage());
        }
        String issuerValue = null;
        String user = null;
        long expiry = 0;
        for (Matcher claim = CLAIM.matcher(payload); claim.find();) {
            String value = claim.group(2) == null ? claim.group(3) : claim.group(2).replaceAll("\\\\(.)", "$1");
            switch (claim.group(1)) {
            case "iss": issuerValue = value; break;
            case "sub": user = value; break;
            case "exp": expiry = Long.parseLong(value); break;
            default:
            }
        }
        check(signature, parts[0] + "." + parts[1], issuerValue);
        if (Instant.now().getEpochSecond() >= expiry) {
            throw new SignInException(true, "the access token expired at " + Instant.ofEpochSecond(expiry));
        }
        return user;
    }

    private void check(byte[] signature, String content, String issuerValue) throws SignInException {
        if (!MessageDigest.isEqual(signature, mac(content))) {
            throw new SignInException(false, "the signature is not valid");
        }
        if (!Objects.equals(this.issuer, issuerValue)) {
            throw new SignInException(false, "the issuer '" + issuerValue + "' is not trusted");
        }
    }

    private byte[] mac(String content) {
        try {
            Mac mac = Mac.getInstance(HMAC);
            mac.init(this.key);
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Document document, String element) {
        return document.getElementsByTagNameNS(SAML_ASSERTION, element).item(0).getTextContent();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String base64Url(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A response or token that the service did not issue, or that has expired.
     */
    public static class SignInException extends Exception {

        protected static final long serialVersionUID = 1L;

        private final boolean expired;

        SignInException(boolean expired, String message) {
            super(message);
            this.expired = expired;
        }

        public boolean isExpired() {
            return this.expired;
        }
    }
}
