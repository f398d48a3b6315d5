/*
 * Leaf node of the schema tree: a named, mapped value with a Java class, optional extension
 * parameters, two flags and a default value. Most fields are set only through the long
 * constructor; defaultValue and extern also have setters. copy builds its blank instance through
 * getCloneInstance, so subclasses keep their class, and then fills in this class's fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.HashMap;

/**
 * A value of a wrapper schema with a Java type, such as a column of a table.
 */
public class WrapperMetaSimpleRawVO extends AbstractWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1L;

    /**
     * May be null; toString then prints "null" for the type.
     */
    protected Class type;

    private HashMap<String, String> extensionParameters;

    /**
     * The value cannot be used as an input of a query.
     */
    private boolean outputOnly;

    /**
     * The value is given by the query and not read from the source.
     */
    private boolean extern;

    private Object defaultValue;

    public WrapperMetaSimpleRawVO() {
        super();
    }

    public WrapperMetaSimpleRawVO(String name, String mapping, boolean output, int index, boolean required, Class type,
            boolean primaryKey, boolean uniqueKey, HashMap<String, String> extensionParameters, boolean outputOnly,
            boolean extern) {
        // primaryKey and uniqueKey are passed on with output, index and required, in the order the
        // base constructor takes them.
        super(name, mapping, output, primaryKey, index, required, uniqueKey);
        this.type = type;
        this.extensionParameters = extensionParameters;
        this.outputOnly = outputOnly;
        this.extern = extern;
    }

    public Class getType() {
        return type;
    }

    public HashMap<String, String> getExtensionParameters() {
        return extensionParameters;
    }

    public boolean isOutputOnly() {
        return outputOnly;
    }

    public boolean isExtern() {
        return extern;
    }

    public void setExtern(boolean extern) {
        this.extern = extern;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * A blank instance of the class of this value, that copy fills.
     */
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        return new WrapperMetaSimpleRawVO();
    }

    @Override
    public void accept(WrapperMetaRawValueVOVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * Copies the fields of this class; subclasses copy the rest.
     */
    @Override
    public Object copy() {
        final WrapperMetaSimpleRawVO copy = getCloneInstance();
        copy.setName(getName());
        copy.setMapping(getMapping());
        copy.copyFlags(this);
        copy.type = this.type;
        // The extension map is copied into a new HashMap, so the copy can change its parameters
        // without touching the original. type and defaultValue are shared by reference.
        copy.extensionParameters = this.extensionParameters == null ? null
                : new HashMap<String, String>(this.extensionParameters);
        copy.outputOnly = this.outputOnly;
        copy.extern = this.extern;
        copy.defaultValue = this.defaultValue;
        return copy;
    }

    @Override
    public String toString(String prefix) {
        // A null mapping leaves out the "= ..." part. For example, SIMPLE(id : java.lang.Integer)
        // is printed instead of SIMPLE(id = "ID" : java.lang.Integer).
        return prefix + "SIMPLE(" + getName() + ((getMapping() != null) ? " = \"" + getMapping() + "\"" : "")
                + " : " + (type != null ? type.getName() : null) + ")";
    }

    @Override
    public String toString() {
        return toString("");
    }
}
