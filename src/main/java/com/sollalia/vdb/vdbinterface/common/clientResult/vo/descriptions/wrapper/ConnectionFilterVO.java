/*
 * Describes a connection filter as a node in a singly linked chain: each filter has a class name,
 * a VQL name and a parameter list, and points to the next filter through nextFilterVO. copy
 * duplicates the whole chain from this node onward and gives each node its own list of copied
 * parameters. The copy's filters, lists and parameter objects are therefore separate from the
 * source's, while the parameter values are still shared.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

public class ConnectionFilterVO extends VDBObject implements ICloneable<ConnectionFilterVO> {

    /** Serial Version UID */
    protected static final long serialVersionUID = -3696173569172427717L;

    public static String CUSTOM_CLASS_NAME = "CustomConnectionFilter";

    public static String CRYPT_CLASS_NAME = "CryptConnectionFilter";

    public static String DECOMPRESSZIP_CLASS_NAME = "DeCompressZipConnectionFilter";

    public static String DECOMPRESSGZIP_CLASS_NAME = "DeCompressGZipConnectionFilter";

    public static String CRYPT_VQL_NAME = "DECRYPT";

    public static String DECOMPRESSZIP_VQL_NAME = "UNZIP";

    public static String DECOMPRESSGZIP_VQL_NAME = "GUNZIP";

    public static String CUSTOM_VQL_NAME = "CUSTOM";

    /**
     * Null marks the last filter in the chain.
     */
    private ConnectionFilterVO nextFilterVO;

    /**
     * May be null; copy keeps null as null rather than making an empty list.
     */
    private List<ConnectionFilterParamVO> parameters;

    private String connectionFilterClassName;

    private String vqlName;

    /**
     * @return the nextFilterVO
     */
    public ConnectionFilterVO getNextFilterVO() {
	return nextFilterVO;
    }

    /**
     * @param nextFilterVO
     *            the nextFilterVO to set
     */
    public void setNextFilterVO(ConnectionFilterVO nextFilterVO) {
	this.nextFilterVO = nextFilterVO;
    }

    /**
     * @return the parameters
     */
    public List<ConnectionFilterParamVO> getParameters() {
	return parameters;
    }

    /**
     * @param parameters
     *            the parameters to set
     */
    public void setParameters(List<ConnectionFilterParamVO> parameters) {
	this.parameters = parameters;
    }

    /**
     * @return the connectionFilterClassName
     */
    public String getConnectionFilterClassName() {
	return connectionFilterClassName;
    }

    /**
     * @param connectionFilterClassName
     *            the connectionFilterClassName to set
     */
    public void setConnectionFilterClassName(String connectionFilterClassName) {
	this.connectionFilterClassName = connectionFilterClassName;
    }

    /**
     * @return the vqlName
     */
    public String getVqlName() {
	return vqlName;
    }

    /**
     * @param vqlName
     *            the vqlName to set
     */
    public void setVqlName(String vqlName) {
	this.vqlName = vqlName;
    }

    @Override
    public ConnectionFilterVO copy() {
	ConnectionFilterVO result;
	try {
	    // If the base clone fails, a new empty filter is used; the explicit sets below give it the
	    // same names, chain and parameters either way.
	    result = (ConnectionFilterVO) super.clone();
	} catch (final CloneNotSupportedException e) {
	    result = new ConnectionFilterVO();
	}

	result.setVqlName(this.vqlName);
	result.setConnectionFilterClassName(this.connectionFilterClassName);

	if (this.nextFilterVO != null) {
	    // Recursive: each node copies its successor, so the call depth equals the remaining chain
	    // length, and the chain must end in a null link for copy to return.
	    result.setNextFilterVO(this.nextFilterVO.copy());
	}

	if (this.parameters != null) {
	    // Sized to the source list; a null element in parameters would make param.copy() throw
	    // NullPointerException.
	    final List<ConnectionFilterParamVO> paramsList = new ArrayList<ConnectionFilterParamVO>(
		    this.parameters.size());
	    for (final ConnectionFilterParamVO param : this.parameters) {
		// Each parameter is copied through ConnectionFilterParamVO.copy, so the new list shares no
		// parameter objects with the source, though each paramValue is still the same object.
		paramsList.add(param.copy());
	    }
	    result.setParameters(paramsList);
	}

	return result;
    }
}
