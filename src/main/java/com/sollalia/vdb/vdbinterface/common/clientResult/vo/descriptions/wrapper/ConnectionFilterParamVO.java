/*
 * Holds one named parameter of a connection filter: a name, an untyped value, and encrypted and
 * hidden flags. hidden is kept as a Boolean so an unset flag can be told apart from false, though
 * isHidden reports unset as false. copy produces an object with the same values whether or not the
 * base clone succeeds.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ConnectionFilterParamVO extends VDBObject implements
		ICloneable<ConnectionFilterParamVO> {

    /** Serial Version UID */
    protected static final long serialVersionUID = -7893924394764171164L;

    public static String JAR_NAMES_PARAM_NAME = "jarnames";

    private String paramName;

    private Object paramValue;

    private boolean encrypted;

    /**
     * Null until setHidden is called; the setter always stores a non-null value, so nothing in
     * this class sets it back to null.
     */
    private Boolean hidden;

    /**
     * @return the paramName
     */
    public String getParamName() {
	return paramName;
    }

    /**
     * @param paramName
     *            the paramName to set
     */
    public void setParamName(final String paramName) {
	this.paramName = paramName;
    }

    /**
     * @return the paramValue
     */
    public Object getParamValue() {
	return paramValue;
    }

    /**
     * @param paramValue
     *            the paramValue to set
     */
    public void setParamValue(final Object paramValue) {
	this.paramValue = paramValue;
    }

    /**
     * @return the encrypted
     */
    public boolean isEncrypted() {
      return encrypted;
    }

    /**
     * @param encrypted the encrypted to set
     */
    public void setEncrypted(final boolean encrypted) {
      this.encrypted = encrypted;
    }

    /**
     * @return the hidden
     */
    public boolean isHidden() {
      return hidden == null ? false : hidden;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(final boolean hidden) {
      this.hidden = new Boolean(hidden);
    }

    @Override
    public ConnectionFilterParamVO copy() {
	ConnectionFilterParamVO result;
	try {
	    result = (ConnectionFilterParamVO) super.clone();
	} catch (final CloneNotSupportedException e) {
	    // Fallback path: a fresh object whose fields are then set by the lines below, so both
	    // paths end with the same values.
	    result = new ConnectionFilterParamVO();
	}
	
	result.setEncrypted(this.encrypted);
	// Skipped when unset, which also avoids unboxing null; on the fallback path hidden then stays
	// null, which isHidden reads as false.
	if (this.hidden != null) {
	  result.setHidden(this.hidden);
	}
	result.setParamName(this.paramName);
	// The value object itself is shared with the copy, not duplicated.
	result.setParamValue(this.paramValue);

	return result;
    }

}
