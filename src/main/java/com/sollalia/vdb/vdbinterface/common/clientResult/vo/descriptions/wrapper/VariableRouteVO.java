/*
 * Route that carries its data as a content string. The constructor sets the type "VARIABLE", and
 * both getDescription and toString are built from that content.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Route whose data is given in the route itself.
 */
public class VariableRouteVO extends RouteVO {

    protected static final long serialVersionUID = 1L;

    private String content;

    public VariableRouteVO() {
        super();
        super.setType("VARIABLE");
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getDescription() {
        // Returns the content as stored, or null if it was never set.
        return content;
    }

    @Override
    public String toString() {
        return "Variable route content: '" + content + "' " + super.toString();
    }
}
