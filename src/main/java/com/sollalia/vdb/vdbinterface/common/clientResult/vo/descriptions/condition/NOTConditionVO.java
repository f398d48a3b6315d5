/*
 * Wraps one sub-condition that is negated, reports type code 3 and hands itself to a visitor. copy
 * builds a new NOT node that holds the sub-condition's own copy instead of the same object.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 *	Represents a NOT Condition
 */
public class NOTConditionVO extends ConditionVO {
	
	/**
	 * The version UID.
	 */
	protected static final long serialVersionUID = 3258412828799873081L;
	/**
	 * Sub-condition which is negated.
	 */
	private ConditionVO subCondition;

	public NOTConditionVO() {

	}

	/**
	 * Type code of a NOT condition.
	 */
	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);		
	}
	
	public ConditionVO getSubCondition() {
		return subCondition;
	}

	public void setSubCondition(ConditionVO subCondition) {
		this.subCondition = subCondition;
	}
	
	@Override
	public Object copy() {
		NOTConditionVO copy = new NOTConditionVO();
		// A NOT node without a sub-condition still copies, and its copy keeps the sub-condition
		// null.
		if (this.getSubCondition() != null){
			copy.setSubCondition((ConditionVO)this.getSubCondition().copy());
		}
		return copy;
	}
}
