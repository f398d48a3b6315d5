/*
 * Turns wrapper route value objects into VQL clause text and supplies identifier and literal
 * helpers for building VQL. The eleven-argument toVQL is the core: it branches on the route's
 * concrete class, appends keyword and value fragments to one StringBuilder, and hands filters,
 * proxy and authentication to helper methods that append to that same builder. When
 * resolveVariables is set, values go through getVariableOrProperty, keyed by a route prefix plus a
 * dotted suffix such as ".FTP.URL", with props carried through every call. Most other static
 * methods forward to the library class of the same simple name, some fixing a boolean default.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds VQL text for wrapper routes, filters, proxies and HTTP authentication. Most other static
 * methods forward to com.sollalia.util.vql.UtilConverter under the same name and arguments.
 */
public class UtilConverter {

    /**
     * Read only by proxy2VQL, to log a proxy state that none of its switch cases handles; nothing
     * is thrown in that case, so the PROXY keyword is left without a value.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(UtilConverter.class.getName());

    public static final String SIMPLE_QUOTE_ESCAPE = "''";

    public static final String DOUBLE_QUOTE_ESCAPE = "\"\"";

    /**
     * SLASH_ESCAPE and DOT_ESCAPE are the replacement halves of the search and replace pairs in
     * escapeSlash and escapeDot, and DOT_ESCAPE is also the search half in unEscapeDot.
     */
    public static final String SLASH_ESCAPE = "\\\\\\\\";

    public static final String DOT_ESCAPE = "\\.\\.";

    public static final String IDENTIFIER_SURROUND_CHAR = "'";

    /**
     * Resolved once when the class loads, from the repository subtype enum; getVariableOrProperty
     * compares it with exact, case-sensitive equals, whereas the custom checks inside toVQL,
     * filter2VQL and proxy2VQL use a case-insensitive match on the literal "custom".
     */
    private static final String customSubTypeName = RepositoryUtil.subTypes.custom.toString();

    /**
     * Default private constructor
     */
    private UtilConverter() {
        // Throwing, rather than only hiding the constructor, also stops reflection from creating
        // an instance, so the class stays a holder of static methods.
        throw new AssertionError();
    }
    
    /**
     * Qualifies the data source name with its database only when it lives in a different database
     * than the one given. For example, a wrapper whose source is in "sales" gives just the name
     * when database is "sales", and the database and name joined by a dot when database is "hr",
     * each part quoted through getIdentifier with the same useSingleQuote flag. The comparison is
     * exact, so a case difference in the database name produces the qualified form.
     */
    public static String getDatasourceIdentifier(WrapperVO wrapper, String database, boolean useSingleQuote) {
        if (wrapper.getDataSourceDatabase().equals(database)) {
            return getIdentifier(wrapper.getDataSourceName(), useSingleQuote);
        } else {
            return getIdentifier(wrapper.getDataSourceDatabase(), useSingleQuote) + '.'
                    + getIdentifier(wrapper.getDataSourceName(), useSingleQuote);
        }
    }

    public static String getIdentifier(final String identifier, final boolean sameQuotesForEscaping) {
        return com.sollalia.util.vql.UtilConverter.getIdentifier(identifier, sameQuotesForEscaping);
    }

    /**
     * Always returns an escaped Identifier
     * 
     * @param identifier
     * @param sameQuotesForEscaping
     * @return
     */
    public static String getIdentifierAlwaysWithQuotes(final String identifier, final boolean sameQuotesForEscaping) {
        return com.sollalia.util.vql.UtilConverter.getIdentifierAlwaysWithQuotes(identifier, sameQuotesForEscaping);
    }

    public static String getElementIdentifier(final String parentIdentifier, final String elementIdentifier) {
        return com.sollalia.util.vql.UtilConverter.getElementIdentifier(parentIdentifier, elementIdentifier);
    }

    /**
     * Shorthand that fixes sameQuotesForEscaping to false; it goes through this class's
     * two-argument overload, which forwards to the library.
     */
    public static String getIdentifier(final String identifier) {
        return UtilConverter.getIdentifier(identifier, false);
    }
    
    public static String getIdentifierWithoutEscaping(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.getIdentifierWithoutEscaping(identifier);
    }

    /**
     * Verifies if a given identifier is already escaped or no
     * 
     * @param identifier
     * @return true if it's already escaped or false otherwise
     */
    public static boolean isEscapedIdentifier(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.isEscapedIdentifier(identifier);
    }

    /**
     * Tells if an identifier is valid or no
     * 
     * @param identifier
     * @return true if a given string is a valid identifier for VDB or false
     *         otherwise
     */
    public static boolean isValidIdentifier(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.isValidIdentifier(identifier);
    }

    /**
     * Tells if an identifier is a lower case one.
     * 
     * @param identifier
     * @return true if the identifier is a lower case one or false otherwise
     */
    public static boolean isLowerCaseIdentifier(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.isLowerCaseIdentifier(identifier);
    }

    /**
     * Tells if an identifier has only restricted charset characters
     * 
     * @param identifier
     * @return false if doesn't have only restricted charset characters and true
     *         otherwise
     */
    public static boolean isRestrictedCharsetIdentifier(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.isRestrictedCharsetIdentifier(identifier);
    }

    /**
     * Tells if the given string is a reserved word or no.
     * 
     * @param target
     * @return true if the target is a reserved word, false otherwise.
     */
    public static boolean isReservedWord(final String target) {
        return com.sollalia.util.vql.UtilConverter.isReservedWord(target);
    }

    public static Set<String> getReservedWords() {
        return com.sollalia.util.vql.UtilConverter.getReservedWords();
    }

    /**
     * Extract identifier, to extract it from identifier token from VQL help
     * proposal
     * 
     * @param identifier
     * @return
     */
    public static String extractIdentifier(final String identifier) {
        return com.sollalia.util.vql.UtilConverter.extractIdentifier(identifier);
    }

    /**
     * Validates Folder name or description can't contain double quote. Ex:- folder
     * ="test_fortest_way2.2.2", description ="fgfgfg\"x" => wrong folder
     * description.
     * 
     * @param identifier
     * @return true if folder name is empty or contain double quotes.
     */
    public static boolean inValidFolderOrDescription(String identifier) {
        return com.sollalia.util.vql.UtilConverter.inValidFolderOrDescription(identifier);
    }

    /**
     * @see UtilConverter#toVQL(RouteVO, String).
     *
     * @param route
     * @return
     */
    public static String toVQL(RouteVO route) {
        // Starts the overload chain with no indentation; the next overload then turns
        // authentication on, variable resolution off, passes no properties object or naming
        // context, and leaves the prefix null so the core method uses its default.
        return toVQL(route, StringUtils.EMPTY);
    }

    /**
     * @see UtilConverter#toVQL(RouteVO, boolean, boolean, VQLPropertiesVO, String, String, String, String, String, String).
     *
     * @param route
     * @param indent
     * @return
     */
    public static String toVQL(RouteVO route, String indent) {
        // Authentication is written but nothing is resolved; with resolveVariables false the nulls
        // passed for props, name, subType, elementName and folder are never read by the property
        // lookups, and the null prefix becomes "ROUTE" in the core method.
        return toVQL(route, true, false, null, null, null,null,null, null, indent);
    }

    /**
     * @see UtilConverter#toVQL(RouteVO, boolean, boolean, VQLPropertiesVO, String, String, String, String, String, String).
     *
     * @param route
     * @param withAuthentication
     * @param indent
     * @return
     */
    public static String toVQL(RouteVO route, boolean withAuthentication, String indent) {
        // Same as the previous overload but lets the caller drop the AUTHENTICATION, PROXY and
        // HTTP_ERROR_CODES_TO_IGNORE clauses, which the core method writes only when
        // withAuthentication is true.
        return toVQL(route, withAuthentication, false,null, null, null,null, null, null, indent);
    }

    /**
     * @see UtilConverter#toVQL(RouteVO, boolean, boolean, VQLPropertiesVO, String, String, String, String, String, String).
     *
     * @param route
     * @return
     */
    public static String toVQL(RouteVO route, boolean withAuthentication, boolean resolveVariables, VQLPropertiesVO props,
        String name, String subType, String elementName, String prefix, String folder) {
        // Fills in an empty indentation, so every continuation line written by the core method
        // starts with a newline followed directly by its fixed run of spaces.
        return toVQL(route, withAuthentication, resolveVariables, props, name, subType,elementName,prefix, folder, StringUtils.EMPTY);
    }

    
    /**
     * @see UtilConverter#toVQL(RouteVO, boolean, boolean, VQLPropertiesVO, String, String, String, String, String, String, boolean).
     *
     * @param route
     * @return
     */
    public static String toVQL(RouteVO route, boolean withAuthentication, boolean resolveVariables, VQLPropertiesVO props, String name,
            String sourceType, String elementName, String prefixRoute, String folder, String indent) {
        // Defaults createCopy to true, which means that for a subtype equal to "custom" in any
        // case the local path, the FTP URL, login and password, the HTTP URL, the proxy values and
        // the crypt filter password are written as stored even with resolveVariables set, while
        // the HTTP authentication entries are still looked up.
        return toVQL(route, withAuthentication, resolveVariables, props, name, sourceType, elementName, prefixRoute, folder, indent, true);
    }

