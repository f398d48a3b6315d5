/*
 * Describes a trigger by its name, type, affected operation, view and procedure, all fixed at
 * construction with no setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A trigger that calls a stored procedure when an operation reaches a view.
 */
public class TriggerVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * Trigger type: the procedure runs instead of the operation, for every query.
     */
    public static final String TYPE_INSTEAD_OF_GLOBAL = "INSTEAD OF GLOBAL";

    /**
     * Affected operation: SELECT.
     */
    public static final String OPERATION_SELECT = "SELECT";

    /**
     * The type and operation are plain strings and are not checked against TYPE_INSTEAD_OF_GLOBAL
     * or OPERATION_SELECT, so any value is stored as given.
     */
    private final String triggerType;
    private final String affectedOperation;
    /**
     * The view and the procedure are referred to by name only, so nothing here checks that they
     * exist.
     */
    private final String viewName;
    private final String procedureName;

    public TriggerVO(String name, String triggerType, String affectedOperation, String viewName, String procedureName) {
        setName(name);
        this.triggerType = triggerType;
        this.affectedOperation = affectedOperation;
        this.viewName = viewName;
        this.procedureName = procedureName;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public String getAffectedOperation() {
        return affectedOperation;
    }

    public String getViewName() {
        return viewName;
    }

    public String getProcedureName() {
        return procedureName;
    }
}
