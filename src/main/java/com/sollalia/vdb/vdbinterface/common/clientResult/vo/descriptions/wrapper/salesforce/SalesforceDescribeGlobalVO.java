/*
 * Carries three values set through setters: a maximum batch size, an encoding name and a
 * collection of object summaries; toString prints all three, with the collection rendered by its
 * own toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collection;

public class SalesforceDescribeGlobalVO extends VDBObject {

	protected static final long serialVersionUID = -7401919619781971130L;
	/**
	 * As an int field this reads 0 until setMaxBatchSize is called.
	 */
	private int maxBatchSize;
	private String encoding;
	/**
	 * Null until setSobjects runs; the given collection is stored by reference, so later changes
	 * made by the caller show through getSobjects.
	 */
	private Collection<SalesforceObjectInfoVO> sobjects;

	public int getMaxBatchSize() {
		return maxBatchSize;
	}

	public void setMaxBatchSize(final int maxBatchSize) {
		this.maxBatchSize = maxBatchSize;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	public Collection<SalesforceObjectInfoVO> getSobjects() {
		return sobjects;
	}

	public void setSobjects(final Collection<SalesforceObjectInfoVO> sobjects) {
		this.sobjects = sobjects;
	}

	@Override
	public String toString() {
		return "SalesforceDescribeGlobalVO{" +
				"maxBatchSize=" + maxBatchSize +
				", encoding='" + encoding + '\'' +
				", sobjects=" + sobjects +
				'}';
	}
}
