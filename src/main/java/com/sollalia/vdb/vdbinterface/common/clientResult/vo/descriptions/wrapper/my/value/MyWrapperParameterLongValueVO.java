/*
 * Parameter value holding a Long that is fixed at construction. The name and environment flag go
 * to the base class, and accept dispatches to the visitor's overload for this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * Long value of a parameter.
 */
public class MyWrapperParameterLongValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final Long value;

    public MyWrapperParameterLongValueVO(String name, Long value, boolean envDependent) {
        super(name, envDependent);
        // May be null, as the boxed Long is stored unchecked.
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
