/*
 * Holds, for the operator kept as the VDBObject name, five independent three-state delegation
 * flags set through setters, and prints only the flags that were set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Which operands of one operator, named by the name of this object, may be delegated to the
 * source. Null means "not specified".
 */
public class OperatorPropertySourceConfigurationVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Boolean, not boolean, so each flag can be true, false, or null for not specified; the
     * is-getters return the object itself, so callers must check for null before unboxing.
     */
    protected Boolean delegateLeftFunction;
    protected Boolean delegateLeftLiteral;
    protected Boolean delegateRightField;
    protected Boolean delegateRightFunction;
    protected Boolean delegateRightLiteral;

    public OperatorPropertySourceConfigurationVO(String operator) {
        setName(operator);
    }

    public Boolean isDelegateLeftFunction() {
        return delegateLeftFunction;
    }

    public void setDelegateLeftFunction(Boolean delegateLeftFunction) {
        this.delegateLeftFunction = delegateLeftFunction;
    }

    public Boolean isDelegateLeftLiteral() {
        return delegateLeftLiteral;
    }

    public void setDelegateLeftLiteral(Boolean delegateLeftLiteral) {
        this.delegateLeftLiteral = delegateLeftLiteral;
    }

    public Boolean isDelegateRightField() {
        return delegateRightField;
    }

    public void setDelegateRightField(Boolean delegateRightField) {
        this.delegateRightField = delegateRightField;
    }

    public Boolean isDelegateRightFunction() {
        return delegateRightFunction;
    }

    public void setDelegateRightFunction(Boolean delegateRightFunction) {
        this.delegateRightFunction = delegateRightFunction;
    }

    public Boolean isDelegateRightLiteral() {
        return delegateRightLiteral;
    }

    public void setDelegateRightLiteral(Boolean delegateRightLiteral) {
        this.delegateRightLiteral = delegateRightLiteral;
    }

    /**
     * Like "[operator : =, delegates Left Literal (true) ]"; unset flags are left out.
     */
    @Override
    public String toString() {
        // Flags are appended in a fixed order: left function, left literal, right field, right
        // function, right literal. Operator "like" with delegateLeftFunction false and
        // delegateRightLiteral true gives "[operator : like, delegates Left Function (false),
        // delegates Right Literal (true) ]"; with no flag set it gives "[operator : like ]".
        return "[operator : " + getName() + format("delegates Left Function", delegateLeftFunction)
                + format("delegates Left Literal", delegateLeftLiteral) + format("delegates Right Field", delegateRightField)
                + format("delegates Right Function", delegateRightFunction)
                + format("delegates Right Literal", delegateRightLiteral) + " ]";
    }

    private static String format(String text, Boolean value) {
        // Null yields an empty string, so an unset flag adds neither text nor a comma.
        return value == null ? "" : ", " + text + " (" + value + ")";
    }
}
