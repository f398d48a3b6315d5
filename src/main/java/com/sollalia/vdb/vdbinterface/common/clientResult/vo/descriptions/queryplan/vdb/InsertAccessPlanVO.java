package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;

/**
 * A simple information container, holding information about an INSERT access plan.
 * <br>
 * See also the documentation of superclass {@link IDUAccessPlanVO}.
 * 
 */
public class InsertAccessPlanVO extends IDUAccessPlanVO {
    
    protected static final long serialVersionUID = -8525384721208296578L;
    
    
    /** Mapping between database column and value as specified in the SQL. */
    private Map<FieldVO, FunctionParameterVO> columnValueMap;
    /**
     * Fixed at construction, since there is no setter for it.
     */
    private long numberOfRowsInStatement;
    
    
    /**
     * The row count can only be given here, and there is no no-argument constructor.
     */
    public InsertAccessPlanVO(long numberOfRowsInStatement){
    	this.numberOfRowsInStatement = numberOfRowsInStatement;
    }
    
    /**
     * @return the columnValueMap
     */
    public Map<FieldVO, FunctionParameterVO> getColumnValueMap() {
        // Null until set. The map is returned as stored.
        return columnValueMap;
    }
    
    /**
     * @param columnValueMap the columnValueMap to set
     */
    public void setColumnValueMap(Map<FieldVO, FunctionParameterVO> columnValueMap) {
        this.columnValueMap = columnValueMap;
    }
    
    public long getNumberOfRowsInStatement(){
    	return this.numberOfRowsInStatement;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Dispatches to the visitor overload for this class.
        visitor.visite(this);
    }

}
