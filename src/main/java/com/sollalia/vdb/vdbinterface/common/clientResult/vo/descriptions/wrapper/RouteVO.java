/*
 * Holds the settings every route kind shares: a type string, the connection class name, its
 * specification, a charset and a list of connection filters, all plain settable fields. Subclasses
 * set the type in their constructors and supply getDescription.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * Where a data source reads its data from: the connection class, its specification, the charset
 * and the filters applied to the data. Subclasses add the kind of route (local file, FTP, HTTP...).
 */
public abstract class RouteVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Longest description of a route.
     */
    public static final int DESCRIPTION_LENGTH = 80;

    /**
     * Kind of route; subclasses set it in their constructors, e.g. "VARIABLE".
     */
    private String type;

    private String connectionClassName;

    private String specification;

    private String charset;

    /**
     * Stored as passed. When it is null, toString prints "null" for the filters.
     */
    private List<ConnectionFilterVO> filtersVO;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConnectionClassName() {
        return connectionClassName;
    }

    public void setConnectionClassName(String connectionClassName) {
        this.connectionClassName = connectionClassName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public List<ConnectionFilterVO> getFiltersVO() {
        return filtersVO;
    }

    public void setFiltersVO(List<ConnectionFilterVO> filtersVO) {
        this.filtersVO = filtersVO;
    }

    /**
     * Short text that tells the route apart, at most DESCRIPTION_LENGTH characters long.
     */
    public abstract String getDescription();

    @Override
    public String toString() {
        // Leaves out type and specification. Subclasses put their own fields in front, as
        // VariableRouteVO does with its content.
        return "Connection class: '" + connectionClassName + "' Charset: '" + charset + "' Filters: " + filtersVO;
    }
}
