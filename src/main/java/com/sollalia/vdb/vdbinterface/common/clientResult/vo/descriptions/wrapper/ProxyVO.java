/*
 * Describes the proxy for an HTTP route as a state plus the settings that state needs. The
 * constructor used decides which fields are filled: host, port, user and password only for ON,
 * pacUri only for AUTOMATIC, and none for OFF or DEFAULT. There are no setters, so the values
 * given at construction are the ones every getter returns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;

/**
 * Proxy of an HTTP route: off, the server's default, automatic from a PAC file, or on with its
 * own host, port and credentials.
 */
public class ProxyVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    public enum State {
        OFF, ON, DEFAULT, AUTOMATIC
    }

    /**
     * No proxy. Shared: it is never changed.
     */
    public static final ProxyVO OFF = new ProxyVO(State.OFF);

    private final State state;

    private String host;

    private Integer port;

    private String user;

    private String password;

    private String pacUri;

    /**
     * Leaves every other field null. It serves OFF and DEFAULT directly, and the other
     * constructors call it before filling their own fields.
     */
    public ProxyVO(State state) {
        this.state = state;
    }

    /**
     * An ON proxy.
     */
    public ProxyVO(String host, Integer port, String user, String password) {
        this(State.ON);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * An AUTOMATIC proxy.
     */
    public ProxyVO(String pacUri) {
        this(State.AUTOMATIC);
        this.pacUri = pacUri;
    }

    public State getState() {
        return state;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getPacUri() {
        return pacUri;
    }
}
