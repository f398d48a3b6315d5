/*
 * One visite overload per concrete condition kind, so an implementation handles each kind in its
 * own method.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;

/**
 * Visitor over the kinds of conditions.
 */
public interface ConditionVisitor {

    /**
     * Java picks the overload by the compile-time type of the argument, so a value typed only as
     * ConditionVO cannot be passed in directly and dispatch goes through ConditionVO.accept.
     */
    void visite(ANDConditionVO condition);

    void visite(ORConditionVO condition);

    void visite(NOTConditionVO condition);

    void visite(SimpleConditionVO condition);
}
