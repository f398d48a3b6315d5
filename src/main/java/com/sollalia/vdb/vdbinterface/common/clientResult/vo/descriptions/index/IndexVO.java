/*
 * Describes one index as a value object. The name, target, structure and columns are fixed by the
 * constructor, while the column orders, the primary-key and unique flags, the cache DDL and the
 * two origin flags are set afterwards through setters. isCacheIndex is derived from the target, so
 * it cannot disagree with getIndexTarget.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;
import java.util.Map;

/**
 * An index of a view or of its cache: its columns, each with an optional order, and whether it is
 * a primary or unique index.
 */
public class IndexVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Whether the index is declared on the view or built on the cache of the view.
     */
    public enum IndexTarget {
        VIEW, CACHE
    }

    /**
     * Structure of the index; OTHER is not written in VQL.
     */
    public enum IndexType {
        BTREE, HASH, BITMAP, OTHER
    }

    public enum ColumnOrder {
        ASC, DESC
    }

    private final IndexTarget indexTarget;

    private final IndexType indexType;

    private final List<String> columns;

    /**
     * Null until setColumnOrder is called, and the map is kept as given. A column of getColumns
     * with no entry here has no explicit order, so readers need to handle both a null map and a
     * missing key.
     */
    private Map<String, ColumnOrder> columnOrder;

    private boolean primaryKey;

    private boolean unique;

    /**
     * DDL used to create a cache index in the cache database.
     */
    private String customDDL;

    /**
     * Defined by a user, not taken from the source.
     */
    private boolean userDefined = true;

    /**
     * Taken from a view this one is built on.
     */
    private boolean propagated;

    /**
     * The column list is stored by reference, so later changes by the caller show through
     * getColumns. userDefined starts true and propagated starts false, so a new index counts as
     * user-defined until setUserDefined(false) is called.
     */
    public IndexVO(String name, IndexTarget indexTarget, IndexType indexType, List<String> columns) {
        setName(name);
        this.indexTarget = indexTarget;
        this.indexType = indexType;
        this.columns = columns;
    }

    public IndexTarget getIndexTarget() {
        return indexTarget;
    }

    public IndexType getIndexType() {
        return indexType;
    }

    public List<String> getColumns() {
        return columns;
    }

    /**
     * Order of the columns that have one, by column name.
     */
    public Map<String, ColumnOrder> getColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(Map<String, ColumnOrder> columnOrder) {
        this.columnOrder = columnOrder;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isCacheIndex() {
        // Calling equals on the constant makes a null target yield false rather than throw a
        // NullPointerException.
        return IndexTarget.CACHE.equals(indexTarget);
    }

    public String getCustomDDL() {
        return customDDL;
    }

    public void setCustomDDL(String customDDL) {
        this.customDDL = customDDL;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public boolean getPropagated() {
        return propagated;
    }

    public void setPropagated(boolean propagated) {
        this.propagated = propagated;
    }
}
