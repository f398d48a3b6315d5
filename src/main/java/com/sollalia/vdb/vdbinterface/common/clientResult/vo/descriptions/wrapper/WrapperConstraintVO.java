/*
 * Names a constraint and the columns it covers, passing both unchanged to ConstraintVO, which
 * holds them. WrapperForeignKeyVO extends it with a referenced relation.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;

import java.util.List;

/**
 * Primary key of the relation that a wrapper reads.
 */
public class WrapperConstraintVO extends ConstraintVO {

    protected static final long serialVersionUID = 1L;

    public WrapperConstraintVO(String name, List<String> columns) {
        super(name, columns);
    }
}
