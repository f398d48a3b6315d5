/*
 * Lets code act on each kind of function parameter (field, constant or nested function) through
 * one visite overload per kind. Java picks the overload from the argument's static type at compile
 * time, not from its runtime class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConstantVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;

/**
 * Visitor over the kinds of function parameters.
 */
public interface FunctionParameterVisitor {

    void visite(FieldVO field);

    void visite(ConstantVO constant);

    void visite(FunctionVO function);
}
