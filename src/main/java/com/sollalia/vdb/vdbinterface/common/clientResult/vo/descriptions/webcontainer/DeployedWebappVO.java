/*
 * Records a deployed web application by its inherited name and one final flag that tells a widget
 * from a web service. Both are fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A web service or a widget deployed in the web container.
 */
public class DeployedWebappVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final boolean widget;

    public DeployedWebappVO(String name, boolean widget) {
        setName(name);
        this.widget = widget;
    }

    public boolean isWidget() {
        return widget;
    }
}
