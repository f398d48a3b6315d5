/*
 * A visitor contract with one visite overload for each kind of value a custom wrapper parameter
 * can hold: string, route, boolean, integer, long, float, double and decimal. The static class of
 * the value object picks the overload, so each kind is handled in its own method. Adding a kind
 * means adding an overload here and in every implementation.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

/**
 * Visitor of the kinds of values of the parameters of custom data sources and wrappers.
 */
public interface MyWrapperParameterValueVOVisitor {

    /**
     * Every overload returns nothing, so an implementation keeps whatever it builds in its own
     * fields.
     */
    void visite(MyWrapperParameterStringValueVO vo);

    void visite(MyWrapperParameterRouteValueVO vo);

    void visite(MyWrapperParameterBooleanValueVO vo);

    void visite(MyWrapperParameterIntegerValueVO vo);

    void visite(MyWrapperParameterLongValueVO vo);

    void visite(MyWrapperParameterFloatValueVO vo);

    void visite(MyWrapperParameterDoubleValueVO vo);

    /**
     * Decimal values get their own overload, apart from float and double.
     */
    void visite(MyWrapperParameterDecimalValueVO vo);
}