    /**
     * Transforms the route provided to VQL.
     *
     * @param route
     *            Route
     * @param resolveVariables
     *            Whenever or not to resolve variables
     * @param indent
     *            Indentation
     * @return route as VQL.
     */
    public static String toVQL(RouteVO route, boolean withAuthentication, boolean resolveVariables, VQLPropertiesVO props, String name,
        String subType, String elementName, String prefixRoute, String folder, String indent, boolean createCopy) {
        // routePrefix begins every property key built below, so with no prefix the FTP URL key is
        // "ROUTE.FTP.URL" and the HTTP user key "ROUTE.HTTP.USER"; a caller prefix such as "SRC"
        // gives "SRC.FTP.URL" instead. A null route yields an empty string, since every append
        // sits inside the null check.
        final String routePrefix = (prefixRoute != null ? prefixRoute : "ROUTE");

        final StringBuilder sb = new StringBuilder();
        if (route != null) {
            // At most one branch runs, chosen by the concrete route class; a route of any other
            // class writes no route body, yet the CHARSET and FILTER parts after the chain still
            // apply to it.
            if (route instanceof LocalRouteVO) {
                final LocalRouteVO localRoute = (LocalRouteVO) route;
                sb.append("LOCAL ");
                // Connection class name and specification pass resolveVariables as the
                // useSimpleQuotes argument of the literal helper, so their quoting style follows
                // whether variables are being resolved; they are never looked up as properties.
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute.getConnectionClassName(), resolveVariables));
                if (localRoute.getSpecification() != null) {
                    sb.append(' ');
                    sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute.getSpecification(), resolveVariables));
                }

                sb.append(' ');

                final String fileName;
                // With resolveVariables off the path is written as stored; with it on, a "custom"
                // subtype in any case combined with createCopy also keeps the stored path, and
                // every other case asks getVariableOrProperty for the key routePrefix +
                // ".LOCAL.PATH", passing the stored path along with the key.
                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        fileName = localRoute.getFileName();
                    } else {
                        fileName = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".LOCAL.PATH", localRoute.getFileName(),
                            props);    
                    }
                    
                } else {
                    fileName = localRoute.getFileName();
                }

                // Unlike the class name above, the path is surrounded with the one-argument
                // helper, so it is quoted the default way whether or not variables were resolved;
                // the FTP, HTTP URL and proxy values below follow the same rule.
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(fileName));

                // FILENAMEPATTERN is written through getStrKeyValuePair, which receives
                // resolveVariables as its escapeDoubleSimple flag; with no pattern the clause is
                // omitted entirely.
                if (((LocalRouteVO) route).getRoutePattern() != null) {
                    sb.append(' ');
                    sb.append(getStrKeyValuePair("FILENAMEPATTERN", ((LocalRouteVO) route).getRoutePattern(), resolveVariables));
                }

            } else if (route instanceof VariableRouteVO) {
                // A variable route is written with the LOCAL keyword like a local route, but its
                // content takes the place of the path, is not looked up as a property, and gets no
                // FILENAMEPATTERN.
                final VariableRouteVO variableRoute = (VariableRouteVO) route;
                sb.append("LOCAL ");
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getConnectionClassName(), resolveVariables));
                if (variableRoute.getSpecification() != null) {
                    sb.append(' ');
                    sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getSpecification(), resolveVariables));
                }

                sb.append(' ');
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getContent(), resolveVariables));
            } else if (route instanceof FTPRouteVO) {
                final FTPRouteVO ftpRoute = (FTPRouteVO) route;
                sb.append("FTP ");
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(ftpRoute.getConnectionClassName(), resolveVariables));
                if (ftpRoute.getSpecification() != null) {
                    sb.append(' ').append(surroundAndEscapeDSOrWrapperLiteralNotITP(ftpRoute.getSpecification(), resolveVariables));
                }

                sb.append(' ');
                // Each FTP value uses the same three-way choice as the local path, under its own
                // key: routePrefix + ".FTP.URL" here and routePrefix + ".FTP.LOGIN" for the login
                // below.
                String url = "";
                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        url = ftpRoute.getUrl();
                    } else {
                        url = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".FTP.URL", ftpRoute.getUrl(),
                            props);
                    }
                } else {
                    url = ftpRoute.getUrl();
                }
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));
                sb.append(' ');
                String login = "";

                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        login = ftpRoute.getLogin();
                    } else {
                        login = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".FTP.LOGIN", ftpRoute.getLogin(),
                            props);
                    }
                } else {
                    login = ftpRoute.getLogin();
                }
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(login));
                sb.append(' ');
                // The stored password goes through resetVQL before any lookup, whether or not
                // variables are resolved. It is looked up only when resolving and not in the
                // "custom" subtype with createCopy case; then the ENCRYPTED word itself is also
                // looked up under the password key plus ".ENCRYPTED", so the clause ends with the
                // password literal, a space and that word.
                String password = VQLClientUtil.resetVQL(ftpRoute.getPassword());
                String encryptedStr = "ENCRYPTED";

                if (resolveVariables && (!"custom".equalsIgnoreCase(subType) || !createCopy)) {
                    password = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".FTP.PASSWORD", password,
                        props);
                    encryptedStr = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".FTP.PASSWORD.ENCRYPTED",
                        encryptedStr, props);    
                }
                
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(' ').append(encryptedStr);
                // As with local routes, the file name pattern is optional and is appended after
                // the ENCRYPTED word.
                if (((FTPRouteVO) route).getRoutePattern() != null) {
                    sb.append(' ');
                    sb.append(getStrKeyValuePair("FILENAMEPATTERN", ((FTPRouteVO) route).getRoutePattern(), resolveVariables));
                }
            } else if (route instanceof HTTPRouteVO) {
                final HTTPRouteVO httpRoute = (HTTPRouteVO) route;
                sb.append("HTTP ");
                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getConnectionClassName(), resolveVariables));
                if (httpRoute.getSpecification() != null) {
                    sb.append(' ');
                    sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getSpecification(), resolveVariables));
                }

                sb.append(' ');
                // The HTTP method text is escaped for quotes but not surrounded, so it appears as
                // a bare word; the route must carry a method, since toString is called on it
                // directly.
                sb.append(escapeSimpleQuote(httpRoute.getHttpMethod().toString(), resolveVariables));
                sb.append(' ');
                // The URL follows the same choice as the FTP URL, under the key routePrefix +
                // ".HTTP.URL".
                String url = "";
                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        url = httpRoute.getUrl();
                    } else {
                        url = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.URL", httpRoute.getUrl(),
                            props);
                    }
                } else {
                    url = httpRoute.getUrl();
                }

                sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));

                // POSTBODY and MIME are written together, each on its own output line four spaces
                // past indent; the MIME value is handed to the literal helper whenever a post body
                // exists, whatever that value is.
                if (httpRoute.getPostBody() != null) {
                    sb.append('\n').append(indent).append("    ")
                            .append("POSTBODY ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBody(), resolveVariables));

                    sb.append('\n').append(indent).append("    ")
                            .append("MIME ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBodyMime(), resolveVariables));
                }

                // Headers are only written for a non-empty map, and are never looked up as
                // properties. The flag puts ", " before every entry except the first, so with
                // headers A and B the text is "HEADERS (", a new line with A's key=value, ", ", a
                // new line with B's key=value, and ")" on its own line four spaces past indent.
                if (MapUtils.isNotEmpty(httpRoute.getHeaders())) {
                    boolean firstHeaderAdded = true;
                    sb.append('\n').append(indent).append("    ")
                            .append("HEADERS (");
                    Iterator<Map.Entry<String, String>> entryIterator = httpRoute.getHeaders().entrySet().iterator();

                    while (entryIterator.hasNext()) {
                        if (firstHeaderAdded) {
                            firstHeaderAdded = false;
                        } else {

                            sb.append(", ");
                        }
                        Map.Entry<String, String> entry = entryIterator.next();

                        sb.append('\n').append(indent).append("        ")
                                .append(surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey(), resolveVariables))
                                .append('=')
                                .append(surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue(), resolveVariables));
                    }

                    sb.append('\n').append(indent).append("    ").append(")");
                }

                // Pagination values are never looked up: appendSimpleParameter writes each as NAME
                // = value on its own line six spaces past indent, surrounding the parameter names,
                // paths and header name as literals while the numbers stay bare.
                if (httpRoute.getPaginationSettings() != null) {
                    HTTPRouteVO.PaginationSettingsVO ps = httpRoute.getPaginationSettings();
                    final String in =
                        new StringBuilder("\n").append(indent).append("      ").toString();

                    sb.append('\n').append(indent).append("    ").append("PAGINATION_SETTINGS (");
                    // Tokenized pagination writes the page size pair only when a page size
                    // parameter name exists, the next token parameter only when present, and
                    // NEXT_TOKEN_PATH always. Otherwise the header carrying the next page URL is
                    // written alone when set, and all five page-numbering entries when it is not.
                    if (ps.isTokenized()) {
                        if (ps.getPageSizeParameter() != null) {
                            appendSimpleParameter(sb, "PAGE_SIZE_PARAMETER", ps.getPageSizeParameter(), true, true,  in);
                            appendSimpleParameter(sb, "PAGE_SIZE", String.valueOf(ps.getPageSize()), true, false, in);
                        }
                        if (ps.getNextTokenParameter() != null) {
                            appendSimpleParameter(sb, "NEXT_TOKEN_PARAMETER", ps.getNextTokenParameter(), true, true, in);
                        }

                        appendSimpleParameter(sb, "NEXT_TOKEN_PATH", ps.getNextTokenPath(), true, true, in);
                    } else {
                        if (ps.getHTTPHeaderWithNextPageURL() != null) {
                            appendSimpleParameter(sb, "HEADER_WITH_NEXT_PAGE_URL", ps.getHTTPHeaderWithNextPageURL(), true, true, in);
                        } else {
                            appendSimpleParameter(sb, "PAGE_SIZE_PARAMETER", ps.getPageSizeParameter(), true, true, in);
                            appendSimpleParameter(sb, "PAGE_SIZE", String.valueOf(ps.getPageSize()), true, false, in);
                            appendSimpleParameter(sb, "PAGE_NUMBER_PARAMETER", ps.getPageNumberParameter(), true, true, in);
                            appendSimpleParameter(sb, "FIRST_PAGE_INDEX", String.valueOf(ps.getFirstPageIndex()), true, false, in);
                            appendSimpleParameter(sb, "OFFSET_FOR_NEXT_REQUESTS", String.valueOf(ps.getOffsetForNextRequests()), true, false, in);
                        }
                    }
                    // The request limit is written only when it differs from
                    // UNLIMITED_NUMBER_OF_REQUESTS, so an unlimited setting leaves
                    // MAX_NUMBER_OF_REQUESTS out; the closing parenthesis follows the last entry
                    // on the same output line.
                    if (ps.getMaximumNumberOfRequests() != HTTPRouteVO.PaginationSettingsVO.UNLIMITED_NUMBER_OF_REQUESTS) {
                        appendSimpleParameter(sb, "MAX_NUMBER_OF_REQUESTS", String.valueOf(ps.getMaximumNumberOfRequests()), true, false, in);
                    }
                    sb.append(" )");
                }

                // FOLLOW_REDIRECTS and CHECKCERTIFICATES are bare flags, each on its own output
                // line and written only when true; there is no negative form.
                if (httpRoute.isFollowRedirects()) {
                    sb.append('\n').append(indent).append("    ").append("FOLLOW_REDIRECTS");
                }

                if (httpRoute.isCheckHttpsCertificates()) {
                    sb.append('\n').append(indent).append("    ").append("CHECKCERTIFICATES");
                }

                // With withAuthentication false, AUTHENTICATION, PROXY and
                // HTTP_ERROR_CODES_TO_IGNORE are all omitted and only CHARSET and FILTER can
                // follow. When true, PROXY is always written after the authentication part, so the
                // route's proxy must then be non-null.
                if (withAuthentication) {
                    // AUTHENTICATION
                    sb.append('\n').append(indent).append("    ").append("AUTHENTICATION ");
                    // User and password must both be present for a user-based scheme; the scheme
                    // is the first true check among digest, NTLM and SPNEGO, with BASIC when none
                    // is set. Only when either value is missing are OAuth 1.0, OAuth 2.0 and
                    // two-way SSL tried, in that order, and OFF is written when none exists.
                    if ((httpRoute.getHttpUser() != null) && (httpRoute.getHttpPassword() != null)) {
                        if (httpRoute.isDigestAuthentication()) {
                            sb.append("DIGEST ( ");
                        } else if (httpRoute.isNtlmAuthentication()) {
                            sb.append("NTLM ( ");
                        } else if (httpRoute.isSPNEGOAuthentication()) {
                            sb.append("SPNEGO ( ");
                        } else {
                            sb.append("BASIC ( ");
                        }

                        // in is the base for the USER, PASSWORD and DOMAIN lines and gains two
                        // spaces when pass-through credentials open an extra parenthesis, so with
                        // an empty indent in2 is a newline plus six spaces normally and a newline
                        // plus eight spaces inside the pass-through block.
                        String in = indent;

                        // WITH PASS-THROUGH SESSION CREDENTIALS
                        if (httpRoute.isWithUserCredentials()) {
                            sb.append('\n').append(indent).append("      ").append("WITH PASS-THROUGH SESSION CREDENTIALS (");
                            in += "  ";
                        }

                        // USE_SPNEGO_TOKEN_TYPE
                        if (httpRoute.isUseSpnegoTokenType()) {
                            // This keyword is written after a newline with a fixed six spaces,
                            // independent of indent.
                            sb.append("\n      USE_SPNEGO_TOKEN_TYPE ");
                        }

                        // USER and PASSWORD are written with resolveEquals false, so keyword and
                        // surrounded literal are separated by a space. The password is passed with
                        // toEncrypt true: it goes through resetVQL, its key is routePrefix +
                        // ".HTTP.PASSWORD", and it is followed by the ENCRYPTED word, looked up
                        // under that key plus ".ENCRYPTED" when resolving.
                        final String in2 = new StringBuilder("\n").append(in).append("      ").toString();

                        //User
                        appendStringParameter(sb, "USER", ".HTTP.USER", httpRoute.getHttpUser(), false, true, false, resolveVariables,
                            props, name, subType, elementName, folder, routePrefix, in2);
                        //Password
                        appendStringParameter(sb, "PASSWORD", ".HTTP.PASSWORD", httpRoute.getHttpPassword(), false, true, true,
                            resolveVariables, props, name, subType, elementName, folder, routePrefix, in2);

                        // DOMAIN is written only for NTLM, and is skipped when no domain is
                        // stored.
                        if (httpRoute.isNtlmAuthentication() && httpRoute.getHttpDomain() != null) {
                            //Domain
                            appendStringParameter(sb, "DOMAIN", ".HTTP.DOMAIN", httpRoute.getHttpDomain(), false, true, false,
                                resolveVariables, props, name, subType, elementName, folder, routePrefix, in2);
                        }
                        sb.append(" )");

                        // Closes the pass-through parenthesis opened above, after the scheme's own
                        // closing " )".
                        if (httpRoute.isWithUserCredentials()) {
                            sb.append('\n').append(indent).append("    ").append(")");
                        }
                    } else if (httpRoute.getOAuth10Authentication() != null) {
                        // The OAuth helpers receive the bare indent and routePrefix and build
                        // their own line prefixes, whereas two-way SSL gets a prefix that already
                        // starts with a newline and four spaces past indent.
                        appendOAuth10Authentication(sb, httpRoute.getOAuth10Authentication(), resolveVariables, props, name, subType, elementName, folder, indent, routePrefix);
                    } else if (httpRoute.getOAuth20Authentication() != null) {
                        oauth202VQL(sb, httpRoute.getOAuth20Authentication(), resolveVariables, props, name, subType, elementName, folder, indent, routePrefix);
                    } else if (httpRoute.getMutualAuthenticationVO() != null) {
                        final String in = new StringBuilder("\n").append(indent).append("    ").toString();
                        mutualAuthentication2VQL(sb, httpRoute.getMutualAuthenticationVO(), resolveVariables, props, name, subType, elementName, folder, in, routePrefix);
                    } else {
                        sb.append("OFF");
                    }

                    // PROXY
                    proxy2VQL(sb, httpRoute.getProxy(), resolveVariables, props, name, subType, elementName, folder, indent, createCopy, routePrefix);

                    // HTTP_ERROR_CODES_TO_IGNORE
                    if (CollectionUtils.isNotEmpty(httpRoute.getErrorCodesToIgnore())) {
                        // Error codes are joined with ", " in the collection's iteration order;
                        // the closing parenthesis is preceded by indent but no newline, so it
                        // stays on the output line of the last code.
                        sb.append('\n').append(indent).append("    ").append("HTTP_ERROR_CODES_TO_IGNORE (");

                        final Iterator<Integer> errorCodeIterator = httpRoute.getErrorCodesToIgnore().iterator();
                        while (errorCodeIterator.hasNext()) {
                            sb.append(errorCodeIterator.next());

                            if (errorCodeIterator.hasNext()) {
                                sb.append(", ");
                            }
                        }

                        sb.append(indent).append(')');
                    }
                }
            }

            // CHARSET
            if ((route.getCharset() != null) && (route.getCharset().length() > 0)) {
                // CHARSET is written for every route type, including one that matched no branch,
                // but only for a non-null, non-empty value.
                sb.append('\n').append(indent).append("    ").append("CHARSET = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(route.getCharset(), resolveVariables));
            }

            // FILTER
            if (CollectionUtils.isNotEmpty(route.getFiltersVO())) {
                // FILTER is appended after a space on the current output line, not on a new one,
                // and only for a non-empty filter collection.
                filter2VQL(sb, route.getFiltersVO(), resolveVariables, props, name, subType, elementName, folder, createCopy, routePrefix);
            }
        }

        return sb.toString();
    }
    
    /**
     * Writes the FILTER clause: each connection filter in iteration order, separated by ", ", all
     * inside one pair of parentheses. Each filter starts with its VQL name and a space; what
     * follows depends on that name: nothing for the two decompression filters, a PASSWORD entry
     * plus other parameters for the crypt filter, and for any other name an optional JARS list, a
     * CLASSNAME entry and the remaining parameters.
     */
    public static void filter2VQL(StringBuilder sb, Iterable<ConnectionFilterVO> filtersList, boolean resolveVariables,
        VQLPropertiesVO props, String name, String subType, String elementName, String folder, boolean createCopy, String routePrefix) {
        sb.append(" FILTER (");
        
        Iterator<ConnectionFilterVO> filterIt = filtersList.iterator();
        while (filterIt.hasNext()) {
            ConnectionFilterVO filter = filterIt.next();

            sb.append(filter.getVqlName()).append(' ');

            List<ConnectionFilterParamVO> paramList = filter.getParameters();

            if (filter.getVqlName().equals(ConnectionFilterVO.DECOMPRESSZIP_VQL_NAME)
                || filter.getVqlName().equals(ConnectionFilterVO.DECOMPRESSGZIP_VQL_NAME)) {
                // decompression filters have no parameters
            } else if (filter.getVqlName().equals(ConnectionFilterVO.CRYPT_VQL_NAME)) {
                // pass and restParams are built separately so PASSWORD is written before the other
                // crypt parameters whatever their order in the list; the password value is placed
                // between hand-written single quotes rather than through the literal helper.
                String pass = "PASSWORD='";
                String restParams = "";
                if (paramList != null) {
                    for (ConnectionFilterParamVO param : paramList) {
                        // The password parameter name matches in any case. Its value goes through
                        // resetVQL and then, when resolving and not in the "custom" subtype with
                        // createCopy case, is looked up under routePrefix +
                        // ".DECRYPTFILTER.PASSWORD"; the ENCRYPTED word is looked up under that
                        // key plus ".ENCRYPTED" but written only when the parameter is flagged
                        // encrypted.
                        if ("password".equalsIgnoreCase(param.getParamName())) {
                            String password = VQLClientUtil.resetVQL(param.getParamValue().toString());
                            String encryptedStr = "ENCRYPTED";

                            if (resolveVariables && (!"custom".equalsIgnoreCase(subType) || !createCopy)) {
                                password = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".DECRYPTFILTER.PASSWORD",
                                    password, props);
                                encryptedStr = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".DECRYPTFILTER.PASSWORD.ENCRYPTED",
                                    encryptedStr, props);    
                            }

                            pass += password + '\'';
                            if (param.isEncrypted()) {
                                pass += ' ' + encryptedStr;
                            }
                        } else {
                            // Parameter values are either a String or, otherwise, cast to
                            // List<String>. Each list element is surrounded on its own, and
                            // the elements are separated by ", ".
                            if (param.getParamValue() instanceof String) {
                                // Encrypted string values go through resetVQL and get a trailing
                                // ENCRYPTED; plain values are written as stored. Unlike the
                                // password, these are never looked up as properties, and
                                // resolveVariables only selects the quoting style of the literal
                                // helper.
                                String value = (param.isEncrypted() ? VQLClientUtil.resetVQL((String) param.getParamValue())
                                    : (String) param.getParamValue());

                                restParams += ' ' + param.getParamName() + "="
                                    + surroundAndEscapeDSOrWrapperLiteralNotITP(value, resolveVariables);
                                if (param.isEncrypted()) {
                                    restParams += " ENCRYPTED";
                                }
                            } else {
                                List<String> list = (List<String>) param.getParamValue();
                                restParams += ' ' + param.getParamName() + "=";
                                for (Iterator<String> it = list.iterator(); it.hasNext();) {
                                    restParams += surroundAndEscapeDSOrWrapperLiteralNotITP(it.next(), resolveVariables) + (it.hasNext() ? ", " : "");
                                }
                            }
                        }
                    }
                }
                sb.append(pass);
                sb.append(restParams);
            } else {
                // For any other filter the three pieces are gathered in separate buffers so the
                // output order is fixed: JARS list, then CLASSNAME, then the other parameters,
                // whatever order the parameters come in. The CLASSNAME quote is opened here and
                // closed when the classname parameter is seen.
                String params = "";
                String jars = " JARS ";
                StringBuilder jarNames = new StringBuilder(); // lista de jars
                String classname = " CLASSNAME='";
                if (paramList != null) {
                    for (ConnectionFilterParamVO param : paramList) {
                        // The classname value is placed between hand-written quotes without going
                        // through the literal helper; an encrypted value passes through resetVQL
                        // first and gains ENCRYPTED after the closing quote.
                        if ("classname".equalsIgnoreCase(param.getParamName())) {
                            classname += (param.isEncrypted() ? VQLClientUtil.resetVQL(param.getParamValue().toString())
                                : param.getParamValue()) + "'";
                            if (param.isEncrypted()) {
                                classname += " ENCRYPTED";
                            }
                        } else if ("jarnames".equalsIgnoreCase(param.getParamName())) {
                            // jarnames must hold a List of String; each name is surrounded on its
                            // own and the names are joined with ", ".
                            List<String> list = (List<String>) param.getParamValue();
                            Iterator<String> it = list.iterator();
                            while (it.hasNext()) {
                                jarNames.append(surroundAndEscapeDSOrWrapperLiteralNotITP(it.next(), resolveVariables));

                                if (it.hasNext()) {
                                    jarNames.append(", ");
                                }
                            }
                        } else {
                            // Other string parameters may carry both ENCRYPTED and HIDDEN, in that
                            // order; list-valued ones get neither word.
                            if (param.getParamValue() instanceof String) {
                                String value = (param.isEncrypted() ? VQLClientUtil.resetVQL((String) param.getParamValue())
                                    : (String) param.getParamValue());

                                params += ' ' + param.getParamName() + "="
                                    + surroundAndEscapeDSOrWrapperLiteralNotITP(value, resolveVariables);
                                if (param.isEncrypted()) {
                                    params += " ENCRYPTED";
                                }
                                if (param.isHidden()) {
                                    params += " HIDDEN";
                                }
                            } else {
                                List<String> list = (List<String>) param.getParamValue();
                                params += " " + param.getParamName() + "=";
                                for (Iterator<String> it = list.iterator(); it.hasNext();) {
                                    params += surroundAndEscapeDSOrWrapperLiteralNotITP(it.next(), resolveVariables) + (it.hasNext() ? ", " : "");
                                }
                            }
                        }
                    }
                }
                // JARS is written only when at least one jar name was gathered, while the
                // CLASSNAME text is written for every such filter, even one with no classname
                // parameter.
                if (jarNames.length() > 0) {
                    sb.append(jars).append(jarNames.toString());
                }

                sb.append(classname);
                sb.append(params);
            }
            // The separator is decided by the iterator, so no trailing ", " follows the last
            // filter before the closing parenthesis.
            if (filterIt.hasNext()) {
                sb.append(", ");
            }
        }

        sb.append(')');
    }
    
    /**
     * Writes the PROXY clause four spaces past indent, choosing the form by the proxy's state:
     * OFF, DEFAULT, an ON block with HOST, PORT and optional USER and PASSWORD, or an AUTOMATIC
     * block with PACURI. The proxy must be non-null, since its state is read first. When
     * resolving, outside the "custom" subtype with createCopy case, each value is looked up under
     * routePrefix + ".HTTP.PROXY." plus HOST, PORT, USER, PASSWORD or PACURI.
     */
    public static void proxy2VQL(StringBuilder sb, ProxyVO proxy, boolean resolveVariables, VQLPropertiesVO props,
        String name, String subType, String elementName, String folder, String indent, boolean createCopy, String routePrefix) {
        String value;
        String encryptedStr;
        sb.append('\n').append(indent).append("    ").append("PROXY ");
        switch (proxy.getState()) {
            case OFF:
                sb.append("OFF");
                break;
            case ON:
                // Inner entries sit on their own output lines six spaces past indent. The host is
                // surrounded as a literal, while the port is written bare, so a resolved port is
                // placed exactly as the lookup returns it.
                sb.append("ON ( ");
                String url = "";

                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        url = proxy.getHost();
                    } else {
                        url = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.HOST", proxy.getHost(),
                            props);
                    }
                } else {
                    url = proxy.getHost();
                }
                sb.append('\n').append(indent).append("      ").append("HOST ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));

                // The port is read as an object and turned into text with toString in every path,
                // so a proxy in ON state needs a port.
                String port = "";
                if (resolveVariables) {
                    if ("custom".equalsIgnoreCase(subType) && createCopy) {
                        port = proxy.getPort().toString();
                    } else {
                        port = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.PORT",
                            proxy.getPort().toString(), props);
                    }
                } else {
                    port = proxy.getPort().toString();
                }
                sb.append('\n').append(indent).append("      ").append("PORT ").append(port);
                // USER and PASSWORD are optional and each depends only on its own value being
                // non-null.
                if (proxy.getUser() != null) {
                    String user = "";
                    if (resolveVariables) {
                        if ("custom".equalsIgnoreCase(subType) && createCopy) {
                            user = proxy.getUser();
                        } else {
                            user = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.USER",
                                proxy.getUser(), props);
                        }
                    } else {
                        user = proxy.getUser();
                    }
                    sb.append('\n').append(indent).append("      ").append("USER ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(user));
                }
                if (proxy.getPassword() != null) {
                    // The password follows the FTP password path: resetVQL first, then an optional
                    // lookup of both the value and the ENCRYPTED word, the latter under the
                    // password key plus ".ENCRYPTED".
                    value = VQLClientUtil.resetVQL(proxy.getPassword());
                    encryptedStr = "ENCRYPTED";

                    if (resolveVariables && (!"custom".equalsIgnoreCase(subType) || !createCopy)) {
                        value = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.PASSWORD", value,
                            props);
                        encryptedStr = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.PASSWORD.ENCRYPTED",
                            encryptedStr, props);
                    }
                    
                    sb.append('\n').append(indent).append("      ").append("PASSWORD ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(value))
                            .append(' ').append(encryptedStr);
                }
                sb.append(" )");
                break;
            case DEFAULT:
                sb.append("DEFAULT");
                break;
            case AUTOMATIC:
                // The lookup is handed the PAC URI read again from the proxy, which equals pacuri
                // at this point.
                String pacuri = proxy.getPacUri();

                if (resolveVariables && (!"custom".equalsIgnoreCase(subType) || !createCopy)) {
                    pacuri = getVariableOrProperty(name, subType, elementName, folder, routePrefix + ".HTTP.PROXY.PACURI", proxy.getPacUri(),
                        props);
                }

                sb.append("AUTOMATIC (");
                sb.append('\n').append(indent).append("      ").append("PACURI ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(pacuri));
                sb.append(" )");
                break;
            // An unmatched state is only logged, leaving "PROXY " with no value in the output.
            default:
                logger.error("Unexpected proxy state: " + proxy.getState());
        }
    }

    /**
     * Writes an OAUTH10A block. Each entry uses resolveEquals true, so it reads NAME = value on
     * its own output line six spaces past indent, and when resolving it is looked up under
     * routePrefix plus its ".HTTP." key. Identifier, shared secret and signature method are always
     * written, the secret with ENCRYPTED; the access token pair only with an access token; and the
     * URL, verb and redirect group only with a temporary credential request URL, in which case the
     * verbs and redirect setting must be set.
     */
    private static void appendOAuth10Authentication(final StringBuilder sb, final HTTPRouteVO.OAuth10AuthenticationVO auth, final boolean resolveVariables,
            final VQLPropertiesVO props, final String name, final String subType, final String elementName, final String folder, String indent, String prefixRoute) {
        sb.append("OAUTH10A ( ");
        final String in = new StringBuilder("\n").append(indent).append("      ").toString();
        // CLIENTIDENTIFIER
        appendStringParameter(sb, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", auth.getClientIdentifier(), true, true, false, resolveVariables,
            props, name, subType, elementName, folder, prefixRoute, in);
        // CLIENTSHAREDSECRET
        appendStringParameter(sb, "CLIENTSHAREDSECRET", ".HTTP.CLIENTSHAREDSECRET", auth.getClientSharedSecret(), true, true, true,
            resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);

        final String accessToken = auth.getAccessToken();
        if (accessToken != null) {
            // ACCESSTOKEN
            appendStringParameter(sb, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", accessToken, true, true, true,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // ACCESSTOKENSECRET
            appendStringParameter(sb, "ACCESSTOKENSECRET", ".HTTP.ACCESSTOKENSECRET", auth.getAccessTokenSecret(), true, true, true,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }
        // SIGNATUREMETHOD
        appendStringParameter(sb, "SIGNATUREMETHOD", ".HTTP.SIGNATUREMETHOD", auth.getSignatureMethod().toVQL(), true, false, false,
            resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);

        // The two verbs use a null name and a single space as indentation, so each appears bare
        // and unquoted after the URL before it, on the same output line.
        if (auth.getTemporaryCredentialRequestURL() != null) {
            // TEMPORARYCREDENTIALREQUESTURL
            appendStringParameter(sb, "TEMPORARYCREDENTIALREQUESTURL", ".HTTP.TEMPORARYCREDENTIALREQUESTURL",
                auth.getTemporaryCredentialRequestURL(), true, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // TEMPORARYCREDENTIALREQUESTVERB
            appendStringParameter(sb, null, ".HTTP.TEMPORARYCREDENTIALREQUESTVERB", auth.getTemporaryCredentialRequestVerb().toVQL(), false, false,
                false, resolveVariables, props, name, subType, elementName, folder, prefixRoute, " ");
            // RESOURCEOWNERAUTHORIZATIONURL
            appendStringParameter(sb, "RESOURCEOWNERAUTHORIZATIONURL", ".HTTP.RESOURCEOWNERAUTHORIZATIONURL",
                auth.getResourceOwnerAuthorizationURL(), true, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // TOKENREQUESTURL
            appendStringParameter(sb, "TOKENREQUESTURL", ".HTTP.TOKENREQUESTURL", auth.getTokenRequestURL(), true, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // TOKENREQUESTVERB
            appendStringParameter(sb, null, ".HTTP.TOKENREQUESTVERB", auth.getTokenRequestVerb().toVQL(), false, false, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, " ");

            // The redirect is the bare word OOB or DEFAULT when flagged, checked in that order,
            // and only a real URL is surrounded as a literal.
            HTTPRouteVO.OAuth10RedirectURL redirectURLvo = auth.getRedirectURL();
            final String redirect;
            final boolean quoteRedirect;
            if (redirectURLvo.isOob()) {
                redirect = "OOB";
                quoteRedirect = false;
            } else if (redirectURLvo.isDefaultURL()) {
                redirect = "DEFAULT";
                quoteRedirect = false;
            } else {
                redirect = redirectURLvo.getUrl();
                quoteRedirect = true;
            }
            // REDIRECTURL
            appendStringParameter(sb, "REDIRECTURL", ".HTTP.REDIRECTURL", redirect, true, quoteRedirect, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }

        // The closing parenthesis sits four spaces past indent, two less than the entries.
        sb.append('\n').append(indent).append("    ").append(')');
    }

    /**
     * Writes an OAUTH20 block in a fixed order: access token, signing method with optional query
     * parameter, grant type, token endpoint, extra refresh parameters, client credentials, refresh
     * token and expiry, authorization server settings or scopes, then two-way SSL. Entries sit on
     * their own output lines six spaces past indent unless noted, are looked up under routePrefix
     * plus a dotted key when resolving, and the access token, client secret, refresh token, user
     * password and token carry ENCRYPTED.
     */
    public static void oauth202VQL(StringBuilder sb, HTTPRouteVO.OAuth20AuthenticationVO oauth20Auth,
        boolean resolveVariables, VQLPropertiesVO props, String name, String subType, String elementName, String folder, String indent, String prefixRoute) {
        sb.append("OAUTH20 ( ");
        final String in = new StringBuilder("\n").append(indent).append("      ").toString();

        // A variable access token is written as the fixed text "ACCESSTOKEN = VARIABLE", a space
        // and the surrounded value, with resolution off and no property key, so no lookup or
        // ENCRYPTED word is involved; a stored token is a normal encrypted entry, and no token
        // means no entry.
        if (oauth20Auth.isAccessTokenIsVariable()) {
            // ACCESSTOKEN = VARIABLE
            appendStringParameter(sb, "ACCESSTOKEN = VARIABLE", null, oauth20Auth.getAccessToken(), false, true,
                false, false, props, name, subType, elementName, folder, prefixRoute, in);
        } else if (oauth20Auth.getAccessToken() != null) {
            // ACCESSTOKEN
            appendStringParameter(sb, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", oauth20Auth.getAccessToken(), true, true,
                true, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }

        // REQUESTSIGNINGMETHOD
        appendStringParameter(sb, "REQUESTSIGNINGMETHOD", ".HTTP.REQUESTSIGNINGMETHOD", oauth20Auth.getRequestSigningMethod().toVQL(), true, false, false,
            resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        // The query parameter is only added for the QueryParameter signing method; with a null
        // name and " " as indentation it follows the method on the same output line, surrounded as
        // a literal.
        if ((oauth20Auth.getRequestSigningMethod()
                .equals(HTTPRouteVO.OAuth20AuthenticationVO.RequestSigningMethodVOEnum.QueryParameter)) && oauth20Auth.getQueryParameter() != null) {
            // URLREQUESTSIGNINGMETHOD
            appendStringParameter(sb, null, ".HTTP.URLREQUESTSIGNINGMETHOD", oauth20Auth.getQueryParameter(), false, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, " ");
        }

        // CODE and CLIENT_CREDENTIALS write a single unquoted AUTHENTICATION_GRANT entry whose
        // value can still be replaced by the ".AUTHENTICATION.GRANT" lookup; any other grant type
        // writes nothing.
        switch (oauth20Auth.getAuthenticationGrantType()) {
            case CODE:
                // GRANT
                appendStringParameter(sb, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CODE_GRANT", true, false, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in); 
                break;
            case PASSWORD:
                // inEx appends indent and two spaces to in, which already holds a newline, indent
                // and six spaces; with an empty indent the nested entries sit eight spaces in, and
                // with an indent of two spaces they sit twelve in.
                String inEx = in + indent + "  ";
                sb.append(in).append("AUTHENTICATION_GRANT = PASSWORD_GRANT (");
                // The three nested entries are each optional; the password token is skipped when
                // empty as well as when null, while identifier and password are skipped only when
                // null.
                if (oauth20Auth.getUserIdentifier() !=  null) {
                    // USER_IDENTIFIER
                    appendStringParameter(sb, "USER_IDENTIFIER", ".USER.IDENTIFIER", oauth20Auth.getUserIdentifier(), true, true, false,
                        resolveVariables, props, name, subType, elementName, folder, prefixRoute, inEx);
                }
                if (oauth20Auth.getUserPassword() != null) {
                    // USER_PASSWORD
                    appendStringParameter(sb, "USER_PASSWORD", ".USER.PASSWORD", oauth20Auth.getUserPassword(), true, true, true,
                        resolveVariables, props,  name, subType, elementName, folder, prefixRoute, inEx);
                }
                if (StringUtils.isNotEmpty(oauth20Auth.getUserPasswordToken())) {
                    // USER_PASSWORD_TOKEN
                    appendStringParameter(sb, "USER_PASSWORD_TOKEN", ".USER.PASSWORD.TOKEN", oauth20Auth.getUserPasswordToken(), true, true, true,
                        resolveVariables, props, name, subType, elementName, folder, prefixRoute, inEx);
                }

                // Closes PASSWORD_GRANT on its own output line at the depth of the grant keyword.
                sb.append(in).append(')');
                break;
            case CLIENT_CREDENTIALS:
                // GRANT
                appendStringParameter(sb, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CLIENT_CREDENTIALS_GRANT", true, false, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
                break;
            default:
                // Nothing to do
                break;
        }

        // Token Endpoint URL
        if (oauth20Auth.getTokenEndpointURL() != null) {
            // TOKENENDPOINTURL
            appendStringParameter(sb, "TOKENENDPOINTURL", ".HTTP.TOKENENDPOINTURL", oauth20Auth.getTokenEndpointURL(), true, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }

        // Extra parameters of refresh token request
        if (!oauth20Auth.getExtraParametersOfRefreshTokenRequest().isEmpty()) {
            // EXTRA_PARAMETERS_OF_REFRESH_TOKEN_REQUEST
            appendMapParameter(sb, "EXTRA_PARAMETERS_OF_REFRESH_TOKEN_REQUEST", in, oauth20Auth.getExtraParametersOfRefreshTokenRequest(),
                resolveVariables);
        }

        // Client secret and authentication method are only written together with the client identifier
        if (oauth20Auth.getClientIdentifier() != null) {
            // CLIENTIDENTIFIER
            appendStringParameter(sb, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oauth20Auth.getClientIdentifier(), true, true, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // CLIENTSECRET
            appendStringParameter(sb, "CLIENTSECRET", ".HTTP.CLIENTSECRET", oauth20Auth.getClientSecret(), true, true, true,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            // AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS is written, unquoted, only for
            // HTTP_BASIC; any other method leaves the entry out.
            if (oauth20Auth.getAuthenticationMethodOfAuthorizationServers()
                    .equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC)) {
                appendStringParameter(sb, "AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS", ".HTTP.AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS",
                    oauth20Auth.getAuthenticationMethodOfAuthorizationServers().toVQL(), true, false, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            }
        }

        // Refresh token
        if (oauth20Auth.getRefreshToken() != null) {
            // A refresh token held in a variable is written like the variable access token,
            // without lookup, and then no expiry is written; a stored refresh token is followed by
            // the expiry when one exists.
            if (oauth20Auth.isRefreshTokenIsVariable()) {
                // REFRESHTOKEN = VARIABLE
                appendStringParameter(sb, "REFRESHTOKEN = VARIABLE", null, oauth20Auth.getRefreshToken(), false, true, false,
                    false, props, name, subType, elementName, folder, prefixRoute, in);
            } else {
                // REFRESHTOKEN
                appendStringParameter(sb, "REFRESHTOKEN", ".HTTP.REFRESHTOKEN", oauth20Auth.getRefreshToken(), true, true, true,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
                // Access token expires in
                if (oauth20Auth.getAccessTokenExpiresInSeconds() != null) {
                    // ACCESSTOKENEXPIRESIN
                    appendStringParameter(sb, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN", oauth20Auth.getAccessTokenExpiresInSeconds().toString(), 
                        true, false, false, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
                }
            }
        } else if (oauth20Auth.getAccessTokenExpiresInSeconds() != null) {
            // Without a refresh token, only the expiration is written
            // ACCESSTOKENEXPIRESIN
            appendStringParameter(sb, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN", oauth20Auth.getAccessTokenExpiresInSeconds().toString(),
                true, false, false, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }

        // Authorization server URL
        if (oauth20Auth.getAuthorizationServerURL() != null) {
            // AUTHORIZATIONSERVERURL
            appendStringParameter(sb, "AUTHORIZATIONSERVERURL", ".HTTP.AUTHORIZATIONSERVERURL", oauth20Auth.getAuthorizationServerURL(), 
                true, true, false, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);

            // Redirect URL, written only if present
            HTTPRouteVO.OAuth20RedirectURL redirectURLvo = oauth20Auth.getRedirectURL();
            // As with OAuth 1.0, the redirect is the bare word DEFAULT when flagged and a
            // surrounded URL otherwise; with no redirect object the entry is skipped.
            if (redirectURLvo != null) {
                final String redirect;
                final boolean quoteRedirect;
                if (redirectURLvo.isDefaultURL()) {
                    redirect = "DEFAULT";
                    quoteRedirect = false;
                } else {
                    redirect = redirectURLvo.getUrl();
                    quoteRedirect = true;
                }
                // REDIRECTIONENDPOINTURL
                appendStringParameter(sb, "REDIRECTIONENDPOINTURL", ".HTTP.REDIRECTIONENDPOINTURL", redirect, true, quoteRedirect, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            }

            // Scopes
            List<String> scopesVO = oauth20Auth.getScopes();
            // Scopes go through appendListParameter with surroundLiteral false, since without
            // resolution the list helper already surrounds and joins the items; when resolving,
            // the list lookup result is written as returned.
            if (scopesVO != null) {
                // SCOPES
                appendListParameter(sb, "SCOPES", ".HTTP.SCOPES", scopesVO, true, false, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            }

            // SET state parameter
            appendStringParameter(sb, "SETSTATEPARAMETER", ".HTTP.SETSTATEPARAMETER", String.valueOf(oauth20Auth.isSetStateParameter()), true, false, false,
                resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);

        } else {
            // Scopes
            List<String> scopesVO = oauth20Auth.getScopes();
            // Without an authorization server URL only the scopes are written here; the redirect
            // URL and SETSTATEPARAMETER entries, the latter always written as true or false in the
            // other branch, depend on that URL.
            if (scopesVO != null) {
                // SCOPES
                appendListParameter(sb, "SCOPES", ".HTTP.SCOPES", scopesVO, true, false, false,
                    resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
            }
        }

        // Mutual SSL
        if (oauth20Auth.getMutualAuthenticationVO() != null) {
            // The newline and indentation go before TWO_WAY_SSL, and the same in is passed down,
            // so the certificate entries land two spaces deeper than the other OAuth entries.
            sb.append(in);
            mutualAuthentication2VQL(sb, oauth20Auth.getMutualAuthenticationVO(), resolveVariables,
                props, name, subType, elementName, folder, in, prefixRoute);
        }

        sb.append('\n').append(indent).append("    ").append(')');
    }

    /**
     * Writes a TWO_WAY_SSL block, or nothing for a null setting. The indent must start with a
     * newline, as both callers pass, because it prefixes the entries and the closing parenthesis
     * alike. CERTIFICATE is always written as keyword, space and surrounded value,
     * CERTIFICATE_PASSWORD only when set; both are encrypted, passing through resetVQL, taking
     * ENCRYPTED and, when resolving, being looked up under routePrefix + ".SSL.CLIENT.CERTIFICATE"
     * and that key plus ".PASSWORD".
     */
    public static void mutualAuthentication2VQL(StringBuilder sb, HTTPRouteVO.MutualAuthenticationVO mutualAuth,
        boolean resolveVariables, VQLPropertiesVO props, String name, String subType, String elementName, String folder, 
        String indent, String prefixRoute) {

        if (mutualAuth == null) {
            return;
        }


        // Example: the HTTP route caller passes a newline and four spaces past its indent, so the
        // entries sit six spaces past that indent and the closing parenthesis four.
        final String in = indent + "  ";

        sb.append("TWO_WAY_SSL ( ");

        // CERTIFICATE
        appendStringParameter(sb, "CERTIFICATE", ".SSL.CLIENT.CERTIFICATE", mutualAuth.getCertificate(),
            false, true, true, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);

        // CERTIFICATE_PASSWORD, written only if present
        if (mutualAuth.getCertificatePassword() != null) {
            // CERTIFICATE_PASSWORD
            appendStringParameter(sb, "CERTIFICATE_PASSWORD", ".SSL.CLIENT.CERTIFICATE.PASSWORD", mutualAuth.getCertificatePassword(), false, true,
                true, resolveVariables, props, name, subType, elementName, folder, prefixRoute, in);
        }

        sb.append(indent).append(')');
    }

    /**
     * List-valued form of appendStringParameter: passes a null single value so the shared writer
     * takes its list path.
     */
    private static void appendListParameter(StringBuilder sb, String parameterName, String property, List<String> value, boolean resolveEquals,
        boolean surroundLiteral, boolean toEncrypt, boolean resolveVariables, VQLPropertiesVO props, String DSName,
        String DSType, String elementName, String folder, String prefixRoute, String rowIndent) {
        appendParameterWithValues(sb, parameterName, property, null, value, resolveEquals, surroundLiteral, toEncrypt, resolveVariables,
            props, DSName, DSType, elementName, folder, prefixRoute, rowIndent);
    }

    /**
     * Single-value form used for nearly every authentication entry: passes a null list so the
     * shared writer treats value as the only content.
     */
    private static void appendStringParameter(StringBuilder sb, String parameterName, String property, String value, boolean resolveEquals,
        boolean surroundLiteral, boolean toEncrypt, boolean resolveVariables, VQLPropertiesVO props, String DSName,
        String DSType, String elementName, String folder, String prefixRoute, String rowIndent) {
        appendParameterWithValues(sb, parameterName, property, value, null, resolveEquals, surroundLiteral, toEncrypt, resolveVariables,
            props, DSName, DSType, elementName, folder, prefixRoute, rowIndent);
    }

    /**
     * Writes a fixed parameter with no lookup and no encryption; the naming arguments are null
     * because with resolveVariables false the shared writer never reads them.
     */
    private static void appendSimpleParameter(StringBuilder sb, String parameterName, String value, boolean resolveEquals,
        boolean surroundLiteral, String rowIndent) {
        appendParameterWithValues(sb, parameterName, null, value, null, resolveEquals, surroundLiteral, false, false, null,
            null, null, null, null, null, rowIndent);
    }

    /**
     * Shared writer for one entry. The value or list first goes through resetVQL when toEncrypt is
     * set, then, when resolving, is replaced by the lookup for prefixRoute + property, and the
     * ENCRYPTED word by the lookup for that key plus ".ENCRYPTED". Output is the indentation, the
     * name followed by " = " or a space, the value surrounded or bare, and ENCRYPTED when
     * toEncrypt is set. A null name writes the value alone, attaching it to the preceding text.
     */
    private static void appendParameterWithValues(StringBuilder sb, String parameterName, String property, String value, List<String> list, boolean resolveEquals,
        boolean surroundLiteral, boolean toEncrypt, boolean resolveVariables, VQLPropertiesVO props, String DSName,
        String DSType, String elementName, String folder, String prefixRoute, String indentation) {
        // newValue stays empty when resolving with neither a value nor a list, so such an entry
        // gets an empty value.
        String newValue = "";
        String encryptedStr = "ENCRYPTED";

        String toPrint = value;
        List<String> toPrintList = list;
        // The list is copied into a new ArrayList before resetVQL is applied, so the caller's list
        // is left unchanged; a non-null single value takes precedence over the list.
        if (toEncrypt) {
            if (value != null) {
                toPrint = VQLClientUtil.resetVQL(value);
            } else if (list != null) {
                toPrintList = new ArrayList<>(list.size());
                for (String current : list) {
                    toPrintList.add(VQLClientUtil.resetVQL(current));
                }
            }
        }

        // Example: with prefixRoute "ROUTE" and property ".HTTP.CLIENTSECRET", the value is looked
        // up under "ROUTE.HTTP.CLIENTSECRET" and the encryption word under
        // "ROUTE.HTTP.CLIENTSECRET.ENCRYPTED". Callers that pass a null property also pass
        // resolveVariables false.
        if (resolveVariables) {
            if (toPrint != null) {
                newValue = getVariableOrProperty(DSName, DSType, elementName, folder, prefixRoute + property, toPrint, props);
            } else if (toPrintList != null) {
                newValue = getVariableOrPropertyList(DSName, DSType, elementName, folder, prefixRoute + property, toPrintList, props);
            }

            if (toEncrypt) {
                encryptedStr = getVariableOrProperty(DSName, DSType, elementName, folder, prefixRoute + property + ".ENCRYPTED",
                    encryptedStr, props);
            }
        } else {
            // Without resolution a single value is used as given and a list is surrounded and
            // joined by the library helper; the single value is surrounded later only when
            // surroundLiteral is set.
            newValue = (toPrint != null ? toPrint : surroundAndEscapeLiteralList(toPrintList));
        }

        sb.append(indentation);

        if (parameterName != null) {
            sb.append(parameterName);
            if (resolveEquals) {
                sb.append(" = ");
            } else {
                sb.append(' ');
            }
        }

        if (surroundLiteral) {
            sb.append(surroundAndEscapeDSOrWrapperLiteralNotITP(newValue));
        } else {
            sb.append(newValue);
        }

        if (toEncrypt) {
            sb.append(' ').append(encryptedStr);
        }
    }

    /**
     * Writes NAME ( key=value, ... ) with each pair on a new row when rowIndent starts with a
     * newline, as it does from oauth202VQL. ", " goes before every pair except the first; keys and
     * values use resolveVariables as the quoting flag and nothing is looked up. An empty map still
     * writes the name and both parentheses.
     */
    private static void appendMapParameter(StringBuilder sb, String parameterName, String rowIndent, Map<String, String> parameters,
        boolean resolveVariables) {
        sb.append(rowIndent).append(parameterName + " (");

        boolean firstHeaderAdded = true;
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (firstHeaderAdded) {
                firstHeaderAdded = false;
            } else {
                sb.append(", ");
            }

            sb.append(rowIndent).append("    ")
                    .append(surroundAndEscapeDSOrWrapperLiteralNotITP(parameter.getKey(), resolveVariables))
                    .append('=')
                    .append(surroundAndEscapeDSOrWrapperLiteralNotITP(parameter.getValue(), resolveVariables));
        }

        sb.append(rowIndent).append(")");
    }    

    /**
     * Check if the list is empty, if not: convert the content and surrounds and
     * escapes the string literal between a list of values ( ('value1') +
     * ('value2') + ...).
     * 
     * @param list
     * @return
     */
    public static String surroundAndEscapeLiteralListWithSpaces(final List<String> list) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralListWithSpaces(list);
    }

    /**
     * Check if the list is empty, if not: convert the content and surrounds and
     * escapes the string literal between a list of values ('value1' + 'value2' + ...
     * ).
     * 
     * @param list
     * @return
     */
    public static String surroundAndEscapeLiteralList(final List<String> list) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralList(list);
    }

    public static String escapeSimpleQuote(final String value) {
        // Fixes sameQuotesForEscaping to false; surroundAndEscape, surroundAndEscapeLiteral and
        // escapeSimpleQuotesOfLiteral all reach the library through this overload.
        return UtilConverter.escapeSimpleQuote(value, false);
    }

    public static String escapeSimpleQuote(final String value, final boolean sameQuotesForEscaping) {
        return com.sollalia.util.vql.UtilConverter.escapeSimpleQuote(value, sameQuotesForEscaping);
    }

    public static String unEscapeSimpleQuote(final String value) {
        // Fixes sameQuotesForEscaping to false, matching the one-argument escapeSimpleQuote, and
        // is the first step of unSurroundAndUnEscapeLiteral.
        return UtilConverter.unEscapeSimpleQuote(value, false);
    }

    public static String unEscapeSimpleQuote(final String value, final boolean sameQuotesForEscaping) {
        return com.sollalia.util.vql.UtilConverter.unEscapeSimpleQuote(value, sameQuotesForEscaping);
    }

    public static String surroundAndEscapeDoubleQuote(final String value) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDoubleQuote(value);
    }

    public static String escapeDoubleQuote(final String value) {
        return com.sollalia.util.vql.UtilConverter.escapeDoubleQuote(value);
    }

    public static String unEscapeDoubleQuote(final String value, final boolean sameQuotesForEscaping) {
        return com.sollalia.util.vql.UtilConverter.unEscapeDoubleQuote(value, sameQuotesForEscaping);
    }
    
    public static String escapeSlash(final String value) {
        // Passes one search and replace pair to escape, with SLASH_ESCAPE as the replacement; the
        // strings are handed to the library as written, so how they are matched is decided there.
        return escape(value, new String[][] { { "\\\\", SLASH_ESCAPE } });
    }

    /**
     * Escape the dot (".") characters for the VDB.
     * 
     * @param value
     * @return value that has the dot characters escaped (".." instead of ".")
     */
    public static String escapeDot(final String value) {
        // Same shape as escapeSlash, with DOT_ESCAPE as the replacement for the dot search string.
        return escape(value, new String[][] { { "\\.", DOT_ESCAPE } });
    }

    /**
     * UnEscape the dot (".") characters for the VDB.
     * 
     * @param value
     * @return value that has the dot characters vdb escaped ("." instead of "..")
     */
    public static String unEscapeDot(final String value) {
        // Uses the pair of escapeDot reversed: DOT_ESCAPE is searched for and the plain dot string
        // is the replacement.
        return escape(value, new String[][] { { DOT_ESCAPE, "\\." } });
    }

    public static String escapeInterpolatorChars(final String value) {
        return com.sollalia.util.vql.UtilConverter.escapeInterpolatorChars(value);
    }

    public static String unEscapeInterpolatorChars(final String value) {
        return com.sollalia.util.vql.UtilConverter.unEscapeInterpolatorChars(value);
    }

    public static String surroundLiteral(final String value) {
        return com.sollalia.util.vql.UtilConverter.surroundLiteral(value);
    }

    public static String unSurroundLiteral(String value) {
        return com.sollalia.util.vql.UtilConverter.unSurroundLiteral(value);
    }

    /**
     * Standard method to get the right String representation of a transaction isolation level used in VDB builtin procedures.
     * @param value
     *            Transaction isolation level to be converted.
     * @return String representation of the transaction isolation level.
     */
    public static String getTransactionIsolationAsText(final int value) {
        return com.sollalia.util.vql.UtilConverter.getTransactionIsolationAsText(value);
    }

    /**
     * Escape "'" ALWAYS escaped by another "'" never by "\" and surround
     * name with "'".
     * 
     * @param name
     *            to surround
     * @return a string like this 'abc''def' is escape
     */
    @Deprecated
    public static String surroundAndEscape(final String name) {
        // Same path as the one-argument surroundAndEscapeLiteral: quotes are escaped with
        // sameQuotesForEscaping false, then the literal is surrounded.
        return surroundLiteral(escapeSimpleQuote(name));
    }

    /**
     *  This method returns a wrapper or datasource name surrounded and escaped depending whether it is for an ITP or not. 
     *  For an itp, the usual approach to escaping should be used, whereas for a standard ds, the \" caracter should be proceeded using escaping using the \ character
     * @param value
     * @return
     */
    public static String surroundAndEscapeITPWrapperLiteral(final String value) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(value);
    }

    public static String surroundAndEscapeITPWrapperLiteral(String value, boolean useSimpleQuotes) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(value, useSimpleQuotes);
    }

    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String value) {
        // Fixes useSimpleQuotes to false; toVQL, proxy2VQL, appendParameterWithValues and
        // getPropertiesMap use this form for values that may come from a property lookup, and the
        // two-argument form with resolveVariables for the others.
        return surroundAndEscapeDSOrWrapperLiteralNotITP(value, false);
    }
  
    public static String surroundAndEscapeDSOrWrapperLiteralNotITP(final String value, final boolean useSimpleQuotes) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, useSimpleQuotes);
    }
    /**
     * Escape "'" always escaped by another "'" never by \ and surround
     * literal with "'".
     * 
     * @param value
     * @return
     */
    public static String surroundAndEscapeLiteral(final String value) {
        // Escaping runs before surrounding, with sameQuotesForEscaping false through
        // escapeSimpleQuote.
        return surroundLiteral(escapeSimpleQuotesOfLiteral(value));
    }

    public static String unSurroundAndUnEscapeLiteral(final String value) {
        // Unescapes quotes first, with sameQuotesForEscaping false, and then strips the
        // surrounding characters.
        return unSurroundLiteral(unEscapeSimpleQuote(value));
    }

    /**
     * Escape "'" depends on sameQuotesForEscaping whether it should be escape
     * always by another "'" or by \ and surround literal with "'".
     * 
     * @param value
     * @param useSimpleQuotes
     * @return
     */
    public static String surroundAndEscapeLiteral(final String value, final boolean useSimpleQuotes) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteral(value, useSimpleQuotes);
    }

    /**
     * Escape "'" depends on sameQuotesForEscaping whether it should be escape
     * * always by another "'" or by \ and surround literal with "'". * *
     * depending of the variable whether is external to embedded it should
     * surround by " or ' * * @param value * @param useSimpleQuotes
     * 
     * @return
     */
    public static String surroundAndEscapeVariableLiteral(final String value, final boolean useSimpleQuotes) {
        return com.sollalia.util.vql.UtilConverter.surroundAndEscapeVariableLiteral(value, useSimpleQuotes);
    }

    /**
     * Escape "'" always escaped by another "'" never by \
     * 
     * @param value
     * @return a string with simple quotes escaped like this 'abc'' or
     */
    public static String escapeSimpleQuotesOfLiteral(final String value) {
        // A named step of surroundAndEscapeLiteral; it is the one-argument escapeSimpleQuote, so
        // the false default applies.
        return escapeSimpleQuote(value);
    }

    public static String escape(final String value, final String[][] searchAndReplaces) {
        return com.sollalia.util.vql.UtilConverter.escape(value, searchAndReplaces);
    }

    /**
     * Returns value string representation of a key / value as
     * escapeliteral(key)+'='+escapeliteral(key). ex: 'key'='value'.
     * 
     * @param key
     * @param value
     * @return
     */
    public static String getStrKeyValuePair(final String key, final String value) {
        // Defaults escapeDoubleSimple to false; the route code calls the three-argument form with
        // resolveVariables instead.
        return getStrKeyValuePair(key, value, false);

    }

    /**
     * Returns value string representation of a key / value as
     * escapeliteral(key)+'='+escapeliteral(key). ex: 'key'='value'.
     * 
     * @param key
     * @param value
     * @return
     */
    public static String getStrKeyValuePair(final String key, final String value, final boolean escapeDoubleSimple) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePair(key, value, escapeDoubleSimple);
    }

    /**
     * Returns value: surroundAndEscape(key)+'='+surroundAndEscape(key)+',' ex ->
     * 'key1'='value1','key2'='value2'.
     * 
     * @param keyValueMap
     * @return
     */
    public static String getStrKeyValuePairMap(final Map keyValueMap) {
        // Defaults the separator to a comma; the library's two-argument form decides the escaping.
        return getStrKeyValuePairMap(keyValueMap, ',');
    }

    public static String getStrKeyValuePairMap(final Map keyValueMap, final boolean escapeDoubleSimple) {
        // Comma separator with the caller's escapeDoubleSimple choice, through the three-argument
        // overload.
        return getStrKeyValuePairMap(keyValueMap, ',', escapeDoubleSimple);
    }

    /**
     * Returns value: surroundAndEscape(key)+'='+surroundAndEscape(key)+',' ex ->
     * 'key1'='value1','key2'='value2'.
     * 
     * @param keyValueMap
     * @return
     */
    public static String getStrKeyValuePairMap(final Map keyValueMap, final char separatorChar) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(keyValueMap, separatorChar);
    }

    /**
     * Returns value: surroundAndEscape(key)+'='+surroundAndEscape(key)+{@code separatorChar}
     * ex -> 'key1'='value1'{@code separatorChar}'key2'='value2'.
     * 
     * @param keyValueMap
     * @return
     */
    public static String getStrKeyValuePairMap(final Map keyValueMap, final char separatorChar, final boolean escapeDoubleSimple) {
        return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(keyValueMap, separatorChar, escapeDoubleSimple);
    }

    public static String removeBrackets(String identifier) {
        return com.sollalia.util.vql.UtilConverter.removeBrackets(identifier);
    }

    /**
     * 
     * @param buffer
     * @param identifier
     */
    public static void appendBrackets(StringBuffer buffer, String identifier) {
        // Defaults useSimpleQuotes to false; the target is a StringBuffer, unlike the
        // StringBuilder used by the route writers.
        UtilConverter.appendBrackets(buffer, identifier, false);
    }

    /**
     * 
     * @param buffer
     * @param identifier
     * @param useSimpleQuotes
     */
    public static void appendBrackets(StringBuffer buffer, String identifier, boolean useSimpleQuotes) {
        com.sollalia.util.vql.UtilConverter.appendBrackets(buffer, identifier, useSimpleQuotes);
    }

    /**
     * Generate string representation of map properties.
     * 
     * @param properties
     *            Map of properties
     * @return String representation.
     */
    public static String getPropertiesMap(final Map<String,String> properties) {
        // Builds " (k=v, k=v) " in the map's iteration order, or an empty string for a null or
        // empty map or when no entry qualifies. An entry qualifies when its value is non-null and
        // either not blank after trimming or its key is description in any case, so an empty
        // description is still written. Keys go in as given, values through the literal helper.
        // Example: a="1", b="  ", description="" writes a and description and drops b.
        StringBuilder result = new StringBuilder();
        if (properties != null && !properties.isEmpty()) {
            // count decides the comma and firstIteration the opening parenthesis; added records
            // that anything was written, so the closing parenthesis and trailing space appear only
            // when the opening one did.
            boolean added = false;
            boolean firstIteration = true;
            int count = 0;
            for (Map.Entry<String, String> entry : properties.entrySet()) {

                final boolean isDescription = "description".equalsIgnoreCase(entry.getKey());
                if ((entry.getValue() != null) && (isDescription || !entry.getValue().trim().isEmpty())) {
                    if (firstIteration) {
                        result.append(" (");
                        firstIteration = false;
                    }
                    if (count > 0) {
                        result.append(", ");
                    }
                    result.append(entry.getKey()).append('=').append(surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
                    count++;
                    added = true;
                }
            }
            if (added) {
                result.append(") ");
            }
        }
        return result.toString();
    }

    /**
     * Picks the extractor by subtype: an exact match with customSubTypeName uses the wrapper
     * variant, and any other value, null included, the data source variant; both get the same
     * naming arguments, key and current value.
     */
    private static String getVariableOrProperty(String Name, String Type, String elementName, String folder, String property, String value,
        VQLPropertiesVO props) {
        if (customSubTypeName.equals(Type)) {
            return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(Name, Type, elementName, folder, property, value,
                props);    
        }
                
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(Name, Type, elementName, folder, property, value,
               props);
    }
    
    /**
     * Unlike the single-value lookup, always uses the data source list variant whatever the
     * subtype.
     */
    private static String getVariableOrPropertyList(String Name, String Type, String elementName, String folder, String property, List<String> value,
        VQLPropertiesVO props) {
        return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyListForDS(Name, Type, elementName, folder, property, value, props);
    }

    public static boolean containsWhitespace(final String string) {
        return com.sollalia.util.vql.UtilConverter.containsWhitespace(string);
    }

   
    public static boolean hasLength(final String str) {
        return com.sollalia.util.vql.UtilConverter.hasLength(str);
    }

    public static Double toDouble(Float value) {
        return com.sollalia.util.vql.UtilConverter.toDouble(value);
    }

    public static String getCatalogFromViewName(final String viewName) {
        return com.sollalia.util.vql.UtilConverter.getCatalogFromViewName(viewName);
    }
    
    public static String getViewFromViewName(final String viewName) {
        return com.sollalia.util.vql.UtilConverter.getViewFromViewName(viewName);
    }

    public static String getCompleteViewName(final String viewName) {
        return com.sollalia.util.vql.UtilConverter.getCompleteViewName(viewName);
    }
    
    public static Pair<String,String> parseEscaped(String text) {
        return com.sollalia.util.vql.UtilConverter.parseEscaped(text);
    }
    
}
