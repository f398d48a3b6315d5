/*
 * Pairs an element name, stored through the inherited setName, with a description; toString always
 * labels the name as a view name and adds the description only when it is neither null nor empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import org.apache.commons.lang.StringUtils;

public class ElementInformationVO extends VDBObject {
    protected static final long serialVersionUID = -3279164014610092529L;

    private String description;

    public ElementInformationVO(String elementName, String description) {
        super.setName(elementName);
        this.description = description;
    }

    public String getElementDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "View name: " + getName() + (StringUtils.isNotEmpty(description) ? ", description: " + description : "");
    }
}
