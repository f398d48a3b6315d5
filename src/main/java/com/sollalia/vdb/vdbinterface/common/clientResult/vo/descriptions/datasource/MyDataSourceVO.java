/*
 * Describes a custom data source: the class to load, where to load it from (a class path list or
 * jars) and the parameter values that set it up, all filled through setters and stored as given,
 * without copies.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Custom data source: a Java class, loaded from a class path or from jars, set up by the values of
 * its parameters.
 */
public class MyDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = 1L;

    private String className;

    private List<String> classPathList;

    private LinkedList<String> jars;

    private Map<String, MyWrapperParameterValueVO> dsParamValues;

    public MyDataSourceVO() {
        super();
        // Sets the type "custom" through the inherited setType before any setter runs.
        setType("custom");
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<String> getClassPathList() {
        return classPathList;
    }

    public void setClassPathList(List<String> classPathList) {
        this.classPathList = classPathList;
    }

    /**
     * Overrides the DataSourceVO accessors so the jar list lives in this class's own field.
     */
    @Override
    public LinkedList<String> getJars() {
        return jars;
    }

    @Override
    public void setJars(LinkedList<String> jars) {
        this.jars = jars;
    }

    /**
     * Parameter values keyed by string, null until setDsParamValues is called.
     */
    public Map<String, MyWrapperParameterValueVO> getDsParamValues() {
        return dsParamValues;
    }

    public void setDsParamValues(Map<String, MyWrapperParameterValueVO> dsParamValues) {
        this.dsParamValues = dsParamValues;
    }
}
