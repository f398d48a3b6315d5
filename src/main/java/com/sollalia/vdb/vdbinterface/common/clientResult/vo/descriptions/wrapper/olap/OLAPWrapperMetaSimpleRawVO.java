package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OLAPWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements OLAPWrapperMetaRawValueVO {

	protected static final long serialVersionUID = -2987885697224708732L;

	/**
	 * Values that are bound as prefix to the suggested value of the field.
	 * It cannot be bound alone if the field is not present
	 */
	protected LinkedList textValues = null;
	
	/**
	 * Set the field to act as a measure in the OLAP result
	 */
	protected boolean measure = false;
	
	/**
	 * Hierarchy name of a dimension column (normally measure = false)
	 */
	protected String hierarchyName = null;
	
	/**
	 * The type that the dimension level represents. 
	 * Can be a combination of 2 or more values amongst: [
	 * 	Unknown, Time, Currency, Accounts, Channels, 
	 * 	Scenario, Quantitative, Organization, Product,
	 * 	Utility, Uom, Regular, Hierarchy, Origin 
	 * ]
	 * It is only valid for dimension columns (normally measure = false)
	 */
	protected String levelType = null;
	
	/**
	 * The position of the level in the hierarchy.
	 */
	protected Integer levelPosition;
	
	/**
	 * Do not aggregate anyway a value for this measure column. Like if all 
	 * the groupings would be set
	 */
	protected Boolean noAggregate = false;
	
	/**
	 * Set the column as a attribute of a level column. It does not make sense 
	 * to have measure = true and attribute = true 
	 */
	protected Boolean attribute = false;
	
	/**
	 * Corresponds to the level (MDX property displayed) that is associated with
	 * this property. This column can be a measure or another level column
	 */
	protected String levelAttrName = null;
	
	/**
	 * Name of the member associated to the value this part from the plan represents
	 */
	protected String memberValue = null;

    /**
     * Used only by getCloneInstance; it leaves every field at its declared default.
     */
    private OLAPWrapperMetaSimpleRawVO() {
    	super();
    }
    
    
    public OLAPWrapperMetaSimpleRawVO(Class type) {
    	this(null, null, type);
    }
    
    /**
     * Defaults: output true, index 0, not required, not a key, no extension parameters, not
     * output-only, no text values.
     */
    public OLAPWrapperMetaSimpleRawVO(String name, String mapping, Class type) {
    	this(name, mapping, true, 0, false, type, false, false, null, false, null);
    }

    public OLAPWrapperMetaSimpleRawVO(String name, String mapping, boolean output,
            int index, boolean required, Class type, boolean primaryKey,
            boolean uniqueKey, HashMap<String, String> extensionParameters, boolean outputOnly, LinkedList textValues) {
    	super( name, mapping, output, index, required, type, primaryKey, uniqueKey, extensionParameters, outputOnly, false);

        // The given list is kept as is, unlike setTextValues, which copies it into a new
        // LinkedList.
        this.textValues = textValues;
    }

    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
    	return new OLAPWrapperMetaSimpleRawVO();
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public List getTextValues() {

        return textValues;
    }

    public void setTextValues(List textValues) {

    	if (textValues != null) {
    		this.textValues = new LinkedList(textValues);
    	}
    	else {
    		this.textValues = null;
    	}
    }


	@Override
	public boolean isMeasure() {
		return measure;
	}
	@Override
	public void setMeasure(boolean measure) {
		this.measure = measure;
	}
	public String getHierarchyName() {
		return hierarchyName;
	}
	public void setHierarchyName(String hierarchyName) {
		this.hierarchyName = hierarchyName;
	}
	public String getLevelType() {
		return levelType;
	}
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}
	public Integer getLevelPosition() {
		return levelPosition;
	}
	public void setLevelPosition(Integer levelPosition) {
		this.levelPosition = levelPosition;
	}
	
	/**
	 * @return Boolean
	 */
	public Boolean getNoAggregate() {
		return noAggregate;
	}
	
	/**
	 * 
	 * @param noAggregate Boolean
	 */
	public void setNoAggregate(Boolean noAggregate) {
		// Accepts null, so getNoAggregate, like getAttribute, may return null even though the
		// field starts as false.
		this.noAggregate = noAggregate;
	}
	/**
	 * 
	 * @return Boolean
	 */
	public Boolean getAttribute() {
		return attribute;
	}
	/**
	 * 
	 * @param attribute Boolean 
	 */
	public void setAttribute(Boolean attribute) {
		this.attribute = attribute;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getLevelAttrName() {
		return levelAttrName;
	}
	/**
	 * 
	 * @param levelAttrName String
	 */
	public void setLevelAttrName(String levelAttrName) {
		this.levelAttrName = levelAttrName;
	}
	/**
	 * 
	 * @return String
	 */
	public String getMemberValue() {
		return memberValue;
	}
	/**
	 * 
	 * @param memberValue String
	 */
	public void setMemberValue(String memberValue) {
		this.memberValue = memberValue;
	}
    
    
    /**
     * The cast needs super.copy() to return an OLAPWrapperMetaSimpleRawVO; getCloneInstance
     * supplies one.
     */
    @Override
    public Object copy() {

        OLAPWrapperMetaSimpleRawVO simple = ( OLAPWrapperMetaSimpleRawVO ) super.copy();
		
        simple.setDefaultValue( this.getDefaultValue() );
        simple.setExtern( isExtern() );

        simple.setHierarchyName( this.hierarchyName );
        simple.setLevelPosition( this.levelPosition );
        simple.setLevelType( this.levelType );
        simple.setMeasure( this.measure );

        simple.setNoAggregate( this.noAggregate );
        simple.setAttribute( this.attribute );
        simple.setLevelAttrName( this.levelAttrName );
        simple.setMemberValue( this.memberValue );

        // Text values go into a new list so the copy and the original never share it. Each element
        // must be a non-null String: null throws NullPointerException and other types throw
        // ClassCastException.
        if (this.getTextValues() != null) {
        	LinkedList<String> list = new LinkedList<String>(); 
        	
        	for ( String value : ( List<String> ) this.getTextValues()) {
                list.add( new String(value) );
            }
            simple.setTextValues(list);
        }
        
        return simple;
    }    

    /**
     * Prints only name, mapping, type and default value; the OLAP fields and text values are left
     * out. Example: prefix "  ", name "id", mapping "ID", type Integer, default 0 gives
     * SIMPLE(id = "ID" : java.lang.Integer [0]). type must be non-null.
     */
    @Override
    public String toString(String prefix) {
    	
        String cad = new String();

        cad += prefix + "SIMPLE(" +
        		getName() + 
        	   ( ( getMapping() != null ) ? " = \"" + getMapping() + "\"": "" ) +                			  
        	   " : " + type.getName() +                			  
        	   ( ( getDefaultValue() != null ) ? " [" + getDefaultValue() + "]" : new String() ) +
              ")";
        
        return cad;
    }

	@Override
	public String toString() {
		return this.toString(new String());
	}
}
