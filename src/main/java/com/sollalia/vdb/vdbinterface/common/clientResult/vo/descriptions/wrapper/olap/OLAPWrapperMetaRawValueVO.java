/*
 * Adds a measure flag, readable and settable, to the schema value contract for OLAP wrapper nodes
 * that may stand for a cube measure.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Schema value of an OLAP wrapper, which can act as a measure of the cube.
 */
public interface OLAPWrapperMetaRawValueVO extends WrapperMetaRawValueVO {

    boolean isMeasure();

    void setMeasure(boolean measure);
}
