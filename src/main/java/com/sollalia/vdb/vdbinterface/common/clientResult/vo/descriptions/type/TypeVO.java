package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A VQL type, such as text, int, date or a type defined in a database.
 */
public class TypeVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    public TypeVO(String name) {
        setName(name);
    }
}
