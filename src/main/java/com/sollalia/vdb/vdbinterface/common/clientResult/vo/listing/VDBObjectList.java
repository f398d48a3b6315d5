/*
 * Message result that wraps a list of elements. The list is stored as passed, with no copy, and
 * getElements returns that same list, null included.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.List;

/**
 * The elements a LIST statement returns, in the order the server gives them.
 *
 * @param <T> the type of the elements
 */
public class VDBObjectList<T> extends MessageVO {

    protected static final long serialVersionUID = 1L;

    private final List<T> elements;

    public VDBObjectList(List<T> elements) {
        this.elements = elements;
    }

    public List<T> getElements() {
        return elements;
    }
}
