/*
 * Describes an FTP route as four mutable fields. The constructor fixes the route type to "FTP"
 * after the parent's own setup has run.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Route to a file of an FTP server, reached with a login and a password.
 */
public class FTPRouteVO extends RouteVO {

    protected static final long serialVersionUID = 1L;

    private String url;

    private String login;

    private String password;

    private String routePattern;

    public FTPRouteVO() {
        super();
        super.setType("FTP");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoutePattern() {
        return routePattern;
    }

    public void setRoutePattern(String routePattern) {
        this.routePattern = routePattern;
    }

    @Override
    public String getDescription() {
        // The URL alone serves as the description, and it is null until setUrl is called.
        return url;
    }

    @Override
    public String toString() {
        // The password is left out of this text. A null URL, login or pattern prints as 'null'
        // inside the quotes, and the parent's text follows.
        return "FTP route URL: '" + url + "' Login: '" + login + "' Pattern: '" + routePattern + "' " + super.toString();
    }
}
