/*
 * Describes a delimited-file data source: one optional data route, the delimiter and pattern
 * strings used to split the content, and flags for headers, delimiter handling and error
 * tolerance. Every value is set and read through plain accessors with no validation. getRoutesVO
 * exposes the route through the DataSourceWithRoutesVO contract as a collection of zero or one
 * element. toString combines these settings with the inherited source configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * DF data source configuration
 */
public class DFDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    protected static final long serialVersionUID = 3257846575932782904L;

    /**
     * Null means no route, and getRoutesVO then returns an empty collection.
     */
    private RouteVO dataRoute = null;
    private String columnDelimiter = null;
    private String tuplePattern = null;
    private String headerPattern = null;
    private String eolDelimiter = null;
    private String beginDelimiter = null;
    private String endDelimiter = null;
    /**
     * A plain flag; headerPattern is a separate string, and neither setter changes the other.
     */
    private boolean header = false;
    private boolean multiCharacterDelimiter = false;
    private boolean includeBeginDelimiter = false;
    private boolean includeEndDelimiter = false;
    /**
     * Unlike the other flags, matching errors are ignored by default, while route errors are not.
     */
    private boolean ignoreMatchingErrors = true;
    private boolean ignoreRouteErrors = false;
    /**
     * Boxed, so a caller may set it to null, and code that unboxes the getter result must handle
     * that case.
     */
    private Boolean beginDelimiterFromVariable = Boolean.FALSE;

    /**
     * Constructor
     */
    public DFDataSourceVO() {
        super();
    }

    public boolean isIncludeEndDelimiter() {
        return includeEndDelimiter;
    }

    public void setIncludeEndDelimiter(boolean includeEndDelimiter) {
        this.includeEndDelimiter = includeEndDelimiter;
    }

    public boolean isIncludeBeginDelimiter() {
        return includeBeginDelimiter;
    }

    public void setIncludeBeginDelimiter(boolean includeBeginDelimiter) {
        this.includeBeginDelimiter = includeBeginDelimiter;
    }

    public boolean isMultiCharacterDelimiter() {
        return multiCharacterDelimiter;
    }

    public void setMultiCharacterDelimiter(boolean multiCharacterDelimiter) {
        this.multiCharacterDelimiter = multiCharacterDelimiter;
    }

    public String getBeginDelimiter() {
        return beginDelimiter;
    }

    public void setBeginDelimiter(String beginDelimiter) {
        this.beginDelimiter = beginDelimiter;
    }

    public String getEndDelimiter() {
        return endDelimiter;
    }

    public void setEndDelimiter(String endDelimiter) {
        this.endDelimiter = endDelimiter;
    }

    public String getColumnDelimiter() {
        return columnDelimiter;
    }

    public void setColumnDelimiter(String columnDelimiter) {
        this.columnDelimiter = columnDelimiter;
    }

    public String getEolDelimiter() {
        return eolDelimiter;
    }

    public void setEolDelimiter(String eolDelimiter) {
        this.eolDelimiter = eolDelimiter;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getTuplePattern() {
        return tuplePattern;
    }

    public void setTuplePattern(String tuplePattern) {
        this.tuplePattern = tuplePattern;
    }

    public String getHeaderPattern() {
        return headerPattern;
    }

    public void setHeaderPattern(String headerPattern) {
        this.headerPattern = headerPattern;
    }

    public boolean isIgnoreMatchingErrors() {
        return ignoreMatchingErrors;
    }

    public void setIgnoreMatchingErrors(boolean ignoreMatchingErrors) {
        this.ignoreMatchingErrors = ignoreMatchingErrors;
    }

    /**
     * Named with a get prefix rather than is, unlike the other boolean accessors in this class.
     */
    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }

    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }

    public Boolean getBeginDelimiterFromVariable() {
        return beginDelimiterFromVariable;
    }

    public void setBeginDelimiterFromVariable(Boolean beginDelimiterFromVariable) {
        this.beginDelimiterFromVariable = beginDelimiterFromVariable;
    }

    public RouteVO getDataRoute() {
        return dataRoute;
    }

    public void setDataRoute(RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    @Override
    public String toString() {

        // The multi-character flag is printed only when true, so a default instance prints no
        // multi_character_delimiter entry at all.
        String s = "";
        if (this.multiCharacterDelimiter){
            s = ", multi_character_delimiter=" + this.multiCharacterDelimiter;
        }

        // String fields are quoted, so a null delimiter prints as 'null'; includeEndDelimiter, the
        // two ignore flags and beginDelimiterFromVariable are not printed.
        return  "DFDataSourceVO{" +
                "beginDelimiter='" + beginDelimiter + '\'' +
                ", dataRoute=" + dataRoute +
                ", columnDelimiter='" + columnDelimiter + '\'' +
                ", tuplePattern='" + tuplePattern + '\'' +
                ", headerPattern='" + headerPattern + '\'' +
                ", eolDelimiter='" + eolDelimiter + '\'' +
                ", endDelimiter='" + endDelimiter + '\'' +
                ", header=" + header + s +
                ", includeBeginDelimiter=" + includeBeginDelimiter +
                ", sourceConfiguration=" + getSourceConfigurationVO() + '}';
    }

    @Override
    public Collection<RouteVO> getRoutesVO() {

        // A missing route yields an immutable empty list rather than a list holding null, so
        // callers can iterate without a null check.
        if (dataRoute == null) {
            return Collections.emptyList();
        }

        // Wraps the one route in a fixed-size list: adding to it throws, and replacing its element
        // does not change dataRoute.
        return Arrays.asList(dataRoute);
    }
}
