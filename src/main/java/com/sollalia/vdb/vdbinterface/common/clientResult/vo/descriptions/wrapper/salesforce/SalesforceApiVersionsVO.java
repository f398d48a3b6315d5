/*
 * Holds a list of API version entries, starting from an empty list so a freshly built default
 * instance never returns null from getVersions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collections;
import java.util.List;

public class SalesforceApiVersionsVO extends VDBObject {

	protected static final long serialVersionUID = 8121887373339859179L;

	/**
	 * Collections.emptyList() is immutable and rejects add calls, so callers must supply their own
	 * list through the constructor or setVersions before adding entries.
	 */
	private List<SalesforceApiVersionVO> versions = Collections.emptyList();

	public SalesforceApiVersionsVO() {
	}

	public SalesforceApiVersionsVO(List<SalesforceApiVersionVO> versions) {
		this.versions = versions;
	}

	public List<SalesforceApiVersionVO> getVersions() {
		return versions;
	}

	public void setVersions(final List<SalesforceApiVersionVO> versions) {
		this.versions = versions;
	}

	@Override
	public String toString() {
		return "SalesforceApiVersionsVO{" +
				"versions=" + versions +
				'}';
	}
}
