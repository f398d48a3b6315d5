/*
 * Pairs one projected expression with its optional alias and uses the alias as the object's name.
 * Both parts are fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

/**
 * An expression of a projection and its alias ("expr AS alias"). The alias may be null.
 */
public class ProjectFunctionVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final FunctionParameterVO functionParameter;
    private final String alias;

    public ProjectFunctionVO(FunctionParameterVO functionParameter, String alias) {
        this.functionParameter = functionParameter;
        this.alias = alias;
        // The name follows the alias, so a projection without an alias has a null name too;
        // TableFieldVO relies on this by passing the field name as alias.
        setName(alias);
    }

    public FunctionParameterVO getFunctionParameter() {
        return functionParameter;
    }

    public String getAlias() {
        return alias;
    }
}
