/*
 * An array type, named like any TypeVO, whose database is set in the constructor. Its element type
 * is a TypeVO, which may itself be an ArrayVO or a RegisterVO, so arrays can nest.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

/**
 * An array type: a list of elements of one type.
 */
public class ArrayVO extends TypeVO {
    protected static final long serialVersionUID = 1L;

    private final TypeVO arrayTypeVO;

    public ArrayVO(String name, String database, TypeVO arrayTypeVO) {
        super(name);
        setDatabase(database);
        this.arrayTypeVO = arrayTypeVO;
    }

    /**
     * The type of the elements.
     */
    public TypeVO getArrayTypeVO() {
        return arrayTypeVO;
    }
}
