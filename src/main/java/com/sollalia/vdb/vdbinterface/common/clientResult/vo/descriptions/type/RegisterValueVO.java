/*
 * One named element of a RegisterVO. The element name goes to setName, and its type, fixed at
 * construction, can be any TypeVO, including another register or an array.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * One named element of a register type.
 */
public class RegisterValueVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final TypeVO typeVO;

    public RegisterValueVO(String name, TypeVO typeVO) {
        setName(name);
        this.typeVO = typeVO;
    }

    public TypeVO getTypeVO() {
        return typeVO;
    }
}
