/*
 * Adds the tuple-root path to the common wrapper data and sets the type to "json" after the
 * parent's constructor runs. The path is null until it is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over a JSON data source. The tuple root is the path of the elements that are its rows.
 */
public class JSONWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 1L;

    private String tupleRoot;

    public JSONWrapperVO() {
        super();
        setType("json");
    }

    public String getTupleRoot() {
        return tupleRoot;
    }

    public void setTupleRoot(String tupleRoot) {
        this.tupleRoot = tupleRoot;
    }
}
