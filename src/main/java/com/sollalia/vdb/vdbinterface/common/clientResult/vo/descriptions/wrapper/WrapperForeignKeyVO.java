/*
 * Adds to a wrapper constraint the relation and the columns it points at. All four values are
 * fixed at construction and returned as given.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;

/**
 * Foreign key of the relation that a wrapper reads: its columns refer to the columns of another
 * relation of the same source.
 */
public class WrapperForeignKeyVO extends WrapperConstraintVO {

    protected static final long serialVersionUID = 1L;

    private final String referencedRelation;

    private final List<String> referencedColumns;

    public WrapperForeignKeyVO(String name, List<String> columns, String referencedRelation, List<String> referencedColumns) {
        super(name, columns);
        this.referencedRelation = referencedRelation;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through getReferencedColumns.
        this.referencedColumns = referencedColumns;
    }

    public String getReferencedRelation() {
        return referencedRelation;
    }

    public List<String> getReferencedColumns() {
        return referencedColumns;
    }
}
