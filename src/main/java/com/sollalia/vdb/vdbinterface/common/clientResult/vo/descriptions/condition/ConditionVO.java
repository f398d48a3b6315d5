/*
 * Abstract node of a condition tree: each concrete kind reports its numeric type, hands itself to
 * a visitor and can copy itself deeply.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 * A condition tree node: simple (0), AND (1), OR (2) or NOT (3).
 */
public abstract class ConditionVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    public abstract int getType();

    public abstract void accept(ConditionVisitor visitor);

    /**
     * Deep copy of the condition tree.
     */
    public abstract Object copy();
}
