/*
 * Describes a Java stored procedure. The name and class name are fixed at construction, while the
 * class path, jars, type-mapping flag, folder, description and element properties are optional and
 * stay null until their setters run.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * A stored procedure written in Java: its class, and the class path or jars it is loaded from.
 */
public class StoredProcedureVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private String className;

    /**
     * Both the class path list and the jar list are kept by reference. The jar list is typed
     * LinkedList, so a plain List cannot be passed to setJars.
     */
    private List<String> classPathList;

    private LinkedList<String> jars;

    /**
     * A Boolean rather than a boolean, so it has three states: null when never set, true or false.
     * Unboxing it while it is null throws a NullPointerException.
     */
    private Boolean use60TypeMapping;

    private String folder;

    private String description;

    private ElementPropertiesVO elementProperties;

    /**
     * className has no setter, so it is fixed here.
     */
    public StoredProcedureVO(String name, String className) {
        setName(name);
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public List<String> getClassPathList() {
        return classPathList;
    }

    public void setClassPathList(List<String> classPathList) {
        this.classPathList = classPathList;
    }

    public LinkedList<String> getJars() {
        return jars;
    }

    public void setJars(LinkedList<String> jars) {
        this.jars = jars;
    }

    /**
     * Whether the procedure maps its types as version 6.0 did.
     */
    public Boolean getUse60TypeMapping() {
        return use60TypeMapping;
    }

    public void setUse60TypeMapping(Boolean use60TypeMapping) {
        this.use60TypeMapping = use60TypeMapping;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }
}
