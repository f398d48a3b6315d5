/*
 * Parameter value that is a whole RouteVO, so a custom parameter can name where data is read from.
 * The route object is kept by reference, and accept dispatches through the visitor like the other
 * value kinds.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;

/**
 * Route value of a parameter.
 */
public class MyWrapperParameterRouteValueVO extends MyWrapperParameterValueVO {

    protected static final long serialVersionUID = 1L;

    private final RouteVO value;

    public MyWrapperParameterRouteValueVO(String name, RouteVO value, boolean envDependent) {
        super(name, envDependent);
        // The field is final, but the RouteVO it refers to still has setters, so its contents can
        // change.
        this.value = value;
    }

    public RouteVO getValue() {
        return value;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor) {
        visitor.visite(this);
    }
}
