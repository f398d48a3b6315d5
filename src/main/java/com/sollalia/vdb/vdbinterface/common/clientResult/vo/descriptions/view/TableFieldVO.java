/*
 * Describes one declared field of a table or interface view: a fixed name and type, plus a list of
 * properties that can be replaced later. The name is also kept as a self-projection, so code that
 * handles projections can treat a declared field the same way.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.LinkedList;
import java.util.List;

/**
 * A declared field of a table or interface view: its name, type and properties.
 */
public class TableFieldVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final ProjectFunctionVO fieldName;
    private final TypeVO fieldType;
    private List<TableFieldPropertyVO> properties = new LinkedList<TableFieldPropertyVO>();

    public TableFieldVO(String name, TypeVO fieldType) {
        // For example, the name id becomes FieldVO("id") aliased id, so the projection's name,
        // taken from its alias, is also id.
        this.fieldName = new ProjectFunctionVO(new FieldVO(name), name);
        this.fieldType = fieldType;
        // The same name is also set on this object, so getName and getFieldName().getName() always
        // agree.
        setName(name);
    }

    /**
     * The field as a projection of itself, aliased by its own name.
     */
    public ProjectFunctionVO getFieldName() {
        return fieldName;
    }

    public TypeVO getFieldType() {
        return fieldType;
    }

    public List<TableFieldPropertyVO> getProperties() {
        return properties;
    }

    public void setProperties(List<TableFieldPropertyVO> properties) {
        // Replaces the list instead of copying it, and the list starts empty when this is never
        // called.
        this.properties = properties;
    }
}
