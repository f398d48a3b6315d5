/*
 * Declares one visite overload per concrete plan node kind. A node's accept calls
 * visitor.visite(this), where this has the node's own static type, so Java selects the matching
 * overload, as WrapperPlanVO shows.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

/**
 * Visitor over the kinds of execution plan nodes.
 */
public interface ExecutionPlanVisitor {

    void visite(VirtualAccessPlanVO plan);

    void visite(InsertAccessPlanVO plan);

    void visite(UpdateAccessPlanVO plan);

    /**
     * A new node kind needs its own overload here, and every implementing visitor must then add
     * it.
     */
    void visite(InsertIntoExecutionPlanVO plan);

    void visite(WrapperPlanVO plan);
}
