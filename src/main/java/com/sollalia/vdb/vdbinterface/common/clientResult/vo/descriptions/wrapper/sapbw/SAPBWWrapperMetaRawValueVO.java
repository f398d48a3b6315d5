package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Schema value of a SAP BW wrapper.
 */
public interface SAPBWWrapperMetaRawValueVO extends WrapperMetaRawValueVO {
}
