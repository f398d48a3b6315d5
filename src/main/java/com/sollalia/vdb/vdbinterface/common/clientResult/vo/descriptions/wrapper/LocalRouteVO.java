/*
 * Holds a local file name and a route pattern. The constructor fixes the route type to "LOCAL"
 * after the parent's setup.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Route to a file of the server's file system. The route pattern selects several files.
 */
public class LocalRouteVO extends RouteVO {

    protected static final long serialVersionUID = 1L;

    private String fileName;

    private String routePattern;

    public LocalRouteVO() {
        super();
        super.setType("LOCAL");
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRoutePattern() {
        return routePattern;
    }

    public void setRoutePattern(String routePattern) {
        this.routePattern = routePattern;
    }

    @Override
    public String getDescription() {
        // The file name alone is the description, and it is null until setFileName runs.
        return fileName;
    }

    @Override
    public String toString() {
        // A null file name or pattern prints as 'null' inside the quotes, followed by the parent's
        // text.
        return "Local route file: '" + fileName + "' Pattern: '" + routePattern + "' " + super.toString();
    }
}
