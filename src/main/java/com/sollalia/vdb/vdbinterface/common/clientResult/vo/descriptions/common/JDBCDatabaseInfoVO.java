/*
 * Holds a database product name and version set through plain setters and prints them on two
 * labelled lines, showing null for any value not yet set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class JDBCDatabaseInfoVO extends VDBObject{

    protected static final long serialVersionUID = -6561180796490459846L;


	private String productName;
	private String productVersion;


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

	@Override
	public String toString() {
		return "Product Name : " + productName + "\n" + "Product Version : " + productVersion;
	}
}
