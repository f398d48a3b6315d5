/*
 * Simple schema value marked with the sapbw value interface. Overriding getCloneInstance makes the
 * inherited copy return an instance of this class with all simple fields filled in.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Simple value of a SAP BW wrapper schema.
 */
public class SAPBWWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements SAPBWWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1L;

    public SAPBWWrapperMetaSimpleRawVO() {
        super();
    }

    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        return new SAPBWWrapperMetaSimpleRawVO();
    }
}
