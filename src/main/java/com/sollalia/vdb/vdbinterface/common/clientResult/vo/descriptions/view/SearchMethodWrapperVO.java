/*
 * Names the wrapper a search method reads, by type and name, with an optional i18n of its own. All
 * three values are fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * The wrapper a search method reads, by its type (e.g. JDBC) and name.
 */
public class SearchMethodWrapperVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final String wrapperType;
    private final String i18n;

    public SearchMethodWrapperVO(String wrapperType, String name, String i18n) {
        // The wrapper name goes into the inherited VDBObject name, in the same way as
        // SearchMethodBaseVO.
        setName(name);
        this.wrapperType = wrapperType;
        this.i18n = i18n;
    }

    public String getWrapperType() {
        return wrapperType;
    }

    /**
     * Null when the wrapper uses the search method's i18n.
     */
    public String getI18n() {
        return i18n;
    }
}
