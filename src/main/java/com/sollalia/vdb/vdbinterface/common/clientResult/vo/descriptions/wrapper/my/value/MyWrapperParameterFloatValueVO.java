/*
 * Parameter value holding a Float that is fixed at construction. The name and environment flag go
 * to the base class, and accept dispatches to the visitor's overload for this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * Float value of a parameter.
 */
public class MyWrapperParameterFloatValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final Float value;

    public MyWrapperParameterFloatValueVO(String name, Float value, boolean envDependent) {
        super(name, envDependent);
        // May be null, as the boxed Float is stored unchecked.
        this.value = value;
    }

    public Float getValue() {
        return value;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
