/*
 * Holds one API version entry as three mutable strings (a label, a url and a version), each null
 * until its setter runs; toString prints all three in single quotes and shows an unset one as the
 * word null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class SalesforceApiVersionVO extends VDBObject {

	protected static final long serialVersionUID = -2859351679004912214L;

	private String label;
	private String url;
	private String version;

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// The quotes are for display only; a quote inside a value is not escaped.
		return "SalesforceApiVersionVO{" +
				"label='" + label + '\'' +
				", url='" + url + '\'' +
				", version='" + version + '\'' +
				'}';
	}
}
