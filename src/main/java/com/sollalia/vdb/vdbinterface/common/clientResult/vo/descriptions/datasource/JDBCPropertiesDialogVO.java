/*
 * Describes one JDBC property shown in a properties dialog. It adds a description, a default value
 * and the allowed values to the name, value and exclusive flag kept by PropertiesDialogVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import org.apache.commons.lang.StringUtils;

import java.util.Arrays;

public class JDBCPropertiesDialogVO extends PropertiesDialogVO {

	// the description of the property
	private String description;
	
	// the value of the property by default
	private String defaultValue;
	
	// the possible values for the property
	private String[] posibleValues;

	public JDBCPropertiesDialogVO(String name, String value, String description, String defaultValue,
			String[] posibleValues, boolean exclusive) {
		super(name, value, exclusive);
		
		this.description = description;
		this.defaultValue = defaultValue; 
		// Keeps the caller's array reference, so later changes to that array show through
		// getPosibleValues.
		this.posibleValues = posibleValues;
	}
	
	public String getDescription() {
		return description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	
	public boolean getIsDefault() {
		// The comparison is null-safe: a null value matches a null default, and "true" matches
		// "true" but not "TRUE".
		return StringUtils.equals(this.getValue(), this.defaultValue);
	}
	
	public String[] getPosibleValues(){
		return posibleValues;
	}
	
	@Override
	public String toString() {
		return super.toString() + "|" + this.description + "|" + this.defaultValue + "|" + Arrays.toString(this.posibleValues);
	}
}
