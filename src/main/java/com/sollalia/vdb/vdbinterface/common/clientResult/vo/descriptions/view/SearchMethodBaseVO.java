/*
 * Describes one search method of a base view: its name and i18n, the wrapper it reads with any
 * alternative wrappers, one capacity constraint per field, and the fields it returns. Name, i18n
 * and main wrapper are fixed at construction, while the constraint list, the output fields and the
 * alternatives are set or filled afterwards. The lists start empty, except for the alternative
 * wrappers, which start null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A search method of a base view: the queries its wrapper can answer, given by a constraint for
 * each field, and the fields it returns.
 */
public class SearchMethodBaseVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private String i18n;
    private List<SearchMethodCapacityVO> constraints = new LinkedList<SearchMethodCapacityVO>();
    private Collection<FieldVO> initOutputFields = new LinkedList<FieldVO>();
    private final SearchMethodWrapperVO wrapper;
    /**
     * Not initialised, so it stays null until setAlternativeWrappers is called, which the getter's
     * null case depends on.
     */
    private List<SearchMethodWrapperVO> alternativeWrappers;

    public SearchMethodBaseVO(String name, String i18n, SearchMethodWrapperVO wrapper) {
        // The method's name goes into the inherited VDBObject name instead of a field of its own.
        setName(name);
        this.i18n = i18n;
        this.wrapper = wrapper;
    }

    public String getI18n() {
        return i18n;
    }

    public List<SearchMethodCapacityVO> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<SearchMethodCapacityVO> constraints) {
        // Replaces the list instead of copying it, so the caller's list becomes the one this
        // method holds.
        this.constraints = constraints;
    }

    public Collection<FieldVO> getInitOutputFields() {
        return initOutputFields;
    }

    public void setInitOutputFields(Collection<FieldVO> initOutputFields) {
        this.initOutputFields = initOutputFields;
    }

    public SearchMethodWrapperVO getWrapper() {
        return wrapper;
    }

    /**
     * Null when the method has none.
     */
    public List<SearchMethodWrapperVO> getAlternativeWrappers() {
        return alternativeWrappers;
    }

    public void setAlternativeWrappers(List<SearchMethodWrapperVO> alternativeWrappers) {
        this.alternativeWrappers = alternativeWrappers;
    }
}
