/*
 * Reports a product name and version together with a list of data movement actions. toString turns
 * them into a multi-line report that ends with an overall outcome derived from the actions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

public class HdfsDataMovementInfoVO extends VDBObject{

    protected static final long serialVersionUID = -6561180796490459846L;


    private String productName;    
    private String productVersion;
    /**
     * Starts as an empty list, but setActions accepts null, which toString tolerates by printing
     * no actions.
     */
    private List<DataMovementActionInfoVO> actions = new ArrayList<>();

    
    public String getProductName() {
        return productName;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(final String productVersion) {
        this.productVersion = productVersion;
    }

    public List<DataMovementActionInfoVO> getActions() {
        return actions;
    }

    public void setActions(final List<DataMovementActionInfoVO> actions) {
        this.actions = actions;
    }


    @Override
    public String toString() {
      
        StringBuilder builder = new StringBuilder();
        
        // The outcome is "failed" if any action has a non-null exception. For instance, two
        // actions where only the second failed still end in "Data movement failed", while no
        // actions at all give "succeeded".
        boolean exceptionFound = false;
        
        builder.append("Product name: ").append(productName).append("\n");
        builder.append("Product version: ").append(productVersion).append("\n");
        
        
        if (actions != null) {
            for (DataMovementActionInfoVO action : actions){
                builder.append("\n").append(action).append("\n");
                
                exceptionFound |= action.getException() != null;
            }
        }
        
        builder.append("\n\nData movement ").append(
                exceptionFound 
                ? "failed"
                : "succeeded");
        
        return builder.toString();
    }
}
