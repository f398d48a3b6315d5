/*
 * Marks a remote-table plan node with the type code INSERT_INTO_PLAN and carries three boolean
 * flags for refresh, truncation and creation of the remote table, all false until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

public class InsertIntoExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {
	
    
    protected static final long serialVersionUID = -8525384721208296578L;
    
    private boolean refreshCommand= false;
	private boolean truncateRemoteTable = false;
	private boolean createRemoteTable = false;
	
	
	
	@Override
	public int getType() {
		 // Always 19, the INSERT_INTO_PLAN code defined in VDBAccessPlanVO.
		 return VDBAccessPlanVO.INSERT_INTO_PLAN;
	}

	/**
	 * @return the truncateRemoteTable
	 */
	public boolean isTruncateRemoteRemoteTable() {
		return truncateRemoteTable;
	}

	/**
	 * @param truncateRemoteTable the truncateRemoteTable to set
	 */
	public void setTruncateRemoteRemoteTable(boolean truncateRemoteTable) {
		this.truncateRemoteTable = truncateRemoteTable;
	}

	/**
	 * @return the createRemoteTable
	 */
	public boolean isCreateRemoteRemoteTable() {
		return createRemoteTable;
	}

	/**
	 * @param createRemoteTable the createRemoteTable to set
	 */
	public void setCreateRemoteRemoteTable(boolean createRemoteTable) {
		this.createRemoteTable = createRemoteTable;
	}

	/**
	 * @return the refreshCommand
	 */
	public boolean isRefreshCommand() {
		return refreshCommand;
	}

	/**
	 * @param refreshCommand the refreshCommand to set
	 */
	public void setRefreshCommand(boolean refreshCommand) {
		this.refreshCommand = refreshCommand;
	}

	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		// Passing this with its static type selects, at compile time, the visitor overload for
		// this class, which is how each plan class gets its own visitor handling.
		visitor.visite(this);		
	}
	
	

    
    

}
