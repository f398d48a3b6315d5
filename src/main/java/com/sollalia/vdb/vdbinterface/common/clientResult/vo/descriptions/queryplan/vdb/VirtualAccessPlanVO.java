/*
 * Plan node of type VIRTUAL_PLAN (7) that can also carry a wrapper plan, per-view index sets, a
 * view type, a cost optimization name and a delegated-combination flag. Its sub-plan list joins
 * the inherited children with the wrapper plan, so tree walks reach the wrapper unless a caller
 * asks for it to be left out.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VirtualAccessPlanVO extends VDBAccessPlanVO {

	protected static final long serialVersionUID = 3801868568739701111L;

	// Attributes
	private WrapperPlanVO wrapperPlan;
	private String viewType;
	/**
	 * Created eagerly and final, so getIndexes never returns null and hands back this live map.
	 */
	private final Map<ElementReferenceVO, Set<IndexVO>> indexes = new HashMap<ElementReferenceVO, Set<IndexVO>>();
	private boolean delegatedCombination = false;
	private String costOptimizationName;
	
	// => Generic methods
	public int getType() {
		return VIRTUAL_PLAN;
	}

	// => Specific methods
	public WrapperPlanVO getWrapperPlan() {
		return wrapperPlan;
	}

	public void setWrapperPlanVO(WrapperPlanVO wrapperPlan) {
		this.wrapperPlan = wrapperPlan;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
		return this.indexes;
	}

	/**
	 * Uses put, so a second call for the same view replaces that view's earlier index set instead
	 * of merging with it.
	 */
	public void addIndex(ElementReferenceVO indexedView, Set<IndexVO> index) {
		this.indexes.put(indexedView, index);
	}

	public boolean isDelegatedCombination() {
		return this.delegatedCombination;
	}

	public void setDelegatedCombination(boolean delegatedCombination) {
		this.delegatedCombination = delegatedCombination;
	}

	public String getCostOptimizationName() {
		return costOptimizationName;
	}

	public void setCostOptimizationName(String costOptimizationName) {
		this.costOptimizationName = costOptimizationName;
	}
	
	@Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
	
	@Override
	public List getSubExecutionPlans() {
		// By default the wrapper plan is included.
		return getSubExecutionPlans(true);
	}
	
	public List getSubExecutionPlans(boolean includeWrapperPlan) {
		// A new list is built on each call, with inherited children first and the wrapper plan
		// last. Example: two children plus a wrapper give three entries, or two when
		// includeWrapperPlan is false; a null inherited list counts as no children.
		List result = new LinkedList();
	    if (super.getSubExecutionPlans() != null) {
	        result.addAll(super.getSubExecutionPlans());
	    }
	    if (includeWrapperPlan && this.wrapperPlan != null) {
	        result.add(this.wrapperPlan);
	    }
	    return result;
	}
	
}
