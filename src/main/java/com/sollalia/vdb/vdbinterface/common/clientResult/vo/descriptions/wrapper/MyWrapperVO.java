/*
 * Describes a wrapper of type "custom" whose settings are a map of parameter values keyed by name.
 * The constructor fixes the type through the base class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.Map;

/**
 * Wrapper over a custom data source, set up by the values of its parameters.
 */
public class MyWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 1L;

    /**
     * Null until setParameters is called. The map is stored as passed, not copied.
     */
    private Map<String, MyWrapperParameterValueVO> parameters;

    public MyWrapperVO() {
        super();
        setType("custom");
    }

    public Map<String, MyWrapperParameterValueVO> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, MyWrapperParameterValueVO> parameters) {
        this.parameters = parameters;
    }
}
