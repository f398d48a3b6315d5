/*
 * Holds one offset restriction type, picked from a nested enum whose constants each carry a
 * numeric level and a display text. Configs are compared, tested for equality and hashed only by
 * that level. The enum's static helpers list every constant, test membership, and map a constant
 * name to its value, returning null when the name is null or unknown. Because equals, hashCode and
 * compareTo all read the level of the held type, that type must not be null before any of them is
 * called.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OffsetRestrictionConfigVO extends VDBObject implements Comparable<OffsetRestrictionConfigVO> {
	
	
    private static final long serialVersionUID = 1565494396033934181L;
    private OffsetRestrictionTypeVO offsetRestrictionType;
    
    
	public  enum OffsetRestrictionTypeVO {
    	NONE(10,"None"),
		FETCH(20,"FETCH"),
		ORDER_BY(30, "ORDER BY"),
		FETCH_ORDER_BY(40,"FETCH and ORDER BY"),
        NO_ORDER_BY(50,"No ORDER BY"),
        FETCH_NO_ORDER_BY(60,"FETCH, but no ORDER BY");
    	
    	
    	private final int level; 
    	private final String description;
    	
    	OffsetRestrictionTypeVO(int level, String description) {
    		this.level=level;
    		this.description=description;
    	}
    	
    	
    	public int getLevel() {
    		return this.level;
    	}
		
		public String getDescription() {
			return this.description;
		}
        
        
	    public static OffsetRestrictionTypeVO getDefault(){
	         return OffsetRestrictionTypeVO.NONE;
	    }
	    
	    
	    public static List<OffsetRestrictionTypeVO> getOffsetRestrictionTypeVOAllowedValues() {
            List<OffsetRestrictionTypeVO> values = new LinkedList<>();
            // EnumSet iterates in declaration order, so the new list always runs from NONE through
            // FETCH_NO_ORDER_BY.
            for (OffsetRestrictionTypeVO value : EnumSet.allOf(OffsetRestrictionTypeVO.class)) {
                      values.add(value);
                }
            return values;
      }
	    
	    
        public static boolean contains(OffsetRestrictionTypeVO value) {
            // A null value gives false, because EnumSet.contains does not throw on null.
            return EnumSet.allOf(OffsetRestrictionTypeVO.class).contains(value);
        }

        
        public static OffsetRestrictionTypeVO getItem(String type){
                try {
                      if(type==null){
                            return null;
                      }
                      // valueOf matches the constant name, not the description: "ORDER_BY" returns
                      // ORDER_BY, while "ORDER BY" throws and so yields null.
                      return OffsetRestrictionTypeVO.valueOf(type);
                }
                catch(IllegalArgumentException e){
                      return null;
                }
          }
	}
	
	
	public OffsetRestrictionConfigVO(OffsetRestrictionTypeVO offsetRestrictionType) {
		 this.offsetRestrictionType=offsetRestrictionType;
	}


	public OffsetRestrictionTypeVO getOffsetRestrictionType() {
		return this.offsetRestrictionType;
	}


	public void setOffsetRestrictionType(OffsetRestrictionTypeVO offsetRestrictionType) {
		this.offsetRestrictionType = offsetRestrictionType;
	}
	
	
	/**
	 * Compares by the level of the offset restriction type; a null argument sorts first.
	 */
    @Override
    public int compareTo(final OffsetRestrictionConfigVO other) {
        // For example, FETCH (20) compared with ORDER_BY (30) falls through to the next check and
        // returns -1.
        if (other == null || offsetRestrictionType.level > other.getOffsetRestrictionType().level) {
            return 1;
        }

        if (offsetRestrictionType.level < other.getOffsetRestrictionType().level) {
            return -1;
        }
        
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OffsetRestrictionConfigVO)) {
            return false;
        }
        
        // Every constant has a distinct level (10 to 60), so equal levels mean the same constant.
        return this.offsetRestrictionType.level==(((OffsetRestrictionConfigVO) obj).getOffsetRestrictionType().level);
    }
    
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, FETCH gives 31 * 1 + 20 = 51.
        result = prime * result + this.offsetRestrictionType.level;
       
        return result;
    }
}
