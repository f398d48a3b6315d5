/*
 * Text parameter value with two flags fixed at construction: encrypted tells whether value holds
 * the encrypted form, and canBeEncrypted whether the parameter allows that form at all. The name
 * and environment flag go to the base class, and accept dispatches to the visitor's overload for
 * this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * Text value of a parameter, stored encrypted when the parameter is a secret.
 */
public class MyWrapperParameterStringValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final String value;

    private final boolean encrypted;

    private final boolean canBeEncrypted;

    public MyWrapperParameterStringValueVO(String name, String value, boolean envDependent, boolean encrypted,
            boolean canBeEncrypted) {
        super(name, envDependent);
        this.value = value;
        this.encrypted = encrypted;
        // Both flags are taken as given; neither is derived from the other or from value.
        this.canBeEncrypted = canBeEncrypted;
    }

    public String getValue() {
        return value;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Whether the parameter accepts encrypted values.
     */
    public boolean canBeEncrypted() {
        return canBeEncrypted;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
