/*
 * Adds a list of related view references and a filter condition to the named, described element,
 * and appends both after the parent's text in toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationalElementInformationVO extends ElementInformationVO {

    protected static final long serialVersionUID = -4841622667760668098L;

    private List<ElementReferenceVO> relatedViews;
    private String filterCondition;

    public NavigationalElementInformationVO(String elementName,
                                            String description,
                                            List<ElementReferenceVO> relatedViews,
                                            String filterCondition) {
        // A null list is replaced by an empty one so toString can call isEmpty without a null
        // check; a non-null list is kept as the same reference, so later changes to it show here.
        super(elementName, description);
        if (relatedViews == null) {
            this.relatedViews = new ArrayList<>();
        } else {
            this.relatedViews = relatedViews;
        }
        this.filterCondition = filterCondition;
    }

    public List<ElementReferenceVO> getRelatedViews() {
        return relatedViews;
    }

    public String getFilterCondition() {
        return filterCondition;
    }

    /**
     * For example, no related views and the filter "x > 1" give the parent's text followed by ",
     * filter condition: x > 1".
     */
    @Override
    public String toString() {
        // Each part is printed only when it has content.
        return super.toString()
                + (!relatedViews.isEmpty() ? ", associated views: " + relatedViews.toString() : "")
                + (StringUtils.isNotEmpty(filterCondition) ? ", filter condition: " + filterCondition : "");
    }

}
