/*
 * Function call node: a name and an ordered list of parameters, which may themselves be functions;
 * copy recurses through the tree and toString prints name(parameters).
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionParameterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * A call of a function, such as sum or concat, over its parameters. The name is the function's.
 */
public class FunctionVO extends FunctionParameterVO {
    protected static final long serialVersionUID = 1L;

    /**
     * The empty default means a null constructor argument still leaves getParameters non-null.
     */
    private List<FunctionParameterVO> parameters = new LinkedList<FunctionParameterVO>();

    public FunctionVO(String name, List<FunctionParameterVO> parameters) {
        setName(name);
        if (parameters != null) {
            // A non-null list is kept as passed, not copied, and getParameters returns that same
            // list, so changes through either one reach this function.
            this.parameters = parameters;
        }
    }

    @Override
    public int getType() {
        return FUNCTION;
    }

    @Override
    public void accept(FunctionParameterVisitor visitor) {
        visitor.visite(this);
    }

    public List<FunctionParameterVO> getParameters() {
        return parameters;
    }

    @Override
    public FunctionVO copy() {
        List<FunctionParameterVO> copies = new LinkedList<FunctionParameterVO>();
        for (FunctionParameterVO parameter : parameters) {
            // Each parameter copies itself, so nested functions are copied all the way down.
            copies.add(parameter.copy());
        }
        return new FunctionVO(getName(), copies);
    }

    @Override
    public String toString() {
        return new StringBuilder(getName()).append('(').append(PrintUtils.printList(parameters, ", ")).append(')').toString();
    }
}
