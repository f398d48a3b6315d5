/*
 * Leaf parameter holding one final reference to a serializable value; it reports type CONSTANT,
 * dispatches to the visitor's constant overload and prints strings in quotes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionParameterVisitor;

import java.io.Serializable;

/**
 * A constant value: a text, a number, a boolean or null.
 */
public class ConstantVO extends FunctionParameterVO {
    protected static final long serialVersionUID = 1L;

    private final Serializable value;

    public ConstantVO(Serializable value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return CONSTANT;
    }

    @Override
    public void accept(FunctionParameterVisitor visitor) {
        visitor.visite(this);
    }

    public Serializable getValue() {
        return value;
    }

    @Override
    public ConstantVO copy() {
        // The new constant refers to the same value object as this one.
        return new ConstantVO(value);
    }

    @Override
    public String toString() {
        // Only String values get quotes: "abc" prints 'abc', 5 prints 5, true prints true and null
        // prints null.
        return value instanceof String ? "'" + value + "'" : String.valueOf(value);
    }
}
