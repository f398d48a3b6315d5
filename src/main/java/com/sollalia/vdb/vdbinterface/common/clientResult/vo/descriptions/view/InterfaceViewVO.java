/*
 * Describes an interface view: fields declared on their own, the view that implements them, and
 * for each interface field the implementation's expression that supplies it. All three are set
 * after construction; the field list and the mapping start empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An interface view: declared fields, and the view that implements them.
 */
public class InterfaceViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    private ViewWrapperVO implementationViewWrapper;
    private List<TableFieldVO> fields = new LinkedList<TableFieldVO>();
    /**
     * The mapping is a LinkedHashMap, so it iterates in the order the interface fields were
     * mapped.
     */
    private Map<String, String> implementationMappings = new LinkedHashMap<String, String>();

    @Override
    public String getType() {
        // Fixed tag that tells interface views apart from the other ViewVO kinds.
        return "INTERFACE";
    }

    public ViewWrapperVO getImplementationViewWrapper() {
        return implementationViewWrapper;
    }

    public void setImplementationViewWrapper(ViewWrapperVO implementationViewWrapper) {
        this.implementationViewWrapper = implementationViewWrapper;
    }

    public List<TableFieldVO> getFields() {
        return fields;
    }

    public void setFields(List<TableFieldVO> fields) {
        this.fields = fields;
    }

    /**
     * Interface field name to the implementation's expression for it.
     */
    public Map<String, String> getImplementationMappings() {
        return implementationMappings;
    }

    public void setImplementationMappings(Map<String, String> implementationMappings) {
        this.implementationMappings = implementationMappings;
    }
}
