/*
 * Register for custom wrapper schemas. Overriding newInstance makes the inherited copy build
 * copies of this class, so a copied custom schema root stays a MyWrapperMetaRegisterRawVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Schema register of a custom wrapper.
 */
public class MyWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO {

    protected static final long serialVersionUID = 1L;

    public MyWrapperMetaRegisterRawVO() {
        super();
    }

    public MyWrapperMetaRegisterRawVO(String name, String mapping, boolean output, int index, boolean required) {
        // The parent's five-argument constructor leaves the primary and unique flags false.
        super(name, mapping, output, index, required);
    }

    @Override
    public WrapperMetaRegisterRawVO newInstance() {
        return new MyWrapperMetaRegisterRawVO();
    }
}
