/*
 * Extends the data movement plan with a single child execution plan and remote table details:
 * catalog, schema and a replace flag. The child is exposed both directly and, through
 * getSubExecutionPlans, as a list, so generic plan-tree code can walk it like any other node.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractRemoteTableExecutionPlanVO extends DataMovementAccessPlanVO{
	
	
	private static final long serialVersionUID = -715877482413300668L;

	/**
	 * The one child plan; null means this node reports no sub-plans.
	 */
	private ExecutionPlanVO subExecutionPlan;

	// Remote Table definition
	private String dataSourceRemoteCatalog = null;

	private String dataSourceRemoteSchema = null;

	/**
	 * Stays false until setReplaceRemoteTable is called.
	 */
	private boolean replaceRemoteTable = false;

	@Override
	public List<ExecutionPlanVO> getSubExecutionPlans() {
		 // A new list is built on each call, holding either nothing or just the child, so callers
		 // that modify it do not change this node.
		 List<ExecutionPlanVO> subPlans = new LinkedList<ExecutionPlanVO>();
	        if (subExecutionPlan != null) {
	            subPlans.add(subExecutionPlan);
	        }
	        return subPlans;
	}

	

	/**
	 * @param executionPlan the subExecutionPlan to set
	 */
	public void setSubExecutionPlan(ExecutionPlanVO executionPlan) {
		this.subExecutionPlan = executionPlan;
	}
	
	
	/**
	 * Unlike getSubExecutionPlans, returns the stored child itself, or null when none is set.
	 */
	public ExecutionPlanVO getSubExecutionPlan() {
		return this.subExecutionPlan;
	}

	/**
	 * @return the dataSourceRemoteCatalog
	 */
	public String getDataSourceRemoteCatalog() {
		return dataSourceRemoteCatalog;
	}

	/**
	 * @param dataSourceRemoteCatalog the dataSourceRemoteCatalog to set
	 */
	public void setDataSourceRemoteCatalog(String dataSourceRemoteCatalog) {
		this.dataSourceRemoteCatalog = dataSourceRemoteCatalog;
	}

	/**
	 * @return the dataSourceRemoteSchema
	 */
	public String getDataSourceRemoteSchema() {
		return dataSourceRemoteSchema;
	}

	/**
	 * @param dataSourceRemoteSchema the dataSourceRemoteSchema to set
	 */
	public void setDataSourceRemoteSchema(String dataSourceRemoteSchema) {
		this.dataSourceRemoteSchema = dataSourceRemoteSchema;
	}

	/**
	 * @return the replaceRemoteTable
	 */
	public boolean isReplaceRemoteTable() {
		return replaceRemoteTable;
	}

	/**
	 * @param replaceRemoteTable the replaceRemoteTable to set
	 */
	public void setReplaceRemoteTable(boolean replaceRemoteTable) {
		this.replaceRemoteTable = replaceRemoteTable;
	}
	
	

}
