/*
 * Holds the settings of an HTTP route: URL and method, one credential scheme, request body and
 * headers, paging, ignored error codes and proxy. Nested classes carry the paging, OAuth 1.0a,
 * OAuth 2.0, two-way SSL and redirect settings, and each of them implements Serializable. Its
 * enums turn their constants into text through toString and toVQL. Almost every member is a plain
 * getter or setter with no checks. The real logic sits in getDescription, toString, the clone
 * methods and the OAuth 2.0 expiry date, which is rebuilt on demand from a stored millisecond
 * value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Route description for HTTP sources; the text from RouteVO.toString is appended to the end of
 * this class's own toString output.
 */
public class HTTPRouteVO extends RouteVO
{
    protected static final long serialVersionUID = 3546365011229423665L;

    /**
     * getDescription reads this without a null check, so a URL must be set before a description is
     * asked for.
     */
    private String url = null;

    /**
     * Printed in toString through the method object's own string form, which shows as 'null' when
     * unset.
     */
    private HTTPMethodVO httpMethod = null;

    /**
     * Stored independently of httpUser and httpPassword; nothing in this class links them, and
     * toString decides whether to print a credential scheme from the user and password alone.
     */
    private boolean withUserCredentials = false;

    private String httpUser = null;

    private String httpPassword = null;

    private String httpDomain = null;

    /**
     * The digest, NTLM and SPNEGO flags are separate booleans that may all be set at once.
     * isBasicAuthentication counts none set as basic, and toString reports the first set one in
     * the order digest, NTLM, SPNEGO.
     */
    private boolean digestAuthentication = false;

    private boolean ntlmAuthentication = false;

    private boolean spnegoAuthentication = false;

    /**
     * Changed only together with spnegoAuthentication, through the setSPNEGOAuthentication
     * methods.
     */
    private boolean useSpnegoTokenType = false;

    private boolean checkHttpsCertificates = false;

    private boolean followRedirects = false;

    private String postBody = null;

    private String postBodyMime = null;

    /**
     * Null until set; setHeaders keeps the caller's map itself, so later changes to that map show
     * through getHeaders.
     */
    private Map<String, String> headers = null;

    /**
     * The OAuth 1.0a, OAuth 2.0 and mutual authentication settings appear in toString only when
     * neither an HTTP user nor an HTTP password is set, and only the first non-null one is shown,
     * in that order.
     */
    private OAuth10AuthenticationVO oAuth10Authentication = null;

    private OAuth20AuthenticationVO oAuth20Authentication = null;

    private MutualAuthenticationVO mutualAuthentication = null ;

    private PaginationSettingsVO paginationSettings = null;

    /**
     * Starts as an empty list rather than null, and setErrorCodesToIgnore replaces a null argument
     * with an empty list, so through these members the field is not null.
     */
    private List<Integer> errorCodesToIgnore = new ArrayList<Integer>();

    /**
     * Starts as ProxyVO.OFF; setProxy also accepts null, and toString then leaves out the proxy
     * part.
     */
    private ProxyVO proxy = ProxyVO.OFF;


    /**
     * Sets the route type in RouteVO to "HTTP" right after the base constructor runs, so each
     * route built here reports that type.
     */
    public HTTPRouteVO() {
        super();
        super.setType("HTTP");
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return this.url;
    }


    public HTTPMethodVO getHttpMethod() {
        return this.httpMethod;
    }


    public void setHttpMethod(HTTPMethodVO httpMethod) {
        this.httpMethod = httpMethod;
    }


    public boolean isWithUserCredentials() {
        return this.withUserCredentials;
    }


    public void setWithUserCredentials(boolean withUserCredentials) {
        this.withUserCredentials = withUserCredentials;
    }


    public String getHttpUser() {
        return this.httpUser;
    }


    public void setHttpUser(String httpUser) {
        this.httpUser = httpUser;
    }


    public String getHttpPassword() {
        return this.httpPassword;
    }


    public void setHttpPassword(String httpPassword) {
        this.httpPassword = httpPassword;
    }


