/*
 * Has one overload per schema node kind. Each node's accept picks the overload by calling
 * visite(this) with its own static type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Visitor of the kinds of schema values of a wrapper.
 */
public interface WrapperMetaRawValueVOVisitor {

    void visite(WrapperMetaSimpleRawVO simple);

    void visite(WrapperMetaRegisterRawVO register);

    void visite(WrapperMetaArrayRawVO array);
}
