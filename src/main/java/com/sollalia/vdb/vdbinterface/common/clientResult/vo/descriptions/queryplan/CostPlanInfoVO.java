/*
 * Holds a cost figure plus an optional join plan and order-by field list, and renders them as a
 * one-line summary. The setters store the given references as they are. toString is the only logic
 * here: it formats the cost with a fixed dot separator and then, when the join plan names at least
 * one view, appends each view's plans in brackets.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class CostPlanInfoVO extends VDBObject {

	protected static final long serialVersionUID = 1280664022779802453L;

    //Attributes
    private double cost;
    /**
     * Null until set; toString reads its view names and, for each name, the list returned by
     * getViewPlans.
     */
    private QueryExecutionPlanVO joinPlans = null;
    private List<OrderByFieldVO> orderByFields = null;
	
	/**
     * @return the cost
     */
    public double getCost() {
        return cost;
    }

    /**
     * @param cost the cost to set
     */
    public void setCost(double cost) {
        this.cost = cost;
    }

    /**
     * @return the joinPlans
     */
    public QueryExecutionPlanVO getJoinPlans() {
        return joinPlans;
    }

    /**
     * @param joinPlans the joinPlans to set
     */
    public void setJoinPlans(QueryExecutionPlanVO joinPlans) {
        this.joinPlans = joinPlans;
    }
    
    /**
     * @return the orderByFields
     */
    public List<OrderByFieldVO> getOrderByFields() {
        return orderByFields;
    }

    /**
     * @param orderByFields the orderByFields to set
     */
    public void setOrderByFields(List<OrderByFieldVO> orderByFields) {
        this.orderByFields = orderByFields;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	
    	// A new formatter is built on every call, so no DecimalFormat instance is shared between
    	// threads; forcing '.' keeps the output the same whatever the default locale's decimal
    	// separator is.
    	final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // Pattern "#.00" always prints two decimals but no mandatory integer digit, so 3.5 gives
        // "3.50" and 0.25 gives ".25".
        final DecimalFormat costFormat = new DecimalFormat("#.00", symbols);
    	
        StringBuilder result = new StringBuilder();
        result.append(costFormat.format(cost));
        // Two spaces always follow the cost, even when no join text is appended after them.
        result.append(" ");
        result.append(" ");
        
        // Skipped when there is no join plan or its view list is empty, leaving just the cost and
        // the two spaces.
        if (this.joinPlans != null && CollectionUtils.isNotEmpty(this.joinPlans.getViewNames())) {
        	
        	boolean firstJoin = true;
        	
        	StringBuilder joinBuilder = new StringBuilder();
        	for (ElementReferenceVO er : this.joinPlans.getViewNames()) {
        		
        		// The flag puts ", " between views but not before the first one.
        		if (firstJoin) {
        			firstJoin = false;
        		} else {
        			joinBuilder.append(", ");
        		}
        		
        		List<ViewExecutionPlanVO> viewPlans = this.joinPlans.getViewPlans(er);
        		
        		boolean firstPlan = true;
        		StringBuilder planBuilder = new StringBuilder();
        		planBuilder.append("[");
        		// Example: cost 3.5 with one view holding plans A and B and another holding C
        		// yields "3.50  [A B], [C]"; each plan is written through its own toString, and a
        		// view with an empty plan list adds "[]".
        		for (ViewExecutionPlanVO ve : viewPlans) {
        			if (firstPlan) {
        				firstPlan = false;
        			} else {
        				planBuilder.append(" ");	
        			}
        			planBuilder.append(ve);
        		}
        		planBuilder.append("]");
        		
        		joinBuilder.append(planBuilder);
        		
        	}
        	result.append(joinBuilder);
        }	
    	
        return result.toString();
    }
    
    
}
