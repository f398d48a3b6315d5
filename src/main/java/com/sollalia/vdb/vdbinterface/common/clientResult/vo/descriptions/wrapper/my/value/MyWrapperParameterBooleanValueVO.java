/*
 * Parameter value holding a Boolean that is fixed at construction. The name and environment flag
 * go to the base class, and accept calls the visitor's visite with this object, whose static type
 * picks the overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * Boolean value of a parameter.
 */
public class MyWrapperParameterBooleanValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final Boolean value;

    public MyWrapperParameterBooleanValueVO(String name, Boolean value, boolean envDependent) {
        super(name, envDependent);
        // May be null, since the Boolean object is stored as given.
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
