/*
 * Names one object type of the source. The name goes to VDBObject, and toString returns it alone,
 * so a list of these prints just the names.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * An object type of Salesforce, named by the name of this object.
 */
public class SalesforceObjectInfoVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    public SalesforceObjectInfoVO(String name) {
        setName(name);
    }

    @Override
    public String toString() {
        return getName();
    }
}
