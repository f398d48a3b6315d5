/*
 * Carries the names of custom elements in seven categories, each held as a set of strings that
 * stays null until set, plus three optional reports of removed elements, revoked privileges and
 * modified elements. Callers fill it through the setters and read it through the getters, which
 * store and return the given references directly. Because nothing is copied, a set changed after
 * it was passed in is seen here too. toString condenses the whole state into one bracketed line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RevokedPrivilegesVO;

import java.util.Set;

public class JarCustomElementsResult extends VDBObject{

	/**
	 * Serial Version UID
	 */
	protected static final long serialVersionUID = 6049730925872287017L;
	/**
	 * Every set starts null and stays null until its setter is called; toString prints an unset
	 * set as the text null rather than leaving it out.
	 */
	private Set<String> conditionFunctions = null;
	private Set<String> aggregateFunctions = null;
	private Set<String> itpFunctions = null;
	private Set<String> customWrappers = null;
	private Set<String> storedProcedures = null;
	private Set<String> customFilters = null;
	private Set<String> policies = null;
	
    /**
     * These three reports are optional, unlike the sets: toString appends each one only when it is
     * non-null, so an unset report leaves no trace in the text.
     */
    private RemovedElementsVO removedElementsVO = null;
    private RevokedPrivilegesVO revokedPrivilegesVO = null;
    private ModifiedElementsVO modifiedElementsVO = null;

	
	public Set<String> getConditionFunctions() {
		return conditionFunctions;
	}
	public void setConditionFunctions(Set<String> conditionFunctions) {
		this.conditionFunctions = conditionFunctions;
	}
	
	public Set<String> getAggregateFunctions() {
		return aggregateFunctions;
	}
	public void setAggregateFunctions(Set<String> aggregateFunctions) {
		this.aggregateFunctions = aggregateFunctions;
	}
	
	public Set<String> getItpFunctions() {
		return itpFunctions;
	}
	public void setItpFunctions(Set<String> itpFunctions) {
		this.itpFunctions = itpFunctions;
	}
	
	public Set<String> getCustomWrappers() {
		return customWrappers;
	}
	public void setCustomWrappers(Set<String> customWrappers) {
		this.customWrappers = customWrappers;
	}
	
	public Set<String> getStoredProcedures() {
		return storedProcedures;
	}
	public void setStoredProcedures(Set<String> storedProcedures) {
		this.storedProcedures = storedProcedures;
	}
	
	public Set<String> getCustomFilters() {
		return customFilters;
	}
	public void setCustomFilters(Set<String> customFilters) {
		this.customFilters = customFilters;
	}
	
	public Set<String> getPolicies() {
		return policies;
	}
	public void setPolicies(Set<String> policies) {
		this.policies = policies;
	}
	

	public RemovedElementsVO getRemovedElementsVO() {
		return removedElementsVO;
	}
	public void setRemovedElementsVO(RemovedElementsVO removedElementsVO) {
		this.removedElementsVO = removedElementsVO;
	}
	public RevokedPrivilegesVO getRevokedPrivilegesVO() {
		return revokedPrivilegesVO;
	}
	public void setRevokedPrivilegesVO(RevokedPrivilegesVO revokedPrivilegesVO) {
		this.revokedPrivilegesVO = revokedPrivilegesVO;
	}
	public ModifiedElementsVO getModifiedElementsVO() {
		return modifiedElementsVO;
	}
	public void setModifiedElementsVO(ModifiedElementsVO modifiedElementsVO) {
		this.modifiedElementsVO = modifiedElementsVO;
	}
	/**
	 * Builds a one-line summary. The seven sets are always printed, with policies labelled
	 * customPolicies and placed before customFilters, which differs from the field order. Each
	 * report adds its ", name=value" fragment only when set. For example, with only
	 * modifiedElementsVO set, the text ends in ", customFilters=..., modifiedElementsVO=...]".
	 * With nothing set, every set shows as null and no report appears.
	 */
	@Override
	public String toString() {
	    String removedElementsVOStr = "";
	    if (removedElementsVO != null) {
	        removedElementsVOStr = ", removedElementsVO="+removedElementsVO;
	    }
        String revokedPrivilegesVOStr = "";
        if (revokedPrivilegesVO != null) {
            revokedPrivilegesVOStr = ", revokedPrivilegesVO="+revokedPrivilegesVO;
        }
        String modifiedElementsVOStr = "";
        if (modifiedElementsVO != null) {
            modifiedElementsVOStr = ", modifiedElementsVO="+modifiedElementsVO;
        }
		return "JarCustomElementsResult [conditionFunctions=" + conditionFunctions
		    + ", aggregateFunctions=" + aggregateFunctions
			+ ", itpFunctions=" + itpFunctions
			+ ", customWrappers=" + customWrappers 
			+ ", storedProcedures=" + storedProcedures
			+ ", customPolicies=" + policies
			+ ", customFilters=" + customFilters
			+ removedElementsVOStr
			+ revokedPrivilegesVOStr
			+ modifiedElementsVOStr
			+ "]";
	}
	
	
}
