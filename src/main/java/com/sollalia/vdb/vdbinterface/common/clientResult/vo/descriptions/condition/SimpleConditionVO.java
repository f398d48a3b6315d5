package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a Simple Condition
 * <br><br>
 * <code>SIMPLE CONDITION: condition :== &lt;leftSide&gt; &lt;operator&gt; &lt;rigthSide&gt;</code> BNF for simple conditions
 * <br><br>
 */
public class SimpleConditionVO extends ConditionVO {

	/**
	 * The version UID.
	 */
	protected static final long serialVersionUID = 3977859592078570036L;
	/**
	 * Left side of the condition:
	 * <code>&lt;leftSide&gt; &lt;operator&gt; &lt;rigthSide&gt;</code>.
	 */
	private FunctionParameterVO left;
	/**
	 * Operator using: <code>&lt;leftSide&gt; &lt;operator&gt; &lt;rigthSide&gt;</code>.
	 */
	private String operatorName;
	/**
	 * Right side of the condition:
	 * <code>&lt;leftSide&gt; &lt;operator&gt; &lt;rigthSide&gt;</code>.
	 */
	private List<FunctionParameterVO> rights;

	/**
	 * Determines if the simple condition can be used as a
	 * boolean value expression.
	 */
	private boolean booleanValueExpr = false;
	
	/**
	 * Leaves left, operator and right operands null until set.
	 */
	public SimpleConditionVO() {

	}

	/**
	 * The right-hand list is stored by reference, not copied.
	 */
	public SimpleConditionVO(FunctionParameterVO left, String opName, List<FunctionParameterVO> rigths) {
		this.left = left;
		this.rights = rigths;
		this.operatorName = opName;
	}

	/**
	 * Arrays.asList gives a fixed-size list, so adding to getRigths() throws
	 * UnsupportedOperationException. A null argument gives a one-element list holding null.
	 */
	public SimpleConditionVO(FunctionParameterVO left, String opName, FunctionParameterVO rigth) {
		this(left, opName, Arrays.asList(rigth));
	}
	
	/**
	 * Set if the simple condition can be used as value expression.
	 * 
	 * @param value TRUE if it can be used as value expression, FALSE otherwise.
	 */
	public void setBooleanValueExpr(boolean value){
		this.booleanValueExpr=value;
	}
	
	public boolean isBooleanValueExpr(){
		return this.booleanValueExpr;
	}

	/**
	 * Type code of a simple condition.
	 */
	@Override
	public int getType() {
		// Code 0, matching the scheme 1 AND, 2 OR, 3 NOT.
		return 0;
	}

	@Override
	public void accept(ConditionVisitor visitor) {
		visitor.visite(this);
	}

	/**
	 * Return the left side of the condition.
	 *
	 * @return the left side of the condition.
	 */
	public FunctionParameterVO getLeft() {
		return left;
	}

	public void setLeft(FunctionParameterVO left) {
		this.left = left;
	}

	/**
	 * Return the operator name.
	 *
	 * @return the operator name.
	 */
	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/**
	 * Return the right side operands of the condition.
	 *
	 * @return the right side operands of the condition.
	 */
	public List<FunctionParameterVO> getRigths() {
		return rights;
	}

	public void setRigths(List<FunctionParameterVO> rigths) {
		this.rights = rigths;
	}
	
	@Override
	public Object copy() {
		SimpleConditionVO copy = new SimpleConditionVO();
		if (this.getLeft() != null){
			copy.setLeft(this.getLeft().copy());
		}
		copy.setName(this.getName());
		copy.setOperatorName(this.getOperatorName());
		if (this.getRigths() != null){
			List<FunctionParameterVO> copyParams = new LinkedList<FunctionParameterVO>();
			for(FunctionParameterVO copyParam: this.getRigths()){
				copyParams.add(copyParam.copy());
			}
			copy.setRigths(copyParams);
		}
		copy.setBooleanValueExpr(isBooleanValueExpr());
		return copy;
	}
}
