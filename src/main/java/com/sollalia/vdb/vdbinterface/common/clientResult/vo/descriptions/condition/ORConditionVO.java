package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a OR Condition
 */
public class ORConditionVO extends ConditionVO {
	/**
	 * The version UID.
	 */
	protected static final long serialVersionUID = 3256725091252581944L;
	/**
	 * Joined Sub-conditions by OR.
	 */
	private List<ConditionVO> subConditions = new LinkedList<ConditionVO>();

	public ORConditionVO() {

	}

	/**
	 * Type code of an OR condition.
	 */
	@Override
	public int getType() {
		// Code 2, matching the scheme 0 simple, 1 AND, 3 NOT.
		return 2;
	}

	@Override
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);		
	}
	
	/**
	 * Add a {@link ConditionVO} to this ORCondition.
	 * 
	 * @param con The {@link ConditionVO} to add.
	 */
	public void addSubCondition(ConditionVO con){
		this.subConditions.add(con);
	}

	/**
	 * Returns the live list, so changes to it change this condition.
	 */
	public List<ConditionVO> getSubConditions() {
		return subConditions;
	}
	
	public void setSubConditions(List<ConditionVO> subConditions) {
		this.subConditions = subConditions;
	}
	
	@Override
	public ORConditionVO copy() {
		ORConditionVO copy = new ORConditionVO();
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
