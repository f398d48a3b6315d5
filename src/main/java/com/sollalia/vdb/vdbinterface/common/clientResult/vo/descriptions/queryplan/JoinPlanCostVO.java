package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Value Object implementation for transferring join plan cost information.
 */
public final class JoinPlanCostVO extends VDBObject {

	/**
	 * Decimal format used to print the cost in a suitable human-readable form.
	 */
	private static final DecimalFormat costFormat;

	static {
		// The '.' separator keeps the output locale independent. "#0.00" always keeps one integer
		// digit, so 0.5 prints "0.50".
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		costFormat = new DecimalFormat("#0.00", symbols);
	}

	private static String formatCost(final double cost) {
		synchronized (costFormat) {
			return costFormat.format(cost);
		}
	}

	protected static final long serialVersionUID = 1337456275761193L;

	/** The join method used in the plan. A value of 1 denotes a nested join. */
	private final int methodType;
	private final double totalCost;
    private final double leftBranchCost;
    private final double rightBranchCost;
    private final boolean joinPlanOrdered;
    private final long numNestedQueries;
    
    public JoinPlanCostVO(
    		final int methodType,
    		final double totalCost,
    		final double leftBranchCost,
    		final double rightBranchCost,
    		final boolean joinPlanOrdered,
    		final long numNestedQueries) {
        this.methodType = methodType;
    	this.totalCost = totalCost;
        this.leftBranchCost = leftBranchCost;
        this.rightBranchCost = rightBranchCost;
        this.joinPlanOrdered = joinPlanOrdered;
        this.numNestedQueries = numNestedQueries;
    }

	/** The join method used in the plan. A value of 1 denotes a nested join. */
	public int getMethodType() {
		return methodType;
	}
	public double getTotalCost() {
		return totalCost;
	}
	public double getLeftBranchCost() {
		return leftBranchCost;
	}
	public double getRightBranchCost() {
		return rightBranchCost;
	}
	public boolean isJoinPlanOrdered() {
		return joinPlanOrdered;
	}
	public long getNumNestedQueries() {
		return numNestedQueries;
	}
	/**
	 * Computes the cost of the join operation minus the cost of processing the left and right branch of the plan.
	 */
	public double getJoiningCost() {
	    // The side that is run once is subtracted once, and the other side is subtracted once per
	    // nested query. With total 100, left 10, right 5 and 4 nested queries, ordered gives
	    // 100-10-4*5=70 and unordered gives 100-4*10-5=55.
	    return joinPlanOrdered
	            ? totalCost - leftBranchCost - numNestedQueries * rightBranchCost
	            : totalCost - numNestedQueries * leftBranchCost - rightBranchCost;
	}

	/** Returns the total cost formatted as a String composed by digits and a dot if necessary. DecimalFormat is not thread safe. */
	public String getTotalCostAsString() {
	    return formatCost(totalCost);
	}
	
	/** Returns the cost of the selected join side formatted as a String composed by digits and a dot if necessary. DecimalFormat is not thread safe. */
	public String getLeftBranchCostAsSelectedOption() {
        // The selected side is the left branch when the plan is ordered and the right branch
        // otherwise.
        return formatCost(joinPlanOrdered ? leftBranchCost : rightBranchCost);
	}

    /** Returns the cost of the non selected join side formatted as a String composed by digits and a dot if necessary. DecimalFormat is not thread safe. */
	public String getRightBranchCostAsSelectedOption() {
	    final double result = joinPlanOrdered ? rightBranchCost : leftBranchCost;

	    // For a nested join the repeat count is prefixed, e.g. 4 nested queries at cost 5 gives
	    // "4*5.00".
	    return methodType == JoinViewVO.NESTED_METHOD
                ? numNestedQueries + "*" + formatCost(result)
                : formatCost(result); // returned string composed by digits and a dot if necessary
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final JoinPlanCostVO joinPlanCostVO = (JoinPlanCostVO) o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// the Double hashes used in hashCode.
		return methodType == joinPlanCostVO.methodType
				&& Double.compare(joinPlanCostVO.totalCost, totalCost) == 0
				&& Double.compare(joinPlanCostVO.leftBranchCost, leftBranchCost) == 0
				&& Double.compare(joinPlanCostVO.rightBranchCost, rightBranchCost) == 0
				&& joinPlanOrdered == joinPlanCostVO.joinPlanOrdered
				&& numNestedQueries == joinPlanCostVO.numNestedQueries;

	}

	@Override
	public int hashCode() {
		int result = 1;
		// Boxing the int as a Double changes only the hash value, and equal method types still
		// hash equally.
		result = 31 * result + ((Double) (double) methodType).hashCode();
		result = 31 * result + ((Double) totalCost).hashCode();
		result = 31 * result + ((Double) leftBranchCost).hashCode();
		result = 31 * result + ((Double) rightBranchCost).hashCode();
		result = 31 * result + ((Boolean) joinPlanOrdered).hashCode();
		result = 31 * result + ((Long) numNestedQueries).hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "JoinPlanCostVO{" +
				"methodType=" + methodType +
				", totalCost=" + totalCost +
				", leftBranchCost=" + leftBranchCost +
				", rightBranchCost=" + rightBranchCost +
				", joinPlanOrdered=" + joinPlanOrdered +
				", numNestedQueries=" + numNestedQueries +
				'}';
	}

}
