/*
 * Base of the type descriptions: a name plus an optional database, which ArrayVO and RegisterVO
 * set in their constructors.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A VQL type, such as text, int, date or a type defined in a database.
 */
public class TypeVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private String database;

    /**
     * Only the name is set here, so the database stays null until setDatabase is called.
     */
    public TypeVO(String name) {
        setName(name);
    }

    /**
     * The database that defines the type, or null for a type of the language.
     */
    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }
}
