/*
 * Base of the typed parameter values. It stores the name through VDBObject.setName along with a
 * final environment flag, and leaves the typed value and the visitor dispatch to each subclass,
 * one per value kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Value of a parameter of a custom data source or wrapper. An environment dependent value changes
 * from one environment to another, so exports can take it out to a properties file.
 */
public abstract class MyWrapperParameterValueVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final boolean envDependent;

    /**
     * Protected, so values are only ever built as one of the typed subclasses.
     */
    protected MyWrapperParameterValueVO(String name, boolean envDependent) {
        setName(name);
        this.envDependent = envDependent;
    }

    public boolean isEnvDependent() {
        return envDependent;
    }

    public abstract void accept(MyWrapperParameterValueVOVisitor visitor);
}