    public String getHttpDomain() {
        return this.httpDomain;
    }


    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }


    /**
     * Shortens long URLs for display using the inherited DESCRIPTION_LENGTH. For example, with a
     * limit of 10 a 25-character URL gives its first 9 characters plus " ...", 13 characters in
     * all, while a URL of exactly 10 characters is returned unchanged.
     */
    @Override
    public String getDescription() {
        if (this.url.length() <= DESCRIPTION_LENGTH) {
            return this.url;
        } else {
            return this.url.substring(0, DESCRIPTION_LENGTH - 1) + " ...";
        }
    }


    public boolean isCheckHttpsCertificates() {
        return this.checkHttpsCertificates;
    }


    public void setCheckHttpsCertificates(boolean checkHTTPsCertificates) {
        this.checkHttpsCertificates = checkHTTPsCertificates;
    }


    public boolean isFollowRedirects() {
        return this.followRedirects;
    }


    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }


    public boolean isDigestAuthentication() {
        return this.digestAuthentication;
    }


    public void setDigestAuthentication(boolean digestAuthentication) {
        this.digestAuthentication = digestAuthentication;
    }


    public boolean isNtlmAuthentication() {
        return this.ntlmAuthentication;
    }


    public void setNtlmAuthentication(boolean ntlmAuthentication) {
        this.ntlmAuthentication = ntlmAuthentication;
    }


    public boolean isSPNEGOAuthentication() {
        return this.spnegoAuthentication;
    }


    public boolean isUseSpnegoTokenType() {
        return this.useSpnegoTokenType;
    }


    /**
     * Sets both SPNEGO fields in one call, so the token-type option always matches the most recent
     * call to this method.
     */
    public void setSPNEGOAuthentication(boolean spnegoAuthentication, boolean useSpnegoTokenType) {
        this.spnegoAuthentication = spnegoAuthentication;
        this.useSpnegoTokenType = useSpnegoTokenType;
    }


    /**
     * Also resets useSpnegoTokenType to false, so calling this after the two-argument form drops
     * any token-type choice made there.
     */
    public void setSPNEGOAuthentication(boolean spnegoAuthentication) {
        this.setSPNEGOAuthentication(spnegoAuthentication, false);
    }


    /**
     * Computed, not stored: true whenever none of NTLM, digest or SPNEGO is set, whether or not a
     * user, password or OAuth setting exists. For example, all three false gives true, and digest
     * alone set gives false.
     */
    public boolean isBasicAuthentication() {
        return !this.ntlmAuthentication && !this.digestAuthentication && !this.spnegoAuthentication;
    }


    public Map<String, String>getHeaders() {
        return this.headers;
    }


    /**
     * Stores the given map itself rather than a copy.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    public PaginationSettingsVO getPaginationSettings() {
        return this.paginationSettings;
    }


    public void setPaginationSettings(PaginationSettingsVO settings) {
        this.paginationSettings = settings;
    }



    /**
     * Returns the held list itself, not a copy, so adding to it changes the codes this route
     * reports.
     */
    public List<Integer> getErrorCodesToIgnore() {
        return this.errorCodesToIgnore;
    }


    public void setErrorCodesToIgnore(List<Integer> codes) {
        // Copies the argument, so later changes to the caller's list do not reach this route; null
        // becomes a new empty list.
        this.errorCodesToIgnore = codes == null ? new ArrayList<Integer>(0) : new ArrayList<Integer>(codes);
    }


    @Override
    public String toString() {
        // Builds a single line of space-separated parts, starting for instance as "HTTP route URL:
        // 'u' Method: 'm' ". Each later part is added only when its value is present.
        StringBuilder out = new StringBuilder("HTTP route URL: '" + this.url + "' Method: '" + this.httpMethod + "' ");
        // The body and MIME parts appear only when a body is set. A missing MIME type is then
        // printed as 'null', because StringBuilder appends null as that text.
        if (this.postBody != null) {
            out.append("POSTBODY '").append(this.postBody).append('\'');
            out.append("MIME '").append(this.postBodyMime).append('\'');
        }
        if (this.httpUser != null) {
            out.append("HTTP user: '" ).append(this.httpUser).append("' ");
        }
        if (this.httpDomain != null) {
            out.append("HTTP domain: '" ).append(this.httpDomain).append("' ");
        }

        // Prints either the HTTP credential scheme or one of the alternative schemes, not both.
        // The HTTP password value itself is not added to the text.
        if(this.httpUser != null || this.httpPassword != null) {
        // The nested conditional picks the first set flag among digest, NTLM and SPNEGO and falls
        // back to BASIC, which agrees with isBasicAuthentication when none is set.
        out.append(
                this.digestAuthentication ? "DIGEST"
                        : this.ntlmAuthentication ? "NTLM" : this.spnegoAuthentication ? "SPNEGO" : "BASIC")
                        .append(" authentication ");
        } else {
           if (this.oAuth10Authentication != null) {
               // clientIdentifier is private in the nested class but can be read here, because a
               // nested class and its enclosing class share access to private members.
               out.append("OAuth 1.0a: ").append("Client identifier: ").append(this.oAuth10Authentication.clientIdentifier).append(' ');
           } else if (this.oAuth20Authentication != null) {
               out.append("OAuth 2.0: ").append("Client identifier: ").append(this.oAuth20Authentication.clientIdentifier).append(' ');
           } else if (this.mutualAuthentication != null) {
               out.append("Mutual Authentication ");
           }
        }
        if (this.checkHttpsCertificates) {
            out.append("Check HTTPs certificates ");
        }
        // CollectionUtils.isNotEmpty is false for both a null list and an empty one, so either
        // case leaves out this part.
        if (CollectionUtils.isNotEmpty(this.errorCodesToIgnore)) {
            out.append("Ignored HTTP error codes: ");
            Iterator<Integer> it = this.errorCodesToIgnore.iterator();
            // For the codes [404, 500] the loop writes "404, 500 ": a comma and space after each
            // code except the last, which is followed by a single space.
            while (it.hasNext()) {
                out.append(it.next());
                if (it.hasNext()) {
                    out.append(", ");
                } else {
                    out.append(' ');
                }
            }
        }
        if (this.getProxy() != null) {
            // A proxy in the DEFAULT state prints only "Proxy: default", without host, port, user
            // or PAC details. Any other state prints each of those that is non-null.
            if (ProxyVO.State.DEFAULT.equals(this.getProxy().getState())) {
                out.append("Proxy: default");
            } else {
                if (this.getProxy().getHost() != null) {
                    out.append("Proxy host: '").append(this.getProxy().getHost()).append("' ");
                }
                if (this.getProxy().getPort() != null) {
                    out.append("Proxy port: '").append(this.getProxy().getPort()).append("' ");
                }
                if (this.getProxy().getUser() != null) {
                    out.append("Proxy user: '").append(this.getProxy().getUser()).append("' ");
                }
                if (this.getProxy().getPassword() != null) {
                    // The proxy password is shown only as asterisks, never as its value.
                    out.append("Proxy password: '****' ");
                }
                if (this.getProxy().getPacUri() != null) {
                    out.append("Proxy PAC URI: '").append(this.getProxy().getPacUri()).append("' ");
                }
            }
        }
        // The RouteVO text comes last, straight after the final part written above.
        out.append(super.toString());
        return out.toString();
    }


    public String getPostBody() {
         return this.postBody;
    }

    /**
     * The body and its MIME type are stored separately; nothing here requires both to be set or
     * ties them to the HTTP method.
     */
    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }


    public String getPostBodyMime() {
         return this.postBodyMime;
    }

    public void setPostBodyMime(String postBodyMime) {
        this.postBodyMime = postBodyMime;
    }


    public OAuth10AuthenticationVO getOAuth10Authentication() {
        return this.oAuth10Authentication;
    }

    public void setOAuth10Authentication(OAuth10AuthenticationVO oAuth10Authentication) {
        this.oAuth10Authentication = oAuth10Authentication;
    }


    public OAuth20AuthenticationVO getOAuth20Authentication() {
        return this.oAuth20Authentication;
    }

    public void setOAuth20Authentication(OAuth20AuthenticationVO oAuth20Authentication) {
        this.oAuth20Authentication = oAuth20Authentication;
    }


    public MutualAuthenticationVO getMutualAuthenticationVO() {
        return this.mutualAuthentication;
    }

    /**
     * This route-level setting is separate from the mutualAuthentication held inside
     * OAuth20AuthenticationVO; each is stored and returned on its own.
     */
    public void setMutualAuthenticationVO(MutualAuthenticationVO mutualAuthentication) {
        this.mutualAuthentication = mutualAuthentication;
    }


    public ProxyVO getProxy() {
        return this.proxy;
    }

    /**
     * Accepts null; toString checks for that before reading the proxy.
     */
    public void setProxy(ProxyVO proxy) {
        this.proxy = proxy;
    }

    /*
     * Inner class that describes a HTTP pagination
     */
    public static class PaginationSettingsVO implements Serializable
    {
        private static final long serialVersionUID = -1794201090725121577L;

        /*-------------------PAGE NUMBER-------------------*/

        private String pageSizeParameter = null;

        /**
         * pageSize, firstPageIndex and offsetForNextRequests have no initializer and therefore
         * start at 0.
         */
        private int pageSize;

        private String pageNumberParameter = null;

        private int firstPageIndex;

        /**
         * Sentinel value -1, meaning there is no cap on the number of requests; it is also the
         * starting value of maximumNumberOfRequests.
         */
        public static final int UNLIMITED_NUMBER_OF_REQUESTS = -1;

        private int offsetForNextRequests;

        /**
         * The setter stores any value as given, with no check against the sentinel or for other
         * negative numbers.
         */
        private int maximumNumberOfRequests = UNLIMITED_NUMBER_OF_REQUESTS;

        /*-------------------TOKEN-------------------*/

        private String nextTokenParameter = null;

        /**
         * Stored and returned as given; no member of this class changes it while paging.
         */
        private String nextToken = null;

        private String nextTokenPath = null;

        /*-------------------------------------------*/

        private boolean tokenized = false;

        /**
         * Null by default; stored and returned unchanged.
         */
        private String httpHeaderWithNextPageUrl = null;


        /**
         * Leaves every field at its declared default until a setter is called.
         */
        public PaginationSettingsVO() {
        }

        public String getNextTokenPath() {
            return nextTokenPath;
        }

        public void setNextTokenPath(String nextTokenPath) {
            this.nextTokenPath = nextTokenPath;
        }

        public String getNextTokenParameter() {
            return this.nextTokenParameter;
        }

        public void setNextTokenParameter(String nextTokenParameter) {
            this.nextTokenParameter = nextTokenParameter;
        }

        public String getNextToken() {
            return this.nextToken;
        }

        public void setNextToken(String nextToken) {
            this.nextToken = nextToken;
        }

        /**
         * The page-number fields and the token fields sit side by side; nothing in this class
         * links this flag to which group is filled in.
         */
        public boolean isTokenized() {
            return this.tokenized;
        }

        public void setTokenized(boolean tokenized) {
            this.tokenized = tokenized;
        }

        public String getPageSizeParameter() {
            return this.pageSizeParameter;
        }

        public void setPageSizeParameter(String pageSizeParameter) {
            this.pageSizeParameter = pageSizeParameter;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getPageNumberParameter() {
            return this.pageNumberParameter;
        }

        public void setPageNumberParameter(String pageNumberParameter) {
            this.pageNumberParameter = pageNumberParameter;
        }

        public int getFirstPageIndex() {
            return this.firstPageIndex;
        }

        public void setFirstPageIndex(int firstPageIndex) {
            this.firstPageIndex = firstPageIndex;
        }

        public int getOffsetForNextRequests() {
            return this.offsetForNextRequests;
        }

        public void setOffsetForNextRequests(int offsetForNextRequests) {
            this.offsetForNextRequests = offsetForNextRequests;
        }

        public int getMaximumNumberOfRequests() {
            return this.maximumNumberOfRequests;
        }

        public void setMaximumNumberOfRequests(int maximumNumberOfRequest) {
            this.maximumNumberOfRequests = maximumNumberOfRequest;
        }

        public String getHTTPHeaderWithNextPageURL() {
            return this.httpHeaderWithNextPageUrl;
        }

        public void setHTTPHeaderWithNextPageURL(String httpHeaderWithNextPageURL) {
            this.httpHeaderWithNextPageUrl = httpHeaderWithNextPageURL;
        }
    }

    /*
     * Inner class that describes the properties of an OAuth 2.0 authentication
     */
    public static class OAuth20AuthenticationVO implements Serializable, Cloneable
    {
        private static final long serialVersionUID = 1L;

        /**
         * toVQL returns each constant's own name; the default branch returns null and is not
         * reached by either constant.
         */
        public static enum AuthenticationMethodOfAuthorizationServersVO {
            HTTP_BASIC, REQUEST_BODY;

            public String toVQL() {
                switch (this) {
                    case HTTP_BASIC:
                        return "HTTP_BASIC";
                    case REQUEST_BODY:
                        return "REQUEST_BODY";
                    default:
                        return null;
                }
            }
        }

        /*
         * Authentication grant type: code (default), resource owner credentials
         * or client credentials.
         */
        private AuthenticationGrantType grantType = AuthenticationGrantType.CODE;


        /*
         * clientIdentifier: public identifier for apps
         */
        private String clientIdentifier = null;

        /*
         * clientSecret: a secret known only to the app and the authorization server
         */
        private String clientSecret = null;


        /*
         * User identifier (for the resource owner credentials flow)
         */
        private String userIdentifier;


        /*
         * User password (for the resource owner credentials flow)
         */
        private String userPassword;


        /*
         * User token instead of password (for the resource owner
         * credentials flow)
         */
        private String userPasswordToken;

        /*
         * Authorization Server URL.
         */
        private String authorizationServerUrl = null;


        /*
         * Redirect URL
         */
        private OAuth20RedirectURL redirectUrl = null;


        /*
         * Scopes. Optional
         */
        private List<String> scopes = null;


        /*
         * NON-REQUIRED STUFF: setStateParameter (Optional)
         */
        private boolean setStateParameter = true;


        /*
         * NON-REQUIRED STUFF: Pre-generated access token. Optional.
         */
        private String accessToken = null;

        /**
         * This flag and refreshTokenIsVariable both start as false, and this class only stores and
         * returns them.
         */
        private boolean accessTokenIsVariable;


        /*
         * NON-REQUIRED STUFF: accessTokenExpiresIn. Optional
         */
        private Long accessTokenExpiresInSeconds = null;

        /*
         * Expiry date of the access token provided by the user
         */
        private Long accessTokenExpiryMillis = null;

        /**
         * Transient, so it is not serialized. accessTokenExpiryMillis carries the expiry across
         * serialization, and getAccessTokenExpiryDate rebuilds this Calendar from it on first use.
         */
        private transient Calendar accessTokenExpiryDate = null;


        /*
         * NON-REQUIRED STUFF: signature method (optional, null for default)
         */
        private RequestSigningMethodVOEnum requestSigningMethod = null;


        /*
         * NON-REQUIRED STUFF: query parameter for signature method "query
         * parameter"
         */
        private String queryParameter = null;


        /*
         * NON-REQUIRED: Refresh token
         */
        private String refreshToken = null;

        private boolean refreshTokenIsVariable;


        /*
         * Optional: Token url
         */
        private String tokenEndpointUrl = null;


        /*
         * extraParametersOfRefreshTokenRequest (Optional)
         * (Defaults to an empty map)
         */
        private Map<String, String> extraParametersOfRefreshTokenRequest = Collections.emptyMap();


        /*
         * Optional: Authentication method of Authorization Servers: HTTP_BASIC or REQUEST_BODY
         */
        private AuthenticationMethodOfAuthorizationServersVO authenticationMethodOfAuthorizationServers;


        /*
         * TwoWaySSL
         */
        private MutualAuthenticationVO mutualAuthentication = null;
        
         /*
         * Optional: Extra properties
         */
        private List<Map<String, Object>> extraProperties;

        public AuthenticationGrantType getAuthenticationGrantType() {
            return this.grantType;
        }

        /**
         * Returns this for chaining, as setUserIdentifier and setUserPassword do; the other
         * setters of this class return void.
         */
        public OAuth20AuthenticationVO setAuthenticationGrantType(AuthenticationGrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        public String getClientIdentifier() {
            return this.clientIdentifier;
        }

        public void setClientIdentifier(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public String getClientSecret() {
            return this.clientSecret;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public String getUserIdentifier() {
            return this.userIdentifier;
        }

        public OAuth20AuthenticationVO setUserIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;
            return this;
        }

        public String getUserPassword() {
            return this.userPassword;
        }

        public OAuth20AuthenticationVO setUserPassword(String userPassword) {
            this.userPassword = userPassword;
            return this;
        }

        public String getUserPasswordToken() {
            return this.userPasswordToken;
        }

        public void setUserPasswordToken(String userPasswordToken) {
            this.userPasswordToken = userPasswordToken;
        }

        public String getAuthorizationServerURL() {
            return this.authorizationServerUrl;
        }

        public void setAuthorizationServerURL(String authorizationServerUrl) {
            this.authorizationServerUrl = authorizationServerUrl;
        }

        public OAuth20RedirectURL getRedirectURL() {
            return this.redirectUrl;
        }

        public void setRedirectURL(OAuth20RedirectURL redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public List<String> getScopes() {
            return this.scopes;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        public boolean isSetStateParameter() {
            return this.setStateParameter;
        }

        public void setSetStateParameter(boolean setStateParameter) {
            this.setStateParameter = setStateParameter;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public boolean isAccessTokenIsVariable() {
            return this.accessTokenIsVariable;
        }

        public void setAccessTokenIsVariable(boolean isVariable) {
            this.accessTokenIsVariable = isVariable;
        }

        public Long getAccessTokenExpiresInSeconds() {
            return this.accessTokenExpiresInSeconds;
        }

        public void setAccessTokenExpiresInSeconds(Long accessTokenExpiresInSeconds) {
            this.accessTokenExpiresInSeconds = accessTokenExpiresInSeconds;
        }

        public Calendar getAccessTokenExpiryDate() {
            // Rebuilds the Calendar only when it is missing but the millisecond value is set. For
            // example, after deserialization with a stored value of 1000, the first call builds a
            // Calendar at 1000 ms in the default time zone and caches it, and later calls return
            // that same object.
            if(this.accessTokenExpiryDate == null && this.accessTokenExpiryMillis != null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(this.accessTokenExpiryMillis.longValue());
                this.accessTokenExpiryDate = c;
            }
            // The returned Calendar is the stored object itself; changing it does not update
            // accessTokenExpiryMillis.
            return this.accessTokenExpiryDate;
        }

        public void setAccessTokenExpiryDate(Calendar accessTokenExpiryDate) {
            // Keeps the millisecond value and the Calendar in step. Passing null clears both, so
            // the getter then returns null.
            this.accessTokenExpiryMillis = (accessTokenExpiryDate == null ? null : Long.valueOf(accessTokenExpiryDate.getTimeInMillis()));
            this.accessTokenExpiryDate = accessTokenExpiryDate;
        }

        public RequestSigningMethodVOEnum getRequestSigningMethod() {
            return this.requestSigningMethod;
        }

        public void setRequestSigningMethod(RequestSigningMethodVOEnum requestSigningMethod) {
            this.requestSigningMethod = requestSigningMethod;
        }

        public String getQueryParameter() {
            return this.queryParameter;
        }

        public void setQueryParameter(String queryParameter) {
            this.queryParameter = queryParameter;
        }

        public String getRefreshToken() {
            return this.refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public boolean isRefreshTokenIsVariable() {
            return this.refreshTokenIsVariable;
        }

        public void setRefreshTokenIsVariable(boolean isVariable) {
            this.refreshTokenIsVariable = isVariable;
        }

        public String getTokenEndpointURL() {
            return this.tokenEndpointUrl;
        }

        public void setTokenEndpointURL(String tokenEndpointUrl) {
            this.tokenEndpointUrl = tokenEndpointUrl;
        }

        /**
         * Starts as Collections.emptyMap(), which cannot be modified; callers that need to add
         * entries must set a map of their own.
         */
        public Map<String, String> getExtraParametersOfRefreshTokenRequest() {
            return this.extraParametersOfRefreshTokenRequest;
        }

        public void setExtraParametersOfRefreshTokenRequest(Map<String, String> extraParametersOfRefreshTokenRequest) {
            this.extraParametersOfRefreshTokenRequest = extraParametersOfRefreshTokenRequest;
        }

        public AuthenticationMethodOfAuthorizationServersVO getAuthenticationMethodOfAuthorizationServers() {
            return this.authenticationMethodOfAuthorizationServers;
        }

        public void setAuthenticationMethodOfAuthorizationServers(AuthenticationMethodOfAuthorizationServersVO authenticationMethodOfAuthorizationServers) {
            this.authenticationMethodOfAuthorizationServers = authenticationMethodOfAuthorizationServers;
        }

        public List<Map<String, Object>> getExtraProperties() {
            return extraProperties;
        }

        public void setExtraProperties(List<Map<String, Object>> extraProperties) {
            this.extraProperties = extraProperties;
        }

        public MutualAuthenticationVO getMutualAuthenticationVO() {
            return mutualAuthentication;
        }

        public void setMutualAuthenticationVO(MutualAuthenticationVO mutualAuthentication) {
            this.mutualAuthentication = mutualAuthentication;
        }

        @Override
        public OAuth20AuthenticationVO clone(){
            try {
                // super.clone copies every field by reference. redirectUrl and scopes then get
                // their own copies, so changing the clone's scope list leaves the original alone,
                // while references such as extraProperties, extraParametersOfRefreshTokenRequest
                // and mutualAuthentication stay shared.
                OAuth20AuthenticationVO clone = (OAuth20AuthenticationVO) super.clone();
                if (this.redirectUrl != null) {
                    clone.redirectUrl = this.redirectUrl.clone();
                }
                if (this.scopes != null) {
                    clone.scopes = new ArrayList<String>(this.scopes);
                }
                return clone;
            } catch (CloneNotSupportedException shouldNotHappen) {
                // Object.clone throws this only for classes that are not Cloneable, and this class
                // is Cloneable. The exception is turned into an InternalError rather than
                // declared.
                throw new InternalError();
            }
        }

        public static enum RequestSigningMethodVOEnum {
            /*
             * Authorization header
             */
            AuthorizationHeader,

            /*
             * Form-encoded body parameter
             */
            FormEncodedBody,

            /*
             * Query parameter
             */
            QueryParameter;

            /**
             * toString and toVQL give the same text for each constant (HEADER, FORM_ENCODED, URL);
             * they differ only in the default branch, which no constant reaches.
             */
            @Override
            public String toString() {
                switch (this) {
                    case AuthorizationHeader:
                        return "HEADER";
                    case FormEncodedBody:
                        return "FORM_ENCODED";
                    case QueryParameter:
                        return "URL";
                    default:
                        return "";
                }
            }

            public String toVQL() {
                switch (this) {
                    case AuthorizationHeader:
                        return "HEADER";
                    case FormEncodedBody:
                        return "FORM_ENCODED";
                    case QueryParameter:
                        return "URL";
                    default:
                        return null;
                }
            }
        }


        public static enum AuthenticationGrantType {

            /*
             * Authorization Code Grant
             */
            CODE,

            /*
             * Resource Owner Password Credentials Grant
             */
            PASSWORD,

            /*
             * Client Credentials Grant
             */
            CLIENT_CREDENTIALS;

            /**
             * Gives readable grant names such as "Client Credentials Grant", while name() and
             * valueOf still use CODE, PASSWORD and CLIENT_CREDENTIALS.
             */
            @Override
            public String toString() {
                switch (this) {
                    case CODE:
                        return "Authorization Code Grant";
                    case PASSWORD:
                        return "Resource Owner Password Credentials Grant";
                    case CLIENT_CREDENTIALS:
                        return "Client Credentials Grant";
                    default:
                        return "";
                }
            }
        }
    }

    /**
     * Inner class that contains information related to TwoWay SSL Authentication.
     */
    public static class MutualAuthenticationVO implements Serializable, Cloneable {

        private static final long serialVersionUID = -4847714701838847155L;

        /**
         * The certificate
         */
        private String certificate;

        /**
         * The certificate password
         */
        private String certificatePassword;

        /**
         * @return the certificate
         */
        public String getCertificate() {
            return certificate;
        }

        /**
         * @param certificate the certificate to set
         */
        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        /**
         * @return the certificatePassword
         */
        public String getCertificatePassword() {
            return certificatePassword;
        }

        /**
         * @param certificatePassword the certificatePassword to set
         */
        public void setCertificatePassword(String certificatePassword) {
            this.certificatePassword = certificatePassword;
        }

        @Override
        public MutualAuthenticationVO clone() {
            try {
                // The clone holds the same certificate and password strings as the original;
                // setting either one on the clone later changes only the clone's field.
                MutualAuthenticationVO clone = (MutualAuthenticationVO) super.clone();
                clone.certificate = this.certificate;
                clone.certificatePassword = this.certificatePassword;
                return clone;
            } catch (CloneNotSupportedException shouldNotHappen) {
                throw new InternalError();
            }
        }

        @Override
        public String toString() {
           // Returns fixed text, leaving out the certificate and its password.
           return "Two-way SSL";
        }
    }

    /**
     * OAuth 1.0a settings: client credentials, an access token and its secret, three optional
     * endpoint URLs (two with an HTTP verb), a redirect URL and a signature method. Null means
     * unset or the default value.
     */
    public static class OAuth10AuthenticationVO implements Serializable, Cloneable
    {
        private static final long serialVersionUID = 1L;


        /*
         * clientIdentifier: public identifier for apps
         */
        private String clientIdentifier = null;


        /*
         * clientSharedSecret: a secret known only to the app and the authorization server
         */
        private String clientSharedSecret = null;


        /*
         * Access Token
         */
        private String accessToken = null;


        /*
         * Access Token Secret
         */
        private String accessTokenSecret = null;


        /*
         * Temporary credential Request URL (optional).
         */
        private String temporaryCredentialRequestUrl = null;


        /*
         * HTTP verb (GET or POST) to use when contacting the temporary
         * credential endpoint in order to retrieve the temporary token and
         * secret. (Optional, null means default values)
         */
        private OAuth10RequestVerb temporaryCredentialRequestVerb = null;


        /*
         * Resource owner authorization URL (optional).
         */
        private String resourceOwnerAuthorizationUrl = null;


        /*
         * Token request URL (optional).
         */
        private String tokenRequestUrl = null;


        /*
         * HTTP verb (GET or POST) to use when contacting the token request
         * endpoint in order to retrieve the access token and secret.
         * (Optional, null means default values)
         */
        private OAuth10RequestVerb tokenRequestVerb = null;


        /*
         * Redirect URL (optional).
         */
        private OAuth10RedirectURL redirectUrl = null;


        /*
         * Signature method (optional)
         */
        private SignatureMethodVOEnum signatureMethod = null;


        public String getClientIdentifier() {
            return this.clientIdentifier;
        }

        public void setClientIdentifier(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public String getClientSharedSecret() {
            return this.clientSharedSecret;
        }

        public void setClientSharedSecret(String clientSharedSecret) {
            this.clientSharedSecret = clientSharedSecret;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessTokenSecret() {
            return this.accessTokenSecret;
        }

        public void setAccessTokenSecret(String accessTokenSecret) {
            this.accessTokenSecret = accessTokenSecret;
        }

        public String getTemporaryCredentialRequestURL() {
            return this.temporaryCredentialRequestUrl;
        }

        public void setTemporaryCredentialRequestURL(String temporaryCredentialRequestUrl) {
            this.temporaryCredentialRequestUrl = temporaryCredentialRequestUrl;
        }

        public OAuth10RequestVerb getTemporaryCredentialRequestVerb() {
            return this.temporaryCredentialRequestVerb;
        }

        public void setTemporaryCredentialRequestVerb(OAuth10RequestVerb temporaryCredentialRequestVerb) {
            this.temporaryCredentialRequestVerb = temporaryCredentialRequestVerb;
        }

        public String getResourceOwnerAuthorizationURL() {
            return this.resourceOwnerAuthorizationUrl;
        }

        public void setResourceOwnerAuthorizationURL(String resourceOwnerAuthorizationUrl) {
            this.resourceOwnerAuthorizationUrl = resourceOwnerAuthorizationUrl;
        }

        public String getTokenRequestURL() {
            return this.tokenRequestUrl;
        }

        public void setTokenRequestURL(String tokenRequestUrl) {
            this.tokenRequestUrl = tokenRequestUrl;
        }

        public OAuth10RequestVerb getTokenRequestVerb() {
            return this.tokenRequestVerb;
        }

        public void setTokenRequestVerb(OAuth10RequestVerb tokenRequestVerb) {
            this.tokenRequestVerb = tokenRequestVerb;
        }

        public OAuth10RedirectURL getRedirectURL() {
            return this.redirectUrl;
        }

        public void setRedirectURL(OAuth10RedirectURL redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public SignatureMethodVOEnum getSignatureMethod() {
            return this.signatureMethod;
        }

        public void setSignatureMethod(SignatureMethodVOEnum signatureMethod) {
            this.signatureMethod = signatureMethod;
        }

        @Override
        public OAuth10AuthenticationVO clone(){
            try {
                // Only redirectUrl gets its own copy. Every other field is a String or an enum
                // constant, so the shallow copy from super.clone covers them.
                OAuth10AuthenticationVO clone = (OAuth10AuthenticationVO) super.clone();
                if (this.redirectUrl != null) {
                    clone.redirectUrl = this.redirectUrl.clone();
                }
                return clone;
            } catch (CloneNotSupportedException shouldNotHappen) {
                throw new InternalError();
            }
        }


        public static enum OAuth10RequestVerb {
            GET,
            POST;

            /**
             * Returns each constant's own name; the null default is not reached by either
             * constant.
             */
            public String toVQL() {
                switch (this) {
                    case GET:
                        return "GET";
                    case POST:
                        return "POST";
                    default:
                        return null;
                }
            }
        }


        public static enum SignatureMethodVOEnum {
            HMAC_SHA1,
            PLAINTEXT;

            /**
             * The display text uses a hyphen ("HMAC-SHA1"), while toVQL uses an underscore
             * ("HMAC_SHA1"), so callers must choose the method that matches the target format.
             */
            @Override
            public String toString() {
                switch (this) {
                    case HMAC_SHA1:
                        return "HMAC-SHA1";
                    case PLAINTEXT:
                        return "PLAINTEXT";
                    default:
                        return "";
                }
            }

            public String toVQL() {
                switch (this) {
                    case HMAC_SHA1:
                        return "HMAC_SHA1";
                    case PLAINTEXT:
                        return "PLAINTEXT";
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Adds an out-of-band flag to the OAuth 2.0 redirect URL. The boolean constructor passes !oob
     * as defaultUrl, so the out-of-band constant has defaultUrl false and the default constant has
     * defaultUrl true, both with a null url.
     */
    public static class OAuth10RedirectURL extends OAuth20RedirectURL
    {
        protected static final long serialVersionUID = -727772446157018017L;


        /**
         * Shared instance: oob and defaultUrl are final and url has no setter, so none of them can
         * change after creation.
         */
        public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_OOB = new OAuth10RedirectURL(true);


        public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_DEFAULT = new OAuth10RedirectURL(false);

        private final boolean oob;

        /**
         * A URL given explicitly leaves both oob and defaultUrl false.
         */
        public OAuth10RedirectURL(String url) {
            super(url);
            this.oob = false;
        }

        public OAuth10RedirectURL(boolean oob) {
            super(!oob);
            this.oob = oob;
        }

        public boolean isOob() {
            return this.oob;
        }

        @Override
        public OAuth10RedirectURL clone() {
            // Object.clone keeps the runtime class, so this cast holds and oob is copied along
            // with the inherited fields.
            return (OAuth10RedirectURL) super.clone();
        }
    }

    /**
     * Holds either a specific redirect URL or a marker that the default URL is meant, as the
     * defaultUrl flag shows.
     */
    public static class OAuth20RedirectURL implements Serializable, Cloneable
    {
        protected static final long serialVersionUID = -2539599244697590075L;

        /**
         * Shared default-callback instance, with url null and defaultUrl true.
         */
        public static final OAuth20RedirectURL OAUTH_2_0_CALLBACK_URL_DEFAULT = new OAuth20RedirectURL(true);


        private final boolean defaultUrl;

        private String url;

        public OAuth20RedirectURL(String url) {
            super();
            this.url = url;
            this.defaultUrl = false;
        }

        /**
         * url stays null, so passing false yields an instance with neither a URL nor the default
         * marker.
         */
        public OAuth20RedirectURL(boolean defaultUrl) {
            super();
            this.defaultUrl = defaultUrl;
        }

        public boolean isDefaultURL() {
            return this.defaultUrl;
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public OAuth20RedirectURL clone() {
            try {
                return (OAuth20RedirectURL) super.clone();
            } catch (CloneNotSupportedException shouldNotHappen) {
                // This branch returns null; since the class is Cloneable, Object.clone does not
                // throw here.
                return null;
            }
        }
    }
}
