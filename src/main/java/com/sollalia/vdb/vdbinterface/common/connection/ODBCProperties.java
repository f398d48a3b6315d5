/*
 * Gives the connection properties of ODBC clients a distinct type; any key missing here is looked
 * up in the defaults passed to the constructor.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import java.util.Properties;

/**
 * The properties of a connection made by the ODBC interface: the JDBC driver gives such a
 * connection the ODBC access interface unless another one is set.
 */
public class ODBCProperties extends Properties {

    protected static final long serialVersionUID = 8167215304876126052L;

    public ODBCProperties(Properties defaults) {
        super(defaults);
    }
}
