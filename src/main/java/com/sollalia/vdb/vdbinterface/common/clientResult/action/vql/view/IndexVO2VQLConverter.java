/*
 * Renders one index description as a VQL index clause: prefix, DECLARE, CREATE OR REPLACE or
 * CREATE, the CACHE or VIEW target, an optional index type, the name, PRIMARY and UNIQUE markers,
 * the column list with optional ASC or DESC, and a DDL string for cache indexes. The shorter
 * overloads default to unquoted identifiers and to DECLARE.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

import java.util.Iterator;

public class IndexVO2VQLConverter
{

    private static String viewKeyword = "VIEW";
    private static String cacheKeyword = "CACHE";    
    
    private static String ascKeyword  = " ASC";
    private static String descKeyword = " DESC";
    
    public static StringBuilder toVQL(IndexVO index, String prefix){
    	return toVQL(index, prefix, false);
    }
    
    public static StringBuilder toVQL(IndexVO index, String prefix, boolean quoted){
    	return toVQL(index, prefix, quoted, true, false);
    }
    
    /**
     * isDeclareType wins over isCreateOrReplace; declare false and replace true give the prefix
     * followed by CREATE OR REPLACE and the target keyword.
     */
    public static StringBuilder toVQL(IndexVO index, String prefix, boolean quoted, boolean isDeclareType, boolean isCreateOrReplace){
        StringBuilder vql = new StringBuilder();
        vql.append(prefix).append(isDeclareType?"DECLARE ":(isCreateOrReplace?"CREATE OR REPLACE ":"CREATE "));
        vql.append(indexTargetToVQL(index.getIndexTarget()));
        // The type keyword appears only for VIEW-target indexes whose type is not OTHER; a null
        // target prints VIEW but gets no type, since VIEW.equals(null) is false.
        if( IndexVO.IndexTarget.VIEW.equals(index.getIndexTarget()) && !IndexVO.IndexType.OTHER.equals(index.getIndexType()) ){
            vql.append(" ").append(index.getIndexType());
        }
        vql.append(" INDEX ");
        vql.append(UtilConverter.getIdentifier(index.getName(), quoted));
        if(index.isPrimaryKey()){
            vql.append(" PRIMARY ");
        }
        if(index.isUnique()){
            vql.append(" UNIQUE ");
        }
        vql.append(" ON (");
        boolean firstIteration = true;
        
        // Orders are looked up per column, and a column absent from the map gets no keyword.
        boolean useColumnOrder = (index.getColumnOrder() != null && index.getColumnOrder().size() > 0); 
        
        if(index.getColumns() != null && index.getColumns().size() > 0){
            for (Iterator<String> i = index.getColumns().iterator(); i.hasNext();) {
                String column = i.next();
                if(firstIteration){
                    firstIteration = false;
                }else{
                    vql.append(", ");
                }
                
                vql.append(UtilConverter.getIdentifier(column, quoted));
                if(useColumnOrder){
                    vql.append(columnOrderToVQL(index.getColumnOrder().get(column)));
                }
            }
        }
        
        vql.append(")");
        
        // Custom DDL is added only for cache indexes, in single quotes with inner quotes escaped.
        if(index.isCacheIndex() && index.getCustomDDL() != null){
            vql.append(" DDL '").append(UtilConverter.escapeSimpleQuote(index.getCustomDDL())).append("'");
        }
        return vql;
    }

    private static String columnOrderToVQL(IndexVO.ColumnOrder order) {
        if (order == null) {
            return "";
        }
        if (order == IndexVO.ColumnOrder.ASC) {
            return ascKeyword;
        }
        if (order == IndexVO.ColumnOrder.DESC) {
            return descKeyword;
        }        
        return "";
    }

    /**
     * A null target falls back to VIEW.
     */
    private static String indexTargetToVQL(IndexVO.IndexTarget indexTarget) {
        if (indexTarget == null) {
            return viewKeyword;
        }
        if (indexTarget == IndexVO.IndexTarget.CACHE) {
            return cacheKeyword;
        } else {
            return viewKeyword;
        }
    }
}
