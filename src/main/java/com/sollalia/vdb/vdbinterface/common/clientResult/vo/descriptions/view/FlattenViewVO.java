/*
 * Describes a flatten view, which yields one row for each element of an array field of the view
 * wrapped by subTableWrapper. The alias and the projected fields are set on it after construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.LinkedList;
import java.util.List;

/**
 * One row for each element of an array field of the sub view.
 */
public class FlattenViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    private ViewWrapperVO subTableWrapper;
    private String viewAlias;
    /**
     * Starts empty; setProjectFields replaces the list instead of copying it.
     */
    private List<ProjectFunctionVO> projectFields = new LinkedList<ProjectFunctionVO>();

    @Override
    public String getType() {
        // Fixed tag that tells flatten views apart from the other ViewVO kinds.
        return "FLATTEN";
    }

    public ViewWrapperVO getSubTableWrapper() {
        return subTableWrapper;
    }

    public void setSubTableWrapper(ViewWrapperVO subTableWrapper) {
        this.subTableWrapper = subTableWrapper;
    }

    public String getViewAlias() {
        return viewAlias;
    }

    public void setViewAlias(String viewAlias) {
        this.viewAlias = viewAlias;
    }

    /**
     * The flattened fields; the first one when there is no alias.
     */
    public List<ProjectFunctionVO> getProjectFields() {
        return projectFields;
    }

    public void setProjectFields(List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }
}
