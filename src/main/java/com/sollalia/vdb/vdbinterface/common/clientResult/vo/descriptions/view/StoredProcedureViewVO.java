/*
 * Describes a stored procedure read as a view, with the ordered parameters of its call.
 * HierarchicalViewVO keeps these calls separately, so they can be found by name and handed out in
 * order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.LinkedList;
import java.util.List;

/**
 * A stored procedure read as a view, with the parameters it is called with. The name is the
 * procedure's.
 */
public class StoredProcedureViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    /**
     * Starts empty; setParameterVOs replaces the list instead of copying it, so the caller's order
     * is the order of the call.
     */
    private List<FunctionParameterVO> parameterVOs = new LinkedList<FunctionParameterVO>();

    @Override
    public String getType() {
        return "STOREDPROCEDURE";
    }

    public List<FunctionParameterVO> getParameterVOs() {
        return parameterVOs;
    }

    public void setParameterVOs(List<FunctionParameterVO> parameterVOs) {
        this.parameterVOs = parameterVOs;
    }
}
