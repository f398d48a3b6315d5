/*
 * Describes a projection view: the wrapped base view, the alias it has in the FROM clause, and the
 * list of aliased expressions computed for each row. All three are set after construction; the
 * list starts empty and its setter replaces it instead of copying it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.LinkedList;
import java.util.List;

/**
 * A projection: the expressions computed for each row of the base.
 */
public class ProjectViewVO extends ViewVO {
    protected static final long serialVersionUID = 1L;

    private List<ProjectFunctionVO> projectFields = new LinkedList<ProjectFunctionVO>();
    private ViewWrapperVO baseTableWrapper;
    private String subViewAlias;

    @Override
    public String getType() {
        // Fixed tag that tells projection views apart from the other ViewVO kinds.
        return "PROJECT";
    }

    public List<ProjectFunctionVO> getProjectFields() {
        return projectFields;
    }

    public void setProjectFields(List<ProjectFunctionVO> projectFields) {
        this.projectFields = projectFields;
    }

    public ViewWrapperVO getBaseTableWrapper() {
        return baseTableWrapper;
    }

    public void setBaseTableWrapper(ViewWrapperVO baseTableWrapper) {
        this.baseTableWrapper = baseTableWrapper;
    }

    /**
     * The alias of the base in the FROM clause.
     */
    public String getSubViewAlias() {
        return subViewAlias;
    }

    public void setSubViewAlias(String subViewAlias) {
        this.subViewAlias = subViewAlias;
    }
}
