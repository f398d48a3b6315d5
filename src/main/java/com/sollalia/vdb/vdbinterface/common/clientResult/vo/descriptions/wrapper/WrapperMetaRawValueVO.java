/*
 * Common contract of the schema tree nodes, which the simple, register and array classes
 * implement. accept sends each node to the matching overload of WrapperMetaRawValueVOVisitor, copy
 * rebuilds a node with its children, and toString(prefix) prints the tree with nested indentation.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * One element of the schema of a wrapper: a simple value, a register of values or an array of
 * registers. The name is the field name in the schema and the mapping the name of the data in the
 * source.
 */
public interface WrapperMetaRawValueVO {

    String getName();

    String getMapping();

    /**
     * Whether the value is part of the output of the wrapper.
     */
    boolean isOutput();

    void accept(WrapperMetaRawValueVOVisitor visitor);

    /**
     * A copy of this value and of the values it holds.
     */
    Object copy();

    /**
     * Text of the value with each line starting with the prefix.
     */
    String toString(String prefix);
}
