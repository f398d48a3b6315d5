/*
 * Abstract root of parameter expressions: each subclass reports one of the type codes, hands
 * itself to a visitor and copies itself deeply, forming trees where functions hold other
 * parameters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionParameterVisitor;

/**
 * An expression used as a parameter: a field, a constant or a function over other parameters.
 */
public abstract class FunctionParameterVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * Type codes returned by getType.
     */
    public static final int FUNCTION = 0;
    public static final int FIELD = 1;
    public static final int CONSTANT = 2;

    /**
     * Returns FUNCTION, FIELD or CONSTANT, so callers can switch on the kind without instanceof.
     */
    public abstract int getType();

    public abstract void accept(FunctionParameterVisitor visitor);

    /**
     * Deep copy of this parameter.
     */
    public abstract FunctionParameterVO copy();
}
