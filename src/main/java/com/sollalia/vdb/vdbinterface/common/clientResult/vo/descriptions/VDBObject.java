/*
 * Base of the description objects: one mutable name, null until a subclass constructor or a caller
 * sets it, plus a protected clone that subclasses can widen.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Description of an element of the server: the base of every description object.
 */
public class VDBObject extends MessageVO implements Cloneable {
    protected static final long serialVersionUID = 1L;

    private String name;

    public VDBObject() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to the MessageVO clone and passes its checked exception on to the caller.
        return super.clone();
    }
}
