package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a AND Condition
 */
public class ANDConditionVO extends ConditionVO {

	/**
	 * The version UID.
	 */
	protected static final long serialVersionUID = 3617856386844012849L;

	/**
	 * Joined Sub-conditions by AND.
	 */
	private List<ConditionVO> subConditions = new LinkedList<ConditionVO>();

	public ANDConditionVO() {

	}

	@Override
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/**
	 * Type code of an AND condition.
	 */
	@Override
	public int getType() {
		// Type codes across conditions: 0 simple, 1 AND, 2 OR, 3 NOT.
		return 1;
	}
	
	/**
	 * Add a {@link ConditionVO} to this ANDCondition.
	 * 
	 * @param con The {@link ConditionVO} to add.
	 */
	public void addCondition(ConditionVO con){
		this.subConditions.add(con);
	}
	
	public void addConditions(List<ConditionVO> cons){
		this.subConditions.addAll(cons);
	}
	
	/**
	 * Returns the live list, so changes to it change this condition.
	 */
	public List<ConditionVO> getSubConditions(){
		return this.subConditions;
	}
	
	public void setSubConditions(List<ConditionVO> subConditions) {
		this.subConditions = subConditions;
	}
	
	@Override
	public ANDConditionVO copy() {
		ANDConditionVO copy = new ANDConditionVO();
		if (this.getSubConditions() != null){
			List<ConditionVO> copySubConds = new LinkedList<ConditionVO>();
			for(ConditionVO copySubCond :  this.getSubConditions()){
				copySubConds.add((ConditionVO)copySubCond.copy());
			}
			copy.setSubConditions(copySubConds);
		}
		return copy;
	}
}
