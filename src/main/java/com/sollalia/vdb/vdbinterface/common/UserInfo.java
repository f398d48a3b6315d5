/*
 * Holds, in final fields set once by the constructor, a user's name, administrator flag and role
 * names for one database, and can be passed in serialized form.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;
import java.util.List;

/**
 * A user of the server as seen from one database: whether it is an administrator and the roles
 * granted to it.
 */
public class UserInfo implements Serializable {

    protected static final long serialVersionUID = 3170946524190812353L;

    private final String userName;

    private final boolean admin;

    private final List<String> roles;

    public UserInfo(String userName, boolean admin, List<String> roles) {
        this.userName = userName;
        this.admin = admin;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getRoles.
        this.roles = roles;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public List<String> getRoles() {
        return this.roles;
    }
}
