/*
 * Base for the values of a wrapper schema, holding a name, a mapping and five flags. Subclasses
 * build values through one of the two protected constructors and can take another value's flags
 * with copyFlags. Afterwards, only the mapping can be changed through a setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * What the kinds of values of a wrapper schema share.
 */
public abstract class AbstractWrapperMetaRawValueVO extends VDBObject implements WrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1L;

    private String mapping;

    /**
     * Starts true, so a value built with the no-argument constructor is an output, while its other
     * flags stay false, its index stays 0 and its mapping stays null.
     */
    private boolean output = true;

    private boolean primaryKey;

    private int index;

    private boolean required;

    private boolean unique;

    protected AbstractWrapperMetaRawValueVO() {
        super();
    }

    protected AbstractWrapperMetaRawValueVO(String name, String mapping, boolean output, boolean primaryKey, int index,
            boolean required, boolean unique) {
        super();
        setName(name);
        this.mapping = mapping;
        this.output = output;
        this.primaryKey = primaryKey;
        this.index = index;
        this.required = required;
        this.unique = unique;
    }

    @Override
    public String getMapping() {
        return mapping;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    /**
     * Whether the value is part of the output of the wrapper.
     */
    @Override
    public boolean isOutput() {
        return output;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Whether a query must give a value for it.
     */
    public boolean isRequired() {
        return required;
    }

    public boolean isUnique() {
        return unique;
    }

    /**
     * Takes the flags of another value, for copies.
     */
    protected void copyFlags(AbstractWrapperMetaRawValueVO other) {
        // Copies the five flags but not the name or the mapping, so a copy keeps its own identity
        // and mapping. other must not be null, since its fields are read directly.
        this.output = other.output;
        this.primaryKey = other.primaryKey;
        this.index = other.index;
        this.required = other.required;
        this.unique = other.unique;
    }

}
