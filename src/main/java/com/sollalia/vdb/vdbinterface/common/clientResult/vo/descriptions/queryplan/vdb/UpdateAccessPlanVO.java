package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;

/**
 * A simple information container, holding information about an UPDATE access plan.
 * <br>
 * See also the documentation of superclass {@link IDUAccessPlanVO}.
 * 
 */
public class UpdateAccessPlanVO extends IDUAccessPlanVO {

	/**
	 * The condition and the column map are both null until set, and their getters return them as
	 * stored.
	 */
	protected static final long serialVersionUID = 6746885360835150401L;
	
	
	/** Condition of the UPDATE statement. */
	private ConditionVO condition;
	
	/** Mapping between database column and value as specified in the SQL. */
	private Map<FieldVO, FunctionParameterVO> columnValueMap;
	
	
	
	/**
	 * @return the condition
	 */
	public ConditionVO getCondition() {
		return condition;
	}
	

	/**
	 * @param condition the condition to set
	 */
	public void setCondition(ConditionVO condition) {
		this.condition = condition;
	}
	

	/**
	 * @return the columnValueMap
	 */
	public Map<FieldVO, FunctionParameterVO> getColumnValueMap() {
		return columnValueMap;
	}
	

	/**
	 * @param columnValueMap the columnValueMap to set
	 */
	public void setColumnValueMap(Map<FieldVO, FunctionParameterVO> columnValueMap) {
		this.columnValueMap = columnValueMap;
	}


	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		// Dispatches to the visitor overload for this class.
		visitor.visite(this);
	}

}
