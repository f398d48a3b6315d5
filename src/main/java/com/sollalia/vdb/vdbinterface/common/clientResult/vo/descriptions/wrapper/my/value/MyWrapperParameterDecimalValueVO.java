/*
 * Parameter value holding a BigDecimal that is fixed at construction. The name and environment
 * flag go to the base class, and accept calls the visitor's visite with this object, whose static
 * type picks the overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

import java.math.BigDecimal;

/**
 * Decimal value of a parameter.
 */
public class MyWrapperParameterDecimalValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final BigDecimal value;

    public MyWrapperParameterDecimalValueVO(String name, BigDecimal value, boolean envDependent) {
        super(name, envDependent);
        // Stored as given, scale included; null is not rejected.
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
