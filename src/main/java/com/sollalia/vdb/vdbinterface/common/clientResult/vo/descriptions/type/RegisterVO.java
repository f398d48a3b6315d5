/*
 * A register type built from a name, a database and a list of RegisterValueVO elements kept by
 * reference in the caller's order. Each element carries its own TypeVO, so registers can nest.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import java.util.List;

/**
 * A register type: named elements, each of its own type.
 */
public class RegisterVO extends TypeVO {
    protected static final long serialVersionUID = 1L;

    private final List<RegisterValueVO> elements;

    public RegisterVO(String name, String database, List<RegisterValueVO> elements) {
        super(name);
        setDatabase(database);
        this.elements = elements;
    }

    public List<RegisterValueVO> getElements() {
        return elements;
    }
}
