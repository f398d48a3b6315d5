/*
 * Describes a base view as a mutable bean: its declared fields, its search methods, and table
 * options such as temporary status, statistics mode and a data load query. Both lists start empty,
 * and their setters replace them instead of copying them. The type tag and isBaseView let generic
 * ViewVO code recognise this kind of view without an instanceof check.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.LinkedList;
import java.util.List;

/**
 * A base view (table): its fields, search methods and the options of the table.
 */
public class BaseViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so callers can add fields without a null check unless setFields has
     * put null here.
     */
    private List<TableFieldVO> fields = new LinkedList<TableFieldVO>();
    private List<SearchMethodBaseVO> searchMethods = new LinkedList<SearchMethodBaseVO>();
    private boolean temporary;
    private StatsMode statGenerationMode;
    /**
     * Defaults to true, so a new base view has optimizations on until
     * setMetadataOptimizationsEnabled(false) is called.
     */
    private boolean metadataOptimizationsEnabled = true;
    /**
     * Also defaults to true, unlike the other boolean flag temporary, which starts false.
     */
    private boolean getTableStats = true;
    private String dataLoadQuery;

    @Override
    public String getType() {
        // Fixed tag that tells base views apart from the other ViewVO kinds, such as JOIN or
        // SELECT.
        return "BASE";
    }

    @Override
    public boolean isBaseView() {
        return true;
    }

    public List<TableFieldVO> getFields() {
        return fields;
    }

    public void setFields(List<TableFieldVO> fields) {
        this.fields = fields;
    }

    public List<SearchMethodBaseVO> getSearchMethods() {
        return searchMethods;
    }

    public void setSearchMethods(List<SearchMethodBaseVO> searchMethods) {
        this.searchMethods = searchMethods;
    }

    public boolean hasPrimaryKey() {
        // Relies only on the inherited getPrimaryKey, so this is true exactly when that getter
        // returns a non-null value.
        return getPrimaryKey() != null;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    /**
     * Null when the mode is not set.
     */
    public StatsMode getStatGenerationMode() {
        return statGenerationMode;
    }

    public void setStatGenerationMode(StatsMode statGenerationMode) {
        this.statGenerationMode = statGenerationMode;
    }

    /**
     * With optimizations on, search methods without constraints write no CONSTRAINTS block.
     */
    public boolean isMetadataOptimizationsEnabled() {
        return metadataOptimizationsEnabled;
    }

    public void setMetadataOptimizationsEnabled(boolean metadataOptimizationsEnabled) {
        this.metadataOptimizationsEnabled = metadataOptimizationsEnabled;
    }

    public boolean isGetTableStats() {
        return getTableStats;
    }

    public void setGetTableStats(boolean getTableStats) {
        this.getTableStats = getTableStats;
    }

    public String getDataLoadQuery() {
        return dataLoadQuery;
    }

    public void setDataLoadQuery(String dataLoadQuery) {
        this.dataLoadQuery = dataLoadQuery;
    }
}
